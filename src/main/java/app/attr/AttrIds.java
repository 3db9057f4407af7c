/*
 * Holds two static int arrays of attribute ids, shared as constants.
 */
package app.attr;

public abstract class AttrIds {
    public static final int[] sizeAttrs = {2130969192, 2130969593};

    public static final int[] styleAttrs = {16842931, 2130969204, 2130969205, 2130969206, 2130969255, 2130969265, 2130969266};
}
