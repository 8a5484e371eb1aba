/*
 * Caches Form entries by form key and fills them from the meta factory's forms. getByKey resolves
 * a miss from metadata, and putByMetaForm turns a MetaForm into a Form and stores it.
 * getCommonFormMap(dc) builds a subset holding the forms that have no entry in the form-entry map,
 * taking each Form from the shared cached FormMap.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMetaMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormMap extends BaseMetaMap<String, Form> {

	private static final Logger logger = LoggerFactory.getLogger(FormMap.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Built lazily and never rebuilt once set; if the no-argument getter runs first, this holds an
	 * empty map, and the context-taking getter returns it unchanged.
	 */
	private FormMap commonFormMap;
	
	public Form getByKey(DefaultContext dc, String key) throws Throwable {
		Form form = super.get(key);
		if (form == null) {
			MetaForm metaForm = null;
			try {
				IMetaFactory metaFactory = dc.getVE().getMetaFactory();
				// Checking the form list first keeps unknown keys away from the factory; a missing
				// key leaves metaForm null and the method returns null without storing anything.
				if (metaFactory.getMetaFormList().containsKey(key)) {
					metaForm = metaFactory.getMetaForm(key);				
				}
			} catch (Throwable t) {
				logger.info(t.getMessage());
			}
			if (metaForm != null) {
				form = putByMetaForm(metaForm);
			}
		}
		return form;
	}
	
	/**
	 * Copies the key and caption into a new Form and stores it, replacing any entry already held
	 * under that key.
	 */
	public Form putByMetaForm(MetaForm metaForm) {
		Form form = new Form();
		String key = metaForm.getKey();
		form.setKey(metaForm.getKey());
		form.setName(metaForm.getCaption());
		super.put(key, form);
		return form;
	}

	public FormMap getCommonFormMap() {
		if (commonFormMap == null) {
			commonFormMap = new FormMap();
		}
		return commonFormMap;
	}

	public void setCommonFormMap(FormMap commonFormMap) {
		this.commonFormMap = commonFormMap;
	}
	
	public FormMap getCommonFormMap(DefaultContext dc) throws Throwable {
		if (commonFormMap == null) {
			commonFormMap = new FormMap();
			MetaFormList metaFormList = dc.getVE().getMetaFactory().getMetaFormList();
			// Entries placed in the common map are the same Form objects held by the shared
			// cache's FormMap.
			FormMap formMap = AuthorityCacheUtil.getFormMap();
			FormEntryMap formEntryMap = AuthorityCacheUtil.getFormEntryMap(dc);
			for (MetaFormProfile metaFormProfile : metaFormList) {
				String formKey = metaFormProfile.getKey();
				// Blank keys and keys present in the form-entry map are skipped; for example, with
				// keys A and B where only B has an entry, the result holds only A, provided A
				// resolves to a form.
				if (!StringUtil.isBlankOrNull(formKey) && !formEntryMap.containsKey(formKey)) {
					Form form = formMap.getByKey(dc, formKey);
					if (form != null) {
						commonFormMap.put(formKey, form);
					}					
				}
			}
		}
		return commonFormMap;
	}

}
