/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Runs one data migration (the host's engine that carries a document's rows into summary tables by its
 * migration definition). The engine is not part of this stand-in: it holds what it is given and writes nothing.
 */
public class MigrationProcess {
	private DefaultContext context;
	private Document document;
	private MetaDataMigration migration;
	private boolean isNew;
	private boolean isDelete;
	private Object process;

	public MigrationProcess(DefaultContext context, Document document, MetaDataMigration migration, boolean isNew,
			boolean isDelete) {
		this.context = context;
		this.document = document;
		this.migration = migration;
		this.isNew = isNew;
		this.isDelete = isDelete;
	}

	public void setProcess(Object process) {
		this.process = process;
	}

	public void doProcess(DefaultContext context) throws Throwable {
	}
}
