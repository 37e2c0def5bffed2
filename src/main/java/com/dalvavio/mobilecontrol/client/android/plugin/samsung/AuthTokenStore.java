/*
 * Creates, stores and checks a random authentication token, and passes a new one over
 * SmcClientCommunicationInterface to the package named in validateSmcAndSendAuthToken once that
 * package's first signature matches one of two built-in byte arrays. createToken makes 128 random
 * bytes, hashes their Base64 text with salted PBKDF2 and keeps only that hash under key "tkn" in
 * the private preferences file "mytkn", returning the raw bytes. isTokenValid later encodes
 * offered bytes the same way and checks them against the stored hash through verifyPasswordPBKDF2.
 * Only one hash is kept, so each createToken call replaces the previous one and only the latest
 * token verifies. createToken and isTokenValid share the class lock, so one cannot run while the
 * other holds it.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import de.rtner.security.auth.spi.PBKDF2Engine;
import de.rtner.security.auth.spi.PBKDF2Formatter;
import de.rtner.security.auth.spi.PBKDF2HexFormatter;
import de.rtner.security.auth.spi.PBKDF2Parameters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvavio.mobilecontrol.client.android.base64.Base64Codec;
import com.dalvavio.mobilecontrol.client.android.internal.communication.SmcClientCommunicationInterface;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * All members are static; the class keeps no instance state, and the stored hash lives only in the
 * preferences file.
 */
public class AuthTokenStore {

    private static final TagLogger logger = TagLogger.forClass( AuthTokenStore.class );

    /**
     * PBKDF algorithm
     */
    private static final String PBKDF2_ALGORITHM = "HmacSHA256";

    /**
     * PBKDF2 iterations
     */
    private static final int PBKDF2_ITERATIONS = 1500;

    /**
     * HMAC charset
     */
    private static final String PBKDF2_HMAC_CHARSET = "ISO-8859-1";

    /**
     * Byte array with signature of release SMC build
     */
    private static final byte[] RELEASE_SIGNATURE = { 48, -126, 1, -29, 48, -126, 1, 76, -96, 3, 2, 1, 2, 2, 4, 77, -94,
            -77, -113, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 5, 5, 0, 48, 54, 49, 11, 48, 9, 6, 3, 85, 4, 6,
            19, 2, 85, 75, 49, 17, 48, 15, 6, 3, 85, 4, 7, 19, 8, 65, 98, 105, 110, 103, 100, 111, 110, 49, 20, 48, 18,
            6, 3, 85, 4, 10, 19, 11, 83, 111, 112, 104, 111, 115, 32, 76, 116, 100, 46, 48, 30, 23, 13, 49, 49, 48, 52,
            49, 49, 48, 55, 53, 51, 53, 49, 90, 23, 13, 52, 54, 48, 52, 48, 50, 48, 55, 53, 51, 53, 49, 90, 48, 54, 49,
            11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 85, 75, 49, 17, 48, 15, 6, 3, 85, 4, 7, 19, 8, 65, 98, 105, 110, 103, 100,
            111, 110, 49, 20, 48, 18, 6, 3, 85, 4, 10, 19, 11, 83, 111, 112, 104, 111, 115, 32, 76, 116, 100, 46, 48,
            -127, -97, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0, 3, -127, -115, 0, 48, -127, -119, 2,
            -127, -127, 0, -80, 11, -35, -117, 21, 67, -7, 71, -109, 9, -57, -111, 39, -94, -9, 26, 68, 46, -45, -30,
            111, -20, 113, 120, -16, 19, 55, -67, -35, -94, -21, 124, 24, 116, 1, -17, -22, 69, -42, 53, -75, 58, 85,
            -103, 121, -90, 10, -48, 72, 92, 64, 42, 123, -49, 99, 12, 40, -14, -3, -22, 6, 89, 34, -116, -106, 95, 4,
            55, -36, 54, -8, 88, 55, 113, 67, -40, -41, 58, 67, -107, -117, -117, 124, -66, 25, 120, -79, 64, 63, 61,
            -90, -32, -57, -6, -91, -123, 69, 51, 78, -73, 123, 46, -59, 18, -64, 13, -51, -59, -93, -24, 84, -68, -48,
            -61, 110, -71, -39, -52, 24, -77, 60, -127, -87, -121, 48, -83, 98, 115, 2, 3, 1, 0, 1, 48, 13, 6, 9, 42,
            -122, 72, -122, -9, 13, 1, 1, 5, 5, 0, 3, -127, -127, 0, 42, -108, -71, -67, -49, 111, -45, -105, 38, 100,
            104, -35, 59, -47, -20, 64, -70, 31, 71, 28, 97, -88, -87, -22, 90, -82, -28, 17, 48, 103, 88, 77, -47, 41,
            -113, 48, -81, 96, -93, 27, -46, 29, -2, -117, -24, -67, 84, -96, -25, -32, -12, 27, 22, -31, 8, 40, 76,
            -68, 45, -109, 124, 27, -60, -92, -110, -72, -92, 52, -70, 31, -95, 115, 91, 87, 39, 96, 27, -86, 104, 123,
            124, 84, -125, -83, -57, -103, 4, -5, 35, 9, 70, -24, -117, 20, -82, -71, 58, -27, 1, -38, -75, 68, 80, -34,
            -31, -39, -104, 95, 11, -120, -69, -114, -76, 121, -126, -62, 46, 111, 4, 77, -16, 120, 41, -101, -11, 102,
            -127, -20 };

