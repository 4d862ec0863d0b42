/*
 * Holds a 32-char array and a short length, which starts at zero.
 */
package com.calvaria.sisa.com.util;

class TextBuffer
{
	char[] chars = new char[32];
	public short length;
}
