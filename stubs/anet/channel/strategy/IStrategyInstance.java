// Stand-in for the Alibaba network SDK's anet.channel.strategy.IStrategyInstance (see StrategyCenter).
package anet.channel.strategy;

/** The connection strategies (addresses to use) per host. */
public interface IStrategyInstance {

    /** Drops the host's strategy so it is fetched afresh. */
    void forceRefreshStrategy(String host);
}
