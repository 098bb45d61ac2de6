/*
 * Tests PerforcePreferences and PerforcePanel against the real user preferences node of
 * PerforcePreferences' package. It checks that a field is saved when focus leaves it and that an
 * emptied field removes its key. It also checks that the panel follows a changed setting, and that
 * a password reaches the panel without being stored.
 */
package com.evrinex.perforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class PerforceTest
{
	/**
	 * This is the real user store, so values persist between runs.
	 */
	private final Preferences prefs = Preferences.userNodeForPackage ( PerforcePreferences.class );

	private static void leave ( JTextField field, String text )
	{
		field.setText ( text );
		// Calling the listeners directly stands in for a focus change, with no window needed.
		for ( FocusListener listener : field.getFocusListeners () )
			{ listener.focusLost ( new FocusEvent ( field, FocusEvent.FOCUS_LOST ) ); }
	}

	@Test public void aFieldStoresItsTextOrRemovesTheSettingWhenLeft ()
	{
		JPanel page = new PerforcePreferences ().getPanel ();	// label, field: username, password, client, port, p4
		// Components come in label, field pairs, so the n-th field sits at index 2n−1. Index 5 is
		// the third field (client), index 7 the fourth (port), and index 3 the second (password).
		leave ( (JTextField)page.getComponent ( 5 ), "ann-workspace" );
		assertEquals ( "ann-workspace", prefs.get ( PerforcePreferences.ClientKey, null ) );
		leave ( (JTextField)page.getComponent ( 7 ), "perforce:1666" );
		leave ( (JTextField)page.getComponent ( 7 ), "" );
		assertNull ( prefs.get ( PerforcePreferences.PortKey, null ) );
	}

	private static void await ( PerforcePanel panel, String name, String expected ) throws Exception
	{
		// Polls up to 100 times at 50 ms, about 5 s in all, since the panel is expected to catch
		// up later. The last assert then reports the value the panel actually holds.
		for ( int i = 0; i < 100 && ! expected.equals ( panel.getOptions ().get ( name ) ); i++ )
			{ Thread.sleep ( 50 ); }
		assertEquals ( expected, panel.getOptions ().get ( name ) );
	}

	@Test public void thePanelFollowsAChangedSetting () throws Exception
	{
		PerforcePanel panel = new PerforcePanel ();
		// nanoTime makes the value differ from any earlier run, so a change is always seen.
		prefs.put ( PerforcePreferences.UsernameKey, "bob" + System.nanoTime () );
		await ( panel, "username", prefs.get ( PerforcePreferences.UsernameKey, null ) );
	}

	@Test public void aPasswordReachesThePanelButIsNotStored () throws Exception
	{
		PerforcePanel panel = new PerforcePanel ();
		leave ( (JTextField)new PerforcePreferences ().getPanel ().getComponent ( 3 ), "s3cret" );
		await ( panel, "password", "s3cret" );
		assertNull ( prefs.get ( PerforcePreferences.PasswordKey, null ) );
	}
}
