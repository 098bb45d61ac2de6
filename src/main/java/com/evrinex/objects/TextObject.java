/*
 * Carries lines of text: Main fills it from standard input, one element per line, and prints each
 * element of a result on its own line.
 */
package com.evrinex.objects;

public class TextObject implements IOObject
{
	private final String[] text;

	public TextObject ( String[] text )		{ this.text = text; }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public String[] getText ()		{ return ( text ); }
}
