/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The schema of a data object, as the archive database must hold it. */
public class ArchiveSchemaProvider {
	private RichDocumentContext context;
	private String dataObjectKey;
	private Object filter;

	public ArchiveSchemaProvider(RichDocumentContext context, String dataObjectKey, Object filter) {
		this.context = context;
		this.dataObjectKey = dataObjectKey;
		this.filter = filter;
	}

	public RichDocumentContext getContext() {
		return context;
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}
}
