/*
 * Static helpers that read purchasing info records for a supplier, material and plant, using info
 * category 2 throughout. Each public lookup first resolves the plant's default purchasing
 * organization through getPlantDefaultPORGID and then queries PurchaseInfoRecordFormula with it.
 * getConsignmentPrice builds a per-unit price on top of getConsignmentPriceInfo.
 * getConsignmentMoney instead fills a condition-technology structure on a fresh ConditionRecord
 * document and lets ConditionTechnology compute the amount. No state is kept between calls.
 */
package com.vellelia.erp.mm.util;

import com.vellelia.erp.basis.condition.ConditionOneLineUtil;
import com.vellelia.erp.basis.condition.ConditionTechnology;
import com.vellelia.erp.basis.condition.ConditionTechnologyData;
import com.vellelia.erp.basis.condition.MMConditionFormula;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.InfoRecordParas;
import com.vellelia.erp.mm.masterdata.MaterialInfoRecordParas;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * The unqualified RoundingMode used in getConsignmentPrice is not declared in this class or
 * imported, so it comes from IIntegrationConst.
 */
public class CommonMM implements IIntegrationConst {

	/**
	 * Returns the dated condition detail of the supplier's info record for the material and plant.
	 * A missing record or missing detail both end in COMMONMM001, with material, vendor and plant
	 * in the message.
	 */
	public static EMM_PurchaseInfoRecordCondDtl getConsignmentPriceInfo(EntityContextAction ctx, Long supplier, Long material, Long plant, Long documentDate)
			throws Throwable {
		Long purchaseOrg = getPlantDefaultPORGID(ctx.getMidContext(), plant);
		int infoType = 2;

		PurchaseInfoRecordFormula infoRecordFormula = new PurchaseInfoRecordFormula(ctx.getMidContext());
		Long id = infoRecordFormula.getPurchaseInfoRecordID(material, supplier, infoType, purchaseOrg, plant);
		
		EMM_PurchaseInfoRecordCondDtl dtl = null;
		// The condition detail is queried only for a positive record id; otherwise dtl stays null
		// and the error branch below handles it.
		if (id > 0) {
			dtl = infoRecordFormula.getPurchaseInfoRecordCondDtl(id, purchaseOrg, plant, infoType, documentDate);
		}
		
		if (dtl == null) {
			ErrorInfoString errorInfoString = new ErrorInfoString(ctx.getMidContext());
			errorInfoString.AddMaterial(material).Vendor(supplier).AddPlant(plant);
			MessageFacade.throwException("COMMONMM001", errorInfoString.toString());
		}
		
		return dtl;
	}

	/**
	 * 根据供应商、物料、工厂、凭证日期计算寄售价
	 */
	public static BigDecimal getConsignmentPrice(EntityContextAction ctx, Long supplier, Long material, Long plant, Long docUnit, Long documentDate)
			throws Throwable {
		// The detail is used without a null check here, because getConsignmentPriceInfo raises
		// COMMONMM001 whenever it finds none.
		EMM_PurchaseInfoRecordCondDtl dtl = getConsignmentPriceInfo(ctx, supplier, material, plant, documentDate);

		BigDecimal ret = BigDecimal.ZERO;
		BigDecimal netPriceQty = BigDecimal.ZERO;

		// 获得订单单位与净价的交易数量的直接转换关系
		if (dtl.getNetPriceUnitID().equals(docUnit)) {
			netPriceQty = dtl.getNetPriceQuantity();
		} else {
			// When the net price unit differs from the document unit, the net price quantity goes
			// through UnitFormula.getMaUnitExValue for this material before dividing.
			netPriceQty = new UnitFormula(ctx.getMidContext()).getMaUnitExValue(dtl.getNetPriceUnitID(), material, dtl.getNetPriceQuantity(), false);
		}
		// Example: a net price of 100 per 10 units in the document unit gives 100 / 10 =
		// 10.000000, kept to six decimal places.
		ret = dtl.getNetPrice().divide(netPriceQty, 6, RoundingMode);

		return ret;
	}

