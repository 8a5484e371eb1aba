/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.group;

/** One value, or several, of a group field of a multi-database deployment. */
public class OneOrMultiValue {
}
