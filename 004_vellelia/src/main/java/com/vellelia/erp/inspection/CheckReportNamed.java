/*
 * Checks naming rules for report forms (form type 5) and for non-report forms whose key ends in
 * _Rpt or _Query, by comparing their data object table keys with E-prefixed patterns. Before any
 * form is checked, the keys of persisted tables from ordinary forms are gathered once into an
 * instance field. Any table key in that list is exempt from the naming rules. Excluded and
 * extending forms are skipped without a result. Most other forms end by passing their message list
 * to ErpToolUtils.addResult under their project key.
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
 * 检查所有报表的命名
 */
public class CheckReportNamed implements ICheckTool {
	
	/**
	 * Filled on the first checkReportNamed call and reused on later calls. If no persisted table
	 * is found, the list stays empty and is recomputed on the next call.
	 */
	private List<String> persistTableKeyList = new ArrayList<>();

	@Override
	public String getCheckName() {
		return "通用配置规范16报表数据对象及表命名规范";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {

		this.checkReportNamed(metaFactory);
	}

	/**
	 * Form keys exempt from this check; matching is exact and case-sensitive.
	 */
	private static List<String> EXCLUDE = Arrays.asList("FI_AnalysisDictBalance", "FI_AnalysisBalance",
			"FI_AccountBalance", "FI_MultiCorpAnalysisBalance", "FI_AnalysisDictDetail", "EFI_MultiCorpAccountBalance",
			"FI_AnalysisDtlList", "FI_CostCenterAccountDetail", "FI_TotalBalanceMultiCol", "FI_AnalysisDtlMultiCol",
			"FI_AnalysisDictDtlList", "FI_AnalysisDetail", "FI_AccountDtlMultiCol", "FI_AccountGLDetail",
			"FI_AccountDetail", "FI_AccountDtlList", "FI_CostCenterAccountBalance", "FI_MultiCorpAccountBalance",
			"BackingRunningRecord_Rpt","ReportModule", "FI_OpenBalanceCheckDtl_Query", "MM_StockOverview_Rpt",
			"MM_SubcontractorInventory_Rpt","HR_PaidLeave_Query");

	private void checkReportNamed(IMetaFactory metaFactory) throws Throwable {
		// 获取所有的form元数据
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		
		// 持久表
		if(this.persistTableKeyList.size() == 0) {
			this.persistTableKeyList = getPersistTableKeyList(metaFactory, metaFormList);
		}
	
		// 开始遍历
		for (MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaFormProfile.getProject().getKey();
			
			// 校验之外单据
			if (this.exclude(metaFormProfile, metaFactory))
				continue;
			
			// 单据主键
			String formKey = metaFormProfile.getKey();
			// 1. 如果是报表必须满足 FormKey以_Rpt结尾,
			// 2. 单表时TableKey应为E前缀+FormKey，多表时TableKey应以E开头、以_Query或_Rpt结尾
			int formType = metaFormProfile.getFormType();
			// Form type 5 is handled as a report. Every other type goes to the else branch, where
			// only keys ending in _Rpt or _Query get table checks.
			if (formType == 5) {

				// A report whose key lacks _Rpt gets only this message, and its tables are not
				// examined.
				if (!formKey.endsWith("_Rpt")) {
					resultList.add(new StringBuilder("报表 FormKey:").append(formKey)
							.append("命名不规范，应以_Rpt结尾 或者修改 FormType ; 请注意修改表名，为'E'+表单名").toString());
				} else {

					MetaForm metaForm = metaFactory.getMetaForm(formKey);
					MetaDataSource dataSource = metaForm.getDataSource();
					MetaTableCollection tableCollection = null;
					MetaDataObject dataObject = null;
					// A form without a data source or data object adds no table message but still
					// reaches addResult.
					if (dataSource != null && (dataObject = dataSource.getDataObject()) != null) {

						tableCollection = dataObject.getTableCollection();
						// A null table collection ends this report with continue, so no addResult
						// call is made for it.
						if (tableCollection == null)
							continue;
						// 多表情形
						if (tableCollection.size() != 1) {

							// 校验各个表命名即可
							for (MetaTable metaTable : tableCollection) {
								String metaTableKey = metaTable.getKey();
								// Each table key outside the persisted list must start with E and
								// end with _Rpt or _Query. For example, EPP_Plan_Query passes, and
								// PP_Plan_Rpt fails because it lacks the leading E.
								if (!this.persistTableKeyList.contains(metaTableKey)) {
									//排除E开头，以_Query或者_Rpt结尾
									if (!(
											metaTableKey.startsWith("E") &&
											  (metaTableKey.endsWith("_Rpt") || metaTableKey.endsWith("_Query"))
											)
										) {
										resultList.add(
											new StringBuilder(
												  "报表中多表情况：TableKey应以E开头,以" ).append("_Query或者_Rpt")
												  .append("结尾 FormKey:")
												  .append(metaForm.getKey())
												  .append("中表").append(metaTableKey).toString());
									}
								}
							}

						} else {
							// 单表情形
							MetaTable metaTable = tableCollection.get(0);
							String metaTableKey = metaTable.getKey();
							
							// 1. 是否持久化判断
							if (metaTable.isPersist()) {
								resultList.add(new StringBuilder("报表 FormKey:").append(metaForm.getKey()).append("中表")
										.append(metaTableKey).append("不应该设置为持久化").toString());
							} else {
								// 2. 是否与form重名
								if (!this.persistTableKeyList.contains(metaTableKey) && !new StringBuilder("E")
										.append(formKey).toString().equalsIgnoreCase(metaTableKey)) {
									resultList.add(new StringBuilder("报表 FormKey:").append(metaForm.getKey()).append("中表")
											.append(metaTableKey).append("命名不规范，单表应为E前缀+数据对象Key").toString());
								}
							}
						}
					}
					
				}
			} else { // 表单
				String suffix = "";
				if (formKey.endsWith("_Rpt")) {
					// 例如：Cond_HR_EmployeeConsolSummary_Rpt ,设置了_Rpt，但还是单据的条件表单。故排除过滤。
					if(formKey.startsWith("Cond_")) { 
						continue;
					}
					// The suffix set here becomes the required ending of table keys in the
					// multi-table check below.
					suffix = "_Rpt";
					// This warning is added before the table checks.
					resultList.add(new StringBuilder("单据 FormKey:").append(formKey)
							.append("中以_Rpt结尾但不是报表类型，请确认是否需要修改为 FormType = 'Report'").toString());
				} else if (formKey.endsWith("_Query")) {
					suffix = "_Query";
				} 
				// An empty suffix means the key ends in neither _Rpt nor _Query. Such a form goes
				// straight to addResult with an empty list.
				if (!StringUtil.isBlankOrNull(suffix)) {
					MetaForm metaForm = metaFactory.getMetaForm(formKey);
					MetaDataSource dataSource = metaForm.getDataSource();
					MetaTableCollection tableCollection = null;
					MetaDataObject dataObject = null;
					if (dataSource != null && (dataObject = dataSource.getDataObject()) != null) {

						tableCollection = dataObject.getTableCollection();
						if (tableCollection == null) {
							// resultList may already hold the _Rpt warning, so it is reported
							// before the rest of the checks are skipped.
							ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
							continue;
						}
						// 多表情形
						if (tableCollection.size() != 1) {

							// 校验各个表命名即可
							for (MetaTable metaTable : tableCollection) {
								String metaTableKey = metaTable.getKey();
								// This is the report rule narrowed to this form's own suffix; for
								// a _Query form, the key EX_Rpt fails.
								if (!this.persistTableKeyList.contains(metaTableKey)) {
									//排除E开头，以suffix结尾
									if (!(
											metaTableKey.startsWith("E") &&
											  (metaTableKey.endsWith(suffix))
											)
										) {
										resultList.add(
											new StringBuilder(
												  "单据中多表情况：TableKey应以E开头,以" ).append(suffix)
												  .append("结尾 FormKey:")
												  .append(metaForm.getKey())
												  .append("中表").append(metaTableKey).toString());
									}
								}
							}

						} else {
							// 单表情形
							MetaTable metaTable = tableCollection.get(0);
							// 1. 是否持久化判断
							if (metaTable.isPersist()) {
								// A persisted single table ends this form's checks.
								ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
								continue;
							}
							
							String metaTableKey = metaTable.getKey();
							// 2. 是否与form重名
							if (!this.persistTableKeyList.contains(metaTableKey) && !new StringBuilder("E")
									.append(formKey).toString().equalsIgnoreCase(metaTableKey)) {
								resultList.add(new StringBuilder("报表 FormKey:").append(metaForm.getKey()).append("中表")
										.append(metaTableKey).append("命名不规范，单表应为E前缀+数据对象Key").toString());
							}
								
						}
					
					}
					
				} 
			}
			
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Returns true for keys in EXCLUDE and for forms with a non-blank extend value. Such forms get
	 * no result entry at all.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {

		// 排除列表中的排除
		String formKey = metaFormProfile.getKey();
		if (CheckReportNamed.EXCLUDE.contains(formKey))
			return true;
		
		// 继承其他表单的排除
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend)
			return true;
		
		return false;
	}
	
	
	/**
	 * 获取persist=true的表的集合
	 */
	private List<String> getPersistTableKeyList(IMetaFactory metaFactory,MetaFormList metaFormList)
			throws Throwable{
		// Walks every non-extending form except types 3, 5 and 8 and collects each persisted table
		// key once, in first-seen order. Forms without a data source, data object or table
		// collection contribute nothing.
		List<String> persistTableKeyList = new ArrayList<String>();
		
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// 继承其他表单的跳过
			boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
			if (isExtend)
				continue;
			int formType = metaFormProfile.getFormType();
			// 类型为5(报表)、8、3的表单跳过
			if (3 == formType || 5 == formType
					|| 8 == formType) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaTableCollection tableCollection = null;
			MetaDataObject dataObject = null;
			if (dataSource != null && (dataObject = dataSource.getDataObject()) != null) {
				tableCollection = dataObject.getTableCollection();
				if (tableCollection == null)
					continue;
				for (MetaTable metaTable : tableCollection) {
					String metaTableKey = metaTable.getKey();
					// The contains test keeps the list free of duplicates when several forms share
					// one table key.
					if (metaTable.isPersist() && !persistTableKeyList.contains(metaTableKey)) {
						persistTableKeyList.add(metaTableKey);
					}
				}
			}
			
		}
		return persistTableKeyList;
		
	}

}
