/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

/**
 * The context that a service runs in (DefaultContext is one).
 */
public interface IServiceContext {
}
