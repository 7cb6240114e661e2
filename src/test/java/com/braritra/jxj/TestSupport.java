/*
 * Polls a condition while letting background network threads and the main looper run. It also lays
 * a RecyclerView out at a fixed size so a row view can be reached.
 */
package com.braritra.jxj;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Waiting for the stand-in server's asynchronous replies, and reaching list rows, in Robolectric tests. */
public final class TestSupport {

    public interface Condition {
        boolean done();
    }

    private TestSupport() {
    }

    /** Lets replies arrive (OkHttp threads, then the main looper, whose clock follows) until done, at most 3 s. */
    public static void waitFor(Condition condition) throws InterruptedException {
        // At most 150 rounds of 20 ms, about 3 s. On timeout it returns quietly, so callers assert
        // afterwards.
        for (int i = 0; i < 150 && !condition.done(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The row view at an adapter position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        // A position that does not fit in 2400 px has no holder here, and reading itemView then
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
