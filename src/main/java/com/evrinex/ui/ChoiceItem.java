/*
 * Pairs the text a combo box shows with the value Panel stores. The combo displays toString, so
 * the label appears on screen, while Panel.setOption selects an item and getOptions reads one by
 * getValue.
 */
package com.evrinex.ui;

// ----------------------------------------------------------------------------
// One choice of a combo box: it shows its label and stands for its value.
// ----------------------------------------------------------------------------
public class ChoiceItem
{
	private final String label;
	private final String value;

	public ChoiceItem ( String label, String value )
	{
		this.label = label;
		this.value = value;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public String getValue ()		{ return ( value ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	@Override public String toString ()		{ return ( label ); }
}
