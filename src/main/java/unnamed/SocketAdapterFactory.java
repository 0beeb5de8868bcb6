/*
 * Checks whether an SSL socket is handled, then creates a ProtocolNegotiator for it.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
  boolean matchesSocket(SSLSocket sslSocket);

  ProtocolNegotiator createSocketAdapter(SSLSocket sslSocket) throws NoSuchMethodException;
}
