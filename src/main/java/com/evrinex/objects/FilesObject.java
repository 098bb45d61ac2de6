/*
 * Carries an array of files together with a base directory. Main fills it with the working
 * directory and the file arguments, and prints each path of a FilesObject result. The array is
 * stored and returned as it is, not copied.
 */
package com.evrinex.objects;

import java.io.File;

public class FilesObject implements IOObject
{
	private final File baseDirectory;
	private final File[] files;

	public FilesObject ( File baseDirectory, File[] files )
	{
		this.baseDirectory = baseDirectory;
		this.files = files;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public File getBaseDirectory ()		{ return ( baseDirectory ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public File[] getFiles ()		{ return ( files ); }
}
