/*
 * Cleans OkHttp certificate chains by passing them to Android's X509TrustManagerExtensions, which
 * checks them against the hostname and returns the trusted chain. Two instances are equal only
 * when they wrap the same trust manager object, and hashCode follows the same rule.
 */
package unnamed

import java.security.cert.Certificate
import okhttp3.internal.tls.CertificateChainCleaner
import android.net.http.X509TrustManagerExtensions
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class s4(
    private val trustManager: X509TrustManager,
    private val x509TrustManagerExtensions: X509TrustManagerExtensions,
) : CertificateChainCleaner() {
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        val certificates = chain.map { it as X509Certificate }.toTypedArray()
        return try {
            x509TrustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname)
        } catch (e: CertificateException) {
            // A validation failure is raised as SSLPeerUnverifiedException, which keeps the
            // original exception as its cause.
            throw SSLPeerUnverifiedException(e.message).apply { initCause(e) }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is s4 && other.trustManager === this.trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }

    companion object
}
