/*
 * Converts each input file to a chosen output format through a translation helper and returns the
 * files that converted successfully. getPanel offers a combo box of the available output types and
 * registers it under "output", the same option key runImpl reads to pick the format. For each
 * file, runImpl names the output after the input with the format's first suffix and reads the
 * file's leading bytes to detect its type. It then runs the translation and keeps the output only
 * when the reported status is "Success". A failure on one file is printed and skipped, so the rest
 * of the batch still runs.
 */
package com.evrinex.examples;

import com.evrinex.actions.Action;
import com.evrinex.objects.FilesObject;
import com.evrinex.objects.IOObject;
import com.evrinex.ui.ChoiceItem;
import com.evrinex.ui.Panel;
import com.evrinex.ui.UndoableComboBox;
import com.evrinex.workflows.Autodesk;
import com.evrinex.workflows.Response;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Translate extends Action
{
	/**
	 * The action both accepts and produces FilesObject instances; these arrays are passed to the
	 * Action constructor.
	 */
	private static final Class[] inputClasses =
		{
		FilesObject.class,
		};

	private static final Class[] outputClasses =
		{
		FilesObject.class,
		};

// -------------------------------------------------------------------------
	private final String sectionID = "Aruba";
	private final String[] sectionNames =
	{
		"Aruba",
	};
	

// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	/**
	 *  Constructor
	 */
	public Translate ()
	{
		super ( Translate.class.getName (), inputClasses, outputClasses );
		Autodesk.getTranslationOutputs();
	}


// -------------------------------------------------------------------------
// -------------------------------------------------------------------------
	protected IOObject runImpl (Map<String,Object> options, IOObject object)
	{
		// Any input other than a FilesObject, or missing options, yields null rather than an empty
		// result.
		if ( object instanceof FilesObject && options != null )
		{
			List<File> outputFiles = new ArrayList<File> ();
			String out = (String)options.get ( "output" );
			// Without a chosen output type there is nothing to translate to.
			if ( out == null )	{ return null; }

			FilesObject filesObject = (FilesObject)object;
			File baseDirectory = filesObject.getBaseDirectory ();

			for ( File file : filesObject.getFiles () )
			{
				// Only the first suffix of the output type names the file; if the type has no
				// suffix, the file is skipped.
				String[] suffixes = Autodesk.getSuffixes ( out, false );
				if ( suffixes == null || suffixes.length == 0 )		continue;

				String name = file.getName ();
				int p = name.lastIndexOf ( "." );
				// Only the last extension is replaced, so "part.v2.step" keeps "part.v2". A name
				// with no dot, or whose only dot is its first character, is kept whole: ".cfg"
				// with suffix "stl" gives ".cfg.stl".
				String root = p > 0 ? name.substring ( 0, p ) : name;
				root += '.' + suffixes[0];
				// The output is written beside the input file; the base directory is only carried
				// through to the result.
				File output = new File ( file.getParent (), root );

				// A single read of up to 1024 bytes gives the type detector a sample of the file's
				// header; a shorter file leaves the rest of the array zero.
				byte[] array = new byte[1024];
				try ( FileInputStream in = new FileInputStream ( file ) )
				{
					in.read ( array );
				}
				catch ( IOException ioe )
				{
					// An unreadable file is reported and skipped without stopping the loop.
					System.err.println ( "Translate: Failed to open " + name );
					continue;
				}
				String fileType = Autodesk.getFileType ( name, array );

				Response response = Autodesk.DoTranslation ( file.getPath (), output.getPath (), fileType, out, null );
				if ( response == null )
				{
					// Without a response the file counts as failed and is left out of the result.
					System.out.println ( "Translate: No response from translator." );
					continue;
				}
				if ( response.getJobStdout () != null )
					{ System.out.println ( response.getJobStdout () );  }
				if ( response.getJobStderr () != null )
					{ System.err.println ( response.getJobStderr () );  }

				String status = response.getStatus ();
				// Any status other than exactly "Success" drops the file from the output list.
				if ( ! status.equals ( "Success" ) )		continue;
				outputFiles.add ( output );
			}
			// The result keeps the input's base directory; if no file succeeded, its file array is
			// empty.
			return new FilesObject ( baseDirectory, outputFiles.toArray ( new File[outputFiles.size ()] ) );
		}
		else return ( null );
	}




// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	public String getName ()
	{
		return "Translate Files";
	}


// -------------------------------------------------------------------------
// -------------------------------------------------------------------------
	public String getSectionID ()
	{
		return ( sectionID );
	}


// -------------------------------------------------------------------------
// -------------------------------------------------------------------------
	public String[] getSectionNames ()
	{
		return ( sectionNames );
	}


// -----------------------------------------------------------------------------
// -----------------------------------------------------------------------------
	public JPanel getPanel ()
	{
		Panel panel = new Panel ();
		panel.setLayout ( new BoxLayout ( panel, BoxLayout.LINE_AXIS ) );
// ---------------------------------------------------------------------------
// ---------------------------------------------------------------------------
		panel.add ( new JLabel ( "Select a translation type for output: " ) );
		String[] strings = Autodesk.getTranslationOutputs ();


		UndoableComboBox combo = new UndoableComboBox ();

		for(String string : strings)
		{
			combo.addItem ( new ChoiceItem(string, string));
		}
		
		panel.add (combo);

		// Padding
		panel.add ( Box.createRigidArea ( new Dimension(20,0) ) );
		
		// The first output type becomes the default value for "output"; with no types the default
		// is an empty string.
		if (strings.length > 0)
			{ panel.addNamedComponent ( "output", strings[0], combo ); }
		else
			{ panel.addNamedComponent ( "output", "", combo );		  }

// ---------------------------------------------------------------------------
// ---------------------------------------------------------------------------
		return ( panel );
	}

}
