/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.struct.datatable;

/**
 * The base of the tables: com.vellelia.yigo.struct.datatable.DataTable holds the rows and the work.
 */
public abstract class DataTable {
}
