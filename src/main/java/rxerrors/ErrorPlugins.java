/*
 * Routes errors that cannot be delivered elsewhere to one global handler. onError replaces a null
 * error with a NullPointerException, wraps anything isBugException does not accept in an
 * UndeliverableException, and hands the result to errorHandler. When there is no handler, or when
 * the handler itself throws, the error is printed and passed to the current thread's
 * uncaught-exception handler.
 */
package rxerrors;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.MissingBackpressureException;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import functions.ErrorConsumer;

/**
 * Plugin class for managing the global error handler and utility methods to deal with exceptions.
 * 管理全局错误处理程序和处理异常的实用方法的插件类
 */
public final class ErrorPlugins {

    /**
     * Read once into a local in onError, so a single call sees one handler even if the field
     * changes meanwhile.
     */
    static volatile ErrorConsumer<? super Throwable> errorHandler;

    /**
     * Returns true if the error is passed on as is, without being wrapped in an UndeliverableException.
     */
    static boolean isBugException(Throwable error) {
        if (error instanceof OnErrorNotImplementedException) {
            return true;
        }
        if (error instanceof MissingBackpressureException) {
            return true;
        }
        // instanceof also matches subclasses, so for example a NumberFormatException passes
        // through the IllegalArgumentException check.
        if (error instanceof IllegalStateException) {
            return true;
        }
        if (error instanceof NullPointerException) {
            return true;
        }
        if (error instanceof IllegalArgumentException) {
            return true;
        }
        if (error instanceof CompositeException) {
            return true;
        }
        return false;
    }

    public static void onError(Throwable error) {

        ErrorConsumer<? super Throwable> f = errorHandler;

        if (error == null) {

            error = ExceptionHelper.createNullPointerException("onError called with a null Throwable.");
        } else {
            if (!isBugException(error)) {
                error = new UndeliverableException(error);
            }
        }

        if (f != null) {
            try {
                f.accept(error);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                reportUncaught(e);
            }
        }

        error.printStackTrace();

        reportUncaught(error);
    }

    static void reportUncaught(Throwable error) {
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }
}
