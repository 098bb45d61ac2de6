package com.evrinex.workflows;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

// ----------------------------------------------------------------------------
// The client of the outside CAD translator, the program named by the system
// property autodesk.translator, run as
// PROGRAM INPUT OUTPUT INPUT-TYPE OUTPUT-TYPE [ARGUMENTS...]
// ----------------------------------------------------------------------------
public class Autodesk
{
	// name, suffix, signature at the start of the file
	private static final String[][] formats =
	{
		{ "DWG", "dwg", "AC10" },
		{ "DXF", "dxf", null },
		{ "DWF", "dwf", "(DWF V" },
		{ "PDF", "pdf", "%PDF" },
	};

// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public static String[] getTranslationOutputs ()
	{
		return ( new String[] { "DWF", "DXF", "PDF" } );
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public static String[] getSuffixes ( String type, boolean withDot )
	{
		for ( String[] format : formats )
		{
			if ( format[0].equals ( type ) )
				{ return ( new String[] { ( withDot ? "." : "" ) + format[1] } ); }
		}
		return ( null );
	}
// ----------------------------------------------------------------------------
// the type by the file's signature, else by its name's suffix, else null;
// a DXF file is text whose first group, code 0, is a SECTION
// ----------------------------------------------------------------------------
	public static String getFileType ( String name, byte[] header )
	{
		String text = new String ( header, StandardCharsets.ISO_8859_1 );
		String[] lines = text.split ( "\r?\n", 3 );
		for ( String[] format : formats )
		{
			if ( format[2] != null ? text.startsWith ( format[2] ) :
					lines.length > 1 && lines[0].trim ().equals ( "0" ) && lines[1].trim ().equals ( "SECTION" ) )
				{ return ( format[0] ); }
		}
		int p = name.lastIndexOf ( '.' );
		for ( String[] format : formats )
		{
			if ( p >= 0 && format[1].equalsIgnoreCase ( name.substring ( p + 1 ) ) )	{ return ( format[0] ); }
		}
		return ( null );
	}
// ----------------------------------------------------------------------------
// runs the translator and waits for it: null when the property is unset or
// the program cannot be run
// ----------------------------------------------------------------------------
	public static Response DoTranslation ( String input, String output, String inputType, String outputType, String[] arguments )
	{
		String program = System.getProperty ( "autodesk.translator" );
		if ( program == null )		{ return ( null ); }
		List<String> command = new ArrayList<String> ( Arrays.asList ( program, input, output,
					inputType == null ? "" : inputType, outputType == null ? "" : outputType ) );
		if ( arguments != null )	{ command.addAll ( Arrays.asList ( arguments ) ); }
		try
		{
			Process process = new ProcessBuilder ( command ).start ();
			CompletableFuture<String> stderr = CompletableFuture.supplyAsync ( () -> read ( process.getErrorStream () ) );
			String stdout = read ( process.getInputStream () );
			String status = process.waitFor () == 0 ? "Success" : "Failure";
			return ( new Response ( status, stdout, stderr.join () ) );
		}
		catch ( IOException | InterruptedException e )
		{
			return ( null );
		}
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	private static String read ( InputStream in )
	{
		try
		{
			String text = new String ( in.readAllBytes () ).stripTrailing ();
			return ( text.isEmpty () ? null : text );
		}
		catch ( IOException ioe )	{ return ( null ); }
	}
}
