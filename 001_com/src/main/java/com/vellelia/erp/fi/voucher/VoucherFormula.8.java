package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ProfitCenter;
import com.vellelia.erp.billentity.BK_ProfitCenter_CpyCodeDtl;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_AssignMentRuleDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.FI_AssignMentRule;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.genentity.EntityNameHelperFactory;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class VoucherFormula extends EntityContextAction {
	
	private void fillVoucherEntry(EFI_VoucherHead item, EFI_VoucherDtl_Entry entry) throws Throwable {
		// A new ID is given only when the entry has none yet.
		if (entry.getOID() <= 0) {
			entry.setOID(this.getMidContext().getAutoID());
		}
		// 过账码检查
		checkPostingKey(entry);
		// 凭证抬头的项目文本
		if (ERPStringUtil.isBlankOrNull(entry.getItemText())) {
			entry.setItemText(item.getHeaderText());
		}
		// 行项目类型
		if (ERPStringUtil.isBlankOrNull(entry.getItemType())) {
			// 金额为0
			if (BigDecimal.ZERO.compareTo(entry.getMoney()) == 0) {
				// A zero amount gets type "EGL", and any other amount gets "_".
				entry.setItemType("EGL");
			} 
			// 金额不为0
			else {
				entry.setItemType("_");
			}
		}
		// 新的公司代码
		if (entry.getNewCompanyCodeID() <= 0) {
			entry.setNewCompanyCodeID(item.getCompanyCodeID());
		}
		// 科目所属公司代码
		Long accountCpyCodeID = entry.getNewCompanyCodeID();
		// 账户科目类型
		if (ERPStringUtil.isBlankOrNull(entry.getAccountType())) {
			// Derived from the posting key only when blank. It must be set before the account
			// master and type checks below.
			entry.setAccountType(this.getAccountType(entry.getPostingKeyID()));
		} 
		// 检查账户科目
		this.checkAccountMaster(entry);
		// 如果账户科目类型是固定资产
		if ("A".equalsIgnoreCase(entry.getAccountType())) {
			// 业务类型是移动时，固定资产日期置为0
			if ("B".equalsIgnoreCase(entry.getItemType())) {
				// Item type "B" clears the asset value date. Any other type defaults it to the
				// posting date and checks its fiscal year.
				entry.setAssetValueDate(new Long(0));
			}	
			else {
				// 固定资产日期，如果没有输入则等于过帐日期
				if (entry.getAssetValueDate() <= 0) {
					entry.setAssetValueDate(item.getPostingDate());
				}
				// 检查固定资产日期所在期间
				this.checkFiscalYear(accountCpyCodeID, item.getFiscalYear(), entry.getAssetValueDate());
			}	
		}
		//类型允许性检查	
		this.checkAccountTypeAllowed(item.getVoucherTypeID(), entry.getAccountType(), true);	
		if (entry.getSpecialGLID() <= 0) {
			// 特别总账
			entry.setSpecialGLID(new Long(0));
		}
		AccountFormula accountFormula = new AccountFormula(this.getMidContext());
		if (entry.getAccountID() <= 0) {
			// 总账科目
			entry.setAccountID(accountFormula.getPostingAccountID(accountCpyCodeID, entry.getAccountType(), 
					entry.getGLAccountID(), entry.getCustomerID(), entry.getVendorID(), entry.getAssetID(), 
					entry.getTransactionTypeID(), entry.getSpecialGLID(), entry.getAccountID()));
		}
		// Still no account after derivation means the line cannot be posted.
		if (entry.getAccountID() <= 0) {
			throw new FIVoucherErrorInfo(entry.getSequence(), "总账科目不能为空"); 
		}
		// 如果总账科目和新的总账科目不相等，则重新赋新的总账科目值
		if (entry.getNewAccountID() <= 0 || !entry.getNewAccountID().equals(entry.getAccountID())) {
			entry.setNewAccountID(entry.getAccountID());
		}
		// 检查科目的统驭类型
		this.checkReconAccountType(entry);
		// 检查科目过账
		this.checkAccountPosting(entry);
		if (entry.getTaxCodeID() <= 0) {
			// 税务代码
			entry.setTaxCodeID(new Long(0));
		}
		// 检查税码
		this.checkTaxCode(entry);
		if (entry.getControllingAreaID() <= 0) {
			// 控制范围
			entry.setControllingAreaID(new ControllingAreaFormula(this.getMidContext())
					.getControllingAreaIDByCompanyCode(accountCpyCodeID));
		}
		if (entry.getCostElementID() <= 0) {
			// 成本要素
			entry.setCostElementID(accountFormula.getCostElementIDByAccount(accountCpyCodeID, entry.getAccountID()));
		}
		// 成本要素类别为90且资产卡片上有投资订单时，将投资订单作为成本对象
		if (entry.getCostElementID() > 0 && entry.getAssetID() > 0) {
			ECO_CostElement costElementDoc = ECO_CostElement.load(this.getMidContext(), entry.getCostElementID());
			if (costElementDoc.getCostEleCategory() == 90) {
				EAM_AssetsCard assetDoc = EAM_AssetsCard.load(this.getMidContext(), entry.getAssetID());
				if (assetDoc.getInvestOrderID() > 0) {
					entry.setOrderCategory("01");
					entry.setOrderID(assetDoc.getInvestOrderID());
				}
			}
		}
		// 成本对象类别
		if (ERPStringUtil.isBlankOrNull(entry.getOrderCategory())) {
			entry.setOrderCategory("_");
		}
		// 检查成本对象分配
		this.checkCostObjectAssigned(entry);
		// These are snapshots taken after the order category was defaulted. They are the inputs
		// for the business area, functional area and profit center derivations below.
		Long businessAreaID = entry.getBusinessAreaID(), assetID = entry.getAssetID(), costElementID = entry.getCostElementID();
		Long costCenterID = entry.getCostCenterID();
		String orderCategory = entry.getOrderCategory(); Long orderID = entry.getOrderID();
		Long wbsElementID = entry.getWBSElementID(), networkID = entry.getNetworkID(),  networkActivityID = entry.getActivityID();
		Long functionAreaID = entry.getFunctionalAreaID();
		Long profitCenterID = entry.getProfitCenterID();
		Long postingDate = item.getPostingDate();
		if (businessAreaID <= 0) {
			// 业务范围
			entry.setBusinessAreaID(this.getBusinessAreaID(businessAreaID, postingDate, assetID, costElementID, costCenterID,
					orderCategory, orderID, wbsElementID, networkID, networkActivityID, false));
		}
		if (functionAreaID <= 0) {
			// 功能范围
			entry.setFunctionalAreaID(this.getFunctionAreaID(postingDate, assetID, costElementID, costCenterID,
					orderCategory, orderID, wbsElementID, networkID, networkActivityID));
		}	
		if (profitCenterID <= 0) {
			// 利润中心
			entry.setProfitCenterID(this.getProfitCenterID(postingDate, costElementID, costCenterID, 
					orderCategory, orderID, wbsElementID, networkID, networkActivityID));
		}	
		if (entry.getSegmentID() <= 0 && entry.getProfitCenterID() > 0) {
			Long pcId = entry.getProfitCenterID();
			BK_ProfitCenter pcDoc = BK_ProfitCenter.load(this.getMidContext(), pcId);
			// 检查利润中心是否分配给了该公司代码
			BK_ProfitCenter_CpyCodeDtl pcCpyDtl = BK_ProfitCenter_CpyCodeDtl.loader(this.getMidContext()).SOID(pcId).CompanyCodeID(accountCpyCodeID).IsAssigned(1).load();
			if(pcCpyDtl == null) {
				BK_CompanyCode companyDoc = BK_CompanyCode.load(this.getMidContext(), accountCpyCodeID);
				throw new Exception("公司代码 " + companyDoc.getCode() + " 未分配给选择的利润中心 " + pcDoc.getCode() + " 过账");
			}
			entry.setSegmentID(pcDoc.getSegmentID());
		}
		if (entry.getPartnerSegmentID() <= 0 && entry.getPartnerProfitCenterID() > 0) {
			// 合作伙伴利润中心的细分市场
			Long ppcId = entry.getPartnerProfitCenterID();
			entry.setPartnerSegmentID(BK_ProfitCenter.load(this.getMidContext(), ppcId).getSegmentID());
		}
		// 未清项管理
		EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(entry.getAccountID()).CompanyCodeID(accountCpyCodeID).loadNotNull();
		boolean isUnClearMgt = false;
		// Customer lines with a customer and vendor lines with a vendor are always open-item
		// managed. Other lines follow the account's company code setting.
		if ("D".equalsIgnoreCase(entry.getAccountType()) && entry.getCustomerID() > 0) {
			isUnClearMgt = true;
		} else if ("K".equalsIgnoreCase(entry.getAccountType()) && entry.getVendorID() > 0) {
			isUnClearMgt = true;
		} else if (accountCpyCodeDtl.getIsUnClearMgt() != 0) {
			isUnClearMgt = true;
		}
		// Ledger group vouchers cannot post to open-item managed accounts.
		if (item.getIsLedgerGroupVoucher() != 0 && isUnClearMgt) {
			throw new FIVoucherErrorInfo(entry.getSequence(), "分类账组凭证不能过账未清项管理的科目");
		}
		if (isUnClearMgt) {
			// 未清项管理
			entry.setIsOpenItemManagement(1);	
		} else {
			entry.setIsOpenItemManagement(0);
		}
		if (entry.getCountryAccountID() <= 0) {
			entry.setCountryAccountID(accountCpyCodeDtl.getCountryAccountID());
		}
		if (entry.getValueDate() == 0) {
			// 值日期
			entry.setValueDate(item.getPostingDate());
		}
		String accountType = entry.getAccountType();
		boolean isCustomerCode = "D".equalsIgnoreCase(accountType);
		boolean isVendorCode = "K".equalsIgnoreCase(accountType);
		if ((isCustomerCode || isVendorCode)) {
			if (entry.getBaseLineDate() == 0) {
				entry.setBaseLineDate(item.getDocumentDate());
			}	
		} else {
			// Lines that are neither customer nor vendor lines carry no credit control area,
			// baseline date or due date.
			entry.setCreditControlAreaID(new Long(0));
			entry.setBaseLineDate(new Long(0));
			entry.setDueDate(new Long(0));
		}
		if(isCustomerCode || isVendorCode) {
			Long termOfPayID = entry.getTermOfPaymentID();
			Long pDicID = entry.getPaymentDictionaryID();
			// A payment term and a payment dictionary line must be given together or both left
			// empty. Having only one of them is rejected.
			if((termOfPayID > 0 && pDicID <= 0) || (pDicID > 0 && termOfPayID <= 0)) {
				throw new FIVoucherErrorInfo(entry.getSequence(), "无法确定支付条件明细"); 
			}
			// Day counts are looked up only when the first discount day is unset. The third count
			// is stored as the net payment days.
			if(termOfPayID > 0 && entry.getDiscountDay1() <= 0) {
				Long basedATE = entry.getBaseLineDate();
				PaymentDictionaryFormula paymentDicformula = new PaymentDictionaryFormula(_context);
				int discDay1 = paymentDicformula.getDiscountDay(pDicID, basedATE, "DaysCount1");
				int discDay2 = paymentDicformula.getDiscountDay(pDicID, basedATE, "DaysCount2");
				int discDay3 = paymentDicformula.getDiscountDay(pDicID, basedATE, "DaysCount3");
				entry.setDiscountDay1(discDay1);
				entry.setDiscountDay2(discDay2);
				entry.setNetPaymentDays(discDay3);
			}
			Long basedDate = entry.getBaseLineDate();
			int discDay1 = entry.getDiscountDay1();
			int discDay2 = entry.getDiscountDay2();
			int discDay3 = entry.getNetPaymentDays();
			// The due date is the baseline date plus the largest of the three day counts. For
			// example, counts of 10, 20 and 30 days add 30 days to the baseline date.
			entry.setDueDate(TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", Math.max(Math.max(discDay1, discDay2), discDay3), basedDate)));
		}
		if (entry.getFixedPaymentTerms() == 0) {
			// 0 is replaced by -1.
			entry.setFixedPaymentTerms(-1);
		}
		// 付款冻结原因为空时，取代码为01的付款冻结原因，找不到则置为0
		if (entry.getPaymentBlockReasonID() <= 0) {
			EMM_PaymentBlocked paBlockDoc = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01").load();
			if (paBlockDoc != null) {
				entry.setPaymentBlockReasonID(paBlockDoc.getOID());
			}
			else {
				entry.setPaymentBlockReasonID(0L);
			}
		}
		// 成本对象项目值
		entry.setOrderIDItemKey(this.getOrderItemKey(orderCategory));
		this.fillBillLineItemKeys(entry);
		// 分配
		if (ERPStringUtil.isBlankOrNull(entry.getAssignmentNumber())) {
			entry.setAssignmentNumber(buildAssignmentNumber(item, entry));
		}
		String specialAssNumberValue = entry.getSpecialGLAssignmentNumber();
		if (entry.getSpecialGLID() > 0 && ERPStringUtil.isBlankOrNull(specialAssNumberValue)) {
			if (ERPStringUtil.isBlankOrNull(entry.getAssignmentNumber())) {
				entry.setSpecialGLAssignmentNumber(entry.getAssignmentNumber());
			} else {
			    entry.setSpecialGLAssignmentNumber(buildAssignmentNumber(item, entry));
			}
		}
		this.checkRequiredFields(entry);
	}
	private void fillBillLineItemKeys(EFI_VoucherDtl_Entry entry) throws Throwable {
		DictionaryFunction dicFuc = new DictionaryFunction(this.getMidContext());
		if(ERPStringUtil.isBlankOrNull(entry.getSalesOrderDtlOIDItemKey())) {
			entry.setSalesOrderDtlOIDItemKey(dicFuc.getDicKeyForBillLineItemByTableName("SD_SaleOrder", "ESD_SaleOrderDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(entry.getSalesOrderPlanDtlOIDItemKey())) {
			entry.setSalesOrderPlanDtlOIDItemKey(dicFuc.getDicKeyForBillLineItemByTableName("SD_SaleOrder", "ESD_SaleOrder_ScheduleLineDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(entry.getPurchaseOrderDtlOIDItemKey())) {
			entry.setPurchaseOrderDtlOIDItemKey(dicFuc.getDicKeyForBillLineItemByTableName("MM_PurchaseOrder", "EMM_PurchaseOrderDtl"));
		}
	}
	/**
	 * 构造分配的值
	 * @throws Throwable
	 */
	private String buildAssignmentNumber(EFI_VoucherHead headDoc, EFI_VoucherDtl_Entry entryDoc) throws Throwable {
		FI_AssignMentRule ruleDoc = loadAssignmentRule(entryDoc);
		// With no matching rule the assignment is an empty string.
		if(ruleDoc == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(this.getMidContext()));
		for(EFI_AssignMentRuleDtl ruledtlDoc : ruleDoc.efi_assignMentRuleDtls()) {
			String fKey = ruledtlDoc.getFieldKey();
			String fieldText = "";
			String tKey = idLookup.getTableKeyByFieldKey(fKey);
			// Fields whose table is the voucher header are read from the header. All others are
			// read from the entry.
			if("EFI_VoucherHead".equalsIgnoreCase(tKey)) {
				fieldText = getFieldValueText(false, headDoc, fKey);
			} else {
				fieldText = getFieldValueText(false, entryDoc, fKey);	
			}
			int length = ruledtlDoc.getLength();
			// A positive length truncates the field text, so length 4 turns "ABCDEFG" into "ABCD".
			// A length of 0 or less keeps the whole text.
			if(length > 0 && length < fieldText.length()) {
				fieldText = fieldText.substring(0, length);
			}
			sb.append(fieldText);
		}
		return sb.toString();	
	}
	
	/**
	 * 
	 * @param isDictValue 字典字段为true时取字典值标识，否则取引用代码
	 * @param entity 凭证抬头或行项目
	 * @param fKey 字段标识
	 * @throws Throwable
	 */
	private String getFieldValueText(boolean isDictValue, AbstractTableEntity entity, String fKey) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(this.getMidContext()));
		String cKey = idLookup.getColumnKeyByFieldKey(fKey);
		Object value = entity.valueByFieldKey(cKey);
		String fieldControl = idLookup.getFieldControlType(fKey);			
		if(value instanceof Long && ("Dict".equals(fieldControl) || "DynamicDict".equals(fieldControl))) {
			Long oid = TypeConvertor.toLong(value);
			// -999 is tested before the general non-positive check, because it would otherwise
			// fall into that branch and return "" instead of "*".
			if(oid.equals(-999L)) {
				return "*";
			}
			if(oid <= 0) {
				return "";
			}
			String itemKey = idLookup.getItemKeyByFieldKey(fKey);
			if(ERPStringUtil.isBlankOrNull(itemKey)) {
				return TypeConvertor.toString(value);
			}
			if(isDictValue) {
				return getDictValueText(itemKey, oid);	
			}
			return getReferenceText(itemKey, oid);
		}
		return TypeConvertor.toString(value);
	}
	private Map<String, String> stringCache;
	
	private String getReferenceText(String key, Long oid) throws Throwable {
		// A blank key or non-positive OID yields "".
		if(ERPStringUtil.isBlankOrNull(key) || oid <= 0L) {
			return "";
		}
		// Keys ending in "__Dic" or "__LineItems" are resolved by SQL. Other keys go through the
		// entity loader.
		if(StringUtils.endsWithIgnoreCase(key, "__Dic") || StringUtils.endsWithIgnoreCase(key, "__LineItems")) {
			return queryCodeByOID(key, oid);	
		}
		return loadEntityCode(key, oid);
	}
	
	private String queryCodeByOID(String key, Long oid) throws Throwable {
		//先从缓存中取
		String cacheKey = key.toLowerCase() + "|" + oid;
		if(stringCache == null) stringCache = new HashMap<String, String>();
		if(stringCache.containsKey(cacheKey)) return stringCache.get(cacheKey);
		
		MetaTable mtTbl = this.getMidContext().getMetaFactory().getDataObject(key).getMainTable();
		// "UseCode" is preferred, and "Code" is used only when the table has no "UseCode" column.
		MetaColumn mtCol = (MetaColumn)mtTbl.get("UseCode");
		if(mtCol == null) {
			mtCol = (MetaColumn)mtTbl.get("Code");
		}
		String tableName = mtTbl.getBindingDBTableName();
		MetaColumn oidColumn = mtTbl.getOIDColumn();
		
		SqlString sql = new SqlString();
		sql.append("select distinct ")
			.append(mtCol.getBindingDBColumnName())
			.append(" from ");
		sql.append(tableName)
			.append(" where OID>0 and ")
			.append(oidColumn.getBindingDBColumnName());
		sql.append(" = ")
			.appendPara(oid);
		DataTable dt = this.getMidContext().getResultSet(sql);
		
		String ret = "";
		// A value is taken only when exactly one distinct code comes back. No rows, or several
		// differing codes, give "".
		if(dt.size() == 1) {
			ret = dt.getString(0, 0);
		}
		//加入缓存
		stringCache.put(cacheKey, ret);	
		return ret;
	}
	
	private String loadEntityCode(String key, Long oid) throws Throwable {
		//先尝试从缓存中取值
		String cacheKey = key.toLowerCase() + "|" + oid;
		if(stringCache == null) stringCache = new HashMap<String, String>();
		if(stringCache.containsKey(cacheKey)) return stringCache.get(cacheKey);
		
		String ret = "";
		AbstractTableLoader loader = null;
		MetaTable mtTbl = this.getMidContext().getMetaFactory().getDataObject(key).getMainTable();
		//取主表对应的加载器
		try {
			// If no loader can be obtained for the main table, the code is read by SQL instead.
			loader = EntityClassNameMap.instance.getLoader(this.getMidContext(), mtTbl.getKey(), mtTbl.getBindingDBTableName());
		} catch(Throwable e) {
			//取不到加载器时改用SQL查询
			return queryCodeByOID(key, oid);
		}
		// The loader is called by reflection through its load(Long) method.
		AbstractTableEntity entity = (AbstractTableEntity)loader.getClass().getMethod("load", Long.class).invoke(loader, oid);
		MetaColumn mtCol = (MetaColumn)mtTbl.get("UseCode");
		if(mtCol == null) {
			mtCol = (MetaColumn)mtTbl.get("Code");
		}
		String fieldName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(mtCol.getKey());
		ret= (String)entity.getClass().getMethod("get" + fieldName).invoke(entity);	
		// A null or blank code is normalised to "" before it is cached.
		if(ERPStringUtil.isBlankOrNull(ret)) {
			ret = "";	
		}
		//加入缓存
		stringCache.put(cacheKey, ret);
		return ret;
	}
	
	private String getDictValueText(String key, Long oid) throws Throwable {
		// A blank key or non-positive OID yields "".
		if(ERPStringUtil.isBlankOrNull(key) || oid <= 0L) {
			return "";
		}
		if(!GlobalSetting.isGlobalForm(key)) {
			// For a form that is not global, the text is the key and OID joined by "|", for
			// example "X|42".
			return TypeConvertor.toString(key + "|" + oid);
		}
		return loadEntityCode(key, oid);
	}
	
}