    /**
     * Byte array with signature of alternative SMC build
     */
    private static final byte[] ALTERNATIVE_SIGNATURE = { 48, -126, 3, 15, 48, -126, 1, -9, -96, 3, 2, 1, 2, 2, 4, 116,
            -96, 56, 102, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 11, 5, 0, 48, 55, 49, 53, 48, 51, 6, 3, 85, 4,
            3, 19, 44, 83, 111, 112, 104, 111, 115, 32, 73, 78, 84, 69, 82, 78, 65, 76, 32, 84, 101, 115, 116, 32, 67,
            101, 114, 116, 105, 102, 105, 99, 97, 116, 101, 32, 102, 111, 114, 32, 65, 110, 100, 114, 111, 105, 100, 48,
            32, 23, 13, 49, 50, 48, 57, 50, 55, 48, 57, 51, 49, 50, 52, 90, 24, 15, 50, 49, 48, 48, 48, 57, 48, 54, 48,
            57, 51, 49, 50, 52, 90, 48, 55, 49, 53, 48, 51, 6, 3, 85, 4, 3, 19, 44, 83, 111, 112, 104, 111, 115, 32, 73,
            78, 84, 69, 82, 78, 65, 76, 32, 84, 101, 115, 116, 32, 67, 101, 114, 116, 105, 102, 105, 99, 97, 116, 101,
            32, 102, 111, 114, 32, 65, 110, 100, 114, 111, 105, 100, 48, -126, 1, 34, 48, 13, 6, 9, 42, -122, 72, -122,
            -9, 13, 1, 1, 1, 5, 0, 3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1, 1, 0, -97, -3, -88, -21, 41, 104,
            -67, 70, 54, -44, -2, 100, 12, -125, 39, 77, 92, -113, -101, 66, -68, -10, 88, 68, -123, 19, -72, -12, 41,
            -42, 100, -50, 41, 54, -104, 22, -21, 85, -86, -122, 12, -84, -74, 21, 48, 71, 4, 107, 64, -122, -82, 9,
            115, -30, 80, 12, 13, 48, 97, -56, -106, -45, 104, 46, 88, -79, -35, 99, -35, 69, -101, -92, -55, 6, -31,
            121, -124, -99, 79, -56, -85, 64, 98, -95, -22, 68, 75, -110, 63, 35, -114, 111, -81, 100, 48, -62, -101,
            -11, 45, -119, 78, 7, -105, -82, 8, 49, -101, -63, 111, -45, -57, -24, 39, -26, -43, 86, 79, 122, -75, -86,
            -105, -121, 96, 26, -126, -25, 39, 56, -23, 66, 90, -63, -61, -36, -6, -17, -18, 69, 63, -80, 90, 95, -42,
            98, 98, 77, -120, -1, -66, -55, -82, 93, -31, -75, 61, 39, 70, 53, 102, 51, -127, -125, -4, -18, -119, 109,
            86, -3, 39, -91, 54, -76, -104, 34, -70, 82, -101, 14, -30, 6, -53, -82, -46, -69, -92, 57, -116, -119,
            -124, 4, -45, 105, -35, -24, -79, 70, 2, -105, -89, -98, 22, -95, 46, -67, 82, 113, 44, -66, 124, 85, -125,
            -110, -107, 92, -4, 114, 64, -112, 70, -90, -105, 28, -66, 36, -87, -73, 90, 24, 88, 11, -120, 115, -14,
            -20, -121, 58, 34, 53, -127, -14, 22, 67, 14, 52, -113, 71, -45, -101, -87, 32, 100, 71, 65, -5, 79, 99, 2,
            3, 1, 0, 1, -93, 33, 48, 31, 48, 29, 6, 3, 85, 29, 14, 4, 22, 4, 20, -18, -83, 89, 23, 45, -56, 46, 107, 82,
            15, 75, -12, -6, -31, 97, 56, -67, -5, 19, -119, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 11, 5, 0,
            3, -126, 1, 1, 0, 84, -26, 79, 24, -71, 95, 54, -73, 79, -100, -80, -27, -89, 108, -2, 42, -72, -1, 122,
            -33, 16, 49, -128, -82, 3, 49, 127, 94, -80, 36, 5, 103, 56, 65, -1, 112, -82, 64, 6, 29, -105, -111, 13,
            -12, -60, -125, -121, -80, -108, 78, 16, -16, 107, -52, -24, 80, 22, -53, -13, -123, 38, -35, -4, -126, 77,
            -30, 84, 115, 39, -42, 54, 124, 121, -70, 53, 83, 76, -128, 34, 74, 16, 48, 26, -92, -98, 3, 63, -104, 16,
            -117, -22, 54, -45, 22, 21, 16, 109, -69, -99, 80, 100, 82, 125, -24, -99, 110, -104, -104, -107, 116, -100,
            -1, 78, -7, -18, -8, 57, -59, 19, 99, 94, 124, -61, -60, -101, -19, 126, 7, 74, -13, -39, -60, 77, 110, -9,
            -77, -81, 38, -49, -92, 46, -25, -47, 88, -90, 46, -75, 10, -80, 35, 123, 74, 63, -76, 29, -37, -100, 91,
            -31, 113, 75, 16, 84, 124, -20, 57, -10, 91, -47, -118, -27, 102, 78, 20, -126, 68, -96, -71, 23, -19, -16,
            110, -22, -111, 30, -16, 50, 47, 79, 85, 115, 49, -65, -21, -86, 9, 33, 55, 15, -80, -29, -88, 103, 60, -70,
            45, 110, -33, -26, 102, -119, 46, -87, 87, -98, -75, -89, 63, 7, 26, 20, -26, 104, -93, -18, -120, -115,
            -12, 8, -44, -56, 75, -116, -119, 82, 112, 76, 71, 120, -51, -4, 54, 39, -67, -113, -1, 112, 121, -80, -126,
            -50, 9, 111, -121, 75, -80 };

