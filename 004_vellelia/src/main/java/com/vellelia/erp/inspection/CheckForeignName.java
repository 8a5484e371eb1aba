/*
 * Reports every table of a form's data object that has a ForeignName column, limited to forms
 * whose form type is 2, 6 or 7. execute delegates to checkForeignName, which iterates all form
 * profiles and filters them through exclude. For each form that passes, it records one message per
 * offending table into a per-form list and passes that list to ErpToolUtils.addResult with the
 * check name, class name and project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用配置规范15字典不应该含有ForeignName字段
 * 
 * 算法：对于formType为2、6、7的单据，表中不允许有字段ForeignName
 *
 */


public class CheckForeignName implements ICheckTool {

	@Override
	public String getCheckName() {
		return "通用配置规范15字典不应该含有ForeignName字段";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkForeignName(metaFactory);
	}
	
	private void checkForeignName(IMetaFactory metaFactory) throws Throwable {
		// 获取所有单据对象
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// 初始化结果列表
			ArrayList<Object> resultList = new ArrayList<Object>();
			// 获取单据所在工程
			String projectKey = metaFormProfile.getProject().getKey();
			// 排除指定的单据主键
			if (this.exclude(metaFormProfile, metaFactory)) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			// The MetaForm is fetched only after exclude returns false, so forms of other types
			// are never loaded here.
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			
			MetaTableCollection tableCollection = null;
			// 获取单据对象对应的数据对象
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				MetaDataObject dataObject = dataSource.getDataObject();
				if (dataObject != null) {
					tableCollection = dataObject.getTableCollection();
					// A null table collection ends this form's iteration before addResult, so such
					// forms produce no result entry.
					if (tableCollection == null) {
						continue;
					}
					// Every table is examined here, whether it is persistent or not.
					for (MetaTable metaTable : tableCollection) {
						String metaTableKey = metaTable.getKey();
						if (metaTable.containsKey("ForeignName")) {
							StringBuilder sb = new StringBuilder();
							sb.append("单据 FormKey:").append(metaForm.getKey()).append("中表").append(metaTableKey);
							sb.append("不应该含有ForeignName字段");
							resultList.add(sb.toString());
						}
					}
				}
			}
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	
	/**
	 * Keys listed here are rejected before the extend and form type rules are evaluated.
	 */
	private static List<String> EXCLUDE = Arrays.asList("");
	
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		// 排除的单据KEY
		if (EXCLUDE.contains(formKey)) {
			return true;
		}	
		// 排除可继承自定义配置的单据
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend) {
			return true;
		}
		// 只检查FormType为2、6、7的单据
		int formType = metaFormProfile.getFormType();
		// For example, a form of type 2, 6 or 7 passes this filter and is inspected, while type 5
		// or the value -1 makes exclude return true and the form is skipped.
		if (formType != 2 && formType != 7 && formType != 6) {
			return true;
		}
		return false;
	}
	
}
