/*
 * Value type for one connection route, made of an address, a proxy and a socket address. Two
 * routes are equal only when all three fields are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route {

    @Override
    public final int hashCode() {
        // Same as starting from 17 and, for each field in turn, multiplying by 31 before adding
        // its hash: ((527 + address) * 31 + proxy) * 31 + socketAddress.
        return socketAddress.hashCode() + (proxy.hashCode() + (address.hashCode() + 527) * 31) * 31;
    }

    @Override
    public final String toString() {
        // Only the socket address appears in the string form.
        return new StringBuilder("Route{").append(socketAddress).append('}').toString();
    }

    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(socketAddress, "socketAddress");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Route) {
            Route route = (Route)o;
            // areEqual accepts nulls, so all three fields are compared by value.
            if (Intrinsics.areEqual(route.address, address) && Intrinsics.areEqual(route.proxy, proxy) && Intrinsics.areEqual(route.socketAddress, socketAddress)) {
                return true;
            }
        }
        return false;
    }
}
