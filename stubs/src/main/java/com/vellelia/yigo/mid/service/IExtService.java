/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.service;

import java.util.ArrayList;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * A service that the client calls by name with a list of arguments.
 */
public interface IExtService {
	Object doCmd(DefaultContext context, ArrayList<Object> args) throws Throwable;
}
