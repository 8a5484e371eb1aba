/*
 * Supplies the formula, requirement and lookup routines that the condition technique calls while
 * pricing a document line. Most methods read the line's calculation structure from the mid-context
 * parameter Condition_EGS_ConditionTechnologyCalStructure, and several also read
 * Condition_conditionTypeID, so the caller must set these parameters before calling a routine.
 * Value formulas combine amounts already on that structure into one BigDecimal. Requirement
 * methods return whether a condition may apply. The DataTable methods return a one-row condition
 * value table built by ConditionOneLineUtil. IsMMInvoiceIsReversal also writes a reversal flag
 * back onto the shared structure.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_ProdHierStruc;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_Customer_PricingTaxRuleDtl;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance works on the RichDocumentContext given to the constructor, which supplies
 * getMidContext() for every parameter lookup and entity load below.
 */
public class ConditionTechnogyFormula extends EntityContextAction {

	public ConditionTechnogyFormula(RichDocumentContext _context) {
		super(_context);
	}

	@PublishToERPFamily
	public BigDecimal condition_getNatValue() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		BigDecimal conditionValue = BigDecimal.ZERO;

		// Returns the net amount in business currency unchanged; the zero set just above is always
		// replaced.
		BigDecimal netMoney = conditionTechCalStructure.getBusinessCryNetMoney();

		conditionValue = netMoney;

