// Stand-in for a support-library helper that supplies the billing log tag.
package i1;

public final class d_2 {
    private d_2() {}

    public static String n() {
        return "Billing";
    }
}