    /**
     * create a new token and stores it in application context private
     * preferences
     *
     * @param context
     * @return token as byte array
     */
    public synchronized static byte[] createToken( final Context context ) {

        // create a new random token and store it in a safe place like the app
        // context private preferences
        byte[] tokenBytes = null;

        // Only NoSuchAlgorithmException is caught. Hashing runs before anything is written, so on
        // that failure the preferences are untouched and any earlier stored hash stays valid.
        try {
            final SecureRandom random = new SecureRandom();
            // The raw bytes go back to the caller while only their hash is persisted, so the token
            // itself cannot be read back from storage later.
            tokenBytes = new byte[128];
            random.nextBytes( tokenBytes );

            // hash it for storage
            final String tokenStr =
                    new String( Base64Codec.encode( tokenBytes ) );
            // The Base64 text is hashed, not the bytes. isTokenValid must encode with the same
            // codec and String conversion or equal bytes will not match. A fresh salt on each call
            // means two hashes of the same token differ.
            final String pwHashStr = hashPasswordPBKDF2( tokenStr );

            // store it
            final SharedPreferences pref =
                    context.getSharedPreferences( "mytkn", Context.MODE_PRIVATE );
            final SharedPreferences.Editor ed = pref.edit();
            ed.putString( "tkn", pwHashStr );
            // commit writes before returning, so an isTokenValid call made after this sees the new
            // hash; the put replaces whatever hash was stored before.
            ed.commit();
        } catch ( final NoSuchAlgorithmException e ) {
            logger.warn( "could not create token: " + e.getMessage() );
            // Reset so a caller never receives bytes whose hash was not stored.
            tokenBytes = null;
        }

        return tokenBytes;
    }

