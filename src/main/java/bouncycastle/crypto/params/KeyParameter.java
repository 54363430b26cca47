package bouncycastle.crypto.params;

/**
 * Holds a copy of a key.
 */
public class KeyParameter {
    private byte[] key;

    /**
     * base constructor - key replicated in the array
     *
     * @param key the key to be used
     */
    public KeyParameter(
            byte[] key) {
        this(key, 0, key.length);
    }

    /**
     * base constructor - key contained in key at indexes offset..offset+keyLen-1
     *
     * @param key    the array containing the key
     * @param offset the start of the key in the array.
     * @param keyLen the length of the key in the array.
     */
    public KeyParameter(
            byte[] key,
            int offset,
            int keyLen) {
        this.key = new byte[keyLen];

        System.arraycopy(key, offset, this.key, 0, keyLen);
    }

    public byte[] getKey() {
        return key;
    }
}
