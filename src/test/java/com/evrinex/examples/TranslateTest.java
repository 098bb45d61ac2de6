/*
 * Runs the "Translate Files" action through MainTest.run on files in a temporary folder. The
 * program named by the autodesk.translator system property does the translation. The tests expect
 * each output file next to its input with the target suffix, and a missing input reported on
 * standard error. getFileType's order of detection, signature before suffix, is also checked
 * directly.
 */
package com.evrinex.examples;

import static com.evrinex.workflows.MainTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrinex.workflows.Autodesk;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranslateTest
{
	@Rule public final TemporaryFolder folder = new TemporaryFolder ();

	private String write ( String name, String text ) throws Exception
	{
		File file = folder.newFile ( name );
		Files.writeString ( file.toPath (), text );
		return ( file.getPath () );
	}

	@Test public void translatesEachReadableFileToTheChosenFormat () throws Exception
	{
		// The first file is matched by its signature. The second has a .txt name, but its first
		// two lines trim to "0" and "SECTION", so it is detected as DXF.
		String plan = write ( "plan.dwg", "AC1018 drawing" ), part = write ( "part.txt", "  0\nSECTION\n  2\nHEADER\n" );
		String missing = new File ( folder.getRoot (), "missing.dwg" ).getPath ();
		String[] printed = run ( "", "Translate Files", "output=PDF", plan, part, missing );
		File planPdf = new File ( folder.getRoot (), "plan.pdf" ), partPdf = new File ( folder.getRoot (), "part.pdf" );
		// endsWith allows earlier output. The missing file adds no line of its own.
		assertTrue ( printed[0], printed[0].endsWith ( planPdf.getPath () + "\n" + partPdf.getPath () + "\n" ) );
		assertTrue ( Files.readString ( planPdf.toPath () ).startsWith ( "Translated from DWG to PDF\nAC1018" ) );
		assertTrue ( Files.readString ( partPdf.toPath () ).startsWith ( "Translated from DXF to PDF\n" ) );
		assertEquals ( "Translate: Failed to open missing.dwg\n", printed[1] );
	}

	@Test public void fileTypeBySignatureThenBySuffix ()
	{
		// A signature wins over the suffix, so a .dwg name with a "%PDF" header is typed PDF.
		assertEquals ( "PDF", Autodesk.getFileType ( "drawing.dwg", "%PDF-1.4".getBytes () ) );
		// The split on \r?\n also accepts CRLF line endings.
		assertEquals ( "DXF", Autodesk.getFileType ( "part.txt", "0\r\nSECTION\r\n".getBytes () ) );
		// Zero bytes match no signature and give no DXF lines, so the suffix decides, compared
		// ignoring case.
		assertEquals ( "DWF", Autodesk.getFileType ( "sheet.DWF", new byte[1024] ) );
		// The lines are in the wrong order, so this is not DXF, and no format has a txt suffix, so
		// the result is null.
		assertNull ( Autodesk.getFileType ( "notes.txt", "SECTION\n0\n".getBytes () ) );
	}

	@Test public void aFailingOrMissingTranslatorGivesNoFile () throws Exception
	{
		// The property is saved here so the finally block can restore it for tests that run later
		// in the same JVM.
		String stub = System.getProperty ( "autodesk.translator" ), plan = write ( "plan.dwg", "AC1018" );
		try
		{
			// This shell script writes a line to standard error and exits with 3. The test expects
			// that text on standard error and no file.
			System.setProperty ( "autodesk.translator", write ( "broken", "#!/bin/sh\necho broken >&2\nexit 3\n" ) );
			new File ( System.getProperty ( "autodesk.translator" ) ).setExecutable ( true );
			assertEquals ( "broken\n", run ( "", "Translate Files", plan )[1] );
			System.clearProperty ( "autodesk.translator" );
			// With the property unset, DoTranslation returns null, and the test expects this
			// message on standard output.
			assertEquals ( "Translate: No response from translator.\n", run ( "", "Translate Files", plan )[0] );
		}
		finally		{ System.setProperty ( "autodesk.translator", stub ); }
	}
}
