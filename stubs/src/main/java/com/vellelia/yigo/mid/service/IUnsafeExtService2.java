/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.service;

import java.util.Map;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * A service that is called by name with named arguments, without a signed-in session.
 */
public interface IUnsafeExtService2 {
	Object doCmd(DefaultContext context, Map<String, Object> args) throws Throwable;
}
