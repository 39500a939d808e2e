/*
 * Session contract: stores two credential strings, fetches a token asynchronously, takes a
 * listener and reports a user id.
 */
package api.session;

import com.google.android.gms.tasks.Task;

public interface SessionApi {
    void saveCredentials(String first, String second);

    Task<String> fetchToken();

    void setListener(Listener listener);

    String getUserId();

    interface Listener {}
}
