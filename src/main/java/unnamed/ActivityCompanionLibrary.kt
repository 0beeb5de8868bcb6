/*
 * Groups HTTP and text helpers in one class with no instance state: percent encoding and decoding
 * of URL parts, query-string splitting and joining, Cache-Control parsing, SHA-256 public key
 * pins, protocol name lists for negotiation, a UTF-8 validity check and a TLS socket adapter
 * choice. Because there are no fields, every instance behaves the same, and the companion's
 * canonicalize and percentDecode are static. Both of those first scan for a character that needs
 * work and return the input slice untouched when none is found, building an output Buffer only
 * after that.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.IOException
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Objects
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import org.syretra.teloz.reminder.ReminderReceiver
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity
import unnamed.ByteString.Companion.toByteString

/**
 * The library branches that were merged into ActivityCompanion (okhttp's HttpUrl percent coding,
 * CacheControl parsing, certificate pins, the BouncyCastle socket adapter factory, ALPN protocol
 * lists, EventListener stubs; okio's UTF-8 check; a measurement flag getter). The app's part stays
 * in ActivityCompanion; this part is left out of the build: it needs those libraries' internals.
 */
class ActivityCompanionLibrary() : CacheSource, SocketAdapterFactory, ResponseInterceptor, CallDispatcher, TextFormatter, SharedHolder, StringPairMapper, ValueProvider {

    constructor(companion: ByteString.Companion, bytes: ByteArray) : this() {
        @Suppress("UNUSED_VARIABLE")
        val state = SharedDefaults.value
    }

    /**
     * The supplier's value must be a FlagValues or the cast throws; the returned value comes from
     * FlagValues.flag, not from that instance, and must be a Long.
     */
    override fun get(): Any {
        Objects.requireNonNull(ConfigRegistry.supplier.get() as FlagValues)
        return (FlagValues.flag.get() as Long).toLong()
    }

    /**
     * True only when ProtocolConfig.isSupported holds and the socket is a BCSSLSocket.
     */
    override fun matchesSocket(socket: SSLSocket): Boolean {
        return ProtocolConfig.isSupported && socket is BCSSLSocket
    }

    /**
     * Ignores the socket and returns a new negotiator on every call.
     */
    override fun createSocketAdapter(socket: SSLSocket): ProtocolNegotiator {
        return BcTlsProtocolNegotiator()
    }

    /**
     * Runs every collected task in order, even after failures; the first error is rethrown at the
     * end with each later one attached as suppressed. Catching Throwable means a task's
     * CancellationException is collected too instead of stopping the loop.
     */
    suspend fun invokeAllCollectingErrors(actions: List<Any?>, executor: InlineExecutor) {
        val tasks = mutableListOf<suspend () -> Unit>()
        // tasks is filled only by what FilterIntoListCoroutine does when the executor runs it; if
        // it adds nothing, the loop runs nothing and the call returns normally.
        executor.execute(FilterIntoListCoroutine(actions, tasks, null))
        var firstError: Throwable? = null
        for (task in tasks) {
            try {
                task()
            } catch (error: Throwable) {
                if (firstError == null) firstError = error else firstError.addSuppressed(error)
            }
        }
        if (firstError != null) throw firstError
    }

    override fun combine(left: String, right: String): String? = null

    /**
     * Unchecked cast: null passes through, and any other non-ResultValue throws
     * ClassCastException.
     */
    override fun castResult(raw: Any?): Any? {
        return raw as ResultValue?
    }

    fun isDalvikRuntime(): Boolean {
        // The constant is compared first, so a missing java.vm.name property gives false instead
        // of throwing.
        return "Dalvik" == System.getProperty("java.vm.name")
    }

    fun onCallStart(call: HttpCall, request: Request) {
    }

    fun onCallFailed(call: HttpCall, ioe: IOException) {
    }

    fun onCallRetry(call: HttpCall, ioe: IOException) {
    }

