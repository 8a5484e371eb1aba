/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

/**
 * The service call that asks for rights.
 */
public interface IServiceEvent {
}
