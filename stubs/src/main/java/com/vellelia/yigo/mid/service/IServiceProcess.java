/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.service;

/**
 * Work done around a service of the host, such as the sign-in.
 */
public interface IServiceProcess<T> {
	void process(T context) throws Throwable;
}
