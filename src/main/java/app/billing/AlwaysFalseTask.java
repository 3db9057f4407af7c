/*
 * A BooleanTask whose run() returns false on every call and does nothing else.
 */
package app.billing;

public final class AlwaysFalseTask implements BooleanTask {
    @Override
    public final boolean run() {
        return false;
    }
}
