/*
 * Checks that columns whose captions name money amounts, net amounts, prices, tax amounts, price
 * quantities, the first to third local currencies, price units or price currencies use the
 * matching English column-key suffix or name. It walks every form profile from the metadata
 * factory and skips excluded forms and forms with a non-blank extend value. For each remaining
 * form it resolves each table's fields to column keys and captions through an IDLookup built from
 * the loaded form. It then matches the caption suffix against an ordered chain of rules. Each
 * form's messages go to ErpToolUtils.addResult under this check's name and the form's project key.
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

//通用配置规范18 常用金额字段命名规范检查
public class CheckCommonMoneyFieldsNamed implements ICheckTool{

   /**
    * Returns a fixed label; the same text is also passed to ErpToolUtils.addResult as the check
    * name for every reported form, so changing it changes how results are labelled.
    */
   @Override
   public String getCheckName() {
		return "通用配置规范18常用金额字段命名规范检查";
	}


   /**
    * Entry point for callers of ICheckTool; any Throwable raised while loading metadata propagates
    * to the caller unchanged.
    */
   @Override
   public void execute(IMetaFactory metaFactory) throws Throwable {
       checkCommonMoneyFieldsNamed(metaFactory);
   }
  
   /**
    * Per-table exemptions: a column is skipped only when both its table key and its column key
    * match an entry exactly, using case-sensitive List.contains, and these exemptions are checked
    * before any caption rule.
    */
   private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
       {
           put("EAM_Transactions", new ArrayList<String>(Arrays.asList("DepAreaChargeMoney",
                   "DepAreaChargeMoney1", "DepAreaChargeMoney2", "DepAreaChargeMoney3", "DepAreaChargeMoney4",
                   "DepAreaChargeMoney5")));

           put("EMM_MaterialList_Rpt", new ArrayList<String>(Arrays.asList("PlannedPrice1", "PlannedPrice2", "PlannedPrice3")));
           put("EGS_MaterialValuationArea", new ArrayList<String>(Arrays.asList("PlannedPrice1", "PlannedPrice2", "PlannedPrice3")));

           put("EMM_MaterialDocument", new ArrayList<String>(Arrays.asList("Money561")));
           put("EAM_Transaction", new ArrayList<String>(Arrays.asList( "DepAreaChargeMoney1", "DepAreaChargeMoney2",
               "DepAreaChargeMoney3", "DepAreaChargeMoney4","DepAreaChargeMoney5")));
           put("ESD_SaleConditionTypeValue", new ArrayList<String>(Arrays.asList( "ZD001_ConfirmValue",
               "ZD002_ConfirmValue", "ZD003_ConfirmValue", "ZD004_ConfirmValue","ZD005_ConfirmValue", "ZD006_ConfirmValue")));
       }
   };

   /**
    * Column keys skipped in every table of every form, regardless of table key.
    */
   private static List<String> EXCLUDE_FIELD = Arrays.asList("ConditionValueQuantity", "ScaleValueQuantity");

   /**
    * Runs form by form: exclusion test, form load, then a scan of each table's fields where the
    * first caption rule that matches decides what, if anything, gets reported.
    */
   private void checkCommonMoneyFieldsNamed(IMetaFactory metaFactory) throws Throwable {
       MetaFormList metaFormList = metaFactory.getMetaFormList();
       for (MetaFormProfile metaFormProfile : metaFormList) {
           // A new list per form, so each addResult call carries only the messages found in that
           // form.
           ArrayList<Object> resultList = new ArrayList<Object>();
           // The project key is read before the exclusion test, so getProject() is called even for
           // forms that are later skipped.
           String projectKey = metaFormProfile.getProject().getKey();
           //排除逻辑
           if(exclude(metaFormProfile, metaFactory)){
           	continue;
           }
           String formKey = metaFormProfile.getKey();
           MetaForm metaForm = metaFactory.getMetaForm(formKey);
           // Supplies the field-to-column, column-to-caption and field-to-item mappings used by
           // every rule below.
           IDLookup idlookup = IDLookup.getIDLookup(metaForm);
           MetaTableCollection tableCollection = null;
           MetaDataSource dataSource;
           MetaDataObject dataObject;
           // A form without a data source or data object skips the column scan but still reaches
           // addResult with an empty list.
           if ((dataSource = metaForm.getDataSource()) != null && (dataObject = dataSource.getDataObject()) != null) {
               tableCollection = dataObject.getTableCollection();
               // A null table collection, unlike a missing data source, skips the form entirely,
               // including the addResult call.
               if (tableCollection == null) {
           		continue;
           	}
               for (MetaTable metaTable : tableCollection) {
                   String metaTableKey = metaTable.getKey();
                   // Fields are gathered per table key, so a column is checked under the table
                   // that owns it and EXCLUDE_MAP lookups use that same key.
                   Collection<String> fieldKeys = idlookup.getFieldListByTableKey(metaTableKey);
                   for (String fieldKey : fieldKeys) {
                   	// Blank or null field keys cannot be resolved to a column, so they are
                   	// ignored.
                   	if (StringUtil.isBlankOrNull(fieldKey)) {
                           continue;
                       }
                       String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
                       // Table-specific exemptions are tested first, followed by the global
                       // EXCLUDE_FIELD list.
                       if (EXCLUDE_MAP.containsKey(metaTableKey) && EXCLUDE_MAP.get(metaTableKey).contains(columnKey)) {
                           continue;
                       }
                       if(EXCLUDE_FIELD.contains(columnKey)) {
                       	continue;
                       }
                       // Keys starting with "Is" are skipped; the test is case-sensitive, so
                       // "isFoo" is still checked, and a null column key passes this step.
                       if(!StringUtil.isBlankOrNull(columnKey)) {
                       	if(columnKey.startsWith("Is")) {
                       		//跳过以Is开头的字段
                       		continue;
                       	}
                       }
                       // A null caption skips the field, so only captioned columns are ever
                       // judged.
                       String caption = idlookup.getColumnCaption(metaTableKey, columnKey);
                       String sKey = columnKey;
                       String sCaption = caption;
                       // Order matters because the branches test suffixes and the first match
                       // wins. For example, "销售第二本币金额" ends with 金额 but is excluded from the
                       // generic 金额 branch. It then falls through to the endsWith("第二本币金额") branch
                       // and is checked against .*SecondLocalCryMoney.
                       if(sCaption ==null){
                           continue;
                       }else if(sCaption.endsWith("本位币币种金额")){
                           if (!sKey.endsWith("LocalCryMoney")) {
                               resultList.add(new StringBuilder("本位币币种金额（应以LocalCryMoney结尾）").append(metaForm.getKey()).append(" 表：")
                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
                                       .append(sCaption).toString());
                           }
                       }else if(sCaption.endsWith("集团币种金额")){
                           // Group-currency amounts likewise need GroupCryMoney rather than the
                           // plain Money suffix.
                           if (!sKey.endsWith("GroupCryMoney")) {
                               resultList.add(new StringBuilder("集团币种金额（应以GroupCryMoney结尾）").append(metaForm.getKey()).append(" 表：")
                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
                                       .append(sCaption).toString());
                           }
                       }else if(sCaption.endsWith("交易币种金额")){
                           // Same Money requirement as the generic amount rule, but reported under
                           // its own label so the message names the caption kind.
                           if (!sKey.endsWith("Money")) {
                               resultList.add(new StringBuilder("交易币种金额（应以Money结尾）").append(metaForm.getKey()).append(" 表：")
                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
                                       .append(sCaption).toString());
                           }
                       }else if(sCaption.endsWith("金额") && !sCaption.matches(".*第[一二三]本币金额")){
                           if (!sKey.endsWith("Money")) {
                               resultList.add(new StringBuilder("金额（应以Money结尾）").append(metaForm.getKey()).append(" 表：")
                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
                                       .append(sCaption).toString());
                           }
                       }else if(sCaption.endsWith("净额")){
                           // Net amounts need NetMoney; a key ending in plain Money is not enough.
                           if (!sKey.endsWith("NetMoney")) {
                               resultList.add(new StringBuilder("净额（应以NetMoney结尾）").append(metaForm.getKey()).append(" 表：")
                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
                                       .append(sCaption).toString());
                           }
                       }else if(sCaption.endsWith("价格")){
                           // A caption ending 价格数量 ends in 数量, not 价格, so it never lands here and
                           // reaches its own branch later.
                           if (!sKey.endsWith("Price")) {
                               resultList.add(new StringBuilder("价格（应以Price结尾）").append(metaForm.getKey()).append(" 表：")
                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
                                       .append(sCaption).toString());
                           }
                       }else if(sCaption.endsWith("税额")){
                           // Tax amounts need TaxMoney.
                           if (!sKey.endsWith("TaxMoney")) {
                               resultList.add(new StringBuilder("税额（应以TaxMoney结尾）").append(metaForm.getKey()).append(" 表：")
                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
                                       .append(sCaption).toString());
                           }
                       }else if ("第一本币".equalsIgnoreCase(sCaption)) {
                       		// Messages from the local-currency branches name no expected suffix;
                       		// they point the reader to the field list with form, table, column key
                       		// and caption.
                       		if(!"FirstLocalCurrencyID".equalsIgnoreCase(sKey)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                          .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                          .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                          .append("]进行修改;").toString());
                       		}
                       }else if (sCaption.endsWith("第一本币")) {
                       		// The regex is case-sensitive and anchored by matches(), so it behaves
                       		// as a case-sensitive endsWith("FirstLocalCurrencyID"). For example,
                       		// "CompanyFirstLocalCurrencyID" passes.
                       		String reg  = ".*FirstLocalCurrencyID";
                       		if(!sKey.matches(reg)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                          .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                          .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                          .append("]进行修改;").toString());
                       		}
                       }else if ("第二本币".equalsIgnoreCase(sCaption)) {
                       		if(!"SecondLocalCurrencyID".equalsIgnoreCase(sKey)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                       .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                       .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                       .append("]进行修改;").toString());
                       		}
                       }else if (sCaption.endsWith("第二本币")) {
                       		// Case-sensitive whole-string match, equivalent to requiring the key
                       		// to end with SecondLocalCurrencyID.
                       		String reg  = ".*SecondLocalCurrencyID";
                       		if(!sKey.matches(reg)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                          .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                          .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                          .append("]进行修改;").toString());
                       		}
                       }else if ("第三本币".equalsIgnoreCase(sCaption)) {
                       		if(!"ThirdLocalCurrencyID".equalsIgnoreCase(sKey)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                       .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                       .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                       .append("]进行修改;").toString());
                       		}
                       }else if (sCaption.endsWith("第三本币")) {
                       		// Case-sensitive whole-string match, equivalent to requiring the key
                       		// to end with ThirdLocalCurrencyID.
                       		String reg  = ".*ThirdLocalCurrencyID";
                       		if(!sKey.matches(reg)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                          .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                          .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                          .append("]进行修改;").toString());
                       		}
                       }else if ("第一本币金额".equalsIgnoreCase(sCaption)) {
                       		if(!"FirstLocalCryMoney".equalsIgnoreCase(sKey)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                       .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                       .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                       .append("]进行修改;").toString());
                       		}
                       }else if (sCaption.endsWith("第一本币金额")) {
                       		// A prefixed caption needs the key to end with FirstLocalCryMoney,
                       		// compared case-sensitively.
                       		String reg  = ".*FirstLocalCryMoney";
                       		if(!sKey.matches(reg)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                          .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                          .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                          .append("]进行修改;").toString());
                       		}
                       }else if ("第二本币金额".equalsIgnoreCase(sCaption)) {
                       		// The exact caption requires exactly SecondLocalCryMoney, ignoring
                       		// case.
                       		if(!"SecondLocalCryMoney".equalsIgnoreCase(sKey)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                       .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                       .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                       .append("]进行修改;").toString());
                       		}
                       }else if (sCaption.endsWith("第二本币金额")) {
                       		// A prefixed caption needs the key to end with SecondLocalCryMoney.
                       		String reg  = ".*SecondLocalCryMoney";
                       		if(!sKey.matches(reg)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                          .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                          .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                          .append("]进行修改;").toString());
                       		}
                       }else if ("第三本币金额".equalsIgnoreCase(sCaption)) {
                       		// The exact caption requires exactly ThirdLocalCryMoney, ignoring
                       		// case.
                       		if(!"ThirdLocalCryMoney".equalsIgnoreCase(sKey)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                       .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                       .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                       .append("]进行修改;").toString());
                       		}
                       }else if (sCaption.endsWith("第三本币金额")) {
                       		// A prefixed caption needs the key to end with ThirdLocalCryMoney.
                       		String reg  = ".*ThirdLocalCryMoney";
                       		if(!sKey.matches(reg)) {
                       			resultList.add(new StringBuilder("请参考字段清单对 ")
                                          .append("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey)
                                          .append("中 ").append("[columnKey:").append(columnKey).append("; Caption:").append(caption)
                                          .append("]进行修改;").toString());
                       		}
                       }else if (sCaption.endsWith("价格数量")) {
                       		// Price quantities need the PriceQuantity suffix.
                       		if (!sKey.endsWith("PriceQuantity")) {
	                       		 resultList.add(new StringBuilder("价格数量 （应以PriceQuantity结尾）").append(metaForm.getKey()).append(" 表：")
	                                     .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
	                                     .append(sCaption).toString());
                       		}
                       }else{
                       		// Only captions matched by none of the suffix rules get here. These
                       		// rules also depend on the field's item key, compared ignoring case. A
                       		// caption ending 价格单位 on a field whose item key is not Unit produces
                       		// no message.
                       		String itemKey = idlookup.getItemKeyByFieldKey(fieldKey);
                       		if(!StringUtil.isBlankOrNull(itemKey) && "Unit".equalsIgnoreCase(itemKey)) {
                       			if(sCaption.endsWith("价格单位")) {
                       				// Requires the PriceUnitID suffix only for fields whose item
                       				// key is Unit.
                       				if (!sKey.endsWith("PriceUnitID")) {
		                       			 resultList.add(new StringBuilder("价格单位（应以PriceUnitID结尾）").append(metaForm.getKey()).append(" 表：")
		                                        .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
		                                        .append(sCaption).toString());
	                       			}
                       			}
                       		}
                        // This check is independent of the Unit check, but one item key cannot
                        // equal both "Unit" and "Currency", so a field yields at most one message
                        // here.
                        if(!StringUtil.isBlankOrNull(itemKey) && "Currency".equalsIgnoreCase(itemKey)){
                       			if(sCaption.endsWith("价格币种")) {
		                      				// Requires the PriceCurrencyID suffix only for fields
		                      				// whose item key is Currency.
		                      				if (!sKey.endsWith("PriceCurrencyID")) {
					                      			 resultList.add(new StringBuilder("价格币种（应以PriceCurrencyID结尾）").append(metaForm.getKey()).append(" 表：")
					                                       .append(metaTableKey).append("中" + "columnKey:").append(sKey).append("; Caption:")
					                                       .append(sCaption).toString());
					                      		}
		                      			}
                       		}
                       }

                   }
               }
           }
           // Called once per scanned form after all its tables, even when the list is empty, with
           // the project key read at the start of the loop.
           ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
       }
   }

   /**
    * Form keys skipped before loading, matched exactly and case-sensitively.
    */
   private static List<String> EXCLUDE = Arrays.asList(
           "CO_MLActualCostComposition_Rpt",
           "CO_MLExecuteResult_Rpt",
           "CO_WIPVoucher",
           "CO_MLExecuteResult",
           "CO_MLPurSalesAndInventory_Rpt",
           "CO_MLPurSalesAndInventoryBalance_Rpt",
           "AM_Transaction",
           "FI_AnalysisDtlList",
           "FI_AnalysisDtlMultiCol",
           "FI_AnalysisDetail",
           "FI_AnalysisDictDtlList",
           "FI_AccountDetail",
           "FI_AnalysisDictDetail",
           "FI_AccountDtlMultiCol",
           "FI_AccountGLDetail",
           "FI_AccountDtlList",
           "HR_PYWageResult"
       );

   /**
    * Returns true for a form key listed in EXCLUDE or for any profile with a non-blank extend
    * value. Both cases make the caller skip loading and reporting the form.
    */
   private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
       String formKey = metaFormProfile.getKey();
       if (EXCLUDE.contains(formKey)) {
    	   	return true;
       }

       //继承关系的单据排除
       boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
       if(isExtend) {
    	   	return true;
       }
       return false;
   }

}
