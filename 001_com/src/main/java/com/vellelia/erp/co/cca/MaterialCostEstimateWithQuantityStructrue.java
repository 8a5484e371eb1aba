/*
 * Builds material cost estimates from a quantity structure. For a material at a plant it explodes
 * the BOM, prices each component, and estimates in turn any component whose price is not read from
 * the valuation area. It then adds routing activity and external-processing lines and overhead
 * from a costing sheet. The result is an estimate voucher with a unit price and, when the plant
 * has a cost component structure, a component breakdown. Every entry point fills the shared
 * instance fields, then calls checkCostingVariant, loadCostingContext and initCostCompStructure in
 * that order before estimateMaterial. The estimateMaterial recursion shares the price and
 * component caches held in fields.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.condition.SDConditionFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.billentity.ActivityType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.CO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_SaleOrderItemCostEstimate;
import com.vellelia.erp.billentity.CO_ValuationVariants;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CostingSheetDtl;
import com.vellelia.erp.billentity.ECO_CostingVariant;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_QuantityStruControl;
import com.vellelia.erp.billentity.ECO_ValuationVariants_PlantDtl;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_RelevancyToCosting;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.PP_RequirementClass;
import com.vellelia.erp.billentity.PP_RequirementType;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.erp.pp.vc.exp.RoutingContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All working state lives in instance fields that each entry point overwrites, and the private
 * helpers read whatever the last entry point set. Estimates on one instance therefore have to run
 * one after another.
 */
public class MaterialCostEstimateWithQuantityStructrue extends EntityContextAction {
	
	/**
	 * The context is handed to EntityContextAction, which supplies getMidContext, getDocument,
	 * newBillEntity and the save methods used throughout.
	 */
	public MaterialCostEstimateWithQuantityStructrue(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Either "0" for a plant estimate or "B" for a sale-order item estimate. It decides which
	 * invalidation query runs and whether loadCostingContext checks the material ledger period.
	 */
	private String estimateType;
	private Long materialID;
	private Long plantID;
	private String plantCode;
	private Long costingVariantID;
	private Long costingVersion;
	private Long bomUsageID;
	/**
	 * Quantity that every voucher line is costed for and that calcVoucherUnitPrice divides by. A
	 * zero lot size makes that BigDecimal division throw ArithmeticException.
	 */
	private BigDecimal lotSize;
	private Long costingValidDateFrom;
	private Long costingValidDateTo;
	private Long qtyStructrueDate;
	private Long valuationDate;
	/**
	 * Derived from costingValidDateFrom through the company code's period type in
	 * loadCostingContext. Used as a key when looking up existing vouchers and activity price
	 * plans.
	 */
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Set by checkCostingVariant from the costing variant. The BOM application and routing
	 * selection below come from this quantity structure control record.
	 */
	private Long qtyStructControlID;
	private Long bomApplicationID;
	private Long routingSelectionID;
	/**
	 * A fresh auto ID per run. Every voucher created in that run, including those for components
	 * estimated recursively, carries it, and SavematerialEstimate activates vouchers by it.
	 */
	private Long batchID;
	/**
	 * Supplies the costing sheets and the five material price strategies read by
	 * getMaterialPriceByStrategy.
	 */
	private CO_ValuationVariants valuationVariant;
	private DataTable stepTable;
	private DataTable detailTable;
	/**
	 * Starts true and is only changed by checkEstimableWithLedger and checkNoSubMaterials. Because
	 * it is a field, a false left by one check stays until a later check sets it back.
	 */
	private boolean canEstimate = true;

	/**
	 * Unit price per material known in the current run. It is filled from reused vouchers, from
	 * price strategies or from a finished recursive estimate, and addSubMaterialDtls reads it to
	 * price component lines.
	 */
	private HashMap<Long, BigDecimal> materialPrices;
	/**
	 * Materials whose price came from a valuation strategy (price determination 2) rather than
	 * from an estimate. The batch loop copies their price into the result instead of estimating
	 * them.
	 */
	private HashMap<Long, BigDecimal> priceDeterminedMaterials;
	private HashMap<String, Integer> codeCounts;
	/**
	 * Cache of material to cost element, rebuilt empty in every loadCostingContext call so that
	 * one run's lookups are not reused under another controlling area.
	 */
	private HashMap<Long, Long> costElementByMaterial;
	/**
	 * Cost center to price plans, created on first use and kept for the life of the instance. Only
	 * non-empty lists are stored, so a cost center without plans is queried again each time.
	 */
	private HashMap<Long, List<ECO_ActivityTypePricePlan>> activityTypePricePlans;
	private Long accountChartID;
	private Long companyCodeID;
	private int pendingCount;
	private Long controllingAreaID;
	private Long currencyID;
	/**
	 * True only when initCostCompStructure found a structure assigned to the plant. When false,
	 * the formula and the component map are not created and saveCostCompStruct is never called.
	 */
	private boolean hasCostCompStruct = false;
	private CostComponentStructureFormula costCompStructFormula;
	/**
	 * Holds the IsSubCost 0 component row of each material already costed in this run. A parent's
	 * saveCostCompStruct scales these rows by the quantity it uses.
	 */
	private HashMap<Long, ECO_MatEstimateCostCompStruct> materialCostCompStructs;
	private Long saleOrderID;
	private Long saleOrderDtlID;
	private int saleOrderItemRow;
	private Long materialIDFrom;
	private Long materialIDTo;
	private Long materialTypeIDFrom;
	private Long materialTypeIDTo;
	/**
	 * Current material of the batch loop. checkEstimableWithLedger compares against it to tell the
	 * top-level batch material apart from a component reached by recursion.
	 */
	private Long loopMaterialID;
	/**
	 * Raw value passed to SqlStringUtil.genMultiParameters to build the IN list of the batch
	 * selection. It is skipped when blank or null.
	 */
	private String valuationClassID;

	/**
	 * Activates every voucher in the document's batch. Before each voucher is flagged valid, older
	 * valid vouchers with the same key are invalidated: plant, material, year and period for type
	 * "0", or material and sale-order item for type "B". All headers are then saved in one call.
	 * Invalidation runs first and matches only rows already valid in storage, so vouchers of this
	 * batch, not yet valid, are not hit.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void SavematerialEstimate() throws Throwable
	{
		// 获取批次ID
		CO_MaterialEstimateVoucher estimateVoucher = CO_MaterialEstimateVoucher.parseDocument(this.getDocument());
		// The whole batch is treated as already active once the document header is valid, so
		// nothing is changed.
		if(estimateVoucher.getIsValID()==1)
		{
			return;
		}
		batchID = estimateVoucher.getBatchID();
		estimateType = estimateVoucher.getEstimateType();
		// 设置生效
		List<ECO_MaterialEstimateVoucherH> estimateVouchers = ECO_MaterialEstimateVoucherH.loader(this.getMidContext()).BatchID(batchID).loadList();
		// Other estimate types get no invalidation and are only flagged valid.
		for (ECO_MaterialEstimateVoucherH estimateVoucherH : estimateVouchers) {
			if(estimateType.equalsIgnoreCase("0")) {
				// 工厂纯物料成本估算
				// 设置同物料、工厂、年、期间已经存在的估算版本为非有效
				invalidateVouchers(estimateVoucherH.getEstimateMaterialID(), estimateVoucherH.getPlantID(),estimateVoucherH.getFiscalYear(),estimateVoucherH.getFiscalPeriod());
			}
			else if(estimateType.equalsIgnoreCase("B")) {
				// 购销单纯物料成本估算
				invalidateSaleOrderVouchers(estimateVoucherH.getEstimateMaterialID(), estimateVoucherH.getSaleOrderID(),estimateVoucherH.getSaleOrderDtlID());
			}
			estimateVoucherH.setIsValID(1);
		}
		// The loop only changed the loaded entities; this call writes all of them.
		save(estimateVouchers);
	}
	
	/**
	 * Looks up the valid plant estimate matching every key on the form, including costing variant,
	 * version and lot size. Year and period are derived from the valid-from date, as
	 * loadCostingContext does. Returns the OID of the last match, or 0 when there is none.
	 */
	public Long ViewmaterialEstimate() throws Throwable
	{
		DataTable mainTable = this.getDocument().getDataTable("CO_MaterialCostEstimateWithQuantityStructrue_NODB");
		materialID = mainTable.getLong(0, "MaterialID");
		plantID = mainTable.getLong(0, "PlantID");
		costingVariantID = mainTable.getLong(0, "CostingVariantID");
		costingVersion = mainTable.getLong(0, "CostingVersion");
		// The lot size is read as an int, so the voucher lookup below compares against a
		// whole-number BigDecimal.
		lotSize = BigDecimal.valueOf( mainTable.getInt(0,"LotSize"));
		costingValidDateFrom = mainTable.getLong(0, "CostingValidDateFrom");
		costingValidDateTo = mainTable.getLong(0, "CostingValidDateTo");
		qtyStructrueDate = mainTable.getLong(0, "QtyStructrueDate");
		valuationDate = mainTable.getLong(0, "ValuationDate");
		bomUsageID = mainTable.getLong(0, "BOMUsageID");
		
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		plantCode = plant.getCode();
		companyCodeID = plant.getCompanyCodeID();		
		Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		fiscalYear = periodFormula.getYearByDate(periodTypeID, costingValidDateFrom);
		fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, costingValidDateFrom);
		
		List<ECO_MaterialEstimateVoucherH> vouchers = ECO_MaterialEstimateVoucherH
				.loader(this.getMidContext())
				.PlantID(plantID)
				.EstimateMaterialID(materialID)
				.CostingVariantID(costingVariantID)
				.EstimateType("0")
				.CostingVersion(TypeConvertor.toInteger(costingVersion))
				.LotSize(lotSize)
				.FiscalYear(fiscalYear)
				.FiscalPeriod(fiscalPeriod)
				.IsValID(1)
				.loadList();		
		if(vouchers != null && vouchers.size()>0)
		{
			return vouchers.get(vouchers.size()-1).getOID();
		}
		else {
			return 0L;
		}
		
	}
	
	/**
	 * Returns the first valid voucher for the sale-order item and material, or 0 when there is
	 * none.
	 */
	public Long GetSaleOrderDtlEstimateVchID(Long saleOrderDtlID, Long estimateMaterialID) throws Throwable {
		ECO_MaterialEstimateVoucherH voucherH = ECO_MaterialEstimateVoucherH
		.loader(getMidContext())
		.SaleOrderDtlID(saleOrderDtlID)
		.EstimateMaterialID(estimateMaterialID)
		.IsValID(1)
		.loadFirst();
		if(voucherH == null) {
			return 0L;
		}
		return voucherH.getOID();
	}

	/**
	 * Finds the voucher used for a component of a batch. A component can be served by a valid
	 * voucher from an earlier batch, which estimateMaterial returns without creating one, so that
	 * voucher is not found by batch ID.
	 */
	public Long GetSubEstimateVchID(Long batchID, Long estimateMaterialID) throws Throwable {
		ECO_MaterialEstimateVoucherH voucherH = ECO_MaterialEstimateVoucherH
		.loader(getMidContext())
		.BatchID(batchID)
		.EstimateMaterialID(estimateMaterialID)
		.loadFirst();
		if(voucherH == null) {
			// Any voucher of the batch supplies the plant, estimate type, year and period to
			// search with; with no voucher at all in the batch there is nothing to go on, so 0 is
			// returned.
			ECO_MaterialEstimateVoucherH voucherH1 = ECO_MaterialEstimateVoucherH
					.loader(getMidContext())
					.BatchID(batchID)
					.loadFirst();
			if(voucherH1 == null) {
				return 0L;
			}
			// Fallback search by those keys among valid vouchers, returning 0 when this also finds
			// nothing.
			voucherH = ECO_MaterialEstimateVoucherH
					.loader(getMidContext())
					.PlantID(voucherH1.getPlantID())
					.EstimateMaterialID(estimateMaterialID)
					.EstimateType(voucherH1.getEstimateType())
					.FiscalYear(voucherH1.getFiscalYear())
					.FiscalPeriod(voucherH1.getFiscalPeriod())
					.IsValID(1)
					.load();
			if(voucherH == null) {
				return 0L;
			}
		}
		return voucherH.getOID();
	}
	
