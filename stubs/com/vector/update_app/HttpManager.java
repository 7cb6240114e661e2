// Stand-in for update_app's HttpManager (com.vector update_app, not served): the app supplies the HTTP calls.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/** The network calls UpdateAppManager makes, done by the app's own HTTP client. */
public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Saves url as path/fileName. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {

        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {

        /** progress is a fraction from 0 to 1 of totalSize bytes. */
        void onProgress(float progress, long totalSize);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