		return conditionValue;
	}

	@PublishToERPFamily
	public BigDecimal condition_getNetPrice() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		BigDecimal conditionValue = BigDecimal.ZERO;

		// Net price per pricing unit in business currency, returned unchanged.
		BigDecimal netPrice = conditionTechCalStructure.getBusinessCryPrUnitNetPrice();

		conditionValue = netPrice;

		return conditionValue;
	}

	@PublishToERPFamily
	public BigDecimal condition_getNetValueAndTaxValue() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		BigDecimal conditionValue = BigDecimal.ZERO;

		BigDecimal netMoney = conditionTechCalStructure.getBusinessCryNetMoney();
		BigDecimal taxMoney = conditionTechCalStructure.getBusinessCryTaxMoney();

		// Gross value of the line: for net 100 and tax 13 the result is 113.
		conditionValue = (netMoney.add(taxMoney));

		return conditionValue;
	}

	@PublishToERPFamily
	public BigDecimal condition_getNatValueMinusCashDiscount() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		BigDecimal conditionValue = BigDecimal.ZERO;

		BigDecimal netMoney = conditionTechCalStructure.getBusinessCryNetMoney();
		BigDecimal cashDiscount = conditionTechCalStructure.getBusinessCryCashDiscount();

		// Adds the cash discount field to the net amount as stored, so net 100 with a cash
		// discount of -2 yields 98, while a positive value would raise the result.
		conditionValue = (netMoney.add(cashDiscount));

		return conditionValue;
	}
	
	
	@PublishToERPFamily
	public BigDecimal condition_KZWI1MinusTax() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		BigDecimal conditionValue = BigDecimal.ZERO;
		
		BigDecimal KZWI1 = conditionTechCalStructure.getKZWI1();
		BigDecimal taxMoney = conditionTechCalStructure.getBusinessCryTaxMoney();

		// Subtracting the tax from subtotal KZWI1 turns a gross subtotal into a net one, e.g. 113
		// - 13 = 100.
		conditionValue = (KZWI1.subtract(taxMoney));

		return conditionValue;
	}
	
	@PublishToERPFamily
	public BigDecimal condition_getExcludedBusinessCryMoney() throws Throwable {
		BigDecimal conditionValue = BigDecimal.ZERO;
		// The caller supplies both the condition record table and the index of the row being
		// evaluated through the mid context.
		DataTable conditionRecordDt = (DataTable) getMidContext().getPara("Condition_ConditionRecord");
		int curFilterRowIndex = TypeConvertor.toInteger(getMidContext().getPara("Condition_ConditionRecordCurRowIndex"));

		// StepFrom names the earlier step whose value this condition refers to, and the row at
		// that step under the same POID is looked up next.
		int xFrom = conditionRecordDt.getInt(curFilterRowIndex, "StepFrom");
		Long POID = conditionRecordDt.getLong(curFilterRowIndex, "POID");

		/**先过滤是否有能抵消的条件类型*/
		int[] filterRowIndexes = conditionRecordDt.fastFilter(new String[] { "POID", "Step" }, new Object[] { POID, xFrom });
		//若Step不一样则是X行， 第一个肯定是 X类型的行条件类型
		if (filterRowIndexes.length > 0) {
			// Only the first matching row is used, even if several rows share the POID and step.
			conditionValue = conditionRecordDt.getNumeric(filterRowIndexes[0], "ConditionBusinessCryRedValue");
			// The tax condition type and the tax rate come from the calculation structure, not
			// from the record table.
			EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");

			Long conditionTypeID = conditionTechCalStructure.getTaxConditionTypeID();
			// With no tax condition type on the structure, the referenced value is returned
			// without any tax adjustment.
			if (conditionTypeID.compareTo(0L) == 0) {
				return conditionValue;
			}

			EGS_ConditionType tax = EGS_ConditionType.load(getMidContext(), conditionTypeID);
			// For calculation type H the referenced value is treated as tax-inclusive and the tax
			// is removed as value / (100 + rate) * 100, rounded half-up to 10 decimals before
			// multiplying. For 113 at rate 13 this gives 113 / 113 = 1.0000000000, and times 100
			// that is 100.0000000000.
			if (tax.getCalculationType().equalsIgnoreCase("H")) {
				BigDecimal rate = conditionTechCalStructure.getTaxRate();
				conditionValue = conditionValue.divide(new BigDecimal(100).add(rate), 10, BigDecimal.ROUND_HALF_UP)
							.multiply(new BigDecimal(100));
			}
		} else {
			// No row at the referenced step means there is nothing to exclude, so the result is
			// zero.
			conditionValue = BigDecimal.ZERO;
		}
		return conditionValue;
	}

	@PublishToERPFamily
	public boolean condition_requirement_pricingItem() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		boolean isConform = true;

		String pricingItem = conditionTechCalStructure.getPricingMark();
		// A blank or null mark fails before indexOf runs. Any other mark passes when, upper-cased,
		// it is a substring of BX, so B, X and BX in any case are accepted.
		if (ERPStringUtil.isBlankOrNull(pricingItem)) {
			isConform = false;
		} else if ("BX".indexOf(pricingItem.toUpperCase()) >= 0) {
			isConform = true;
		} else {
			isConform = false;
		}

		if (isConform) {
			// A passing mark is then vetoed unless the current condition type's exclusion is blank
			// or the placeholder _.
			Long conditionTypeID = TypeConvertor.toLong(getMidContext().getPara("Condition_conditionTypeID"));
			ConditionType conditionType = ConditionType.loader(getMidContext()).load(conditionTypeID);
			String exclusion = conditionType.getExclusion();
			if (ERPStringUtil.isBlankOrNull(exclusion) || "_".equalsIgnoreCase(exclusion)) {
				isConform = true;
			} else {
				isConform = false;
			}
		}
		return isConform;
	}

	@PublishToERPFamily
	public boolean condition_requirement_checkHasCost() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		// Requires both a plant and the determine-cost flag, so a plant ID of 0 or a flag of 0
		// returns false.
		if (conditionTechCalStructure.getPlantID().equals(0L)) {
			return false;
		}
		if(conditionTechCalStructure.getIsDetermineCost() == 0) {
			return false;
		}
		return true;
	}

	@PublishToERPFamily
	public boolean condition_requirement_checkHasPlant() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		// Only a positive plant ID counts, and 0 or a negative ID returns false.
		if (conditionTechCalStructure.getPlantID() > 0) {
			return true;
		}
		return false;
	}
	@PublishToERPFamily
	public boolean condition_requirement_checkHasMaterialID() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		// Returns true only when the material ID is zero or negative, that is when the line has no
		// material.
		if (conditionTechCalStructure.getMaterialID() <= 0) {
			return true;
		}
		return false;
	}	

	@PublishToERPFamily
	public boolean condition_requirement_exclusionX() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		BigDecimal conditionValue = conditionTechCalStructure.getConditionValue();
		// A positive condition value already on the structure blocks the condition, and so does
		// exclusion X on the current condition type. Zero or negative values with any other
		// exclusion pass.
		if (conditionValue.compareTo(BigDecimal.ZERO) > 0) {
			return false;
		}

		Long conditionTypeID = TypeConvertor.toLong(getMidContext().getPara("Condition_conditionTypeID"));
		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).OID(conditionTypeID).load();
		String exclusion = conditionType.getExclusion();
		if ("X".equalsIgnoreCase(exclusion)) {
			return false;
		}

		return true;
	}

	@PublishToERPFamily
	public boolean condition_requirement_check8() {
		// Fixed result: this requirement never passes, whatever the structure holds.
		return false;
	}

	@PublishToERPFamily
	public boolean condition_requirement_PurchaCashdiscount() {
		// Fixed result: this requirement never passes.
		return false;
	}

	@PublishToERPFamily
	public boolean condition_requirement_interCompanyTransaction() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		// The intercompany checks run only for lines with a plant; without one the result is
		// false.
		if (conditionTechCalStructure.getPlantID() > 0) {
			Long saleDocumentTypeID = conditionTechCalStructure.getSaleDocumentTypeID();
			if (saleDocumentTypeID.compareTo(0L) > 0) {
				ESD_SaleDocumentType saleDocumentType = ESD_SaleDocumentType.loader(getMidContext()).OID(saleDocumentTypeID).loadNotNull();
				String documentCategory = saleDocumentType.getDocumentCategory();
				if (documentCategory.equalsIgnoreCase("K") || documentCategory.equalsIgnoreCase("I")) {//内部交易
					return true;
				}
			}
			// Otherwise the line counts as intercompany when the sales organization and the plant
			// belong to different company codes, e.g. company codes 1 and 2 return true.
			Long saleOrganizationID = conditionTechCalStructure.getSaleOrganizationID();
			BK_SaleOrganization saleOrganization = BK_SaleOrganization.loader(getMidContext()).OID(saleOrganizationID).loadNotNull();
			Long companyCodeID1 = saleOrganization.getCompanyCodeID();

			Long plantID = conditionTechCalStructure.getPlantID();
			BK_Plant plant = BK_Plant.loader(getMidContext()).OID(plantID).loadNotNull();
			Long companyCodeID2 = plant.getCompanyCodeID();

			if (!companyCodeID1.equals(companyCodeID2)) {
				return true;
			}

		}
		return false;
	}

	@PublishToERPFamily
	public boolean condition_requirement_checkHasPlantPurchaseInfo() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		Long purchasingOrganizationID = conditionTechCalStructure.getPurchasingOrganizationID();
		Long plantID = conditionTechCalStructure.getPlantID();
		Long materialID = conditionTechCalStructure.getMaterialID();
		Long vendorID = conditionTechCalStructure.getVendorID();

		Long itemCategoryID = conditionTechCalStructure.getMMItemCategoryID();
		// When an item category is set, its code decides the info type: _ and S map to 3, L maps
		// to 1, and any other code leaves 0. With no item category, the structure's own info type
		// is used.
		int infoType = 0;
		if (itemCategoryID.longValue() == 0) {
			infoType = conditionTechCalStructure.getInfoType();
		} else {
			MM_ItemCategory itemCategory = MM_ItemCategory.loader(getMidContext()).OID(itemCategoryID).loadNotNull();
			String code = itemCategory.getCode();
			if (code.equalsIgnoreCase("_")) {
				infoType = 3;
			} else if (code.equalsIgnoreCase("L")) {
				infoType = 1;
			} else if (code.equalsIgnoreCase("S")) {
				infoType = 3;
			}
		}

		// Heads are matched on material and vendor and their SOIDs collected. Details are then
		// filtered by purchasing organization, plant and info type. Any matching detail makes the
		// requirement pass, while no head or no detail fails it.
		List<EMM_PurchaseInfoRecordHead> infoRecordHeads = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialID(materialID).VendorID(vendorID).loadList();
		if (infoRecordHeads != null && infoRecordHeads.size() > 0) {
			Long[] soids = new Long[infoRecordHeads.size()];
			int index = 0;
			for (EMM_PurchaseInfoRecordHead infoRecordHead : infoRecordHeads) {
				soids[index] = infoRecordHead.getSOID();
				index++;
			}
			List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(soids)
					.PurchasingOrganizationID(purchasingOrganizationID).PlantID(plantID).InfoType(infoType).loadList();
			if (infoRecordDtls != null && infoRecordDtls.size() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	@PublishToERPFamily
	public boolean condition_requirement_checkHasPlantPurchaseInfoNoMaterialID() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		Long purchasingOrganizationID = conditionTechCalStructure.getPurchasingOrganizationID();
		Long plantID = conditionTechCalStructure.getPlantID();
		
		// Works like the material-level check above, except that heads are matched by material
		// group and vendor.
		Long materialGroupID = conditionTechCalStructure.getMaterialGroupID();
		Long vendorID = conditionTechCalStructure.getVendorID();

		Long itemCategoryID = conditionTechCalStructure.getMMItemCategoryID();
		int infoType = 0;
		if (itemCategoryID.longValue() == 0) {
			infoType = conditionTechCalStructure.getInfoType();
		} else {
			MM_ItemCategory itemCategory = MM_ItemCategory.loader(getMidContext()).OID(itemCategoryID).loadNotNull();
			String code = itemCategory.getCode();
			if (code.equalsIgnoreCase("_")) {
				infoType = 3;
			} else if (code.equalsIgnoreCase("L")) {
				infoType = 1;
			} else if (code.equalsIgnoreCase("S")) {
				infoType = 3;
			}
		}

		// Requiring MaterialID 0 limits the match to info records kept without a material.
		List<EMM_PurchaseInfoRecordHead> infoRecordHeads = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialGroupID(materialGroupID)
				.VendorID(vendorID).MaterialID(0L).loadList();
		if (infoRecordHeads != null && infoRecordHeads.size() > 0) {
			Long[] soids = new Long[infoRecordHeads.size()];
			int index = 0;
			for (EMM_PurchaseInfoRecordHead infoRecordHead : infoRecordHeads) {
				soids[index] = infoRecordHead.getSOID();
				index++;
			}
			List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(soids)
					.PurchasingOrganizationID(purchasingOrganizationID).PlantID(plantID).InfoType(infoType).loadList();
			if (infoRecordDtls != null && infoRecordDtls.size() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}	

	@PublishToERPFamily
	public boolean condition_requirement_SDHasCOObject() {
		// Fixed results: this requirement never passes, and its counterpart below always passes.
		return false;
	}

	@PublishToERPFamily
	public boolean condition_requirement_SDNotHasCOObject() {
		return true;
	}

	@PublishToERPFamily
	public Long getSDCustomerTaxclassID() throws Throwable {
		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");

		// A tax classification already set on the structure wins; only a non-positive value leads
		// to the lookup below.
		Long CustomerTaxClassificationID = conditionTechCalStructure.getCustomerTaxClassificationID();
		if (CustomerTaxClassificationID > 0) {
			return CustomerTaxClassificationID;
		}

		Long saleOrganizationID = conditionTechCalStructure.getSaleOrganizationID();
		Long customerID = conditionTechCalStructure.getCustomerID();

		// The country comes from the company code of the sales organization, not from the
		// customer.
		Long companyCodeID = BK_SaleOrganization.loader(getMidContext()).load(saleOrganizationID).getCompanyCodeID();
		Long countryID = BK_CompanyCode.loader(getMidContext()).load(companyCodeID).getCountryID();

		Long conditionTypeID = TypeConvertor.toLong(getMidContext().getPara("Condition_conditionTypeID"));
		// The customer's pricing tax rule row is keyed by the customer ID as SOID, that country
		// and the current condition type.
		ESD_Customer_PricingTaxRuleDtl customer_PricingTaxRuleDtl = ESD_Customer_PricingTaxRuleDtl.loader(getMidContext()).SOID(customerID).CountryID(countryID).ConditionTypeID(conditionTypeID)
				.load();
		if (customer_PricingTaxRuleDtl == null) {
			// -1 signals that the customer has no tax rule row for this country and condition
			// type, so it cannot be mistaken for a real classification ID.
			return new Long(-1);
		}

		return customer_PricingTaxRuleDtl.getTaxClassificationID();
	}

	public Object getDicProp(String documentName, Long oid, String fieldName) throws Throwable {
		// Lets formulas read a dictionary field by document name, OID and field name.
		return new DictionaryFunction(getMidContext()).getDicProp(documentName, oid, fieldName);
	}

	public DataTable condition_getMMInvoicePrice_batch() throws Throwable {

		EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		Long conditionTypeID = TypeConvertor.toLong(getMidContext().getPara("Condition_conditionTypeID"));

		Long materialID = conditionTechCalStructure.getMaterialID();
		Long valuationTypeID = conditionTechCalStructure.getValuationTypeID();
		// Valuation data is loaded for the line's material and the structure's valuation type.
		EGS_MaterialEBEW materialEBEW = EGS_MaterialEBEW.loader(getMidContext()).MaterialID(materialID).GlobalValuationTypeID(valuationTypeID).loadNotNull();

		BigDecimal price = null;
		String priceFrom = materialEBEW.getPriceType();
		// Price type S in any case selects the standard price, and every other type uses the
		// moving price.
		if (priceFrom.equalsIgnoreCase("S")) {
			price = materialEBEW.getStandardPrice();
		} else {
			price = materialEBEW.getMovingPrice();
		}

		// The price is returned as one row valid for 1 unit of the business unit with factor 1, in
		// the business currency, tagged with the current condition type.
		DataTable dataTable = ConditionOneLineUtil.genConditionValueTable(getMidContext().getMetaFactory());
		int j = dataTable.append();
		dataTable.setObject(j, "Value", price);
		dataTable.setObject(j, "ValueCurrencyID", conditionTechCalStructure.getBusinessCurrencyID());
		dataTable.setObject(j, "ValueQuantity", BigDecimal.ONE);
		dataTable.setObject(j, "ValueUnitID", conditionTechCalStructure.getBusinessUnitID());
		dataTable.setObject(j, "ValueFactor", BigDecimal.ONE);
		dataTable.setObject(j, "ConditionTypeID", conditionTypeID);

		return dataTable;
	}

	@PublishToERPFamily
	public boolean condition_requirement_Check24() throws Throwable {
		String businessTableKey = TypeConvertor.toString(getMidContext().getPara("Condition_BusinessTableKey"));
		// Only billing documents, whose business table key is SD_SaleBilling, can pass; any other
		// key or a blank key returns false.
		if (!ERPStringUtil.isBlankOrNull(businessTableKey) && businessTableKey.equalsIgnoreCase("SD_SaleBilling")) {
			EGS_ConditionTechCalStructure conditionTechCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
			// Passes only when the pricing mark is X, the billing type category is not U and
			// rebate processing is active on the billing type.
			if (!"X".equalsIgnoreCase(conditionTechCalStructure.getPricingMark())) {
				return false;
			}
			Long billingDocumentTypeID = conditionTechCalStructure.getBillingDocumentTypeID();
			ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.loader(getMidContext()).OID(billingDocumentTypeID).loadNotNull();
			if (billingDocumentType.getDocumentCategory().equalsIgnoreCase("U") || billingDocumentType.getIsRebateProActive() == 0) {
				return false;
			}

			return true;
		}

		return false;
	}

	public DataTable condition_getTaxRate_input() throws Throwable {
		// Takes the condition type whose use code is MWVS and evaluates it through a full
		// ConditionTechnology run for the current line.
		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).UseCode("MWVS").loadNotNull();
		EGS_ConditionTechCalStructure curCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		ConditionTechnologyData conditionTechnologyData = new ConditionTechnologyData(_context);
    	String formKey = IDLookup.getSourceKey(getRichDocument().getMetaForm());
    	// The detail key is the source form key plus a fixed suffix, so the data set matches this
    	// form's calculation structure map.
    	String detailKey = formKey + "_ConditionTechnologyCalStructure_Map";
		
    	Long ProcedureID = curCalStructure.getProcedureID();
    	Long businessOID = curCalStructure.getBusinessOID();
		EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).OID(ProcedureID).loadNotNull();
		// Sets up one detail for the business OID with the procedure's usage and application, then
		// installs the current structure so the run prices this line.
		conditionTechnologyData.initOneDtl(businessOID, ProcedureID, 
				procedure.getProcedureUsage(), procedure.getApplication(), detailKey, true);
		conditionTechnologyData.setCurConditionTechnologyCalStructure(curCalStructure);
		ConditionTechnology conditionTechnology = new ConditionTechnology(getMidContext(),conditionTechnologyData);		
		DataTable dataTable = conditionTechnology.getConditionValue(conditionType, conditionType, false);

		// A non-null table from the run is returned as is. Otherwise a one-row zero value in
		// business currency and unit is built for the same condition type.
		if(dataTable != null) {
			return dataTable;
		}
		
		dataTable = ConditionOneLineUtil.genConditionValueTable(getMidContext().getMetaFactory());
		int j = dataTable.append();
		dataTable.setObject(j, "Value", BigDecimal.ZERO);		
		dataTable.setObject(j, "ValueCurrencyID", curCalStructure.getBusinessCurrencyID());
		dataTable.setObject(j, "ValueQuantity", BigDecimal.ONE);
		dataTable.setObject(j, "ValueUnitID", curCalStructure.getBusinessUnitID());
		dataTable.setObject(j, "ValueFactor", BigDecimal.ONE);
		dataTable.setObject(j, "ConditionTypeID",conditionType.getOID());
		return dataTable;
	}

	/**
	 * Returns the root of the hierarchy chain, or 0 when the starting ID is 0.
	 */
	public Long getFirstProductHieraychyOID(Long ProdHierStoreID) throws Throwable {
		LinkedList<Long> list = new LinkedList<Long>();
		Long res;
		// For a node C under B under root A the chain is [C, B, A], so the first level gives A,
		// the second B and the third C.
		this.collectProductHierarchyChain(ProdHierStoreID, list);
		if (list.size() != 0)
			res = list.get(list.size() - 1);
		else
			res = 0L;
		return res;
		
	}

	public Long getSecondProductHieraychyOID(Long ProdHierStoreID) throws Throwable {
		LinkedList<Long> list = new LinkedList<Long>();
		Long res;
		this.collectProductHierarchyChain(ProdHierStoreID, list);
		res = 0L;
		// The second level is the element just before the root, and chains shorter than two give
		// 0.
		if (list.size() > 1)
			res = list.get(list.size() - 2);

		return res;
	}

	public Long getThirdProductHieraychyOID(Long ProdHierStoreID) throws Throwable {
		LinkedList<Long> list = new LinkedList<Long>();
		Long res;
		this.collectProductHierarchyChain(ProdHierStoreID, list);
		res = 0L;
		// The third level counts down from the root, and with fewer than three levels the result
		// is 0.
		if (list.size() > 2)
			res = list.get(list.size() - 3);

		return res;
	}

	/**
	 * Walks up ParentID links, adding the given node first and each parent after it, so the list
	 * runs from the start node to the root. A ParentID of 0 ends the walk, and a starting ID of 0
	 * adds nothing.
	 */
	private void collectProductHierarchyChain(Long ProdHierStoreID, LinkedList<Long> list) throws Throwable {
		if (ProdHierStoreID.compareTo(0L) == 0)
			return;
		BK_ProdHierStruc phs = BK_ProdHierStruc.loader(getMidContext()).OID(ProdHierStoreID).loadNotNull();
		Long parentID = phs.getParentID();
		list.add(ProdHierStoreID);
		if (parentID.compareTo(0L) != 0) {
			collectProductHierarchyChain(parentID, list);
		}

	}

	public int IsMMInvoiceIsReversal() throws Throwable {
		int res = 0;
		EGS_ConditionTechCalStructure curCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		int invoiceTransactionHandle = curCalStructure.getInvoiceTransactionHandle();
		// Handle values 2 and 3 count as reversals. The flag is both returned as 1 and stored on
		// the shared structure, so later steps see IsReversal, and every other value resets it to
		// 0.
		if (invoiceTransactionHandle == 2 || invoiceTransactionHandle == 3) {
			res = 1;
			curCalStructure.setIsReversal(1);
		} else {
			curCalStructure.setIsReversal(0);
		}

		return res;
	}

	public Long purchaseOrderTaxCodeID() throws Throwable {
		EGS_ConditionTechCalStructure curCalStructure = (EGS_ConditionTechCalStructure) getMidContext().getPara("Condition_EGS_ConditionTechnologyCalStructure");
		Long conditionTypeID = TypeConvertor.toLong(getMidContext().getPara("Condition_conditionTypeID"));
		EGS_ConditionType conditionType = EGS_ConditionType.load(_context, conditionTypeID);
		Long res = 0L;
		// Condition types flagged IsIncludeTax4ClassB take the category B tax code, and all others
		// use the structure's price tax code.
		if (conditionType.getIsIncludeTax4ClassB() == 1) {
			res = curCalStructure.getConditionCategoryBTaxCodeID();
		} else {
			res = curCalStructure.getPriceTaxCodeID();
		}
		return res;
	}
}
