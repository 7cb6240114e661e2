/*
 * Checks FailOverHandler's refresh rule by reporting 503 responses for one host at spaced times
 * and recording every host passed to the global strategy instance. The replaced instance is
 * restored after each test because StrategyCenter holds it statically.
 */
package anet.channel.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import anet.channel.strategy.IStrategyInstance;
import anet.channel.strategy.StrategyCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The five-failures-in-a-minute refresh; the handler's clock is Robolectric's (SystemClock.sleep moves it). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anet.channel.b")
public class FailOverHandlerTest {

    private final List<String> refreshed = new ArrayList<>();
    private IStrategyInstance before;

    @Before
    public void recordRefreshes() {
        before = StrategyCenter.getInstance();
        // The recorder becomes the strategy instance, so each refresh the handler triggers adds
        // its host to refreshed.
        StrategyCenter.setInstance(refreshed::add);
    }

    @After
    public void restore() {
        StrategyCenter.setInstance(before);
    }

    private static void fail(FailOverHandler handler, int times, long apartMs) {
        for (int i = 0; i < times; i++) {
            handler.onResponseCode("m.example", 503);
            // Sleeping after each failure moves the clock the handler reads, so failures land
            // apartMs apart.
            SystemClock.sleep(apartMs);
        }
    }

    @Test
    public void fiveFailuresThenOneMoreWithinAMinuteRefreshOnce() {
        FailOverHandler handler = new FailOverHandler();
        fail(handler, 5, 10_000);
        // 五次只记下，不刷新；第六次距最早一次 50 秒，刷新
        assertTrue(refreshed.isEmpty());
        fail(handler, 1, 1_000);
        assertEquals(Collections.singletonList("m.example"), refreshed);
        // 一分钟内再来六次，不再刷新
        fail(handler, 6, 1_000);
        // The six later failures come at 51 to 56 s, still within a minute of the first, yet they
        // cause no second refresh.
        assertEquals(1, refreshed.size());
    }

    @Test
    public void failuresSpreadPastAMinuteNeverRefresh() {
        FailOverHandler handler = new FailOverHandler();
        // 每 15 秒一次：任意六次相隔 75 秒
        fail(handler, 8, 15_000);
        assertTrue(refreshed.isEmpty());
    }
}
