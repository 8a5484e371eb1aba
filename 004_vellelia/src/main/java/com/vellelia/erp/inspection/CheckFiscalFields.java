/*
 * Walks every form in the metadata factory, skips excluded and extended forms, and scans the
 * persistent tables of each remaining form's data object for the FiscalYear and FiscalPeriod
 * columns without FiscalYearPeriod. execute delegates to checkFiscalFields, which collects one
 * message per offending table into a per-form list. It then hands that list, with the check name,
 * class name and project key, to ErpToolUtils.addResult.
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
 * 通用配置规范17财务记账使用字段检查
 * 
 * 算法：
 * 持久化表有FiscalYear和FiscalPeriod字段，但缺少字段FiscalYearPeriod时，生成巡检报告
 *
 */


public class CheckFiscalFields implements ICheckTool {

	@Override
	public String getCheckName() {
		return "通用配置规范17财务记账使用字段检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {

		this.checkFiscalFields(metaFactory);
	}

	public void checkFiscalFields(IMetaFactory metaFactory) throws Throwable {
		// 获取所有单据对象
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// A fresh result list is built for every form, so each addResult call carries only that
		// form's findings and may carry an empty list.
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// 初始化结果列表
			ArrayList<Object> resultList = new ArrayList<Object>();
			// 获取单据所在工程
			String projectKey = metaFormProfile.getProject().getKey();
			if (this.exclude(metaFormProfile, metaFactory)) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			// The full form is fetched through getMetaForm only after exclude has passed, so
			// skipped forms are never loaded here.
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			// 获取单据对象对应的数据对象
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				MetaDataObject dataObject = dataSource.getDataObject();
				if (dataObject != null) {
					MetaTableCollection tableCollection = dataObject.getTableCollection();
					// When the data object has no table collection, continue also jumps past
					// addResult, so nothing is reported for that form.
					if (tableCollection == null) {
						continue;
					}
					for (MetaTable metaTable : tableCollection) {
						boolean isPersist = metaTable.isPersist();
						// Only persisted tables are checked; non-persistent tables are skipped
						// even if they hold the fiscal columns.
						if (!isPersist) {
							continue;
						}
						String metaTableKey = metaTable.getKey();
						
						Boolean containsFiscalYear = metaTable.containsKey("FiscalYear");
						Boolean containsFiscalPeriod = metaTable.containsKey("FiscalPeriod");
						Boolean containsFiscalYearPeriod = metaTable.containsKey("FiscalYearPeriod");

						// Only the mixed case is reported: a table with FiscalYear and
						// FiscalPeriod but no FiscalYearPeriod gets one message, while a table
						// with all three, or lacking either of the first two, gets none.
						if (containsFiscalYear && containsFiscalPeriod && !containsFiscalYearPeriod) {
							StringBuilder sb = new StringBuilder();
							sb.append("当有FiscalYear、FiscalPeriod时，需要保证FiscalYearPeriod： ");
							sb.append("单据 FormKey:").append(metaForm.getKey()).append("中表").append(metaTableKey);
							sb.append("缺少FiscalYearPeriod字段");
							resultList.add(sb.toString());
						}
					}
				}
			}
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Form keys listed here are skipped by exclude before the extend test is made.
	 */
	private static List<String> EXCLUDE = Arrays.asList("");
	
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey)) {
			return true;
		}	
		// A form whose extend value is not blank or null is skipped as well, so only non-extended
		// forms are inspected.
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend) {
			return true;
		}
		return false;
	}
	
}
