package app.io;

import java.io.OutputStream;

/**
 * OutputStream that only records how much has been written, but doesn't actually keep the data.
 */
final class CountingOutputStream extends OutputStream {

    private long byteCount = 0;

    long getByteCount() {
        return byteCount;
    }

    @Override
    public void write(int oneByte) {
        byteCount++;
    }

    @Override
    public void write(byte[] buffer) {
        byteCount += buffer.length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // The last test catches int overflow of offset + count. Bad ranges throw even though no
        // data is kept.
        if (offset < 0 || offset > buffer.length || count < 0 || offset + count > buffer.length || offset + count < 0) {
            throw new IndexOutOfBoundsException();
        }
        byteCount += count;
    }

}
