// Stand-in for update_app's UpdateAppManager (com.vector update_app, not served): only what the app calls.
package com.vector.update_app;

import android.app.Activity;

import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.Map;

/** Asks the update url whether a newer version exists, and downloads its apk. */
public class UpdateAppManager {

    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final String targetPath;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        params = builder.params;
        targetPath = builder.targetPath;
    }

    /** Asks the update url (POST or GET with the params); the reply goes to parseJson. */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback reply = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp();
                }
                callback.onAfter();
            }

            @Override
            public void onError(String error) {
                callback.noNewApp();
                callback.onAfter();
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, reply);
        } else {
            httpManager.asyncGet(updateUrl, params, reply);
        }
    }

    /** Saves the new version's apk under the target path, named as in its url. */
    public void download(final DownloadService.DownloadCallback callback) {
        String url = updateApp.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        httpManager.download(url, targetPath, fileName, new HttpManager.FileCallback() {
            private boolean maxSet;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                if (!maxSet) {
                    maxSet = true;
                    callback.setMax(totalSize);
                }
                callback.onProgress(progress, totalSize);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onResponse(File file) {
                callback.onFinish(file);
            }
        });
    }

    public static class Builder {

        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private String targetPath;

        /** The app shows its own dialogs, so nothing here needs the activity. */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
