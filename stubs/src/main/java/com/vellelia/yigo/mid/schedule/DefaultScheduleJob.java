/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.schedule;

import java.util.Map;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * A job that the host's scheduler runs with its arguments.
 */
public abstract class DefaultScheduleJob {
	public abstract void doJob(DefaultContext context, Map<String, Object> arguments) throws Throwable;
}
