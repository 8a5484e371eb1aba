/*
 * Checks, form by form, that data-object columns whose captions denote an exchange rate, a
 * conversion date or a rate type use the expected column keys, and lists remaining keys containing
 * ExchangeRate for review. A form is checked only if it is neither listed in EXCLUDE nor an
 * extension form. For those forms, every column of every table runs through one ordered if/else
 * chain, and the first branch whose caption or key test matches decides the outcome. Columns
 * listed in EXCLUDE_MAP for their table are skipped before the chain starts. Messages are gathered
 * per form and filed under the form's project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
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

public class CheckExchangeRate implements ICheckTool {

	@Override
	public String getCheckName() {
		return "通用配置规范12汇率,换算日期,汇率类型相关命名规范";
	}

	/* 
	 * 不参与检查的字段：表Key -> 字段Key列表
	 */
	private static Map<String,List<String>> EXCLUDE_MAP = new HashMap<String,List<String>>(){
		{
			put("EGS_ConditionTechCalStructure",new ArrayList<String>(Arrays.asList("BusinessExchangeRateTypeID","BusinessExchangeRateTypeCode","BusinessExchangeRate")));
			put("EGS_ConditionRecord",new ArrayList<String>(Arrays.asList("ConditionExchangeRateTypeID","ConditionExchangeRateTypeCode")));
			put("ECO_MLPriceAnalyseDtl",new ArrayList<String>(Arrays.asList("ExchangeRateDifference")));
			put("ECO_MLSettleVoucherDtl",new ArrayList<String>(Arrays.asList("ExchangeRateDifference","MSExchangeRateDifference","SLExchangeRateDifference")));
			put("ECO_ActivityTypeAllocHead",new ArrayList<String>(Arrays.asList("ExchangeRateDate")));
			put("ECO_MaterialLedgerDtl",new ArrayList<String>(Arrays.asList("ExchangeRateDifference")));
			put("ETCM_CollectionOrderDtl",new ArrayList<String>(Arrays.asList("CollExchangeRate")));
			put("ETCM_CollectionGLAccountDtl",new ArrayList<String>(Arrays.asList("CglaExchangeRate")));
			put("ESD_CopyControlDetail",new ArrayList<String>(Arrays.asList("PricingExchRateType")));
			put("EMM_IncomingInvoiceHead",new ArrayList<String>(Arrays.asList("POExchangeRate")));
		}
	};

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkExchangeRate(metaFactory);
	}

	/*
	 * 检查项目汇率,换算日期和汇率类型命名
	 */
	private void checkExchangeRate(IMetaFactory localMetaFactory) throws Throwable {
		MetaFormList metaFormList = localMetaFactory.getMetaFormList();
		MetaFormProfile metaFormProfile = null;
		for (int index = 0; index < metaFormList.size(); index++) {
			metaFormProfile = metaFormList.get(index);
			ArrayList<Object> resultList = new ArrayList<Object>();
			String projectKey = metaFormProfile.getProject().getKey();
			// Excluded forms are skipped before any result is recorded, so they produce no entry
			// at all.
			if(exclude(metaFormProfile,localMetaFactory)) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = localMetaFactory.getMetaForm(formKey);
			IDLookup.getIDLookup(metaForm);

			MetaTableCollection tableCollection = null;
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject;
			// A form without a data source or data object still gets an empty result entry below.
			if(dataSource != null && (dataObject = dataSource.getDataObject()) != null) {
				tableCollection = dataObject.getTableCollection();
				// Unlike the case above, a null table collection skips this form's result entry
				// entirely.
				if (tableCollection == null) {
					continue;
				}
				for (MetaTable metaTable : tableCollection) {
					String metaTableKey = metaTable.getKey();
					Collection<MetaColumn> metaColumns = metaTable.items();
					for(MetaColumn metaColumn : metaColumns) {
						String columnKey = metaColumn.getKey();
						if(EXCLUDE_MAP.containsKey(metaTableKey) && EXCLUDE_MAP.get(metaTableKey).contains(columnKey)) {
							continue;
						}
						String caption = metaColumn.getCaption();
						// Columns without a caption, and columns with the fixed-rate caption, are
						// never checked, not even by the key patterns at the end of the chain.
						if(caption == null || caption.equals("固定汇率")) {
							continue;
						}
						// The exact rate caption must be tested before the suffix test below,
						// because it also ends with that suffix. Only ExchangeRate and
						// FirstExchangeRate pass, ignoring case.
						if("汇率".equalsIgnoreCase(caption)) {
							if(!"ExchangeRate".equalsIgnoreCase(columnKey) && !"FirstExchangeRate".equalsIgnoreCase(columnKey)) {
								resultList.add("汇率（应命名为ExchangeRate）; FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中columnKey:" + columnKey + "; Caption:" + caption);
							}
						} else if(caption.endsWith("汇率")){
							if(!columnKey.endsWith("ExchangeRate")) {
								resultList.add("**汇率（应以ExchangeRate结尾）; FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中columnKey:" + columnKey + "; " + "Caption:" + caption);
							}
						} else if("换算日期".equalsIgnoreCase(caption) || "汇率换算日期".equalsIgnoreCase(caption) || "汇率转换日期".equalsIgnoreCase(caption)){
							if(!"ExchangeRateDate".equalsIgnoreCase(columnKey)) {
								resultList.add("换算日期（应命名为ExchangeRateDate）; FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中columnKey:" + columnKey + "; Caption:" + caption);
							}
						} else if(caption.endsWith("换算日期")){
							String reg = ".*ExchRateDate";
							if(!columnKey.matches(reg)) {
								resultList.add("**换算日期应按照字段清单命名; FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中columnKey:" + columnKey + "; Caption:" + caption);
							}
						} else if("汇率类型".equalsIgnoreCase(caption)){
							// Any of the four listed keys passes for the exact rate-type caption.
							if(!"ExchangeRateTypeID".equalsIgnoreCase(columnKey) && !"FirstExchRateTypeID".equalsIgnoreCase(columnKey) 
									&& !"SecondExchRateTypeID".equalsIgnoreCase(columnKey) && !"ThirdExchRateTypeID".equalsIgnoreCase(columnKey)) {
								resultList.add("汇率类型（应命名为ExchangeRateTypeID）; FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中columnKey:" + columnKey + "; Caption:" + caption);
							}
						} else if("ExchangeRateTypeCode".equalsIgnoreCase(columnKey)){
							// ExchangeRateTypeCode 不做检查
						} else if(caption.endsWith("汇率类型")){
							String reg = ".*ExchRateTypeID";
							if(!columnKey.matches(reg)) {
								resultList.add("**汇率类型应按照字段清单命名; FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中columnKey:" + columnKey + "; Caption:" + caption);
							}
						}else if(columnKey.matches("ExchangeRate.*")){
							resultList.add("请参考字段清单对 FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中" + "[columnKey:" + columnKey + "; Caption:" + caption + "];");
						}else if(columnKey.matches(".*ExchangeRate.*")){
							resultList.add("请参考字段清单对 FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中" + "[columnKey:" + columnKey + "; Caption:" + caption + "];");
						}else if(columnKey.matches("ExchangeRateDifference.*")){
							resultList.add("请参考字段清单对 FormKey:" + metaForm.getKey() + " 表：" + metaTableKey + "中" + "[columnKey:" + columnKey + "; Caption:" + caption + "];");
						}
					}
				}
			}
			// Called once for each form that was not excluded and has tables, even when nothing
			// was found.
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}

	}

	private static List<String> EXCLUDE = Arrays.asList("");

	/**
	 * 排除指定表单或扩展表单
	 * @param metaFormProfile
	 * @return
	 * @throws Throwable 
	 */
	private boolean exclude(MetaFormProfile metaFormProfile,IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if(EXCLUDE.contains(formKey)) {
			return true;
		}
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if(isExtend) {
			return true;
		}
		return false;
	}


}
