/*
 * Sends an email through JavaMail as a workflow action, building the message from either a mail
 * object or plain text plus the options set in the action panel. The public runImpl picks one of
 * two private overloads by input type. Both call getMessage to set up the transport and address
 * the message, then hand it to Transport.send. getMessage writes the server, port and transport
 * settings into the JVM-wide system properties before taking the default session, so each send
 * changes process state. Address and message errors are printed and swallowed, and every path
 * returns null, so the action produces no output object.
 */
package com.evrinex.examples;

import com.evrinex.actions.XMLAction;
import com.evrinex.actions.XMLNode;
import com.evrinex.objects.IOObject;
import com.evrinex.objects.TextObject;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
public class SendMail extends XMLAction
{
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public SendMail ( String className, 
						Map<String,String> config, 
						XMLNode node, 
						Class[] input, 
						Class[] output, 
						String sectionID, 
						Map<String,String> options )
	{
		super ( className, config, node, input, output, sectionID, options );
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	@Override protected IOObject runImpl (Map<String,Object> options, IOObject object)
	{
		// Without options there is no server or recipient to read, so nothing is sent.
		if ( options == null )		{ return null; }
		try
		{
			// A mail object supplies its own addresses, subject and body, though non-empty panel
			// options still replace its addresses and subject.
			if ( object instanceof MailObject )			{ return runImpl ( options, (MailObject)object ); }
			// A null input goes to the text overload along with text objects and is sent with an
			// empty body; any other input type falls through to the final null.
			if ( object == null || object instanceof TextObject )
				{ return runImpl ( options, (TextObject)object ); }
		}
		catch ( AddressException ae )
		{
			// AddressException is caught before MessagingException because it is a subclass of it;
			// in the reverse order this catch would not compile.
			System.err.println ( "SendMail - badly formed address.\n" + ae.getLocalizedMessage () );
		}
		catch ( MessagingException me )
		{
			System.err.println ( "SendMail - badly formed message.\n" + me.getLocalizedMessage () );
		}
		return null;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	private IOObject runImpl (Map<String,Object> options, MailObject object) throws MessagingException
	{
		// The body comes from the mail object inside getMessage, so none is set here.
		Transport.send ( getMessage ( options, object ) );
		return null;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	private IOObject runImpl (Map<String,Object> options, TextObject object) throws MessagingException
	{
		// Passing null means only the panel options address and title this message.
		Message message = getMessage ( options, null );
		StringBuffer buffer = new StringBuffer ();
// ----------------------------------------------------------------------------
		if ( object != null )
		{
			String[] lines = object.getText ();
			// Every line gets a trailing newline, so the lines "Hi" and "Bye" become "Hi\nBye\n".
			for ( String line : lines ) { buffer.append ( line ); buffer.append ( '\n' ); }
		}
// ----------------------------------------------------------------------------
		message.setText ( buffer.toString () );
		Transport.send ( message );
// ----------------------------------------------------------------------------
		return null;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	private Message getMessage (Map<String,Object> options, MailObject object) throws MessagingException
	{
		// These are the live system properties, not a copy, so the keys put and removed below last
		// for the rest of the process and carry into later sends.
		Properties properties = System.getProperties ();
		MailObject.Protocol protocol;
		String server;
		int port = 0;
// ----------------------------------------------------------------------------
// default to the options from the action panel
// ----------------------------------------------------------------------------
		server = options.get ( "serverName" ).toString ();
		protocol = MailObject.Protocol.getProtocol ( options.get ( "serverType" ).toString () );
		// A protocol chosen in the panel wins outright. The mail object's server and protocol are
		// consulted only when the panel's server type maps to NONE.
		if ( protocol != MailObject.Protocol.NONE )
		{
			// A blank or non-numeric port option, such as "" or "abc", falls back to the
			// protocol's default port.
			try { port = Integer.parseInt ( options.get ( "port" ).toString () ); }
			catch ( Exception e ) { port = protocol.port (); }
		}
// ----------------------------------------------------------------------------
// use the options from the mail object if available
// ----------------------------------------------------------------------------
		else if ( object != null ) 
		{
			// The object's server name is used only when the panel left the server name empty.
			if ( ( server == null || server.length () == 0 ) &&
					object.getServerName () != null )
				{ server = object.getServerName (); }
			protocol = object.getProtocol ();
			// The port still comes from the panel option, with the object's protocol supplying the
			// fallback default.
			String portString = options.get ( "port" ).toString ();
			try { port = Integer.parseInt ( portString ); }
			catch ( Exception e ) {  port = protocol.port (); }
		}
// ----------------------------------------------------------------------------
// create the session
// ----------------------------------------------------------------------------
		if ( protocol == MailObject.Protocol.NONE )
		{
			// With no protocol, only the generic host is set, and any rfc822 mapping left by an
			// earlier send is removed so JavaMail picks its default transport.
			properties.put ( "mail.host", server );
			properties.remove ( "mail.transport.protocol.rfc822" );
		}
		else
		{
			// For a protocol whose property() is p, this writes mail.p.host and mail.p.port and
			// maps rfc822 addresses to p, the JavaMail key that selects the transport
			// Transport.send uses.
			properties.put ( "mail." + protocol.property () + ".host", server );
			properties.put ( "mail." + protocol.property () + ".port", String.valueOf ( port ) );
			properties.put ( "mail.transport.protocol.rfc822", protocol.property () );
		}
		// The default session is shared across the JVM and is built from the system properties
		// edited above.
		Session session = Session.getDefaultInstance ( properties, null );

		Message message = new MimeMessage ( session );
// ----------------------------------------------------------------------------
// use values from the mail object, if available
// ----------------------------------------------------------------------------
		if ( object != null )
		{
			// Each mail object field is applied only if non-null. The To, Cc and Bcc strings may
			// hold several comma-separated addresses, and a malformed one throws AddressException
			// back to the public runImpl.
			if ( object.getFrom () != null )
				{ message.setFrom ( new InternetAddress ( object.getFrom () ) ); }
			if ( object.getTo () != null )
				{ message.setRecipients ( Message.RecipientType.TO, InternetAddress.parse ( object.getTo () ) ); }
			if ( object.getCc () != null )
				{ message.setRecipients ( Message.RecipientType.CC, InternetAddress.parse ( object.getCc () ) ); }
			if ( object.getBcc () != null )
				{ message.setRecipients ( Message.RecipientType.BCC, InternetAddress.parse ( object.getBcc () ) ); }
			if ( object.getSubject () != null )
				{ message.setSubject ( object.getSubject () ); }
			// The body is taken only from the mail object; no panel option replaces it.
			if ( object.getMessage () != null )
				{ message.setText ( object.getMessage () ); }
		}
// ----------------------------------------------------------------------------
// override values from the mail object, if necessary
// ----------------------------------------------------------------------------
		Object opt = options.get ( "from" );
		// Each panel option below replaces the matching mail object value only when its text is
		// non-empty, so a blank panel field keeps the object's value.
		if ( opt != null )
		{
			String s = opt.toString ();
			if ( s != null && s.length () > 0 )
				{ message.setFrom ( new InternetAddress ( s ) ); }
		}
		opt = options.get ( "to" );
		if ( opt != null )
		{
			String s = opt.toString ();
			if ( s != null && s.length () > 0 )
				{ message.setRecipients ( Message.RecipientType.TO, InternetAddress.parse ( s ) ); }
		}
		opt = options.get ( "cc" );
		if ( opt != null )
		{
			String s = opt.toString ();
			if ( s != null && s.length () > 0 )
				{ message.setRecipients ( Message.RecipientType.CC, InternetAddress.parse ( s ) ); }
		}
		opt = options.get ( "bcc" );
		if ( opt != null )
		{
			String s = opt.toString ();
			if ( s != null && s.length () > 0 )
				{ message.setRecipients ( Message.RecipientType.BCC, InternetAddress.parse ( s ) ); }
		}
		opt = options.get ( "subject" );
		if ( opt != null )
		{
			String s = opt.toString ();
			if ( s != null && s.length () > 0 )
				{ message.setSubject ( s ); }
		}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
		message.setSentDate ( new Date () );
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
		return message;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
}
