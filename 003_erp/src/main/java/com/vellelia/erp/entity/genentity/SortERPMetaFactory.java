/*
 * Wraps another meta factory and returns its form list sorted, built once and cached in formlist.
 * The same pass indexes form keys by the data object their data source refers to.
 * getFormKeysByRefDataObject runs that pass first so the index is filled.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class SortERPMetaFactory extends ERPMetaFactory {
	
	MetaFormList formlist = null;
	
	Map<String, List<String>> refDataObjectFormKeyMap = new HashMap<String, List<String>>();
	
	
	public SortERPMetaFactory(IMetaFactory oldMetaFactory) {
		super(oldMetaFactory);
	}
	
	
	public List<String> getFormKeysByRefDataObject(String refDataObjectKey) throws Throwable {
		
		if (formlist==null) {
			getMetaFormList();
		}
		
		// Returns null for a data object that no form refers to.
		return refDataObjectFormKeyMap.get(refDataObjectKey);
	}
	
	
	
	@Override
	public MetaFormList getMetaFormList() throws Throwable {
		if (formlist==null) {
			MetaFormList list = new MetaFormList();
			
			MetaFormList metaFormList = super.getMetaFormList();
			List<String> formKeys = new ArrayList<>(metaFormList.size());
			
			for (int index=0;index<metaFormList.size();index++) {
				MetaFormProfile metaFormProfile = metaFormList.get(index);
				String key = metaFormProfile.getKey();
				formKeys.add(key);
				MetaForm form = metaFormProfile.getForm();
				// Forms with no form, no data source, or a blank reference are left out of the
				// index.
				MetaDataSource dataSource = form==null?null:form.getDataSource();
				String refDataObjectKey = dataSource==null?null:dataSource.getRefObjectKey();
				
				if (StringUtils.isNotBlank(refDataObjectKey)) {
					
					refDataObjectFormKeyMap.computeIfAbsent(refDataObjectKey, k->new ArrayList<>()).add(key);
				}
			}
			
			// Forms that extend nothing come first, then the extending ones; within each group,
			// keys sort by String.compareTo. For example, [B, A extending B, C] becomes [B, C, A].
			Collections.sort(formKeys, (formKey1, formKey2) -> {
				MetaFormProfile formProfile1 = metaFormList.get(formKey1);
				MetaFormProfile formProfile2 = metaFormList.get(formKey2);
				String extend1 = formProfile1.getExtend();
				String extend2 = formProfile2.getExtend();
				if (StringUtil.isBlankOrNull(extend1) && !StringUtil.isBlankOrNull(extend2)) {
					return -1;
				} else if (!StringUtil.isBlankOrNull(extend1) && StringUtil.isBlankOrNull(extend2)) {
					return 1;
				} else {
					return formKey1.compareTo(formKey2);
				}
			});
			
			for (String formKey : formKeys) {
				MetaFormProfile formProfile = metaFormList.get(formKey);
				list.add(formProfile);
			}
			
			// Set only after the list is complete, so a call that throws leaves it null and a
			// later call builds the list again.
			formlist = list;
		}
		return formlist;
	}
	
	
}
