/*
 * Holds a long timestamp, a 16-char array sized by capacity, and short flags.
 */
package com.calvaria.sisa.com.util;

class TimedCharBuffer
{
	public long timestamp;
	private final short capacity = 16;
	
	public char[] data = new char[capacity];
	public short flags;
	
	
}
