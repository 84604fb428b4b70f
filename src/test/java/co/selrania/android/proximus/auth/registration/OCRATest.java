/*
 * Runs the OCRA singleton over fixed suites, hex keys and questions and compares each returned
 * digit string. The cases cover a SHA-1 suite with a numeric question and a SHA-512 suite with a
 * time step. They also cover SHA-256 suites with a hashed password, with and without a counter,
 * and the conversion from milliseconds to the hex time reference.
 */
package co.selrania.android.proximus.auth.registration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The test values of RFC 6287, Appendix C.
 */
public class OCRATest {

    private static final String KEY20 = "3132333435363738393031323334353637383930";
    /**
     * The 40 hex digits of KEY20 are 20 bytes; three copies plus 8 more hex digits give 128 hex
     * digits, a 64-byte key for the SHA-512 suite.
     */
    private static final String KEY64 = KEY20 + KEY20 + KEY20 + "31323334";

    @Test
    public void numericQuestionWithSha1() {
        String[] responses = {"237653", "243178", "653583", "740991", "608993", "388898", "816933", "224598", "750600", "294470"};
        for (int i = 0; i < 10; i++) {
            // QN08 takes an 8-digit numeric question, here digit i repeated eight times:
            // "00000000", "11111111" and so on.
            String question = String.valueOf(i).repeat(8);
            assertEquals(question, responses[i], OCRA.INSTANCE.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", KEY20, "", question, "", "", ""));
        }
    }

    @Test
    public void numericQuestionAndTimeWithSha512() {
        String[] responses = {"95209754", "55907591", "22048402", "24218844", "36209546"};
        for (int i = 0; i < 5; i++) {
            String question = String.valueOf(i).repeat(8);
            // The last argument is the time step in hex; the counter, password and session
            // arguments stay empty because the suite has none of those parts.
            assertEquals(question, responses[i], OCRA.INSTANCE.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", KEY64, "", question, "", "", "132d0b6"));
        }
    }

    @Test
    public void passwordHashTakesTheLengthOfTheSuitesPasswordPart() {
        String key32 = KEY20 + "313233343536373839303132";
        String password = "71ceddff7fc4286cdf212bf7ab9999159637f2c2";
        // The key is 40 + 24 hex digits, 32 bytes. The password is passed as 40 hex digits, the
        // 20-byte length a PSHA1 part needs. Only the first suite has a C part, so only it gets
        // the counter "0".
        assertEquals("65347737", OCRA.INSTANCE.generateOCRA("OCRA-1:HOTP-SHA256-8:C-QN08-PSHA1", key32, "0", "12345678", password, "", ""));
        assertEquals("83238735", OCRA.INSTANCE.generateOCRA("OCRA-1:HOTP-SHA256-8:QN08-PSHA1", key32, "", "00000000", password, "", ""));
    }

    @Test
    public void theTimeReferenceIsTheMinuteCountInHex() {
        // 0x132d0b6 minutes plus 59,999 ms is the last millisecond of that minute; the reference
        // is still 132d0b6, so partial minutes are dropped rather than rounded.
        assertEquals("132d0b6", OCRA.INSTANCE.getTimeReference(0x132d0b6L * 60_000 + 59_999));
    }
}