    /**
     * hash password string for storage
     *
     * @param pw
     * @return hashed password
     * @throws NoSuchAlgorithmException
     */
    public synchronized static String hashPasswordPBKDF2( final String pw )
            throws NoSuchAlgorithmException {

        // SHA1PRNG is requested by name; if no provider offers it, NoSuchAlgorithmException
        // reaches the caller, which createToken turns into a null result.
        final SecureRandom random = SecureRandom.getInstance( "SHA1PRNG" );
        // 64 salt bytes, which appear as 128 hex digits in the returned string.
        final byte[] salt = new byte[64];
        random.nextBytes( salt );

        return hashPasswordPBKDF2( pw, salt );
    }

    /**
     * hash password string for storage
     * 
     * @param pw
     *            password
     * @param salt
     *            salt
     * @return hashed password
     */
    public synchronized static String hashPasswordPBKDF2( final String pw,
            final byte[] salt ) {

        final PBKDF2Formatter pbkdf = new PBKDF2HexFormatter();
        // verifyPasswordPBKDF2 sets algorithm and charset itself and takes everything else from
        // the stored string. Changing PBKDF2_ALGORITHM or PBKDF2_HMAC_CHARSET therefore breaks
        // verification of hashes already stored, while a new iteration count only affects hashes
        // made afterwards.
        final PBKDF2Parameters params = new PBKDF2Parameters( PBKDF2_ALGORITHM,
                PBKDF2_HMAC_CHARSET, salt, PBKDF2_ITERATIONS );

        final PBKDF2Engine hmac = new PBKDF2Engine( params );
        // The derived key is put back into params so the formatter writes it together with the
        // salt and iteration count.
        params.setDerivedKey( hmac.deriveKey( pw ) );

        // This single string is what createToken stores and what verifyPasswordPBKDF2 later parses
        // as storedPw.
        return pbkdf.toString( params );
    }

    /**
     * check if a given token is valid
     *
     * @param context
     * @param tokenBytes
     * @return valid
     */
    public synchronized static boolean isTokenValid( final Context context,
                                                     final byte[] tokenBytes ) {

        boolean result = true;

        // Any exception, including the IllegalArgumentException for a malformed stored hash, makes
        // the result false instead of reaching the caller.
        try {
            final SharedPreferences pref =
                    context.getSharedPreferences( "mytkn", Context.MODE_PRIVATE );
            // Mirrors the encoding in createToken: same codec and the same default-charset String
            // conversion, so the bytes createToken returned produce the same text.
            final String token =
                    new String( Base64Codec.encode( tokenBytes ) );
            // null when no token has been created yet.
            final String storedToken = pref.getString( "tkn", null );

            // The && skips verification when nothing is stored, so a missing hash gives false
            // without any parsing.
            result =
                    storedToken != null
                            && verifyPasswordPBKDF2( token, storedToken );
        } catch ( final Exception e ) {
            // anything goes wrong here and the token is not valid
            result = false;
        }

        return result;
    }

