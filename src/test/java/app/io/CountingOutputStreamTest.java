/*
 * Checks that the byte count grows by 1, 4 and 3 to reach 8 across the three write forms, and that
 * bad ranges throw and leave it at 8.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CountingOutputStreamTest {

    @Test
    public void countsBytesAndRefusesBadRanges() {
        CountingOutputStream out = new CountingOutputStream();
        byte[] buffer = new byte[4];
        out.write(1);
        out.write(buffer);
        out.write(buffer, 1, 3);
        assertEquals(8, out.getByteCount());
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(buffer, 2, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(buffer, -1, 1));
        // 1 plus MAX_VALUE overflows int; the range check must still refuse it.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(buffer, 1, Integer.MAX_VALUE));
        assertEquals(8, out.getByteCount());
    }
}
