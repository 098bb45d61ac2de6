/*
 * Command-line entry point. The single argument "preferences" opens a Swing window. Otherwise the
 * actions are loaded from /actions.xml on the classpath. With no arguments each action is printed
 * as its section, a tab, then its name. With arguments, the action named by the first one is run.
 * Leading name=value arguments set options through that action's own panel, and the arguments
 * after them are files. With no files, the lines of standard input become the input. A result that
 * is a FilesObject or a TextObject is printed one entry per line.
 */
package com.evrinex.workflows;

import com.evrinex.actions.Action;
import com.evrinex.actions.XMLAction;
import com.evrinex.actions.XMLNode;
import com.evrinex.objects.FilesObject;
import com.evrinex.objects.IOObject;
import com.evrinex.objects.TextObject;
import com.evrinex.perforce.PerforcePreferences;
import com.evrinex.ui.Panel;
import com.evrinex.ui.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

// ----------------------------------------------------------------------------
// The start: lists the actions of actions.xml, runs one of them, or opens
// the Preferences window.
// ----------------------------------------------------------------------------
public class Main
{
	public static void main ( String[] args ) throws Exception
	{
		if ( args.length == 1 && args[0].equals ( "preferences" ) )
		{
			// The window is built later on the Swing event thread, and main returns at once.
			SwingUtilities.invokeLater ( Main::showPreferences );
			return;
		}
		List<Action> actions = loadActions ();
		if ( args.length == 0 )
		{
			for ( Action action : actions )
				{ System.out.println ( action.getSectionID () + "\t" + action.getName () ); }
			return;
		}
		Action action = null;
		for ( Action a : actions )
		{
			// There is no break, so when two actions share a name, the last one in actions.xml is
			// chosen.
			if ( a.getName ().equals ( args[0] ) )		{ action = a; }
		}
		if ( action == null )
		{
			System.err.println ( "No such action: " + args[0] );
			// System.exit ends the JVM, so the code below always has a non-null action.
			System.exit ( 1 );
		}
// ----------------------------------------------------------------------------
// options through the action's own panel, then the files or standard input
// ----------------------------------------------------------------------------
		Panel panel = (Panel)action.getPanel ();
		List<File> files = new ArrayList<File> ();
		for ( int i = 1; i < args.length; i++ )
		{
			int p = args[i].indexOf ( '=' );
			// Options are read only until the first file. After that, every argument is a file,
			// even one containing '='. p > 0 makes an argument that starts with '=' a file. Only
			// the first '=' splits: "subject=a=b" sets subject to "a=b". For "output=PDF plan.dwg
			// x=y" the option output is PDF and the files are plan.dwg and x=y.
			if ( files.isEmpty () && p > 0 )
				{ panel.setOption ( args[i].substring ( 0, p ), args[i].substring ( p + 1 ) ); }
			else
				{ files.add ( new File ( args[i] ) ); }
		}
		IOObject object;
		if ( files.isEmpty () )
		{
			BufferedReader reader = new BufferedReader ( new InputStreamReader ( System.in ) );
			// Reads until the end of the stream, with line endings dropped. Empty input gives an
			// empty array.
			object = new TextObject ( reader.lines ().toArray ( String[]::new ) );
		}
		else
			{ object = new FilesObject ( new File ( System.getProperty ( "user.dir" ) ), files.toArray ( new File[0] ) ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
		IOObject result = action.run ( panel.getOptions (), object );
		// A result of any other type, or null, prints nothing.
		if ( result instanceof FilesObject )
		{
			for ( File file : ((FilesObject)result).getFiles () )	{ System.out.println ( file.getPath () ); }
		}
		else if ( result instanceof TextObject )
		{
			for ( String line : ((TextObject)result).getText () )	{ System.out.println ( line ); }
		}
	}
// ----------------------------------------------------------------------------
// each <action class="..."> of actions.xml: an XMLAction with its attributes,
// <input class="..."/> and <option name=".." value=".."/> children
// ----------------------------------------------------------------------------
	public static List<Action> loadActions () throws Exception
	{
		List<Action> actions = new ArrayList<Action> ();
		// Only direct children of the root element are treated as actions.
		for ( XMLNode node : XMLNode.parse ( Main.class.getResourceAsStream ( "/actions.xml" ) ).getChildren () )
		{
			Map<String,String> config = node.getAttributes ();
			Class<?> type = Class.forName ( config.get ( "class" ) );
			// Classes that are not XMLActions need a public no-argument constructor and get
			// nothing from the element.
			if ( ! XMLAction.class.isAssignableFrom ( type ) )
			{
				actions.add ( (Action)type.getConstructor ().newInstance () );
				continue;
			}
			List<Class> input = new ArrayList<Class> ();
			Map<String,String> options = new LinkedHashMap<String,String> ();
			for ( XMLNode child : node.getChildren () )
			{
				Map<String,String> attributes = child.getAttributes ();
				// Children with any other element name are ignored. An option name that repeats
				// keeps its first position and takes its last value.
				if ( child.getName ().equals ( "input" ) )
					{ input.add ( Class.forName ( attributes.get ( "class" ) ) ); }
				else if ( child.getName ().equals ( "option" ) )
					{ options.put ( attributes.get ( "name" ), attributes.get ( "value" ) ); }
			}
			// Passes the class's own name, the element's attributes, the node, the input classes
			// in document order, an empty output array, and the "section" attribute, which is null
			// when the attribute is absent.
			actions.add ( (Action)type.getConstructor ( String.class, Map.class, XMLNode.class, Class[].class,
						Class[].class, String.class, Map.class ).newInstance ( type.getName (), config, node,
						input.toArray ( new Class[0] ), new Class[0], config.get ( "section" ), options ) );
		}
		return ( actions );
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	private static void showPreferences ()
	{
		JFrame frame = new JFrame ( "Preferences" );
		JTabbedPane tabs = new JTabbedPane ();
		for ( Preferences page : new Preferences[] { new PerforcePreferences () } )
			{ tabs.addTab ( page.getLabel (), page.getIcon (), page.getPanel (), page.getTooltip () ); }
		frame.add ( tabs );
		// Closing the window ends the JVM.
		frame.setDefaultCloseOperation ( JFrame.EXIT_ON_CLOSE );
		frame.pack ();
		frame.setVisible ( true );
	}
}
