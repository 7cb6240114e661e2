// Stand-in for OkGo 2.x's com.lzy.okgo.callback.FileCallback (not served).
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Saves the response body as destFileDir/destFileName, reporting progress on the main thread. */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress is a fraction from 0 to 1; totalSize is -1 when the server sends no length. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // Uses both names as given, where OkGo fills in a default folder and a name from the
        // response when either is empty.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = System.currentTimeMillis();
        long current = 0;
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final long size = current;
                final float progress = total > 0 ? (float) size / total : 0;
                final long speed = size * 1000 / Math.max(1, System.currentTimeMillis() - start);
                // Posts progress after every chunk; OkGo throttles these updates.
                main.post(() -> downloadProgress(size, total, progress, speed));
            }
        }
        return file;
    }
}
