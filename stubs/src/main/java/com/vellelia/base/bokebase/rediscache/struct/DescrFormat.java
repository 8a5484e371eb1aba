/*
 * Stand-in for the outside library bokebase rediscache (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.base.bokebase.rediscache.struct;

/** how a value description is shown */
public enum DescrFormat {
	PLAIN
}
