package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route {

    @Override
    public final int hashCode() {
        // The usual 17/31 scheme, where 527 is 17*31: ((527 + address)*31 + proxy)*31 +
        // socketAddress. proxy must be non-null for hashCode to work.
        return socketAddress.hashCode() + (proxy.hashCode() + (address.hashCode() + 527) * 31) * 31;
    }

    @Override
    public final String toString() {
        return xs1.t("Route{").append(socketAddress).append('}').toString();
    }

    public final m3 address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(m3 address, Proxy proxy, InetSocketAddress socketAddress) {
        o90.g0(address, "address");
        o90.g0(socketAddress, "socketAddress");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Route) {
            Route route = (Route)o;
            // Compares the same three fields that hashCode uses, so equal routes hash alike.
            if (o90.T(route.address, address) && o90.T(route.proxy, proxy) && o90.T(route.socketAddress, socketAddress)) {
                return true;
            }
        }
        return false;
    }
}
