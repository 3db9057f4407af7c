// Stand-in for the billing library's table of shared BillingResult constants.
package h0;

public final class n_2 {
    public static final c_2 i = new c_2(0, "OK");
    public static final c_2 b = new c_2(3, "Billing service unavailable on device.");
    public static final c_2 c = new c_2(5, "Client is already in the process of connecting to billing service.");
    public static final c_2 f = new c_2(5, "Invalid product type.");
    public static final c_2 g = new c_2(6, "The request could not be scheduled.");
    public static final c_2 j = new c_2(-1, "Service connection is disconnected.");
    public static final c_2 k = new c_2(-3, "Timeout communicating with service.");

    private n_2() {}
}
