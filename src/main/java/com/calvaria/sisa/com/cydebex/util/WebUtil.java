/*
 * Builds a key=value&... parameter string, sends it as the body of an HTTP or HTTPS request, and
 * returns the reply as a stream, a string or a saved file; it also loads local files. Callers add
 * pairs with setFactor, close the string with setFactor_End, then call one request method; sb
 * carries those parameters into every request. Text replies collect in sBuffer, which the network
 * methods never clear, so a second call on the same instance returns both replies joined. Each
 * method catches all failures and returns null, false or the text read so far.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;

import com.milenix.library.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import milenix.ybmenc.TTEncrypt;

public class WebUtil {
	/**
	 * Upper bound for atempt; at 0 no retry branch runs, because atempt is at least 1 after a
	 * failure.
	 */
	final int MAX_ATEMPT = 	0;
	
	/**
	 * When non-null, parameter values are passed through TTEncrypt.Encrypt; setFactor_End can set
	 * it back to null.
	 */
	private Context context = null;
	private StringBuffer sb = null;
	private HttpURLConnection urlConn = null;
	private HttpsURLConnection urlsConn;
	/**
	 * Shared output buffer for replies and file contents; only the two file readers and the
	 * constructors replace it.
	 */
	StringBuffer sBuffer ;
	private int atempt = 0;
	public WebUtil(){
		sb = null;
		urlConn = null;
		atempt = 0;
		sBuffer = new StringBuffer();
	}
	
	public WebUtil(Context _c){
		context = _c;
		sb = null;
		urlConn = null;
		atempt = 0;
		sBuffer = new StringBuffer();
	}
	
	/**
	 * Appends "key=value&", with the value passed through TTEncrypt.Encrypt only while a context
	 * is held; any exception is printed and the pair is dropped.
	 */
	public void setFactor(String _key, String _value) {
		try {
			if(sb == null) sb = new StringBuffer();
			String factor = _key + "=" ;

			factor += context != null ? TTEncrypt.Encrypt(context, _value) : _value ;
			factor += "&";
			sb.append(factor);			
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
	
	/**
	 * Appends the last pair without a trailing "&", so it must be called after every setFactor
	 * call. With encrypt false it clears context for good, so later setFactor calls on this
	 * instance send raw values. A key of "encrypt" always keeps its raw value.
	 */
	public void setFactor_End(String _key, String _value, boolean encrypt) {
		try {
			if( ! encrypt ) context = null;
			if( sb == null ) sb = new StringBuffer();
			if( _key.equals("encrypt") ) {
				String factor = _key + "=" + _value;
				sb.append(factor);
			} else {
				String factor = _key + "=" + (context != null ? TTEncrypt.Encrypt(context, _value) : _value);
				sb.append(factor);
			}	
		} catch (Exception _e) {
		}
	}
	
	public String getFactor(String _url){
		return _url + "?" + sb.toString();
	}
	
	/**
	 * Reads the file line by line and trims each line, joining them with no separator, so "  <a>\n
	 * <b>" becomes "<a><b>". The text is re-encoded as EUC-KR bytes in memory. Returns null if the
	 * file cannot be opened or read.
	 */
	public InputStream getStreamFileE(String _fileName){
		InputStream is = null;
		sBuffer = new StringBuffer();
		
		try {
			File f = new File(_fileName);
			FileInputStream fis = new FileInputStream(f);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));	
			
			for (String line; (line = br.readLine()) != null; ) {
				sBuffer.append(line.trim());
			}
			
			br.close();
			
			is = new ByteArrayInputStream(sBuffer.toString().getBytes("EUC-KR"));
		} catch (Throwable _t) {
			_t.printStackTrace();
			
			atempt++;
			if(atempt < MAX_ATEMPT){
				is = getStreamFileE(_fileName);
			}
		}
		
		return is;
	}
	
	/**
	 * Same as getStreamFileE but the joined text is re-encoded as UTF-8.
	 */
	public InputStream getStreamFileU(String _fileName){
		InputStream is = null;
		sBuffer = new StringBuffer();
		
		try {
			File f = new File(_fileName);
			FileInputStream fis = new FileInputStream(f);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));	
			
			for (String line; (line = br.readLine()) != null; ) {
				sBuffer.append(line.trim());
			}
			
			br.close();
			
			is = new ByteArrayInputStream(sBuffer.toString().getBytes("UTF-8")); 
		} catch (Throwable _t) {
			_t.printStackTrace();
			
			atempt++;
			if(atempt < MAX_ATEMPT){
				is = getStreamFileU(_fileName);
			}
		}
		
		return is;
	}
	
	/**
	 * Writes sb as an EUC-KR request body and returns the live response stream; urlConn stays open
	 * for the caller to close with disconnect.
	 */
	public InputStream getStream(String _url){
		InputStream is = null;
		try {
			URL url = new URL(_url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDefaultUseCaches(false);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("GET");

			 // Opening the output stream sends the request headers, so every setRequestMethod and
			 // flag call must come before this line.
			 PrintWriter oStream = new PrintWriter(new OutputStreamWriter(urlConn.getOutputStream(), "EUC-KR"));  
			 
			 if (sb != null) {				 
				Logger.debug("esls_url", url+"?"+sb.toString());	
 				oStream.write(sb.toString());  
			 }
			 
			 oStream.flush();
			
			is = urlConn.getInputStream();
		} catch (Throwable _t) {
			_t.printStackTrace();
			
			if(urlConn != null) urlConn.disconnect();
			urlConn = null;
			
			atempt++;
			if(atempt < MAX_ATEMPT){
				is = getStream(_url);
			}
		}
		
		return is;
	}
	
	/**
	 * Sends sb as a UTF-8 POST body with a 20-second connect timeout and reads the whole reply
	 * into sBuffer. On a non-200 status it reads the error stream, falling back to the normal
	 * stream when there is none. Both paths return an in-memory stream encoded with the platform
	 * default charset.
	 */
	public InputStream getStreamDataI(String _url){
		InputStream is = null;
		try {
			URL url = new URL(_url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDefaultUseCaches(false);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setConnectTimeout(20000);
			 PrintWriter oStream = new PrintWriter(new OutputStreamWriter(urlConn.getOutputStream(), "UTF-8"));
			
			 if (sb != null) {
				Logger.debug("esls_url", url+"?"+sb.toString());
 				oStream.write(sb.toString());  
			 }
			 
			 oStream.flush();
			
			// getResponseCode makes the request complete before any reply is read.
			if(urlConn.getResponseCode() != 200){
				InputStream errorStream = urlConn.getErrorStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : urlConn.getInputStream()));
				for (String line; (line = br.readLine()) != null; ) {
					sBuffer.append("" + line.trim());
				}
				br.close();
				is = new ByteArrayInputStream(new String(sBuffer.toString()).getBytes()); 
			}
			else{
				BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));	
				for (String line; (line = br.readLine()) != null; ) {
					sBuffer.append("" + line.trim());
				}
				br.close();
				is = new ByteArrayInputStream(new String(sBuffer.toString()).getBytes());
			}
		} catch (Throwable _t) {
			_t.printStackTrace();
			
			if(urlConn != null) urlConn.disconnect();
			urlConn = null;
			
			atempt++;
			if(atempt < MAX_ATEMPT){
				is = getStreamDataI(_url);
			}
		}
		
		return is;
	}

	/**
	 * Posts sb with default encoding and hands the reply stream to YBMUtil.convertStreamToFile
	 * under the name "vod_xml_data.xml" with the directory-like argument in. The result is
	 * whatever that call returns, or false on any failure. It uses a local connection, so
	 * disconnect does not affect it.
	 */
	public boolean getStreamDataVOD(String _url, String in){
		boolean success = false;

		try {
			URL url = new URL(_url);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.setDefaultUseCaches(false);
			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setConnectTimeout(20000);
			PrintWriter oStream = new PrintWriter(new OutputStreamWriter(uc.getOutputStream()));

			if (sb != null) {
				Logger.debug("esls_url", url + "?" + sb.toString());
				oStream.write(sb.toString());
			}

			oStream.flush();

			success = YBMUtil.convertStreamToFile(uc.getInputStream(), "vod_xml_data.xml", in);
		} catch (Throwable _t) {
			_t.printStackTrace();

			urlConn = null;

			atempt++;
			if (atempt < MAX_ATEMPT) {
				success = getStreamDataVOD(_url, in);
			}
		}

		return success;
	}

	/**
	 * Posts sb and returns the reply read as EUC-KR, trimmed and joined line by line, after
	 * closing the connection. On failure it returns whatever sBuffer already held.
	 */
	public String getStreamData(String _url){
		
		try {
			URL url = new URL(_url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDefaultUseCaches(false);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			PrintWriter oStream = new PrintWriter(new OutputStreamWriter(urlConn.getOutputStream()));
			 
			 if (sb != null) {
				Logger.debug("esls_url", url+"?"+sb.toString());	
 				oStream.write(sb.toString());  
			 }
			 
			 oStream.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "EUC-KR"));

			for (String line; (line = br.readLine()) != null; ) {
				sBuffer.append("" + line.trim());
			}
			
			br.close();
			urlConn.disconnect();
		} catch (Throwable _t) {
			_t.printStackTrace();
			
			if(urlConn != null) urlConn.disconnect();
			urlConn = null;
			
			atempt++;
			if(atempt < MAX_ATEMPT){
				return getStreamData(_url);
			}
		}
		
		return sBuffer.toString();
	}

	/**
	 * UTF-8 version of getStreamData; it also logs the full URL and query at info level.
	 */
	public String getStreamDataU(String _url){
		
		try {
			URL url = new URL(_url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDefaultUseCaches(false);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			PrintWriter oStream = new PrintWriter(new OutputStreamWriter(urlConn.getOutputStream(), "UTF-8"));
			 
			 if (sb != null) {
				Logger.debug("esls_url", url+"?"+sb.toString());
				Logger.info("casper", url+"?"+sb.toString());		
 				oStream.write(sb.toString());  
			 }
			 
			 oStream.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));

			for (String line; (line = br.readLine()) != null; ) {
				sBuffer.append("" + line.trim());
			}
			
			br.close();
			urlConn.disconnect();
		} catch (Throwable _t) {
			_t.printStackTrace();
			
			if(urlConn != null) urlConn.disconnect();
			urlConn = null;
			
			atempt++;
			if(atempt < MAX_ATEMPT){
				return getStreamDataU(_url);
			}
		}
		
		return sBuffer.toString();
	}

	/**
	 * Plain GET with no body and no use of sb; returns the trimmed reply text appended to sBuffer.
	 */
	public String getStreamServerTiem(String _url){
		try {
			URL url = new URL(_url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDefaultUseCaches(false);
			urlConn.setRequestMethod("GET");
			BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));

			for (String line; (line = br.readLine()) != null; ) {
				sBuffer.append("" + line.trim());
			}

			br.close();
			urlConn.disconnect();
		} catch (Throwable _t) {
			_t.printStackTrace();

			if(urlConn != null) urlConn.disconnect();
			urlConn = null;

			atempt++;
			if(atempt < MAX_ATEMPT){
				return getStreamServerTiem(_url);
			}
		}

		return sBuffer.toString();
	}
	
	public InputStream getStream_UTF(String _url) {
		InputStream is = null;
		try {
			URL url = new URL(_url);
			urlsConn = (HttpsURLConnection) url.openConnection();
			
			urlsConn.setDefaultUseCaches(false);
			urlsConn.setDoOutput(true);
			urlsConn.setRequestMethod("GET");
			
			 PrintWriter oStream = new PrintWriter(new OutputStreamWriter(urlsConn.getOutputStream(), "UTF-8"));
			 
			 if (sb != null) {
				Logger.debug("esls_url", url+"?"+sb.toString());		
				oStream.write(sb.toString());  
			 }
			 
			 oStream.flush();

			is = urlsConn.getInputStream();
		} catch (Throwable _t) {
			_t.printStackTrace();
			
			if(urlsConn != null) urlsConn.disconnect();
			urlsConn = null;
			
			atempt++;
			if(atempt < MAX_ATEMPT){
				is = getStream_UTF(_url);
			}
		}
		
		return is;
	}
	
	/**
	 * Closes only the plain HTTP connection; the HTTPS connection from getStream_UTF is not
	 * touched here.
	 */
	public void disconnect(){
		if(urlConn != null) urlConn.disconnect();
	}
}
