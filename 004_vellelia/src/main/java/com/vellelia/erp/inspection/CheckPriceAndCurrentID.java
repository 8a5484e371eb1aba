/*
 * Walks all form profiles and flags data tables that have amount columns but no currency column.
 * Inside each table, a column counts as an amount when its key ends in Price or Money without
 * starting with Is. It counts as a currency when its key contains CurrencyID or its caption
 * contains 币种. exclude drops whole forms and EXCLUDE_MAP drops named columns per table key. Each
 * form's messages go to ErpToolUtils.addResult under its project key.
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

public class CheckPriceAndCurrentID implements ICheckTool {

	@Override
	public String getCheckName() {
		return "通用配置规范1有金额的表必须含有币种";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkPriceAndCurrentID(metaFactory);
	}

	// 表 -> 不检查的字段
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
		{
			// Keyed by table key. These listed price columns are ignored, so the material
			// valuation tables are never flagged for them even without a currency column.
			put("EGS_MaterialEBEW", new ArrayList<String>(Arrays.asList("StandardPrice", "MovingPrice", "FullMonthPrice",
					"PreYear_StandardPrice", "PreYear_MovingPrice", "PreYear_FullMonthPrice")));
			put("EGS_MaterialQBEW", new ArrayList<String>(Arrays.asList("StandardPrice", "MovingPrice", "FullMonthPrice",
					"PreYear_StandardPrice", "PreYear_MovingPrice", "PreYear_FullMonthPrice")));
		}
	};

	private void checkPriceAndCurrentID(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<Object> resultList = new ArrayList<Object>();
			String projectKey = metaFormProfile.getProject().getKey();

			if (exclude(metaFormProfile, metaFactory))
				continue;
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			MetaTableCollection tableCollection = null;
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject = null;
			// Forms without a data source or data object still reach addResult with an empty list,
			// while a null table collection skips addResult for that form.
			if ((dataSource != null) && ((dataObject = dataSource.getDataObject()) != null)) {
				tableCollection = dataObject.getTableCollection();
				if (tableCollection == null) {
					continue;
				}

				for (MetaTable metaTable : tableCollection) {
					String metaTableKey = metaTable.getKey();

					boolean isContainsPrice = false;
					boolean isContainsCurrencyID = false;
					StringBuilder priceFields = new StringBuilder();
					StringBuilder currencyIDFields = new StringBuilder();

					Collection<MetaColumn> metaColumns = metaTable.items();
					for (MetaColumn metaColumn : metaColumns) {
						String columnKey = metaColumn.getKey();
						String caption = metaColumn.getCaption();
						// A column with no caption is skipped before both tests, so it can count
						// neither as an amount nor as a currency.
						if (caption == null)
							continue;

						if (EXCLUDE_MAP.containsKey(metaTableKey) //
								&& EXCLUDE_MAP.get(metaTableKey).contains(columnKey)) {
							continue;
						}
						// IsFixedPrice is skipped by the Is prefix, while UnitPrice and TotalMoney
						// both match. A key like CurrencyIDMoney would set both flags.
						if ((columnKey.endsWith("Price") || columnKey.endsWith("Money"))
								&& !columnKey.startsWith("Is")) {
							isContainsPrice = true;
							priceFields.append(columnKey + ";");
						}
						// The match is by substring, so LocalCurrencyID or a caption containing 币种
						// anywhere both qualify.
						if (columnKey.indexOf("CurrencyID") != -1 || caption.indexOf("币种") >= 0) {
							isContainsCurrencyID = true;
							currencyIDFields.append(columnKey + ";");
						}

					}

					// The flags differ in two cases, and the priceFields guard keeps only amounts
					// without a currency. For example, columns UnitPrice and TotalMoney with no
					// currency report "UnitPrice;TotalMoney;". A table with only a currency column
					// is not reported.
					if (isContainsPrice != isContainsCurrencyID) { // 金额和币种字段出现一方为false
						if (!StringUtil.isBlankOrNull(priceFields)) {
							resultList.add(new StringBuilder("FormKey:").append(formKey).append(" 表：")
									.append(metaTableKey).append("中有金额字段(").append(priceFields).append(")但无币种字段")
									.toString());
						}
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
			""
	);

	/**
	 * will exclude: 1) formKey in EXCLUDE; 2) form has extend;
	 */
	@SuppressWarnings("unused")
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey))
			return true;

		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend)
			return true;

		return false;
	}
}
