/*
 * Static lookups used when business documents are turned into FI vouchers. They resolve account
 * and transaction keys, voucher types, valuation class, area, category and group, primary cost
 * elements and reversal posting keys, and they check voucher lines and clearing. Several methods
 * chain together: the condition-record overload of getTransactionKeyID goes through
 * getAccountKeyID and then the ID overload; getVoucherType goes through getVoucherTypeIDByTCode to
 * getVoucherType_TCodeID; getValuationGroupCode goes through getValuationAreaID to
 * getValuationLevelIsPlant. No state is shared, and every query runs through the passed
 * RichDocumentContext. Misses are reported in one of three ways depending on the method: a coded
 * MessageFacade error, a 0L result, or "_".
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.AccountKey;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_EvaluationGroupCode;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EGS_ProcedureDtl;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EGS_TCodeToVoucherType;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.EMM_MaterialGroupDefValue;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.TaxCode;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class CommonIntegration {
	private CommonIntegration() {
	}

	/**
	 * @description 判断是否已经生成财务凭证
	 * @param _context
	 * @param SrcFormKey:表单标识
	 * @param SrcSOID:单据ID
	 * @return
	 * @throws Throwable
	 */

	public static boolean hasMakeFIVch(RichDocumentContext _context, String SrcFormKey, Long SrcSOID) throws Throwable {
		// A document that is still new cannot have relation rows yet, so the method answers false
		// without querying.
		if (_context.getRichDocument().isNew()) {
			return false;
		}
		// Any relation from this source form and document to a target other than the profit
		// segment voucher counts. loadFirst keeps the answer true when several relations exist.
		EFI_IntegrationRelation rt = EFI_IntegrationRelation.loader(_context).SrcFormKey(SrcFormKey)
				.SrcSOID(SrcSOID).TargetFormKey("<>", "COPA_ProfitSegmentVoucher").loadFirst();// 排除获利段凭证
		if (rt == null) {
			return false;
		}
		DebugUtil.info(SrcFormKey + "的单据并且ID为" + SrcSOID + "已经产生了财务凭证");
		return true;
	}

	/**
	 * @description 获取条件类型对应的科目代码ID
	 * @param _context
	 * @param ProcedureID
	 * @param ConditionTypeID
	 * @return
	 * @throws Throwable
	 */
	public static Long getAccountKeyID(RichDocumentContext _context, Long ProcedureID, Long ConditionTypeID)
			throws Throwable {
		// The procedure is loaded by ID, and its OID is used as the SOID to find the detail row
		// for this condition type. That row must exist for the call to succeed.
		EGS_Procedure procedure = EGS_Procedure.load(_context, ProcedureID);
		EGS_ProcedureDtl pd = EGS_ProcedureDtl.loader(_context).SOID(procedure.getOID())
				.ConditionTypeID(ConditionTypeID).loadNotNull();
		// An account key ID of zero or below counts as not maintained. The error names the
		// procedure code and the condition type's use code so the missing setup can be found.
		if (pd.getAccountKeyID() <= 0) {
			ConditionType ct = ConditionType.load(_context, ConditionTypeID);
			MessageFacade.throwException("COMMONINTEGRATION000", new Object[] { procedure.getCode(), ct.getUseCode() });
		}
		return pd.getAccountKeyID();
	}

	/**
	 * @description 根据供应链多贷方科目代码ID获取会计科目代码ID
	 * @param _context
	 * @param AID
	 * @return
	 * @throws Throwable
	 */
	public static Long getTransactionKeyID(RichDocumentContext _context, Long AID) throws Throwable {
		AccountKey key = AccountKey.load(_context, AID);
		Long accountKeyID = key.getTransactionKeyID();
		// A non-positive transaction key ID on the account key counts as not maintained, and the
		// error is raised with the account key code.
		if (accountKeyID <= 0) {
			MessageFacade.throwException("COMMONINTEGRATION001", new Object[] { key.getCode() });
		}
		return accountKeyID;
	}

	/**
	 * @description 根据条件类型获取科目代码ID
	 * @param _context
	 * @param EGS_ConditionRecord
	 * @return
	 * @throws Throwable
	 */
	public static Long getTransactionKeyID(RichDocumentContext _context, EGS_ConditionRecord conditionRecords)
			throws Throwable {
		// Runs in two steps: the record's procedure and condition type give the account key ID,
		// and that key gives the transaction key ID. Either step can raise its own error.
		Long AID = getAccountKeyID(_context, conditionRecords.getConditionProcedureID(),
				conditionRecords.getConditionTypeID());
		return getTransactionKeyID(_context, AID);
	}

	/**
	 * @description 获取交易代码
	 * @param _context
	 * @param taxCodeID
	 * @return
	 * @throws Throwable
	 */
	public static String getTransactionKeyCode_TaxCode(RichDocumentContext _context, Long taxCodeID) throws Throwable {
		String tksd = null;
		TaxCode tax = TaxCode.load(_context, taxCodeID);
		// The form type is compared case-insensitively, so "o" and "O" both pick the first code.
		// Any other value, including an empty one, raises COMMONINTEGRATION002 with the code read
		// from EGS_TaxCode.
		if (tax.getFormType().equalsIgnoreCase("O")) {
			tksd = "MWS";
		} else if (tax.getFormType().equalsIgnoreCase("I")) {
			tksd = "VST";
		} else {
			EGS_TaxCode ete = EGS_TaxCode.load(_context, taxCodeID);
			MessageFacade.throwException("COMMONINTEGRATION002", new Object[] { ete.getCode() });
		}
		return tksd;
	}

	/**
	 * @description 从税率视图中取得税率
	 * @throws Throwable
	 */
	public static java.math.BigDecimal getTaxExchangeRate(RichDocumentContext _context, Long taxCodeID,
			Long currentDate) throws Throwable {
		// Stays zero when no detail row covers currentDate. Both date bounds are inclusive, so a
		// row whose end date equals currentDate still matches.
		java.math.BigDecimal taxExchangeRate = java.math.BigDecimal.ZERO;

		EGS_A_A_TX_003_Dtl egs_A_A_TX_003_Dtl = EGS_A_A_TX_003_Dtl.loader(_context).TaxCodeID(taxCodeID)
				.ValidStartDate("<=", currentDate).ValidEndDate(">=", currentDate).load();
		if (egs_A_A_TX_003_Dtl != null) {
			taxExchangeRate = egs_A_A_TX_003_Dtl.getConditionValue();
		}
		return taxExchangeRate;
	}

	/**
	 * @description 根据过账码获取科目类型
	 * @param _context
	 * @param postingKeyID
	 * @return
	 * @throws Throwable
	 */
	public static String getAccountTypeByPostingKey(RichDocumentContext _context, Long postingKeyID) throws Throwable {
		String accountType = "";

		EFI_PostingKey key = EFI_PostingKey.load(_context, postingKeyID);
		// The flags are checked in a fixed order and the first one equal to 1 wins. For example, a
		// key flagged as both customer and vendor returns "D". If no flag is set, the result stays
		// empty.
		if (key.getIsCustomerAccount() == 1) {
			accountType = "D";
		} else if (key.getIsAssetsAccount() == 1) {
			accountType = "A";
		} else if (key.getIsGLAccount() == 1) {
			accountType = "S";
		} else if (key.getIsMaterialAccount() == 1) {
			accountType = "M";
		} else if (key.getIsVendorAccount() == 1) {
			accountType = "K";
		}

		return accountType;
	}

	public static Long getVoucherType_TCodeID(RichDocumentContext _context, Long tcodeID) throws Throwable {
		// 0L means the transaction code has no voucher type mapping; callers test for 0 to fall
		// back.
		Long voucherTypeID = 0L;
		EGS_TCodeToVoucherType egtv = EGS_TCodeToVoucherType.loader(_context).TCodeID(tcodeID).load();
		if (egtv != null) {
			voucherTypeID = egtv.getVoucherTypeID();
		}
		return voucherTypeID;
	}

	private static Long getVoucherTypeIDByTCode(RichDocumentContext _context, String tcode) throws Throwable {
		// Resolves the code string to its TCode record, then uses that record's OID for the
		// mapping lookup. An unknown code yields 0.
		EGS_TCode tcodeobj = EGS_TCode.loader(_context).Code(tcode).load();
		if (tcodeobj != null) {
			return getVoucherType_TCodeID(_context, tcodeobj.getOID());
		}
		return 0L;
	}

	/**
	 * @description 获取BK凭证类型
	 * @param _context
	 * @param voucherTypeCode
	 * @param TCode
	 * @return
	 * @throws Throwable
	 */
	public static Long getVoucherType(RichDocumentContext _context, String voucherTypeCode, String TCode)
			throws Throwable {
		Long voucherTypeID = 0L;
		// A mapping from the transaction code takes precedence. voucherTypeCode is used only when
		// TCode is blank or maps to nothing.
		if (!StringUtil.isBlankOrNull(TCode)) {
			voucherTypeID = getVoucherTypeIDByTCode(_context, TCode);
		}
		// The Long is unboxed against the int literal, so this compares values rather than
		// references.
		if (voucherTypeID == 0) {
			BK_VoucherType bk = BK_VoucherType.loader(_context).Code(voucherTypeCode).load();
			if (bk != null) {
				voucherTypeID = bk.getOID();
			}
		}
		// An error is raised only when neither the transaction code nor the voucher type code
		// produced a type.
		if (voucherTypeID == 0) {
			MessageFacade.throwException("COMMONINTEGRATION003", new Object[] { voucherTypeCode });
		}
		return voucherTypeID;
	}

	/**
	 * @description 通过订单号获取订单ID
	 * @param _context
	 * @param saleOrderNo
	 * @return
	 * @throws Throwable
	 */
	public static Long getSaleOrderIDByOrderNo(RichDocumentContext _context, String saleOrderNo) throws Throwable {
		Long orderID = 0L;
		// A blank or null number returns 0 without a query. A non-blank number must match an
		// existing sales order head.
		if (!StringUtil.isBlankOrNull(saleOrderNo)) {
			ESD_SaleOrderHead order = ESD_SaleOrderHead.loader(_context).DocumentNumber(saleOrderNo).loadNotNull();
			orderID = order.getOID();
		}
		return orderID;

	}

	/**
	 * @description 根据工厂反查公司代码
	 * @param _context
	 * @param PlantID
	 * @return
	 * @throws Throwable
	 */
	public static Long getCompanyCodeIDByPlantID(RichDocumentContext _context, Long plantID) throws Throwable {
		BK_Plant plant = BK_Plant.load(_context, plantID);
		// Reads the company code straight from the plant record, so the plant must exist.
		return plant.getCompanyCodeID();
	}

	/**
	 * @description 根据物料组获取评估类
	 * @param _context
	 * @param MaterialGroupID
	 * @param isErrFlag 未找到评估类时是否报错
	 * @return
	 * @throws Throwable
	 */
	public static Long getValuationClassIDByMaterialGroup(RichDocumentContext _context, Long MaterialGroupID,
			boolean isErrFlag) throws Throwable {
		Long valuationClassID = 0L;
		// A non-positive group ID skips the lookup. It then either returns 0 or raises an error,
		// depending on isErrFlag.
		if (MaterialGroupID > 0) {
			EMM_MaterialGroupDefValue emmMaterialGroupDefValue = EMM_MaterialGroupDefValue.loader(_context).MaterialGroupID(MaterialGroupID).load();
			if (emmMaterialGroupDefValue != null) {
				valuationClassID = emmMaterialGroupDefValue.getValuationClassID();
			}
		}
		if (valuationClassID <= 0 && isErrFlag) {
			// On the error path the material group is loaded only to put its code into the
			// message.
			BK_MaterialGroup bm = BK_MaterialGroup.load(_context, MaterialGroupID);
			MessageFacade.throwException("COMMONINTEGRATION004", new Object[] { bm.getCode() });
		}
		return valuationClassID;
	}

	/**
	 * @description 根据物料主数据获取评估类
	 * @param _context
	 * @param materialID
	 * @param valuationAreaID
	 * @param globalValuationTypeID
	 * @param qOE
	 * @return
	 * @throws Throwable
	 */
	public static Long getValuationClassIDByMaterial(RichDocumentContext _context, Long materialID,
			Long valuationAreaID, Long globalValuationTypeID, String qOE, boolean isErrFlag) throws Throwable {
		// Keyed by valuation area, material (as SOID) and global valuation type, so all three must
		// match one row.
		EGS_MaterialValuationArea egs_MaterialValuationArea = EGS_MaterialValuationArea.loader(_context)
				.ValuationAreaID(valuationAreaID).SOID(materialID).GlobalValuationTypeID(globalValuationTypeID).load();
		// With isErrFlag set, a missing financial view is reported with the material, the
		// valuation area shown as plant, and a text. Without the flag, the method returns 0 below.
		if (egs_MaterialValuationArea == null && isErrFlag) {
			ErrorInfoString errorInfo = new ErrorInfoString(_context);
			errorInfo.AddMaterial(materialID).AddPlant(valuationAreaID)
					.AddText(ERPStringUtil.formatMessage(_context.getEnv(), "：财务视图未维护", new Object[0]));
			errorInfo.Error();
		}

		if (egs_MaterialValuationArea == null) {
			return 0L;
		} else {
			// A blank type is normalised to "_", which falls through to the general valuation
			// class.
			if (StringUtil.isBlankOrNull(qOE)) {
				qOE = "_";
			}
			Long valuationClassID = egs_MaterialValuationArea.getValuationClassID();
			Long eStockValuationClassID = egs_MaterialValuationArea.getEStockValuationClassID();
			Long qStockValuationClassID = egs_MaterialValuationArea.getQStockValuationClassID();

			// 项目库存(Q)或销售订单库存(E)的评估类已设置时优先使用，否则取一般评估类
			if ("Q".equals(qOE)) {
				// For example, with qOE "Q", a Q-stock class of 0 and a general class of 7, the
				// method returns 7.
				return qStockValuationClassID > 0 ? qStockValuationClassID : valuationClassID;
			} else if ("E".equals(qOE)) {
				return eStockValuationClassID > 0 ? eStockValuationClassID : valuationClassID;
			} else {
				return valuationClassID;
			}
		}
	}

	/**
	 * @description 根据移动方向获取凭证类型
	 * @param _context
	 * @param mtDire
	 * @return
	 * @throws Throwable
	 */
	public static Long getVoucherType_MoveDire(RichDocumentContext _context, int mtDire) throws Throwable {

		// Only direction 1 selects "WE"; every other value, including 0 and negatives, selects
		// "WA".
		if (mtDire == 1) {
			return BK_VoucherType.loader(_context).Code("WE").load().getOID();
		} else {
			return BK_VoucherType.loader(_context).Code("WA").load().getOID();
		}
	}

	/**
	 * @description 根据事务码以及移动方向获取凭证类型
	 * @param _context
	 * @param mtDire
	 * @param TCodeID
	 * @return
	 * @throws Throwable
	 */
	public static Long getVoucherType_MoveDireTCode(RichDocumentContext _context, int mtDire, Long TCodeID)
			throws Throwable {
		Long voucherTypeID = 0L;
		// A positive TCodeID is tried first. The movement direction decides only when there is no
		// usable TCode or the TCode has no mapping.
		if (TCodeID > 0) {
			voucherTypeID = getVoucherType_TCodeID(_context, TCodeID);
		}
		if (voucherTypeID == 0) {
			voucherTypeID = getVoucherType_MoveDire(_context, mtDire);
		}
		return voucherTypeID;
	}

	/**
	 * @description 根据物料主数据及评估范围获取评估类别
	 * @param _context
	 * @param SOID
	 * @param ValuationAreaID
	 * @param globalValuationTypeID
	 * @param qOE
	 * @return
	 * @throws Throwable
	 */
	public static String getValuationStock(RichDocumentContext _context, Long SOID, Long ValuationAreaID,
			Long globalValuationTypeID, String qOE, Long WBSElementID, Long SaleOrderDtlOID) throws Throwable {
		/*
		 * 1.价格类型为O时，取_ 2.数据来自销售订单，但是评估类别设置为M时，取E，否则取_
		 * 3.数据来自于项目：项目为评估库存时，取Q，否则取_ 4.其他情况取_
		 */
		if (SOID > 0 && ValuationAreaID > 0) {
			// This lookup is skipped unless both the material ID and the valuation area ID are
			// positive.
			EGS_MaterialValuationArea egs_MaterialValuationArea = EGS_MaterialValuationArea.loader(_context).SOID(SOID)
					.ValuationAreaID(ValuationAreaID).GlobalValuationTypeID(globalValuationTypeID).load();
			if (egs_MaterialValuationArea != null) {
				String priceType = egs_MaterialValuationArea.getPriceType();
				// Price type "O" returns "_" immediately, before qOE is examined, so the sales
				// order and project checks are skipped.
				if (priceType.equals("O")) {// 价格类型为O时返回_
					return "_";
				}
			}
		}

		// qOE is matched case-insensitively here, while getValuationClassIDByMaterial matches "Q"
		// and "E" exactly.
		if (qOE.equalsIgnoreCase("E")) {
			// The sales order line must exist. Its assessment "M", in any case, decides "E".
			ESD_SaleOrderDtl sod = ESD_SaleOrderDtl.loader(_context).OID(SaleOrderDtlOID).loadNotNull();
			if (sod.getAssessment().equalsIgnoreCase("M")) {
				return "E";
			} else {
				return "_";
			}
		} else if (qOE.equalsIgnoreCase("Q")) {
			// Walks from the WBS element to its project. The project's valuated-stock flag must be
			// exactly 1 to return "Q".
			EPS_WBSElement eps_WBSElementObj = EPS_WBSElement.load(_context, WBSElementID);
			EPS_Project eps_Project = EPS_Project.load(_context, eps_WBSElementObj.getProjectID());
			int planValueFlag = eps_Project.getIsValuatedStock();
			if (planValueFlag == 1) {
				return "Q";
			} else {
				return "_";
			}
		} else {
			return "_";
		}
	}

	/**
	 * @description 获取ValuationAreaID
	 * @param _context
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public static Long getValuationAreaID(RichDocumentContext _context, Long plantID) throws Throwable {
		Long ValuationAreaID;
		// The valuation level is looked up for the client that the context belongs to.
		boolean ValuationLevelIsPlant = CommonIntegration.getValuationLevelIsPlant(_context, _context.getClientID());
		if (ValuationLevelIsPlant) {
			// 工厂
			ValuationAreaID = plantID;
		} else {
			// At company level, the valuation area ID is the plant's company code ID, so the same
			// plant gives different area IDs depending on the level.
			V_Plant plantObj = V_Plant.load(_context, plantID);
			// 公司
			ValuationAreaID = plantObj.getCompanyCodeID();
		}
		return ValuationAreaID;
	}

	/**
	 * @description 获取评估级别（公司或工厂）
	 * @param _context
	 * @return
	 * @throws Throwable
	 */
	public static boolean getValuationLevelIsPlant(RichDocumentContext _context, Long clientID) throws Throwable {
		// One valuation level row per client is expected; a missing row raises
		// COMMONINTEGRATION005.
		EGS_ValuationLevel egs_ValuationLevel = EGS_ValuationLevel.loader(_context).ClientID(clientID).load();
		if (egs_ValuationLevel == null) {
			MessageFacade.throwException("COMMONINTEGRATION005", new Object[0]);
		}
		int isPlantValuationLevel = egs_ValuationLevel.getIsPlantValuationLevel();
		int isCompanyCodeValuationLevel = egs_ValuationLevel.getIsCompanyCodeValuationLevel();

		// If both level flags are zero, the setting is incomplete. If both are 1, the plant level
		// wins because of the check below.
		if (isPlantValuationLevel == 0 && isCompanyCodeValuationLevel == 0) {
			MessageFacade.throwException("COMMONINTEGRATION006", new Object[0]);
		}

		if (isPlantValuationLevel == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @description 根据会计科目和公司代码所属的成本控制范围获取主成本要素
	 * @param _context
	 * @param AccountID
	 * @param CompanyCodeID
	 * @return
	 * @throws Throwable
	 */
	public static Long getCostElmentID(RichDocumentContext _context, Long AccountID, Long CompanyCodeID)
			throws Throwable {
		// The company code must be assigned to a controlling area; otherwise the method returns 0
		// without looking for a cost element.
		EGS_COACAssignCpyCodeDtl egsCOACAssignCpyCodeDtlObj = EGS_COACAssignCpyCodeDtl.loader(_context)
				.CompanyCodeID(CompanyCodeID).load();
		if (egsCOACAssignCpyCodeDtlObj == null) {
			return 0L;
		}
		// Only primary cost elements for this account within that controlling area qualify. If
		// none is found, the method returns 0.
		ECO_CostElement costEtl = ECO_CostElement.loader(_context).IsPrimaryCostEle(1).AccountID(AccountID)
				.ControllingAreaID(egsCOACAssignCpyCodeDtlObj.getControllingAreaID()).load();
		if (costEtl != null) {
			return costEtl.getOID();
		}
		return 0L;
	}

	/**
	 * @description 查询负过帐码
	 * @param _context
	 * @param PostingKeyID
	 * @return
	 * @throws Throwable
	 */
	public static Long getReversalPostingKey(RichDocumentContext _context, Long PostingKeyID) throws Throwable {
		Long ReversalPostingKey;
		// The posting key must exist. Its reversal key ID is returned as stored, so it can be 0
		// when none is maintained.
		EFI_PostingKey efi_PostingKey = EFI_PostingKey.loader(_context).OID(PostingKeyID).loadNotNull();
		ReversalPostingKey = efi_PostingKey.getReversalPostingKeyID();
		return ReversalPostingKey;
	}

	/**
	 * @description 获取评估组代码
	 * @param _context
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public static String getValuationGroupCode(RichDocumentContext _context, Long plantID) throws Throwable {
		String ValuationGroupCode;
		// The Long is compared through equals with a boxed long zero. A zero plant means the
		// document has no plant, and "_" is returned.
		if (plantID.equals(0l)) {// 有些单据可能用不到工厂字段
			ValuationGroupCode = "_";
		} else {
			Long ValuationAreaID = getValuationAreaID(_context, plantID);
			EGS_EvaluationGroupCode egs_EvaluationGroupCode = EGS_EvaluationGroupCode.loader(_context)
					.DynValuationAreaID(ValuationAreaID).load();
			// A valuation area with no group code row also yields "_".
			if (egs_EvaluationGroupCode == null) {
				return "_";
			}
			ValuationGroupCode = egs_EvaluationGroupCode.getValuationGroupCode();
		}
		return ValuationGroupCode;
	}

	/**
	 * @description 按字段值汇总凭证行金额（按借贷方向），返回其相反数
	 * @param fiVocherEntity
	 * @param sourceFieldName
	 * @param fieldValue
	 * @return
	 * @throws Throwable
	 */
	public static BigDecimal GetVchDtlDiffMoney(FIVoucherGenerator fiVocherEntity, String sourceFieldName,
			Long fieldValue) throws Throwable {

		// Sums Money times Direction over the matching lines, then negates the total. For example,
		// lines of 100 with direction 1 and 30 with direction -1 sum to 70, and the method returns
		// -70.
		BigDecimal orignalMoney = BigDecimal.ZERO;
		// The field name picks the match column: ScrBillID uses DynOrderID, MaterialID uses
		// MaterialID, MMScrBillID uses SrcOID. Any other name leaves the sum at zero.
		if ("ScrBillID".equalsIgnoreCase(sourceFieldName)) {
			// 此ID为销售订单行ID，不是物料
			for (EFI_VoucherDtl_Entry fiVoucherDtl_Entry : fiVocherEntity.getFIVoucher().efi_voucherDtl_Entrys()) {
				if (fiVoucherDtl_Entry.getDynOrderID().equals(fieldValue)) {
					orignalMoney = orignalMoney
							.add(fiVoucherDtl_Entry.getMoney().multiply(new BigDecimal(fiVoucherDtl_Entry.getDirection())));
				}
			}
		} else if ("MaterialID".equalsIgnoreCase(sourceFieldName)) {
			// When exactly one line carries the material, the method returns zero instead of that
			// line's negated amount. With no matching lines, the negated sum is also zero.
			int dtlCount = 0;
			// 如果FiVoucher中该物料只有一行，则差额为0
			for (EFI_VoucherDtl_Entry fiVoucherDtl : fiVocherEntity.getFIVoucher().efi_voucherDtl_Entrys()) {
				if (fiVoucherDtl.getMaterialID().equals(fieldValue)) {
					dtlCount = dtlCount + 1;
					orignalMoney = orignalMoney
							.add(fiVoucherDtl.getMoney().multiply(new BigDecimal(fiVoucherDtl.getDirection())));
				}
			}
			if (dtlCount == 1) {
				return BigDecimal.ZERO;
			}
		} else if ("MMScrBillID".equalsIgnoreCase(sourceFieldName)) {
			for (EFI_VoucherDtl_Entry fiVoucherDtl_Entry : fiVocherEntity.getFIVoucher().efi_voucherDtl_Entrys()) {
				if (fiVoucherDtl_Entry.getSrcOID().equals(fieldValue)) {
					orignalMoney = orignalMoney
							.add(fiVoucherDtl_Entry.getMoney().multiply(new BigDecimal(fiVoucherDtl_Entry.getDirection())));
				}
			}
		}
		return orignalMoney.multiply(new BigDecimal(-1));
	}

	/**
	 * @description 校验行，过滤掉各金额均为0的行
	 * @param EFI_VoucherDtl_Entry
	 * @return
	 */
	public static boolean isValidVoucherDtl(EFI_VoucherDtl_Entry subReplaceCondition) throws Throwable {
		// A line is kept when any one of its four amounts is non-zero. compareTo treats 0.00 and 0
		// as equal, so scale does not matter.
		BigDecimal money = subReplaceCondition.getMoney();
		BigDecimal fcMoeny = subReplaceCondition.getFirstLocalCurrencyMoney();
		BigDecimal secondLocalCryMoney = subReplaceCondition.getSecondLocalCurrencyMoney();
		BigDecimal thirdLocalCryMoney = subReplaceCondition.getThirdLocalCurrencyMoney();
		if (money.compareTo(BigDecimal.ZERO) != 0 || fcMoeny.compareTo(BigDecimal.ZERO) != 0 || secondLocalCryMoney
				.compareTo(BigDecimal.ZERO) != 0 || thirdLocalCryMoney.compareTo(BigDecimal.ZERO) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * @description 检查FI凭证是否清帐
	 * @param _context
	 * @param data
	 * @throws Throwable
	 */
	public static void checkFIVoucherIsClear(RichDocumentContext _context, ValueData data) throws Throwable {
		boolean check = false;
		// Collects the FI vouchers posted for the document being reversed, identified by the
		// reversal form key and bill ID.
		List<EFI_IntegrationRelation> rt = EFI_IntegrationRelation.loader(_context).SrcFormKey(data.getReversalKey())
				.SrcSOID(data.getReversalBillID()).TargetFormKey("FI_Voucher").loadList();
		if ((null != rt) && (rt.size() > 0)) {
			for (EFI_IntegrationRelation rl : rt) {
				Long id = rl.getTargetSOID();
				// A voucher with at least one line whose clearing status is above 1 is treated as
				// cleared.
				List<EFI_VoucherDtl> dtl = EFI_VoucherDtl.loader(_context).SOID(id).ClearingStatus(">", 1).loadList();// 存在清账状态大于1的凭证行时报错
				if ((null != dtl) && (dtl.size() > 0)) {
					check = true;
				}
				// The first cleared voucher raises COMMONINTEGRATION007 with its document number,
				// so later vouchers are not checked.
				if (check) {
					FI_Voucher fiObj = FI_Voucher.load(_context, id);
					MessageFacade.throwException("COMMONINTEGRATION007", new Object[] { fiObj.getDocumentNumber() });
				}
			}
		}
	}
}
