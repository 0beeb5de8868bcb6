/*
 * Computes one of three lists, chosen by kind. Kind 0 cleans a given certificate list against a
 * host name and casts each entry to X509Certificate. Kind 1 cleans a handshake's peer certificates
 * against the server's host. Any other value resolves the proxies to try for a URL.
 */
package unnamed

import java.net.Proxy
import java.security.cert.Certificate
import java.security.cert.X509Certificate

internal class CertificateOrProxyLoader(private val owner: Any?,
                                        private val input: Any?,
                                        private val target: Any?,
                                        private val kind: Int) :
    Function0<List<*>> {
    override fun invoke(): List<*> = load()

    @Suppress("UNCHECKED_CAST")
    fun load(): List<*> {
        when (kind) {
            0 -> {
                val result : List<Certificate>
                val certificateHolder = (owner as HandshakeHolder).certificateChain
                // With no certificate chain on the owner, the input list is used unchanged.
                result = certificateHolder?.clean(input as List<Certificate>, target as String)
                    ?: input as List<Certificate>
                return result.map { it as X509Certificate }
            }
            1 -> {
                // Unlike kind 0, a missing certificate chain here throws NullPointerException.
                val certificateHolder = (owner as HandshakeHolder).certificateChain!!
                return certificateHolder.clean(
                    (input as TlsHandshake).peerCertificates,
                    (target as ServerAddress).url.host
                )
            }
            else -> {
                val proxy = input as Proxy?
                if (proxy != null) {
                    return listOf(proxy)
                }
                val uri = (target as ServerUrl).toUri()
                // A URI without a host skips the selector and yields only Proxy.NO_PROXY. A null
                // or empty selector result yields the same.
                if (uri.host == null) {
                    return immutableListOf(Proxy.NO_PROXY)
                }
                val proxies = (owner as ProxyRouteSelector).address.proxySelector.select(uri)
                return if (proxies.isNullOrEmpty()) immutableListOf(Proxy.NO_PROXY) else proxies.toImmutableList()
            }
        }
    }
}
