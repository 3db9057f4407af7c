/*
 * Three levels; declaration order sets each ordinal, DEFAULT being zero.
 */
package app.priority;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
