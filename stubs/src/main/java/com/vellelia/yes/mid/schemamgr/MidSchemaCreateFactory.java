/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.mid.schemamgr.SchemaCreateFactory;

/** The schema creation factory of the middle tier. */
public class MidSchemaCreateFactory extends SchemaCreateFactory {
}
