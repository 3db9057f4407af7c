// Stand-in for the billing library's log-event factory: one recorded client event.
package h0;

public final class l_2 {
    public final int reason;
    public final int op;
    /** Null for plain (non-failure) events. */
    public final c_2 result;

    private l_2(int reason, int op, c_2 result) {
        this.reason = reason;
        this.op = op;
        this.result = result;
    }

    /** A failure of operation `op` for `reason`. */
    public static l_2 a(int reason, int op, c_2 result) {
        return new l_2(reason, op, result);
    }

    /** A plain event of operation `op`. */
    public static l_2 b(int op) {
        return new l_2(0, op, null);
    }

    @Override
    public String toString() {
        return "op " + op + (result == null ? "" : ", reason " + reason + ", " + result);
    }
}
