/*
 * Gives what is needed for one tab: Main.showPreferences passes the label, icon, panel and tooltip
 * to JTabbedPane.addTab.
 */
package com.evrinex.ui;

import javax.swing.Icon;
import javax.swing.JPanel;

// ----------------------------------------------------------------------------
// One page of the Preferences window.
// ----------------------------------------------------------------------------
public interface Preferences
{
	public JPanel getPanel ();
	public String getLabel ();
	public Icon getIcon ();
	public String getTooltip ();
}
