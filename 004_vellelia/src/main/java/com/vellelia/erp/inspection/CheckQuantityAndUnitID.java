/*
 * Enforces naming rules that tie a column's caption suffix to its key suffix, resolving each
 * table's fields through an IDLookup built from the form. Captions ending in base quantity,
 * quantity, numerator or denominator require keys ending in BaseQuantity, Quantity, Numerator or
 * Denominator. Fields whose item key is Unit must also end in BaseUnitID or UnitID, depending on
 * their caption. exclude and EXCLUDE_MAP skip whole forms and single columns. Each mismatch
 * becomes one message, and each form's list goes to ErpToolUtils.addResult under its project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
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

public class CheckQuantityAndUnitID implements ICheckTool {

	@Override
	public String getCheckName() {
		return "通用配置规范10数量,单位,分子分母相关命名规范";
	}

	// 表 -> 不检查的字段
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
		{
			// Keyed by table key; the listed column keys skip both the caption rules and the unit
			// rule for that table only.
			put("EMM_SlowInventoryMoveDtl_Query", new ArrayList<String>(Arrays.asList("InventoryQuantity1")));
			put("EMM_ComponentBill", new ArrayList<String>(Arrays.asList("VariableSizeQuantity1")));	// 物料清单
			put("EMM_MaterialList_Rpt", new ArrayList<String>(Arrays.asList("PlannedPrice1", "PlannedPrice2", "PlannedPrice3")));	// 物料清单报表
			put("EMM_MaterialDocument", new ArrayList<String>(Arrays.asList("Money561")));	
			put("EAM_AssetClass", new ArrayList<String>(Arrays.asList("AssetUnitID")));	// 资产分类
			put("ECO_ActivityWIPCost_Rpt", new ArrayList<String>(Arrays.asList("WIPQuantityReversed")));	
			put("ECO_MLPriceAndValueResultBalance_Rpt", new ArrayList<String>(Arrays.asList("StockQuantity_C")));	
			put("ECO_MLPriceAndValueResult_Rpt", new ArrayList<String>(Arrays.asList("StockQuantity_C")));	
			put("ESD_PackTransationProfile", new ArrayList<String>(Arrays.asList("IsRespectRoundingOrMinQty")));	
			put("ESD_CheckProfile4PackStatus", new ArrayList<String>(Arrays.asList("MinQuantityNotReached", "RoundingQuantityViolated", //
					"TargetQuantityExceeded", "TargetQuantityNotReached")));	
			put("ESD_ATPcheckHead", new ArrayList<String>(Arrays.asList("ConfirmQuantity1", "ConfirmQuantity2")));	
			put("ESD_ATPcheckDtl", new ArrayList<String>(Arrays.asList("ConfirmQuantity3")));	
 		}
	};

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkQuantityAndUnitID(metaFactory);
	}
	
	private void checkQuantityAndUnitID(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		
		for (MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<Object> resultList = new ArrayList<Object>();
			String projectKey = metaFormProfile.getProject().getKey();

			if (exclude(metaFormProfile, metaFactory))
				continue;
			
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			// Table fields are read through this lookup, not through MetaTable columns. Only
			// fields the lookup knows for a table key are checked, and captions come from
			// getColumnCaption.
			IDLookup idlookup = IDLookup.getIDLookup(metaForm);

			MetaTableCollection tableCollection = null;
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject = null;
			if ((dataSource != null) && ((dataObject = dataSource.getDataObject()) != null)) {
				tableCollection = dataObject.getTableCollection();
				if (tableCollection == null) {
					continue;
				}

				for (MetaTable metaTable : tableCollection) {
					String metaTableKey = metaTable.getKey();
					// Fields are resolved to column keys and captions through the lookup, so the
					// checks run on column keys even though iteration is by field key.
					Collection<String> fieldKeys = idlookup.getFieldListByTableKey(metaTableKey);

					for (String fieldKey : fieldKeys) {
						if (StringUtil.isBlankOrNull(fieldKey))
							continue;
						String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
						String caption = idlookup.getColumnCaption(metaTableKey, columnKey);
						String sKey = columnKey;
						String sCaption = caption;
						// The exclusion is tested before the caption, so an excluded column is
						// skipped even when it has a caption. A field with a null caption skips
						// every rule, including the unit rule.
						if (EXCLUDE_MAP.containsKey(metaTableKey) //
								&& EXCLUDE_MAP.get(metaTableKey).contains(columnKey)) {
							continue;
						}
						if (sCaption == null)
							continue;

						// Base quantity is tested first because 基本数量 also ends in 数量. For example,
						// caption 订单基本数量 with key OrderQuantity is reported here, but would pass
						// if the general quantity branch came first.
						if (sCaption.endsWith("基本数量")) {
							if (!sKey.endsWith("BaseQuantity")) {
								resultList.add(new StringBuilder("基本数量（应以BaseQuantity结尾）").append(metaForm.getKey())
										.append(" 表：").append(metaTableKey)
										.append("中columnKey:").append(sKey).append("; Caption:").append(sCaption).toString());
							}
						} else if (sCaption.endsWith("数量")) {
							// 这几个字段不按数量命名规则检查
							if ("ScaleConditionValueUnitQty".equalsIgnoreCase(sKey)
									|| "DTchAny_Asqn_CondQty".equalsIgnoreCase(sKey)
									|| "CndTchAny_Asqn_CondQty".equalsIgnoreCase(sKey)) {
								// This continue leaves the field loop for this field, so these
								// three keys also skip the unit check below.
								continue;
							}
							if (!sKey.endsWith("Quantity")) {
								resultList.add(new StringBuilder("数量（应以Quantity结尾）").append(metaForm.getKey())
										.append(" 表：").append(metaTableKey)
										.append("中columnKey:").append(sKey).append("; Caption:").append(sCaption).toString());
							}
						} else if (sCaption.endsWith("分子")) {
							// A key ending in BaseUnitNumerator already ends in Numerator, so any
							// key with the Numerator suffix passes this test.
							if (!sKey.endsWith("Numerator") && !sKey.endsWith("BaseUnitNumerator")) {
								resultList.add(new StringBuilder("分子（应以Numerator/BaseUnitNumerator结尾）")
										.append(metaForm.getKey()).append(" 表：").append(metaTableKey)
										.append("中columnKey:").append(sKey).append("; Caption:").append(sCaption).toString());
							}
						} else if (sCaption.endsWith("分母")) {
							if (!sKey.endsWith("Denominator") && !sKey.endsWith("BaseUnitDenominator")) {
								resultList.add(new StringBuilder("分母 （应以Denominator/BaseUnitDenominator结尾）")
										.append(metaForm.getKey()).append(" 表：").append(metaTableKey)
										.append("中columnKey:").append(sKey).append("; Caption:").append(sCaption).toString());
							}
						}
						// The unit rule runs after, and independent of, the caption branches
						// above. A field whose caption ends in 数量 can therefore get two messages
						// if its item key is Unit.
						String itemKey = idlookup.getItemKeyByFieldKey(fieldKey);
						if (!StringUtil.isBlankOrNull(itemKey) && "Unit".equalsIgnoreCase(itemKey)) {
							// Base unit is checked before unit because 基本单位 ends in 单位. With
							// caption 基本单位, a key like MaterialUnitID is reported even though it
							// ends in UnitID.
							if (sCaption.endsWith("基本单位")) {
								if (!sKey.endsWith("BaseUnitID")) {
									resultList.add(new StringBuilder("基本单位（应以BaseUnitID结尾）").append(metaForm.getKey())
											.append(" 表：").append(metaTableKey)
											.append("中columnKey:").append(sKey).append("; Caption:").append(sCaption).toString());
								}
							} else if (sCaption.endsWith("单位")) {
								if (!sKey.endsWith("UnitID")) {
									resultList.add(new StringBuilder("单位（应以UnitID结尾）").append(metaForm.getKey())
											.append(" 表：").append(metaTableKey)
											.append("中columnKey:").append(sKey).append("; Caption:").append(sCaption).toString());
								}
							}
						}
					}
				}
			}
			// Called once for every form that is not excluded and has a table collection, even
			// when no message was added.
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * 不检查的表单
	 */
	private static List<String> EXCLUDE = Arrays.asList(
			"CO_WIPVoucher",
			"CO_MLExecuteResult_Rpt", "CO_MLPurSalesAndInventoryBalance_Rpt", "CO_MLPurSalesAndInventory_Rpt", "CO_MLExecuteResult"
	);
	

	/**
	 * will exclude: 1) formKey in EXCLUDE; 2) form has extend;
	 */
	@SuppressWarnings("unused")
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		// Form keys listed in EXCLUDE are skipped along with any profile whose extend value is
		// non-blank.
		if(EXCLUDE.contains(formKey))
			return true;
		
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if(isExtend)
			return true;
		
		return false;
	}
}
