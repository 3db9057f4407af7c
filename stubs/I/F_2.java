// Stand-in for the emoji metadata item table (flatbuffer). Layout read here: vtable offset 4 = int
// code point (the id BillingManager reads), vtable offset 8 = vector of ints, the emoji's code point
// sequence (its length is the code point count; absent means 0).
package I;

import java.nio.ByteBuffer;

public final class F_2 extends R.Table {
    public F_2(ByteBuffer buffer, int tablePosition) {
        super(buffer, tablePosition);
    }
}
