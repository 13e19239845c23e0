// Stand-in for Retrofit 1.x's API: retrofit.client.Client, written for this app's callers.
package retrofit.client;

import java.io.IOException;

/** Carries out one HTTP request. Called on the thread that subscribes to the API call. */
public interface Client {

    Response execute(Request request) throws IOException;
}
