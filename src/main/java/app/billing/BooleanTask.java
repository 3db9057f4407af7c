/*
 * Single-method contract for work that yields a boolean when run.
 */
package app.billing;

public interface BooleanTask {
    boolean run();
}