	/**
	 * Computes the consignment amount for one condition type by running the vendor/plant pricing
	 * procedure against the category-2 info record.
	 */
	public static BigDecimal getConsignmentMoney(EntityContextAction ctx, Long vendor, Long material, Long plant, Long documentDate, Long conditionTypeID)
			throws Throwable {
		BigDecimal ret = BigDecimal.ZERO;

		MMConditionFormula conditionFormula = new MMConditionFormula(ctx.getMidContext());

		Long procedureID = conditionFormula.getProcedureIDbyVendorPlant(vendor, plant);
		// A vendor and plant with no procedure fall back to the procedure loaded by the fixed code
		// A_M_RM0000.
		if (procedureID == 0) {
			procedureID = EGS_Procedure.loader(ctx.getMidContext()).Code("A_M_RM0000").load().getSOID();
		}

		Long purchaseOrg = getPlantDefaultPORGID(ctx.getMidContext(), plant);

		ConditionTechnologyData conditionData = ConditionOneLineUtil.intConditionTechnologyData(ctx.getMidContext(), conditionTypeID, procedureID, true);
		EGS_ConditionTechCalStructure structure = conditionData.getConditionTechnologyCalStructure(
				conditionTypeID, conditionData.getConditionRecord());

		// Set value for cal structure
		Long materialGroup = BK_Material.loader(ctx.getMidContext()).SOID(material).load().getMaterialGroupID();

		// A separate context and an unsaved ConditionRecord bill are created so pricing runs on
		// its own document. Its EGS_ConditionRecord table is given to conditionData before the
		// structure is reset and filled.
		RichDocumentContext priceContext = MidContextTool.newContext(ctx.getMidContext(), "ConditionRecord");
		ConditionRecord priceRecord = ctx.newBillEntity(ConditionRecord.class, false);
		priceContext.setDocument(priceRecord.document);

		conditionData.setConditionRecord(priceRecord.getDataTable("EGS_ConditionRecord"));
		conditionData.reSetConditionTechnologyStructrueValue(structure);
		// The document date serves as the price date, the order date and the delivery date alike.
		structure.setPriceDate(documentDate);
		structure.setPurchaseOrderDate(documentDate);
		structure.setPurchaseDeliveryDate(documentDate);
		structure.setPurchasingOrganizationID(purchaseOrg);
		structure.setPlantID(plant);
		structure.setMaterialID(material);
		structure.setVendorID(vendor);

		// These values are set on the business and technology structure, apart from the fields
		// already set on the cal structure above.
		conditionData.setBusinessAndTechnologyStruValue("MaterialGroupID", materialGroup);
		conditionData.setBusinessAndTechnologyStruValue("PurchasingOrganizationID", purchaseOrg);
		conditionData.setBusinessAndTechnologyStruValue("VendorID", vendor);
		conditionData.setBusinessAndTechnologyStruValue("PlantID", plant);

		PurchaseInfoRecordFormula infoRecordFormula = new PurchaseInfoRecordFormula(ctx.getMidContext());
		EMM_PurchaseInfoRecordDtl infoRecordDtl = infoRecordFormula
				.getInfoRecordDtl(new MaterialInfoRecordParas(material, vendor, 2, purchaseOrg, plant));
		// Without a matching info record detail, COMMONMM002 is raised before its SOID would be
		// read.
		if (infoRecordDtl == null) {
			MessageFacade.throwException("COMMONMM002");
		}
		conditionData.setBusinessAndTechnologyStruValue("PurchaseInfoRecordID", infoRecordDtl.getSOID());
		conditionData.setBusinessAndTechnologyStruValue("InfoType", 2);

		ConditionTechnology csu = new ConditionTechnology(ctx.getMidContext(), conditionData);
		// The amount comes from ConditionTechnology using the filled conditionData, the new
		// context and the unsaved record.
		ret = csu.getConsignmentMoney(priceContext, priceRecord);
		return ret;
	}

	/**
	 * 获得物料在供应商处的采购税ID
	 */
	public static Long getTaxCodeID(RichDocumentContext context, Long vendorID, Long materialID, Long plantID, boolean allowZero) throws Throwable {
		int infoCategory = 2;
		Long purchasingOrganizationID = getPlantDefaultPORGID(context, plantID);

		PurchaseInfoRecordFormula infoRecordFormula = new PurchaseInfoRecordFormula(context);
		Long id = infoRecordFormula.getPurchaseInfoRecordID(materialID, vendorID, infoCategory, purchasingOrganizationID, plantID);
		// The detail is looked up by record id, category, purchasing organization and plant rather
		// than by material and vendor again.
		EMM_PurchaseInfoRecordDtl dtl = findInfoRecordDtl(context, id, infoCategory, purchasingOrganizationID, plantID);

		Long taxCodeID = 0L;
		if (dtl != null) {
			taxCodeID = dtl.getTaxCodeID();
		}

		// With allowZero the result may be 0 when no detail exists; otherwise any value of zero or
		// below raises COMMONMM003.
		if (allowZero) {
			return taxCodeID;
		} else {
			if (taxCodeID <= 0) {
				ErrorInfoString errorInfoString = new ErrorInfoString(context);
				errorInfoString.AddMaterial(materialID).Vendor(vendorID).AddPlant(plantID);
				MessageFacade.throwException("COMMONMM003", errorInfoString.toString());
			}
		}
		return taxCodeID;
	}

	/**
	 * Wraps the id-based detail query in InfoRecordParas.
	 */
	private static EMM_PurchaseInfoRecordDtl findInfoRecordDtl(RichDocumentContext context, Long id, int infoCategory, Long purchasingOrganizationID,
			Long plantID) throws Throwable {
		PurchaseInfoRecordFormula infoRecordFormula = new PurchaseInfoRecordFormula(context);
		return infoRecordFormula.getInfoRecordDtl(new InfoRecordParas(id, infoCategory, purchasingOrganizationID, plantID));
	}
	
	/**
	 * Reads the plant's purchasing organization and rejects values of zero or below with
	 * COMMONMM004. Every public lookup above depends on this.
	 */
	public static Long getPlantDefaultPORGID(RichDocumentContext _context, Long plantID) throws Throwable {
		Long defaultPOOrgID = BK_Plant.load(_context, plantID).getPurchasingOrganizationID();
		if (defaultPOOrgID <= 0) {
			// The plant is loaded a second time only to put its code into the message.
			MessageFacade.throwException("COMMONMM004", BK_Plant.load(_context, plantID).getCode());
		}
		
		return defaultPOOrgID;
	}
}
