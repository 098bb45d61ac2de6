/*
 * Keeps a panel's "username", "password", "client", "port" and "app" options in step with the
 * stored p4 settings. The constructor listens to both the persistent preference node and the
 * in-memory Session node and seeds each option from its current value. preferenceChange then
 * copies each later change into the matching option.
 */
package com.evrinex.perforce;

import com.evrinex.ui.Panel;

import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

public class PerforcePanel extends Panel implements PreferenceChangeListener
{
	public PerforcePanel ()
{
		Preferences preferences = Preferences.userNodeForPackage ( PerforcePreferences.class ); 
		if ( preferences != null )
		{
			preferences.addPreferenceChangeListener ( this );
			// The password lives in the Session node, not the persistent node, so that node needs
			// its own listener.
			PerforcePreferences.Session.addPreferenceChangeListener ( this );

			String username = preferences.get ( PerforcePreferences.UsernameKey, null );
			String password	= PerforcePreferences.Session.get ( PerforcePreferences.PasswordKey, null );
			String client	= preferences.get ( PerforcePreferences.ClientKey, null );
			String port		= preferences.get ( PerforcePreferences.PortKey, null );
			String app	= preferences.get ( PerforcePreferences.AppKey, null );
			addNamedComponent ( "username", username, null );
			addNamedComponent ( "password", password, null );
			addNamedComponent ( "client", client, null );
			addNamedComponent ( "port", port, null );
			addNamedComponent ( "app", app, null );
		}
	}

// ---------------------------------------------------------------------------
// ---------------------------------------------------------------------------
	public void preferenceChange ( PreferenceChangeEvent event )
	{
		String key = event.getKey ();
		String value = event.getNewValue ();

		// Keys other than these five are ignored; a removed key arrives with a null new value, and
		// that null is passed on to the option.
		if ( PerforcePreferences.UsernameKey.equals ( key ) )
		{
			setOption ( "username", value );
		}
		else if ( PerforcePreferences.PasswordKey.equals ( key ) )
		{
			setOption ( "password", value );
		}
		else if ( PerforcePreferences.ClientKey.equals ( key ) )
		{
			setOption ( "client", value );
		}
		else if ( PerforcePreferences.PortKey.equals ( key ) )
		{
			setOption ( "port", value );
		}
		else if ( PerforcePreferences.AppKey.equals ( key ) )
		{
			setOption ( "app", value );
		}
		return;
	}
}
