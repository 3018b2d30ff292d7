package org.fennetec.parser;

/**
 * A growable stack of bytes
 *
 */
class ByteStack {

    private byte[] bytes = new byte[8];
    private int size = 0;

    /**
     * Sets the amount of bytes to 0. The backing array is kept.
     */
    void clear() {
        // The old bytes are not zeroed; later pushes overwrite them.
        size = 0;
    }

    /**
     * Push a byte to the stack. If the backing array is full, it is replaced
     * by one of twice the length.
     *
     * @param b
     *         The byte to be inserted into the stack
     */
    void push(byte b) {
        // The capacity doubles when full: 8, then 16, then 32. This keeps the average cost per
        // push constant.
        if (size >= bytes.length) {
            byte[] b2 = new byte[bytes.length << 1];
            System.arraycopy(bytes, 0, b2, 0, bytes.length);
            bytes = b2;
        }

        bytes[size++] = b;
    }

    /**
     * Removes and returns the latest value inserted into <code>this</code>.
     *
     * @return A byte.
     */
    byte pop() {
        // There is no empty check, so the caller must make sure the stack holds at least one byte.
        return bytes[--size];
    }

    /**
     * Clones all values in <code>this</code> to a byte[].
     *
     * @return All values in <code>this</code> to a byte[]
     */
    byte[] toByteArray() {
        // Only the first size bytes are copied, so the returned array is independent of later
        // pushes and pops.
        byte[] b2 = new byte[size];
        System.arraycopy(bytes, 0, b2, 0, size);
        return b2;
    }
}
