// Stand-in for the Alibaba network SDK's anet.channel.strategy.StrategyCenter (bundled only in the served umeng push 6.0.1, which doesn't fit).
package anet.channel.strategy;

import android.util.Log;

/**
 * Holds the strategy instance. With no strategy server here, the default one only logs each
 * forced refresh; setInstance puts another in its place.
 */
public class StrategyCenter {

    private static volatile IStrategyInstance instance = host -> Log.i("awcn.StrategyCenter", "force refresh strategy: " + host);

    public static IStrategyInstance getInstance() {
        return instance;
    }

    public static void setInstance(IStrategyInstance strategyInstance) {
        instance = strategyInstance;
    }
}
