/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd;

/** The version information of the project running in the server. */
public interface IProjectSystemInfo {
	String getVersion();

	String getBuildID();

	String getBuildRevision();
}
