/*
 * Prints the keys of forms treated as documents: outside the appconfig project, of normal form
 * type, with their own data object whose PrimaryType is Entity, and with at least one table whose
 * Persist is "true". startCheck runs each form through these tests in turn and skips it at the
 * first one that fails.
 */
package com.vellelia.erp.tool.gridcheck;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.HashSet;

/**
 * 检查方案中的单据类型
 * 
 *
 */
public class CheckFormType {
	private static IMetaFactory metaFactory = null;

	// 检查结果集合
	private static HashSet<String> result = new HashSet<String>();

	public static void main(String[] args) throws Throwable {
		startCheck();
	}

	public static void startCheck() throws Throwable {
		metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// 表单基本信息
			String formKey = metaFormProfile.getKey();
			String projectKey = metaFormProfile.getProject().getKey();
			// 跳过系统项目
			if (projectKey.equalsIgnoreCase("appconfig")) {
				continue;
			}
			// 载入表单Meta
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			String formType = metaForm.getAttribute("FormType");
			// A missing or empty FormType counts as normal, compared ignoring case, and any other
			// type skips the form.
			if (formType != null && !formType.equalsIgnoreCase("") && !formType.equalsIgnoreCase("normal")) {
				continue;
			}
			MetaDataSource dataSource = metaForm.getDataSource();
			// 跳过无数据源或引用其他数据对象的表单
			if (dataSource == null || (dataSource.getRefObjectKey() != null && !dataSource.getRefObjectKey().equalsIgnoreCase(""))) {
				continue;
			}
			MetaDataObject dataObject = dataSource.getDataObject();
			// 主表单,无dataobject
			if (dataObject == null) {
				continue;
			}
			String primaryType = dataObject.getAttribute("PrimaryType");
			// 单据主对象
			if (primaryType == null || !primaryType.equalsIgnoreCase("Entity")) {
				continue;
			}
			MetaTableCollection tableCollection = dataObject.getTableCollection();
			if (tableCollection == null) {
				continue;
			}
			// 遍历表
			for (MetaTable table : tableCollection) {
				String persist = table.getAttribute("Persist");
				// 发现有持久表的,全部当作单据处理
				if (persist != null && persist.equalsIgnoreCase("true")) {
					result.add(formKey);
					break;
				}
			}
		}

		// result is a HashSet, so each key is printed once and in no set order.
		for (String formKey : result) {
			System.out.println(formKey);
		}
	}
}
