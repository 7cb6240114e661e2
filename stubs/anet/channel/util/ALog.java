// Stand-in for the Alibaba network SDK's anet.channel.util.ALog (bundled only in the served umeng push 6.0.1, which doesn't fit).
package anet.channel.util;

import android.util.Log;

/** Logging over android.util.Log; levels 0 verbose, 1 debug, 2 info, 3 warn, 4 error. */
public class ALog {

    /** Levels below this are not printed. */
    private static final int PRINT_LEVEL = 1;

    public static boolean isPrintLog(int level) {
        return level >= PRINT_LEVEL;
    }

    /** Logs msg, then the sequence id, then the key/value pairs in kv as "key=value". */
    public static void d(String tag, String msg, String seq, Object... kv) {
        if (!isPrintLog(1)) {
            return;
        }
        StringBuilder text = new StringBuilder(msg);
        if (seq != null) {
            text.append(" [seq:").append(seq).append(']');
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            text.append(' ').append(kv[i]).append('=').append(kv[i + 1]);
        }
        Log.d(tag, text.toString());
    }
}
