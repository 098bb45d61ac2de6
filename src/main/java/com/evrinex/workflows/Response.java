/*
 * Holds the result of one DoTranslation run. The status is "Success" when the process exits with 0
 * and "Failure" otherwise. Each stream's text has trailing whitespace stripped and is null when it
 * is empty or could not be read.
 */
package com.evrinex.workflows;

// ----------------------------------------------------------------------------
// What the translator answered: its status, and what it printed (null where
// it printed nothing).
// ----------------------------------------------------------------------------
public class Response
{
	private final String status;
	private final String jobStdout;
	private final String jobStderr;

	public Response ( String status, String jobStdout, String jobStderr )
	{
		this.status = status;
		this.jobStdout = jobStdout;
		this.jobStderr = jobStderr;
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public String getStatus ()		{ return ( status ); }
	public String getJobStdout ()		{ return ( jobStdout ); }
	public String getJobStderr ()		{ return ( jobStderr ); }
}
