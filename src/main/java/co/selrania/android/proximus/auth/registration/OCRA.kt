package co.selrania.android.proximus.auth.registration

import java.math.BigInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * OATH challenge-response algorithm (OCRA, RFC 6287): a one-time answer to a challenge question,
 * computed with a shared secret as the suite (e.g. "OCRA-1:HOTP-SHA1-6:QN08-T1M") describes.
 * Keys and the counter, password hash, session and time stamp inputs are hex strings.
 */
object OCRA {

    private const val MILLIS_PER_TIME_STEP = 60_000L

    /**
     * @return the response, `digits` decimal digits long (zero-padded)
     */
    fun generateOCRA(
        ocraSuite: String,
        key: String,
        counter: String,
        question: String,
        password: String,
        sessionInformation: String,
        timeStamp: String
    ): String {
        val (_, cryptoFunction, dataInput) = ocraSuite.split(":")
        val hashName = cryptoFunction.split("-")[1].uppercase()
        val digits = cryptoFunction.substringAfterLast("-").toInt()

        var message = ocraSuite.toByteArray(Charsets.US_ASCII) + byteArrayOf(0)
        for (input in dataInput.split("-")) {
            message += when (input[0]) {
                'C' -> fixedLength(counter, 8)
                'Q' -> questionBytes(input[1], question)
                'P' -> fixedLength(password, when (input.drop(1).uppercase()) {
                    "SHA256" -> 32
                    "SHA512" -> 64
                    else -> 20
                })
                'S' -> fixedLength(sessionInformation, input.drop(1).toIntOrNull() ?: 64)
                'T' -> fixedLength(timeStamp, 8)
                else -> throw IllegalArgumentException("Unknown OCRA data input $input")
            }
        }

        val mac = Mac.getInstance("Hmac$hashName")
        mac.init(SecretKeySpec(hexToBytes(key), "RAW"))
        val hash = mac.doFinal(message)

        val offset = hash[hash.size - 1].toInt() and 0xf
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
                ((hash[offset + 1].toInt() and 0xff) shl 16) or
                ((hash[offset + 2].toInt() and 0xff) shl 8) or
                (hash[offset + 3].toInt() and 0xff)
        val otp = binary % BigInteger.TEN.pow(digits).toInt()
        return otp.toString().padStart(digits, '0')
    }

    /**
     * The current time step (minutes since the epoch), as hex.
     */
    fun getTimeReference(): String = getTimeReference(System.currentTimeMillis())

    /**
     * The time step (minutes since the epoch) of a time in epoch milliseconds, as hex.
     */
    fun getTimeReference(timereference: Long): String =
        java.lang.Long.toHexString(timereference / MILLIS_PER_TIME_STEP)

    /**
     * The question in 128 bytes, zero-padded on the right: a numeric question as its hex value
     * (an odd count of hex digits gets a trailing 0), an alphanumeric one as its characters, a
     * hex one as given.
     */
    private fun questionBytes(format: Char, question: String): ByteArray {
        val hex = when (format) {
            'N' -> BigInteger(question, 10).toString(16).let { if (it.length % 2 == 1) it + "0" else it }
            'A' -> question.toByteArray(Charsets.US_ASCII).joinToString("") { "%02x".format(it) }
            else -> question
        }
        return hexToBytes(hex).copyOf(128)
    }

    /**
     * A hex value as a big-endian number of the given byte count; empty input gives zeros.
     */
    private fun fixedLength(hex: String, length: Int): ByteArray = hexToBytes(hex.padStart(length * 2, '0'))

    private fun hexToBytes(hex: String): ByteArray {
        val even = if (hex.length % 2 == 1) "0$hex" else hex
        return ByteArray(even.length / 2) { even.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
