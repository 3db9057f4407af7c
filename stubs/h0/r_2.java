// Stand-in for the billing library's PurchasesUpdatedListener.
package h0;

import java.util.List;

public interface r_2 {
    void a(c_2 result, List purchases);
}
