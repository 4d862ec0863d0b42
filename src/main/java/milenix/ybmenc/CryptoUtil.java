/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, reading the key and IV
 * from two bundled asset files on every call. encryptAes produces Base64 with its newlines
 * stripped, then URL-encodes it. decryptAes reverses this by URL-decoding first, while
 * decryptAesPlusSafe only repairs spaces. A separate keyed pair XORs characters against a cycling
 * key from XorKeyHolder, wrapped in Base64. Private helpers copy asset trees into the app's files
 * directory, read files, and call a Base64 codec found by reflection.
 */
package milenix.ybmenc;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static final String ALGO_AES = "AES";
    private static final String ALGO_AES_CBC_PKCS7 = "AES/CBC/PKCS7Padding";
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * To round-trip, the input must be exactly what encryptAes returned, because the URL escaping
     * has to be undone before the Base64 decode.
     */
    public static String decryptAes(Context context, String value) throws Exception {
        String decoded = URLDecoder.decode(value, CHARSET_UTF8);
        // Key and IV come from the same two assets that encryptAes reads. For AES, the key must be
        // 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
        byte[] key = readAsset(context, "cipher_key.dat");
        byte[] iv = readAsset(context, "cipher_iv.dat");
        SecretKeySpec secretKey = new SecretKeySpec(key, ALGO_AES);
        Cipher cipher = Cipher.getInstance(ALGO_AES_CBC_PKCS7);
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, secretKey, new IvParameterSpec(iv));
        byte[] decodedValue = Base64.decode(decoded.getBytes(), 0);
        byte[] decodedBytes = cipher.doFinal(decodedValue);
        return new String(decodedBytes, CHARSET_UTF8);
    }

    /**
     * For a Base64 string whose plus signs were turned into spaces in transit, with no URL
     * escaping left to undo.
     */
    public static String decryptAesPlusSafe(Context context, String value) throws Exception {
        // Form decoding turns '+' into a space, so this restores it; for example, "ab c=" becomes
        // "ab+c=".
        String decoded = value.replace(" ", "+");
        byte[] key = readAsset(context, "cipher_key.dat");
        byte[] iv = readAsset(context, "cipher_iv.dat");
        SecretKeySpec secretKey = new SecretKeySpec(key, ALGO_AES);
        Cipher cipher = Cipher.getInstance(ALGO_AES_CBC_PKCS7);
        cipher.init(2, secretKey, new IvParameterSpec(iv));
        byte[] decodedValue = Base64.decode(decoded.getBytes(), 0);
        byte[] decodedBytes = cipher.doFinal(decodedValue);
        return new String(decodedBytes, CHARSET_UTF8);
    }

    public static String encryptAes(Context context, String value) throws Exception {
        byte[] key = readAsset(context, "cipher_key.dat");
        byte[] iv = readAsset(context, "cipher_iv.dat");
        SecretKeySpec secretKey = new SecretKeySpec(key, ALGO_AES);
        Cipher cipher = Cipher.getInstance(ALGO_AES_CBC_PKCS7);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, secretKey, new IvParameterSpec(iv));
        byte[] encryptedBytes = cipher.doFinal(value.getBytes(CHARSET_UTF8));
        // Base64 flag 0 is DEFAULT, which breaks long output into lines, so the newlines are
        // removed to keep the result on one line.
        String encryptedValue = Base64.encodeToString(encryptedBytes, 0).replace("\n", "");
        encryptedValue = encryptedValue.trim();
        // URL encoding escapes the Base64 symbols '+', '/' and '=', so "ab+/=" becomes
        // "ab%2B%2F%3D".
        String encodedURL = URLEncoder.encode(encryptedValue, CHARSET_UTF8);
        return encodedURL;
    }

    /**
     * Copies an asset path into the files directory, recursing through sub-entries. An IOException
     * is printed and ends that branch only.
     */
    private static void copyAssetDir(Context context, String path) {
        AssetManager assetManager = context.getApplicationContext().getAssets();
        try {
            String[] assets = assetManager.list(path);
            // An empty listing is taken to mean the path is a file, so it is copied as one.
            if (assets.length == 0) {
                copyAssetFile(context, path);
            } else {
                String fullPath = context.getFilesDir().getAbsolutePath() + File.separator + path;
                File directory = new File(fullPath);
                if (!directory.exists()) {
                    // mkdir creates one level only; this works because the recursion always
                    // creates each parent before visiting its children.
                    directory.mkdir();
                }
                for (String asset : assets) {
                    String subPath = path + File.separator + asset;
                    copyAssetDir(context, subPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the asset into a file of the same relative path under the files directory, 1024
     * bytes at a time, until read returns -1.
     */
    private static void copyAssetFile(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        try {
            String fullPath = context.getFilesDir().getAbsolutePath() + File.separator + path;
            InputStream inputStream = assetManager.open(path);
            OutputStream outputStream = new FileOutputStream(fullPath);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the codec class by name at run time, so a missing class surfaces as
     * ClassNotFoundException to the caller. The receiver passed to invoke is ignored because
     * decodeBase64 is static.
     */
    private static byte[] decodeBase64Reflective(byte[] data) throws Exception {
        Class apacheBase64 = Class.forName("org.apache.commons.codec.binary.Base64");
        Method decodeMethod = apacheBase64.getMethod("decodeBase64", byte[].class);
        byte[] decodedBytes = (byte[]) decodeMethod.invoke(apacheBase64, data);
        return decodedBytes;
    }

    /**
     * Deletes the cached key and IV copies from the files directory, skipping any that are absent.
     */
    private static void deleteCachedFiles(Context context) {
        String basePath = context.getFilesDir().getAbsolutePath() + File.separator;

        File file = new File(basePath + "cipher_key.dat");
        if (file.exists()) {
            file.delete();
        }

        file = new File(basePath + "cipher_iv.dat");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Uses the same reflective lookup as the decoder, here calling the static encodeBase64.
     */
    private static byte[] encodeBase64Reflective(byte[] data) throws Exception {
        Class apacheBase64 = Class.forName("org.apache.commons.codec.binary.Base64");
        Method encodeMethod = apacheBase64.getMethod("encodeBase64", byte[].class);
        byte[] encodedBytes = (byte[]) encodeMethod.invoke(apacheBase64, data);
        return encodedBytes;
    }

    /**
     * The array is sized to the file's length. If reading throws, the error is printed and the
     * array is returned as it stands, zero-filled wherever nothing was read.
     */
    private static byte[] readFileBytes(File file) {
        byte[] data = new byte[(int) file.length()];
        try {
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(data);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void clearAssetCache(Context context) {
        deleteCachedFiles(context);
    }

    /**
     * The buffer is sized from available() and filled with a single read. On IOException the error
     * is printed and null is returned, so the crypto methods above then fail when they build the
     * key.
     */
    public static byte[] readAsset(Context context, String assetPath) {
        AssetManager assetManager = context.getAssets();
        byte[] data = null;
        try (InputStream is = assetManager.open(assetPath)) {
            data = new byte[is.available()];
            is.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns null for null or empty input. Otherwise it Base64-decodes the input, reads it as
     * UTF-8, splits it into segments and turns each non-blank segment back into one character.
     */
    public static String decodeKeyed(String input) throws Exception {
        if (input == null) {
            return null;
        } else if (input.equals("")) {
            return null;
        } else {
            XorKeyHolder keyHolder = new XorKeyHolder();
            StringBuffer sb = new StringBuffer();
            byte[] base64Decoded = Base64.decode(input.getBytes(), 0);
            String tokenData = new String(base64Decoded, "utf8");
            String[] segments = tokenData.split("");
            int idx = 0;

            // Each segment is a number that is XOR-ed with the cycling key
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (segment != null) {
                    segment = segment.trim();
                    if (segment.length() >= 1) {
                        // Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal.
                        // Any other text throws NumberFormatException to the caller.
                        int segmentValue = Integer.decode(segment);
                        // XOR reverses itself with the same key character: 65 ^ 3 is 66, and 66 ^
                        // 3 is 65 again. Decoding therefore has to walk the key in the same order
                        // as encodeKeyed.
                        char ch = (char) (segmentValue ^ keyHolder.getKey().charAt(idx));
                        sb.append(ch);
                        idx++;
                        if (idx >= keyHolder.getKey().length()) idx = 0;
                    }
                }
            }

            return sb.toString();
        }
    }

    /**
     * Mirrors decodeKeyed: it returns null for null or empty input, XORs each character against
     * the cycling key, formats it, then Base64-encodes the result through the reflective codec.
     */
    public static String encodeKeyed(String input) throws Exception {
        if (input == null) {
            return null;
        } else if (input.equals("")) {
            return null;
        } else {
            XorKeyHolder keyHolder = new XorKeyHolder();
            StringBuffer sb = new StringBuffer();
            int idx = 0;

            for (int i = 0; i < input.length(); i++) {
                int charVal = input.charAt(i);
                char ch = (char) (charVal ^ keyHolder.getKey().charAt(idx));
                sb.append(String.format("", (int) ch));
                idx++;
                if (idx >= keyHolder.getKey().length()) idx = 0;
            }

            // Odd-length input gets one trailing space. The decoder trims and skips blank
            // segments, so this padding adds no character when decoded.
            if (input.length() % 2 == 1) {
                sb.append(" ");
            }

            byte[] encodedBytes = encodeBase64Reflective(sb.toString().getBytes("utf-8"));
            // Built with the platform default charset, since the encoder returns Base64 bytes.
            String encodedString = new String(encodedBytes);

            return encodedString;
        }
    }
}
