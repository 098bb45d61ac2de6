/*
 * Base class for actions that are built from an XML element. It keeps the element's attributes as
 * config and its options in order, and reads the action's name from the "name" attribute. Each
 * getPanel call builds a new Panel with one labelled text field per option. Each field is
 * registered under the option's name, so it starts out holding the option's value, and
 * Panel.getOptions later reads back whatever text the field then holds.
 */
package com.evrinex.actions;

import com.evrinex.ui.Panel;

import java.awt.GridLayout;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// ----------------------------------------------------------------------------
// An action described by an <action> element: config holds its attributes,
// options its <option name=".." value=".."/> children in order.
// ----------------------------------------------------------------------------
public abstract class XMLAction extends Action
{
	private final Map<String,String> config;
	private final String sectionID;
	private final Map<String,String> options;

	/**
	 * Main.loadActions finds this constructor by reflection with exactly these parameter types
	 * (String, Map, XMLNode, Class[], Class[], String, Map). A subclass needs a public constructor
	 * with the same list, or loading throws NoSuchMethodException.
	 */
	public XMLAction ( String className,
						Map<String,String> config,
						XMLNode node,
						Class[] input,
						Class[] output,
						String sectionID,
						Map<String,String> options )
	{
		super ( className, input, output );
		this.config = config;
		this.sectionID = sectionID;
		this.options = options;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public String getName ()		{ return ( config.get ( "name" ) ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public String getSectionID ()		{ return ( sectionID ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public JPanel getPanel ()
	{
		Panel panel = new Panel ();
		// Zero rows with two columns lets the grid grow one row per option, with the label on the
		// left and its field on the right.
		panel.setLayout ( new GridLayout ( 0, 2 ) );
		for ( Map.Entry<String,String> option : options.entrySet () )
		{
			JTextField field = new JTextField ( 16 );
			panel.add ( new JLabel ( option.getKey () + ":" ) );
			panel.add ( field );
			// The field is added before it is registered, so setOption can put the option's value
			// into it at once.
			panel.addNamedComponent ( option.getKey (), option.getValue (), field );
		}
		return ( panel );
	}
}
