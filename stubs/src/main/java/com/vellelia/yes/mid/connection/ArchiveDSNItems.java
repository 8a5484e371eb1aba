/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import java.util.ArrayList;

/** The archive data sources of the server (none unless configured). */
public class ArchiveDSNItems extends ArrayList<ArchiveDBDSNItem> {
	private static final long serialVersionUID = 1L;

	public static final ArchiveDSNItems instance = new ArchiveDSNItems();
}
