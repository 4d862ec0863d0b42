/*
 * Runs a fixed binary request/reply protocol over TCP sockets, returns the payloads as bytes or
 * strings, and wraps string encryption routines from a JNI library. A download goes from
 * getBinaryData2 or getStringData to requestOnce, and an upload goes from uploadFileString to
 * uploadFile. Both connect, check the server's first status reply against responseCode, and send a
 * 432-byte little-endian header followed by an ASCII item id. They then read a 432-byte reply
 * header whose first entry size sets the payload length, read that payload, and send an ack before
 * closing. The ...Default methods fill in HOST and PORT, and the encrypt/decrypt helpers call the
 * native methods loaded in the static block.
 */
package com.calvaria.sisa.com.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.milenix.library.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class eSLSUtil {
	
	/**
	 * Expected value of the parsed style field in the server's first status reply; any other value
	 * aborts the exchange with code 12002.
	 */
	private final short responseCode ;
	/**
	 * Written at offset 6 of the ack packet that ends each exchange.
	 */
	private final short requestCode ;
	private final short magic ;
	private final short version ;       		//버전1
	private final short type ;
	/**
	 * Largest chunk requested per socket read in readAll and readFixed.
	 */
	private final int bufferSize;	   		// 버퍼사이즈 5120
	/**
	 * Length of the request header, of the ack and of the reply header read back after a request.
	 */
	private final int packetSize;       		// 헤더 패킷 크기 == 432
	private final int blockSize ;
	/**
	 * Length of the buffer built by buildRequestPacket; its offset field fills the last four
	 * bytes, 780 to 783.
	 */
	private final int requestSize ;  // request 패킷 크기
	/**
	 * Used, with PORT, only by the ...Default methods.
	 */
	public static final String HOST =  "media.server.example" ;
	public static final int PORT = 5131;   		// 접속 포트번호
	
	/**
	 * Reassigned by every decryptDes call instead of being created once per instance.
	 */
	Cipher cipher;
	
	
	/**
	 * 생성자
	 */
	public eSLSUtil() {
		responseCode = 0x7D1;
		requestCode = 0x7DB;
		magic = (short)0x1CF1;
		version = 0x01;
		type = (short)0x02;
		bufferSize = 5120;
		packetSize = 432;	
		blockSize = 24 + 240 ;
		requestSize  = 784 ;
	}
	
	/**
	 * eSLSUtil 이라는 이름의 jni라이브러리를 읽는 부분
	 */
	static {
		try {
			// A load failure is only logged, so the first Encrypt, Decrypt or Decrypt2 call is
			// where it surfaces, as an UnsatisfiedLinkError.
			System.loadLibrary("eSLSUtil");
		} catch (UnsatisfiedLinkError e) {
			// Only the socket generation calls the native methods; the HTTP generation goes on.
			Logger.error("eSLSUtil", "native library not loaded: " + e.getMessage());
		}
	}
	
	/**
	 * 기존에 있는 byte배열 뒤에 새로운 byte배열의 앞부분을 추가해주는 부분
	 * 
	 * @param data : 기존에 있는 byte배열
	 * @param newData : 추가해주려는 byte배열
	 * @param dataSize : 새로운 byte배열에서 추가할 사이즈
	 * @return 기존 byte배열과 새로운 byte배열이 합쳐진 결과의 byte[]
	 */
	private byte[] appendBytes (byte[] data, byte[] newData, int dataSize) {
		// Copies all of data and then only the first dataSize bytes of newData, so readAll can
		// pass its whole read buffer together with the count actually read; 10 existing bytes plus
		// a 300-byte read give a 310-byte array.
		byte[] returnData = new byte[data.length + dataSize];
		int returnIndex = 0;
		
		for (int i = 0; i < data.length; i++,returnIndex++) {
			returnData[returnIndex] = data[i];
		}
		for (int i = 0; i < dataSize; i++,returnIndex++) {
			returnData[returnIndex] = newData[i];
		}
		return returnData;
	}
	
	public static int getScreenWidth(Activity activity)
	{
	    // Width in pixels of the activity's default display, read into a fresh DisplayMetrics.
	    DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.widthPixels;
	}
	
	/**
	 * 실제 데이터를 읽고 결과 받는 부분
	 * 
	 * @param destItemID : 데이터 아이디
	 * @return 실제 데이터의 byte[]
	 * @throws Exception
	 */
	private byte[] requestOnce(ServerInfo server, short dataType, String destItemID) throws Exception{
		// One download attempt: every failure surfaces as an exception carrying a user-facing
		// message and error code, and the finally block closes the socket on every path.
		BinaryDataParser parser = new BinaryDataParser();
        byte[] data = null;
        Socket socket = null;
        
		try{
			InetAddress serverAddr = InetAddress.getByName(server.host);
			socket = new Socket(serverAddr, server.port); //소켓 생성. 해당 포트,아이피주소로
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());		//데이터 출력
				
			// The 10-second timeout applies to each blocking read below, so a silent server makes
			// readAll or readFixed throw instead of waiting forever.
			socket.setSoTimeout(10000); // socket time out 1/1000 sec 10초 설정
			socket.setTcpNoDelay(false);
				
			// The server speaks first, and its status reply must arrive and parse to responseCode
			// before any request is sent.
			byte[] serverStatus = readAll(socket);
					
			if(serverStatus ==  null) {
        			  Logger.info("eSLSSock getItem()","Fail to receive status data");
        			  throw new Exception("서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12001");
			} else {
				// Response Code 체크
        		parser.parse(serverStatus);
        		if( parser.style != responseCode ) {
        			Logger.info("eSLSSock getItem()","test Server is busy");
        			throw new Exception("서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12002");
        		}
			} 
		      
			try {

				// The id goes out as raw ASCII bytes after the header, and the header's size field
				// at offset 48 carries their count.
				byte[] packetBuffer = destItemID.getBytes("ASCII");
				
				int length = packetBuffer.length; 
				
				byte[] requestPacket = buildHeader( dataType, length);
				out.write(requestPacket, 0, requestPacket.length); //request 보냄
				out.flush();
				
				Logger.debug("test","test send data size : "+packetBuffer.length);
				out.write(packetBuffer, 0, packetBuffer.length); //request 보냄
				out.flush();
				
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("eSLSSock getItem()","test Server is busy");
				throw new Exception("서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12003");
			}
			
			// output : 받을 데이터 사이즈를 알려줌
			parser.parse(readFixed(socket, packetSize));
			data = readFixed(socket, (int) parser.entries[0].size);
			
			// 수신 성공 응답
			try {
				// The ack goes out only after the whole payload has been read.
				byte[] sendAck = buildAckPacket();//받기 완료 후 서버에 otuput 다시 보냄
				out.write(sendAck, 0, sendAck.length);
				out.flush();
				
		      }catch (Exception e) {
		    	e.printStackTrace();
		    	Logger.error("eSLSSock getItem()","test Server is busy");
		    	throw new Exception("데이터를 가져오는데 실패하였습니다.\nError Code : 1020");
			}

		} finally {
			if(socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return data;
	}
	
	/**
	 * request 패킷을 만드는 부분
	 * @return requestPacket의 byte[]
	 */
	
	private byte[] buildHeader( short typeVal, int length) {
		// Lays out a zeroed 432-byte header in little-endian order: magic at 0, typeVal at 4, type
		// 1 at 40, version 1 at 44 and the id length at 48. The literal 7409 is the same number as
		// the magic field 0x1CF1.
		byte[] buffer = new byte [packetSize];
		byte[] magic = shortToBytes((short) 7409);
		byte[] style = shortToBytes(typeVal);
		byte[] version = shortToBytes((short) 0x01);//version=1
		byte[] type = shortToBytes((short) 0x01);
		byte[] size = intToBytes(length);
		
		for (int i = 0; i < packetSize; i++) {
			buffer[i] = 0;
		}
		
		//IMP header 	
		for (int i = 0; i < magic.length; i++) {
			buffer[i] = magic[i];	
		}
						
		// Each field goes to a fixed offset, so the out-of-order writes at 44 and 40 do not
		// overlap.
		int magic_index = 4;
		for (int i = 0; i < style.length; i++) {
			buffer[i + magic_index] = style[i];	
		}
		
		magic_index=44;
		for (int i = 0; i < version.length; i++) {
			buffer[i + magic_index] = version[i];	
		}
		
		magic_index=40;
		for (int i = 0; i < type.length; i++) {
			buffer[i + magic_index] = type[i];	
		}
		
		magic_index=48;
		for (int i = 0; i < size.length; i++) {
			buffer[i + magic_index] = size[i];	
		}
		
		return buffer;
	}
	
	private byte[] buildPathPacket(String path, int offset) {
		// Passes a ready path with null directory and item parts, so the join in
		// buildRequestPacket does not apply on this route.
		final int OFFSET = offset;
		
		return buildRequestPacket(path, null, null, OFFSET);
	}
	
	private byte[] buildRequestPacket(String dest, String destDir, 
			String itemID, int offset) {
		byte[] bufferByte = new byte [requestSize];
		byte[] offsetBuffer ;

		for (int i = 0; i < requestSize; i++) {
			bufferByte[i] = 0;
		}
		
		// A blank dest is replaced by destDir, a backslash and itemID only when both parts are
		// non-blank; destDir "A" and itemID "b" give "A\b".
		if ((dest == null) || (dest.trim().equals(""))) {
			if (destDir != null && !destDir.trim().equals("")) {
				if (itemID != null && !itemID.trim().equals("")) {
					dest = destDir+"\\"+itemID;					
				}
			}
		}
		
		// The ASCII path fills from index 0 and the offset goes little-endian into bytes 780 to
		// 783; null is returned when dest is still empty or the ASCII encoding is unsupported.
		if (!dest.equals("")) {
			try {
				byte[] destBytes = dest.getBytes("ASCII");
				for (int i = 0; i < destBytes.length; i++) {
					bufferByte[i] = destBytes[i];	
				}
				offsetBuffer = intToBytes(offset);
				int packetIdx = 780;
				for (int i = 0; i < offsetBuffer.length; i++) {
					bufferByte[i + packetIdx] = offsetBuffer[i];	
				}
				return bufferByte;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}	
		}	
		
		return null;
		
	}
	
	private byte[] buildAckPacket() {
		
		// The ack is a zeroed packetSize buffer whose only content is requestCode 0x7DB, low byte
		// first, at offsets 6 and 7.
		byte[] buffer = new byte [packetSize];
		byte[] responseDataByte = shortToBytes(requestCode);
		
		for (int i = 0; i < packetSize; i++) {
			buffer[i] = 0;	
		}
		for (int i = 0; i < responseDataByte.length; i++) {
			buffer[i + 6] = responseDataByte[i];	
		}
		return buffer;
		
	}
	
	private byte[] buildUploadHeader( short typeVal, int length,int totalsize) {
		// Same layout as buildHeader, but with type 2 at 40. It adds 2 at 68, the file's total
		// byte count at 72 and 5*1024 at 236, which equals bufferSize.
		byte[] buffer = new byte [packetSize];
		byte[] magic = shortToBytes((short) 7409);
		byte[] style = shortToBytes(typeVal);
		byte[] version = shortToBytes((short) 0x01);//version=1
		byte[] type = shortToBytes((short) 0x02);
		byte[] size = intToBytes(length);
		
		byte[] filetype = shortToBytes((short)2);
		byte[] filesize = intToBytes(totalsize);
		byte[] buffsize = intToBytes(5*1024);
		
		for (int i = 0; i < packetSize; i++) {
			buffer[i] = 0;
		}
		
		//IMP header 	
		for (int i = 0; i < magic.length; i++) {
			buffer[i] = magic[i];	
		}
						
		int  magic_index = 4;
		for (int i = 0; i < style.length; i++) {
			buffer[i + magic_index] = style[i];	
		}
		magic_index=40;
		for (int i = 0; i < type.length; i++) {
			buffer[i + magic_index] = type[i];	
		}
		
		magic_index=44;
		for (int i = 0; i < version.length; i++) {
			buffer[i + magic_index] = version[i];	
		}
		
		magic_index=48;
		for (int i = 0; i < size.length; i++) {
			buffer[i + magic_index] = size[i];	
		}
		
		magic_index=68;
		for (int i = 0; i < filetype.length; i++) {
			buffer[i + magic_index] = filetype[i];	
		}
		
		magic_index=72;
		for (int i = 0; i < filesize.length; i++) {
			buffer[i + magic_index] = filesize[i];	
		}
		
		magic_index=236;
		for (int i = 0; i < buffsize.length; i++) {
			buffer[i + magic_index] = buffsize[i];	
		}
		
		return buffer;
	}
	
	public static void logStackTrace(Throwable ex) {
		// Logs the file, method and line of each non-native frame whose class is in the
		// com.calvaria.sisa.com package, leaving out library and framework frames.
		StackTraceElement[] stack = ex.getStackTrace();
		if (stack != null) {
			for (int i = 0, c = stack.length;  i< c; i++) {
				if (stack[i] != null && !stack[i].isNativeMethod()) {
					String className = stack[i].getClassName();
					if (className != null && className.startsWith("com.calvaria.sisa.com")) {
						if (stack[i].getMethodName() == null) {
							Logger.error(stack[i].getFileName(), "line : "+stack[i].getLineNumber());
						} else {
							Logger.error(stack[i].getFileName(), "["+stack[i].getMethodName()+"] line : "+stack[i].getLineNumber());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 서버로부터 InputStream을 받고 그 데이터를 읽는 부분
	 * 
	 * @param socket : 데이터를 받을 소켓
	 * @return 읽은 데이터의 byte[]
	 */
	private byte[] readAll(Socket socket) throws Exception{
		
		// Reads chunks of up to bufferSize until one read returns fewer than bufferSize bytes,
		// which ends the message. Reads of 5120 and then 300 bytes give 5420 bytes, and any
		// exception becomes error code 1021.
		DataInputStream in;
		byte[] totRead = new byte[0];
		byte[] proto = new byte[bufferSize];
		
		int receivedSize1;
		try {
			// input 데이터 받기 버퍼 사이즈(5K)단위로 읽어오기
			in = new DataInputStream(socket.getInputStream());
	        
	        do {
	        	
	          receivedSize1 = in.read(proto);
	          totRead = appendBytes(totRead, proto, receivedSize1);
	          
	        } while (receivedSize1 == bufferSize);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("데이터를 가져오는데 실패하였습니다.\nError Code : 1021");
		}
        
		return totRead;
	}
	
	private byte[] readFixed(Socket socket, int size) {
		
		DataInputStream in;
		// Reads exactly size bytes unless the stream ends first, in which case the shorter array
		// is returned. Each read asks for at most the remaining count, so later bytes stay in the
		// stream; for size 12000 the requests are at most 5120, 5120 and then 1760. Exceptions are
		// rethrown as an unchecked RuntimeException.
		ByteArrayOutputStream totRead = new ByteArrayOutputStream();
		byte[] proto = new byte[bufferSize];
		
		int receivedSize1 = 0,totalRead =0, rest;
		try {
			in = new DataInputStream(socket.getInputStream());
			while (totalRead < size) {
				rest = size - totalRead;
				receivedSize1 = in.read(proto, 0, Math.min(rest, bufferSize));
				if (receivedSize1 < 0) {
					break;
				}
				totalRead = totalRead + receivedSize1;
				totRead.write(proto, 0, receivedSize1);
			}
			
			Logger.debug("test" , "test length : "+receivedSize1 + "/ size : "+size);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return totRead.toByteArray();
	}
	
	
	private byte[] uploadFile(ServerInfo server, short dataType, String destItemID, String path)  throws Exception {
		
		BinaryDataParser parser = new BinaryDataParser();
        byte[] data = null;
		InetAddress serverAddr = InetAddress.getByName(server.host);
		final Socket socket  = new Socket(serverAddr, server.port); //소켓 생성. 해당 포트,아이피주소로
		// The try begins once the socket exists, so a failed connect leaves nothing to close, and
		// every later path closes the socket in finally.
		try {
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
    
		socket.setSoTimeout(15000); // socket time out 1/1000 sec 15초 설정
		socket.setTcpNoDelay(false);
        
		byte[] serverStatus = readAll(socket);
		
		if(serverStatus ==  null) {
  			  Logger.info("eSLSSock getItem()","Fail to receive status data");
  			  throw new Exception("서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12001");
		} else {
			// Response Code 체크
      		parser.parse(serverStatus);
      		if( parser.style != responseCode ) {
      			Logger.info("eSLSSock getItem()","test Server is busy");
      			throw new Exception("서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12002");
      		}
		} 
		
		File transferFile = new File(path);
		// The file length, cast to int, sets both the header's total-size field and the in-memory
		// buffer, so the whole file is held in memory at once.
		int totalsize = (int)transferFile.length();
		try {

			byte[] packetBuffer = destItemID.getBytes("ASCII");
			
			int length = packetBuffer.length; 
			
			byte[] requestPacket = buildUploadHeader( dataType, length,totalsize);
			out.write(requestPacket, 0, requestPacket.length); //request 보냄
			out.flush();
			
			out.write(packetBuffer, 0, packetBuffer.length); //request 보냄
			out.flush();
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("eSLSSock getItem()","test Server is busy");
			throw new Exception("서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12003");
		}
		
		
		byte[] buffer = new byte[totalsize];
        
        
        BufferedInputStream bis=new BufferedInputStream(new FileInputStream(transferFile));
        
        try {
            bis.read(buffer, 0, totalsize);
        } finally {
            bis.close();
        }
        out.write(buffer,0,totalsize);
        out.flush();
        
        // As in requestOnce, the reply header gives the length of the result payload read next.
        parser.parse(readFixed(socket, packetSize));
        
		data = readFixed(socket, (int) parser.entries[0].size);

		try {
			byte[] sendAck = buildAckPacket();//받기 완료 후 서버에 otuput 다시 보냄
			out.write(sendAck, 0, sendAck.length);
			out.flush();
			
	      }catch (Exception e) {
	    	e.printStackTrace();
	    	Logger.error("eSLSSock getItem()","test Server is busy");
	    	throw new Exception("데이터를 가져오는데 실패하였습니다.\nError Code : 1020");
		}
		return data;
		} finally {
			socket.close();
		}
	}
	
	public int bytesToInt(byte[] buffer) {
		// Inverse of intToBytes: buffer[0] is the low byte, so {0x10,0x03,0,0} gives 0x310 = 784.
		int s = (buffer[3] << 24) & 0xFF000000;//  4개 버퍼의 값을 int 값으로 합치는 부분(각 바이트를 마스킹한 뒤 OR 연산으로 합침)
        s |=(buffer[2] << 16) & 0x00FF0000;//   OR연산 
        s |=(buffer[1] << 8) & 0x0000FF00;
        s |= buffer[0] & 0x000000FF;

		return s;
	}
	
	public short bytesToShort(byte[] buffer) {
		// short 2byte 
		short s = (short) ((buffer[1] << 8) & 0xFF00);  //2개 버퍼의 값을 1개 short 값으로 합치는 부분
       // Inverse of shortToBytes: buffer[0] is the low byte, so {0xD1,0x07} gives 0x7D1.
       s |=buffer[0] & 0x00FF;
       
		return s;
	}
	
	public byte[] intToBytes(int value)
	{
		// Little-endian, the order used by the header fields: 784 becomes {0x10,0x03,0x00,0x00}.
		byte[] buffer = new byte[4];

		buffer[0] = (byte)(value & 0xFF); 
        buffer[1] = (byte)((value >> 8) & 0xFF);
        buffer[2] = (byte)((value >> 16) & 0xFF);
        buffer[3] = (byte)((value >> 24) & 0xFF);

		return buffer;
	}
	
	public byte[] shortToBytes(short value)
	{
		// Low byte first: 0x7DB becomes {0xDB,0x07}.
		byte[] buffer = new byte[2];

		buffer[0] = (byte)(value & 0xFF);//해당 비트를 &연산을 통해 저장
        buffer[1] = (byte)((value >> 8) & 0xFF);
		return buffer;
	}
	
	public String decryptHex(String result) throws Exception{
		try {
			// Parses each two-character pair as one hex value, so "0A1B" becomes {10, 27}, and the
			// integer division drops an odd trailing character. The native Decrypt fills a byte
			// buffer of the same count, which is read as UTF-16LE and trimmed; any failure, bad
			// hex included, becomes code 1061.
			int[] tmpResult = new int[result.length()/2];
			for(int i = 0 ; i < tmpResult.length ; i ++ ) {
				tmpResult[i] = (int) Long.parseLong(result.substring(i*2, (i*2) +2),16);
			}
			byte[] realResult = new byte[(int) tmpResult.length];
			
			Decrypt(tmpResult.length ,tmpResult, realResult);
			String output = new String(realResult,"UTF-16LE").trim();
			
			return output;
		} catch(Exception e) {
			e.printStackTrace();
			throw new Exception("데이터 변환 오류\nError Code : 1061");
		}
	}
	
	
	public String decryptBytes(byte[] result) throws Exception {
		try {
			// Same flow as decryptHex, except that the ciphertext is already in bytes and goes to
			// the native Decrypt2.
			byte[] realResult2 = new byte[(int) result.length];
			 Decrypt2(result.length , result, realResult2);
			String output2 = new String(realResult2,"UTF-16LE").trim();
			return output2;
		} catch(Exception e) {
			e.printStackTrace();
			throw new Exception("데이터 변환 오류\nError Code : 1061");
		}
	}
	
	@SuppressLint("NewApi")
	public String decryptDes(String result) throws Exception{
		try {
			cipher = Cipher.getInstance("DES");
		} catch (NoSuchPaddingException e) {
			
		} catch (NoSuchAlgorithmException e) {
			
		}	
		
		try {

            // The input is URL-safe Base64 without line wraps, and the decrypted bytes are read as
            // UTF-8; any exception in these steps is printed and null is returned instead of
            // throwing.
            byte[] encodeByte = Base64.decode(result,Base64.URL_SAFE|Base64.NO_WRAP);

            byte[] decodeByte = cipher.doFinal(encodeByte);
            
            String output = new String(decodeByte,"UTF8");
           
            return output;
        } catch (BadPaddingException e) {
                e.printStackTrace();
        } 
        catch (Exception e) {
                e.printStackTrace();
        }
        return null;

	}

        
	public String encryptToHex(String result) throws Exception{
		// Pads with 1 to 4 spaces so the length becomes a multiple of 4, and a length already
		// divisible by 4 still gets 4. At 2 bytes per UTF-16LE char, Encrypt then receives a
		// multiple of 8 bytes; "abcde" gets 3 spaces, which gives 16 bytes and 32 hex characters.
		int aliment = 4-result.length()%4;
		try {
		for(int i = 0 ; i < aliment ; i ++ ) {
			result += " ";
		}
		byte[] tempByte = result.getBytes("UTF-16LE");
		byte[] byteResult = new byte[tempByte.length];
		Encrypt(tempByte.length,tempByte, byteResult);
		String hexReuslt = "";
		
		for(int j = 0; j < byteResult.length;j++) {
			// Prefixing "00" and keeping the last two characters zero-pads each byte, so 0x0A
			// becomes "0a" and then "0A" after toUpperCase.
			String hexString = "00" + Integer.toHexString(byteResult[j] & 0xFF);
			hexReuslt += hexString.substring(hexString.length() -2 );
		}
		return hexReuslt.toUpperCase() ;
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("데이터 변환 오류\nError Code : 1060");
		}
	}
	

	/**
	 * 실제 데이터를 가져오는 메소드.
	 * 
	 * @param destItemID : 데이터 아이디
	 * @return 실제 데이터의 byte[]
	 */
	public byte[] getBinaryData2(ServerInfo server, short dataType, String destItemID) throws Exception{
        // Repeats requestOnce while tries remain and AppState.itemLoadRunning is true. Only a null
        // result counts as a failed try, which waits server.delayMs before the next one. An
        // exception ends the loop and is rethrown, and null comes back when no try ran.
        byte[] data = null;
		int tryCount = 0;

        try {
            while(tryCount < server.retries && AppState.itemLoadRunning ){
                data = requestOnce(server, dataType, destItemID);

                if(data != null ) {
                    Logger.info("eSLSSock getBinaryData()", "test success to get data");
                    break;
                } else {
                    Logger.info("eSLSSock getBinaryData()", "test fail to get data (" +
                            ++tryCount + ")");
                    Thread.sleep(server.delayMs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

		return data;

	}

    public byte[] getBinaryDataDefault(short dataType, String destItemID) throws Exception {
        // Combines HOST and PORT with fixed values for the other two ServerInfo arguments.
        ServerInfo serverInfo = new ServerInfo(HOST,
                PORT, 5, 500);
        return getBinaryData2(serverInfo, dataType, destItemID);
    }
	
	/**
	 * 서버에서 가져온 결과를 String으로 변환해주는 함수
	 * 
	 * @param dataType : what data type
	 * @param destItemID : dest file
	 * @param encType : which encoding
	 * @return 실제 결과의 String
	 */
	public String getStringData(ServerInfo server, short dataType, String destItemID, String encType)
			throws Exception{
		// Unlike getBinaryData2, the loop ignores AppState.itemLoadRunning and never sleeps. After
		// server.retries null results, or with zero retries, it returns the empty string, and the
		// bytes are decoded with the charset named by encType.
		byte[] result;
		int tryCount = 0;
		while( tryCount < server.retries ) {
			result = requestOnce(server, dataType, destItemID);
			Logger.info("devuser", "esls" +result);
			if( result != null ) {
				return new String(result, encType);
			}
			tryCount++;
		}
		
		return "";
	}

    public String getStringDataDefault(short dataType, String destItemID) throws Exception {
        ServerInfo serverInfo = new ServerInfo(HOST,
                PORT, 5, 500);
        // Replies on this route are decoded as EUC-KR.
        return getStringData(serverInfo, dataType, destItemID, "EUC-KR");
    }
	
	/**
	 * 업로드한 결과를 보고 String으로 리턴하는 함수
	 * 
	 * @param destItemID : dest file
	 * @param filePath : uploadfile
	 * @param encType : which enc
	 * @return 실제 결과의 String
	 */
	public String uploadFileString(ServerInfo server, short dataType,String destItemID, String filePath, String encType )
			throws Exception {
		// Same retry rule as getStringData, wrapped around uploadFile, so each retry opens a new
		// connection and resends the whole file.
		byte[] result;
		int tryCount = 0;
		while( tryCount < server.retries ) {
			result = uploadFile(server, dataType, destItemID, filePath);
			if( result != null ) {
				return new String(result, encType);
			}
			tryCount++;
		}
		
		return "";
	}

    public String uploadFileStringDefault(short dataType, String destItemID, String filePath) throws Exception {
        ServerInfo serverInfo = new ServerInfo(HOST,
                PORT, 5, 500);
        return uploadFileString(serverInfo, dataType, destItemID, filePath, "EUC-KR");
    }
	
	/**
	 * 문자열을 JNI파일에서 암호화 및 복호화 하는 부분을 위한 jni function 선언 native==>C부분
	 * 문자열을 암호화 하는 부분 
	 * 
	 * @param chInput : 암호화하고 싶은 문자열을 넣음.
	 * @param chResult : 암호화된 결과를 return 받는 소스
	 * 
	 **/
	private native long Encrypt(long length, byte[] chInput, byte[] chResult);
	/**
	 * 문자열을 JNI파일에서 암호화 및 복호화 하는 부분을 위한 jni function 선언 native==>C부분
	 * 문자열을 복호화 하는 부분 
	 * 
	 * @param chInput : 복호화 하고 싶은 문자열을 넣음.
	 * @param chResult : 복호화된 결과를 return 받는 소스
	 **/
	private native long Decrypt(long length, int[] chInput, byte[] chResult);
	/**
	 * Byte-array counterpart of Decrypt, used by decryptBytes, which sizes chResult to the input
	 * length.
	 */
	private native long Decrypt2(long length, byte[] chInput, byte[] chResult);

}
