/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.processselect;

/** The structure of a select that is more than one plain query (unions, sub-queries). */
public interface IComplexSQL {
}
