// Stand-in for the Alibaba network SDK's anet.channel.b.a (bundled only in the served umeng push 6.0.1, which doesn't fit).
package anet.channel.b;

/**
 * A hook: a(bizId, objects...) handles one event and returns b when it dealt with it, a when the
 * event should go on as usual.
 */
public abstract class a {

    /** Returned when the hook leaves the event to the normal path. */
    public static final Object a = new Object();
    /** Returned when the hook has dealt with the event. */
    public static final Object b = new Object();

    protected abstract Object a(int bizId, Object... objects);
}
