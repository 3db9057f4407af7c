// Stand-in for the billing library's SkuDetailsResponseListener.
package h0;

import java.util.List;

public interface s_2 {
    void b(c_2 result, List skuDetails);
}
