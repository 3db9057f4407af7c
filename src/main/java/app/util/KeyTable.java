package app.util;

/**
 * The decoded 96-byte unit table of the level file.
 */
public final class KeyTable {
    public Object data;
}
