// Stand-in for the billing library's BillingResult: a response code and a debug message.
package h0;

public final class c_2 {
    /** Response code: 0 OK, negative or positive values are errors. */
    public final int b;
    public final String message;

    public c_2(int code, String message) {
        this.b = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Response code: " + b + ", message: " + message;
    }
}
