/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.base.DBDSNItem;

/** A data source that holds archived data. */
public class ArchiveDBDSNItem extends DBDSNItem {
}
