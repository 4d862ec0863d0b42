package com.calvaria.sisa.com.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the 432-byte packet header eSLSUtil builds and receives: little-endian, the style (the
 * server's status code) at offset 4 and the size of the data that follows at offset 48.
 */
public class BinaryDataParser {

	public static class Entry {
		public long size;
	}

	public short style;
	public Entry[] entries = { new Entry() };

	public void parse(byte[] header) {
		ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		style = buffer.getShort(4);
		entries[0].size = buffer.getInt(48);
	}
}