    /**
     * validate smc client installed on device and send auth token to it
     *
     * @param ctx
     */
    public static void validateSmcAndSendAuthToken( final Context ctx ) {
        // Not synchronized itself; the token write happens inside createToken, which takes the
        // class lock.
        logger.debug( "validateSmcAndSendAuthToken" );

        final PackageManager pm = ctx.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES asks the package manager to fill packageInfo.signatures, which the
            // check below reads.
            packageInfo =
                    pm.getPackageInfo( "com.dalvavio.mobilecontrol.client.android",
                            PackageManager.GET_SIGNATURES );
        } catch ( final PackageManager.NameNotFoundException e ) {
            // A missing package ends the call quietly: no token is created and the stored hash
            // stays as it was.
            logger.warn( "smc client package not found" );
            // no smc package found on device
            return;
        }

        // check signature and send token
        final byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
        // Only the first signature is compared, byte for byte, against the two arrays.
        logger.debug( "checking smc package signature" );
        // Either built-in array is accepted. Any other signature leaves the token store untouched
        // and sends nothing.
        if ( !Arrays.equals( RELEASE_SIGNATURE, signatureBytes ) && !Arrays.equals( ALTERNATIVE_SIGNATURE, signatureBytes ) ) {
            logger.warn( "found smc with wrong signature!" );
        } else {
            logger.debug( "smc has valid signature" );
            // signature is known and valid - send message to smc!
            final SmcClientCommunicationInterface smccInterface =
                    new SmcClientCommunicationInterface( ctx );
            // The token is created only after the signature check, so a package with a mismatched
            // signature never causes the stored hash to be replaced. Each successful pass issues a
            // new token and the previous one stops verifying.
            final byte[] token = AuthTokenStore.createToken( ctx );

            // Sends the raw token bytes together with this app's own package name. A failed send
            // is only logged; the hash written by createToken stays in place.
            if ( !smccInterface.sendAuthToken( ctx.getPackageName(), token ) ) {
                logger.warn( "could not send auth token to smc" );
            }
        }
    }

    /**
     * verify password string
     *
     * @param pw
     * @param storedPw
     *            hashed password
     * @return match
     */
    public static boolean verifyPasswordPBKDF2( final String pw,
                                                final String storedPw ) {

        // Null or empty input returns false before storedPw is parsed, so no format error can come
        // from these cases.
        if ( pw != null && pw.length() != 0 ) {
            // get the well known parameters
            final PBKDF2Formatter pbkdf = new PBKDF2HexFormatter();
            // Starts empty apart from the two fields set next. The parse below fills in salt,
            // iteration count and derived key from storedPw, and verifyKey then derives a key from
            // pw with those values and compares it to the parsed one.
            final PBKDF2Parameters params = new PBKDF2Parameters();
            params.setHashAlgorithm( PBKDF2_ALGORITHM );
            params.setHashCharset( PBKDF2_HMAC_CHARSET );

            // parse the hashed password
            if ( pbkdf.fromString( params, storedPw ) ) {
                // Reached when parsing reports a problem with storedPw. Through isTokenValid this
                // becomes false; direct callers receive the exception.
                throw new IllegalArgumentException( "expected hash data does not have correct format (\"" + storedPw + "\")" );
            }

            // create the hash of the given password ...
            final PBKDF2Engine hmac = new PBKDF2Engine( params );
            // and compare it to the stored hash
            return hmac.verifyKey( pw );
        } else {
            return false;
        }
    }
}
