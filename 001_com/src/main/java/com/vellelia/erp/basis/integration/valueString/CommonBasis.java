/*
 * Static lookups that integration code uses to turn stored master data into the IDs, codes and
 * numbers it needs. The pricing chain runs from a procedure and condition type to an account key,
 * and then from that account key to a transaction key. Other methods map tax codes and posting
 * keys to letter codes, find voucher types by transaction code with a fallback, read sales order
 * lines, pick valuation classes and pack fiscal years and periods into integers. Each method loads
 * its entities through the given context and shares no state with the others. A missing required
 * setting usually raises an Exception with a readable message, while optional lookups return 0,
 * -1, null or an empty string.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.CustomerDictionaryListImpl;
import com.vellelia.erp.basis.dictionary.MaterialDictionaryListImpl;
import com.vellelia.erp.basis.dictionary.PurchaseInfoRecordDictionaryTreeImpl;
import com.vellelia.erp.basis.dictionary.VendorDictionaryListImpl;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.para.IGError;
import com.vellelia.erp.billentity.AccountKey;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EGS_ProcedureDtl;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EGS_TCodeToVoucherType;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EMM_MaterialGroupDefaultValue;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.TaxCode;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

/**
 * Only static methods and a private constructor, so the class is never instantiated and holds no
 * instance state.
 */
public class CommonBasis {
	/**
	 * 私有构造函数
	 * 
	 * @throws Throwable
	 */
	private CommonBasis() throws Throwable {
	}

