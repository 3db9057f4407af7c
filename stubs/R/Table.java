// Stand-in for a flatbuffers table reader: one table at position `a` in a little-endian buffer `d`.
package R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Table {
    /** Absolute position of the table in d. */
    public int a;
    /** The buffer, read little-endian (a duplicate, so the caller's byte order is left alone). */
    public ByteBuffer d;

    public Table(ByteBuffer buffer, int tablePosition) {
        d = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        a = tablePosition;
    }

    /** The field's offset relative to the table, or 0 when the vtable has no entry for it. */
    public int a(int vtableOffset) {
        int vtable = a - d.getInt(a);
        return vtableOffset < (d.getShort(vtable) & 0xFFFF) ? d.getShort(vtable + vtableOffset) & 0xFFFF : 0;
    }

    /** Absolute position of a vector field's length word, or -1 when the field is absent. */
    public int vectorStart(int vtableOffset) {
        int offset = a(vtableOffset);
        if (offset == 0) return -1;
        int position = a + offset;
        return position + d.getInt(position);
    }

    public int vectorLength(int vtableOffset) {
        int start = vectorStart(vtableOffset);
        return start < 0 ? 0 : d.getInt(start);
    }

    private int elementPosition(int vtableOffset, int index) {
        if (index < 0 || index >= vectorLength(vtableOffset))
            throw new IndexOutOfBoundsException("vector index " + index + " at field " + vtableOffset);
        return vectorStart(vtableOffset) + 4 + 4 * index;
    }

    /** Element `index` of a vector of ints. */
    public int intAt(int vtableOffset, int index) {
        return d.getInt(elementPosition(vtableOffset, index));
    }

    /** Absolute position of table `index` of a vector of tables (each element is a forward offset). */
    public int tableAt(int vtableOffset, int index) {
        int position = elementPosition(vtableOffset, index);
        return position + d.getInt(position);
    }
}
