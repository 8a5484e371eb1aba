/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.bootsupport.starter.api;

import com.vellelia.distro.tech.bootsupport.starter.api.ctx.ConfigerContext;

/** a configurer of the server's setup: the starter calls prepare with the context to add to */
public abstract class YigoRawConfiger {
	public abstract void prepare(ConfigerContext context);
}
