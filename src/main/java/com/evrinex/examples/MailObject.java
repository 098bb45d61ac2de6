/*
 * Holds everything needed to send one mail as an IOObject that actions can take. The Protocol enum
 * pairs each protocol with a port number and a property string. getProtocol turns a name into one
 * of these constants, ignoring case, and falls back to NONE. The constructor checks none of its
 * arguments, so any field may be null; SendMailTest, for example, passes a null cc.
 */
package com.evrinex.examples;

import com.evrinex.objects.IOObject;

// ----------------------------------------------------------------------------
// A mail to send: its server, protocol, addresses, subject and message.
// ----------------------------------------------------------------------------
public class MailObject implements IOObject
{
	public enum Protocol
	{
		/**
		 * NONE is the fallback answer for any null, empty or unknown name. Its port of 0 and null
		 * property mark that no protocol was chosen.
		 */
		NONE ( 0, null ),
		SMTP ( 25, "smtp" ),
		SMTPS ( 465, "smtps" );

		private final int port;
		private final String property;

		private Protocol ( int port, String property )
		{
			this.port = port;
			this.property = property;
		}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
		public int port ()		{ return ( port ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
		public String property ()		{ return ( property ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
		public static Protocol getProtocol ( String name )
		{
			for ( Protocol protocol : values () )
			{
				// Whole names are compared, ignoring case: "Smtp" gives SMTP and "smtps" gives
				// SMTPS. equalsIgnoreCase(null) is false, so a null name falls through to NONE.
				if ( protocol.name ().equalsIgnoreCase ( name ) )	{ return ( protocol ); }
			}
			return ( NONE );
		}
	}

	private final String serverName;
	private final Protocol protocol;
	private final String from, to, cc, bcc, subject, message;

	public MailObject ( String serverName, Protocol protocol, String from, String to,
						String cc, String bcc, String subject, String message )
	{
		this.serverName = serverName;
		this.protocol = protocol;
		this.from = from;
		this.to = to;
		this.cc = cc;
		this.bcc = bcc;
		this.subject = subject;
		this.message = message;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public String getServerName ()		{ return ( serverName ); }
	public Protocol getProtocol ()		{ return ( protocol ); }
	public String getFrom ()		{ return ( from ); }
	public String getTo ()		{ return ( to ); }
	public String getCc ()		{ return ( cc ); }
	public String getBcc ()		{ return ( bcc ); }
	public String getSubject ()		{ return ( subject ); }
	public String getMessage ()		{ return ( message ); }
}
