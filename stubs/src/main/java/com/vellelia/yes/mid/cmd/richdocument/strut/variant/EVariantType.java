/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

/** The kinds of user variants of a form. */
public enum EVariantType {
	GridSetting
}
