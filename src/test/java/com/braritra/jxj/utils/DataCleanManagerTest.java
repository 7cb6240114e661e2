/*
 * Fills the internal and external cache directories with known byte counts. It then checks the
 * summed size text, and that clearing empties both while the internal directory itself stays in
 * place.
 */
package com.braritra.jxj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    /**
     * Creates any missing parent folders first, so nested paths such as the img subfolder work,
     * then writes the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void countsAndClearsBothCacheDirs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        write(new File(context.getCacheDir(), "img/a.jpg"), 1024);
        write(new File(context.getExternalCacheDir(), "b.dat"), 2048);

        // 1024 bytes plus 2048 bytes is 3072, shown as 3.0KB; the nested file proves that
        // subfolders are counted.
        assertEquals("3.0KB", DataCleanManager.getTotalCacheSize(context));

        DataCleanManager.clearAllCache(context);
        assertEquals("0.0KB", DataCleanManager.getTotalCacheSize(context));
        assertTrue(context.getCacheDir().isDirectory());
    }
}
