// Stand-in for update_app's UpdateCallback (com.vector update_app, not served).
package com.vector.update_app;

/** Hears one update check: onBefore, then hasNewApp or noNewApp, then onAfter. */
public abstract class UpdateCallback {

    /** Reads the server's reply; the bean's update flag decides between hasNewApp and noNewApp. */
    protected abstract UpdateAppBean parseJson(String json);

    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
    }

    public void onBefore() {
    }

    public void onAfter() {
    }

    /** No update is offered, or the check failed. */
    public void noNewApp() {
    }
}
