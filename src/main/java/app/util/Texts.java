package app.util;

public final class Texts {
    /**
     * The two values joined as text.
     */
    public static String format(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
