/*
 * Builds and registers forms at run time from an existing form. cloneForm copies a template form
 * under a new key and separates its data object from the template's. createMetaFormProfile puts
 * the form and its data object into the meta factory's lists, reusing entries that are already
 * there or cloning the template's profiles. updateFormVersion raises the version, reprocesses the
 * form, replaces it in the factory and fires change events. metaFormPostProcess runs a
 * post-processing pass over dictionary properties and tables. The version counter is static, so
 * every instance shares it.
 */
package com.vellelia.erp.basis.reportmodel;

import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.erp.config.MetaFormNODBProcess;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.HashMap;

public class ReloadForm {

	private RichDocumentContext context;
	
	/**
	 * Maps each form key to the last version given out. It lasts as long as the class is loaded,
	 * so later reloads of the same key keep counting up.
	 */
	private static HashMap<String, Integer> formVersion = new HashMap<String, Integer>(); 

	public ReloadForm(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 * The form loaded under descFormKey is the template, and the clone gets srcFormKey. Clearing
	 * the ref and relate keys and renaming the data object to srcFormKey give the copy its own
	 * data object instead of one that points back to the template.
	 */
	public MetaForm cloneForm(String srcFormKey, String descFormKey) throws Throwable {
		MetaForm metaForm = context.getMetaFactory().getMetaForm(descFormKey).clone();
		metaForm.setKey(srcFormKey);

		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource != null) {
			dataSource.setRefObjectKey(null);
			MetaDataObject dataObject = dataSource.getDataObject();
			dataObject.setRelateObjectKey(null);
			dataObject.setKey(srcFormKey);
		}

		return metaForm;
	}

	public void createMetaFormProfile(MetaForm metaForm, String descFormKey) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		String formKey = metaForm.getKey();

		// 1.1 Form放注册表
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaFormProfile formProfile = null;

		if (metaFormList.containsKey(formKey)) {
			// 被重载的表单已经被打开过, 将内容替换
			formProfile = metaFormList.get(formKey);
			formProfile.setForm(metaForm);
		} else {
			// 新Form, 拷贝Profile
			formProfile = metaFormList.get(descFormKey);
			formProfile = formProfile.clone();
			formProfile.setKey(formKey);
			formProfile.setForm(metaForm);
			// The caption comes from the new form, not from the template profile.
			formProfile.setCaption(metaForm.getCaption());

			metaFormList.add(formProfile);
		}

		// 1.2 DataObject放注册表
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		MetaDataSource dataSource = metaForm.getDataSource();
		// A form without a data source is registered only in the form list.
		if (dataSource == null) {
			return;
		}
		MetaDataObject newDataObject = dataSource.getDataObject();
		String dataObjectKey = newDataObject.getKey();

		MetaDataObjectProfile dataObjectProfile = null;

		if (dataObjectList.containsKey(dataObjectKey)) {
			// 被重载的表单已经被打开过, 将内容替换
			dataObjectProfile = dataObjectList.get(dataObjectKey);
			dataObjectProfile.setDataObject(newDataObject);
		} else {
			// 新DataObject, 拷贝Profile
			MetaForm formTemp = metaFactory.getMetaForm(descFormKey);
			
			// The template's profile is found by the template form's data object key. If that
			// profile is missing, no data object profile is added for the new form.
			dataObjectProfile = dataObjectList.get(formTemp.getDataSource().getDataObject().getKey());
			
			if (dataObjectProfile != null) {
				dataObjectProfile = dataObjectProfile.clone();
				dataObjectProfile.setDataObject(newDataObject);
				dataObjectProfile.setFormKey(formKey);
				dataObjectProfile.setKey(dataObjectKey);

				dataObjectList.add(dataObjectProfile);
			}
		}
	}

	public void updateFormVersion(MetaForm metaForm) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		String formKey = metaForm.getKey();
		
		// The first reload starts from the form's own version plus one; later reloads add one to
		// the stored count. A form at version 3 gets 4, then 5 and 6, even if a later form passed
		// in has a lower version.
		if (formVersion.containsKey(formKey)) {
			formVersion.put(formKey, formVersion.get(formKey) + 1);
		} else {
			formVersion.put(formKey, metaForm.getVersion() + 1);
		}
		
		metaForm.setVersion(formVersion.get(formKey));
		// NODB reload and field processing, then scope cache clearing, then factory reload and
		// replace run in this order. The ID lookup is rebuilt only after the new form is in the
		// factory.
		MetaFormNODBProcess.instance.reload(metaForm);
		MetaFormNODBProcess.instance.processNoDBField(metaForm);
		
		MetaFormAllFormulScopeCache.instance.clear(formKey);
		metaFactory.reloadMetaForm(formKey);
		
		metaFactory.replaceMetaForm(formKey, metaForm);
		
		IDLookup.reloadIDLookup(metaForm);
		
		// Listeners are told about the data object first and about the form second. The data
		// object event is skipped when the form has no data source or data object.
		if(metaForm != null && metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null) {
			MetaObjectChange.fireChangeMetaDataObject(metaForm.getDataSource().getDataObject());
		}
		MetaObjectChange.fireChangeMetaForm(metaForm);
	}
	
	public void metaFormPostProcess(MetaForm form) {
		IMetaProject project = form.getProject();
		IMetaFactory metaFactory = context.getMetaFactory();
        // Dictionary properties get item keys calculated from the project key, and tables set up
        // their i18n columns from the meta factory. Other objects are passed over.
        form.doPostProcess(0, obj -> {
            AbstractMetaObject o = obj;
            if (o instanceof MetaDictProperties) {
				MetaDictProperties dp = (MetaDictProperties) o;
				dp.calItemKey(project.getKey());
			} else if (o instanceof MetaTable) {
				MetaTable mt = (MetaTable)o;
				mt.initI18nColumn(metaFactory);
			}

            return true;
        });
	}
}