	/**
	 * 是否生成财务凭证
	 * 
	 * @param context
	 * @param srcBillKey
	 * @param srcSOID
	 * @return
	 * @throws Throwable
	 */
	public static boolean hasMakeFIVch(EntityContextAction context, String srcBillKey, Long srcSOID) throws Throwable {
		// Only the presence of a relation row for this source bill key and SOID matters; loadFirst
		// yields null when none exists, which means false.
		EFI_IntegrationRelation iRelation = EFI_IntegrationRelation.loader(context.getMidContext())
				.SrcBillKey(srcBillKey).SrcSOID(srcSOID).loadFirst();
		if (iRelation == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 根据定价过程找相应的科目确定关键字
	 * 
	 * @param context
	 * @param postingProcedureID
	 * @param conditionTypeID
	 * @return
	 * @throws Throwable
	 */
	public static Long getAccountKeyID(EntityContextAction context, Long postingProcedureID, Long conditionTypeID)
			throws Throwable {
		// The procedure is loaded first so that its OID can select the detail row for the
		// condition type, and so that its code can appear in the error message.
		EGS_Procedure procedure = EGS_Procedure.load(context.getMidContext(), postingProcedureID);
		EGS_ProcedureDtl pDetail = EGS_ProcedureDtl.loader(context.getMidContext()).SOID(procedure.getOID())
				.ConditionTypeID(conditionTypeID).loadNotNull();
		// An account key ID of zero or below counts as undefined; the message names the procedure
		// code and the condition type's use code.
		if (pDetail.getAccountKeyID() <= 0) {
			throw new Exception("定价过程" + procedure.getCode() + "，条件类型"
					+ ConditionType.load(context.getMidContext(), conditionTypeID).getUseCode() + "未定义科目确定关键字");
		}
		return pDetail.getAccountKeyID();
	}

	// 由科目确定关键字获取记帐事务码
	public static Long getTransactionKeyID(EntityContextAction _context, Long accountKeyID) throws Throwable {
		// A transaction key ID of zero or below on the account key raises an exception naming the
		// account key code.
		AccountKey accountKey = AccountKey.load(_context.getMidContext(), accountKeyID);
		Long oid = accountKey.getTransactionKeyID();
		if (oid <= 0) {
			throw new Exception("科目确定关键字:" + accountKey.getCode() + "没维护记帐事务码");
		}
		return oid;
	}

	/**
	 * 由定价记录获取交易事务码
	 * 
	 * @param _context
	 * @param conRec
	 * @return
	 * @throws Throwable
	 */
	public static Long getTransactionKeyID(EntityContextAction _context, EGS_ConditionRecord conRec) throws Throwable {
		// Two-step chain: the condition record's procedure and condition type give the account
		// key, and the account key gives the transaction key; either step throws if its setting is
		// missing.
		return getTransactionKeyID(_context,
				getAccountKeyID(_context, conRec.getConditionProcedureID(), conRec.getConditionTypeID()));
	}

	/**
	 * 根据税码的税率类型获取增值税事务码
	 * 
	 * @param _context
	 * @param taxCodeID
	 * @return
	 * @throws Throwable
	 */
	public static String getTransactionKeyCode_TaxCode(EntityContextAction _context, Long taxCodeID) throws Throwable {
		String useCode = "";
		TaxCode itemObj = TaxCode.load(_context.getMidContext(), taxCodeID);
		// The tax type is compared case-insensitively: "O" gives "MWS" and "I" gives "VST"; any
		// other type throws, and the message uses the code from EGS_TaxCode.
		if (itemObj.getType().equalsIgnoreCase("O")) {
			useCode = "MWS";
		} else if (itemObj.getType().equalsIgnoreCase("I")) {
			useCode = "VST";
		} else {
			throw new Exception(" 请设置税码" + EGS_TaxCode.load(_context.getMidContext(), taxCodeID).getCode() + "的税率类型");
		}
		return useCode;
	}

	/************************************************* 税码属性定义 ***************************************************/
	/**
	 * 根据税码和有效日期取得税率
	 * 
	 * @param _context
	 * @param taxCodeID
	 * @param validDate
	 * @return
	 * @throws Throwable
	 */
	public static BigDecimal getTaxExchangeRate(RichDocumentContext _context, Long taxCodeID, Long validDate)
			throws Throwable {
		BigDecimal taxRate = BigDecimal.ZERO;
		// The validity window is inclusive at both ends, so a row whose from date or end date
		// equals validDate still matches; with no matching row the rate stays zero.
		EGS_A_A_TX_003_Dtl a_a_tx_003Dtl = EGS_A_A_TX_003_Dtl.loader(_context).TaxCodeID(taxCodeID)
				.ValidDateFromDate("<=", validDate).ValidDateEndDate(">=", validDate).load();
		if (a_a_tx_003Dtl != null) {
			taxRate = a_a_tx_003Dtl.getConditionValue();
		}
		return taxRate;
	}

	/**************************************** 采购订单属性定义 ********************************************/
	/**
	 * 1纯单价=采购订单明细.净价 ；净价=净值/基本单位数量
	 * 
	 * @param prchDicDtl
	 * @return
	 * @throws Throwable
	 */
	public static BigDecimal getNetPrice(EMM_PurchaseOrderDtl prchDicDtl) throws Throwable {
		// The quotient is kept to scale 2 with the shared rounding mode, so a net amount of 100
		// over a base quantity of 8 gives 12.50. A zero base quantity makes BigDecimal.divide
		// throw ArithmeticException.
		return prchDicDtl.getNetAmount().divide(prchDicDtl.getBaseQuantity(), 2, IIntegrationConst.RoundingMode);
	}

	/**
	 * 2已结算数量的值 =超交货数量1-超交货数量2
	 * 
	 * @param prchDicDtl
	 * @return
	 * @throws Throwable
	 */
	public static BigDecimal getSettled(EMM_PurchaseOrderDtl prchDicDtl) throws Throwable {
		// A plain difference with no floor: over quantities of 10 and 4 give 6, and 4 and 10 give
		// -4.
		return prchDicDtl.getOverGIQuantity1().subtract(prchDicDtl.getOverGIQuantity2());
	}

	/**
	 * Resolves a posting key code to its SOID; the lookup goes through loadNotNull.
	 */
	public static Long PostingKeyCodeTOID(EntityContextAction _context, String code) throws Throwable {
		return EFI_PostingKey.loader(_context.getMidContext()).Code(code).loadNotNull().getSOID();
	}

	/**
	 * 根据记账代码ID获取出.科目类型(D/A/S/M/K)
	 * 
	 * @param _context
	 * @param soid
	 * @return
	 * @throws Throwable
	 */
	public static String getAccountTypeByPostingKey(EntityContextAction _context, Long soid) throws Throwable {
		String accountType = "";
		EFI_PostingKey pkObj = EFI_PostingKey.load(_context.getMidContext(), soid);
		// The flags are tested in the fixed order customer, asset, G/L, material, vendor, and the
		// first one equal to 1 decides the letter; with no flag set the result is an empty string.
		if (pkObj.getIsCustomerAccount() == 1) {
			accountType = "D";
		} else if (pkObj.getIsAssetsAccount() == 1) {
			accountType = "A";
		} else if (pkObj.getIsGLAccount() == 1) {
			accountType = "S";
		} else if (pkObj.getIsMaterialAccount() == 1) {
			accountType = "M";
		} else if (pkObj.getIsVendorAccount() == 1) {
			accountType = "K";
		}
		return accountType;
	}

	/**
	 * 由事务代码获取凭证类型
	 * 
	 * @param _context
	 * @param tCodeID
	 * @return
	 */
	public static Long getVoucherType_TCodeID(EntityContextAction _context, Long tCodeID) throws Throwable {
		Long voucherCodeID = 0L;
		// Returns 0 when no mapping row exists for the transaction code, which callers such as
		// getVoucherType read as "not found".
		EGS_TCodeToVoucherType type = EGS_TCodeToVoucherType.loader(_context.getMidContext()).TCodeID(tCodeID).load();
		if (type != null) {
			voucherCodeID = type.getVoucherTypeID();
		}
		return voucherCodeID;
	}

	/**
	 * 通过事务代码获取对应的凭证类型ID，如果没找到，返回0
	 * 
	 * @param _context
	 * @param TCode
	 * @return
	 * @throws Throwable
	 */
	private static Long getVoucherTypeIDByTCode(EntityContextAction _context, String TCode) throws Throwable {
		Long voucherCodeID = 0L;
		// The code is first resolved to its OID and then passed to getVoucherType_TCodeID, so both
		// an unknown code and an unmapped code give 0.
		EGS_TCode eTCode = EGS_TCode.loader(_context.getMidContext()).Code(TCode).load();
		if (eTCode != null) {
			voucherCodeID = CommonBasis.getVoucherType_TCodeID(_context, eTCode.getOID());
		}
		return voucherCodeID;
	}

	/**
	 * 获取凭证类别ID，如果TCode有值，则先从TCode中获取
	 * 
	 * @param _context
	 * @param VoucherCode
	 * @param TCode
	 * @return
	 * @throws Throwable
	 */
	public static Long getVoucherType(EntityContextAction _context, String VoucherCode, String TCode) throws Throwable {
		// 先从TCode中获取 VoucherType
		Long voucherCodeID = 0L;
		// A non-blank TCode takes priority. Only when that path yields 0 is VoucherCode looked up
		// directly, and if both give 0 the method throws with the voucher code in the message.
		if (!StringUtil.isBlankOrNull(TCode)) {
			voucherCodeID = getVoucherTypeIDByTCode(_context, TCode);
		}
		if (voucherCodeID == 0) {
			BK_VoucherType vType = BK_VoucherType.loader(_context.getMidContext()).Code(VoucherCode).load();
			if (vType != null) {
				voucherCodeID = vType.getOID();
			}
		}
		if (voucherCodeID == 0) {
			throw new Exception("凭证类别" + VoucherCode);
		}
		return voucherCodeID;
	}

	/**
	 * 忽略系统字段
	 * 
	 * @param sysKey
	 * @return
	 */
	public static boolean isIgnoreSysKey(String sysKey) {
		// Case-insensitive prefix match, so "VERSION_NUMBER_X" also counts as ignorable; sysKey
		// must not be null.
		if (sysKey.toLowerCase().startsWith("version_number"))
			return true;
		if (sysKey.toLowerCase().startsWith("workflow_instanceid"))
			return true;
		return false;
	}

	/**
	 * 由工厂获取其默认的采购组织,如果不存在,抛出异常
	 * 
	 * @param _context
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public static Long getPlantDefaultPORGID(EntityContextAction _context, Long plantID) throws Throwable {
		// A purchasing organization ID of zero or below on the plant throws; the plant is loaded
		// again only to put its code in the message.
		BK_Plant plantObj = BK_Plant.load(_context.getMidContext(), plantID);
		Long oid = plantObj.getPurchasingOrganizationID();
		if (oid <= 0) {
			throw new Exception("工厂" + BK_Plant.load(_context.getMidContext(), plantID).getCode() + "未设置默认采购组织");
		}
		return oid;
	}

	/************************************************* 销售订单属性定义 ***************************************************/
	/**
	 * 根据销售订单编号获取销售订单ID
	 * 
	 * @param _context
	 * @param saleOrderNo
	 * @return
	 * @throws Throwable
	 */
	public static Long getSaleOrderIDByOrderNo(EntityContextAction _context, String saleOrderNo) throws Throwable {
		// A blank or null number returns 0 without a lookup; a non-blank number goes through
		// loadNotNull on DocumentNumber.
		if (!StringUtil.isBlankOrNull(saleOrderNo)) {
			ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.loader(_context.getMidContext())
					.DocumentNumber(saleOrderNo).loadNotNull();
			return saleOrderHead.getOID();
		} else {
			return 0L;
		}
	}

	/**
	 * 根据销售订单明细ID获取销售订单明细
	 * 
	 * @param _context
	 * @param dtlID
	 * @return
	 * @throws Throwable
	 */
	public static ESD_SaleOrderDtl getSaleOrderDtByDTLID(EntityContextAction _context, Long dtlID) throws Throwable {
		// A non-positive ID returns null. The sibling methods below use -1 for the line number and
		// 0 for the bill ID as their own "no line" values.
		if (dtlID > 0) {
			return ESD_SaleOrderDtl.loader(_context.getMidContext()).OID(dtlID).loadNotNull();
		} else {
			return null;
		}
	}

	/**
	 * 根据销售订单明细ID获取销售订单明细的行号
	 * 
	 * @param _context
	 * @param dtlID
	 * @return
	 * @throws Throwable
	 */
	public static int getSaleOrderItemNumByDTLID(EntityContextAction _context, Long dtlID) throws Throwable {
		// Returns the detail's Sequence, which is the same value getSaleOrderDTLIDByItemNum
		// matches on.
		if (dtlID > 0) {
			return ESD_SaleOrderDtl.loader(_context.getMidContext()).OID(dtlID).loadNotNull().getSequence();
		} else {
			return -1;
		}
	}

	/**
	 * 根据销售订单明细ID获取销售订单ID
	 * 
	 * @param _context
	 * @param dtlID
	 * @return
	 * @throws Throwable
	 */
	public static Long getSaleOrderBillIDByDTLID(EntityContextAction _context, Long dtlID) throws Throwable {
		// The detail's SOID is the owning sales order head's ID.
		if (dtlID > 0) {
			return ESD_SaleOrderDtl.loader(_context.getMidContext()).OID(dtlID).loadNotNull().getSOID();
		} else {
			return 0L;
		}
	}

	/**
	 * 根据销售订单行和销售订单ID获取销售订单明细ID
	 * 
	 * @param _context
	 * @param saleOrderID
	 * @param itemNum
	 * @return
	 * @throws Throwable
	 */
	public static Long getSaleOrderDTLIDByItemNum(EntityContextAction _context, Long saleOrderID, int itemNum)
			throws Throwable {
		// Both the order ID and the line number must be positive; otherwise 0 is returned with no
		// lookup.
		if (saleOrderID > 0 && itemNum > 0) {
			return ESD_SaleOrderDtl.loader(_context.getMidContext()).SOID(saleOrderID).Sequence(itemNum).loadNotNull()
					.getOID();
		} else {
			return 0L;
		}
	}

	/**
	 * 根据类型获取组织属性
	 * 
	 * @param context
	 * @param f4Type
	 * @return
	 * @throws Throwable
	 */
	public static OrganizationDataIdentity[] getOrgDatas(RichDocumentContext context, String f4Type) throws Throwable {
		// Each dictionary is chosen by either of two form keys, compared case-insensitively; an
		// unrecognized key returns null, so callers must handle null.
		if (f4Type.equalsIgnoreCase("V_Customer")
				|| f4Type.equalsIgnoreCase("Customer_Vest")) {
			return new CustomerDictionaryListImpl(context).getOrgDatas();
		} else if (f4Type.equalsIgnoreCase("V_Material")
				|| f4Type.equalsIgnoreCase("Material_Vest")) {
			return new MaterialDictionaryListImpl(context).getOrgDatas();
		} else if (f4Type.equalsIgnoreCase("MM_PurchaseInfoRecord")
				|| f4Type.equalsIgnoreCase("MM_PurchaseInfoRecord_Vest")) {
			return new PurchaseInfoRecordDictionaryTreeImpl(context).getOrgDatas();
		} else if (f4Type.equalsIgnoreCase("V_Vendor")
				|| f4Type.equalsIgnoreCase("Vendor_Vest")) {
			return new VendorDictionaryListImpl(context).getOrgDatas();
		} else if (f4Type.equalsIgnoreCase("V_Account")
				|| f4Type.equalsIgnoreCase("Account_Vest")) {
			return new AccountDictionaryTreeImpl(context).getOrgDatas();
		} else {
			return null;
		}
	}

	/****************************************** 公司 ******************************************/
	public static Long getCompanyCurrencyID(EntityContextAction _context, Long companyCodeID) throws Throwable {
		// A company code with no currency, meaning an ID of zero or below, throws with the company
		// code in the message.
		BK_CompanyCode company = BK_CompanyCode.load(_context.getMidContext(), companyCodeID);
		Long currencyID = company.getCurrencyID();
		if (currencyID <= 0) {
			throw new Exception("不可能公司代码" + company.getCode() + "币种为空");
		}
		return currencyID;
	}

	/**
	 * Packs year and period as year*1000+period, so year 12 with period 5 becomes 12005.
	 */
	public static int getFIYearPeriod(int year, int period) {
		return year * 1000 + period;
	}

	/**
	 * Integer division drops the period part: 12005 / 1000 = 12.
	 */
	public static int getFIYear(int yearPeriod) {
		return yearPeriod / 1000;
	}

	/**
	 * Takes only the last two digits: 12005 % 100 = 5, so only periods 0 to 99 read back
	 * unchanged.
	 */
	public static int getFIPeriod(int yearPeriod) {
		return yearPeriod % 100;
	}

	public static int getYearPeriodByDate(EntityContextAction _context, Long companyCodeID, Long date)
			throws Throwable {
		// The company code's period type drives the calculation, so companies with different
		// period types can map the same date to different year-periods.
		BK_CompanyCode company = BK_CompanyCode.load(_context.getMidContext(), companyCodeID);
		Long periodTypeID = company.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(_context);
		return periodFormula.getYearPeriodByDate(periodTypeID, date);
	}

	// 根据财务日期获取财务年度
	public static int getYearByDate(EntityContextAction _context, Long companyCodeID, Long date) throws Throwable {
		// Unlike getYearPeriodByDate, the company code ID is passed straight to PeriodFormula
		// rather than its period type.
		PeriodFormula periodFormula = new PeriodFormula(_context);
		return periodFormula.getYearByCompanyCodeDate(companyCodeID, date);
	}

	// 根据财务日期获取财务期间
	public static int getPeriodByDate(EntityContextAction _context, Long companyCodeID, Long date) throws Throwable {
		PeriodFormula periodFormula = new PeriodFormula(_context);
		return periodFormula.getPeriodByCompanyCodeDate(companyCodeID, date);
	}

	/**************************************** 工厂 ********************************************/
	/**
	 * 获取工厂对应的公司
	 * 
	 * @param _context
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public static Long getCompanyCodeIDByPlantID(EntityContextAction _context, Long plantID) throws Throwable {
		// Returns the company code ID stored on the plant, with no check for an unset value.
		BK_Plant plant = BK_Plant.load(_context.getMidContext(), plantID);
		return plant.getCompanyCodeID();
	}

	/**************************************** 评估类 ********************************************/
	/**
	 * 根据物料组找默认评估类
	 * 
	 * @param _context
	 * @param materialGroupID
	 * @param alert
	 *            为true时如果没找到,抛出异常,否则不抛出
	 * @return
	 * @throws Throwable
	 */
	public static Long getValuationClassIDByMaterialGroup(EntityContextAction _context, Long materialGroupID,
			boolean alert) throws Throwable {
		// Stays 0 when the material group ID is not positive or has no default-value row.
		Long cvID = 0L;

		// 1 根据物料组找评估类
		if (materialGroupID > 0) {
			EMM_MaterialGroupDefaultValue matGroupDV = EMM_MaterialGroupDefaultValue.loader(_context.getMidContext())
					.MaterialGroupID(materialGroupID).load();
			if (null != matGroupDV) {
				cvID = matGroupDV.getValuationClassID();
			}
		}
		// With alert set, a missing class throws with the material group's code; without alert the
		// 0 is returned to the caller.
		if (cvID <= 0 && alert) {
			String msg = "物料组：" + BK_MaterialGroup.load(_context.getMidContext(), materialGroupID).getCode()
					+ ",没有定义评估类";
			throw new Exception(msg);
		}
		return cvID;
	}

	public static Long getValuationClassIDByMaterial(RichDocumentContext _context, Long matObjID, Long valCompanyCodeID,
			Long valuationTypeID, String spItem, boolean alert) throws Throwable {
		// The valuation view is matched on valuation area, material SOID and valuation type
		// together.
		EGS_MaterialValuationArea materialValAreaObj = EGS_MaterialValuationArea.loader(_context)
				.ValuationAreaID(valCompanyCodeID).SOID(matObjID).ValuationTypeID(valuationTypeID).load();
		// 找不到评估视图时的处理
		if (materialValAreaObj == null && alert) {
			StringBuilder errorMsg = new StringBuilder(100);
			IGError.AddMaterialError(_context, errorMsg, matObjID);
			IGError.AddPlantError(_context, errorMsg, valCompanyCodeID);
			errorMsg.append("：财务视图未维护");
			throw new Exception(errorMsg.toString());
		}
		if (materialValAreaObj == null) {
			return 0L;
		}

		// A blank special-stock indicator becomes "_", which matches neither "Q" nor "E" and so
		// keeps the base valuation class.
		if (StringUtil.isBlankOrNull(spItem)) {
			spItem = "_";
		}
		// For "Q" or "E" the matching special class replaces the base class only when its ID is
		// positive; otherwise the base class is kept.
		Long cvID = materialValAreaObj.getValuationClassID();
		Long esvcID = materialValAreaObj.getEStockValuationClassID();
		Long qsvcID = materialValAreaObj.getQStockValuationClassID();
		// 质量检验库存评估类
		if ("Q".equals(spItem)) {
			if (qsvcID > 0) {
				cvID = qsvcID;
			}
		}
		// 评估的特殊库存评估类
		else if ("E".equals(spItem)) {
			if (esvcID > 0) {
				cvID = esvcID;
			}
		}
		// 其余情况使用评估类
		return cvID;
	}

	// 取期间
	public static int getFIPeriodByDate(Long date) {
		// The date's decimal text is read as fixed positions, and characters 4 and 5 give the
		// period; the value needs at least eight digits or subSequence throws.
		return TypeConvertor.toInteger(date.toString().subSequence(4, 6));
	}

	// 取日
	public static int getFIDayByDate(Long date) {
		// Characters 6 and 7 of the decimal text give the day.
		return TypeConvertor.toInteger(date.toString().subSequence(6, 8));
	}

	// 取年
	public static int getFIYearByDate(Long date) {
		// The first four characters of the decimal text give the year.
		return TypeConvertor.toInteger(date.toString().subSequence(0, 4));
	}
}
