/*
 * Tests the "Send Mail" action against a GreenMail server that listens on local ports 3025 for
 * SMTP and 3465 for SMTPS. Most tests go through MainTest.run, just as from a command line. One
 * test calls the action directly with a MailObject and panel options. Each test checks the
 * messages the server received.
 */
package com.evrinex.examples;

import static com.evrinex.workflows.MainTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.actions.Action;
import com.evrinex.ui.Panel;
import com.evrinex.workflows.Main;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;

public class SendMailTest
{
	/**
	 * The rule starts both servers before each test and stops them afterwards, so every test
	 * starts with no received messages.
	 */
	@Rule public final GreenMailRule server = new GreenMailRule ( new ServerSetup[] {
			new ServerSetup ( 3025, "127.0.0.1", "smtp" ), new ServerSetup ( 3465, "127.0.0.1", "smtps" ) } );

	@Test public void sendsStandardInputWithThePanelsOptions () throws Exception
	{
		run ( "first line\nsecond line\n", "Send Mail", "serverName=127.0.0.1", "serverType=SMTP", "port=3025",
				"from=alice@example.com", "to=bob@example.com", "cc=carol@example.com", "subject=Build report" );
		MimeMessage[] received = server.getReceivedMessages ();
		// GreenMail stores one copy per recipient, so to plus cc gives 2.
		assertEquals ( 2, received.length );	// one for each recipient
		MimeMessage mail = received[0];
		assertEquals ( "alice@example.com", mail.getFrom ()[0].toString () );
		assertEquals ( "Build report", mail.getSubject () );
		assertEquals ( "bob@example.com", mail.getRecipients ( Message.RecipientType.TO )[0].toString () );
		assertEquals ( "carol@example.com", mail.getRecipients ( Message.RecipientType.CC )[0].toString () );
		// The test expects the input lines joined by CRLF, with no line ending after the last.
		assertEquals ( "first line\r\nsecond line", GreenMailUtil.getBody ( mail ) );
	}

	@Test public void sendsAMailObjectWithAnOptionOverridingItsField () throws Exception
	{
		// Index 1 relies on the order in actions.xml, where MainTest's listing shows Send Mail
		// second.
		Action action = Main.loadActions ().get ( 1 );
		Panel panel = (Panel)action.getPanel ();
		// The test expects empty server options to leave the object's own server and protocol in
		// use, while a non-empty subject replaces the object's subject.
		panel.setOption ( "serverName", "" );
		panel.setOption ( "serverType", "" );
		panel.setOption ( "port", "3025" );
		panel.setOption ( "subject", "Override" );
		action.run ( panel.getOptions (), new MailObject ( "127.0.0.1", MailObject.Protocol.SMTP, "alice@example.com",
				"bob@example.com", null, "dave@example.com", "Original", "Body text" ) );
		MimeMessage[] received = server.getReceivedMessages ();
		// Here cc is null, so only the to and bcc recipients receive a copy.
		assertEquals ( 2, received.length );	// to and bcc
		assertEquals ( "Override", received[0].getSubject () );
		assertEquals ( "alice@example.com", received[0].getFrom ()[0].toString () );
		assertEquals ( "Body text", GreenMailUtil.getBody ( received[0] ) );
	}

	@Test public void sendsOverSMTPSWhenThatIsTheServerType () throws Exception
	{
		System.clearProperty ( "mail.smtp.host" );	// as at a start: no plain SMTP server set
		System.clearProperty ( "mail.smtp.port" );
		System.setProperty ( "mail.smtps.ssl.trust", "127.0.0.1" );	// the test server's own certificate
		run ( "text\n", "Send Mail", "serverName=127.0.0.1", "serverType=SMTPS", "port=3465", "to=bob@example.com" );
		assertEquals ( 1, server.getReceivedMessages ().length );
	}

	@Test public void aBadlyFormedAddressSendsNothing () throws Exception
	{
		// No serverType option is given. The test expects the "@@" address to be reported on
		// standard error and nothing to be sent.
		String[] printed = run ( "text\n", "Send Mail", "serverName=127.0.0.1", "port=3025", "to=bob@@" );
		// printed[1] is standard error, and it doubles as the assertion's message.
		assertTrue ( printed[1], printed[1].startsWith ( "SendMail - badly formed address." ) );
		assertEquals ( 0, server.getReceivedMessages ().length );
	}
}
