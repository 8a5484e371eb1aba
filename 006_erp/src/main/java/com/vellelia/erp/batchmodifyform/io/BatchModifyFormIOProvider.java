/*
 * Adapts the settings file reader and writer to the DocumentIO interface. save and both load
 * variants build a new BatchModifyFormDBIOSave or BatchModifyFormDBIOLoad on each call and ignore
 * filters and condition parameters; delete throws NotImplemented.
 */
package com.vellelia.erp.batchmodifyform.io;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class BatchModifyFormIOProvider implements DocumentIO {

	private String key = "";

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	private MetaDataSource dataSource = null;

	@Override
	public void setDataSource(MetaDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public Document save(DefaultContext context, SaveFilterMap filterMap, Document document) throws Throwable {
		// The document is returned as passed in; the writer's return value is not used.
		new BatchModifyFormDBIOSave().save(context, document);
		return document;
	}


	@Override
	public void delete(DefaultContext context, Document document) throws Throwable {
		throw new NotImplemented();
	}

	public Document load(DefaultContext context, MetaDataObject metaDataObject, Long oid) throws Throwable {
		// A new document for the given data object and OID is handed to the loader, which fills it
		// only when the settings file exists.
		Document document = new Document(metaDataObject, oid);
		return new BatchModifyFormDBIOLoad().load(context, document);
	}
	
	public Document load(DefaultContext context, Document document, MetaDataObject metaDataObject, FilterMap filterMap, ConditionParas con) throws Throwable {
		// The caller's document is filled in place; the data object, filter map and conditions are
		// not consulted.
		return new BatchModifyFormDBIOLoad().load(context, document);
	}

}
