/*
 * Provides run, which swaps in in-memory standard streams, calls Main.main, and returns what was
 * printed on standard output and standard error. The other tests use it as their command line. The
 * listing test checks the order of actions in actions.xml.
 */
package com.evrinex.workflows;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest
{
	// runs the start with this standard input; gives what it printed on standard output and error
	public static String[] run ( String input, String... args ) throws Exception
	{
		// The original streams are kept so the finally block restores them, even if main throws.
		PrintStream out = System.out, err = System.err;
		InputStream in = System.in;
		ByteArrayOutputStream stdout = new ByteArrayOutputStream (), stderr = new ByteArrayOutputStream ();
		// Autoflush sends every println straight into the buffer.
		System.setOut ( new PrintStream ( stdout, true ) );
		System.setErr ( new PrintStream ( stderr, true ) );
		System.setIn ( new ByteArrayInputStream ( input.getBytes () ) );
		try		{ Main.main ( args ); }
		finally
		{
			System.setOut ( out );
			System.setErr ( err );
			System.setIn ( in );
		}
		return ( new String[] { stdout.toString (), stderr.toString () } );
	}

	@Test public void listsEachActionWithItsSection () throws Exception
	{
		// Expects two actions in this order, each printed as section, tab, name, with a line
		// separator of "\n".
		assertEquals ( "Aruba\tTranslate Files\nMail\tSend Mail\n", run ( "" )[0] );
	}
}
