/*
 * Keeps each option's current string value in insertion order, together with the component that
 * edits it, if there is one. A component must be registered with addNamedComponent before
 * setOption can reach it. setOption writes the value into a text component, or selects the
 * matching ChoiceItem in a combo box. getOptions reads the components back, so edits made on
 * screen win over stored values. All three methods synchronize on the panel, so the two maps never
 * change under a reader.
 */
package com.evrinex.ui;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

// ----------------------------------------------------------------------------
// A panel that keeps an action's named options, each with the component
// (if any) that edits it.
// ----------------------------------------------------------------------------
public class Panel extends JPanel
{
	/**
	 * getOptions returns the options in the order they were first set. Setting a name again keeps
	 * its first position.
	 */
	private final Map<String,String> values = new LinkedHashMap<String,String> ();
	private final Map<String,JComponent> components = new HashMap<String,JComponent> ();

// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public synchronized void addNamedComponent ( String name, String value, JComponent component )
	{
		// With a null component the option holds a value only, and getOptions returns it
		// unchanged.
		if ( component != null )	{ components.put ( name, component ); }
		setOption ( name, value );
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public synchronized void setOption ( String name, String value )
	{
		values.put ( name, value );
		JComponent component = components.get ( name );
		if ( component instanceof JTextComponent )
			{ ((JTextComponent)component).setText ( value ); }
		else if ( component instanceof JComboBox )
		{
			JComboBox<?> combo = (JComboBox<?>)component;
			// Every matching item is selected in turn, so the last match wins. With no match the
			// old selection stays, and getOptions then reports that old selection rather than the
			// value just set.
			for ( int i = 0; i < combo.getItemCount (); i++ )
			{
				Object item = combo.getItemAt ( i );
				if ( item instanceof ChoiceItem && ((ChoiceItem)item).getValue ().equals ( value ) )
					{ combo.setSelectedIndex ( i ); }
			}
		}
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public synchronized Map<String,Object> getOptions ()
	{
		Map<String,Object> options = new LinkedHashMap<String,Object> ();
		for ( Map.Entry<String,String> entry : values.entrySet () )
		{
			Object value = entry.getValue ();
			JComponent component = components.get ( entry.getKey () );
			// The text on screen replaces the stored value. For example, a field edited from "25"
			// to "3025" yields "3025".
			if ( component instanceof JTextComponent )
				{ value = ((JTextComponent)component).getText (); }
			else if ( component instanceof JComboBox )
			{
				Object item = ((JComboBox<?>)component).getSelectedItem ();
				// When the selection is not a ChoiceItem, which includes having nothing selected
				// (null), the option's value becomes null.
				value = item instanceof ChoiceItem ? ((ChoiceItem)item).getValue () : null;
			}
			options.put ( entry.getKey (), value );
		}
		return ( options );
	}
}
