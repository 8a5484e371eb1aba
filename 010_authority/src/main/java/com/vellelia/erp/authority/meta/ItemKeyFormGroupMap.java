/*
 * Builds an index from data object key to the forms that use that data object. loadData walks
 * every form profile in the meta factory. Forms without a data source, without a cached Form
 * entry, or without a data object are skipped. Each remaining form goes into the FormMap bucket
 * for its data object key, and newInstance supplies an empty FormMap for each new key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMetaGroupMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ItemKeyFormGroupMap extends BaseMetaGroupMap<String, FormMap> {
	
	public void loadData(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		
		FormMap formMap = AuthorityCacheUtil.getFormMap();
		
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			// Forms without a data source have no data object to group by.
			if (dataSource == null) {
				continue;
			}
			
			Form form = formMap.getByKey(context, formKey);
			// Only forms already known to the authority FormMap cache are indexed.
			if (form == null) {
			    continue;
			}
			
			MetaDataObject dataObject = dataSource.getDataObject();
			if(dataObject != null) {
				String itemKey = dataObject.getKey();
				FormMap mp = getByKey(context, itemKey);
				mp.putByKey(context, formKey, form);
			}
		}
	}
	
	@Override
	public FormMap newInstance(DefaultContext context) throws Throwable {
		return new FormMap();
	}
	
}
