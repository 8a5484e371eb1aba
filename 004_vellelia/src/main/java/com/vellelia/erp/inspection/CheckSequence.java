/*
 * Flags persisted tables with a non-zero table mode that set no sort order and have no Sequence
 * column. Each form that passes the exclusion rules is loaded and its data object's tables are
 * filtered. A table counts as ordered when it has a non-blank orderBy or any column with a
 * non-zero sort. A form's messages are passed to ErpToolUtils.addResult with its project key;
 * excluded forms get no call.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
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
import java.util.Collection;
import java.util.List;

public class CheckSequence implements ICheckTool {

	@Override
	public String getCheckName() {
		return "通用配置规范8一些明细表，除非特别指定排序字段都需要含有sequence字段";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkSequence(metaFactory);
	}

	private void checkSequence(IMetaFactory metaFactory) throws Throwable {
		// 获取所有的form元数据
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		// 开始遍历
		for (MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaFormProfile.getProject().getKey();
			
			// 校验之外单据
			if (this.exclude(metaFormProfile, metaFactory))
				continue;
			// 单据主键
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject = null;
			if (dataSource != null && (dataObject = dataSource.getDataObject()) != null) {

				// 1.VIEW的不校验 refObjectKey 是否以Property结尾
				String refObjectKey = dataSource.getRefObjectKey();
				// && binds tighter than ||, so the form is skipped either when refObjectKey is
				// non-blank and ends with Property, or when the secondary type is 6.
				if (!StringUtil.isBlankOrNull(refObjectKey) && refObjectKey.endsWith("Property")
						|| dataObject.getSecondaryType().intValue() == 6) // 2.二级类型为6的数据对象需要排除
				{
					continue;
				}

				MetaTableCollection tableCollection = dataObject.getTableCollection();
				// Forms skipped here and above make no addResult call, while forms with no data
				// source reach it with an empty list.
				if (tableCollection == null)
					continue;
				// 各个表的处理
				for (MetaTable metaTable : tableCollection) {
					String metaTableKey = metaTable.getKey();
					int tableMode = metaTable.getTableMode();

					// 明细表、持久化表不是字段表
					if (tableMode == 0 || !metaTable.isPersist()
							|| metaTable.getSourceType().intValue() == 1 || metaTable.isT()) {
						continue;
					}
					Boolean hasOrderBy = !StringUtil.isBlankOrNull(metaTable.getOrderBy());
					Boolean hasSortType = false;

					// 1.1orderby字段是否为空 如果为空，需要看这个表的所有column的sort属性，如果sort属性都是0，orderby又空，则有问题
					Collection<MetaColumn> metaColumns = metaTable.items();
					for (MetaColumn metaColumn : metaColumns) {
						int sort = metaColumn.getSort();
						if (sort != 0) {
							hasSortType = true;
							break;
						}
					}
					// A blank orderBy with every column at sort 0 falls through to the Sequence
					// test, while a single column with sort 2 skips the table.
					if (hasOrderBy || hasSortType) {
						continue;// 跳过当前循环
					}

					// 1.2 没有设定排序字段(orderby字段是空以及column的sort属性都是0)，就是要看是否有sequence字段了
					Boolean hasSequence = false;
					for (MetaColumn metaColumn : metaColumns) {
						// The comparison ignores case, so a column keyed SEQUENCE or sequence
						// satisfies the rule.
						if ("Sequence".equalsIgnoreCase(metaColumn.getKey())) {
							hasSequence = true;
						}
					}
					if (!hasSequence) {
						resultList
								.add(new StringBuilder(
										"明细表，如未特别指定排序字段都需要含有sequence字段: FormKey:")
												.append(metaForm.getKey()).append(" Detail表").append(metaTableKey)
												.toString());
					}

				}
			}

			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Form keys skipped by this check; matching is exact and case-sensitive.
	 */
	private static List<String> EXCLUDE = Arrays.asList("ERPIndex", "ERP_WFLog", "HelpDocConfirmationCompletion",
			"MMPurchaseWorkFlow", "PP_MRPPlanProfilePurpose", "VoucherBalance", "VoucherNBalance",
			"FI_CreditAreaBalance", "FI_BankStatementBalance", "V_Customer");

	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {

		// 排除列表中的排除
		String formKey = metaFormProfile.getKey();
		if (CheckSequence.EXCLUDE.contains(formKey))
			return true;

		// 继承其他表单的排除
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend)
			return true;

		// 类型为5(报表)、8、3的表单排除
		int formType = metaFormProfile.getFormType();
		if (5 == formType || 8 == formType
				|| 3 == formType) {
			return true;
		}

		// 以下命名的表单排除
		if (formKey.endsWith("Query") || formKey.startsWith("Cond") || formKey.endsWith("Cond")
				|| formKey.endsWith("_Dic_Brower") || formKey.endsWith("_Rpt") || formKey.endsWith("DictEdit")
				|| formKey.endsWith("View") || formKey.startsWith("View")) {

			return true;
		}
		return false;
	}

}
