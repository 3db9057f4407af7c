// Stand-in for the billing library's BillingClientStateListener.
package h0;

public interface d_2 {
    /** Setup finished with this result. */
    void b(c_2 result);
}
