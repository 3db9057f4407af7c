/*
 * Passes an exception that ended a thread to Utils.logError, naming the thread in the message.
 */
package app.billing;

import app.util.Utils;

/**
 * Logs exceptions that no thread caught.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        Utils.logError("uncaught exception on " + thread.getName(), error);
    }
}
