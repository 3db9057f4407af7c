// Stand-in for the billing library's broadcast-manager helper: the context and its two receivers.
package A0;

public final class o_2 {
    /** The Context the receivers were registered with. */
    public Object h;
    /** The two receivers (each an h0.p_2). */
    public Object k;
    public Object l;
}
