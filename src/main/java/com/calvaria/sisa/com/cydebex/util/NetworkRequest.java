/*
 * Collects form-style parameters through addParam or addEncryptedParam and writes them as the
 * request body, then returns the reply as text or a stream; it can also read a local file the same
 * way. Parameters build up in one StringBuffer as key=value pairs, with values passed through
 * CryptoUtil.encryptAes while a Context is held. Reply text is appended to the shared response
 * buffer, which only the constructor and the two local-file readers reset. A second network call
 * on the same instance therefore returns the earlier text followed by the new text. Failures are
 * caught as Throwable and printed, and each method then returns null, false, or the text gathered
 * so far.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;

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

import com.milenix.library.Logger;
import milenix.ybmenc.CryptoUtil;

public class NetworkRequest {
    /**
     * While non-null, values given to addParam are encrypted; addEncryptedParam with flag false
     * clears it for the rest of the instance's life.
     */
    private Context context = null;
    /**
     * Null until the first add call; the send methods test it, so a request with no parameters
     * sends an empty body.
     */
    private StringBuffer params = null;
    private HttpURLConnection connection = null;
    private HttpsURLConnection secureConnection;
    private int retryCount = 0;
    /**
     * After a failure, retryCount is incremented and compared with this limit; a retry is made
     * only while it stays below the limit.
     */
    final int initialRetries = 0;
    StringBuffer response = new StringBuffer();

    /**
     * Leaves context null, so parameters are sent unencrypted.
     */
    public NetworkRequest() {}

    public NetworkRequest(Context context) {
        this.context = context;
        params = null;
        connection = null;
        retryCount = 0;
        response = new StringBuffer();
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public String buildUrl(String url) {
        return url + "?" + (params != null ? params.toString() : "");
    }

    /**
     * Writes params as an EUC-KR body and returns the live response stream. The connection stays
     * open in connection so that disconnect can close it once the caller has read the stream.
     */
    public InputStream getStream(String url) {
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection)u.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("GET");

            PrintWriter pw = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "EUC-KR"));
            if (params != null) {
                Logger.debug("esls_url", u + "?" + params.toString());
                pw.write(params.toString());
            }
            pw.flush();
            return connection.getInputStream();
        } catch (Throwable e) {
            e.printStackTrace();
            dropConnection();
            retryCount++;
            if (retryCount < initialRetries) {
                return getStream(url);
            }
        }
        return null;
    }

    /**
     * Writes params in the platform default charset and reads the reply as EUC-KR. The reply comes
     * back with each line trimmed and joined without line breaks, so "  <a>" and "b " become
     * "<a>b".
     */
    public String postText(String url) {
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection)u.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            PrintWriter sm = new PrintWriter(new OutputStreamWriter(connection.getOutputStream()));
            if (params != null) {
                Logger.debug("esls_url", u + "?" + params.toString());
                sm.write(params.toString());
            }
            sm.flush();

            String decoded = "";
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "EUC-KR"));
            String line;
            while ((line = buffReader.readLine()) != null) {
                response.append(decoded + line.trim());
            }
            buffReader.close();
            connection.disconnect();
        } catch (Throwable e) {
            e.printStackTrace();
            dropConnection();
            retryCount++;
            if (retryCount < initialRetries) {
                return postText(url);
            }
        }
        // On failure this still returns whatever text response already held, rather than null.
        return response.toString();
    }

    /**
     * Writes params as UTF-8 and allows 20000 ms to connect. It reads the body from the success
     * stream or the error stream depending on the status, then re-encodes the collected text in
     * the platform default charset as an in-memory stream, so the caller receives the reply even
     * for a non-200 status.
     */
    public InputStream postStream(String url) {
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection)u.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            if (params != null) {
                Logger.debug("esls_url", u + "?" + params.toString());
                writer.write(params.toString());
            }
            writer.flush();
            // Only 200 counts as success; any other status, including other 2xx codes, takes the
            // error branch.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String decoded = "";

                BufferedReader bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = bufReader.readLine()) != null) {
                    response.append(decoded + line.trim());
                }
                bufReader.close();
            } else {
                // An error status has its body in the error stream; a status such as 204 has none.
                InputStream errorStream = connection.getErrorStream();
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : connection.getInputStream()));
                String line;
                while ((line = bufReader.readLine()) != null) {
                    response.append(line.trim());
                }
                bufReader.close();
            }

            return new ByteArrayInputStream((new String(response.toString())).getBytes());

        } catch (Throwable e) {
            e.printStackTrace();
            dropConnection();
            retryCount++;
            if (retryCount < initialRetries) {
                return postStream(url);
            }
        }
        return null;
    }

    /**
     * Same flow as postText, except the body is written and the reply read as UTF-8.
     */
    public String postUtf8Text(String url) {
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection)u.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            PrintWriter sm = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            if (params != null) {
                Logger.debug("esls_url", u + "?" + params.toString());
                Logger.info("casper",u + "?" + params.toString());
                sm.write(params.toString());
            }
            sm.flush();

            String decoded = "";
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = buffReader.readLine()) != null) {
                response.append(decoded + line.trim());
            }
            buffReader.close();
            connection.disconnect();
        } catch (Throwable e) {
            e.printStackTrace();
            dropConnection();
            retryCount++;
            if (retryCount < initialRetries) {
                return postUtf8Text(url);
            }
        }
        return response.toString();
    }

    /**
     * Uses a local connection, so disconnect and dropConnection never reach it. The reply stream
     * goes to CommonUtil.saveStreamToFile under the name "vod_xml_data.xml" in destPath, and that
     * call's result is returned.
     */
    public boolean downloadVodXml(String url, String destPath) {
        try {
            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection)u.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            PrintWriter sm = new PrintWriter(new OutputStreamWriter(connection.getOutputStream()));
            if (params != null) {
                Logger.debug("esls_url", u + "?" + params.toString());
                sm.write(params.toString());
            }
            sm.flush();
            return CommonUtil.saveStreamToFile(connection.getInputStream(), "vod_xml_data.xml", destPath);
        } catch (Throwable e) {
            e.printStackTrace();
            connection = null;
            retryCount++;
            if (retryCount < initialRetries) {
                return downloadVodXml(url, destPath);
            }
        }
        return false;
    }

    /**
     * Resets response first, so earlier replies are not included. It then reads the file in the
     * default charset, trims and joins the lines, and returns the text as EUC-KR bytes; a missing
     * file ends in null.
     */
    public InputStream readLocalFile(String filePath) {
        response = new StringBuffer();

        try {
            File file = new File(filePath);
            FileInputStream stream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line.trim());
            }
            reader.close();
            return new ByteArrayInputStream(response.toString().getBytes("EUC-KR"));
        } catch (Throwable e) {
            e.printStackTrace();
            retryCount++;
            if (retryCount < 0) {
                return readLocalFile(filePath);
            }
        }
        return null;
    }

    /**
     * Same as readLocalFile, except the returned bytes are UTF-8.
     */
    public InputStream readLocalFileUtf8(String filePath) {
        response = new StringBuffer();

        try {
            File file = new File(filePath);
            FileInputStream stream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line.trim());
            }
            reader.close();
            return new ByteArrayInputStream(response.toString().getBytes("UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            retryCount++;
            if (retryCount < initialRetries) {
                return readLocalFileUtf8(filePath);
            }
        }
        return null;
    }

    /**
     * A plain GET that writes no body, so params are not sent; the reply is read as UTF-8 and
     * appended to response.
     */
    public String getText(String url) {
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setDefaultUseCaches(false);
            connection.setRequestMethod("GET");

            String decoded = "";
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = buffReader.readLine()) != null) {
                response.append(decoded + line.trim());
            }
            buffReader.close();
            connection.disconnect();
        } catch (Throwable e) {
            e.printStackTrace();
            dropConnection();
            retryCount++;
            if (retryCount < initialRetries) {
                return getText(url);
            }
        }
        return response.toString();
    }

    /**
     * The cast throws ClassCastException for a non-https URL, and the catch turns that into a null
     * return. On success the stream is returned with secureConnection still open, and disconnect
     * does not close it because it only touches connection.
     */
    public InputStream getSecureStream(String url) {
        try {
            URL u = new URL(url);
            secureConnection = (HttpsURLConnection)u.openConnection();
            secureConnection.setDefaultUseCaches(false);
            secureConnection.setDoOutput(true);
            secureConnection.setRequestMethod("GET");
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(secureConnection.getOutputStream(), "UTF-8"));
            if (params != null) {
                Logger.debug("esls_url", u + "?" + params.toString());
                pw.write(params.toString());
            }
            pw.flush();
            return secureConnection.getInputStream();
        } catch (Throwable e) {
            e.printStackTrace();
            if (secureConnection != null) {
                secureConnection.disconnect();
            }
            secureConnection = null;
            retryCount++;
            if (retryCount < initialRetries) {
                return getSecureStream(url);
            }
        }
        return null;
    }

    // A failed request's connection is disconnected before a retry opens a new one.
    private void dropConnection() {
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
    }

    /**
     * Appends key=value& with the value encrypted while a context is held. If encryption throws,
     * the exception is printed and nothing is appended for this pair.
     */
    public void addParam(String key, String value) {
        try {
            if (params == null) {
                params = new StringBuffer();
            }
            params.append(key + "=" + (context != null ? CryptoUtil.encryptAes(context, value) : value) + "&");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "encrypt" 키의 값은 암호화하지 않고 그대로 붙인다.
     */
    public void addEncryptedParam(String name, String value, boolean flag) {
        // With flag false the stored context is cleared, which also turns off encryption for every
        // later add call on this instance. Unlike addParam, no "&" follows the pair, and
        // exceptions are swallowed without output.
        try {
            if (!flag) {
                context = null;
            }
            if (params == null) {
                params = new StringBuffer();
            }
            if(name.equals("encrypt")) {
                params.append(name + "=" + value);
            } else {
                params.append(name + "=" + (context != null ? CryptoUtil.encryptAes(context, value) : value));
            }
        } catch(Exception e) {
        }
    }
}