    /**
     * Drops HTTP_1_0, keeps the others in order and maps them to their protocolName strings.
     */
    fun toProtocolStrings(protocols: List<Protocol>): List<String> {
        return buildList<Protocol> {
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    add(protocol)
                }
            }
        }.mapTo(mutableListOf<String>()) { it.protocolName }
    }

    /**
     * Writes each name as a one-byte length followed by its characters, so a two-character name
     * gives the byte 2 and then those two characters; the length written is the String's length.
     */
    fun encodeProtocols(protocols: List<Protocol>): ByteArray {
        val encoded = Buffer()
        for (protocolString in toProtocolStrings(protocols)) {
            encoded.writeByte(protocolString.length)
            encoded.writeUtf8(protocolString)
        }
        return encoded.readByteArray(encoded.size)
    }

    /**
     * Only the exact lowercase names http and https have a default port; any other scheme gives
     * -1.
     */
    fun defaultPort(scheme: String): Int {
        return when (scheme) {
            "http" -> 80
            "https" -> 443
            else -> -1
        }
    }

    /**
     * Returns a flat list of name, value, name, value, with null for a segment without '='. For
     * "a=1&b" the first pass finds '&' at 3 and '=' at 1, adding "a" and "1"; the second starts at
     * 4, finds neither, and adds "b" and null. The <= bound means "" yields one pair ("", null),
     * and a trailing '&' adds one more such pair.
     */
    fun parseQueryString(queryString: String): List<String?> {
        val result = mutableListOf<String?>()
        var segmentStart = 0
        while (segmentStart <= queryString.length) {
            var segmentEnd = queryString.indexOf('&', segmentStart)
            if (segmentEnd == -1) {
                segmentEnd = queryString.length
            }
            val equalsIndex = queryString.indexOf('=', segmentStart)
            // An '=' found past this segment's end belongs to a later segment, so this segment has
            // no value.
            if (equalsIndex == -1 || equalsIndex > segmentEnd) {
                result.add(queryString.substring(segmentStart, segmentEnd))
                result.add(null)
            } else {
                result.add(queryString.substring(segmentStart, equalsIndex))
                result.add(queryString.substring(equalsIndex + 1, segmentEnd))
            }
            segmentStart = segmentEnd + 1
        }
        return result
    }

    /**
     * Expects the even-sized list parseQueryString builds; a null value writes the name alone, so
     * ["a", "1", "b", null] becomes "a=1&b".
     */
    fun appendQueryString(pairs: List<String?>, builder: StringBuilder) {
        for (i in 0 until pairs.size step 2) {
            val name = pairs[i]
            val value = pairs[i + 1]
            if (i > 0) builder.append('&')
            builder.append(name)
            if (value != null) {
                builder.append('=')
                builder.append(value)
            }
        }
    }

    /**
     * Checks the bytes from pos up to limit as UTF-8. A leading run of non-negative bytes is
     * skipped quickly. After that, each negative lead byte's value decides how many following
     * bytes must be continuation bytes, with extra range checks on the second byte for some leads,
     * while non-negative bytes pass unchecked. When a sequence would run past limit, the result is
     * whether sequenceLength reports zero for the tail.
     */
    fun isUtf8(bytes: ByteArray, pos: Int, limit: Int): Boolean {
        var i = pos
        while (i < limit && bytes[i] >= 0) {
            i++
        }
        while (i < limit) {
            val c0 = bytes[i++].toInt()
            when {
                c0 < 0 -> {
                    when {
                        c0 < -0x20 -> {
                            if (i >= limit) return false else if (c0 < -0x3e || bytes[i++] > -0x41) return false
                        }
                        c0 < -0x10 -> {
                            if (i >= limit - 1) return sequenceLength(bytes, i, limit) == 0
                            if (bytes[i++] > -0x41 || c0 == -0x20 && bytes[i - 1] < -0x60 ||
                                c0 == -0x13 && bytes[i - 1] >= -0x60 || bytes[i++] > -0x41) {
                                return false
                            }
                        }
                        else -> {
                            if (i >= limit - 2) return sequenceLength(bytes, i, limit) == 0
                            if (bytes[i++] > -0x41 || (c0 shl 28) + (bytes[i - 1] + 0x70) shr 30 != 0 ||
                                bytes[i++] > -0x41 || bytes[i++] > -0x41) {
                                return false
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    fun parseCacheControl(headers: Headers): CacheControl {
        var noCache = false
        var noStore = false
        var maxAgeSeconds = -1
        var sMaxAgeSeconds = -1
        var isPrivate = false
        var isPublic = false
        var mustRevalidate = false
        var maxStaleSeconds = -1
        var minFreshSeconds = -1
        var onlyIfCached = false
        var noTransform = false
        var immutable = false
        var canUseHeaderValue = true
        var headerValue: String? = null
        var i = 0
        val size = headers.namesAndValues.size / 2
        while (i < size) {
            val name = headers.name(i)
            val value = headers.value(i)
            if (name.equals("Cache-Control", ignoreCase = true)) {
                if (headerValue != null) {
                    canUseHeaderValue = false
                } else {
                    headerValue = value
                }
            } else if ("Pragma".equals(name, ignoreCase = true)) {
                canUseHeaderValue = false
            } else {
                i++
                continue
            }
            var pos = 0
            while (pos < value.length) {
                // A directive ends at '=', ',', ';' or the end of the value, because
                // indexOfAnyChar returns the length when none is found.
                val directiveEnd = value.indexOfAnyChar("=,;", pos)
                val directive = value.substring(pos, directiveEnd).trim()
                val parameter: String?
                if (directiveEnd == value.length || value[directiveEnd] == ',' || value[directiveEnd] == ';') {
                    pos = directiveEnd + 1
                    parameter = null
                } else {
                    // Skip spaces and tabs before the parameter
                    pos = directiveEnd + 1
                    while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) {
                        pos++
                    }
                    // A quoted parameter runs to the next quote, or to the end if the quote is
                    // never closed, and pos moves past it.
                    if (pos < value.length && value[pos] == '"') {
                        val closingQuote = value.indexOf('"', startIndex = ++pos).let { if (it == -1) value.length else it }
                        parameter = value.substring(pos, closingQuote)
                        pos = closingQuote + 1
                    } else {
                        val parameterEnd = value.indexOfAnyChar(",;", pos)
                        parameter = value.substring(pos, parameterEnd).trim()
                        // pos stays on the ',' or ';', so the next pass reads an empty directive,
                        // matches nothing and moves on. For "max-age=60, private" this gives
                        // max-age with parameter "60", then an empty directive, then private with
                        // no parameter.
                        pos = parameterEnd
                    }
                }
                when {
                    directive.equals("no-cache", ignoreCase = true) -> noCache = true
                    directive.equals("no-store", ignoreCase = true) -> noStore = true
                    directive.equals("max-age", ignoreCase = true) -> maxAgeSeconds = HttpUtil.toNonNegativeInt(parameter, -1)
                    directive.equals("s-maxage", ignoreCase = true) -> sMaxAgeSeconds = HttpUtil.toNonNegativeInt(parameter, -1)
                    directive.equals("private", ignoreCase = true) -> isPrivate = true
                    directive.equals("public", ignoreCase = true) -> isPublic = true
                    directive.equals("must-revalidate", ignoreCase = true) -> mustRevalidate = true
                    // max-stale alone gets Int.MAX_VALUE as its fallback instead of -1.
                    directive.equals("max-stale", ignoreCase = true) -> maxStaleSeconds = HttpUtil.toNonNegativeInt(parameter, Int.MAX_VALUE)
                    directive.equals("min-fresh", ignoreCase = true) -> minFreshSeconds = HttpUtil.toNonNegativeInt(parameter, -1)
                    directive.equals("only-if-cached", ignoreCase = true) -> onlyIfCached = true
                    directive.equals("no-transform", ignoreCase = true) -> noTransform = true
                    directive.equals("immutable", ignoreCase = true) -> immutable = true
                }
            }
            i++
        }
        return CacheControl(
            noCache,
            noStore,
            maxAgeSeconds,
            sMaxAgeSeconds,
            isPrivate,
            isPublic,
            mustRevalidate,
            maxStaleSeconds,
            minFreshSeconds,
            onlyIfCached,
            noTransform,
            immutable,
            if (canUseHeaderValue) headerValue else null)
    }

    /**
     * Hashes the certificate's encoded public key with SHA-256 and prefixes the Base64 text with
     * "sha256/"; a certificate that is not X509 throws ClassCastException at the cast.
     */
    fun sha256Pin(certificate: Certificate): String {
        return "sha256/" + (certificate as X509Certificate).publicKeySha256().base64()
    }

    fun X509Certificate.publicKeySha256(): ByteString {
        val publicKey = publicKey

        val publicKeyBytes = publicKey.encoded
        return publicKeyBytes.toByteString().digest("SHA-256")
    }

    /**
     * Returns the receiver's length when no listed character occurs from startIndex on, so callers
     * can use the result directly as a substring end.
     */
    fun String.indexOfAnyChar(characters: String, startIndex: Int): Int {
        for (i in startIndex until length) {
            if (characters.indexOf(this[i]) >= 0) return i
        }
        return length
    }

    fun isPercentEncoded(input: String, pos: Int, limit: Int): Boolean {
        // Needs '%' followed by two hex digits within the limit: "%4" and "%4g" give false, and
        // "%41" ending just before limit gives true because pos + 2 < limit.
        return pos + 2 < limit && input[pos] == '%' &&
            HttpUtil.hexDigitValue(input[pos + 1]) != -1 &&
            HttpUtil.hexDigitValue(input[pos + 2]) != -1
    }

    companion object {
        /**
         * The class has no fields, so these seven separate instances all behave the same.
         */
        @JvmField
        val CACHE_SOURCE = ActivityCompanionLibrary()

        @JvmField
        val SOCKET_ADAPTER_FACTORY = ActivityCompanionLibrary()

        @JvmField
        val RESPONSE_INTERCEPTOR = ActivityCompanionLibrary()

        @JvmField
        val CALL_DISPATCHER = ActivityCompanionLibrary()

        @JvmField
        val TEXT_FORMATTER = ActivityCompanionLibrary()

        @JvmField
        val SHARED_HOLDER = ActivityCompanionLibrary()

        @JvmField
        val STRING_PAIR_MAPPER = ActivityCompanionLibrary()

        /**
         * Scans first for any code point that needs encoding; if none does, the input slice is
         * returned unchanged and no Buffer is built.
         */
        @JvmStatic
        fun canonicalize(
            input: String,
            pos: Int = 0,
            limit: Int = input.length,
            encodeSet: String,
            alreadyEncoded: Boolean = false,
            strict: Boolean = false,
            plusIsSpace: Boolean = false,
            unicodeAllowed: Boolean = false
        ): String {
            val codec = PercentCodec.instance
            var p = pos
            while (p < limit) {
                val codePoint = input.codePointAt(p)
                // A code point needs work if it is a control character, non-ASCII while
                // unicodeAllowed is false, listed in encodeSet, a '+' under plusIsSpace, or a '%'
                // that is not allowed to stand; with alreadyEncoded, a '%' may stand unless strict
                // is set and it does not start a valid escape.
                if (codePoint < 0x20 || codePoint == 0x7f || codePoint >= 0x80 && !unicodeAllowed ||
                    encodeSet.indexOf(codePoint.toChar()) != -1 ||
                    codePoint == '%'.code && (!alreadyEncoded || strict && !codec.isPercentEncoded(input, p, limit)) ||
                    codePoint == '+'.code && plusIsSpace) {
                    val out = Buffer()
                    // The prefix already checked is copied as it is; the rest is rewritten one
                    // code point at a time.
                    out.writeUtf8Range(input, pos, p)
                    var encodedBytes: Buffer? = null
                    while (p < limit) {
                        val cp = input.codePointAt(p)
                        when {
                            // Under alreadyEncoded, tab, newline, form feed and carriage return
                            // are dropped: they start the rewrite above but are never written.
                            alreadyEncoded && (cp == '\t'.code || cp == '\n'.code || cp == '\u000c'.code || cp == '\r'.code) -> {}
                            // A literal '+' under plusIsSpace stays as it is when the input is
                            // already encoded and becomes %2B otherwise, so percentDecode with
                            // plusIsSpace will not turn it into a space.
                            cp == '+'.code && plusIsSpace -> out.writeUtf8(if (alreadyEncoded) "+" else "%2B")
                            cp < 0x20 || cp == 0x7f || cp >= 0x80 && !unicodeAllowed ||
                                encodeSet.indexOf(cp.toChar()) != -1 ||
                                cp == '%'.code && (!alreadyEncoded || strict && !codec.isPercentEncoded(input, p, limit)) -> {
                                // The code point is written as UTF-8 bytes, then each byte becomes
                                // '%' plus the two PercentCodec.HEX_DIGITS entries chosen by its
                                // high and low four bits; a space, byte 0x20, uses indices 2 and
                                // 0.
                                if (encodedBytes == null) encodedBytes = Buffer()
                                encodedBytes.writeUtf8CodePoint(cp)
                                while (!encodedBytes.exhausted()) {
                                    val b = encodedBytes.readByte().toInt() and 0xff
                                    out.writeByte('%'.code)
                                    out.writeByte(PercentCodec.HEX_DIGITS[b shr 4 and 0xf].code)
                                    out.writeByte(PercentCodec.HEX_DIGITS[b and 0xf].code)
                                }
                            }
                            else -> out.writeUtf8CodePoint(cp)
                        }
                        p += Character.charCount(cp)
                    }
                    return out.readUtf8()
                }
                p += Character.charCount(codePoint)
            }
            return input.substring(pos, limit)
        }

        /**
         * Returns the slice unchanged if it has no '%' and, under plusIsSpace, no '+'. Otherwise
         * escapes become raw bytes and the buffer is read back as UTF-8, so a character whose
         * bytes are split over several escapes comes out whole.
         */
        @JvmStatic
        fun percentDecode(input: String, pos: Int = 0, limit: Int = input.length, plusIsSpace: Boolean = false): String {
            for (i in pos until limit) {
                val c = input[i]
                if (c == '%' || c == '+' && plusIsSpace) {
                    val out = Buffer()
                    out.writeUtf8Range(input, pos, i)
                    var p = i
                    while (p < limit) {
                        val cp = input.codePointAt(p)
                        when {
                            // An escape counts only when both hex digits come before limit. For
                            // "a%20b", the digits 2 and 0 give (2 shl 4) + 0 = 32, a space, and p
                            // advances three places in all. A bad escape such as "%zz" keeps its
                            // '%' as text.
                            cp == '%'.code && p + 2 < limit -> {
                                val h1 = HttpUtil.hexDigitValue(input[p + 1])
                                val h2 = HttpUtil.hexDigitValue(input[p + 2])
                                if (h1 != -1 && h2 != -1) {
                                    out.writeByte((h1 shl 4) + h2)
                                    p += 2
                                } else {
                                    out.writeUtf8CodePoint(cp)
                                }
                            }
                            cp == '+'.code && plusIsSpace -> out.writeByte(' '.code)
                            else -> out.writeUtf8CodePoint(cp)
                        }
                        p += Character.charCount(cp)
                    }
                    return out.readUtf8()
                }
            }
            return input.substring(pos, limit)
        }
    }
}
