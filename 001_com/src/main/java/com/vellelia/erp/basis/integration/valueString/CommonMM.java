/*
 * Static helpers for material-document integration. The first group reads consignment data: the
 * purchase info record price, tax code and condition amount. For these it uses the plant's default
 * purchasing organisation and info type 2, which is the type these methods query for consignment.
 * getValueStringIDClear compares a ValueDataMSEG line with its MSEGUInfo snapshot and move-type
 * settings to decide whether to reset the line's value string ID to 0. The remaining methods pick
 * a material voucher type from the movement direction or the TCode, and map a stock type to a
 * valuation stock code.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.condition.ConditionTechnology;
import com.vellelia.erp.basis.condition.ConditionTechnologyData;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.para.IGError;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_MoveTypeSY;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class CommonMM implements IIntegrationConst {
	// 取寄售的价格信息
	public static EMM_PurchaseInfoRecordCondDtl getConsignmentPriceInfo(EntityContextAction action,
			Long VendorID, Long MaterialID, Long PlantID, Long PriceDate)
			throws Throwable {
		// The purchasing organisation comes from the plant's default, and the info record is found
		// by material and vendor alone; the organisation and plant only narrow the condition
		// detail lookup.
		Long PurchasingOrganizationID = CommonBasis.getPlantDefaultPORGID(
				action, PlantID);
		int InfoType = 2;
		PurchaseInfoRecordFormula PIRformula = new PurchaseInfoRecordFormula(
				action.getMidContext());
		Long PirID = PIRformula.getPurchaseInfoRecordID(MaterialID, VendorID);
		EMM_PurchaseInfoRecordCondDtl PurchaseInfoRecordCondDtl = null;
		// The condition detail is looked up only when a positive record ID was found; otherwise it
		// stays null and the error path below runs.
		if (PirID > 0) {
			PurchaseInfoRecordCondDtl = PIRformula
					.getPurchaseInfoRecordCondDtl(PirID,
							PurchasingOrganizationID, PlantID, InfoType,
							PriceDate);
		}
		// The error text lists the material, vendor and plant descriptions, then adds "no
		// consignment price defined", so callers never receive null.
		if (PurchaseInfoRecordCondDtl == null) {
			StringBuilder sb = new StringBuilder(100);
			IGError.AddMaterialError(action.getMidContext(), sb, MaterialID);
			IGError.AddVendorError(action.getMidContext(), sb, VendorID, true);
			IGError.AddPlantError(action.getMidContext(), sb, PlantID, true);
			throw new Exception(sb.toString() + "未定义寄售的价格");
		}
		return PurchaseInfoRecordCondDtl;
	}

	public static BigDecimal getConsignmentPrice(EntityContextAction action,
			Long VendorID, Long MaterialID, Long PlantID, Long UnitID,
			Long PriceDate) throws Throwable {
		EMM_PurchaseInfoRecordCondDtl PurchaseInfoRecordCondDtl = getConsignmentPriceInfo(
				action, VendorID, MaterialID, PlantID, PriceDate);
		// The net price is quoted per price amount, for example 500 per 100 units, so the unit
		// price is net price divided by that amount: 500 / 100 = 5.000000.
		BigDecimal ex = BigDecimal.ZERO;
		// When the requested unit equals the record's price unit, the price amount is the divisor
		// as stored; otherwise it is first converted through the material's unit conversion.
		if (PurchaseInfoRecordCondDtl.getNetPriceAmountUnitID().equals(UnitID)) {
			ex = PurchaseInfoRecordCondDtl.getNetPriceAmount();
		} else {
			UnitFormula UnitFormula = new UnitFormula(action.getMidContext());
			ex = UnitFormula.getMaUnitExValue(
					PurchaseInfoRecordCondDtl.getNetPriceAmountUnitID(),
					MaterialID,
					PurchaseInfoRecordCondDtl.getNetPriceAmount(), false);
		}
		// The result is rounded to 6 decimals with the RoundingMode constant; a zero divisor makes
		// BigDecimal.divide throw ArithmeticException.
		return PurchaseInfoRecordCondDtl.getNetPrice().divide(ex, 6,
				RoundingMode);
	}

	// 取寄售的金额
	public static BigDecimal getConsignmentMoney(EntityContextAction action,
			Long VendorID, Long MaterialID, Long PlantID, Long PriceDate,
			Long SrcUniqueID) throws Throwable {
		BigDecimal ex = BigDecimal.ZERO;
		/* 得到定价过程ID */
		Long ProcedureID = new ConditionFormula(action.getMidContext())
				.getProcedureIDbyVendorPlant(VendorID, PlantID);
		// A procedure ID of 0 means no pricing procedure is assigned to the vendor and plant, so
		// the procedure with code "A_M_RM0000" is used instead.
		if (ProcedureID.longValue() == 0) {
			ProcedureID = EGS_Procedure.loader(action.getMidContext())
					.Code("A_M_RM0000").load().getSOID();
		}
		Long PurchasingOrganizationID = CommonBasis.getPlantDefaultPORGID(
				action, PlantID);
		/* 取得条件明细 */
		ConditionTechnologyData ConditionTechnologyDatad = new ConditionTechnologyData();
		EGS_Procedure eGS_Procedure = EGS_Procedure.loader(action.getMidContext())
				.OID(ProcedureID).loadNotNull();
		String DataArea = eGS_Procedure.getProcedureUsage();
		String Sc = eGS_Procedure.getApplication();
		String Key = ERPMetaFormUtil.getSourceKey(action.getDocument().getMetaForm());
		// For example, a source key "X" gives the map key "X_ConditionTechnologyCalStructure_Map".
		String Code2FixedCodeMapKey = Key + "_ConditionTechnologyCalStructure_Map";
		// The condition data is initialised for the source row before the business fields and the
		// condition record are set on it, because later steps read from that state.
		ConditionTechnologyDatad.initOneDtlMid(action.getMidContext(),
				action.getDocument(), SrcUniqueID, ProcedureID, DataArea, Sc,
				Code2FixedCodeMapKey, Key);
		// These business fields feed the condition access: the plant's purchasing organisation,
		// the vendor, and the material group read from the material master.
		ConditionTechnologyDatad.putBussinessAndConditionStruFieldsValue(
				"PurchasingOrgID", PurchasingOrganizationID);
		ConditionTechnologyDatad.putBussinessAndConditionStruFieldsValue(
				"VendorID", VendorID);
		ConditionTechnologyDatad.putBussinessAndConditionStruFieldsValue(
				"MaterialGroupID", BK_Material.loader(action.getMidContext())
						.SOID(MaterialID).load().getMaterialGroupID());
		// A separate document context is created for the ConditionRecord entity, and the entity's
		// EGS_ConditionRecord table is handed to the condition data before the calculation
		// structure is built.
		RichDocumentContext rdc = MidContextTool.newContext(
				action.getMidContext(), "ConditionRecord");
		ConditionRecord ConditionRecord = action.newBillEntity(ConditionRecord.class, false);
		rdc.setDocument(ConditionRecord.document);
		ConditionTechnologyDatad.setConditionRecord(ConditionRecord.getDataTable("EGS_ConditionRecord"));
		EGS_ConditionTechCalStructure ConditionTechCalStructure = ConditionTechnologyDatad
				.getConditionTechnologyCalStructure(SrcUniqueID,
						ConditionTechnologyDatad._conditionRecordRst);
		ConditionTechnologyDatad
				.reSetConditionTechnologyStructrueValue(ConditionTechCalStructure);
		// These values are written after the reset so the reset does not overwrite them; the
		// price, order and delivery dates all take PriceDate, and info type 2 matches the
		// consignment lookup.
		ConditionTechCalStructure.setProcedureID(ProcedureID);
		ConditionTechCalStructure
				.setPurchasingOrganizationID(PurchasingOrganizationID);
		ConditionTechCalStructure.setPriceDate(PriceDate);
		ConditionTechCalStructure.setMm_OrderDate(PriceDate);
		ConditionTechCalStructure.setMm_DeliveryDate(PriceDate);
		ConditionTechCalStructure.setVendorID(VendorID);
		ConditionTechCalStructure.setPlantID(PlantID);
		ConditionTechCalStructure.setInfoType(2);
		/* 计算寄售金额 */
		ConditionTechnology ConditionTechnology = new ConditionTechnology(
				action.getMidContext(), ConditionTechnologyDatad);
		ex = ConditionTechnology.getConsignmentMoney(rdc, ConditionRecord);
		return ex;
	}
	
	/**
	 * 取寄售的税码
	 * 
	 * @param action
	 * @param VendorID
	 * @param MaterialID
	 * @param PlantID
	 * @param CanEmpty 是否允许为空
	 * 
	 */
	public static Long getTaxCodeID(EntityContextAction action, Long VendorID, Long MaterialID, Long PlantID,boolean CanEmpty) throws Throwable {
		// TaxCodeID starts at 0, so a missing detail row gives 0. With CanEmpty true that 0 is
		// returned; with CanEmpty false it raises "purchase info record tax code not maintained".
		Long TaxCodeID = 0L;
		int InfoType = 2;
		Long PurchasingOrganizationID = CommonBasis.getPlantDefaultPORGID(action, PlantID);
		PurchaseInfoRecordFormula PIRformula = new PurchaseInfoRecordFormula(action.getMidContext());
		Long PirID = PIRformula.getPurchaseInfoRecordID(MaterialID, VendorID);
		EMM_PurchaseInfoRecordDtl PurchaseInfoRecordDtl = loadPurchaseInfoRecordDtl(action, PirID, InfoType, PurchasingOrganizationID, PlantID);
		if (PurchaseInfoRecordDtl != null) {
			TaxCodeID = PurchaseInfoRecordDtl.getTaxCodeID();
		}
		if(CanEmpty) {
			return TaxCodeID;
		} else {
			if (TaxCodeID <= 0) {
				StringBuilder sb = new StringBuilder(100);
				IGError.AddMaterialError(action.getMidContext(), sb, MaterialID);
				IGError.AddVendorError(action.getMidContext(), sb, VendorID, true);
				IGError.AddPlantError(action.getMidContext(), sb, PlantID, true);
				throw new Exception(sb.toString() + "末维护采购价格信息记录税码");
			} else {
				return TaxCodeID;
			}
		}
	}

	/**
	 * The plant's condition control setting decides the lookup. "-" searches only plant 0. "_"
	 * tries the plant and then falls back to plant 0. Any other value searches only the given
	 * plant. For example, plant 5 with "_" and no plant-5 row retries with plant 0.
	 */
	private static EMM_PurchaseInfoRecordDtl loadPurchaseInfoRecordDtl(EntityContextAction _context, Long purchaseInfoRecordID, int infoType, Long purchasingOrganizationID, Long plantID) throws Throwable {
		String CC = getPlantConditionControl(_context, plantID);
		if ("-".equals(CC)) {
			plantID = 0L;
		}
		EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = EMM_PurchaseInfoRecordDtl.loader(_context.getMidContext())
				.SOID(purchaseInfoRecordID)
				.PurchasingOrganizationID(purchasingOrganizationID)
				.InfoType(infoType)
				.PlantID(plantID)
				.load();
		if (purchaseInfoRecordDtl == null && plantID > 0 && "_".equals(CC)) {
			purchaseInfoRecordDtl = EMM_PurchaseInfoRecordDtl.loader(_context.getMidContext())
					.SOID(purchaseInfoRecordID)
					.PurchasingOrganizationID(purchasingOrganizationID)
					.InfoType(infoType)
					.PlantID(0L)
					.load();
		}
		return purchaseInfoRecordDtl;
	}

	private static String getPlantConditionControl(EntityContextAction _context, Long plantID) throws Throwable {
		// The default "_" is kept when plantID is not positive or when the plant has no
		// control-level row.
		String CC = ConstVarStr.char_;
		if (plantID > 0) {
			EMM_ConditionControlLevel CCL = EMM_ConditionControlLevel.loader(_context.getMidContext())
					.PlantID(plantID).load();
			if (CCL != null) {
				CC = CCL.getConditionsAtPlantLevel();
			}
		}
		return CC;
	}

	/**
	 * 栏位值ID赋空.
	 * 
	 * @param mseg
	 * 
	 */
	public static void getValueStringIDClear(ValueDataMSEG mseg)
			throws Throwable {

		// For automatically created lines, reference codes 453, 457 and 459 clear the ID before
		// any other check, and a later early return does not undo that.
		String MoveTypeReferCode = mseg.getMoveInfo().getMoveTypeReferCode();
		/* 物料短缺交货 */
		if (mseg.getXAuto()) {
			/* 移动类型：453 */
			if (MoveTypeReferCode.equalsIgnoreCase("453")) {
				mseg.setValueStringID(0L);
			}
			if (MoveTypeReferCode.equalsIgnoreCase("457")) {
				mseg.setValueStringID(0L);
			}
			if (MoveTypeReferCode.equalsIgnoreCase("459")) {
				mseg.setValueStringID(0L);
			}
		}

		String MovementIndicator = mseg.getMovementIndicator();
		/* 移动标识：B */
		if (MovementIndicator.equalsIgnoreCase("B")) {
			return;
		}
		/* 判断科目设定 */
		EGS_MoveTypeSY MoveTypeSY = EGS_MoveTypeSY
				.loader(mseg.getMidContext())
				.MoveTypeReferCode(MoveTypeReferCode)
				.IsPriceUpdate(mseg.getValueUpdate())
				.IsQuantityUpdate(mseg.getQuantityUpdate())
				.SpecialStockType(mseg.getSpecialStockType())
				.MovementIndicator(MovementIndicator)
				.ReceivingIndicator(mseg.getReceiptIndicator())
				.ConsumeIndicator(mseg.getConsumeIndicator()).load();
		// The move-type settings row is matched on the reference code, the update flags, the
		// special stock type and the indicators; IsClear 0 keeps the ID.
		if (MoveTypeSY.getIsClear() == 0) {
			return;
		}
		/* 物料ID */
		if (mseg.getMaterialID().compareTo(mseg.getMSEGUInfo().getMaterialID()) != 0) {
			return;
		}
		/* 工厂ID */
		if (mseg.getPlantID().compareTo(mseg.getMSEGUInfo().getPlantID()) != 0) {
			return;
		}
		/* 评估类型ID */
		if (mseg.getValuationTypeID().compareTo(mseg.getMSEGUInfo().getValuationTypeID()) != 0) {
			return;
		}
		/* 销售订单 */
		if (mseg.getMSEGUInfo().getSDBillDtlID().compareTo(mseg.getSDBillDtlID()) != 0) {
			return;
		}

		/* 项目的WBS */
		if (mseg.getMSEGUInfo().getWBSElementID().compareTo(mseg.getMaterialInfo().getKey().getPS_WBSElementID()) != 0) {
			return;
		}

		String EMSpecialStockType = mseg.getSpecialStockType();
		String DBSpecialStockType = mseg.getMSEGUInfo().getSpecialType();
		// && binds tighter than ||, so the ID is cleared in three cases: the stock types are
		// equal, the current type is "_" and the original is O, V, W or T, or the reverse. For
		// example, current "_" with original "O" clears the ID, while current "E" with original
		// "_" keeps it.
		if (EMSpecialStockType.equalsIgnoreCase(DBSpecialStockType) ||
				/* 当前为普通库存,原行为特殊库存 */
				EMSpecialStockType.equalsIgnoreCase("_")
				&& (DBSpecialStockType.equalsIgnoreCase("O")
				|| DBSpecialStockType.equalsIgnoreCase("V")
				|| DBSpecialStockType.equalsIgnoreCase("W")
				|| DBSpecialStockType.equalsIgnoreCase("T")) 
				/* 原行为普通库存,当前为特殊库存 */
				|| DBSpecialStockType.equalsIgnoreCase("_") 
				&& (EMSpecialStockType.equalsIgnoreCase("O")
				|| EMSpecialStockType.equalsIgnoreCase("V")
				|| EMSpecialStockType.equalsIgnoreCase("W")
				|| EMSpecialStockType.equalsIgnoreCase("T"))
				) {
			mseg.setValueStringID(0L);
		}
		return;
	}

	/**
	 * 返回移动类型对应的 物料凭证类型
	 * 
	 * @return
	 */
	public static Long getVoucherType_MoveDire(EntityContextAction _context, int MoveDire) throws Throwable {
		// Direction 1 maps to voucher type code "WE"; every other value maps to "WA". The method
		// returns the OID of the loaded voucher type.
		if (MoveDire == 1) {
			return BK_VoucherType.loader(_context.getMidContext()).Code("WE").load().getOID();
		} else {
			return BK_VoucherType.loader(_context.getMidContext()).Code("WA").load().getOID();
		}
	}

	/**
	 * 验证TCode,返回不同情况下的 物料凭证类型
	 * 
	 * @return
	 */
	public static Long getVoucherType_MoveDireTCode(EntityContextAction _context, int MoveDire, Long TCodeID) throws Throwable {
		Long VoucherTypeID = 0L;
		// A voucher type derived from the TCode wins when TCodeID is positive and yields a
		// non-zero ID; otherwise the movement direction decides.
		if (TCodeID > 0) {
			VoucherTypeID = CommonBasis.getVoucherType_TCodeID(_context, TCodeID);
		}
		if (VoucherTypeID == 0) {
			VoucherTypeID = getVoucherType_MoveDire(_context, MoveDire);
		}
		return VoucherTypeID;
	}

	// 估价为E,销售订单行的评估为M时返回E
	// 估价为Q时返回Q
	// 其他返回_
	public static String getValuationStock(EntityContextAction _context,
			String StockType, Long SaleOrderDtlID) throws Throwable {
		if (StockType.equalsIgnoreCase("E")) {
			// The sales order detail is loaded only for stock type "E", and loadNotNull requires
			// that SaleOrderDtlID exists. The checks ignore case.
			if (ESD_SaleOrderDtl.loader(_context.getMidContext()).OID(SaleOrderDtlID).loadNotNull()
					.getAssessment().equalsIgnoreCase("M")) {
				return "E";
			} else {
				return "_";
			}
		} else if (StockType.equalsIgnoreCase("Q")) {
			return "Q";
		} else {
			return "_";
		}
	}
}
