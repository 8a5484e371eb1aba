/*
 * Forces loading of all data objects and forms through a SortERPMetaFactory in a fixed order.
 * Extending data objects load before ordinary ones, and among them those whose base has primary
 * type 2 come first. Forms follow the same pattern, and each extending form marked mergeToSource
 * is passed with its base key to replaceMetaForm4VestDiff.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;

public class GenEntityUtil {

	/**
	 * Splits extending data objects into two lists so that those with a primary-type 2 base load
	 * first; the getDataObject return values are discarded.
	 */
	private static void loadVestDataObject(SortERPMetaFactory metaFactory) throws Throwable {
		ArrayList<String> templateList = new ArrayList<>();
		ArrayList<String> notTemplateList = new ArrayList<>();
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		dataObjectList.forEach(p -> {
			String extendDataObjectKey = p.getExtend();
			boolean isVestDiff = (extendDataObjectKey != null && !extendDataObjectKey.isEmpty());
			if (isVestDiff) {
				String key1 = p.getKey();
				// 被扩展的数据对象为模板时先加载
				if (dataObjectList.get(extendDataObjectKey).getPrimaryType().intValue() == 2) {
					templateList.add(key1);
				} else {
					notTemplateList.add(key1);
				}
			}
		});
		for (String key : templateList) {
			metaFactory.getDataObject(key);
		}
		for (String key : notTemplateList) {
			metaFactory.getDataObject(key);
		}
	}

	/**
	 * A form counts only when mergeToSource is true and it names a base; each loaded form then
	 * replaces its base through replaceMetaForm4VestDiff, with forms whose base has type 8 going
	 * first.
	 */
	private static void loadVestForm(SortERPMetaFactory metaFactory) throws Throwable {
		ArrayList<String> templateList = new ArrayList<>();
		ArrayList<String> notTemplateList = new ArrayList<>();
		MetaFormList formList = metaFactory.getMetaFormList();
		formList.forEach(p -> {
			String extendFormKey = p.getExtend();
			Boolean mergeToSource = p.getMergeToSource();
			boolean isVestDiff = (mergeToSource && extendFormKey != null && !extendFormKey.isEmpty());
			if (isVestDiff) {
				String key1 = p.getKey();
				// 被扩展的表单为模板时先加载
				if (formList.get(extendFormKey).getFormType() == 8) {
					templateList.add(key1);
				} else {
					notTemplateList.add(key1);
				}
			}
		});
		for (String key : templateList) {
			MetaForm form = null;
			form = metaFactory.getMetaForm(key);
			metaFactory.replaceMetaForm4VestDiff(form.getExtend(), form);
		}
		for (String key : notTemplateList) {
			MetaForm form = null;
			form = metaFactory.getMetaForm(key);
			metaFactory.replaceMetaForm4VestDiff(form.getExtend(), form);
		}
	}

	/**
	 * Order: extending data objects, remaining data objects, merging forms, remaining forms. The
	 * loops here use the same test as the helpers, so they skip exactly the entries already
	 * handled.
	 */
	public static void loadAll(SortERPMetaFactory metaFactory) throws Throwable {

		// 先处理diff处理的dataObject
		loadVestDataObject(metaFactory);
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (MetaDataObjectProfile p : dataObjectList) {
			String extendFormKey = p.getExtend();
			boolean isVestDiff = (extendFormKey != null && !extendFormKey.isEmpty());
			if (!isVestDiff) {
				metaFactory.getDataObject(p.getKey());
			}
		}

		// 先处理diff处理的form
		loadVestForm(metaFactory);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile p : metaFormList) {
			String extendFormKey = p.getExtend();
			Boolean mergeToSource = p.getMergeToSource();
			boolean isVestDiff = (mergeToSource && extendFormKey != null && !extendFormKey.isEmpty());
			if (!isVestDiff) {
				metaFactory.getMetaForm(p.getKey());
			}
		}
	}
}
