/*
 * Chooses pricing procedures for sales and purchase documents and drives condition-record
 * calculation for document detail rows. Most entry points follow one pattern: return early when
 * ProcedureID is not positive, put a new ConditionTechnologyData into the technologyData field,
 * and fill it from one detail row (initOneDtlData) or from every row (initMultiRowData). The
 * filled data then goes to ConditionTechnology or SDConditionFormula, and head conditions are
 * usually rebuilt with afterCal_GenHeadCondition. Because technologyData is replaced on each call,
 * private helpers such as isBusinessUnitChanged and recalcBusinessCurrency only work after an init
 * step in the same call. The remaining methods build ";"-joined "key,caption" option strings for
 * selection lists and read rebate agreement header values.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.organization.OrganizationFormula;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_CondType2BsyCondValue;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_DefineConditionTable;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_PricingProToPurOrgVendor;
import com.vellelia.erp.billentity.EMM_UBPricingProcedure;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.ESD_PricingProcedureTosaleOrg;
import com.vellelia.erp.billentity.ESD_RebateAgreementHead;
import com.vellelia.erp.billentity.PurchingOrganizationPricingKey;
import com.vellelia.erp.billentity.SD_BillingDocumentType;
import com.vellelia.erp.billentity.VendorPricingKey;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Gets _context, the rich document and the mid context from EntityContextAction. Each instance
 * keeps only a lazily built field lookup and the working data of its latest calculation.
 */
public class ConditionFormula extends EntityContextAction
{
	/**
	 * Built on first use by getIdLookup from the current form's metadata, then reused for the life
	 * of this instance.
	 */
	private IDLookup idLookup;
	/**
	 * Working data for the current calculation. Most entry points replace it before use; the
	 * mmInvoice tax methods take it from the caller instead.
	 */
	private ConditionTechnologyData technologyData;

	/**
	 * Only hands the context to the base class, so technologyData stays null until a method
	 * initializes it.
	 */
	public ConditionFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 销售价格确定
	public Long getSalePriceProcedureID(Long SaleOrganizationID, Long DistributionChannelID, Long DivisionID,Long CustomerPricingKeyID, Long BillTypePricingKeyID) throws Throwable
	{
		// The sales organization, distribution channel and division must all be positive,
		// otherwise 0 means no procedure. A null argument fails on unboxing. The two pricing keys
		// are passed to the loader exactly as given.
		if (SaleOrganizationID > 0 && DistributionChannelID > 0 && DivisionID > 0) {
			ESD_PricingProcedureTosaleOrg procedure_PricingProcedureTosaleOrg = ESD_PricingProcedureTosaleOrg.loader(_context).SaleOrganizationID(SaleOrganizationID)
					.DistributionChannelID(DistributionChannelID).DivisionID(DivisionID).CustomerPricingKeyID(CustomerPricingKeyID).BillTypePricingKeyID(BillTypePricingKeyID).load();
			// A missing assignment row yields 0, not an exception, unlike the purchase path below.
			if (procedure_PricingProcedureTosaleOrg != null) {
				return procedure_PricingProcedureTosaleOrg.getProcedureID();
			} else {
				return 0L;
			}
		} else {
			return 0L;
		}
	}

	// 采购价格确定
	public Long getPurchasePriceProcedureID(Long DocumentTypeID, Long PurchasingOrganizationID, Long VendorId, Long PlantID) throws Throwable
	{
		// Without a document type or purchasing organization the result is 0. Both master records
		// are read with loadNotNull, so their OIDs are expected to exist.
		if (DocumentTypeID != 0 && PurchasingOrganizationID != 0) {
			String control = EMM_DocumentTypes.loader(getMidContext()).OID(DocumentTypeID).loadNotNull().getControl();
			Long PurchingOrgPricingKeyID = BK_PurchasingOrganization.loader(getMidContext()).OID(PurchasingOrganizationID).loadNotNull().getPurchingOrgPricingKeyID();

			// Control "T" marks a stock transfer order, which is priced by plant. Any other
			// control value uses the vendor-based determination.
			if (control.equalsIgnoreCase("T"))// 库存转储订单
			{
				// A stock transfer order has no procedure until a plant is set, so 0 is returned
				// instead of an error.
				if (PlantID == 0)
				{
					return 0L;
				}

				// The lookup tries the exact plant first and then falls back to the generic row
				// stored with PlantID 0. For example, plant 12 with no own row uses the plant-0
				// row. If neither row exists, the exception below asks the user to define the
				// stock transfer pricing procedure determination.
				EMM_UBPricingProcedure UBPricingProcedure = EMM_UBPricingProcedure.loader(getMidContext())
						.PurchingOrgPricingKeyID(PurchingOrgPricingKeyID)
						.DocumentTypesID(DocumentTypeID)
						.PlantID(PlantID).load();
				if (UBPricingProcedure == null) {
					UBPricingProcedure = EMM_UBPricingProcedure.loader(getMidContext())
							.PurchingOrgPricingKeyID(PurchingOrgPricingKeyID)
							.DocumentTypesID(DocumentTypeID)
							.PlantID(new Long(0L)).load();
					
					if (UBPricingProcedure != null)
					{
						return UBPricingProcedure.getProcedureID();
					}
					else
					{
						throw new Exception("请定义库存转储订单的定价方案确定");
					}
				} else {
					return UBPricingProcedure.getProcedureID();
				}
			} else {
				// Vendor-based determination cannot start without a vendor, so 0 is returned.
				if (VendorId == 0)
				{
					return 0L;
				}

				// The vendor's data for this purchasing organization supplies the vendor pricing
				// key. If the vendor has no such data, the key stays 0 and the procedure lookup
				// runs with key 0.
				EMM_Vendor_PurchasingOrgDtl vendor_PurchasingOrgDtl =EMM_Vendor_PurchasingOrgDtl.loader(getMidContext())
							.SOID(VendorId)
							.PurchasingOrganizationID(
									PurchasingOrganizationID).load();
				Long MM_Purchase_VendorPricingKeyID = new Long(0);
				if (vendor_PurchasingOrgDtl != null) {
					MM_Purchase_VendorPricingKeyID = vendor_PurchasingOrgDtl.getMM_Purchase_VendorPricingKeyID();
				}

				EMM_PricingProToPurOrgVendor PricingProToPurOrgVendor = EMM_PricingProToPurOrgVendor.loader(getMidContext()).PurchingOrgPricingKeyID(PurchingOrgPricingKeyID)
						.VendorPricingKeyID(MM_Purchase_VendorPricingKeyID).load();
				// When no procedure matches, the error message names the codes of both pricing
				// keys. A code stays empty when its ID is not positive or its record cannot be
				// loaded, so the message can always be built.
				if (PricingProToPurOrgVendor == null) {
					String MM_Purchase_VendorPricingKeyCode = "";
					if(MM_Purchase_VendorPricingKeyID>0) {
						VendorPricingKey vendorPricingKey = VendorPricingKey.load(getMidContext(), MM_Purchase_VendorPricingKeyID);
						if(vendorPricingKey!=null) {
							MM_Purchase_VendorPricingKeyCode = vendorPricingKey.getCode();
						}
					}
				
					String PurchingOrgPricingKeyIDCode = "";
					if(PurchingOrgPricingKeyID>0) {
						PurchingOrganizationPricingKey purchingOrganizationPricingKey = PurchingOrganizationPricingKey.load(getMidContext(), PurchingOrgPricingKeyID);
						if(purchingOrganizationPricingKey!=null) {
							PurchingOrgPricingKeyIDCode = purchingOrganizationPricingKey.getCode();
						}
					}
					
					// The message says no pricing procedure was found and asks for the standard
					// purchase order determination to be configured for the given organization key
					// and vendor key codes.
					String KeyError = "找不到定价方案,请配置：标准采购订单的定价方案确定,采购组织定价关键字("
							+PurchingOrgPricingKeyIDCode+");供应商定价关键字("+MM_Purchase_VendorPricingKeyCode+")";
					
					throw new Exception(KeyError);
				} else {
					return PricingProToPurOrgVendor.getProcedureID();
				}
			}

		} else {
			return 0L;
		}
	}

