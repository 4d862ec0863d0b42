/*
 * Offers two string encodings. The first is AES in CBC mode with PKCS7 padding, using key and IV
 * bytes read from assets and wrapped in Base64. The second XORs each character against the
 * Valuable key string and then applies Base64. Encrypt pairs with Decrypt, which undoes URL
 * encoding first, while Decrypt2 takes raw Base64 whose plus signs became spaces. init runs
 * deleteKeyFile, and the asset helpers recursively mirror an asset path into internal storage.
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
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TTEncrypt {

	/**
	 * 암호화키 초기화
     * @param context
	 */
	public static void init(Context context)
	{
		deleteKeyFile(context);
	}

    /**
     * 암호화키 삭제
     * @param kContext
     */
    private static void deleteKeyFile(Context kContext)
    {
            // Paths are built under the internal files directory; a missing path is skipped and
            // the result of delete is ignored.
            String BASE_PATH = kContext.getFilesDir().getAbsolutePath() + File.separator;
            File app_key = new File( BASE_PATH + "");
            if ( app_key.exists() ) {
                app_key.delete();
            }

            File url_key = new File( BASE_PATH + "" );
            if ( url_key.exists() ) {
                url_key.delete();
            }

    }


    /**
     * 암호화 키 가져오기
     * @param filename
     * @return
     */
    public static byte[] readAssetFileAsBytes(Context context, String filename) {
        byte[] bytes = null;
        try (InputStream is = context.getAssets().open(filename)) {
            // available() is taken as the whole asset size and one read fills the buffer. On
            // IOException the method returns null, and SecretKeySpec then throws on that null key.
            int size = is.available();
            bytes = new byte[size];
            is.read(bytes);
        } catch (IOException e) {e.printStackTrace();}

        return bytes;
    }


	/**
	 * 입력된 문자열을 AES 알고리즘으로 암호화
	 * 
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public static String Encrypt(Context mContext, String input) throws Exception
	{
        byte[] key = readAssetFileAsBytes(mContext, "");
        byte[] iv = readAssetFileAsBytes(mContext, "");

		// AES needs a 16, 24 or 32-byte key and CBC a 16-byte IV; other lengths make init throw.
		SecretKeySpec keySpec = new SecretKeySpec( key, "AES" );

		Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS7Padding" );
		cipher.init( Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec( iv ) );

		byte[] result = cipher.doFinal( input.getBytes("UTF-8") );

        // Base64.DEFAULT breaks lines every 76 characters, and those breaks are removed to give
        // one line. URL encoding then turns '+', '/' and '=' into percent escapes so the text
        // survives in a query string.
        return URLEncoder.encode( Base64.encodeToString( result, Base64.DEFAULT).replace("\n","").trim() , "UTF-8" );

	}

	/**
	 * 입력된 문자열을 AES 알고리즘으로 복호화
	 * 
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public static String Decrypt(Context mContext, String input) throws Exception
	{

        // URLDecoder also turns '+' into a space, so this path expects the percent-escaped output
        // of Encrypt rather than raw Base64.
        String inputVal = URLDecoder.decode( input, "UTF-8");

        byte[] key = readAssetFileAsBytes(mContext, "");
        byte[] iv = readAssetFileAsBytes(mContext, "");

		SecretKeySpec keySpec = new SecretKeySpec( key, "AES" );

		Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS7Padding" );
		cipher.init( Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec( iv ) );

		byte[] result = Base64.decode( inputVal.getBytes(), Base64.DEFAULT );
		byte[] decrypted = cipher.doFinal( result );

		return new String( decrypted , "UTF-8" );
	}

    public static String Decrypt2(Context mContext, String input) throws Exception
    {

        // Restores plus signs that became spaces when the text passed through query decoding, so
        // "ab c=" becomes "ab+c=". No URL decoding happens here, so the input must not contain
        // percent escapes.
        String inputVal = input.replace(" ", "+");

        byte[] key = readAssetFileAsBytes(mContext, "");
        byte[] iv = readAssetFileAsBytes(mContext, "");

        SecretKeySpec keySpec = new SecretKeySpec( key, "AES" );

        Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS7Padding" );
        cipher.init( Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec( iv ) );

        byte[] result = Base64.decode( inputVal.getBytes(), Base64.DEFAULT );
        byte[] decrypted = cipher.doFinal( result );

        return new String( decrypted , "UTF-8" );
    }

	private static byte[] getFileBytes(File file)
	{
        // The buffer is sized from the file length and filled by one read; on an exception it is
        // returned as far as it was filled.
        byte[] buffer = new byte[(int) file.length()];
        try
        {
            FileInputStream ios = new FileInputStream(file);
            ios.read(buffer);
            ios.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

		return buffer;
	}

	/**
	 * 에셋내 모든 파일(폴더포함)을 내부공간으로 복사
	 * @param context
	 * @param strPath
	 */
	private static void copyAssetAll(Context context, String strPath)
	{
		AssetManager assetManager = context.getApplicationContext().getAssets();

		try {
			// list returns an empty array for a plain file, so an empty result is copied as a
			// file. Otherwise the matching folder is made and each child is handled recursively,
			// so every folder exists before its files are copied.
			String[] arrChields = assetManager.list(strPath);
			if(arrChields.length == 0) {
				copyFile(context, strPath);
			}else {
				String strInternalPath = context.getFilesDir().getAbsolutePath() + File.separator + strPath;
				File tmpFolder = new File(strInternalPath);
				if (! tmpFolder.exists() ) {
					tmpFolder.mkdir();
				}

				for (String sChild : arrChields) {
					copyAssetAll(context, strPath + File.separator + sChild);
				}
			}
		} catch (IOException e) {e.printStackTrace();}
	}

	private static void copyFile(Context context, String strFileName)
	{
		AssetManager assetManager = context.getAssets();

		try {
			// The target mirrors the asset path under the internal files directory, and
			// copyAssetAll has already created its parent folder.
			String strInternalPath = context.getFilesDir().getAbsolutePath() + File.separator + strFileName;
			InputStream in = assetManager.open(strFileName);
			OutputStream out = new FileOutputStream(strInternalPath);
			byte[] buffer = new byte[1024];
			int read;
			while((read = in.read(buffer)) != -1){
				out.write(buffer,0,read);
			}
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {e.printStackTrace();}
	}


	public static String ybmWebEncode(String str) throws Exception {
		// Null and empty input both give null.
		if (str == null) {
			return null;
		}
		if (str.equals("")) {
			return null;
		}

		Valuable valuable = new Valuable();
		StringBuffer stringBuffer = new StringBuffer();
		int keyIndex = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each character is XORed with the key character at keyIndex, which wraps to 0 at the
			// key's end. With key "abc", positions 0 to 4 use key indexes 0, 1, 2, 0, 1.
			int xor = ((int) str.charAt(i))
					^ ((int) valuable.getPROGUARD().charAt(keyIndex));
			stringBuffer.append(String.format("", xor));
			keyIndex++;
			if (keyIndex >= valuable.getPROGUARD().length()) {
				keyIndex = 0;
			}
		}
		// Odd-length input gets one trailing space before Base64; the decoder trims tokens, so
		// that space never reaches the key stream.
		if(str.length() % 2 == 1) {
			stringBuffer.append(" ");
		}
		byte[] encode = encodeBase64(stringBuffer.toString().getBytes("utf-8"));
		return new String(encode);
	}

	private static byte[] encodeBase64(byte[] bytes) throws Exception {
		// Loads the Commons Codec Base64 class by reflection and calls its static encodeBase64.
		// The target passed to invoke is ignored for a static method, and a missing library throws
		// ClassNotFoundException.
		Class clazz = Class.forName("org.apache.commons.codec.binary.Base64");
		return (byte[]) clazz.getMethod("encodeBase64", new Class[] { byte[].class }).invoke(clazz,
				new Object[] { bytes });
	}

	public static String ybmWebDecode(String str) throws Exception {
		if (str == null) {
			return null;
		}
		if (str.equals("")) {
			return null;
		}
		Valuable valuable = new Valuable();
		StringBuffer stringBuffer = new StringBuffer();

		// Decoding uses Android's Base64 rather than the reflective helper used for encoding.
		byte[] decode = Base64.decode(str.getBytes(), Base64.DEFAULT);

		String value = new String(decode, "utf8");
		String[] valueArray = value.split("");
		int keyIndex = 0;
		for (int i = 0; i < valueArray.length; i++) {
			if (valueArray[i] != null) {
				// Tokens are trimmed and empty ones skipped, so padding spaces do not advance
				// keyIndex.
				valueArray[i] = valueArray[i].trim();

				if(valueArray[i].length() < 1) {continue;}

				// Integer.decode accepts decimal, hex and octal forms, and a non-numeric token
				// throws NumberFormatException. XOR with the same key position reverses the
				// encoder, since (c ^ k) ^ k = c.
				int ycha = Integer.decode(valueArray[i]) ^ ((int)(valuable.getPROGUARD().charAt(keyIndex)));
				stringBuffer.append((char) ycha);
				keyIndex++;
				if (keyIndex >= valuable.getPROGUARD().length()) {
					keyIndex = 0;
				}
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Counterpart of encodeBase64 that calls the Commons Codec decodeBase64 by reflection.
	 */
	private static byte[] decodeBase64(byte[] bytes) throws Exception {
		Class clazz = Class.forName("org.apache.commons.codec.binary.Base64");
		return (byte[]) clazz.getMethod("decodeBase64", new Class[] { byte[].class }).invoke(clazz,
				new Object[] { bytes });
	}
}
