/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.server;

/**
 * The request being served: where the server answers.
 */
public interface IServiceRequest {
	String getHost();

	String getPort();

	String getContextName();
}
