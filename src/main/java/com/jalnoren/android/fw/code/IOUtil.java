/*
 * Copies one stream to another in 1024-byte chunks until read returns -1. Both streams stay open,
 * so closing them is the caller's job.
 */
package com.jalnoren.android.fw.code;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具
 */
public class IOUtil {

    private static final int BUFFER_SIZE = 1024;

    /**
     * 把输入流全部写入输出流(不关闭流)
     */
    public static void in2out(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
