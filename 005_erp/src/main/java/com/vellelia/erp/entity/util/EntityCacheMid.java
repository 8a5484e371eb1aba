/*
 * Deprecated helper that updates the global entity version in CacheDB for a form, but only for
 * forms GlobalSetting marks as global. The no-argument variant takes the form key from the current
 * document's MetaForm and does nothing without a document.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yigo.meta.form.MetaForm;

@Deprecated
public class EntityCacheMid extends EntityContextAction {

	public EntityCacheMid(RichDocumentContext context) {
		super(context);
	}

	public void updateGlobalEntityVersion() throws Throwable {
		if (getDocument() == null) {
			return;
		}
		MetaForm metaForm = getRichDocument().getMetaForm();
		updateGlobalEntityVersion(IDLookup.getSourceKey(metaForm));
	}

	public void updateGlobalEntityVersion(String formKey) throws Throwable {
		if (GlobalSetting.isGlobalForm(formKey)) {
			CacheDB.updateGlobalEntityVersion(formKey);
		}
	}
}
