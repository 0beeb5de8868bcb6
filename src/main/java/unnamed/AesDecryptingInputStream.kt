/*
 * Decrypts an AES-CBC stream lazily. The first read, skip or available call consumes the IV and
 * salt from the source, derives the key with PBKDF2, and wraps the source in a CipherInputStream.
 * Every later call delegates to that stream.
 */
package unnamed

import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class AesDecryptingInputStream(val source: InputStream) :
    InputStream() {
    val password = "Q82=*pfny"
    /**
     * Stays null until initCipher runs. Once it is set, the null check skips setup, so the header
     * bytes are consumed only once.
     */
    var decryptStream: CipherInputStream? = null

    // The encrypted data starts with the IV, followed by a 16-byte PBKDF2 salt.
    fun initCipher() {
        if (null == decryptStream) {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            var iv2 = ByteArray(cipher.blockSize)
            source.read(iv2)
            val ivParams = IvParameterSpec(iv2)
            iv2 = ByteArray(16)
            source.read(iv2)
            // 8 shl 10 is 8192 PBKDF2 iterations, which produce a 256-bit key from the password
            // and the salt just read.
            val keySpec = PBEKeySpec(password.toCharArray(), iv2, 8 shl 10, 256)
            val secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(keySpec)
            val secret = SecretKeySpec(secretKey.encoded, "AES")
            cipher.init(Cipher.DECRYPT_MODE, secret, ivParams)
            decryptStream = CipherInputStream(source, cipher)
        }
    }

    override fun available(): Int {
        initCipher()
        return decryptStream!!.available()
    }

    override fun close() {
        // If no read ever happened, the cipher stream was never built, so the raw source is closed
        // instead.
        decryptStream?.close() ?: source.close()
    }

    override fun read(b: ByteArray): Int {
        initCipher()
        return decryptStream!!.read(b)
    }

    override fun skip(n: Long): Long {
        initCipher()
        return decryptStream!!.skip(n)
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        initCipher()
        return decryptStream!!.read(b, off, len)
    }

    override fun read(): Int {
        initCipher()
        return decryptStream!!.read()
    }
}
