/*
 * Two static instances, created once when the class loads and shared.
 */
package app.defaults;

import y0.g_2;

public abstract class DefaultFactories {
    public static final g_2 defaultFactory = new g_2(11);

    public static final B0.g_2 defaultSpanFactory = new B0.g_2(12);
}
