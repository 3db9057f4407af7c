// Stand-in for the emoji metadata list table (flatbuffer). Layout read here: vtable offset 6 =
// vector of item tables (each an I.F_2).
package R;

import java.nio.ByteBuffer;

public final class b extends Table {
    public b(ByteBuffer buffer, int tablePosition) {
        super(buffer, tablePosition);
    }
}