	/**
	 * Estimates each item of the open sale order whose special identity is "E" and whose
	 * requirement class assessment is "M". Items that already have a valid voucher for their
	 * material are skipped. Each item gets its own batch and fresh price caches, its vouchers are
	 * saved as valid, and an MTO costing condition record is then added for it.
	 */
	public void SaleOrderMaterialEstimate() throws Throwable
	{
		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(this.getDocument());
		ESD_SaleOrderHead hSaleOrder = saleOrder.esd_saleOrderHead();
		Long hSaleOrderID = hSaleOrder.getOID();
		SDConditionFormula conditionFormula = new SDConditionFormula(this.getMidContext());
		Long pricingProcedureID = hSaleOrder.getPricingProcedureID();
		List<ESD_SaleOrderDtl> orderDtlList = saleOrder.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl dSaleOrder : orderDtlList) 
		{
			if(!dSaleOrder.getSpecialIdentity().equalsIgnoreCase("E"))
				continue;
			
			// 需求类别评估不为"M"的不处理
			Long requirementTypeID = dSaleOrder.getRequirementTypeID();
			// Both master records are loaded without null checks, so an item needs a requirement
			// type linked to a requirement class.
			Long ppRequirementClassID = PP_RequirementType.load(getMidContext(), requirementTypeID).getPPRequirementClassID();
			if(!PP_RequirementClass.load(getMidContext(), ppRequirementClassID).getAssessment().equalsIgnoreCase("M")){
				continue;
			}
			Long dSaleOrderID = dSaleOrder.getOID();

			// 已存在估算版本的，处理下一行记录
			ECO_MaterialEstimateVoucherH voucher = ECO_MaterialEstimateVoucherH
			.loader(this.getMidContext())
			.SaleOrderID(hSaleOrderID)
			.SaleOrderDtlID(dSaleOrderID)
			.EstimateMaterialID(dSaleOrder.getMaterialID())
			.IsValID(1)
			.loadFirst();
			// Only one valid estimate per sale-order item and material is kept, so an existing one
			// is not recalculated here.
			if (voucher != null ) {
				continue;
			}

			estimateType = "B";
			saleOrderID = hSaleOrder.getOID();
			saleOrderDtlID = dSaleOrder.getOID();
			saleOrderItemRow = dSaleOrder.getSequence();
			plantID = dSaleOrder.getPlantID();
			materialID = dSaleOrder.getMaterialID();
			costingVariantID = dSaleOrder.getCostingVariantID();
			costingVersion = 1L;
			lotSize = dSaleOrder.getBaseQuantity();
			costingValidDateFrom = hSaleOrder.getDocumentDate();
			// A fixed constant is used as the valid-to value for sale-order estimates.
			costingValidDateTo = 99991231L;
			qtyStructrueDate = hSaleOrder.getDocumentDate();
			valuationDate = hSaleOrder.getDocumentDate();
			// Prices are cleared per item, so components are priced again for each sale-order item
			// rather than shared across items.
			materialPrices = new HashMap<>();
			priceDeterminedMaterials = new HashMap<>();
			// Order matters: loadCostingContext sets the controlling area that
			// initCostCompStructure needs, and the year and period that estimateMaterial uses.
			checkCostingVariant();
			loadCostingContext();	
			initCostCompStructure();		
			batchID = this.getMidContext().getAutoID();
			// The characteristics snapshot travels down to BOM explosion and routing selection for
			// this item.
			CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate = buildSaleOrderItemCostEstimate(dSaleOrder);
			estimateMaterial(materialID,true,coSaleOrderItemCostEstimate);
			
			// Runs after the estimate is saved, for each item estimated in this loop.
			conditionFormula.addMTOCostingConditionRecord(dSaleOrder, pricingProcedureID);
		}
	}
	
	/**
	 * Builds an in-memory sale-order item cost estimate for the detail row. Characteristic rows of
	 * the whole order are filtered by POID equal to the detail OID and copied with their OIDs
	 * kept. The result goes to loadMaterialAssemblyData and RoutingContext.
	 */
	private CO_SaleOrderItemCostEstimate buildSaleOrderItemCostEstimate(ESD_SaleOrderDtl dSaleOrder) throws Throwable {
		SD_SaleOrder saleOrder = (SD_SaleOrder) dSaleOrder.getBillEntity();
		CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate = newBillEntity(CO_SaleOrderItemCostEstimate.class);
		coSaleOrderItemCostEstimate.setNotRunValueChanged();
		coSaleOrderItemCostEstimate.setPlantID(dSaleOrder.getPlantID());
		coSaleOrderItemCostEstimate.setMaterialID(dSaleOrder.getMaterialID());
		coSaleOrderItemCostEstimate.setCostingVariantID(dSaleOrder.getCostingVariantID());
		// intValue drops any fraction of the base quantity, for example 2.5 becomes 2.
		coSaleOrderItemCostEstimate.setLotSize(dSaleOrder.getBaseQuantity().intValue());
		coSaleOrderItemCostEstimate.setCostingValidDateFrom(saleOrder.getDocumentDate());
		List<EMM_BillCharacteristic> billCharacteristics = saleOrder.emm_billCharacteristics();
		// Characteristics belong to the whole order, so rows of other items are skipped by
		// comparing POID with this item's OID.
		for (EMM_BillCharacteristic billCharacteristic : billCharacteristics) {
			if(!billCharacteristic.getPOID().equals(dSaleOrder.getOID())) {
				continue;
			}
			EMM_BillCharacteristic newBillCharacteristic = coSaleOrderItemCostEstimate.newEMM_BillCharacteristic();
			newBillCharacteristic.setCategoryTypeID(billCharacteristic.getCategoryTypeID());
			newBillCharacteristic.setOID(billCharacteristic.getOID());
			newBillCharacteristic.setSOID(billCharacteristic.getSOID());
			newBillCharacteristic.setPOID(billCharacteristic.getPOID());
			newBillCharacteristic.setCharacteristicID(billCharacteristic.getCharacteristicID());
			newBillCharacteristic.setSequence(billCharacteristic.getSequence());
			newBillCharacteristic.setCharacteristicValue(billCharacteristic.getCharacteristicValue());
			newBillCharacteristic.setIsAdd(billCharacteristic.getIsAdd());
			newBillCharacteristic.setParentClassificationID(billCharacteristic.getParentClassificationID());
			newBillCharacteristic.setReferenceBillKey(billCharacteristic.getReferenceBillKey());
		}
		return coSaleOrderItemCostEstimate;
	}

	/**
	 * Same flow as the parameterless variant, but the order is loaded by ID instead of parsed from
	 * the open document. Unlike that variant, it neither checks the requirement class nor adds a
	 * costing condition record.
	 */
	public void SaleOrderMaterialEstimate(Long saleOrderID) throws Throwable
	{
		SD_SaleOrder saleOrder = SD_SaleOrder.load(this.getMidContext(), saleOrderID);
		ESD_SaleOrderHead hSaleOrder = saleOrder.esd_saleOrderHead();
		Long hSaleOrderID = hSaleOrder.getOID();
		List<ESD_SaleOrderDtl> orderDtlList = saleOrder.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl dSaleOrder : orderDtlList) 
		{
			// Only items whose special identity is "E" are estimated.
			if(!dSaleOrder.getSpecialIdentity().equalsIgnoreCase("E"))
				continue;

			Long dSaleOrderID = dSaleOrder.getOID();

			// 已存在估算版本的，处理下一行记录
			ECO_MaterialEstimateVoucherH mvoucher = ECO_MaterialEstimateVoucherH
			.loader(this.getMidContext())
			.SaleOrderID(hSaleOrderID)
			.SaleOrderDtlID(dSaleOrderID)
			.EstimateMaterialID(dSaleOrder.getMaterialID())
			.IsValID(1)
			.loadFirst();
			if (mvoucher != null ) {
				continue;
			}

			estimateType = "B";
			this.saleOrderID = hSaleOrder.getOID();
			this.saleOrderDtlID = dSaleOrder.getOID();
			this.plantID = dSaleOrder.getPlantID();
			this.materialID = dSaleOrder.getMaterialID();
			this.costingVariantID = dSaleOrder.getCostingVariantID();
			this.costingVersion = 1L;
			this.lotSize = dSaleOrder.getBaseQuantity();
			this.costingValidDateFrom = hSaleOrder.getDocumentDate();
			this.costingValidDateTo = 99991231L;
			this.qtyStructrueDate = hSaleOrder.getDocumentDate();
			this.valuationDate = hSaleOrder.getDocumentDate();
			this.materialPrices = new HashMap<>();
			this.priceDeterminedMaterials = new HashMap<>();
			// Here the characteristics snapshot is built before the costing checks run.
			CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate = buildSaleOrderItemCostEstimate(dSaleOrder);
			checkCostingVariant();
			loadCostingContext();	
			initCostCompStructure();		
			batchID = this.getMidContext().getAutoID();
			estimateMaterial(materialID,true,coSaleOrderItemCostEstimate);
		}
	}
	
	/**
	 * Estimates one chosen item of the open sale order and returns the new voucher ID. The voucher
	 * is saved as not yet valid because treatAsEstimated is false.
	 */
	public Long SaleOrderItemMaterialEstimate(Long saleOrderItemID) throws Throwable
	{
		// An ID of zero or below means no specific item was chosen, so the call fails.
		if(saleOrderItemID <= 0) {
			throw new Exception("请选择具体的明细行");
		}
		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(this.getDocument());
		ESD_SaleOrderHead hSaleOrder = saleOrder.esd_saleOrderHead();
		// 给定的明细行
		ESD_SaleOrderDtl dSaleOrder = saleOrder.esd_saleOrderDtls("OID", saleOrderItemID).get(0);
		// get(0) assumes the filtered item list is not empty.
		return estimateSaleOrderItem(hSaleOrder, dSaleOrder);
	}

	/**
	 * Sets every shared field for a type "B" estimate of the given item, runs the three setup
	 * steps in their required order and starts the recursion with a new batch ID.
	 */
	private Long estimateSaleOrderItem(ESD_SaleOrderHead hSaleOrder, ESD_SaleOrderDtl dSaleOrder) throws Throwable {
		estimateType = "B";
		saleOrderID = hSaleOrder.getOID();
		saleOrderDtlID = dSaleOrder.getOID();
		plantID = dSaleOrder.getPlantID();
		materialID = dSaleOrder.getMaterialID();
		costingVariantID = dSaleOrder.getCostingVariantID();
		costingVersion = 1L;
		lotSize = dSaleOrder.getBaseQuantity();
		costingValidDateFrom = hSaleOrder.getDocumentDate();
		costingValidDateTo = 99991231L;
		qtyStructrueDate = hSaleOrder.getDocumentDate();
		valuationDate = hSaleOrder.getDocumentDate();
		materialPrices = new HashMap<>();
		priceDeterminedMaterials = new HashMap<>();
		checkCostingVariant();
		loadCostingContext();	
		initCostCompStructure();		
		batchID = this.getMidContext().getAutoID();
		CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate = buildSaleOrderItemCostEstimate(dSaleOrder);
		return estimateMaterial(materialID,false,coSaleOrderItemCostEstimate);
	}
	
	/**
	 * Estimates every enabled material with CO status 1 in the plant's valuation area that passes
	 * the optional material, material type and valuation class filters. Parameters come from a
	 * JSON object when given, otherwise from the batch form. Each material gets one result row
	 * with a success flag and either its price or the failure message. All vouchers share one
	 * batch and are saved as valid.
	 */
	public DataTable materialBatchEstimate(Object paramJson) throws Throwable
	{
		estimateType = "0";
		// The JSON branch uses lower-case keys for the material ranges but a capitalised key for
		// the valuation class.
		if(paramJson != null) {
			JSONObject json = (JSONObject)paramJson;
			plantID = TypeConvertor.toLong(json.get("plantID"));
			plantCode = BK_Plant.load(this.getMidContext(), plantID).getCode();
			costingVariantID = TypeConvertor.toLong(json.get("costingVariantID"));
			costingVersion = TypeConvertor.toLong(json.get("costingVersion"));
			lotSize = TypeConvertor.toBigDecimal(json.get("lotSize"));
			costingValidDateFrom = TypeConvertor.toLong(json.get("costingValidDateFrom"));
			costingValidDateTo = TypeConvertor.toLong(json.get("costingValidDateTo"));
			qtyStructrueDate = TypeConvertor.toLong(json.get("qtyStructrueDate"));
			valuationDate = TypeConvertor.toLong(json.get("valuationDate"));
			valuationClassID = TypeConvertor.toString(json.get("ValuationClassID"));
			materialIDFrom = TypeConvertor.toLong(json.get("materialidfrom"));
			materialIDTo = TypeConvertor.toLong(json.get("materialidto"));
			materialTypeIDFrom = TypeConvertor.toLong(json.get("materialtypeidfrom"));
			materialTypeIDTo = TypeConvertor.toLong(json.get("materialtypeidto"));
		} 
		else {
			DataTable mainTable = this.getDocument().getDataTable("CO_MaterialBatchCostEstimateWithQuantityStructrue_NODB");
			plantID = mainTable.getLong(0, "PlantID");
			costingVariantID = mainTable.getLong(0, "CostingVariantID");
			costingVersion = mainTable.getLong(0, "CostingVersion");
			lotSize = BigDecimal.valueOf( mainTable.getInt(0,"LotSize"));
			costingValidDateFrom = mainTable.getLong(0, "CostingValidDateFrom");
			costingValidDateTo = mainTable.getLong(0, "CostingValidDateTo");
			qtyStructrueDate = mainTable.getLong(0, "QtyStructrueDate");
			valuationDate = mainTable.getLong(0, "ValuationDate");
			valuationClassID = mainTable.getString(0, "ValuationClassID");
			plantCode = BK_Plant.load(this.getMidContext(), plantID).getCode();
			materialIDFrom =  mainTable.getLong(0, "MaterialIDFrom");
			materialIDTo =  mainTable.getLong(0, "MaterialIDTo");
			materialTypeIDFrom = mainTable.getLong(0, "MaterialTypeIDFrom");
			materialTypeIDTo = mainTable.getLong(0, "MaterialTypeIDTo"); 		
		}
		
		// An unset range yields an empty filter, and the checks below then leave that condition
		// out.
		SqlString SIDFilter = COCommonUtil.getMaterialFilter(materialIDFrom, materialIDTo);		
		SqlString TypeIDFilter = COCommonUtil.getMaterialTypeFilter(materialTypeIDFrom,materialTypeIDTo);

		// Created once for the whole batch, so components priced while estimating one material are
		// reused by later ones.
		materialPrices = new HashMap<Long, BigDecimal>();
		checkCostingVariant();
		loadCostingContext();
		initCostCompStructure();

		DataTable resultDtl = ERPDataTableUtil.generateDataTable(MetaFactory.getGlobalInstance().getMetaForm("CO_MaterialBatchEstimateResult"), "Table0_CO_MaterialBatchEstima");
		batchID = this.getMidContext().getAutoID();
		// The base query reads SOID from the valuation area because that is the material ID; each
		// filter below adds another "SOID in (...)" condition.
		SqlString seleSqlString = new SqlString().append("Select SOID from EGS_MaterialValuationArea Where ")
		.append("Status_CO","=1 and ValuationAreaID=").appendPara(plantID)
		.append(" and SOID in (select SOID From BK_Material Where Enable=1)");
		if(!SIDFilter.toString().equalsIgnoreCase("")){
			seleSqlString = seleSqlString.append(" and SOID in (",SIDFilter,")");
		}
		if(TypeIDFilter.length()>0) {
			seleSqlString = seleSqlString.append(" and SOID in ","(select SOID from BK_Material Where materialtypeid in (",TypeIDFilter,"))");
		}
		if(!StringUtil.isBlankOrNull(valuationClassID)) {
			seleSqlString = seleSqlString.append(" and ValuationClassID in (")
				.append(SqlStringUtil.genMultiParameters(valuationClassID))
				.append(")");
		}
		DataTable MatTable = this.getMidContext().getResultSet(seleSqlString);
		// 已经带出价格成本的物料，不再重复估算，直接复制单价
		priceDeterminedMaterials = new HashMap<Long, BigDecimal>();
		// Every selected material gets a result row with a new OID, even when its estimate fails.
		for(int i=0;i<MatTable.size();i++)
		{
			loopMaterialID = MatTable.getLong(i, "SOID");
			int index = resultDtl.append();
			resultDtl.setLong(index, "OID", this.getMidContext().applyNewOID());
			resultDtl.setLong(index, "SOID", null);
			resultDtl.setLong(index, "PlantID", plantID);
			resultDtl.setLong(index, "MaterialID", loopMaterialID);
			// A material already priced by strategy during an earlier material's recursion is not
			// estimated; its cached price is copied.
			if(priceDeterminedMaterials.containsKey(loopMaterialID)) {
				resultDtl.setInt(index, "Result", 1);
				resultDtl.setNumeric(index, "MaterialPrice", materialPrices.get(loopMaterialID));
				continue;
			}
			// Only Exception is caught, so a failure is recorded on the row and the loop moves on;
			// any other Throwable ends the whole batch.
			try {
				estimateMaterial(loopMaterialID,true,null);
				resultDtl.setInt(index, "Result", 1);
				resultDtl.setNumeric(index, "MaterialPrice", materialPrices.get(loopMaterialID));
			}
			catch (Exception ex)
			{
				resultDtl.setInt(index, "Result", 0);
				resultDtl.setString(index, "Reason", ex.getMessage());
			}
		}
		return resultDtl;
	}

	/**
	 * Estimates the single material on the form as a plant estimate and returns the voucher ID.
	 * The voucher is saved as not yet valid; SavematerialEstimate activates it later by batch.
	 */
	public Long materialEstimate() throws Throwable
	{
		estimateType = "0";
		DataTable mainTable = this.getDocument().getDataTable("CO_MaterialCostEstimateWithQuantityStructrue_NODB");
		materialID = mainTable.getLong(0, "MaterialID");
		plantID = mainTable.getLong(0, "PlantID");
		costingVariantID = mainTable.getLong(0, "CostingVariantID");
		costingVersion = mainTable.getLong(0, "CostingVersion");
		lotSize = BigDecimal.valueOf( mainTable.getInt(0,"LotSize"));
		costingValidDateFrom = mainTable.getLong(0, "CostingValidDateFrom");
		costingValidDateTo = mainTable.getLong(0, "CostingValidDateTo");
		qtyStructrueDate = mainTable.getLong(0, "QtyStructrueDate");
		valuationDate = mainTable.getLong(0, "ValuationDate");
		bomUsageID = mainTable.getLong(0, "BOMUsageID");
		
		plantCode = BK_Plant.load(this.getMidContext(), plantID).getCode();
		// Both caches are cleared here, so a single estimate never reuses prices from an earlier
		// run on the same instance.
		materialPrices = new HashMap<Long, BigDecimal>();
		priceDeterminedMaterials = new HashMap<Long, BigDecimal>();
		checkCostingVariant();
		loadCostingContext();
		initCostCompStructure();

		// 该物料是否已经有过用户手动确认的估算版本，有则报错处理
		ECO_MaterialEstimateVoucherH voucher = ECO_MaterialEstimateVoucherH
		.loader(this.getMidContext())
		.PlantID(plantID)
		.EstimateMaterialID(materialID)
		.EstimateType("0")
		.FiscalYear(fiscalYear)
		.FiscalPeriod(fiscalPeriod)
		.IsValID(1)
		.load();

		// A valid voucher with status "FR" or "VO" stops the run. Any other status except "KA"
		// goes on to estimateMaterial, which then returns that voucher instead of creating one.
		if (voucher != null && !voucher.getCostStatus().equalsIgnoreCase("KA"))
		{
			String code = BK_Material.load(this.getMidContext(), materialID).getCode();

			if (voucher.getCostStatus().equalsIgnoreCase("FR")) {
				throw new Exception("物料"+code+"在该工厂在选择的期间中已有发布的物料估算");
			}
			else if (voucher.getCostStatus().equalsIgnoreCase("VO")) {
				throw new Exception("物料"+code+"在该工厂在选择的期间中已有标记的物料估算");
			}
		}
		// The batch ID is only drawn after all checks passed.
		batchID = this.getMidContext().getAutoID();
		return estimateMaterial(materialID,false,null); 
	}
	
	/**
	 * Blocks re-estimation of a material that already has a valid plant voucher with a status
	 * other than "KA" when the material ledger holds an "UP" row for it. The parameter is replaced
	 * by the OID of the loaded material, so a missing material stops here.
	 */
	private void checkMaterialEstimate(Long materialID, boolean calledByAuto, CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate) throws Throwable
	{		
		materialID = BK_Material.load(this.getMidContext(), materialID).getOID();
		String code = BK_Material.load(this.getMidContext(), materialID).getCode();

		// Valuation type 0 is used throughout, matching the other valuation area lookups in this
		// class.
		EGS_MaterialValuationArea mva = EGS_MaterialValuationArea
		.loader(this.getMidContext())
		.SOID(materialID)
		.ValuationAreaID(plantID)
		.ValuationTypeID(0L)
		.load();

		ECO_MaterialEstimateVoucherH voucher = ECO_MaterialEstimateVoucherH
		.loader(this.getMidContext())
		.PlantID(plantID)
		.EstimateMaterialID(materialID)
		.EstimateType("0")
		.FiscalYear(fiscalYear)
		.FiscalPeriod(fiscalPeriod)
		.IsValID(1)
		.load();

		if (voucher != null && !voucher.getCostStatus().equalsIgnoreCase("KA"))
		{
			// The ledger lookup is keyed by the existing voucher's plant, material and sale-order
			// item, so a plant voucher matches ledger rows without a sale-order item.
			ECO_MaterialLedgerDtl materialLedgerDtl = ECO_MaterialLedgerDtl
			.loader(this.getMidContext())
			.PlantID(voucher.getPlantID())
			.MaterialID(voucher.getEstimateMaterialID())
			.SalesOrderDtlID(voucher.getSaleOrderDtlID())
			.ValuationTypeID(mva.getValuationTypeID())
			.TransactionType("UP")
			.loadFirst();

			// 存在库存移动时不允许再做估算
			if(calledByAuto) {
				// In automatic runs the ledger-aware check decides canEstimate; manual runs only
				// look at whether the top-level material has components.
				checkEstimableWithLedger(materialID,coSaleOrderItemCostEstimate, voucher, materialLedgerDtl);
				// The exception needs both an existing ledger row and canEstimate still true after
				// the check.
				if(materialLedgerDtl != null && canEstimate) {
					throw new Exception("物料"+code+"在该工厂选择的期间中存在库存移动不允许再做估算");
				}
			} else { 			
				checkNoSubMaterials(materialID,coSaleOrderItemCostEstimate);
				if(materialLedgerDtl != null && canEstimate) {
					throw new Exception("物料"+code+"在该工厂选择的期间中存在库存移动不允许再做估算");
				}
			}

		}	
	}
	
	/**
	 * Decides canEstimate for automatic runs against the top-level batch material held in
	 * loopMaterialID. The batch material itself with a ledger row yields true at once. Otherwise
	 * the batch material's BOM is scanned for costing-relevant rows whose component equals
	 * materialID, and such a row with a ledger entry sets false. With an empty BOM the result
	 * depends on whether the explosion of materialID returns null.
	 */
	private boolean checkEstimableWithLedger(Long materialID, CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate, ECO_MaterialEstimateVoucherH voucher, ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable {
		// loopMaterialID is only set by the batch loop, so in other entry points this value comes
		// from whatever was last stored there.
		Long materialID2 = loopMaterialID;
		if(materialID.equals(materialID2) && materialLedgerDtl != null) {
			canEstimate = true;
			return canEstimate;
		}
		
		DataTable dataTable = loadMaterialAssemblyData(materialID2, coSaleOrderItemCostEstimate);
		// Each row is read with next(); the cursor is not reset to the start before this loop.
		if(dataTable.size() > 0) {
			while(dataTable.next()) {

				// Rows skipped here are the same ones addSubMaterialDtls ignores: virtual
				// assemblies and rows with zero costing relevancy.
				if(dataTable.getInt("IsVirtualAssembly") == 1)
					continue;

				// 成本核算相关性比率为0的不计算
				Long relevancyID = dataTable.getLong("RelevancyToCostingID");
				if(relevancyID > 0 && EPP_RelevancyToCosting.load(getMidContext(), relevancyID).getRelevancyRate() == 0) {
					continue;
				}

				Long subMaterialID = dataTable.getLong("SubMaterialID");
				// Only the row for the material being checked matters; without a ledger entry it
				// is passed over.
				if(subMaterialID.equals(materialID)) {
					if(materialLedgerDtl == null) {
						continue;
					}
					else {
						canEstimate = false;
					}
				}
			}
		}
		else{
			if(loadMaterialAssemblyData(materialID, coSaleOrderItemCostEstimate) == null) {
				canEstimate = true;
			}else {
				canEstimate = false;
			}
		}
		return canEstimate;
	}
	
	/**
	 * Sets canEstimate true when materialID is the top-level material. It then sets false whenever
	 * the top-level material's BOM has any rows, so for a material with components this always
	 * yields false.
	 */
	private boolean checkNoSubMaterials(Long materialID, CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate) throws Throwable {
		if(materialID.equals(this.materialID)) {
			canEstimate = true;
		}
		
		// The explosion is done for the top-level material held in the field, not for the
		// parameter.
		DataTable dataTable = loadMaterialAssemblyData(this.materialID, coSaleOrderItemCostEstimate);
		if(dataTable.size()>0)
		{
			canEstimate = false;
		}			
		return canEstimate;
	}
	
	/**
	 * Resolves plant, company code, chart of accounts, fiscal year and period, controlling area
	 * and its currency. It must run after the shared dates and plant are set and before
	 * initCostCompStructure, which needs controllingAreaID.
	 */
	private void loadCostingContext() throws Throwable
	{
		// Plant
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		plantCode = plant.getCode();
		companyCodeID = plant.getCompanyCodeID();
		// Company Code
		BK_CompanyCode company = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		accountChartID =company.getAccountChartID();
		Long periodTypeID = company.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		fiscalYear = periodFormula.getYearByDate(periodTypeID, costingValidDateFrom);
		fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, costingValidDateFrom);
		// Dropping the last two digits of the yyyyMMdd valid-from value leaves yyyyMM, which can
		// be compared with year*100+period.
		int validity = TypeConvertor.toInteger(costingValidDateFrom/100);
		// Only plant estimates check the material ledger period; sale-order estimates skip it.
		if(estimateType.equalsIgnoreCase("0"))
		{
			// check against material ledger current cycle
			EMM_MaterialPeriod mp = EMM_MaterialPeriod
					.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID)
					.load();
			// A valid-from month earlier than the company's current material period, as
			// year*100+period, is rejected.
			if(mp != null && mp.getFiscalYear()*100+mp.getFiscalPeriod()>validity) {
				throw new Exception("估算开始日期早于物料当前会计期，估算不能保存");
			}
		}
		// Controlling Area
		controllingAreaID = ECO_controllingArea_CpyCodeDtl
		.loader(this.getMidContext())
		.CompanyCodeID(companyCodeID).loadNotNull().getSOID();
		// Every voucher line is written in this controlling-area currency.
		currencyID = BK_ControllingArea.load(this.getMidContext(), controllingAreaID).getCurrencyID();
		// cross material cost elements.
		costElementByMaterial = new HashMap<Long, Long>();
	}
	
	/**
	 * Returns the plan price for the activity type at the cost center in the current fiscal year
	 * and period. Plans are loaded once per cost center and cached, then filtered by activity
	 * type, and the first match is used. With no plans for the cost center or none for the
	 * activity type it throws, naming both codes and the period.
	 */
	private ECO_ActivityTypePricePlan getActivityTypePricePlan(Long costCenterID, Long activityTypeID) throws Throwable
	{
		List<ECO_ActivityTypePricePlan> resultPlans = null;
		// Lazily created and never cleared, so plans stay cached across estimates on the same
		// instance.
		if(activityTypePricePlans == null){
			activityTypePricePlans = new HashMap<Long, List<ECO_ActivityTypePricePlan>>();		
		}

		if(activityTypePricePlans.containsKey(costCenterID)){
			resultPlans = activityTypePricePlans.get(costCenterID);
		}
		else {
			resultPlans = ECO_ActivityTypePricePlan
			.loader(this.getMidContext())
			.CostCenterID(costCenterID)
			.FiscalYear(fiscalYear)
			.FiscalPeriod(fiscalPeriod)
			.loadList();
			// Empty results are not cached, so a cost center without plans is queried again on
			// each call.
			if(resultPlans != null && resultPlans.size() > 0){
				activityTypePricePlans.put(costCenterID, resultPlans);
			}
		}
		// Both failure branches report the same message but load the codes from different entity
		// types.
		if(resultPlans != null && resultPlans.size() != 0) {			
			Map<String, Object> filterCondMap = EntityUtil.toMap("ActivityTypeID",activityTypeID);
			List<ECO_ActivityTypePricePlan> result = EntityUtil.filter(resultPlans, filterCondMap);
			if(result != null && result.size() != 0){
				return result.get(0);
			}
			else {
				String actType = ActivityType.load(this.getMidContext(), activityTypeID).getUseCode();
				String costCenterCode = V_CostCenter.load(this.getMidContext(), costCenterID).getUseCode();
				throw new Exception("成本中心"+costCenterCode+"作业类型"+actType+"在"+fiscalYear+"年"+ fiscalPeriod +"期间没有定义计划价格");
			}
		}
		else {
			String actType = ECO_ActivityType.load(this.getMidContext(), activityTypeID).getUseCode();
			String costCenterCode = BK_CostCenter.load(this.getMidContext(), costCenterID).getUseCode();
			throw new Exception("成本中心"+costCenterCode+"作业类型"+actType+"在"+fiscalYear+"年"+ fiscalPeriod +"期间没有定义计划价格");
		}	
	}
	
	/**
	 * Enables component-structure bookkeeping when the plant has a structure assigned. It needs
	 * controllingAreaID from loadCostingContext to build the formula and starts an empty map of
	 * component rows for this run.
	 */
	private void initCostCompStructure() throws Throwable {
		ECO_AssignCostCompStruct plantCompStruct = 
		ECO_AssignCostCompStruct
		.loader(this.getMidContext())
		.PlantID(plantID).load();
		// Without an assignment hasCostCompStruct stays false, and the formula and map from any
		// earlier run on this instance are left untouched but unused.
		if(plantCompStruct == null) {
			hasCostCompStruct = false;
		}
		else {
			hasCostCompStruct = true;
			Long costCompStructID = plantCompStruct.getCostCompStructureID();
			costCompStructFormula = new CostComponentStructureFormula(this.getMidContext(),costCompStructID, controllingAreaID);
			materialCostCompStructs = new HashMap<Long, ECO_MatEstimateCostCompStruct>();
		}
	}
	
	/**
	 * Loads the costing variant and fills the fields estimateMaterial depends on: the quantity
	 * structure control, BOM application, routing selection and valuation variant. It throws when
	 * no costing variant is set, or when the variant has no quantity structure control.
	 */
	private void checkCostingVariant() throws Throwable 
	{
		if(costingVariantID>0)
		{
			ECO_CostingVariant vr = ECO_CostingVariant.load(this.getMidContext(), costingVariantID);
			Long valuationVariantID = vr.getValuationVariantID();
			qtyStructControlID = vr.getQtyStructControlID();
			// A variant without a quantity structure control cannot explode a BOM or choose a
			// routing, so estimating stops here.
			if(qtyStructControlID <= 0) { 
				throw new Exception("成本估算变式："+vr.getCode()+"没有指定数量结构控制 ");
			}
			ECO_QuantityStruControl qsc = ECO_QuantityStruControl.load(this.getMidContext(), qtyStructControlID);
			bomApplicationID = qsc.getBOMApplicationID();
			routingSelectionID = qsc.getRoutingSelectionID();
			valuationVariant = CO_ValuationVariants.load(this.getMidContext(), valuationVariantID);
			// The error message uses the plantCode field, which holds whatever plant code the
			// entry point or an earlier run stored.
			if(ECO_ValuationVariants_PlantDtl.loader(this.getMidContext())
			.PlantID(plantID).SOID(valuationVariantID).loadList() == null)
			{
				throw new Exception("成本估算变式："+vr.getCode()+ " 的评估变式"+ valuationVariant.getCode()+ "没有分配给工厂"+ plantCode );
			}	
		}
		else
		{
			throw new Exception("没有指定成本核算变式");
		}	
	}

	// coSaleOrderItemCostEstimate 销售订单明细行数据，非销售订单估算时为空。
	private Long estimateMaterial(Long materialID, boolean treatAsEstimated, CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate) throws Throwable
	{	
		// Creates, or for plant estimates reuses, a voucher for one material and returns its ID.
		// It adds component lines (recursing for unpriced components) or a single bottom-level
		// line, then routing lines when there is a BOM, then overhead. It then prices the voucher,
		// sets its validity, renumbers and saves it, and stores its component structure. The
		// recursion completes each component, including its saved component row, before the parent
		// line that uses it is built.
		if(estimateType.equalsIgnoreCase("0"))
		{
			// 工厂物料估算中，每个物料在每年每期只能有一个有效的估算版本
			ECO_MaterialEstimateVoucherH voucher = ECO_MaterialEstimateVoucherH
			.loader(this.getMidContext())
			.PlantID(plantID)
			.EstimateMaterialID(materialID)
			.EstimateType("0")
			.FiscalYear(fiscalYear)
			.FiscalPeriod(fiscalPeriod)
			.IsValID(1)
			.load();

			// A valid plant voucher for this material and period with any status other than "KA"
			// is reused: its price and component row are cached instead of building a new voucher.
			if (voucher != null && !voucher.getCostStatus().equalsIgnoreCase("KA"))
			{
				// 检查标记工厂是否存在已经确认的物料估算结果
				checkMaterialEstimate(materialID, treatAsEstimated,coSaleOrderItemCostEstimate);
				// checkMaterialEstimate above throws when the ledger rules forbid re-estimation,
				// so a reused voucher has passed those checks.
				String code = BK_Material.load(this.getMidContext(), materialID).getCode();
				materialPrices.put(materialID, voucher.getMaterialPrice());
				if(hasCostCompStruct) {
					ECO_MatEstimateCostCompStruct matCostCompStruct = 
					ECO_MatEstimateCostCompStruct
					.loader(this.getMidContext())
					.EstimateVoucherID(voucher.getOID())
					.MaterialID(materialID)
					.IsSubCost(0)
					.load();
					// A reused voucher must come with its IsSubCost 0 component row, because
					// parents weight their component costs by it.
					if(matCostCompStruct == null) {
						throw new Exception("物料"+code+"在该工厂在选择的期间中已有估算,但没有成本构成信息");
					}
				
					materialCostCompStructs.put(materialID, matCostCompStruct);
				}
				return voucher.getOID();
			}
		}
		
		// New vouchers start with status "KA", which is also the status that the reuse check above
		// treats as not reusable.
		CO_MaterialEstimateVoucher estimateVoucher = newBillEntity(CO_MaterialEstimateVoucher.class);
		estimateVoucher.setClientID(this.getMidContext().getClientID());
		estimateVoucher.setBatchID(batchID);
		estimateVoucher.setEstimateMaterialID(materialID);
		estimateVoucher.setPlantID(plantID);
		estimateVoucher.setCostingVariantID(costingVariantID);
		estimateVoucher.setCostingVersion(TypeConvertor.toInteger(costingVersion));
		estimateVoucher.setCostingValidDateFrom(costingValidDateFrom);
		estimateVoucher.setCostingValidDateTo(costingValidDateTo);
		estimateVoucher.setQtyStructrueDate(qtyStructrueDate);
		estimateVoucher.setBOMUsageID(bomUsageID);
		estimateVoucher.setFiscalYear(fiscalYear);
		estimateVoucher.setFiscalPeriod(fiscalPeriod);
		estimateVoucher.setLotSize(this.lotSize);
		estimateVoucher.setCostStatus("KA");
		estimateVoucher.setEstimateType(estimateType);
		// Only sale-order estimates carry the order, item and row references.
		if(estimateType.equalsIgnoreCase("B"))
		{
			estimateVoucher.setSaleOrderID(saleOrderID);
			estimateVoucher.setSaleOrderDtlID(saleOrderDtlID);
			estimateVoucher.setSaleOrderItemRow(saleOrderItemRow);
		}

		// 物料主数据添加成本明细行
		boolean atBottomLine = true;
		// The explosion uses the shared lot size, so component requirement quantities are for the
		// whole lot.
		DataTable dataTable = loadMaterialAssemblyData(materialID, coSaleOrderItemCostEstimate);
		// With components the material is costed from them; without a BOM it is a bottom-level
		// material priced directly, and no routing is added.
		if (dataTable.size() > 0)
		{
			atBottomLine = false;
			addSubMaterialDtls(materialID,dataTable,estimateVoucher,treatAsEstimated,coSaleOrderItemCostEstimate);
		}
		else
		{
			addMaterialDtl(materialID,estimateVoucher);
		}

		// 物料主数据添加工时定额计算明细行
		if(!atBottomLine)
		{
			// A routing is only looked for when the material has components; a null or
			// non-positive routing adds no operation lines.
			PP_Routing routing = selectRouting(materialID);
			if(routing != null && routing.getOID()>0)
			{
				estimateVoucher.setRoutingID(routing.getOID());
				addRoutingDtls(materialID, routing, estimateVoucher, coSaleOrderItemCostEstimate);
			}
		}

		// 物料主数据添加制造费用行
		addOverheadDtls(materialID,atBottomLine, estimateVoucher);
		// Sum of all line totals divided by lot size, for example lines totalling 125.55 over a
		// lot of 4 give 31.39.
		BigDecimal price = calcVoucherUnitPrice(estimateVoucher);
		// Stored before the parent reads it, so the caller's addSubMaterialDtls can price its
		// component line.
		materialPrices.put(materialID, price);
		estimateVoucher.setMaterialPrice(price);

		// Valid vouchers first invalidate older valid ones with the same key, so at most one per
		// key is left valid after this save.
		if(treatAsEstimated) 
		{
			estimateVoucher.setIsValID(1);
			if(estimateType.equalsIgnoreCase("0"))
			{
				// 设置同物料、工厂、年、期间已经存在的估算版本为非有效
				invalidateVouchers(materialID, plantID, fiscalYear, fiscalPeriod);
			}
			else if(estimateType.equalsIgnoreCase("B"))
			{
				invalidateSaleOrderVouchers(materialID,saleOrderID,saleOrderDtlID);
			}
			// The flag is set again after invalidation; the invalidation queries only match rows
			// already stored as valid, so this voucher is not among them.
			estimateVoucher.setIsValID(1);
		}
		else
		{
			estimateVoucher.setIsValID(0);
		}
		
		// Numbering follows insertion order: component or bottom-level lines, then routing lines,
		// then overhead lines.
		resequenceVoucherDtls(estimateVoucher);
		
		// Valid vouchers are written with noCacheSave and pending ones with save.
		if(treatAsEstimated)
		{
			this.noCacheSave(estimateVoucher);
		}
		else
		{		
			save(estimateVoucher);
		}
		// Runs after the voucher is saved; the component rows take their voucher reference from
		// estimateVoucher.getID().
		if(hasCostCompStruct)
			saveCostCompStruct(estimateVoucher);
		return estimateVoucher.getID();
	}
	
	private void resequenceVoucherDtls(CO_MaterialEstimateVoucher estimateVoucher) throws Throwable {
		List<ECO_MaterialEstimateVoucherDtl> dtlList = estimateVoucher.eco_materialEstimateVoucherDtls();
		int i = 1;
		for (ECO_MaterialEstimateVoucherDtl dtlRow : dtlList) {
			dtlRow.setSequence(i++);
		}
	}

	/**
	 * Builds two component rows for the voucher: IsSubCost 0, holding every line, and IsSubCost 1,
	 * holding material lines only. The 0 row is cached so parents can weight this material's
	 * components into their own rows. Rows for sale-order estimates are stored as valid.
	 */
	private void saveCostCompStruct(CO_MaterialEstimateVoucher estimateVoucher) throws Throwable {
		CO_MatEstimateCostCompStruct matCostCompStruct = newBillEntity(CO_MatEstimateCostCompStruct.class);
		ECO_MatEstimateCostCompStruct dtl0 = matCostCompStruct.newECO_MatEstimateCostCompStruct();
		fillCostCompStructHeader(estimateVoucher, dtl0);
		dtl0.setIsSubCost(0);

		ECO_MatEstimateCostCompStruct dtl1 = matCostCompStruct.newECO_MatEstimateCostCompStruct();
		fillCostCompStructHeader(estimateVoucher, dtl1);
		dtl1.setIsSubCost(1);
		if(estimateVoucher.getEstimateType().equalsIgnoreCase("B")) {
			dtl0.setIsValID(1);
			dtl1.setIsValID(1);
		}

		Long matID = estimateVoucher.getEstimateMaterialID();
		
		List<ECO_MaterialEstimateVoucherDtl> dtlList = estimateVoucher.eco_materialEstimateVoucherDtls();
		// Material lines use the component's own structure when it was costed in this run or
		// reused, otherwise the component assigned to the material and cost element.
		for (ECO_MaterialEstimateVoucherDtl eco_materialEstimateVoucherDtl : dtlList) {
			Long costElementID = eco_materialEstimateVoucherDtl.getCostElementID();
			Long componentID = 0L;
			if(eco_materialEstimateVoucherDtl.getObjectType().equalsIgnoreCase("M")) {
				Long dtlMatID = eco_materialEstimateVoucherDtl.getMaterialID();
				// if this material has cost-calculated
				if(materialCostCompStructs.containsKey(dtlMatID)) {					
					// The component's totals are per its lot size, so they are scaled by the
					// quantity used on this line; see addWeightedCompTotals.
					ECO_MatEstimateCostCompStruct subMatCompStruct = materialCostCompStructs.get(dtlMatID);
					addWeightedCompTotals(subMatCompStruct,dtl0,eco_materialEstimateVoucherDtl.getQuantity());
					addWeightedCompTotals(subMatCompStruct,dtl1,eco_materialEstimateVoucherDtl.getQuantity());
				}
				else {
					// A material without its own structure row, such as a strategy-priced one,
					// contributes its line total under a single component.
					componentID = costCompStructFormula.GetComponentIDByMaterial(dtlMatID, plantID, costElementID, true);
					addComponentCost(dtl0,componentID,eco_materialEstimateVoucherDtl.getTotalMoney());
					addComponentCost(dtl1,componentID,eco_materialEstimateVoucherDtl.getTotalMoney());
				}
			}
			else {
				// Activity, external processing and overhead lines go into the IsSubCost 0 row
				// only.
				componentID = costCompStructFormula.GetComponentIDByCostEle(costElementID, true);
				addComponentCost(dtl0,componentID,eco_materialEstimateVoucherDtl.getTotalMoney());
			}
			
		}
		// Cached under the estimated material so the next parent level can weight it.
		materialCostCompStructs.put(matID, dtl0);
		save(matCostCompStruct);
	}

	/**
	 * Adds the source's 20 component totals, scaled from its lot size to count, into the
	 * destination. For example a source with lot size 10 and 50 in slot 3, used with quantity 4,
	 * adds 50 × 4 / 10 = 20.00 to slot 3. Each division rounds half up to two decimals.
	 */
	private void addWeightedCompTotals(ECO_MatEstimateCostCompStruct sourceStruct, ECO_MatEstimateCostCompStruct destinationStruct , BigDecimal count) throws Throwable {
		// The structure has 20 total fields, CompTotalCost1 to CompTotalCost20.
		for (int locationNo = 1;locationNo<=20;locationNo++) {
			String totalCost = "CompTotalCost" + locationNo;
			destinationStruct.valueByFieldKey(totalCost,
				TypeConvertor.toBigDecimal(destinationStruct.valueByFieldKey(totalCost))
				.add(
					TypeConvertor.toBigDecimal(sourceStruct.valueByFieldKey(totalCost))
					.multiply(count)
					.divide(sourceStruct.getLotSize(), 2, BigDecimal.ROUND_HALF_UP)));
		}
	}

	/**
	 * Adds an amount to the component's total field, chosen by its location number, for example
	 * location 3 updates CompTotalCost3.
	 */
	private void addComponentCost(ECO_MatEstimateCostCompStruct dtl0, Long componentID, BigDecimal totalMoney) throws Throwable {
		// get component locationNo
		int locationNo = costCompStructFormula.GetLocationNoByComponentID(componentID);
		String componentCost = "CompTotalCost" + locationNo;
		BigDecimal cost = TypeConvertor.toBigDecimal(dtl0.valueByFieldKey(componentCost));
		// An empty field counts as zero, so the first amount for a component starts the sum.
		if(cost == null) {
			cost = BigDecimal.ZERO;
		}
		dtl0.valueByFieldKey(componentCost, cost.add(totalMoney));
	}

	/**
	 * Copies the voucher keys (voucher ID, material, period, costing variant and version, lot
	 * size, type, sale-order references and plant) onto a component row.
	 */
	private void fillCostCompStructHeader(CO_MaterialEstimateVoucher estimateVoucher, ECO_MatEstimateCostCompStruct dtl0) throws Throwable {
		dtl0.setEstimateVoucherID(estimateVoucher.getID());
		dtl0.setMaterialID(estimateVoucher.getEstimateMaterialID());
		dtl0.setFiscalYear(estimateVoucher.getFiscalYear());
		dtl0.setFiscalPeriod(estimateVoucher.getFiscalPeriod());
		dtl0.setCostingVariantID(estimateVoucher.getCostingVariantID());
		dtl0.setCostingVersion(estimateVoucher.getCostingVersion());
		dtl0.setLotSize(estimateVoucher.getLotSize());
		dtl0.setEstimateType(estimateVoucher.getEstimateType());
		dtl0.setSaleOrderID(estimateVoucher.getSaleOrderID());
		dtl0.setSaleOrderDtlID(estimateVoucher.getSaleOrderDtlID());
		dtl0.setSaleOrderItemRow(estimateVoucher.getSaleOrderItemRow());
		dtl0.setPlantID(estimateVoucher.getPlantID());
		
	}
	/**
	 * Clears the valid flag on every valid voucher with this plant, material, year and period. The
	 * type filter comes from the estimateType field rather than a parameter, so callers rely on it
	 * being set for the current run.
	 */
	private void invalidateVouchers(Long materialID, Long plantID, int fiscalYear,
	int fiscalPeriod) throws Throwable
	{
		// 设置同物料、工厂、年、期间已经存在的估算版本为非有效
		List<ECO_MaterialEstimateVoucherH> vouchers = ECO_MaterialEstimateVoucherH
		.loader(this.getMidContext())
		.PlantID(plantID)
		.EstimateMaterialID(materialID)
		.EstimateType(estimateType)
		.FiscalYear(fiscalYear)
		.FiscalPeriod(fiscalPeriod)
		.IsValID(1)
		.loadList();
		if(vouchers != null && vouchers.size() != 0)
		{
			for(ECO_MaterialEstimateVoucherH voucher : vouchers)
			{
				voucher.setIsValID(0);
				// Each header is saved on its own, under the CO_MaterialEstimateVoucher form key.
				save(voucher, "CO_MaterialEstimateVoucher"); 
			}
		}
	}
	
	/**
	 * Clears the valid flag on every valid voucher for this material and sale-order item, and
	 * first on all of their component structure rows, so old breakdowns do not stay valid. The
	 * query does not filter by estimate type.
	 */
	private void invalidateSaleOrderVouchers(Long materialID, Long saleOrderID, Long saleOrderDtlID) throws Throwable
	{
		// 设置同物料、销售订单明细已经存在的估算版本为非有效
		
		List<ECO_MaterialEstimateVoucherH> vouchers = ECO_MaterialEstimateVoucherH
		.loader(this.getMidContext())
		.EstimateMaterialID(materialID)
		.SaleOrderID(saleOrderID)
		.SaleOrderDtlID(saleOrderDtlID)
		.IsValID(1)
		.loadList();
		if(vouchers != null && vouchers.size() != 0)
		{
			for(ECO_MaterialEstimateVoucherH voucher : vouchers)
			{
				// Component rows are found by the voucher ID and saved together before the header.
				List<ECO_MatEstimateCostCompStruct> matCostCompStructs = ECO_MatEstimateCostCompStruct.loader(this.getMidContext()).EstimateVoucherID(voucher.getOID()).loadList();
				if(matCostCompStructs!= null && matCostCompStructs.size() > 0)
				{
					for (ECO_MatEstimateCostCompStruct matCostCompStruct : matCostCompStructs) {
						matCostCompStruct.setIsValID(0);
					}
					save(matCostCompStructs);
				}
				voucher.setIsValID(0);
				save(voucher, "CO_MaterialEstimateVoucher"); 
			}
		}		
	}

	/**
	 * Returns the voucher unit price as the sum of all line totals over the voucher lot size,
	 * rounded half up to two decimals; see the worked example in estimateMaterial.
	 */
	private BigDecimal calcVoucherUnitPrice(CO_MaterialEstimateVoucher estimateVoucher)
	throws Throwable
	{
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal price = BigDecimal.ZERO;
		// A zero lot size makes the division below throw ArithmeticException.
		BigDecimal voucherQuantity = estimateVoucher.getLotSize();
		List<ECO_MaterialEstimateVoucherDtl> dtlList = estimateVoucher.eco_materialEstimateVoucherDtls();
		for (ECO_MaterialEstimateVoucherDtl dtlRow : dtlList) {
			totalMoney = totalMoney.add(dtlRow.getTotalMoney());
		}
		price = totalMoney.divide(voucherQuantity,2,BigDecimal.ROUND_HALF_UP);
		return price;
	}
	
	/**
	 * Picks the work center's cost center whose validity range contains validDate, with both ends
	 * inclusive. With several matching rows the last one wins, and with none 0 is returned. For
	 * example a row valid from 100 to 200 matches dates 100, 150 and 200.
	 */
	private Long getWorkCenterCostCenter(Long workCenterID, Long validDate) throws Throwable
	{
		V_WorkCenter wc = V_WorkCenter.load(this.getMidContext(), workCenterID);
		List<EPP_WorkCenter_CostValid> costCenters = wc.epp_workCenter_CostValids();
		Long costCenterID = 0L;
		for (EPP_WorkCenter_CostValid costCenter : costCenters) {
			// The three branches together amount to from ≤ date ≤ end.
			if(costCenter.getValidFromDate().compareTo(validDate)==0) {
				costCenterID = costCenter.getCostCenterID();
			} else if((costCenter.getValidFromDate().compareTo(validDate) < 0) &&(costCenter.getValidEndDate().compareTo(validDate)>0)) {
				costCenterID = costCenter.getCostCenterID();
			} else if(costCenter.getValidEndDate().compareTo(validDate) == 0) {
				costCenterID = costCenter.getCostCenterID();
			}
		}
		// A result of 0 flows into activity lines and price plan lookups unchanged.
		return costCenterID;
	}

	/**
	 * Explodes the material's BOM at the plant for the lot size, quantity structure date and BOM
	 * application from the costing variant. An empty table marks a bottom-level material, and the
	 * sale-order snapshot is passed through when given.
	 */
	private DataTable loadMaterialAssemblyData(Long materialID, CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate) throws Throwable
	{
		MaterialAssemblyDevelopment mad = new MaterialAssemblyDevelopment(this.getMidContext());
		// No supply plant is passed to the explosion.
		Long supplyPlant = 0L;
		DataTable msMasByBOMDtl = mad.materialAssemblyData(plantID,materialID,lotSize,qtyStructrueDate,bomApplicationID,0,supplyPlant,1, false, coSaleOrderItemCostEstimate);
		return msMasByBOMDtl;
	}
	
	// 选择工艺路线
	private PP_Routing selectRouting(Long materialID) throws Throwable
	{
		RoutingSelectFormula rsFormula = new RoutingSelectFormula(this.getMidContext());
		// The routing is chosen by plant, lot size, quantity structure date and the routing
		// selection from the costing variant; a non-positive ID means there is none.
		Long routingID = rsFormula.getRoutingID(plantID,lotSize,qtyStructrueDate, materialID, routingSelectionID);
		if(routingID <= 0) {
			return null;
		}
		// Header, sequence and operation rows not valid on the quantity structure date are removed
		// from the loaded routing, so later steps see only valid rows. Validity counts from
		// inclusive and end exclusive: from 100 to 200 keeps 100 and 199 but drops 200.
		PP_Routing routing = PP_Routing.load(_context, routingID);
		// Drop invalid records
		List<EPP_Routing_HeadDtl> headDtl = routing.epp_routing_HeadDtls();
		for (EPP_Routing_HeadDtl rowHeadDtl : headDtl) {
			if (!((rowHeadDtl.getValidFromDate() <= qtyStructrueDate) && (rowHeadDtl.getValidEndDate() > qtyStructrueDate)))
			{
				routing.deleteEPP_Routing_HeadDtl(rowHeadDtl);
			}
		}
		List<EPP_Routing_ProcessSequence> processSequences = routing.epp_routing_ProcessSequences();
		for (EPP_Routing_ProcessSequence processSequence : processSequences) {
			if (!((processSequence.getValidFromDate() <= qtyStructrueDate) && (processSequence.getValidEndDate() > qtyStructrueDate)))
			{
				routing.deleteEPP_Routing_ProcessSequence(processSequence);
			}
		}
		List<EPP_Routing_ProcessDtl> processDtls = routing.epp_routing_ProcessDtls();
		for (EPP_Routing_ProcessDtl processDtl : processDtls) {
			if (!((processDtl.getValidFromDate() <= qtyStructrueDate) && (processDtl.getValidEndDate() > qtyStructrueDate)))
			{
				routing.deleteEPP_Routing_ProcessDtl(processDtl);
			}
		}
		return routing;
	}

	// 单纯物料 添加单纯物料估算明细行
	private void addMaterialDtl(Long materAssemMaterialID, CO_MaterialEstimateVoucher estimateVoucher)
	throws Throwable
	{
		// Adds the single "M" line of a bottom-level material costing itself: quantity is the lot
		// size and total is the strategy price times lot size, for example 2.50 × 100 = 250.00.
		// Without any strategy price the line costs zero.
		Long SOID = materAssemMaterialID;
		BigDecimal materialPrice = getMaterialPriceByStrategy(SOID);
		Long costElementID = getCostElementIDByMaterial(SOID);
		Long baseUnitID = BK_Material.load(this.getMidContext(), SOID).getBaseUnitID();
		ECO_MaterialEstimateVoucherDtl estimateVoucherDtl = estimateVoucher.newECO_MaterialEstimateVoucherDtl();
		estimateVoucherDtl.setObjectType("M");
		estimateVoucherDtl.setMaterialID(SOID);
		String code = BK_Material.load(this.getMidContext(), SOID).getCode();
		estimateVoucherDtl.setObjResource(plantCode+ " "+ code);
		estimateVoucherDtl.setCurrencyID(currencyID);
		estimateVoucherDtl.setUntID(baseUnitID);
		estimateVoucherDtl.setTotalPrice(materialPrice);
		estimateVoucherDtl.setTotalMoney(materialPrice.multiply(lotSize));
		estimateVoucherDtl.setQuantity(lotSize);
		estimateVoucherDtl.setCostElementID(costElementID);
	}	

	// 物料主数据 添加物料主数据成本明细行
	private void addSubMaterialDtls(Long productID, DataTable dataTable, CO_MaterialEstimateVoucher estimateVoucher, boolean calledByAuto, CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate) throws Throwable
	{
		// The cursor is reset so every row is read, whatever earlier navigation left it at.
		dataTable.beforeFirst();
		// Each costing-relevant component becomes one "M" line priced from materialPrices. Unknown
		// components are priced either by valuation strategy (price determination 2) or by a
		// nested estimateMaterial call, which leaves the price in materialPrices.
		while(dataTable.next())
		{
			// Ignore Materials & items that should be ignored when costing.
			if(dataTable.getInt("IsVirtualAssembly") == 1)
				continue;
			// 成本核算相关性比率为0的不计算
			Long relevancyID = dataTable.getLong("RelevancyToCostingID");
			// Zero costing relevancy excludes the row from costing; a missing relevancy ID is
			// treated as fully relevant.
			if(relevancyID > 0 && EPP_RelevancyToCosting.load(getMidContext(), relevancyID).getRelevancyRate() == 0) {
				continue;
			}

			Long SOID = dataTable.getLong("SubMaterialID");
			String code = BK_Material.load(this.getMidContext(), SOID).getCode();
			// Requirement quantity comes from an explosion for the whole lot size, so the line
			// total is for the lot.
			BigDecimal quantity = dataTable.getNumeric("RequirementQuantity");
			Long unitID = dataTable.getLong("UnitID");
			
			if (!materialPrices.containsKey(SOID)) {
				EGS_MaterialValuationArea mvapd = EGS_MaterialValuationArea
				.loader(this.getMidContext())
				.SOID(SOID)
				.ValuationAreaID(plantID)
				.ValuationTypeID(0L)
				.loadNotNull();
				// The valuation area row is loaded with loadNotNull for valuation type 0, so a
				// component needs one at this plant.
				if (mvapd.getPriceDetermination() == 2) {
					// 带出成本
					BigDecimal materialPrice = getMaterialPriceByStrategy(SOID);
					// Also recorded as strategy-priced, so the batch loop will copy this price
					// instead of estimating the material.
					materialPrices.put(SOID, materialPrice);
					priceDeterminedMaterials.put(SOID, materialPrice);
				}
				else {
					// 自动估算
					estimateMaterial(SOID,calledByAuto,coSaleOrderItemCostEstimate);
				}				
			}
			// After either branch, or when already cached, the price is present in the map for
			// this component.
			BigDecimal price = materialPrices.get(SOID);
			
			ECO_MaterialEstimateVoucherDtl estimateVoucherDtl = estimateVoucher.newECO_MaterialEstimateVoucherDtl();
			estimateVoucherDtl.setObjectType("M");
			estimateVoucherDtl.setObjResource(plantCode + " " + code);
			estimateVoucherDtl.setMaterialID(SOID);
			estimateVoucherDtl.setCurrencyID(currencyID);
			estimateVoucherDtl.setUntID(unitID);
			estimateVoucherDtl.setTotalPrice(price);
			// For example price 3.20 with requirement quantity 15 gives 48.00; component lines
			// carry no fixed share.
			estimateVoucherDtl.setTotalMoney(price.multiply(quantity));
			estimateVoucherDtl.setFixedMoney(BigDecimal.ZERO);
			estimateVoucherDtl.setQuantity(quantity);
			estimateVoucherDtl.setCostElementID(getCostElementIDByMaterial(SOID));
		}
	}
	
	// 物料主数据 添加工艺路线计算明细行
	private void addRoutingDtls(Long materialID, PP_Routing routing, CO_MaterialEstimateVoucher estimateVoucher, CO_SaleOrderItemCostEstimate coSaleOrderItemCostEstimate) throws Throwable
	{
		// RoutingContext is only built for sale-order estimates, where it can exclude operations
		// for the item.
		RoutingContext bomContext = null;
		if (null != coSaleOrderItemCostEstimate)
		{
			bomContext = new RoutingContext(this.getMidContext(), coSaleOrderItemCostEstimate);
		}

		// OID, sequence type
		HashMap<Long,Integer> sequences = new HashMap<>();
		// Maps each sequence's OID to its type, so an operation can be checked through its POID.
		List<EPP_Routing_ProcessSequence> procSequences = routing.epp_routing_ProcessSequences();
		for (EPP_Routing_ProcessSequence eppRoutingProcessSequence : procSequences) 
		{
			Long itemNo = eppRoutingProcessSequence.getOID();
			Integer type = eppRoutingProcessSequence.getSequenceType();
			sequences.put(itemNo, type);
		}
		
		List<EPP_Routing_ProcessDtl> procDtls = routing.epp_routing_ProcessDtls();
		
		// Only operations on sequences of type 0 are costed. Operations with a "+"
		// external-processing control code add one external line, and the others add one activity
		// line per activity type with a positive quantity.
		for (EPP_Routing_ProcessDtl eppRoutingProcessDtl : procDtls) 
		{
			// Not calculate if a item is not main-path.
			if(sequences.get(eppRoutingProcessDtl.getPOID()) != 0) {
				continue;
			}
			
			// The callback with argument 2 decides per operation, and a false result leaves the
			// operation out.
			if(null != bomContext){
				 if (!TypeConvertor.toBoolean(bomContext.callback(eppRoutingProcessDtl, 2))) continue;
			}	
			
			// 工序是否外协
			Long controlCodeID = eppRoutingProcessDtl.getControlCodeID();
			if(EPP_ControlCode.load(this.getMidContext(), controlCodeID)
			.getExternalProcessing().equalsIgnoreCase("+"))
			{
				addExternalProcessDtl(materialID, eppRoutingProcessDtl, estimateVoucher);
			}
			else {
				Long workCenterID = eppRoutingProcessDtl.getWorkCenterID();
				RoutingFormula routingFormula = new RoutingFormula(_context);
				// The cost center is taken at the valid-from date of the routing header row
				// selected by RoutingFormula, not at the quantity structure date.
				Long costCenterID = getWorkCenterCostCenter(
				workCenterID,
				routingFormula.getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls(),0L).getValidFromDate());
				// Activity types of the operation are the rows whose POID is the operation's OID.
				List<EPP_Routing_ActiveType> activeTypes = routing.epp_routing_ActiveTypes("POID",eppRoutingProcessDtl.getOID());
				if(activeTypes!=null && activeTypes.size()>0) {
					for (EPP_Routing_ActiveType eppRoutingActiveType : activeTypes) {
						// Zero or negative activity quantities add no line.
						if(eppRoutingActiveType.getActiveTypeQuantity().compareTo(BigDecimal.ZERO)>0)
						{
							addActivityDtl(costCenterID, workCenterID, 
							eppRoutingProcessDtl.getProcessNo(), 
							eppRoutingActiveType.getActivityTypeID(), 
							eppRoutingActiveType.getActiveTypeQuantity(),
							eppRoutingProcessDtl.getBaseQuantity(),
							eppRoutingActiveType.getUnitID(), estimateVoucher);
						}
					}
				}
			}
		}
	}
	
	// 物料主数据 添加外协加工明细行
	private void addExternalProcessDtl(Long materialID, EPP_Routing_ProcessDtl eppRoutingProcessDtl, CO_MaterialEstimateVoucher estimateVoucher) throws Throwable
	{
		// Builds an "L" line from the operation's purchasing data. The total is net price × base
		// quantity / price unit, rounded half up to two decimals, for example 12.00 × 50 / 100 =
		// 6.00. The whole amount is recorded as fixed.
		Long purchaseInfoRecordID = eppRoutingProcessDtl.getPurchaseInfoRecordID();
		String purchaseInfoRecordCode = MM_PurchaseInfoRecord.load(getMidContext(), purchaseInfoRecordID).getCode();
		Long vendorID = eppRoutingProcessDtl.getVendorID();
		String vendorCode = BK_Vendor.load(getMidContext(), vendorID).getCode();
		Long purchasingOrganizationID = eppRoutingProcessDtl.getPurchasingOrganizationID();
		String purchasingOrganizationCode = V_PurchasingOrganization.load(getMidContext(), purchasingOrganizationID).getCode();
		Long costElementID = eppRoutingProcessDtl.getCostElementID();
		BigDecimal baseQuantity = eppRoutingProcessDtl.getBaseQuantity();
		BigDecimal netPrice = eppRoutingProcessDtl.getNetPrice();
		BigDecimal netPriceAmount = eppRoutingProcessDtl.getNetPriceAmount();
		// A zero net price amount makes this division throw ArithmeticException.
		BigDecimal totalMoney = (netPrice.multiply(baseQuantity)).divide(netPriceAmount, 2, BigDecimal.ROUND_HALF_UP);
		ECO_MaterialEstimateVoucherDtl estimateVoucherDtl = estimateVoucher.newECO_MaterialEstimateVoucherDtl();
		estimateVoucherDtl.setObjectType("L");
		estimateVoucherDtl.setObjResource(vendorCode+" " + purchaseInfoRecordCode + " " + purchasingOrganizationCode);
		estimateVoucherDtl.setCostElementID(costElementID);
		estimateVoucherDtl.setCurrencyID(currencyID);
		estimateVoucherDtl.setUntID(eppRoutingProcessDtl.getBaseUnitID());
		estimateVoucherDtl.setTotalMoney(totalMoney);
		estimateVoucherDtl.setFixedMoney(totalMoney);
		estimateVoucherDtl.setQuantity(baseQuantity);
		estimateVoucherDtl.setFixedPrice(netPrice);
		estimateVoucherDtl.setTotalPrice(netPrice);
	}
	
	// 物料主数据 添加作业类型明细行
	private void addActivityDtl(Long costCenterID, Long workCenterID, String processNo, Long activityTypeID, BigDecimal actQuantity, BigDecimal routingQuantity,Long unitID, CO_MaterialEstimateVoucher estimateVoucher) throws Throwable
	{
		// Operations with no activity type add no line.
		if(activityTypeID <= 0) return;
		
		// Throws when the cost center has no plan price for the activity type in the current
		// period, which stops the estimate.
		ECO_ActivityTypePricePlan pricePlan = getActivityTypePricePlan(costCenterID, activityTypeID);
		Long costElementID = pricePlan.getDistributeCostElementID();
		// Fixed price per unit is the plan's fixed price over its price unit, for example 500 per
		// 100 units gives 5.
		BigDecimal fixedPrice = pricePlan.getFixUnitPrice().divide(pricePlan.getPriceUnit(), MathContext.DECIMAL128);
		String costCenterCode = BK_CostCenter.load(this.getMidContext(), costCenterID).getUseCode();
		String workCenterCode = BK_WorkCenter.load(this.getMidContext(), workCenterID).getCode();
		String activityCode = ECO_ActivityType.load(this.getMidContext(), activityTypeID).getUseCode();
		// Activity quantity is scaled from the routing base quantity to the lot size and rounded
		// half up to three decimals, for example 30 per base 10 for a lot of 100 gives 300.
		BigDecimal quantity = actQuantity.multiply(lotSize).divide(routingQuantity, 3,BigDecimal.ROUND_HALF_UP);
		ECO_MaterialEstimateVoucherDtl estimateVoucherDtl = estimateVoucher.newECO_MaterialEstimateVoucherDtl();
		estimateVoucherDtl.setObjectType("E");
		estimateVoucherDtl.setObjResource(costCenterCode + " " + workCenterCode + " " + activityCode);
		estimateVoucherDtl.setActivityTypeID(activityTypeID);
		estimateVoucherDtl.setCurrencyID(currencyID);
		estimateVoucherDtl.setProcessNo(processNo);
		estimateVoucherDtl.setCostElementID(costElementID);
		estimateVoucherDtl.setUntID(unitID);
		// Variable plus fixed unit price times quantity, rounded half up to two decimals (rounding
		// mode 4), for example (2 + 5) × 300 = 2100.00, with 1500 of it fixed on the next line.
		estimateVoucherDtl.setTotalMoney(pricePlan.getVariableUnitPrice().add(fixedPrice).multiply(quantity).setScale(2,4));
		estimateVoucherDtl.setFixedMoney(fixedPrice.multiply(quantity));
		estimateVoucherDtl.setQuantity(quantity);
		estimateVoucherDtl.setCostCenterID(costCenterID);
		estimateVoucherDtl.setFixedPrice(fixedPrice);
		estimateVoucherDtl.setTotalPrice(pricePlan.getVariableUnitPrice().add(fixedPrice));
	}

	// 物料主数据 添加制造费用明细行
	private void addOverheadDtls(Long materialID,boolean bottomLine, CO_MaterialEstimateVoucher estimateVoucher) throws Throwable
	{
		// Adds overhead lines from the valuation variant's costing sheet: the raw material sheet
		// for bottom-level materials, the normal sheet otherwise. A non-positive sheet ID or an
		// empty sheet adds nothing.
		Long costingSheetID = 0L;
		if(bottomLine)
		{
			costingSheetID = valuationVariant.getRowMtlCostingSheetID();
		}
		else
		{
			costingSheetID = valuationVariant.getCostingSheetID();
		}

		if(costingSheetID <= 0) return;
		
		// Rows are processed in Sequence order, so an overhead row can only sum base rows that
		// came before it.
		List<ECO_CostingSheetDtl> sheetDtlList = ECO_CostingSheetDtl.loader(this.getMidContext()).SOID(costingSheetID).orderBy("Sequence").loadList();
		if(sheetDtlList == null || sheetDtlList.size() == 0) return;
		
		// Base amount per sheet row sequence, filled as base rows are met.
		HashMap<Integer, BigDecimal> baseDtls = new HashMap<Integer,BigDecimal>();
		for (ECO_CostingSheetDtl sheetDtlRow : sheetDtlList) {
			Long calBaseID = sheetDtlRow.getCalBaseID();
			BigDecimal totalmoney = BigDecimal.ZERO;
			// Base rows sum voucher lines by cost element. Overhead lines added by earlier sheet
			// rows are voucher lines too, so they count if their cost element is in range.
			if(calBaseID > 0) {
				totalmoney = calcOverheadBase(materialID,calBaseID,estimateVoucher);
				baseDtls.put(sheetDtlRow.getSequence(), totalmoney);
			}

			// A row with an overhead rate turns the bases in its range into one "G" line.
			Long overHeadRateID = sheetDtlRow.getOverHeadRateID();
			if(overHeadRateID > 0)
			{
				// Bases whose sequence lies between start and end, both inclusive, are summed;
				// bases 1000 at 10 and 500 at 20 with range 10–20 give 1500.
				int startRow = sheetDtlRow.getStartRowNo();
				int endRow = sheetDtlRow.getEndRowNo();
				totalmoney = BigDecimal.ZERO;
				for (Map.Entry<Integer,BigDecimal> entry : baseDtls.entrySet())
				{
					int rowNo = TypeConvertor.toInteger(entry.getKey());
					if(rowNo >= startRow 
					&& rowNo <= endRow)
					{
						totalmoney = totalmoney.add(baseDtls.get(rowNo));
					}
				}

				// A zero base adds no overhead line.
				if(totalmoney.compareTo(BigDecimal.ZERO) != 0)
				{
					// The first rate row of type 2 for this controlling area supplies the
					// percentage.
					SqlString seleSqlString23 = new SqlString()
					.append(" select percentage From ECO_OverheadRateDtl where SOID=").appendPara(overHeadRateID)
					.append(" and DtlControllingAreaID =").appendPara(controllingAreaID)
					.append(" and OverheadRateType=2");
					DataTable table100 = this.getMidContext().getResultSet(seleSqlString23);
					table100.next();
					// The percentage is divided by 100 and rounded to two decimals, so 12.5
					// becomes 0.13 and a 1500 base gives 195 of overhead.
					BigDecimal percentage = table100.getNumeric("percentage").divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP);
					Long creditsDtlID = sheetDtlRow.getCreditID();
					// The credit row gives the cost element and cost center of the overhead line;
					// the first row for the controlling area is used.
					SqlString seleSqlString24 = new SqlString()
					.append("Select CostElementID,FixedPercent,CostCenterID,costOrdID From ECO_CostingSheetCreditsDtl where SOID =").appendPara(creditsDtlID)
					.append(" and dtlcontrollingAreaID =").appendPara(controllingAreaID);
					DataTable table101 = this.getMidContext().getResultSet(seleSqlString24);
					table101.first();
					Long costCenterID = table101.getLong("CostCenterID");
					Long costElementID = table101.getLong("costElementID");
					BigDecimal totalmoney1 = totalmoney.multiply(percentage);
					ECO_MaterialEstimateVoucherDtl dtl = estimateVoucher.newECO_MaterialEstimateVoucherDtl();
					// Overhead lines carry no quantity or price, and their whole amount is fixed.
					dtl.setObjectType("G");
					dtl.setCostElementID(costElementID);
					dtl.setCurrencyID(currencyID);
					dtl.setTotalMoney(totalmoney1);
					dtl.setFixedMoney(totalmoney1);
					dtl.setCostCenterID(costCenterID);
				}
			}
		}
	}
	
	/**
	 * Sums the voucher lines whose cost element falls in the calculation base's ranges for this
	 * controlling area. The control row's flags choose the amount: total money when total is 1,
	 * else fixed money when fixed is 1, else total minus fixed. It throws when the base has no
	 * control row or no detail rows for the controlling area.
	 */
	private BigDecimal calcOverheadBase(Long materialID, Long calculationBase, CO_MaterialEstimateVoucher estimateVoucher) throws Throwable
	{
		// find out the control boundary of this controllingArea.
		RichDocument baseDtl = MidContextTool.loadObjectByID(this.getMidContext(), "CO_CalculationBase", calculationBase);
		DataTable controlTable = baseDtl.getDataTable("ECO_CalBase_controlArea");
		// The filter text is built from the numeric ID, so only rows of this controlling area
		// remain.
		controlTable.setFilter("controllingAreaID==" + controllingAreaID);
		controlTable.filter();
		
		// 获取控制信息的内容
		int total = 0;
		int fixed = 0;
		if(controlTable.size() == 0) {
			BK_ControllingArea ca = BK_ControllingArea.load(this.getMidContext(), controllingAreaID);
			throw new Exception("请对计算基数设置成本控制范围" + ca.getCode()
			+ " 对应的范围"
			);
		}
		// 通过 dataTable.filter() 过器后，dataTable还需要调用 '.first()' 或者 '.next()' 方法才能拿到正确数据
		controlTable.first();		
		// These two flags pick the amount summed in the loop at the end.
		total = controlTable.getInt("total");
		fixed = controlTable.getInt("Fixed");
		
		// find the detail boundaries of this controllingArea.
		DataTable controlDtl = baseDtl.getDataTable("ECO_CalBase_controlAreaDtl");
		// The detail rows give the cost element ranges or groups that belong to this controlling
		// area.
		controlDtl.setFilter("DtlControllingAreaID==" + controllingAreaID);
		controlDtl.filter();
		if(controlDtl.size() == 0) {
			BK_ControllingArea ca = BK_ControllingArea.load(this.getMidContext(), controllingAreaID);
			throw new Exception("请对计算基数设置成本控制范围" + ca.getCode()
			+ " 对应的范围的明细数据"
			);
		}
		// Each detail row adds one "OID in (...)" condition, joined with "or", so an element in
		// any range counts.
		SqlString controlBoundary = new SqlString();
		controlDtl.beforeFirst();
		while(controlDtl.next()){
			Long fromCE = controlDtl.getLong("CostElementIDFrom");
			Long toCE = controlDtl.getLong("CostElementIDTo");
			Long costElementGroupID = controlDtl.getLong("CostElementGroupID");
			//获取成本要素为过滤条件
			SqlString costElementFilter = COCommonUtil.getCostElementSqlFilter(this.getMidContext(), fromCE, toCE, costElementGroupID);
			if(controlBoundary.length()>0)
			{
				controlBoundary.append(" or OID in (",costElementFilter,")");
			}
			else
			{
				controlBoundary.append("OID in (",costElementFilter,")");
			}

		}

		//所有符合条件的成本要素
		SqlString eleSqlString = new SqlString()
		.append("select OID From ECO_costElement where ",controlBoundary);
		// The matching cost elements are loaded once into a map, so voucher lines are tested by
		// key lookup.
		DataTable elementTable = this.getMidContext().getResultSet(eleSqlString);
		BigDecimal residual = new BigDecimal(0);
		HashMap<Long, Long> elements = new HashMap<>();
		elementTable.beforeFirst();
		while(elementTable.next())
		{
			Long costElementID = elementTable.getLong("OID");
			elements.put(costElementID, costElementID);
		}

		// Every current voucher line is tested, including overhead lines added by earlier sheet
		// rows.
		List<ECO_MaterialEstimateVoucherDtl> dtls = estimateVoucher.eco_materialEstimateVoucherDtls();
		for (ECO_MaterialEstimateVoucherDtl voucherRow : dtls) {
			if(elements.containsKey(voucherRow.getCostElementID()))
			{
				// For example a line of 100 total with 40 fixed adds 100 with the total flag, 40
				// with the fixed flag and 60 with neither.
				if(total == 1){//总成本
					residual = residual.add(voucherRow.getTotalMoney());
				} else if(fixed == 1){
					residual = residual.add(voucherRow.getFixedMoney());
				} else {
					residual = residual.add(voucherRow.getTotalMoney()).subtract(voucherRow.getFixedMoney());
				}
			}
		}
		return residual;
	}

	/**
	 * Returns the cost element for a material's consumption lines. The G/L account comes from the
	 * "GBB" transaction key rule with "VBR" for the material at the plant, and the cost element is
	 * the one for that account in the controlling area. Results are cached per run.
	 */
	private Long getCostElementIDByMaterial(Long materialID) throws Throwable
	{
		if(costElementByMaterial.containsKey(materialID))
			return costElementByMaterial.get(materialID);
		
		// 成本要素需要配置交易事件“GBB”
		TransactionKeyRule gbbRule = new TransactionKeyRule(
			this,
			"GBB",
			0L,
			materialID,
			plantID,
			0L,
			"",
			"VBR",
			1
		);
		
		// A non-positive account means the rule found no account, so the estimate stops with the
		// material code and the rule's description.
		Long accountID = gbbRule.getAccountID();
		if (accountID <= 0L) {
			BK_Material material = BK_Material.load(this.getMidContext(), materialID);
			throw new Exception("物料 " + material.getCode() + gbbRule.toString());
		}
		
		// Loaded with loadNotNull for the controlling area and account, so the account needs a
		// cost element there.
		Long costElementID = CostElement
		.loader(this.getMidContext())
		.ControllingAreaID(controllingAreaID)
		.AccountID(accountID)
		.loadNotNull().getID();
		
		// Cached so repeated components do not evaluate the rule again within this run.
		costElementByMaterial.put(materialID, costElementID);
		return costElementID;
	}
	
	/**
	 * Tries the valuation variant's five material strategies in order and returns the first
	 * non-zero price. If strategy 1 yields 0 and strategy 2 yields 12.40, the result is 12.40.
	 * When all five yield zero, zero is returned.
	 */
	private BigDecimal getMaterialPriceByStrategy(Long materialOID) throws Throwable
	{
		BigDecimal priceStragegy = BigDecimal.ZERO;
		priceStragegy = getPriceByStrategy(materialOID,valuationVariant.getMtlStrategy1());
		if(priceStragegy.compareTo(new BigDecimal(0)) != 0){
			return priceStragegy;
		} else {
			priceStragegy = getPriceByStrategy(materialOID,valuationVariant.getMtlStrategy2());
		}
		if(priceStragegy.compareTo(new BigDecimal(0)) != 0){
			return priceStragegy;
		} else {
			priceStragegy = getPriceByStrategy(materialOID,valuationVariant.getMtlStrategy3());
		}
		if(priceStragegy.compareTo(new BigDecimal(0)) != 0){
			return priceStragegy;
		} else {
			priceStragegy = getPriceByStrategy(materialOID,valuationVariant.getMtlStrategy4());
		}
		if(priceStragegy.compareTo(new BigDecimal(0)) != 0){
			return priceStragegy;
		} else {
			priceStragegy = getPriceByStrategy(materialOID,valuationVariant.getMtlStrategy5());
		}
		// Both branches return the same value, so the fifth strategy's result is returned whether
		// it is zero or not.
		if(priceStragegy.compareTo(new BigDecimal(0)) != 0){
			return priceStragegy;
		} else {
			return priceStragegy;
		}
	}
	
	/**
	 * Reads the plant's valuation area price for a strategy code: 2 standard and 3 moving price
	 * (FI status 1); 4, 5 and 6 planned prices 1–3 (CO status 1); 7 standard when price type is
	 * "S", otherwise moving (FI status 1). Codes 0, 1 and any other value give zero.
	 */
	private BigDecimal getPriceByStrategy(Long materialOID, int priceStragegy) throws Throwable
	{
		BigDecimal materialPrice = BigDecimal.ZERO;
		EGS_MaterialValuationArea mva = EGS_MaterialValuationArea
		.loader(this.getMidContext())
		.SOID(materialOID)
		.ValuationAreaID(plantID)
		.ValuationTypeID(0L)
		.load();

		// With no valuation area row for valuation type 0 the price is zero, so the caller moves
		// to the next strategy.
		if(mva == null){
			return materialPrice;
		}
		// Codes 0 and 1 leave the price at zero.
		if(priceStragegy == 0) { 
		} else if(priceStragegy == 1) {
		} else if(priceStragegy == 2) { 
			if (mva.getStatus_FI() == 1)
				materialPrice = mva.getStandardPrice();
		} else if(priceStragegy == 3) { 
			if (mva.getStatus_FI() == 1)
				materialPrice = mva.getMovingPrice();
		} else if(priceStragegy == 4) { 
			if (mva.getStatus_CO() == 1)
				materialPrice = mva.getPlannedPrice1();
		} else if(priceStragegy == 5) { 
			if (mva.getStatus_CO() == 1)
				materialPrice = mva.getPlannedPrice2();
		} else if(priceStragegy == 6) { 
			if (mva.getStatus_CO() == 1)
				materialPrice = mva.getPlannedPrice3();
		} else if(priceStragegy == 7) { 
			// Code 7 follows the material's own price control: "S" (any case) selects the standard
			// price, anything else the moving price.
			if (mva.getStatus_FI() == 1)
			{
				if (mva.getPriceType().equalsIgnoreCase("S"))
				{
					materialPrice = mva.getStandardPrice();
				}
				else
				{
					materialPrice = mva.getMovingPrice();
				}
			}
		}

		return materialPrice;
	}	
}
