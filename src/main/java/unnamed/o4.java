/*
 * Android TLS platform support that keeps an ordered list of socket adapters and hands per-socket
 * work to the first adapter whose b(sslSocket) is true. The constructor builds up to four
 * candidates and keeps those whose c() is true. configureTlsExtensions and selectedProtocol both
 * scan that list in the same order. Certificate-chain cleaning and cleartext checks do not use the
 * adapters.
 */
package unnamed;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class o4 extends ProtocolList {
  public static final ProtocolState Companion = new ProtocolState();
  public final ArrayList socketAdapters;
  /**
   * True only on a Dalvik VM at API level 29 or higher, the same test that decides whether the
   * first adapter slot is filled.
   */
  public static final boolean isAndroidSupported = o90.T("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29;

  public o4() {
    ProtocolNegotiator[] adapters = new ProtocolNegotiator[4];
    // Off Dalvik or below API 29, the first slot is left null.
    adapters[0] = o90.T("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29
        ? new p4() : null;
    b5 provider = c5.f;
    adapters[1] = new p30(provider);

    SocketAdapterFactory factory = gt.b.i();
    adapters[2] = new p30(factory);

    SocketAdapterFactory bcTlsFactory = BcTlsProtocolNegotiator.cache.i();
    adapters[3] = new p30(bcTlsFactory);
    List candidates = p60.W(adapters);

    // keep only the adapters supported on this device
    ArrayList destination = new ArrayList();

    // Insertion order is kept, so when several adapters match a socket the earlier slot wins.
    for (Object element : candidates) {
      if (((ProtocolNegotiator) element).c()) {
        destination.add(element);
      }
    }

    this.socketAdapters = destination;
  }

  @Override
  public final ix buildCertificateChainCleaner(X509TrustManager trustManager) {
    // The cleaner from s4.x is preferred; a wf built from c(trustManager) is used only when that
    // cleaner is null.
    ix cleaner = s4.x.b(trustManager);
    Object result;
    if (cleaner != null) {
      result = cleaner;
    } else {
      result = new wf(c(trustManager));
    }

    return (ix) result;
  }

  @Override
  public final void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) throws IOException, NoSuchMethodException {
    o90.g0(protocols, "protocols");
    Iterator iterator = socketAdapters.iterator();

    // The outer loop runs once: the inner loop finds the first matching adapter or null, and the
    // method returns right after.
    while (true) {
      Object candidate;
      while (true) {
        if (!iterator.hasNext()) {
          candidate = null;
          break;
        }

        candidate = iterator.next();
        if (((ProtocolNegotiator) candidate).b(sslSocket)) {
          break;
        }
      }

      ProtocolNegotiator ws = (ProtocolNegotiator) candidate;
      // With no matching adapter, nothing is configured and no error is raised.
      if (ws != null) {
        ws.d(sslSocket, hostname, protocols);
      }
      return;
    }
  }

  @Override
  public final String selectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException {
    Iterator iterator = socketAdapters.iterator();

    ProtocolNegotiator socketAdapter;
    while (true) {
      if (!iterator.hasNext()) {
        socketAdapter = null;
        break;
      }

      socketAdapter = (ProtocolNegotiator) iterator.next();
      if (socketAdapter.b(sslSocket)) {
        break;
      }
    }

    ProtocolNegotiator matched = socketAdapter;
    String protocol;
    // With no matching adapter, the negotiated protocol is reported as null.
    if (socketAdapter != null) {
      protocol = matched.a(sslSocket);
    } else {
      protocol = null;
    }

    return protocol;
  }

  @Override
  public final boolean isCleartextTrafficPermitted2(String hostname) {
    o90.g0(hostname, "hostname");
    // Defers to the platform NetworkSecurityPolicy's per-host cleartext rule.
    return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
  }
}
