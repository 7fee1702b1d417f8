/*
 * Wraps a downstream subscriber into one that accepts upstream items.
 */
package unnamed;

public interface UpstreamTransformer<Downstream, Upstream> {

    @NeverNull
    StreamSubscriber<? super Upstream> transform(@NeverNull StreamSubscriber<? super Downstream> downstream);
}
