// Stand-in for Retrofit 1.x's API: retrofit.ErrorHandler, written for this app's callers.
package retrofit;

/**
 * Chooses what a subscriber receives in onError when a call fails. The RestAdapter's default hands the
 * {@link RetrofitError} on as it is.
 */
public interface ErrorHandler {

    /** Returns the throwable to deliver; must not return null. */
    Throwable handleError(RetrofitError cause);
}