	/**
	 * Loads the procedure, which must exist, and uses its usage and application to set up
	 * technologyData for every business detail row. Then it loads that detail table's OIDs and
	 * data into the structure. The table key is read from technologyData after initMultiDtl runs,
	 * so the two steps must stay in this order.
	 */
	private void initMultiRowData(Long ProcedureID) throws Throwable {
		EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).OID(ProcedureID).loadNotNull();
		String formKey = ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm());
		// The structure map key is the form's source key plus a fixed suffix, e.g.
		// "MM_PurchaseOrder" gives "MM_PurchaseOrder_ConditionTechnologyCalStructure_Map".
		String structKey = formKey + "_ConditionTechnologyCalStructure_Map";
		technologyData.initMultiDtl(getMidContext(), ProcedureID, procedure.getProcedureUsage(), procedure.getApplication(), structKey, formKey);
		
		RichDocument doc = getMidContext().getRichDocument();
		Long[] OIDs = doc.getOIDs(technologyData.businessDtlTableKey);
		DataTable dtl = doc.getDataTable(technologyData.businessDtlTableKey);
		technologyData.initMultiDtl_Data(getMidContext(), dtl, OIDs);
	}


	
	/**
	 * Regenerates price conditions for all purchase order detail rows in one batch call. Only a
	 * ProcedureID of exactly 0 is skipped here.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void purchaseOrderGenConditionRecordMultiRow(Long ProcedureID) throws Throwable
	{
		if (ProcedureID == 0) {
			return;
		}

		Long[] PurchaseDtlOids = this.getDocument().getOIDs("EMM_PurchaseOrderDtl");
		ConditionMultiLine.multiGenPriceCondition(getMidContext(), ProcedureID, PurchaseDtlOids);
	}

	/**
	 * Same batch regeneration as for purchase orders, over the rows of the contract detail table.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void purchaseContractGenConditionRecordMultiRow(Long ProcedureID) throws Throwable
	{
		if (ProcedureID == 0) {
			return;
		}

		Long[] PricingDtlOids = this.getDocument().getOIDs("EMM_ContractDtl");
		ConditionMultiLine.multiGenPriceCondition(getMidContext(), ProcedureID, PricingDtlOids);
	}

	/**
	 * Lazily builds and caches the field-to-table lookup for the current form.
	 * getTableKeyByFieldKey calls rely on it.
	 */
	private IDLookup getIdLookup() throws Throwable {
		if (idLookup == null)
		{

			idLookup = IDLookup.getIDLookup(getRichDocument().getMetaForm());
		}
		return idLookup;
	}

	//标准采购订单定价方案确定
	public Long getStandPurchaseOrderPriceProcedureID(Long PurchingOrgPricingKeyID, Long MM_Purchase_VendorPricingKeyID) throws Throwable
	{
		// Looks up by the two pricing keys exactly as given, with no plant or vendor resolution.
		// Returns 0 instead of throwing when nothing matches.
		EMM_PricingProToPurOrgVendor PricingProToPurOrgVendor = EMM_PricingProToPurOrgVendor.loader(getMidContext()).PurchingOrgPricingKeyID(PurchingOrgPricingKeyID)
				.VendorPricingKeyID(MM_Purchase_VendorPricingKeyID).load();
		if (PricingProToPurOrgVendor != null) {
			return PricingProToPurOrgVendor.getProcedureID();
		} else {
			return new Long(0);
		}
	}
	
	/**
	 * Generates price conditions for one detail row. When multi-line input is active, it instead
	 * gathers row OIDs across repeated calls and generates them together on the last row.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}
		// In multi-line mode the first row starts a new OID list in the "ConditionMultiOIDs"
		// context parameter and later rows append to it. The list must therefore be created by a
		// first-row call before any other row arrives. Rows 101, 102 and 103 end up as one
		// multiGenPriceCondition call with [101, 102, 103].
		if (ConditionFormulaUtil.isMultiLineInput(_context)) {
			if (TypeConvertor.toBoolean(getMidContext().getParas("MultiProcessIsFirstRow"))) {
				List<Long> conditionMultiOIDs = new ArrayList<Long>();
				conditionMultiOIDs.add(DtlOID);
				getMidContext().setPara("ConditionMultiOIDs", conditionMultiOIDs);
			} else {
				((List<Long>) getMidContext().getPara("ConditionMultiOIDs")).add(DtlOID);
			}
			
			// On the last row the gathered OIDs are processed in one pass. The parameter is then
			// removed so the next batch starts empty. A single row flagged both first and last is
			// processed as a list of one.
			if (TypeConvertor.toBoolean(getMidContext().getParas("MultiProcessIsLastRow"))) {
				Long[] oids = ((List<Long>) getMidContext().getPara("ConditionMultiOIDs")).toArray(new Long[0]);
				ConditionMultiLine.multiGenPriceCondition(getMidContext(), ProcedureID, oids);
				getMidContext().removeParas("ConditionMultiOIDs");
			}
			return;
		}
		
		// Single-row path: load this row's data, generate its conditions, then roll the results up
		// into the head conditions.
		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);
		new ConditionTechnology(getMidContext(), technologyData).genPriceCondition();

		technologyData.afterCal_GenHeadCondition();

		// 升序排列
		SortCriteria[] sorts = new SortCriteria[2];
		// Sorting by Step, then Counter, both ascending, puts the generated records back into
		// procedure order.
		sorts[0] = new SortCriteria("Step", true);
		sorts[1] = new SortCriteria("Counter", true);
		technologyData._conditionRecordRst.setSort(sorts);
		technologyData._conditionRecordRst.sort();
	}
	
	/**
	 * Per-row counterpart of initMultiRowData. It resolves the procedure and structure key the
	 * same way and loads only row DtlOID. needValues is passed through; deleteBusinessRecord is
	 * the only caller here that passes false.
	 */
	private void initOneDtlData(Long DtlOID, Long ProcedureID, boolean needValues) throws Throwable {
		EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).OID(ProcedureID).loadNotNull();
		String formKey = ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm());
		String structKey = formKey + "_ConditionTechnologyCalStructure_Map";
		technologyData.initOneDtl(getMidContext(), DtlOID, ProcedureID, procedure.getProcedureUsage(), procedure.getApplication(), structKey, formKey, needValues);		
	}

	// 更改 售达方/供应商/客户/工厂
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeBusinessUnitID(Long ProcedureID, Long DtlOID) throws Throwable
	{
		// Recalculates a row after its business unit (sold-to party, vendor, customer or plant)
		// changed. Rows without condition records, or whose unit matches the stored one, are left
		// untouched.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);
		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		if (this.isBusinessUnitChanged() == false) {
			return;
		}
		new ConditionTechnology(getMidContext(), technologyData).changeBusinessUnitID();

		technologyData.afterCal_GenHeadCondition();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeBusinessCurrencyID(Long ProcedureID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}
		technologyData = new ConditionTechnologyData();
		initMultiRowData(ProcedureID);
		
		if (technologyData.rowValuesByOid.size() == 0) {
			return;
		}

		recalcBusinessCurrency(false);
	}
	
	/**
	 * Currency change for a single row. Rows without condition records are skipped.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeBusinessCurrencyID(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);
		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		recalcBusinessCurrency(true);
		technologyData.afterCal_GenHeadCondition();
	}
	
	/**
	 * With rightNow true, only the row already loaded is recalculated. Otherwise each row of
	 * rowValuesByOid is made current by setting currentOid, rowValues and fieldValues, then
	 * recalculated. The MultiProcess flag is true for the loop and reset afterwards together with
	 * currentOid. Both paths end by rebuilding head conditions.
	 */
	private void recalcBusinessCurrency(boolean rightNow) throws Throwable
	{
		ConditionTechnology technology = new ConditionTechnology(getMidContext(), technologyData);
		if (rightNow) {
			technology.getConditionRecordMid().changeBusinessCurrencyID();
		} else {
			HashMap rowValuesByOid = technologyData.rowValuesByOid;
			Iterator<Long> it = rowValuesByOid.keySet().iterator();
			this._context.setParas("MultiProcess", true);
			while (it.hasNext()) {
				Long oid = it.next();
				technologyData.currentOid = oid;
				HashMapKeyIgnoreCase rowValuesOne = (HashMapKeyIgnoreCase) rowValuesByOid.get(oid);
				technologyData.rowValues = rowValuesOne;
				HashMapKeyIgnoreCase fieldValuesOne = technologyData.fieldValuesByOid.get(oid);
				technologyData.fieldValues = fieldValuesOne;

				// The condition-record helper is reset after the current row values are switched,
				// before changeBusinessCurrencyID runs for that row.
				technology.reSetCondtionRecordMid();
				technology.getConditionRecordMid().changeBusinessCurrencyID();
			}
			this._context.setParas("MultiProcess", false);
			technologyData.currentOid = 0L;
		}
		technologyData.afterCal_GenHeadCondition();
	}

	// 判断BusinessUnitID是否发生了改变
	private boolean isBusinessUnitChanged() throws Throwable
	{
		// Reads the row's business unit through the source field mapped to "BusinessUnitID", which
		// must exist in sourceFieldRelation. It compares that value with ConditionBnsUnitID of the
		// first condition record whose POID is the current row. If no record exists, the row
		// counts as changed. For example, row unit 5 and stored 5 gives false, while row unit 7
		// gives true.
		MetaSourceField metaSourceField = technologyData.sourceFieldRelation.get("BusinessUnitID");
		String sourceField = metaSourceField.getDefinition();

		Long newValue = TypeConvertor.toLong(technologyData.rowValues.get(sourceField));

		DataTable dtl = technologyData._conditionRecordRst;

		int[] pricingRecordRows = dtl.fastFilter("POID", technologyData.currentOid);
		int pricingRecordRow = 0;
		if (pricingRecordRows.length > 0) {
			pricingRecordRow = pricingRecordRows[0];
		} else {
			return true; // 不存在，是需要刷新的
		}

		Long oldValue = dtl.getLong(pricingRecordRow, "ConditionBnsUnitID");
		// Long.equals compares values, so equal IDs in different boxes still count as unchanged.
		if (newValue.equals(oldValue) == false) {
			return true;
		}
		return false;
	}

	// 更改计价单位 PriceUnitID
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changePriceUnitID(Long ProcedureID, Long DtlOID, Long PriceUnitID) throws Throwable
	{
		// Applies a new pricing unit to one row's conditions and rebuilds the head conditions.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).changePriceUnitID(PriceUnitID);
		technologyData.afterCal_GenHeadCondition();
	}

	// 更改 Price
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changePrice(Long ProcedureID, Long DtlOID, BigDecimal Price) throws Throwable
	{
		// Sets a new price on one row. The step is skipped when the row has no condition records
		// to adjust.
		if (ProcedureID <= 0) {
			return;
		}


		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		new ConditionTechnology(getMidContext(), technologyData).changePrice(Price);
		technologyData.afterCal_GenHeadCondition();
	}

	// 更改 物料条件记录的条件金额
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeMaterialConditionValue(Long ProcedureID, Long DtlOID, BigDecimal ConditionValue, String currentFieldKey) throws Throwable
	{
		// Changes the amount of a material condition record. currentFieldKey names the edited
		// field so ConditionTechnology can find the matching condition.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		
		initOneDtlData(DtlOID, ProcedureID, true);

		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		new ConditionTechnology(getMidContext(), technologyData).changeMaterialConditionValue(ConditionValue, currentFieldKey);
		technologyData.afterCal_GenHeadCondition();
	}

	// 更改 物料条件记录的条件金额
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeMaterialBsyConditionValue(Long ProcedureID, Long DtlOID, BigDecimal CtyValue, String currentFieldKey) throws Throwable {
		// Changes the currency-value counterpart of a material condition. It has the same guards
		// as changeMaterialConditionValue.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();

		initOneDtlData(DtlOID, ProcedureID, true);

		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		new ConditionTechnology(getMidContext(), technologyData).changeMaterialBsyConditionValue(CtyValue, currentFieldKey);
		technologyData.afterCal_GenHeadCondition();
	}

	// #region 更改 Quantity

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeQuantity(Long ProcedureID, Long DtlOID, boolean singleTime) throws Throwable
	{
		// Recalculates one row after a quantity change. singleTime is passed straight to
		// ConditionTechnology.changeQuantity.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).changeQuantity(singleTime);

		// 计算完金额后，将其赋值到头条件上
		technologyData.afterCal_GenHeadCondition();
	}

	// #endregion

	// #region 更改 PriceUnitQuantity
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changePriceUnitQuantity(Long ProcedureID, BigDecimal PriceUnitQuantity, Long DtlOID) throws Throwable
	{
		// Unlike its sibling methods, this one takes PriceUnitQuantity before DtlOID, so callers
		// must keep that order.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();

		initOneDtlData(DtlOID, ProcedureID, true);

		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		new ConditionTechnology(getMidContext(), technologyData).changePriceUnitQuantity(PriceUnitQuantity);
		technologyData.afterCal_GenHeadCondition();
	}
	// #endregion

	// 判断是否有未统计的条件类型，对于基本金额有影响的.
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean hasInfluencePriceOtherConditionType(Long DtlOID) throws Throwable {
		// Scans the condition records of row DtlOID. It returns true at the first non-statistical
		// record whose type has class "A", no category type (not positive) and a non-zero
		// IsChangeAmount. For example, a record with Statistical 0 whose type is class "A",
		// CategoryTypeID 0 and IsChangeAmount 1 gives true. Records with type 0 or a set
		// Statistical flag are skipped, and each type is loaded once per record.
		if (DtlOID == 0) {
			return false;
		}

		DataTable dtl = this.getDocument().getDataTable("EGS_ConditionRecord");
		int[] rows = dtl.fastFilter("POID", DtlOID);
		Long ConditionTypeID;
		int Statistical;
		for (int row : rows) {
			ConditionTypeID = dtl.getLong(row, "ConditionTypeID");
			Statistical = dtl.getInt(row, "Statistical");

			if (ConditionTypeID > 0 && Statistical == 0) {
				EGS_ConditionType type = EGS_ConditionType.loader(getMidContext()).load(ConditionTypeID);
				String ConditionClass = type.getConditionClass();
				int IsChangeAmount = type.getIsChangeAmount();
				Long CategoryTypeID = type.getCategoryTypeID();
				if (ConditionClass.equalsIgnoreCase("A") && CategoryTypeID <= 0 && IsChangeAmount != 0) {
					return true;
				}
			}
		}

		return false;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeConditionTypeID(Long ProcedureID, Long dtlOID, Long oldConditionTypeID, Long newConditionTypeID, Long fieldOID) throws Throwable
	{
		// Both the procedure and the new condition type must be positive. The row data is loaded
		// before the manual-entry check, and a rejected type leaves only the message set by
		// checkConditionTypeAllowed.
		if (ProcedureID <= 0 || newConditionTypeID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(dtlOID, ProcedureID, true);

		boolean allow = checkConditionTypeAllowed(ProcedureID, newConditionTypeID, fieldOID, "ConditionTypeID", false);  
		if (allow == false) {
			return;
		}

		// The changed record is the current row of whichever table holds the ConditionTypeID
		// field, located through the cached lookup.
		String TableKey = getIdLookup().getTableKeyByFieldKey("ConditionTypeID");
		Long OID = getMidContext().getRichDocument().getCurrentOID(TableKey);
		ConditionTechnology technology = new ConditionTechnology(getMidContext(), technologyData);
		technology.changeConditionTypeID(OID, newConditionTypeID);

		// 升序排列
		SortCriteria[] sorts = new SortCriteria[2];
		sorts[0] = new SortCriteria("Step", true);
		sorts[1] = new SortCriteria("Counter", true);
		DataTable resultData = technologyData._conditionRecordRst;
		resultData.setSort(sorts);
		resultData.sort();

		technologyData.afterCal_GenHeadCondition();
		// A non-blank keyPlaceholder left by the calculation is raised as an error, and only after
		// sorting and the head-condition rebuild have already run.
		if (ERPStringUtil.isBlankOrNull(technologyData.keyPlaceholder) == false) {
			throw new Exception(technologyData.keyPlaceholder); 
		}
	}
	
	/**
	 * Rejects a condition type whose ManualEntry is "D" (any case), with a message that manual
	 * entry is not allowed. When checkHeadCondition is true, it also rejects types whose
	 * IsHeaderCondition is 0, with a message that the type cannot be a header condition. Otherwise
	 * it returns true.
	 */
	private boolean checkConditionTypeAllowed(Long ProcedureID, Long newConditionTypeID, Long fieldOID, String fieldKey, boolean checkHeadCondition) throws Throwable
	{
		EGS_ConditionType ct = EGS_ConditionType.loader(this.getMidContext()).load(newConditionTypeID);
		//是否可修改判断
		if (ct.getManualEntry().equalsIgnoreCase("D")) {
			this._context.getRichDocument().setMessage("这个条件类型不允许手工输入！");
			return false;
		}

		if (checkHeadCondition) {
			//是否为抬头条件
			if (ct.getIsHeaderCondition() == 0) {
				this._context.getRichDocument().setMessage("这个条件类型不允许做为抬头条件！");
				return false;
			}
		}
		
		return true;
	}

	// 更改 ConditionTypeValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeConditionTypeValue(Long ProcedureID, Long DtlOID) throws Throwable
	{
		// Recalculates one row after a condition type value was edited, then rebuilds the head
		// conditions.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).changeConditionTypeValue();
		technologyData.afterCal_GenHeadCondition();
	}

	// 更改 PriceCurrencyValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changePriceCurrencyID(Long ProcedureID, Long DtlOID) throws Throwable {
		// A price currency change reuses the single-row business currency recalculation. Rows
		// without conditions are skipped.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		this.recalcBusinessCurrency(true);
		technologyData.afterCal_GenHeadCondition();
	}																						
																							

	// 销售订单
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void saleOrderGenConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		// Sales orders generate conditions through SDConditionFormula. This method itself does not
		// rebuild head conditions.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new SDConditionFormula(getMidContext(), technologyData).saleOrderGenConditionRecord();
	}

	// 销售订单更改 Quantity
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void saleOrderChangeQuantity(Long ProcedureID, Long DtlOID, boolean singleTime) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();

		initOneDtlData(DtlOID, ProcedureID, true);

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);
		SDConditionFormula SDConditionFormula = new SDConditionFormula(this.getMidContext(), technologyData);

		// The sales order copy-control pricing type picks the path. "B" (any case) goes through
		// changeQuantity, while any other value recalculates all condition records with
		// calConditionRecord. The RefParameter output is not kept. Both paths rebuild the head
		// conditions.
		String SOControlPricingType = SDConditionFormula.getSaleOrderControlPricingType(new RefParameter());
		
		ConditionTechnology technology = new ConditionTechnology(getMidContext(), technologyData);
		if (SOControlPricingType.equalsIgnoreCase("B")) {
			technology.changeQuantity(singleTime);
			technologyData.afterCal_GenHeadCondition();
		} else {
			technology.calConditionRecord();
			technologyData.afterCal_GenHeadCondition();
		}

	}

	// 更改 发票
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void saleInvoiceChangeQuantity(Long ProcedureID, Long DtlOID, boolean singleTime) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();

		initOneDtlData(DtlOID, ProcedureID, true);

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);
		SDConditionFormula SDConditionFormula = new SDConditionFormula(this.getMidContext(), technologyData);

		// Same choice as saleOrderChangeQuantity, but the pricing type comes from the billing copy
		// control.
		String SOControlPricingType = SDConditionFormula.getSaleInvoiceCopyControlPricingType(new RefParameter());
		ConditionTechnology technology = new ConditionTechnology(getMidContext(), technologyData);
		if (SOControlPricingType.equalsIgnoreCase("B")) {
			technology.changeQuantity(singleTime);
			technologyData.afterCal_GenHeadCondition();
		} else {
			technology.calConditionRecord();
			technologyData.afterCal_GenHeadCondition();
		}

	}

	/**
	 * Computes invoice tax for every row held in the caller's data, or does nothing when
	 * rowValuesByOid is null. Each row is made current, the helper is reset, and the cached POID
	 * row indexes are cleared before the tax records are computed. Tax money starts at 0. The
	 * first record whose type category is "D" then supplies tax money (ConditionBsnCryRedValue)
	 * and tax rate (ConditionValue). For example, a category-D record with value 13 and amount 26
	 * gives tax money 26 and rate 13.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void mmInvoiceBatchCalTax(ConditionTechnologyData TechnologyData) throws Throwable {
		this.technologyData = TechnologyData;
		ConditionTechnology technology = new ConditionTechnology(getMidContext(), technologyData);

		HashMap rowValuesByOid = technologyData.rowValuesByOid;
		if (rowValuesByOid == null) {
			return;
		}

		Iterator<Long> it = rowValuesByOid.keySet().iterator();
		HashMap<String, MetaSourceField> sourceFieldRelation = technologyData.sourceFieldRelation;
		while (it.hasNext()) {
			Long oid = it.next();
			technologyData.currentOid = oid;
			HashMapKeyIgnoreCase rowValuesOne = (HashMapKeyIgnoreCase) rowValuesByOid.get(oid);
			technologyData.rowValues = rowValuesOne;

			HashMapKeyIgnoreCase fieldValuesOne = technologyData.fieldValuesByOid.get(oid);
			technologyData.fieldValues = fieldValuesOne;

			technology.reSetCondtionRecordMid();
			technologyData._conidtionRecordRst_POID_RowIndexes = null;
			List<EGS_ConditionRecord> records = technology.getTaxMoney().egs_conditionRecords();
			rowValuesOne.put(sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition(), 0L);
			for (EGS_ConditionRecord record : records) {
				Long condTypeID = record.getConditionTypeID();
				// Records without a condition type are skipped before their type is loaded.
				if (condTypeID != 0) {
					if (ConditionType.loader(getMidContext()).load(condTypeID).getConditionCategory().equalsIgnoreCase("D")) {
						rowValuesOne.put(sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition(), record.getConditionBsnCryRedValue());
						rowValuesOne.put(sourceFieldRelation.get("MM_InvoiceTaxRate").getDefinition(), record.getConditionValue());
						break;
					}
				}
			}

			// The per-row pointers are cleared after each row and currentOid is reset after the
			// loop, so no row stays current once the batch ends.
			technologyData.rowValues = null;
			technologyData.fieldValues = null;
		}
		technologyData.currentOid = 0L;
	}

	// 重新计算税额
	public void mmInvoiceCalTax(ConditionTechnologyData TechnologyData) throws Throwable
	{
		// Single-row form of the invoice tax calculation. It uses the caller's current rowValues.
		// If no record has category "D", tax money stays zero and the tax rate keeps its previous
		// value.
		this.technologyData = TechnologyData;
		List<EGS_ConditionRecord> conditionRecords = new ConditionTechnology(getMidContext(), technologyData).getTaxMoney().egs_conditionRecords();

		HashMap<String, MetaSourceField> sourceFieldRelation = technologyData.sourceFieldRelation;
		HashMapKeyIgnoreCase rowValues = technologyData.rowValues;
		rowValues.put(sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition(), BigDecimal.ZERO);
		for (EGS_ConditionRecord record : conditionRecords) {
			Long condTypeID = record.getConditionTypeID();
			if (ConditionType.loader(getMidContext()).load(condTypeID).getConditionCategory().equalsIgnoreCase("D")) {
				rowValues.put(sourceFieldRelation.get("MM_InvoiceTaxMoney").getDefinition(), record.getConditionBsnCryRedValue());
				rowValues.put(sourceFieldRelation.get("MM_InvoiceTaxRate").getDefinition(), record.getConditionValue());
				break;
			}
		}
	}

	// 通过多行ProcedureID重新生成条件记录
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genConditionRecordMultiRow(Long ProcedureID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}
		
		// 先计算延迟的公式
		this.getDocument().calcDelayFormula(this.getMidContext());
		
		// Only the businessDtlTableKey from this setup is read below, to collect every detail row
		// OID for one batch generation.
		technologyData = new ConditionTechnologyData();
		EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).OID(ProcedureID).loadNotNull();
		String formKey = ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm());
		String structKey = formKey + "_ConditionTechnologyCalStructure_Map";
		technologyData.initMultiDtl(getMidContext(), ProcedureID, procedure.getProcedureUsage(), procedure.getApplication(), structKey, formKey);
		
		Long[] PricingDtlOids = this.getMidContext().getRichDocument().getOIDs(technologyData.businessDtlTableKey);
		ConditionMultiLine.multiGenPriceCondition(getMidContext(), ProcedureID, PricingDtlOids);
	}

	// 更改条件记录的字段的值
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeConditionBsnCryRedValue(Long ProcedureID, Long ParentDtlOID, Long DtlOID, Long oldValue, BigDecimal CurrentValue) throws Throwable
	{
		// ParentDtlOID selects the business row to load, and DtlOID identifies the condition
		// record whose amount changed from oldValue to CurrentValue.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();

		initOneDtlData(ParentDtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).changeConditionBsnCryRedValue(DtlOID, oldValue, CurrentValue);

		technologyData.afterCal_GenHeadCondition();
	}

	// 获取税额条件记录
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public EGS_ConditionRecord getTaxMoneyRecord(Long CompanyValue, Long DtlOID) throws Throwable
	{
		// 获取国家 procedureID
		Long ProcedureID = new OrganizationFormula(getMidContext()).getCountryTaxProcedureID(CompanyValue);

		// 中转数据
		ConditionTechnologyData technologyData = new ConditionTechnologyData();
		// Uses a local data object, so the technologyData field is not touched. The procedure is
		// the company's country tax procedure, and the row is loaded from the current rich
		// document. The first record of category "D" is returned, or null when none exists.
		EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).OID(ProcedureID).loadNotNull();
		String procedureUsage = procedure.getProcedureUsage();
		String application = procedure.getApplication();

		String formKey = ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm());
		String structKey = formKey + "_ConditionTechnologyCalStructure_Map";
		technologyData.initOneDtlMid(getMidContext(), getMidContext().getRichDocument(), DtlOID, ProcedureID, procedureUsage, application, structKey, formKey);

		List<EGS_ConditionRecord> records = new ConditionTechnology(getMidContext(), technologyData).getTaxMoney().egs_conditionRecords();
		Long condTypeID = 0L;
		for (EGS_ConditionRecord record : records) {
			condTypeID = record.getConditionTypeID();
			if (ConditionType.loader(getMidContext()).load(condTypeID).getConditionCategory().equalsIgnoreCase("D")) {
				return record;
			}
		}
		return null;
	}

	// 根据开票类型的科目确定方案获取科目ID
	public Long sdInvoiceGetAccountID(Long BillingDocTypes, HashMapKeyIgnoreCase<Long> rowValues, boolean dtlRowNull) throws Throwable
	{
		// Sets up account determination fields from the "SD_Account_ConditionFields" form. The
		// form key here is the document form's own key rather than its source key. The billing
		// document type supplies the determination procedure, and the account is resolved against
		// the given rowValues.
		ConditionTechnologyData TechnologyData = new ConditionTechnologyData();
		TechnologyData.setConditionFieldFormKey("SD_Account_ConditionFields");
		TechnologyData.formKey = this.getDocument().getMetaForm().getKey();

		Long AccountDeterminationProcedureID = SD_BillingDocumentType.loader(getMidContext()).load(BillingDocTypes).getAccountDeterminationProcedureID();

		Long AccountID = new ConditionTechnology(getMidContext(), TechnologyData).getAccountID(AccountDeterminationProcedureID, rowValues, dtlRowNull);

		return AccountID;
	}

	// 计算结构映射中是否有税额字段，决定是否显示税额
	public boolean shouldShowTaxMoney() throws Throwable {
		// Returns true as soon as any source field in the form's calculation structure map targets
		// "BusinessCryTaxMoney" (any case). A form without a structure map returns false.
		MetaForm metaForm = getRichDocument().getMetaForm();
		String formKey = ERPMetaFormUtil.getSourceKey(metaForm);
		String structKey = formKey + "_ConditionTechnologyCalStructure_Map";
		ERPMetaMap metaMap = getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, structKey);
		if (metaMap == null) {
			return false;
		}

		for (ERPMetaSourceTable sourceTable : metaMap.getSourceTableCollection()) {
			for (MetaSourceField sourceField : sourceTable) {
				String targetFieldKey = sourceField.getTargetFieldKey();
				if (targetFieldKey.equalsIgnoreCase("BusinessCryTaxMoney")) {
					return true;
				}
			}
		}
		return false;
	}

	// 发票复制过来后，重新生成价目条件
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void mmInvoiceCopyConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		// Uses the same first-row/last-row batching as genConditionRecord, but the batch step
		// regenerates copied invoice conditions. The single-row path uses
		// mmInvoiceCopyConditionRecord_multiLine.
		if (ProcedureID <= 0) {
			return;
		}

		if (ConditionFormulaUtil.isMultiLineInput(_context)) {
			if (TypeConvertor.toBoolean(getMidContext().getParas("MultiProcessIsFirstRow"))) {
				List<Long> conditionMultiOIDs = new ArrayList<Long>();
				conditionMultiOIDs.add(DtlOID);
				getMidContext().setPara("ConditionMultiOIDs", conditionMultiOIDs);
			} else {
				((List<Long>) getMidContext().getPara("ConditionMultiOIDs")).add(DtlOID);
			}
			
			if (TypeConvertor.toBoolean(getMidContext().getParas("MultiProcessIsLastRow"))) {
				Long[] oids = ((List<Long>) getMidContext().getPara("ConditionMultiOIDs")).toArray(new Long[0]);
				ConditionMultiLine.multimmInvoiceCopyConditionRecord(getMidContext(), ProcedureID, oids);
				getMidContext().removeParas("ConditionMultiOIDs");
			}
			return;
		}
		

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).mmInvoiceCopyConditionRecord_multiLine();
		technologyData.afterCal_GenHeadCondition();
	}

	// #region 备用计算公式
	public String getAlternativeCalFormulas() throws Throwable
	{
		// Builds option items as "formula,caption" separated by ";". Extension items are appended
		// without a separator, so a non-blank extension string must begin with ";". The list
		// always ends with the "_,无" (none) option.
		String items = "";
		items = "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getNatValue(),2 取基本金额"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_WERT004(),4 净值 + 税"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_KZWI1MinusTax(),25 KZWI1减去税"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getMMInvoicePrice_batch(),E_01  根据批次取采购发票价格"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getTaxRate_input(),E_02 获取进项税率";

		String expItems = ConditionEnhanceUtil.getExt_alternativeCalFormulas();
		if (ERPStringUtil.isBlankOrNull(expItems) == false) {
			items += expItems;
		}

		return items + ";" + "_,无";
	}

	// #endregion

	// #region 计价方案内的条件类型的基本公式
	public String getBaseValueFormulas() throws Throwable
	{
		// Base value formula options, built the same way: fixed items, then extension items that
		// carry their own leading ";", then the "_,无" option.
		String items = "";
		items = "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getNatValue(),2 净价值"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getNetPrice(),3  净价"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getNetValueAndTaxValue(),4  净值+税"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getSubTotalValue1(),5  KZWI1"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getSubTotalValue2(),6  KZWI2"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getSubTotalValue3(),7  KZWI3"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getNatValueMinusCashDiscount(),16  净值-现金折扣无"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getSubTotalValue4(),19  KZWI4"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getSubTotalValue5(),20  KZWI5"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getSubTotalValue6(),21  KZWI6"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_KZWI1MinusTax(),25 KZWI1减去税"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getAmout(),50 数量"
				+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_getMMInvoicePrice_batch(),E_01  根据批次取采购发票价格";

		String expItems = ConditionEnhanceUtil.getExt_baseValueFormulas();
		if (ERPStringUtil.isBlankOrNull(expItems) == false) {
			items += expItems;
		}

		return items + ";" + "_,无";
	}

	// #endregion

	public String getReuqirementFormulas(String moduleName) throws Throwable {

		// Module "A" and module "C" each get a fixed set of requirement formulas, matched in any
		// case. Any other module gets only the extension items and the none option. For example,
		// "X" with no extensions returns ";_,无".
		String items = "";
		if (moduleName.equalsIgnoreCase("A")) {
			items = "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_pricingItem(),2  定价的项目"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_checkHasCost(),4  成本"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_exclusionX(),6  条件排斥 <>\"x\""
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_check8(),8  出口业务"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_checkHasPlant(),10  工厂已设定"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_checkHasMaterialID(),11 非库存项(不存在物料ID)"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_PurchaCashdiscount(),17 采购中现金折扣为空"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_interCompanyTransaction(),22 公司间"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_Check24(),24 仅在出具发票单据内"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_checkHasPlantPurchaseInfo(),35 工厂信息记录"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_checkHasPlantPurchaseInfoNoMaterialID(),38 工厂信息记录(非库存项)"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_pricingItem_relation(),E_01 判断是否是相关的条件类型"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_pricingItem_exclusive(),E_02 判断是否是互斥的条件类型";

		} else if (moduleName.equalsIgnoreCase("C")) {
			items = ";com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_SDHasCOObject(),2  有CO账户分配"
					+ ";" + "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_requirement_SDNotHasCOObject(),3 无CO账户分配";
		}
		String expItems = ConditionEnhanceUtil.getExt_reuqirementFormulas();
		if (ERPStringUtil.isBlankOrNull(expItems) == false) {
			items += expItems;
		}

		return items + ";" + "_,无";
	}
	
	// #region 条件类型内，数量的备用公式
	public String getOneConditionTypeBusyQuantity() throws Throwable
	{
		// One fixed quantity formula (quantity without free goods), followed by any extension
		// items and the none option.
		String items = "";
		items = "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.getBusyQuantity(),不含赠品的数量";
		String expItems = ConditionEnhanceUtil.getExt_oneConditionTypeBusyQuantity();
		if (ERPStringUtil.isBlankOrNull(expItems) == false) {
			items += expItems;
		}

		return items + ";" + "_,无";
	}

	// #endregion

	// 小计字段的可选值
	public String getSubFields() throws Throwable
	{
		// Fixed subtotal target list as "key,caption" pairs. Unlike the formula lists, it has no
		// extension items and no none option.
		String fields = "";

		fields += "";

		fields += "1,1 值转到KOMP-KZWI1;2,2 值转到KOMP-KZWI2;3,3值转到KOMP-KZWI3;4,4 值转到KOMP-KZWI4;5,5 值转到KOMP-KZWI5;6,6 值转到KOMP-KZWI6"
				+ ";7,7 值转到KOMP-BONBA(回扣基础1);9,9 值转到KOMP-BRTRR(毛值);B,B 值转到KOMP-WAVWR(成本);A,A 值转到KOMP-CMPRE(贷方金额)"
				+ ";C,C值转到GKWRT(统计值);D,D 值转到XWORKD;E,E 值转到XWORKE;F,F 值转到XWORKF;G,G 值转到WXORKG"
				+ ";H,H 值转到XWORKH;I,I 值转到XWORKI;J,J 值转到XWORKJ;K,K 值转到XWORKK;L,L 值转到XWORKL;M,M 值转到XWORKM";

		return fields;
	}

	// #region 条件类型中，条件金额的备注公式

	public String getCondBsyCryRecordValueFormula() throws Throwable
	{
		// Condition amount formula options: one fixed item, then extension items, then the none
		// option.
		String items = "com.vellelia.erp.basis.condition.ConditionTechnogyFormula.condition_KZWI1MinusTax(),25 KZWI1减去税";
		String expItems = ConditionEnhanceUtil.getExt_condBsyCryRecordValueFormula();
		if (ERPStringUtil.isBlankOrNull(expItems) == false) {
			items += expItems;
		}

		return items + ";" + "_,无";
	}

	// #endregion

	// #region "销售订单中，定价类型编辑的条件类型ID"
	public Long getEditPricingConditionTypeID(Long SaleOrganizationID, Long DistributionChannelID, Long DivisionID, Long CustomerPricingKeyID, Long BillTypePricingKeyID) throws Throwable
	{
		// Same assignment lookup as getSalePriceProcedureID but returns the editable condition
		// type. Here any non-zero ID, negative ones included, takes part in the lookup.
		if (SaleOrganizationID != 0 && DistributionChannelID != 0 && DivisionID != 0) {
			ESD_PricingProcedureTosaleOrg procedure_PricingProcedureTosaleOrg = ESD_PricingProcedureTosaleOrg.loader(getMidContext()).SaleOrganizationID(SaleOrganizationID)
					.DistributionChannelID(DistributionChannelID).DivisionID(DivisionID).CustomerPricingKeyID(CustomerPricingKeyID).BillTypePricingKeyID(BillTypePricingKeyID).load();

			if (procedure_PricingProcedureTosaleOrg == null) {
				return 0L;
			} else {
				return procedure_PricingProcedureTosaleOrg.getConditionTypeID();
			}
		} else {
			return 0L;
		}
	}

	// #endregion

	// #region "修改毛价的条件计算"
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeGrossPrice(Long ProcedureID, Long ConditionTypeID, Long DtlOID, BigDecimal CurrentValue, Long MultiRowOID) throws Throwable
	{
		// Applies a gross price edit for ConditionTypeID on one row. MultiRowOID is passed on to
		// ConditionTechnology.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).changeGrossPrice(ConditionTypeID, CurrentValue, MultiRowOID);

		technologyData.afterCal_GenHeadCondition();
	}

	// #endregion

	// SD_Invoice生成条件记录
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void saleInvoiceGenConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		// Billing documents generate conditions through SDConditionFormula, which receives
		// _context directly.
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new SDConditionFormula(_context, technologyData).saleInvoiceGenConditionRecord();
	}

	/**
	 * True when at least one condition record has POID equal to oid. The int is boxed to Integer
	 * for the filter.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean hasConditionRecord(int oid) throws Throwable {
		boolean hasCondition = false;
		DataTable tableConditionRecord = getDocument().getDataTable("EGS_ConditionRecord");
		int[] findRow = tableConditionRecord.fastFilter("POID", Integer.valueOf(oid));
		if (findRow.length > 0) {
			hasCondition = true;
		}
		return hasCondition;
	}
	
	
	/**
	 * Recalculates one row's tax value and then the head conditions.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reCalTaxValue(Long ProcedureID, Long DtlOID) throws Throwable {
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).reCalTaxValue();
		technologyData.afterCal_GenHeadCondition();
	}

	/**
	 * Recalculation runs only when the row's special identity, read through the
	 * "SD_SpecialIdentity" mapping, is "E" (any case). That mapping must exist for this single-row
	 * call.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void SD_Invoice_recalEK02(Long ProcedureID, Long DtlOID) throws Throwable {
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);
		
		MetaSourceField specialMetaSourceField = technologyData.sourceFieldRelation.get("SD_SpecialIdentity");
		String sourceField = specialMetaSourceField.getDefinition();
		
		Object value = technologyData.rowValues.get(sourceField);
		String specialIdentity = TypeConvertor.toString(value);
		if (specialIdentity.equalsIgnoreCase("E") == false) {
			return;
		}

		new SDConditionFormula(getMidContext(), technologyData).SD_Invoice_recalEK02();
	}


	/**
	 * Scans the rows only until the first one with special identity "E". If there is one, the
	 * multi-row recalculation runs once for all rows. Rows "" and "E" give a recalculation, while
	 * all blank gives none. Without the mapping every row is skipped, so nothing is recalculated.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void SD_Invoice_recalEK02_multiRow(Long ProcedureID) throws Throwable {
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initMultiRowData(ProcedureID);
		if (technologyData.rowValuesByOid.size() == 0) {
			return;
		}

		boolean isE = false;
		HashMap rowValuesByOid = technologyData.rowValuesByOid;
		Iterator<Long> it = rowValuesByOid.keySet().iterator();
		this._context.setParas("MultiProcess", true);
		while (it.hasNext()) {
			Long oid = it.next();
			technologyData.currentOid = oid;
			HashMapKeyIgnoreCase rowValuesOne = (HashMapKeyIgnoreCase) rowValuesByOid.get(oid);
			MetaSourceField specialMetaSourceField = technologyData.sourceFieldRelation.get("SD_SpecialIdentity");
			if (specialMetaSourceField == null) {
				continue;
			}
			String sourceField = specialMetaSourceField.getDefinition();
			Object value = rowValuesOne.get(sourceField);
			String specialIdentity = TypeConvertor.toString(value);
			if (specialIdentity.equalsIgnoreCase("E")) {
				isE = true;
				break;
			}
		}
		this._context.setParas("MultiProcess", false);
		technologyData.currentOid = 0L;

		if (isE == false) {
			return;
		}

		new SDConditionFormula(getMidContext(), technologyData).SD_Invoice_recalEK02_multiRow();
	}

	
	/**
	 * Both IDs must be positive. needValues is false for a delete, and no head-condition rebuild
	 * follows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deleteBusinessRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0 || DtlOID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, false);
		new ConditionTechnology(getMidContext(), technologyData).deleteBusinessRecord();
	}

	

	/**
	 * Regenerates the price conditions of one row from scratch, then the head conditions.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reGenPriceCondition(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new ConditionTechnology(getMidContext(), technologyData).reGenPriceCondition();

		technologyData.afterCal_GenHeadCondition();
	}

	

	/**
	 * Adds the make-to-order costing condition through SDConditionFormula without a head-condition
	 * rebuild.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addMTOCostingConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);

		new SDConditionFormula(this.getMidContext(), technologyData).addMTOCostingConditionRecord();	
	}
	
	/**
	 * Rebate agreement getters return 0 for a non-positive OID. Otherwise they read the field from
	 * the loaded agreement header.
	 */
	public int getDifferentValidPeriod(Long rebateAgreementHeadOID) throws Throwable
	{
		if (rebateAgreementHeadOID <= 0) {
			return 0;
		}
		
		ESD_RebateAgreementHead head = ESD_RebateAgreementHead.load(getMidContext(), rebateAgreementHeadOID);
		return head.getDifferentValidPeriod();
	}
	
	public Long getValidPeriodFrom(Long rebateAgreementHeadOID) throws Throwable
	{
		if (rebateAgreementHeadOID <= 0) {
			return 0L;
		}
		
		ESD_RebateAgreementHead head = ESD_RebateAgreementHead.load(getMidContext(), rebateAgreementHeadOID);
		return head.getValidPeriodFrom();
	}
	
	public Long getValidPeriodTo(Long rebateAgreementHeadOID) throws Throwable
	{
		if (rebateAgreementHeadOID <= 0) {
			return 0L;
		}
		
		ESD_RebateAgreementHead head = ESD_RebateAgreementHead.load(getMidContext(), rebateAgreementHeadOID);
		return head.getValidPeriodTo();
	}
	
	public Long getPayerID(Long rebateAgreementHeadOID) throws Throwable
	{
		if (rebateAgreementHeadOID <= 0) {
			return 0L;
		}
		
		ESD_RebateAgreementHead head = ESD_RebateAgreementHead.load(getMidContext(), rebateAgreementHeadOID);
		return head.getHead_CustomerID();
	}
	
	/**
	 * Returns false for a non-positive OID or when the status is "C" or "D" (any case). Any other
	 * status returns true.
	 */
	public boolean checkRebateAgreementStatus(Long rebateAgreementHeadOID) throws Throwable
	{
		if (rebateAgreementHeadOID <= 0) {
			return false;
		}
		
		ESD_RebateAgreementHead head = ESD_RebateAgreementHead.load(getMidContext(), rebateAgreementHeadOID);
		if (head.getRebateAggrementStatus().equalsIgnoreCase("C") ||
				head.getRebateAggrementStatus().equalsIgnoreCase("D")) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * When the agreement check fails, including OID 0, it appends an "EditBill" UI command. A
	 * valid agreement appends nothing.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeBillStatus(Long rebateAgreementHeadOID) throws Throwable{
		if (checkRebateAgreementStatus(rebateAgreementHeadOID)) {
			return;
		}
		
		this.getDocument().appendUICommand(new UICommand("EditBill", null));
	}
	
	
	/**
	 * The ProcedureID test uses intValue, and rows without condition records are skipped. oldValue
	 * and SelectOID identify what ConditionTechnology deletes.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deleteConditionRecord(Long ProcedureID, Long DtlOID, Long oldValue, Long SelectOID) throws Throwable
	{
		if (ProcedureID.intValue() <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();

		initOneDtlData(DtlOID, ProcedureID, true);

		if (technologyData._conditionRecordRst.size() == 0) {
			return;
		}

		new ConditionTechnology(getMidContext(), technologyData).deleteConditionRecord(oldValue, SelectOID);

		technologyData.afterCal_GenHeadCondition();
	}
	
	/**
	 * Loads the row and marks it as the active row, then lets SDConditionFormula fill the purchase
	 * order condition records. The data object itself is returned, or null for a non-positive
	 * procedure.
	 */
	public ConditionTechnologyData getPOConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return null;
		}

		technologyData = new ConditionTechnologyData();
		
		this.initOneDtlActiveRow(DtlOID, ProcedureID);
		new SDConditionFormula(this.getMidContext(), technologyData).getPOConditionRecord();
		
		return technologyData;
	}
	
	/**
	 * Same procedure and structure-key resolution as initOneDtlData, but uses
	 * initOneDtlAndSetActiveRow.
	 */
	private void initOneDtlActiveRow(Long DtlOID, Long ProcedureID) throws Throwable {
		EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).OID(ProcedureID).loadNotNull();
		String formKey = ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm());
		String structKey = formKey + "_ConditionTechnologyCalStructure_Map";
		technologyData.initOneDtlAndSetActiveRow(getMidContext(), DtlOID, ProcedureID, procedure.getProcedureUsage(), procedure.getApplication(), structKey, formKey);		
	}
	
	//单个物料确定的条件记录数据
	public DataTable getMaterialDeterminationConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable{
		// Condition records are read with the procedure ID stored in technologyData after
		// initialization, not the argument directly.
		if (ProcedureID <= 0) {
			return null;
		}

		technologyData = new ConditionTechnologyData();
		
		initOneDtlData(DtlOID, ProcedureID, true);
		
		return getConditionRecords(technologyData.procedureId, technologyData);
	}
	
	/**
	 * Same as getMaterialDeterminationConditionRecord, but also keeps the result in
	 * technologyData._conditionTableData.
	 */
	public DataTable getBatchConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable{
		if (ProcedureID <= 0) {
			return null;
		}

		technologyData = new ConditionTechnologyData();
		
		initOneDtlData(DtlOID, ProcedureID, true);
		
		DataTable dt = getConditionRecords(technologyData.procedureId, technologyData);
		technologyData._conditionTableData = dt;
		return dt;
	}
	
	private DataTable getConditionRecords(Long usedProcedureID, ConditionTechnologyData technologyData) throws Throwable {
		return new ConditionTechnology(getMidContext(), technologyData).getConditionRecord(usedProcedureID);
	}
	
	
	
	/**
	 * "M" and "V" select the purchasing and sales business condition value forms. Any other value
	 * returns "". The forms' fields ending in "_BsnCryRedValue" but not starting with "FixCell_"
	 * are listed as "key,caption_key" after the none option, and the first ";" is cut off. For
	 * example, field "PB00_BsnCryRedValue" with caption "Price" gives
	 * "_,无;PB00_BsnCryRedValue,Price_PB00_BsnCryRedValue".
	 */
	public String getConditionTechFields_BsyFields(String moduleInfo) throws Throwable {
		String moduleValue = "";
		String formKey;
		if (moduleInfo.equalsIgnoreCase("M")) {
			formKey = "MM_BusinessConditionTypeValue";
		} else if (moduleInfo.equalsIgnoreCase("V")) {
			formKey = "SD_BusinessConditionTypeValue";
		} else {
			return moduleValue;
		}

		String retStr = "";

		IDLookup lookup = IDLookup.getIDLookup(_context.getMetaFactory().getMetaForm(formKey));
		Collection<String> cols = lookup.getFieldKeys();

		String fieldKey = "";
		String fieldCaption = "";
		String valueFieldKey = "";
		retStr = ";_,无";

		for (Iterator iterator = cols.iterator(); iterator.hasNext();) {
			fieldKey = (String) iterator.next();
			fieldCaption = lookup.getFieldCaption(fieldKey);

			if (fieldKey.endsWith("_BsnCryRedValue") && fieldKey.startsWith("FixCell_") == false) {
				valueFieldKey = fieldKey;
				retStr += ";" + valueFieldKey + "," + fieldCaption + "_" + valueFieldKey;
			}
		}

		if (retStr.length() > 0) {
			retStr = StringUtil.mid(retStr, 1);
		}
		return retStr;
	}

	/**
	 * Lists fields ending in "_CtyValue" (not "FixCell_") the same way, but without a none option.
	 * Any non-blank value other than "M" or "V" returns "".
	 */
	public String getConditionTechFields_CtyFields(String moduleInfo) throws Throwable {
		String formKey = "";
		if (moduleInfo.equalsIgnoreCase("M")) {
			formKey = "MM_BusinessConditionTypeValue";
		} else if (moduleInfo.equalsIgnoreCase("V")) {
			formKey = "SD_BusinessConditionTypeValue";
		} else if (ERPStringUtil.isBlankOrNull(moduleInfo) == false) {
			return "";
		}

		String retStr = "";

		IDLookup lookup = IDLookup.getIDLookup(_context.getMetaFactory().getMetaForm(formKey));
		Collection<String> cols = lookup.getFieldKeys();

		String fieldKey = "";
		String fieldCaption = "";
		String valueFieldKey = "";
		retStr = "";
		for (Iterator<String> iterator = cols.iterator(); iterator.hasNext();) {
			fieldKey = iterator.next();
			fieldCaption = lookup.getFieldCaption(fieldKey);

			if (fieldKey.endsWith("_CtyValue") && fieldKey.startsWith("FixCell_") == false) {
				valueFieldKey = fieldKey;
				retStr += ";" + valueFieldKey + "," + fieldCaption + "_" + valueFieldKey;
			}
		}

		if (retStr.length() > 0) {
			retStr = StringUtil.mid(retStr, 1);
		}
		return retStr;
	}
	
	public void changeCurrencyIDFldCellType(String rowOID) {
	}

	/**
	 * oldValue is the condition type that is checked and passed on. If it is rejected as a head
	 * condition, the head record table is marked dirty and ConditionTypeID_Head is cleared on the
	 * row whose OID matches ParentOID. Otherwise every detail row is loaded and the change is
	 * delegated.
	 */
	@SuppressWarnings("unchecked")
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeHeadConditionTypeID(Long ParentOID, Long ProcedureID, Long oldValue, Long SelectOID) throws Throwable
	{
		if (ProcedureID <= 0 || oldValue <= 0) {
			return;
		}
		boolean allow = checkConditionTypeAllowed(ProcedureID, oldValue, SelectOID, "ConditionTypeID_Head", true); 
		if (allow == false) 
		{
			getDocument().addDirtyTableFlag("EGS_HeadConditionRecord");
			DataTable dt = getDocument().getDataTable("EGS_HeadConditionRecord");
			for(int i = 0; i < dt.size(); i++)
			{
				if(dt.getLong(i, "OID").intValue() == ParentOID.intValue())
				{
					dt.setLong(i, "ConditionTypeID_Head", 0L);
				}
			}
			return;
		}
		
		
		technologyData = new ConditionTechnologyData();
          
		//初始化多行
		initMultiRowData(ProcedureID); 
		
		new ConditionTechnology(getMidContext(), technologyData).changeHeadConditionTypeID(ParentOID, oldValue, SelectOID);
	}
	
	/**
	 * Lists enabled condition tables whose usage and application match (any case) as "code,code
	 * name", joined by ";" with the leading separator removed. The result is empty when none
	 * match.
	 */
	public String getConditionTableList(String ModuleInfo, String Application, String Type) throws Throwable{
		List<EGS_DefineConditionTable> list = EGS_DefineConditionTable.loader(this.getMidContext()).Enable(1).loadList();

		String moduleValue = "";
		for (EGS_DefineConditionTable tab : list) {
			
			String TableUsage = tab.getTableUsage();
			String application = tab.getApplication();
			String name = tab.getName();
			String code = tab.getCode();
			
			if(TableUsage.equalsIgnoreCase(ModuleInfo) && application.equalsIgnoreCase(Application) )
			{
				moduleValue += ";"+ code + "," + code +" " + name; 
			}
		}
		
		String retStr = "";
		if(moduleValue.length()>0) {
			retStr = moduleValue.substring(1);
		}
		return retStr;
	}
	
	/**
	 * Delegates an update of kind updateType for one row to ConditionRecordUpdate with 0L as its
	 * second argument, then rebuilds the head conditions.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void conditionRecordUpdate(Long ProcedureID, Long DtlOID, String updateType) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}
		
		technologyData = new ConditionTechnologyData();
		initOneDtlData(DtlOID, ProcedureID, true);
		
		new ConditionRecordUpdate(_context, technologyData).update(updateType, 0L);
		
		technologyData.afterCal_GenHeadCondition();
	}
	
	/**
	 * Loads every detail row before the head condition record DtlOID is removed. Both IDs must be
	 * positive.
	 */
	@FunctionSetValue
	public void deleteHeadConditionRecord(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0 || DtlOID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		initMultiRowData(ProcedureID);
		new ConditionTechnology(getMidContext(), technologyData).deleteHeadConditionRecord(DtlOID);
	}
	
	/**
	 * Applies a head condition value change for ConditionTypeID with all detail rows loaded.
	 */
	@FunctionSetValue
	public void changeHeadConditionTypeValue(Long ProcedureID, Long ConditionTypeID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		this.initMultiRowData(ProcedureID);
		new ConditionTechnology(this.getMidContext(), technologyData).changeHeadConditionTypeValue(ConditionTypeID);
	}
	
	/**
	 * Calculates variant condition types for one row, then rebuilds the head conditions.
	 */
	public void calVariantConditionType(Long ProcedureID, Long DtlOID) throws Throwable
	{
		if (ProcedureID <= 0) {
			return;
		}

		technologyData = new ConditionTechnologyData();
		this.initOneDtlData(DtlOID, ProcedureID, true);
		
		new ConditionTechnology(getMidContext(), technologyData).calVariantConditionType();
		technologyData.afterCal_GenHeadCondition();
	}
	
	/**
	 * The plant supplies the purchasing organization, which then feeds the vendor-based lookup. A
	 * zero vendor or plant gives 0.
	 */
	public Long getProcedureIDbyVendorPlant(Long VendorID, Long PlantID) throws Throwable{
		Long PurchasingOrganizationID;
		if (VendorID == 0 || PlantID == 0) {
			return 0L;
		} else {
			BK_Plant plant = BK_Plant.load(getMidContext(), PlantID);
			PurchasingOrganizationID = plant.getPurchasingOrganizationID();
		}
		return getProcedureIDbyVendorPurchasingOrg(VendorID, PurchasingOrganizationID);
	}
	
	/**
	 * Lenient form of the vendor branch of getPurchasePriceProcedureID. A missing vendor detail or
	 * organization leaves its key at 0, and no match returns 0 instead of throwing.
	 */
	public Long getProcedureIDbyVendorPurchasingOrg(Long VendorID, Long PurchasingOrganizationID) throws Throwable{
		
		Long Procedure = new Long(0);
		if (VendorID == 0 || PurchasingOrganizationID == 0) {
			return 0L;
		}
		
		EMM_Vendor_PurchasingOrgDtl vendor_PurchasingOrgDtl =EMM_Vendor_PurchasingOrgDtl.loader(getMidContext())
				.SOID(VendorID)
				.PurchasingOrganizationID(
						PurchasingOrganizationID).load();
		Long MM_Purchase_VendorPricingKeyID = new Long(0);
		if (vendor_PurchasingOrgDtl != null) {
			MM_Purchase_VendorPricingKeyID = vendor_PurchasingOrgDtl.getMM_Purchase_VendorPricingKeyID();
		}
		
		BK_PurchasingOrganization PurchasingOrganization =BK_PurchasingOrganization.loader(getMidContext())
				.OID(PurchasingOrganizationID).load();
		Long PurchingOrgPricingKeyID = new Long(0);
		if (PurchasingOrganization != null) {
			PurchingOrgPricingKeyID = PurchasingOrganization.getPurchingOrgPricingKeyID();
		}
		
		
		EMM_PricingProToPurOrgVendor PricingProToPurOrgVendor = EMM_PricingProToPurOrgVendor.loader(getMidContext()).PurchingOrgPricingKeyID(PurchingOrgPricingKeyID)
				.VendorPricingKeyID(MM_Purchase_VendorPricingKeyID).load();
		if (PricingProToPurOrgVendor != null) {
			Procedure = PricingProToPurOrgVendor.getProcedureID();
		}
		
		return Procedure;
		
	}
	
	/**
	 * Returns "" when the condition type has no business value mapping. DefaultType "CtyValue_"
	 * (any case) selects the CtyValue field key, and any other value selects the BsnCryRedValue
	 * field key.
	 */
	public String getDefaultBusinessFieldKeyByConditionTypeID(Long ConditionTypeID, String DefaultType) throws Throwable
	{
		EGS_CondType2BsyCondValue BsyCondValue = EGS_CondType2BsyCondValue.loader(getMidContext()).ConditionTypeID(ConditionTypeID).load();
		if (BsyCondValue == null) {
			return "";
		}
		
		if (DefaultType.equalsIgnoreCase("CtyValue_")) {
			return BsyCondValue.getCtyValue_FieldKey();
		} else {
			return BsyCondValue.getBsnCryRedValue_FieldKey();
		}
		
	}
	
	
	
}
