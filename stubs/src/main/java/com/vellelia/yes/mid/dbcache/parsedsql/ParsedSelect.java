/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

/** A select statement as the table cache keys its cached queries. */
public class ParsedSelect {
}
