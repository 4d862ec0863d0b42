/*
 * A ProxySelector that sends every connection direct. For a non-null URI, select returns a
 * one-element list holding Proxy.NO_PROXY, and reports of failed connections are ignored. The
 * private constructor means INSTANCE is the only instance.
 */
package app.net.proxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NoProxySelector extends ProxySelector {

    public static final NoProxySelector INSTANCE = new NoProxySelector();

    private NoProxySelector() {

    }

    /**
     * Nothing is recorded here, because no proxy was ever offered that could be marked as failing.
     */
    @Override
    public void connectFailed(@Nullable URI uri, @Nullable SocketAddress address, @Nullable IOException exception) {
    }

    @NotNull
    @Override
    public List<Proxy> select(@Nullable URI uri) {
        // The ProxySelector contract requires an IllegalArgumentException for a null URI, so this
        // check must stay ahead of building the list.
        if (uri == null) {
            throw new IllegalArgumentException("uri must not be null");
        } else {
            // Each call builds a new single-element list; the sole entry is the direct-connection
            // marker.
            var proxies = CollectionsKt.listOf(Proxy.NO_PROXY);
            return proxies;
        }
    }
}
