/*
 * Wraps two HTTP stacks. HttpURLConnection probes (a HEAD for content length, a plain request for
 * reachability) share isValidResponse, which sets timeouts and accepts only a 200 response. Apache
 * HttpClient POSTs send a fixed body and can return the response text. Each call opens its own
 * connection or client and releases it before returning, so no state is shared between calls. POST
 * failures are logged and rethrown as a generic Exception whose message carries code 14001, 14002
 * or 14003.
 */
package com.calvaria.sisa.com.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

import com.milenix.library.Logger;

/**
 * 
 * HTTP 전송 유틸 클래스이다.
 *
 */
public class HttpHelper {
	public HttpHelper() {
		Logger.info("modHTTP", "modHTTP Constructor");
	}

	/**
	 * 응답헤더를 확인한다.
	 * @param	con
	 * @return boolean
	 */
	private boolean isValidResponse(HttpURLConnection con, boolean checkContentType) {
		if(con != null) {
			// Timeouts must be set before getResponseCode opens the connection; the default
			// timeout is zero (none), so a stalled server could block indefinitely.
			configureConnection(con);
			
			try {
				if(HttpURLConnection.HTTP_OK == con.getResponseCode()) {
					if(checkContentType) {
						String contentType = con.getContentType();
						Logger.info("test", "Download Content Type : " + contentType);
						// This is an exact match, so a header such as "text/html; charset=UTF-8"
						// is not equal and is accepted.
						if(!"text/html".equals(contentType)) {
							return true;
						}
					}
					else {
						return true;
					}
				}
				
			} catch (IOException e) {
				// Any I/O failure, including a timeout, falls through to return false.
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * 
	 * @param con
	 */
	private void configureConnection(HttpURLConnection con) {
		if(con != null) {
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(10 * 1000);
			con.setUseCaches(false);
		}
	}
	
	/**
	 * 가상 URL 파일의 사이즈를 리턴한다.
	 * @param strUrl
	 * @return int
	 * @throws Exception
	 */
	public int getRemoteContentLength(String strUrl) throws Exception {
		URL url = new URL(strUrl);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// HEAD fetches headers only, so the length is read without downloading the body; true is
		// passed to reject an HTML response.
		con.setRequestMethod("HEAD");
		if(isValidResponse(con, true)) {
			int contentLength = con.getContentLength();
			// getContentLength returns -1 when the header is absent; that case and zero both fall
			// through to the exception below.
			if(contentLength > 0) {
				con.disconnect();
				return contentLength;
			}
		}
		
		con.disconnect();
		throw new Exception("Can't Connect URL");
	}
	
	/**
	 * 링크대상 URL 정상여부 확인.
	 * @param strUrl
	 * @return boolean
	 */
	public boolean isUrlReachable(String strUrl) throws Exception {
		URL url = new URL(strUrl);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// No method is set, so this is a GET; only a 200 response counts as reachable, whatever
		// its content type.
		if(isValidResponse(con, false)) {
			con.disconnect();
			return true;
		}
		else {
			con.disconnect();
			return false;
		}
	}

	/**
	 * 링크된 Callback data를 읽어 온다.
	 * 
	 * @param strUrl
	 * @return String
	 */
	public String postForString(String strUrl, String charset, boolean isReadBody) throws Exception {
		String body = "BODY INFORMATION HERE TYPED STRING";
		// getBytes() without a charset encodes with the platform default; the body is the same
		// fixed text on every call.
		byte[] byteEntity = body.getBytes();
		ByteArrayEntity byteConv = new ByteArrayEntity(byteEntity);
		
		// Each call builds a new client; the finally block shuts its connection manager down,
		// which also frees the connection when the body is not read.
		HttpClient httpCli = new DefaultHttpClient();
		BasicHttpParams myParams = new BasicHttpParams();
		HttpPost httpPost = new HttpPost(strUrl);
		httpPost.setEntity(byteConv);
		httpPost.setParams(myParams);
		Logger.info("modHTTP getHTTP_StringData()", "test URL : " + strUrl);
		
		String content = "";
		try {
			HttpEntity ent = httpCli.execute(httpPost).getEntity();
			// When isReadBody is false the response is discarded and the method returns an empty
			// string.
			if(ent != null && isReadBody) {
				content = EntityUtils.toString(ent, charset);
			}
		}
		catch(ClientProtocolException cpe) {
			// ClientProtocolException extends IOException, so it must be caught before the
			// IOException clause to keep its own code 14001.
			Logger.error("modHTTP getHTTP_StringData()", "test Client Protocol Exception occur");
			cpe.printStackTrace();
			throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14001");
		}
		catch(IOException ioe) {
			Logger.error("modHTTP getHTTP_StringData()", "test IO Exception occur");
			ioe.printStackTrace();
			throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14002");
		}
		catch(Exception e) {
			Logger.error("modHTTP getHTTP_StringData()", "test Exception occur");
			e.printStackTrace();
			throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14003");
		}
		finally {
			httpCli.getConnectionManager().shutdown();
		}
		
		return content.trim();
	}

	/**
	 * 링크된 Callback data를 읽어 온다.
	 * 
	 * @param strUrl
	 * @return String
	 */
	public String postForUtf8String(String strUrl, boolean isReadBody) throws Exception {
		return postForString(strUrl, "utf-8", isReadBody);
	}

	/**
	 * 링크된 Streaming Data를 읽어 온다.
	 * 
	 * @param strUrl
	 * @return String
	 */
	public String postForVodString(String strUrl, boolean isReadBody) throws Exception {
		// Sends the same request as postForString; it differs only in logging at debug level and
		// in decoding without an explicit charset.
		String body = "BODY INFORMATION HERE TYPED STRING";
		byte[] byteEntity = body.getBytes();
		ByteArrayEntity byteConv = new ByteArrayEntity(byteEntity);
		
		HttpClient httpCli = new DefaultHttpClient();
		BasicHttpParams myParams = new BasicHttpParams();
		HttpPost httpPost = new HttpPost(strUrl);
		httpPost.setEntity(byteConv);
		httpPost.setParams(myParams);
		Logger.debug("modHTTP getHTTP_VodStream()", "test URL : " + strUrl);
		
		String content = "";
		try {
			HttpEntity ent = httpCli.execute(httpPost).getEntity();
			if(ent != null && isReadBody) {
				// Without a charset argument, EntityUtils uses the charset named in the response's
				// Content-Type, else ISO-8859-1.
				content = EntityUtils.toString(ent);
			}
		}
		catch(ClientProtocolException cpe) {
			Logger.error("modHTTP getHTTP_VodStream()", "test Client Protocol Exception occur");
			cpe.printStackTrace();
			throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14001");
		}
		catch(IOException ioe) {
			Logger.error("modHTTP getHTTP_VodStream()", "test IO Exception occur");
			ioe.printStackTrace();
			throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14002");
		}
		catch(Exception e) {
			Logger.error("modHTTP getHTTP_VodStream()", "test Exception occur");
			e.printStackTrace();
			throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14003");
		}
		finally {
			httpCli.getConnectionManager().shutdown();
		}
		
		return content.trim();
	}

}
