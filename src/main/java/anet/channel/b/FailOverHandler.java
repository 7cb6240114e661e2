/*
 * Watches HTTP response codes per host and forces a strategy refresh through StrategyCenter when
 * 5xx errors cluster. Calls enter through a(), which routes bizId 0 to onResponseCode and bizId 1
 * straight to refreshStrategy. failTimes keeps up to five recent failure times per host, and
 * lastRefreshTimes limits forced refreshes to one per host per minute.
 */
package anet.channel.b;

import anet.channel.strategy.StrategyCenter;
import anet.channel.util.ALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class FailOverHandler extends a {

	/* 每分钟出现5次以上50x，进行一次强制探测 */
	ConcurrentHashMap<String, List<Long>> failTimes = new ConcurrentHashMap<String, List<Long>>();
	/* 上次刷新时间，up强制刷新策略进行控制 */
	HashMap<String, Long> lastRefreshTimes = new HashMap<String, Long>();

	@Override
	protected Object a(int bizId, Object... objects) {
		if (bizId == 0) {
			onResponseCode((String) objects[0],
					((Integer) objects[1]).intValue());
		} else if (bizId == 1) {
			refreshStrategy((String) objects[0]);
			return b;
		}
		return a;
	}

	public void onResponseCode(String host, int code) {
		if (ALog.isPrintLog(1)) {
			ALog.d("awcn.FailOverHandler", "FailOverHandler hook onResponseCode", null,
					"host", host, "code", code);
		}
		if (code >= 500 && code < 600) {
			List<Long> times = failTimes.get(host);
			if (times == null) {
				times = new LinkedList<Long>();
				// putIfAbsent settles a race between two threads creating the list for one host:
				// the thread that loses adopts the list the other one stored.
				List<Long> newTimes = failTimes.putIfAbsent(host, times);
				times = newTimes != null ? newTimes : times;
			}
			// The list is a plain LinkedList, so every read and change to it happens while holding
			// its lock.
			synchronized (times) {
				if (times.size() < 5) {
					times.add(System.currentTimeMillis());
				} else {
					// Example: failures at 0, 10, 20, 30 and 40 s fill the list; a sixth at 50 s
					// removes 0, falls within 60000 ms, refreshes and clears. A sixth at 70 s
					// instead leaves 10, 20, 30, 40, 70.
					long firstFailTime = times.remove(0);
					long now = System.currentTimeMillis();
					if (now - firstFailTime <= 1 * 60 * 1000) {
						refreshStrategy(host);
						times.clear();
					} else {
						times.add(now);
					}
				}
			}
		}
	}

	private void refreshStrategy(String host) {
		long now = System.currentTimeMillis();
		// 如果一分钟内刷新了，就不再刷新
		synchronized (lastRefreshTimes) {
			Long lastRefreshTime = lastRefreshTimes.get(host);
			// The test is strictly greater than 60000 ms, so a call exactly one minute after the
			// last refresh is still skipped.
			if (lastRefreshTime == null || (now - lastRefreshTime) > (1 * 60 * 1000)) {
				lastRefreshTimes.put(host, now);
				StrategyCenter.getInstance().forceRefreshStrategy(host);
			}
		}
	}

}
