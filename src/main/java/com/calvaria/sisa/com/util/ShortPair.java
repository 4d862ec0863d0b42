/*
 * Mutable holder for two public short values, both zero until assigned.
 */
package com.calvaria.sisa.com.util;

class ShortPair
{
	public short first;
	public short second;
}
