/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document.io;

import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

/**
 * A data object's own way to save and delete its documents (named by the data object's IO provider).
 */
public interface DocumentIO {
	void setKey(String key);

	void setDataSource(MetaDataSource dataSource);

	Document save(DefaultContext context, SaveFilterMap filterMap, Document document) throws Throwable;

	void delete(DefaultContext context, Document document) throws Throwable;
}
