package com.evrinex.actions;

import com.evrinex.objects.IOObject;

import java.util.Map;

import javax.swing.JPanel;

// ----------------------------------------------------------------------------
// A workflow action: it takes an IOObject of one of its input classes, and
// gives one of its output classes, with the options of its panel.
// ----------------------------------------------------------------------------
public abstract class Action
{
	protected final String className;
	protected final Class[] input;
	protected final Class[] output;

	public Action ( String className, Class[] input, Class[] output )
	{
		this.className = className;
		this.input = input;
		this.output = output;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public IOObject run ( Map<String,Object> options, IOObject object )
	{
		return ( runImpl ( options, object ) );
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	protected abstract IOObject runImpl ( Map<String,Object> options, IOObject object );
	public abstract String getName ();
	public abstract String getSectionID ();
	public abstract JPanel getPanel ();
}
