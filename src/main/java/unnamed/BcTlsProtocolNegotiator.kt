/*
 * Sets and reads ALPN protocols on Bouncy Castle JSSE sockets. d writes the list from va1.c.g into
 * the socket's parameters, and a reads the negotiated protocol back. b tells whether a socket is a
 * BCSSLSocket, and d checks it before casting.
 */
package unnamed

import javax.net.ssl.SSLSocket

import org.bouncycastle.jsse.BCSSLSocket

class BcTlsProtocolNegotiator : ws1 {
    companion object {
        @JvmField
        val helper = ow0(null, 24)

        @JvmField
        val cache = k71()
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(socket: SSLSocket, hostname: String?, protocols: List<*>) {
        if (b(socket)) {
            val bcSocket = socket as BCSSLSocket
            val edited = bcSocket.parameters
            val list = va1.c.g(protocols)
            edited.applicationProtocols = (list as ArrayList<String>).toTypedArray()
            bcSocket.parameters = edited
        }
    }

    override fun b(socket: SSLSocket): Boolean {
        return socket is BCSSLSocket
    }

    override fun c(): Boolean {
        return el.e
    }

    override fun a(socket: SSLSocket): String? {
        var protocol = (socket as BCSSLSocket).applicationProtocol
        // An empty negotiated protocol is reported as null, the same as no protocol at all.
        if (protocol == null || (protocol.hashCode() == 0 && protocol.equals("")))
        {
            protocol = null
        }
        return protocol
    }
}
