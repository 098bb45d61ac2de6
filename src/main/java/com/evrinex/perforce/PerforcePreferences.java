/*
 * Supplies the settings page for p4 connection details and keeps them where other code reads them.
 * User, client, port and the p4 executable path go in this package's user preference node; the
 * password goes only in the in-memory Session node. A static block fills empty entries from the
 * P4USER, P4PASSWD, P4CLIENT and P4PORT environment variables and from a search for the p4
 * executable, so stored values always take priority over the environment. getPanel shows one
 * labelled field per setting and writes each back when its field loses focus, which fires the
 * change events PerforcePanel listens for.
 */
package com.evrinex.perforce;

import com.evrinex.ui.Preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PerforcePreferences implements Preferences
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
{
	/**
	 * Every key shares this "p4." prefix, so AppKey is "p4.p4".
	 */
	private static String PREFS = "p4";
	public static final String UsernameKey 	= PREFS + ".username";
	public static final String PasswordKey 	= PREFS + ".password";
	public static final String ClientKey 	= PREFS + ".client";
	public static final String PortKey 		= PREFS + ".port";
	public static final String AppKey 	= PREFS + ".p4";
// the password is kept in memory for this session only, never in the preferences store
	public static final java.util.prefs.Preferences Session = new AbstractPreferences ( null, "" )
	{
		// The node is backed by a plain map, so its values vanish when the JVM exits; sync and
		// flush do nothing, and the node reports no children.
		private final Map<String,String> values = new HashMap<String,String> ();
		protected void putSpi ( String key, String value )	{ values.put ( key, value ); }
		protected String getSpi ( String key )	{ return ( values.get ( key ) ); }
		protected void removeSpi ( String key )	{ values.remove ( key ); }
		protected void removeNodeSpi ()	{}
		protected String[] keysSpi ()	{ return ( values.keySet ().toArray ( new String[0] ) ); }
		protected String[] childrenNamesSpi ()	{ return ( new String[0] ); }
		protected AbstractPreferences childSpi ( String name )	{ return ( null ); }
		protected void syncSpi ()	{}
		protected void flushSpi ()	{}
	};
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	static
	{
		// The environment is read once, when the class loads.
		String user = System.getenv ( "P4USER" );
		String password = System.getenv ( "P4PASSWD" );
		String client = System.getenv ( "P4CLIENT" );
		String port = System.getenv ( "P4PORT" );
		String app = findP4 ();
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		java.util.prefs.Preferences preferences = 
					java.util.prefs.Preferences.userNodeForPackage ( PerforcePreferences.class ); 
		if ( preferences != null )
		{
			// Each value is stored only if it is non-empty and no entry exists yet, so an edit
			// saved from the panel survives later launches with different environment values.
			if ( user != null && user.length () > 0 && 
					preferences.get ( UsernameKey, null ) == null )
					{ preferences.put ( UsernameKey, user ); }
			// Because Session starts empty on each run, the password is seeded again from P4PASSWD
			// every launch.
			if ( password != null && password.length () > 0 && 
					Session.get ( PasswordKey, null ) == null )
					{ Session.put ( PasswordKey, password ); }
			if ( client != null && client.length () > 0 && 
					preferences.get ( ClientKey, null ) == null )
					{ preferences.put ( ClientKey, client ); }
			if ( port != null && port.length () > 0 && 
					preferences.get ( PortKey, null ) == null )
					{ preferences.put ( PortKey, port ); }
			if ( app != null && app.length () > 0 && 
					preferences.get ( AppKey, null ) == null )
					{ preferences.put ( AppKey, app ); }
		}
	}
			
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	public JPanel getPanel ()
	{
		JPanel panel = new JPanel ();
		GridBagLayout gridbag = new GridBagLayout ();
		GridBagConstraints constraints = new GridBagConstraints ();
		panel.setLayout ( gridbag );
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		String user = System.getenv ( "P4USER" );
		String password = System.getenv ( "P4PASSWD" );
		String client = System.getenv ( "P4CLIENT" );
		String port = System.getenv ( "P4PORT" );
		String app = findP4 ();
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage ( PerforcePreferences.class );
		if ( prefs != null )
		{
			// Each get returns the stored value, or the environment value when the key is unset.
			// For example, with no stored port and P4PORT set, the field shows the P4PORT value.
			user = prefs.get ( UsernameKey, user );
			password = Session.get ( PasswordKey, password );
			client = prefs.get ( ClientKey, client );
			port = prefs.get ( PortKey, port );
			app = prefs.get ( AppKey, app );
		}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets ( 2, 2, 2, 2 );
		constraints.gridx = 0;
		constraints.gridy = 0;
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		{
			JLabel label = new JLabel ( "Username:" );
			// GridBagLayout keeps its own copy of the constraints passed to setConstraints, so
			// reusing one object and changing gridx and gridy between components is valid.
			gridbag.setConstraints ( label, constraints );
			panel.add ( label );
	
			constraints.gridx = 1;
			final JTextField field = new JTextField ( user, 16 );
			gridbag.setConstraints ( field, constraints );
			panel.add ( field );
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
			field.addFocusListener ( new FocusListener ()
			{
				public void focusGained ( FocusEvent event ) {}
				// The setting is saved when focus leaves the field rather than on each keystroke.
				// Clearing the field removes the key, so the next panel falls back to the
				// environment value.
				public void focusLost ( FocusEvent event )
				{
					if ( prefs != null )
					{
						String s = field.getText ();
						if ( s != null && s.length () > 0 )
							{ prefs.put ( UsernameKey, s ); }
						else
							{ prefs.remove ( UsernameKey ); }
					}
				}
			} );
		}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		{
			constraints.gridx = 0;
			constraints.gridy++;
			JLabel label = new JLabel ( "Password:" );
			gridbag.setConstraints ( label, constraints );
			panel.add ( label );
	
			constraints.gridx = 1;
			final JPasswordField field = new JPasswordField ( password, 16 );
			gridbag.setConstraints ( field, constraints );
			panel.add ( field );
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
			field.addFocusListener ( new FocusListener ()
			{
				public void focusGained ( FocusEvent event ) {}
				public void focusLost ( FocusEvent event )
				{
					if ( prefs != null )
					{
						// The typed password goes to Session rather than the stored node. An empty
						// field removes it, so the next panel shows the P4PASSWD value instead.
						String s = new String ( field.getPassword() );
						if ( s != null && s.length () > 0 )
							{ Session.put ( PasswordKey, s ); }
						else
							{ Session.remove ( PasswordKey ); }
					}
				}
			} );
		}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		{
			constraints.gridx = 0;
			constraints.gridy++;
			JLabel label = new JLabel ( "Client:" );
			gridbag.setConstraints ( label, constraints );
			panel.add ( label );
	
			constraints.gridx = 1;
			final JTextField field = new JTextField ( client, 16 );
			gridbag.setConstraints ( field, constraints );
			panel.add ( field );
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
			field.addFocusListener ( new FocusListener ()
			{
				public void focusGained ( FocusEvent event ) {}
				public void focusLost ( FocusEvent event )
				{
					if ( prefs != null )
					{
						String s = field.getText ();
						if ( s != null && s.length () > 0 )
							{ prefs.put ( ClientKey, s ); }
						else
							{ prefs.remove ( ClientKey ); }
					}
				}
			} );
		}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		{
			constraints.gridx = 0;
			constraints.gridy++;
			JLabel label = new JLabel ( "Port:" );
			gridbag.setConstraints ( label, constraints );
			panel.add ( label );
	
			constraints.gridx = 1;
			final JTextField field = new JTextField ( port, 16 );
			gridbag.setConstraints ( field, constraints );
			panel.add ( field );
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
			field.addFocusListener ( new FocusListener ()
			{
				public void focusGained ( FocusEvent event ) {}
				public void focusLost ( FocusEvent event )
				{
					if ( prefs != null )
					{
						String s = field.getText ();
						if ( s != null && s.length () > 0 )
							{ prefs.put ( PortKey, s ); }
						else
							{ prefs.remove ( PortKey ); }
					}
				}
			} );
		}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		{
			constraints.gridx = 0;
			constraints.gridy++;
			// This row edits the p4 executable path stored under AppKey.
			JLabel label = new JLabel ( "P4:" );
			gridbag.setConstraints ( label, constraints );
			panel.add ( label );
	
			constraints.gridx = 1;
			final JTextField field = new JTextField ( app, 16 );
			gridbag.setConstraints ( field, constraints );
			panel.add ( field );
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
			field.addFocusListener ( new FocusListener ()
			{
				public void focusGained ( FocusEvent event ) {}
				public void focusLost ( FocusEvent event )
				{
					if ( prefs != null )
					{
						String s = field.getText ();
						if ( s != null && s.length () > 0 )
							{ prefs.put ( AppKey, s ); }
						else
							{ prefs.remove ( AppKey ); }
					}
				}
			} );
		}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
		return ( panel );
	}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	public String getLabel ()
	{
		return ( "Perforce" );
	}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	public Icon getIcon ()
	{
		// No icon and no tooltip are provided for this settings page.
		return ( null );
	}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	public String getTooltip ()
	{
		return ( null );
	}
// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	private static String findP4 ()
	{
		String pathSeparator = File.pathSeparator;
		String p4 = "p4";
// A backslash file separator marks Windows, where the executable is p4.exe and PATH entries are
// split on semicolons.
if ( "\\".equals ( File.separator ) )
{
	p4 = "p4.exe";
	pathSeparator = ";";
}
		String path = System.getenv ( "PATH" );
		if ( path != null )
		{
			// Entries are checked in PATH order and the first readable candidate wins. For
			// example, with PATH "/opt/bin:/usr/bin" it tries /opt/bin/p4 and then /usr/bin/p4.
			for ( String s : path.split ( pathSeparator ) )
			{
				File f = new File ( s, p4 );
				if ( f.canRead () )
					{ return ( f.getPath () ); }
			}
		}
		// If PATH holds no match, two fixed install directories are tried in turn. A null result
		// means none was found, which leaves the app setting unseeded.
		File f = new File ( "/usr/local/bin", p4 );
		if ( f.canRead () )
		{
			return ( f.getPath () );
		}

// check the typical Windows default directory
	File g = new File ( "C:\\Program Files\\Perforce", p4 );
	if ( g.canRead () )
	{
		return ( g.getPath () );
	}
		return ( null );
	}
}
