// Stand-in for the billing library's AcknowledgePurchaseParams: the purchase token.
package androidx.emoji2.text;

public final class p_2 {
    public String g;
}
