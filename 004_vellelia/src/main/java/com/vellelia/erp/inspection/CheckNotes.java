/*
 * Checks every form profile's data tables for columns named exactly HeaderText, ItemText or
 * Description, and reports them as needing to be renamed to Notes. exclude skips whole forms,
 * either by form key or because the profile has an extend value. EXCLUDE_MAP skips single columns
 * by table key. For each table, the matches are joined into one message, and each form's messages
 * are passed to ErpToolUtils.addResult with the form's project key.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用配置规范14
 */
public class CheckNotes implements ICheckTool {

	@Override
	public String getCheckName() {
		return "通用配置规范14对于头部文本和明细文本，HeaderText,ItemText,Description应统一修改为Notes";
	}

	// 表 -> 不检查的字段
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
		{
			// Keys here are data table keys, not form keys. A listed column is silenced only
			// inside that table, so Description stays reported in every table not listed here.
			put("EAM_AssetCard_Rpt", new ArrayList<String>(Arrays.asList("Description")));
			put("EAM_AssetDep_Rpt", new ArrayList<String>(Arrays.asList("Description")));
			put("EAM_AssetPurchaseDtl_Rpt", new ArrayList<String>(Arrays.asList("Description")));
			
			put("EAM_LeaStaInterestPosting", new ArrayList<String>(Arrays.asList("Description")));
			put("EAM_CreateInventoryList", new ArrayList<String>(Arrays.asList("Description")));	
			put("EAM_AssetScrapDtl_Rpt", new ArrayList<String>(Arrays.asList("Description")));	// 资产报废明细表
			put("EAM_InventoryLossSelect", new ArrayList<String>(Arrays.asList("Description")));	// 盘亏资产清单
			put("EAM_UsufructAsset_Rpt", new ArrayList<String>(Arrays.asList("Description")));
			put("EAM_AssetAnnualDepSum_Rpt", new ArrayList<String>(Arrays.asList("Description")));	// 资产折旧年度汇总表
			put("EAM_AssetChangeDetail_Rpt", new ArrayList<String>(Arrays.asList("Description")));	// 资产变动明细表
			put("EAM_UsufructAssDepPost_Rpt", new ArrayList<String>(Arrays.asList("Description")));
			put("EAM_AssetCard", new ArrayList<String>(Arrays.asList("Description")));
			
			put("EAM_InventoryLossListDtl", new ArrayList<String>(Arrays.asList("AssetDescription")));	
			put("EAM_DepreciationKey", new ArrayList<String>(Arrays.asList("Description")));	
		}
	};

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkItemNO(metaFactory);
	}

	private void checkItemNO(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Matching is exact and case-sensitive via List.contains, so keys such as ItemTextLong or
		// description are never reported.
		String[] fieldKeysArr = { "HeaderText", "ItemText", "Description" };

		for (MetaFormProfile metaFormProfile : metaFormList) {
			// Built fresh for each form, so every addResult call carries only that form's
			// messages.
			ArrayList<Object> resultList = new ArrayList<Object>();
			String projectKey = metaFormProfile.getProject().getKey();

			// An excluded form is skipped before addResult, so it records no result at all,
			// although its project key has already been read.
			if (exclude(metaFormProfile, metaFactory))
				continue;

			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject = null;
			// dataObject is assigned inside the condition. A form without a data source or data
			// object skips the table loop but still reaches addResult with an empty list.
			if ((dataSource != null) && ((dataObject = dataSource.getDataObject()) != null)) {
				MetaTableCollection tableCollection = dataObject.getTableCollection();
				// Unlike the missing-data-source case, this continue leaves the form with no
				// addResult call.
				if (tableCollection == null) {
					continue;
				}
				for (MetaTable metaTable : tableCollection) {
					String metaTableKey = metaTable.getKey();

					StringBuilder fieldKeys = new StringBuilder();
					Collection<MetaColumn> metaColumns = metaTable.items();
					for (MetaColumn metaColumn : metaColumns) {
						String columnKey = metaColumn.getKey();

						if (Arrays.asList(fieldKeysArr).contains(columnKey)) {
							// A matched column is kept unless its table is in EXCLUDE_MAP with
							// that column listed. For example, a table holding HeaderText and
							// Description whose entry lists Description yields just HeaderText;
							// without the entry it yields HeaderText,Description.
							if (!EXCLUDE_MAP.containsKey(metaTableKey) //
									|| (!EXCLUDE_MAP.get(metaTableKey).contains(columnKey))) {
								if (fieldKeys.length() > 0) {
									fieldKeys.append(",");
								}
								fieldKeys.append(columnKey);
							}
						}
					}
					// Only tables with at least one surviving column produce a message, one per
					// table.
					if(!StringUtil.isBlankOrNull(fieldKeys)) {
						resultList.add(new StringBuilder("单据 FormKey:").append(metaForm.getKey()).append("中表")
								.append(metaTableKey).append("中的ColumnKey：").append(fieldKeys.toString())
								.append("应修改为Notes").toString());
					}
				}
			}
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * 不检查的表单
	 */
	private static List<String> EXCLUDE = Arrays.asList(
			"PS_MaterialComponent_DictList",
			// 项目BOM.主数据
			"PS_MaterialComponent"
	);


	/**
	 * will exclude: 1) formKey in EXCLUDE; 2) form has extend;
	 */
	@SuppressWarnings("unused")
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey))
			return true;

		// A non-blank extend value also excludes the profile, so forms built by extending another
		// form are not checked here.
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend)
			return true;

		return false;
	}

}
