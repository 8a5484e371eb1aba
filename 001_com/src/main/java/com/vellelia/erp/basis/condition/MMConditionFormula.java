/*
 * Finds purchasing pricing-procedure IDs, copies price condition records onto purchase orders and
 * material invoices, and calculates incoming-invoice taxes. Tax work starts from the header
 * CompanyCodeID, which leads to the country and its tax procedure, and then builds condition data
 * for one calculation-structure map. For each row, the first condition record of category D
 * supplies the tax money and tax rate, which are written back to the document. The per-tax-code
 * summary table EMM_IncomingInvoiceTax is then rebuilt. Every public entry point replaces the
 * shared technologyData field before calling the private helpers, which all read it.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.organization.OrganizationFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_PricingProToPurOrgVendor;
import com.vellelia.erp.billentity.EMM_UBPricingProcedure;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_PurchaseOrgPricingKey;
import com.vellelia.erp.billentity.MM_VendorPricingKey;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class MMConditionFormula extends EntityContextAction {

	/**
	 * Condition data shared by the helper methods. It is null until a public entry point assigns
	 * it, and each entry point replaces it, so a helper must only run after that assignment in the
	 * same call.
	 */
	private ConditionTechnologyData technologyData = null;

	public MMConditionFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 复制合同(采购合同)价格条件记录
	 */
	@PublishToERPFamily
	public void purchaseOrderCopyConditionRecord(Long conditionProcedureID, Long PurchaseOrderOID) throws Throwable {
		// A procedure ID of zero or less means no procedure is given, so no condition data is
		// built and nothing changes.
		if (conditionProcedureID <= 0L) {
			return;
		}
		this.technologyData = ConditionOneLineUtil.intConditionTechnologyData(getMidContext(), PurchaseOrderOID,
				conditionProcedureID, true);
		// 合同条件不重新计算，直接复制到采购订单
		EGS_ConditionTechCalStructure conditionTechCalStructure = this.technologyData
				.genConditionTechnologyCalStructure_noData(technologyData.getBusinessOID());
		// Only a purchase contract, matched ignoring case, is accepted as the source. Any other
		// source form key is reported through MMCONDITIONFORMULA000, with that key as the message
		// parameter.
		String sourceFormKey = conditionTechCalStructure.getSourceFormKey();
		Long sourceSOID = null;
		Long sourceDtlOID = null;
		if (sourceFormKey.equalsIgnoreCase("CM_PurchaseContract")) {  // 来源单据是采购合同
			sourceSOID = conditionTechCalStructure.getCMPurchaseContractSOID();
			sourceDtlOID = conditionTechCalStructure.getCMPurchaseContractDtlOID();
		} else {
			MessageFacade.throwException("MMCONDITIONFORMULA000", new Object[] { sourceFormKey });
		}

		ConditionTechnology conditionTechnology = new ConditionTechnology(getMidContext(), technologyData);
		// The contract's condition records are copied as they are, without recalculation. The
		// contract header and detail IDs found above select which records are copied to this
		// business OID.
		conditionTechnology.copyConditionRecordList(technologyData.getBusinessOID(), sourceSOID, sourceDtlOID, false);
		// Runs after the copy and before sorting, so the sort applies to the record list as it
		// stands after this post-processing.
		technologyData.afterCalConditionRecord();

		// 排序
		this.technologyData.getConditionRecord().setSort(new SortCriteria[] { new SortCriteria("Step", true),
				new SortCriteria("Counter", true) });
		this.technologyData.getConditionRecord().sort();
	}

	/**
	 * 通过工厂和供应商获取定价流程
	 */
	@PublishToERPFamily
	public Long getProcedureIDbyVendorPlant(Long pVendorID, Long pPlantID) throws Throwable {
		// A zero vendor or zero plant gives 0, meaning no procedure, without any lookups.
		if (pVendorID == 0L || pPlantID == 0L) {
			return 0L;
		}
		BK_Plant rsPlant = BK_Plant.load(getMidContext(), pPlantID);
		// The plant supplies the purchasing organization. A plant with no organization (ID 0)
		// gives 0.
		Long purchaseOrgID = rsPlant.getPurchasingOrganizationID();

		Long pricingProcedureID = 0L;
		if (purchaseOrgID == 0L) {
			return 0L;
		}

		// The vendor's pricing key is taken from its detail row for this purchasing organization.
		// When the vendor has no such row, the key stays 0 and the final lookup below is done with
		// vendor key 0.
		EMM_Vendor_PurchasingOrgDtl rsVendor = EMM_Vendor_PurchasingOrgDtl.loader(getMidContext()).SOID(pVendorID)
				.PurchasingOrganizationID(purchaseOrgID).load();
		Long vendorPricingKeyID = 0L;
		if (rsVendor != null) {
			vendorPricingKeyID = rsVendor.getPurchaseVendorPricingKeyID();
		}

		BK_PurchasingOrganization rsPurchOrg = BK_PurchasingOrganization.loader(getMidContext()).OID(purchaseOrgID)
				.load();
		Long purchaseOrgPricingKeyID = 0L;
		if (rsPurchOrg != null) {
			purchaseOrgPricingKeyID = rsPurchOrg.getPurchaseOrgPricingKeyID();
		}

		// The procedure is found from the pair (organization pricing key, vendor pricing key). For
		// example, organization key 5 and vendor key 0 only match a mapping row stored with vendor
		// key 0; with no matching row the result is 0.
		EMM_PricingProToPurOrgVendor rsPricingProcedureToPurchaseOrg = EMM_PricingProToPurOrgVendor
				.loader(getMidContext()).PurchaseOrgPricingKeyID(purchaseOrgPricingKeyID)
				.VendorPricingKeyID(vendorPricingKeyID).load();
		if (rsPricingProcedureToPurchaseOrg != null) {
			pricingProcedureID = rsPricingProcedureToPurchaseOrg.getProcedureID();
		}

		return pricingProcedureID;
	}

	/**
	 * 采购定价流程ID
	 */
	@PublishToERPFamily
	public Long getPurchasePriceProcedureID(Long pPurchaseOrderType, Long pPurchaseOrg, Long pVendor, Long pPlant)
			throws Throwable {
		// A zero order type or zero purchasing organization gives 0 before anything is loaded. The
		// document type and the organization are loaded with loadNotNull, so both must exist.
		if (pPurchaseOrderType == 0L || pPurchaseOrg == 0L) {
			return 0L;
		}
		// 获取单据类型的控制
		EMM_DocumentType rsPurOrderType = EMM_DocumentType.loader(getMidContext()).OID(pPurchaseOrderType).loadNotNull();
		String primeryControl = rsPurOrderType.getControl();

		BK_PurchasingOrganization rs = BK_PurchasingOrganization.loader(getMidContext()).OID(pPurchaseOrg)
				.loadNotNull();
		Long purchaseOrgPricingKeyID = rs.getPurchaseOrgPricingKeyID();

		EMM_UBPricingProcedure rsUBPricing;
		// When the document type's control is "T" (ignoring case), the procedure depends on the
		// plant. With any other control it depends on the vendor.
		if (primeryControl.equalsIgnoreCase("T")) {
			if (pPlant == 0L) {
				return 0L;
			}
			// A plant-specific mapping (organization key, document type, plant) is tried first. If
			// it is missing, the mapping stored with plant 0 is used. Only when both are missing
			// is MMCONDITIONFORMULA002 raised.
			rsUBPricing = EMM_UBPricingProcedure.loader(getMidContext())
					.PurchaseOrgPricingKeyID(purchaseOrgPricingKeyID).DocumentTypeID(pPurchaseOrderType)
					.PlantID(pPlant).load();
			if (rsUBPricing == null) { // 再取默认流程
				rsUBPricing = EMM_UBPricingProcedure.loader(getMidContext())
						.PurchaseOrgPricingKeyID(purchaseOrgPricingKeyID).DocumentTypeID(pPurchaseOrderType)
						.PlantID(new Long(0)).load();
				if (rsUBPricing != null) {
					return rsUBPricing.getProcedureID();
				} else { // 都没有才报错
					MessageFacade.throwException("MMCONDITIONFORMULA002", new Object[0]);
				}
			} else {
				return rsUBPricing.getProcedureID();
			}
		} else {
			// In the vendor-based branch, a missing vendor gives 0 rather than an error.
			if ((pVendor == 0L)) {
				// 供应商未输入时，不获取价格流程。
				return 0L;
			} else { // 标准：由供应商确定。
				EMM_Vendor_PurchasingOrgDtl rsVendor = EMM_Vendor_PurchasingOrgDtl.loader(getMidContext())
						.SOID(pVendor).PurchasingOrganizationID(pPurchaseOrg)
						.load();
				Long vendorPricingKeyID = 0L;
				if (rsVendor != null) {
					vendorPricingKeyID = rsVendor.getPurchaseVendorPricingKeyID();
				}
				// Looks up the same (organization key, vendor key) pair as
				// getProcedureIDbyVendorPlant. Here, however, a missing mapping is an error and
				// not a 0 result.
				EMM_PricingProToPurOrgVendor rsPricingProcedureToPurchaseOrg = EMM_PricingProToPurOrgVendor
						.loader(getMidContext()).PurchaseOrgPricingKeyID(purchaseOrgPricingKeyID)
						.VendorPricingKeyID(vendorPricingKeyID).load();

				if (rsPricingProcedureToPurchaseOrg == null) {
					// 获取定价程序失败，生成错误消息。
					String vendorPricingKey = "";
					if (vendorPricingKeyID > 0L) {
						MM_VendorPricingKey rsPricingKey = MM_VendorPricingKey.load(getMidContext(), vendorPricingKeyID);
						if (rsPricingKey != null) {
							vendorPricingKey = rsPricingKey.getCode();
						}
					}

					String purchaseOrgPricingKey = "";
					if (purchaseOrgPricingKeyID > 0L) {
						MM_PurchaseOrgPricingKey rsPurchaseOrgPricingKeyc = MM_PurchaseOrgPricingKey.load(getMidContext(), purchaseOrgPricingKeyID);
						if (rsPurchaseOrgPricingKeyc != null) {
							purchaseOrgPricingKey = rsPurchaseOrgPricingKeyc.getCode();
						}
					}
					MessageFacade.throwException("MMCONDITIONFORMULA002", new Object[] { purchaseOrgPricingKey, vendorPricingKey });
				}
				return rsPricingProcedureToPurchaseOrg.getProcedureID();
			}
		}
		return 0L;
	}

	/**
	 * 标准定价流程ID
	 */
	@PublishToERPFamily
	public Long getStandPurchaseOrderPriceProcedureID(Long pPurchaseOrderKey, Long pVendorKey) throws Throwable {
		// Looks up the pricing keys directly, with no zero checks. The result is 0 when no mapping
		// row exists.
		EMM_PricingProToPurOrgVendor rsPricingProcedureToPurchaseOrg = EMM_PricingProToPurOrgVendor
				.loader(getMidContext()).PurchaseOrgPricingKeyID(pPurchaseOrderKey)
				.VendorPricingKeyID(pVendorKey).load();
		if (rsPricingProcedureToPurchaseOrg != null) {

			return rsPricingProcedureToPurchaseOrg.getProcedureID();
		}

		return 0L;
	}

	/**
	 * Writes the calculated tax for every row of a multi-row calculation into the rich document.
	 * The relation map turns the logical names IncomingInvoiceTaxMoney, TaxRate and BusinessOID
	 * into form field keys. The form metadata then turns the tax money field into the table that
	 * holds it.
	 */
	private void writeBackTaxToRichDocument() throws Throwable {
		HashMap<String, MetaSourceField> ibtfm = technologyData.getBusinessAndTechnologyStruRelation();
		String taxMoneyKey = ibtfm.get("IncomingInvoiceTaxMoney").getDefinition();

		// 获取当前表单
		RichDocument doc = getRichDocument();

		// 这是一个通过元数据创建的辅助类
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());

		String tableKey = idLookup.getTableKeyByFieldKey(taxMoneyKey);

		// 获取税金字段所在的数据表
		DataTable dt = doc.getDataTable(tableKey);

		int rowCount = dt.size();
		for (int i = 0; i < rowCount; i++) {
			// 获取该行的 BusinessOID
			Long businessOID = dt.getLong(i, idLookup
					.getColumnKeyByFieldKey(ibtfm.get("BusinessOID").getDefinition()));

			if (businessOID > 0L) {
				HashMapKeyIgnoreCase businessAndTechnologyStruValue = (HashMapKeyIgnoreCase) this.technologyData
						.getBusinessAndTechnologyStruMultiRowValue().get(businessOID);

				// Tax money is rounded to 2 decimals with rounding mode 4 (ROUND_HALF_UP), so
				// 12.345 becomes 12.35. Unlike writeTaxToDocument, tax money is written here
				// whatever the IsCalculateTax value is.
				BigDecimal taxMoney = TypeConvertor.toBigDecimal(businessAndTechnologyStruValue.get(taxMoneyKey))
						.setScale(2, 4);
				doc.setValue(taxMoneyKey, dt.getBookmark(i), taxMoney);

				// 写入税率到单据
				String taxRateKey = ibtfm.get("TaxRate").getDefinition();
				Object taxRate = businessAndTechnologyStruValue.get(taxRateKey);
				doc.setValue(taxRateKey, dt.getBookmark(i), taxRate);
			}
		}
	}

	/**
	 * Single-row form of the write-back. It reads the current value map instead of the multi-row
	 * map, and passes the business OID as the row argument of setValue. Tax money is written only
	 * when type is 1; the tax rate is always written.
	 */
	private void writeTaxToDocument(int type) throws Throwable {
		HashMap<String, MetaSourceField> ibtfm = technologyData.getBusinessAndTechnologyStruRelation();
		// 写入 税金到单据
		if (type == 1) {
			String taxMoneyKey = ibtfm.get("IncomingInvoiceTaxMoney").getDefinition();
			BigDecimal taxMoney = TypeConvertor
					.toBigDecimal(this.technologyData.getBusinessAndTechnologyStruValue().get(taxMoneyKey))
					.setScale(2, 4);
			getDocument().setValue(taxMoneyKey, this.technologyData.getBusinessOID(), taxMoney);
		}

		// 写入税率到单据
		String taxRateKey = ibtfm.get("TaxRate").getDefinition();
		Object taxRate = this.technologyData.getBusinessAndTechnologyStruValue().get(taxRateKey);
		getDocument().setValue(taxRateKey, this.technologyData.getBusinessOID(), taxRate);
	}

	/**
	 * Recalculates tax for all invoice rows in three passes over the same country tax procedure:
	 * the general tax map, the material-line map and the account-line map. Each pass rebuilds
	 * technologyData for its map. The per-tax-code table is rebuilt after all three passes.
	 */
	@PublishToERPFamily
	public void batchCalTax() throws Throwable {
		// IsCalculateTax is read as type. A value of 1 makes the helpers write tax money and
		// recompute amounts; other values only carry tax codes, rates and debit/credit signs.
		Long companyID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		int type = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")).intValue();

		// Without a company code, no country and no tax procedure can be found, so nothing is
		// calculated and the tax table is not rebuilt.
		if (companyID == 0L) {
			return;
		}

		BK_CompanyCode st = BK_CompanyCode.loader(getMidContext()).load(companyID);
		Long countryID = st.getCountryID();

		OrganizationFormula of = new OrganizationFormula(getMidContext());
		Long CountryTaxProcedureID = of.getCountryTaxProcedureID(countryID);

		this.technologyData = ConditionMultiLineUtil.intConditionTechnologyDataMultiRow(getMidContext(),
				CountryTaxProcedureID,
				"MM_IncomingInvoice_Tax_ConditionTechnologyCalStructure_Map");
		this.technologyData.setBusinessMetaFormKey("MM_IncomingInvoice");

		HashMap multiRowValues = this.technologyData.getBusinessAndTechnologyStruMultiRowValue();
		// The first pass runs when the map is null or not empty. calTaxForEachRow itself returns
		// at once on a null map, so only an empty map skips the pass here.
		if ((multiRowValues == null) || (multiRowValues.size() > 0)) {
			calTaxForEachRow(type);
		}

		this.technologyData = ConditionMultiLineUtil.intConditionTechnologyDataMultiRow(getMidContext(),
				CountryTaxProcedureID,"MM_IncomingInvoice_material_ConditionTechnologyCalStructure_Map");
		this.technologyData.setBusinessMetaFormKey("MM_IncomingInvoice");
		// The material and account passes run only when their maps have rows.
		if (this.technologyData.getBusinessAndTechnologyStruMultiRowValue().size() > 0) {
			calTaxForEachRow(type);
			writeBackTaxToRichDocument();
		}

		this.technologyData = ConditionMultiLineUtil.intConditionTechnologyDataMultiRow(getMidContext(),
				CountryTaxProcedureID, "MM_IncomingInvoice_Account_ConditionTechnologyCalStructure_Map");
		this.technologyData.setBusinessMetaFormKey("MM_IncomingInvoice");
		if (this.technologyData.getBusinessAndTechnologyStruMultiRowValue().size() > 0) {
			calTaxForEachRow(type);
			writeBackTaxToRichDocument();
		}

		buildTaxDetailTable(type);
	}

	/**
	 * Loads the tax money and tax rate for the current row from the tax condition records into
	 * technologyData's current value map. The helpers that write to the document read from that
	 * map.
	 */
	private void loadTaxConditionValues(ConditionTechnology conditionTechnology, int type) throws Throwable {
		List<EGS_ConditionRecord> conditionRecord = conditionTechnology.getTaxMoney().egs_conditionRecords();

		HashMap<String, MetaSourceField> ibtsr = this.technologyData.getBusinessAndTechnologyStruRelation();
		HashMapKeyIgnoreCase businessAndTechnologyStruValue = this.technologyData
				.getBusinessAndTechnologyStruValue();
		// When type is 1, resets tax money first so a value from a previous calculation does not
		// survive when no D record exists.
		if (type == 1) {
		businessAndTechnologyStruValue
				.put(ibtsr.get("IncomingInvoiceTaxMoney").getDefinition(), BigDecimal.ZERO);
		}

		// A ConditionType is loaded for each record until the first one whose category is "D"
		// (ignoring case). Its business-currency value becomes the tax money, only when type is 1,
		// and its condition value becomes the tax rate. With no D record, the tax rate is left
		// unchanged.
		for (EGS_ConditionRecord tmp : conditionRecord) {
			Long conditionTypeID = tmp.getConditionTypeID();
			ConditionType ct = ConditionType.loader(getMidContext()).load(conditionTypeID);
			if (ct.getConditionCategory().equalsIgnoreCase("D"))  // 只取条件类别为 D 的第一条记录
			{
				if (type == 1) {
				businessAndTechnologyStruValue.put(ibtsr.get("IncomingInvoiceTaxMoney")
						.getDefinition(), tmp.getConditionBusinessCryRedValue());
				}
				businessAndTechnologyStruValue.put(ibtsr.get("TaxRate").getDefinition(),
						tmp.getConditionValue());
				break;
			}
		}
	}

	/**
	 * Runs only the general tax-map pass and then rebuilds the tax table. Unlike batchCalTax,
	 * calTaxForEachRow is called without first checking the map for rows.
	 */
	@PublishToERPFamily
	public void invoiceDtlGridBatchCalTax() throws Throwable {
		Long companyID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		int type = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")).intValue();

		if (companyID == 0L) {
			return;
		}

		BK_CompanyCode st = BK_CompanyCode.loader(getMidContext()).load(companyID);
		Long countryID = st.getCountryID();

		OrganizationFormula of = new OrganizationFormula(getMidContext());
		Long CountryTaxProcedureID = of.getCountryTaxProcedureID(countryID);

		this.technologyData = ConditionMultiLineUtil.intConditionTechnologyDataMultiRow(getMidContext(),
				CountryTaxProcedureID,
				"MM_IncomingInvoice_Tax_ConditionTechnologyCalStructure_Map");
		this.technologyData.setBusinessMetaFormKey("MM_IncomingInvoice");

		calTaxForEachRow(type);

		buildTaxDetailTable(type);
	}

	/**
	 * Behaves the same as invoiceDtlGridBatchCalTax: a tax-map pass followed by the tax-table
	 * rebuild.
	 */
	@PublishToERPFamily
	public void invoiceDtlCalTax() throws Throwable {
		Long companyID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		int type = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")).intValue();

		if (companyID == 0L) {
			return;
		}

		BK_CompanyCode st = BK_CompanyCode.loader(getMidContext()).load(companyID);
		Long countryID = st.getCountryID();

		OrganizationFormula of = new OrganizationFormula(getMidContext());
		Long CountryTaxProcedureID = of.getCountryTaxProcedureID(countryID);

		this.technologyData = ConditionMultiLineUtil.intConditionTechnologyDataMultiRow(getMidContext(),
				CountryTaxProcedureID,
				"MM_IncomingInvoice_Tax_ConditionTechnologyCalStructure_Map");
		this.technologyData.setBusinessMetaFormKey("MM_IncomingInvoice");

		calTaxForEachRow(type);

		buildTaxDetailTable(type);
	}

	/**
	 * Recalculates tax for the current material-invoice row only. The row is found through the
	 * current OID and bookmark of EMM_MaterialInvoice.
	 */
	@PublishToERPFamily
	public void materialInvoiceCalTax() throws Throwable {
		Long companyID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
		int type = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")).intValue();

		String metaFormKey = "EMM_MaterialInvoice";
		Long businessKey = getMidContext().getRichDocument().getCurrentOID(metaFormKey);
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(metaFormKey);

		BigDecimal money = TypeConvertor.toBigDecimal(getDocument().getValue("MI_Money", bookmark));
		Long taxCodeID = TypeConvertor.toLong(getDocument().getValue("MI_TaxCodeID", bookmark));

		// With no company code or no tax code on the row, the method returns before the tax table
		// is rebuilt.
		if ((companyID <= 0L) || (taxCodeID <= 0L)) {
			return;
		}

		BK_CompanyCode st = BK_CompanyCode.loader(getMidContext()).load(companyID);
		Long countryID = st.getCountryID();

		OrganizationFormula of = new OrganizationFormula(getMidContext());
		Long countryTaxProcedureID = of.getCountryTaxProcedureID(countryID);

		this.technologyData = ConditionOneLineUtil.intConditionTechnologyData(getMidContext(), businessKey, countryTaxProcedureID,"MM_IncomingInvoice_material_ConditionTechnologyCalStructure_Map", true);
		this.technologyData.setBusinessMetaFormKey("MM_IncomingInvoice");

		// A zero amount sets the row's tax money to zero without evaluating conditions, so the
		// row's tax rate is left as it was. A non-zero amount goes through condition lookup and
		// write-back.
		if (money.compareTo(BigDecimal.ZERO) == 0) {
			String taxMoneyKey = this.technologyData.getBusinessAndTechnologyStruRelation()
					.get("IncomingInvoiceTaxMoney").getDefinition();
			getDocument().setValue(taxMoneyKey, bookmark, BigDecimal.ZERO);
		} else {
			ConditionTechnology ct = new ConditionTechnology(getMidContext(), this.technologyData);
			loadTaxConditionValues(ct, type);
			writeTaxToDocument(type);
		}
		// The tax table is rebuilt in both branches so that the per-tax-code totals reflect this
		// row's new values.
		buildTaxDetailTable(type);
	}

	/**
	 * Account-line counterpart of materialInvoiceCalTax. It reads TotalMoney and GA_TaxCodeID from
	 * the current EMM_GeneralAccountInvoice row and uses the account calculation-structure map.
	 */
	@PublishToERPFamily
	public void accountInvoiceCalTax() throws Throwable {
		Long companyID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));

		String metaFormKey = "EMM_GeneralAccountInvoice";
		Long businessKey = getMidContext().getRichDocument().getCurrentOID(metaFormKey);
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(metaFormKey);

		BigDecimal money = TypeConvertor.toBigDecimal(getDocument().getValue("TotalMoney", bookmark));
		Long taxCodeID = TypeConvertor.toLong(getDocument().getValue("GA_TaxCodeID", bookmark));

		if ((companyID <= 0L) || (taxCodeID <= 0L)) {
			return;
		}

		BK_CompanyCode st = BK_CompanyCode.loader(getMidContext()).load(companyID);
		Long countryID = st.getCountryID();

		OrganizationFormula of = new OrganizationFormula(getMidContext());
		Long countryTaxProcedureID = of.getCountryTaxProcedureID(countryID);

		int type = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")).intValue();
		this.technologyData = ConditionOneLineUtil.intConditionTechnologyData(getMidContext(), businessKey,
				countryTaxProcedureID,
				"MM_IncomingInvoice_Account_ConditionTechnologyCalStructure_Map", true);
		this.technologyData.setBusinessMetaFormKey("MM_IncomingInvoice");

		if (money.compareTo(BigDecimal.ZERO) == 0) {
			String taxMoneyKey = this.technologyData.getBusinessAndTechnologyStruRelation()
					.get("IncomingInvoiceTaxMoney").getDefinition();
			getDocument().setValue(taxMoneyKey, bookmark, BigDecimal.ZERO);
		} else {
			ConditionTechnology ct = new ConditionTechnology(getMidContext(), this.technologyData);
			loadTaxConditionValues(ct, type);
			writeTaxToDocument(type);
		}
		buildTaxDetailTable(type);
	}

	/**
	 * Rebuilds EMM_IncomingInvoiceTax, the tax summary table with one row per tax code. It folds
	 * in the invoice-detail, material-invoice and general-account-invoice rows. When type is 1 it
	 * then spreads the unplanned delivery cost and recomputes the header totals.
	 */
	private void buildTaxDetailTable(int type) throws Throwable {
		DataTable invoiceDtl = getDocument().getDataTable("EMM_IncomingInvoiceDtl");

		DataTable materialInvoice = getDocument().getDataTable("EMM_MaterialInvoice");

		DataTable generalAccountInvoice = getDocument().getDataTable("EMM_GeneralAccountInvoice");

		DataTable tcn = getDocument().getDataTable("EMM_IncomingInvoiceTax");

		int transactionHandle = TypeConvertor
				.toInteger(getDocument().getHeadFieldValue("TransactionHandle")).intValue();

		// When all three source tables are empty, every tax row is removed, including rows with
		// IsOrderTaxRate 0.
		if ((invoiceDtl.size() == 0) && (materialInvoice.size() == 0) && (generalAccountInvoice.size() == 0)) {
			tcn.deleteAll();
		} else {
			// When type is 1, rows with IsOrderTaxRate 0 are dropped. The loop runs backwards so
			// that a deletion does not shift rows that have not been visited yet.
			for (int i = tcn.size() - 1; i >= 0; i--) {
				if ((type == 1) && 
						(tcn.getInt(i, "IsOrderTaxRate").intValue() == 0)) {
					tcn.delete(i);
				}

			}

			int size = tcn.size();

			// The kept rows are zeroed so that the loops below can rebuild their amounts. When
			// type is not 1, BaseMoney keeps its earlier value and still enters the sign
			// calculation below.
			if (type == 1) {
				for (int i = 0; i < size; i++) // 计算之前总金额清零，便于向上累加
				{
					tcn.setObject(i, "TaxMoney", new BigDecimal(0));
					tcn.setObject(i, "BaseMoney", new BigDecimal(0));
					tcn.setObject(i, "TaxVoucherCurrency", new BigDecimal(0));
					tcn.setObject(i, "UnPlanDeliverySplitMoney", BigDecimal.ZERO);
				}
			}

			int idtlSize = invoiceDtl.size();

			// Invoice-detail rows are folded in even when their TaxCodeID is 0. The material and
			// account loops below skip rows with tax code 0.
			for (int i = 0; i < idtlSize; i++) {
				Long taxCodeID = invoiceDtl.getLong(i, "TaxCodeID");
				BigDecimal taxMoney = invoiceDtl.getNumeric(i, "TaxMoney");
				BigDecimal moneyBeforeTax = invoiceDtl.getNumeric(i, "NetMoney");
				int dcIdentify = invoiceDtl.getInt(i, "DebitCreditIdentify");

				// Only the first tax row with the same TaxCodeID is updated. If there is none, a
				// new row is appended in the else branch.
				int[] row = tcn.fastFilter("TaxCodeID", taxCodeID);
				if (row.length > 0) {
					int rowNumber = row[0];
					int dcType = tcn.getInt(rowNumber, "DebitCredit");
					// Combines the signed amounts: the detail's NetMoney (positive when
					// DebitCreditIdentify is 1, negative otherwise) plus the row's BaseMoney
					// (signed by its DebitCredit). Example: BaseMoney 100 with DebitCredit 1, plus
					// NetMoney 30 with identify -1, gives 70, so DebitCredit stays 1. At rate 13
					// this gives TaxMoney 9.10 and BaseMoney 70.
					BigDecimal tmp = moneyBeforeTax.multiply(dcIdentify == 1 ? new BigDecimal(1) : new BigDecimal(-1)).add(
							tcn.getNumeric(rowNumber, "BaseMoney").multiply(dcType == 1 ? new BigDecimal(1) : new BigDecimal(-1)));

					// A sum of zero or more marks the row as debit (1), and a negative sum as
					// credit (-1). For example, NetMoney 150 credit against a base of 100 debit
					// gives -50, so DebitCredit becomes -1 and BaseMoney becomes 50.
					tcn.setObject(rowNumber, "DebitCredit", Integer.valueOf(tmp.compareTo(new BigDecimal(0)) >= 0 ? 1 : -1));
					if (type == 1) {
						BigDecimal taxRate = tcn.getNumeric(rowNumber, "TaxRate");
	
						// Tax is the absolute base times the percentage rate, divided by 100 and
						// rounded to 2 decimals half-up. Both stored values are absolute, because
						// the sign lives only in DebitCredit.
						tcn.setObject(rowNumber, "TaxMoney",
								tmp.abs().multiply(taxRate).divide(new BigDecimal(100), 2, 4).abs());
	
						tcn.setObject(rowNumber, "BaseMoney", tmp.abs());
					}
				} else {
					// A new tax row takes the source row's tax money and amount as they are, when
					// type is 1, and is marked IsOrderTaxRate 1. The final cleanup can remove such
					// rows again.
					int rowNumber = tcn.append();
					if (type == 1) {
						tcn.setObject(rowNumber, "TaxMoney", taxMoney);
						tcn.setObject(rowNumber, "BaseMoney", moneyBeforeTax);
					}
					tcn.setObject(rowNumber, "TaxCodeID", taxCodeID);
					tcn.setObject(rowNumber, "DebitCredit", Integer.valueOf(dcIdentify));
					tcn.setObject(rowNumber, "TaxRate", invoiceDtl.getObject(i, "TaxRate"));
					tcn.setObject(rowNumber, "IsOrderTaxRate", Integer.valueOf(1));
				}
			}

			int invocieSize = materialInvoice.size();

			for (int i = 0; i < invocieSize; i++) {
				Long taxCodeID = materialInvoice.getLong(i, "TaxCodeID");
				if (taxCodeID.longValue() != 0L) {
					// Material rows take their sign from DebitCredit and their base amount from
					// Money. The fold-in rules are the same as for invoice-detail rows.
					int dcIdentify = materialInvoice.getInt(i, "DebitCredit");
					BigDecimal taxMoney = materialInvoice.getNumeric(i, "TaxMoney");
					BigDecimal moneyBeforeTax = materialInvoice.getNumeric(i, "Money");

					int[] row = tcn.fastFilter("TaxCodeID", taxCodeID);
					if (row.length > 0) {
						int rowNumber = row[0];
						int dcType = tcn.getInt(rowNumber, "DebitCredit");
						BigDecimal tmp = moneyBeforeTax.multiply(dcIdentify == 1 ? new BigDecimal(1) : new BigDecimal(-1)).add(
								tcn.getNumeric(rowNumber, "BaseMoney").multiply(dcType == 1 ? new BigDecimal(1) : new BigDecimal(-1)));

						tcn.setObject(rowNumber, "DebitCredit", Integer.valueOf(tmp.compareTo(new BigDecimal(0)) >= 0 ? 1 : -1));

						if (type == 1) {
							BigDecimal taxRate = tcn.getNumeric(rowNumber, "TaxRate");
		
							tcn.setObject(rowNumber, "TaxMoney",
									tmp.abs().multiply(taxRate).divide(new BigDecimal(100), 2, 4).abs());
		
							tcn.setObject(rowNumber, "BaseMoney", tmp.abs());
						}
	
					} else {
						int rowNumber = tcn.append();
						if (type == 1) {
							tcn.setObject(rowNumber, "TaxMoney", taxMoney);
							tcn.setObject(rowNumber, "BaseMoney", moneyBeforeTax);
						}
						tcn.setObject(rowNumber, "TaxCodeID", taxCodeID);
						tcn.setObject(rowNumber, "DebitCredit", Integer.valueOf(dcIdentify));
						tcn.setObject(rowNumber, "TaxRate", materialInvoice.getObject(i, "TaxRate"));
						tcn.setObject(rowNumber, "IsOrderTaxRate", Integer.valueOf(1));
					}
				}
			}

			int accountSize = generalAccountInvoice.size();

			for (int i = 0; i < accountSize; i++) {
				Long taxCodeID = generalAccountInvoice.getLong(i, "TaxCodeID");
				if (taxCodeID.longValue() != 0L) {
					// Account rows take their sign from AccountDebitCredit and their base amount
					// from TotalMoney.
					int dcIdentify = generalAccountInvoice.getInt(i, "AccountDebitCredit");

					BigDecimal taxMoney = generalAccountInvoice.getNumeric(i, "TaxMoney");
					BigDecimal moneyBeforeTax = generalAccountInvoice.getNumeric(i, "TotalMoney");

					int[] row = tcn.fastFilter("TaxCodeID", taxCodeID);

					if (row.length > 0) {
						int rowNumber = row[0];
						// Unlike the other two loops, a matching account row overwrites the tax
						// row's rate before the tax is computed. The account row's rate therefore
						// decides the TaxMoney for that tax code.
						tcn.setObject(rowNumber, "TaxRate", generalAccountInvoice.getObject(i, "TaxRate"));

						int dcType = tcn.getInt(rowNumber, "DebitCredit");
						BigDecimal tmp = moneyBeforeTax.multiply(dcIdentify == 1 ? new BigDecimal(1) : new BigDecimal(-1)).add(
								tcn.getNumeric(rowNumber, "BaseMoney").multiply(dcType == 1 ? new BigDecimal(1) : new BigDecimal(-1)));

						tcn.setObject(rowNumber, "DebitCredit", Integer.valueOf(tmp.compareTo(new BigDecimal(0)) >= 0 ? 1 : -1));

						if (type == 1) {
							BigDecimal taxRate = tcn.getNumeric(rowNumber, "TaxRate");
	
							tcn.setObject(rowNumber, "TaxMoney",
									tmp.abs().multiply(taxRate).divide(new BigDecimal(100), 2, 4).abs());
	
							tcn.setObject(rowNumber, "BaseMoney", tmp.abs());
						}
					} else {
						int rowNumber = tcn.append();
						if (type == 1) {
							tcn.setObject(rowNumber, "TaxMoney", taxMoney);
							tcn.setObject(rowNumber, "BaseMoney", moneyBeforeTax);
						}
						tcn.setObject(rowNumber, "TaxCodeID", taxCodeID);
						tcn.setObject(rowNumber, "DebitCredit", Integer.valueOf(dcIdentify));
						tcn.setObject(rowNumber, "TaxRate", generalAccountInvoice.getObject(i, "TaxRate"));
						tcn.setObject(rowNumber, "IsOrderTaxRate", Integer.valueOf(1));
					}
				}
			}
	
			// Removes appended rows (IsOrderTaxRate 1) whose tax code no longer appears in any
			// source table, for example after a line's tax code was changed. Rows with
			// IsOrderTaxRate 0 are kept here.
			for (int i = tcn.size() - 1; i >= 0; i--) {
				Long taxCodeID = tcn.getLong(i, "TaxCodeID");
	
				int[] rowDtl = invoiceDtl.fastFilter("TaxCodeID", taxCodeID);
	
				int[] rowMI = materialInvoice.fastFilter("TaxCodeID", taxCodeID);
	
				int[] rowGA = generalAccountInvoice.fastFilter("TaxCodeID", taxCodeID);
				if ((rowDtl.length == 0) && (rowMI.length == 0) && (rowGA.length == 0) && 
						(tcn.getInt(i, "IsOrderTaxRate").intValue() == 1)) {
					tcn.delete(i);
				}
			}
		}

		// Delivery cost is spread before the totals are computed, so the extra tax it adds is
		// included in TotalTaxMoney. Both steps run only when type is 1.
		if (type == 1) {
			distributeDeliveryCost();
			calcTotalTaxMoney(transactionHandle, tcn);
		}
		_context.removePara("MultiProcess");
		// Marks the tax table as changed, so its edits are treated as modified data.
		getDocument().addDirtyTableFlag("EMM_IncomingInvoiceTax");
	}



	/**
	 * Totals the tax rows into the header. The first parameter receives the header
	 * TransactionHandle value, not IsCalculateTax.
	 */
	private void calcTotalTaxMoney(int type, DataTable TaxDtl) throws Throwable {
		BigDecimal moneySumValueBigDecimal = BigDecimal.ZERO;
		int size = TaxDtl.size();
		for (int i = 0; i < size; i++) {
			int dcType = TaxDtl.getInt(i, "DebitCredit");
			BigDecimal taxMoney = TaxDtl.getNumeric(i, "TaxMoney");
			// Signed tax per row equals TaxMoney times DebitCredit. The stored TaxVoucherCurrency
			// is rewritten only when it is null or different.
			BigDecimal taxVoucherCurrency = taxMoney.multiply(new BigDecimal(dcType));
			BigDecimal curTaxVoucherCurrency = TaxDtl.getNumeric(i, "TaxVoucherCurrency");
			if ((curTaxVoucherCurrency == null) || (curTaxVoucherCurrency.compareTo(taxVoucherCurrency) != 0)) {
				TaxDtl.setObject(i, "TaxVoucherCurrency", taxVoucherCurrency);
			}
			moneySumValueBigDecimal = moneySumValueBigDecimal.add(taxVoucherCurrency);
		}

		// For transaction handles 2 and 4, the summed tax is negated. Example: rows of 9.10 debit
		// and 2.00 credit sum to 7.10, which becomes -7.10 for handle 2.
		if ((type == 2) || (type == 4)) {
			moneySumValueBigDecimal = moneySumValueBigDecimal.multiply(new BigDecimal(-1));
		}

		// TotalTaxMoney is set through setValueNoChanged before the macro runs, so the total
		// amount that the macro evaluates can use it.
		getDocument().setValueNoChanged("TotalTaxMoney", 0, moneySumValueBigDecimal);

		BigDecimal totalAmountBigDecimal = TypeConvertor.toBigDecimal(getDocument()
				.evaluate("Macro_calcTotalAmount()", "计算总金额"));
		getDocument().setHeadFieldValue("TotalMoney", totalAmountBigDecimal);
	}


	/**
	 * Spreads the header UnPlanDeliveryCostMoney over the tax rows in proportion to their
	 * BaseMoney. Each row's share is added to its base and the tax on that share to its tax money.
	 * The table is found through the field key IT_TaxCodeID.
	 */
	private void distributeDeliveryCost() throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(getRichDocument().getMetaForm());

		String targetKey = "IT_TaxCodeID";

		String incomingInvoiceTaxTable = idLookup.getTableKeyByFieldKey(targetKey);

		DataTable dtl = getDocument().getDataTable(incomingInvoiceTaxTable);
		BigDecimal sumBaseMoney = new BigDecimal(0);

		int size = dtl.size();

		for (int i = 0; i < size; i++) {
			sumBaseMoney = sumBaseMoney.add(dtl.getNumeric(i, "BaseMoney"));
		}

		BigDecimal totalDeliveryMoney = TypeConvertor.toBigDecimal(getDocument().getHeadFieldValue("UnPlanDeliveryCostMoney"));

		// With no delivery cost, or with a zero base total, nothing is spread, which also avoids
		// dividing by zero below.
		if ((totalDeliveryMoney.compareTo(new BigDecimal(0)) == 0) || (sumBaseMoney.compareTo(new BigDecimal(0)) == 0)) {
			return;
		}

		for (int i = 0; i < size; i++) {
			BigDecimal baseMoney = dtl.getNumeric(i, "BaseMoney");

			// Share = BaseMoney / total base (10 decimals, half-up) × delivery cost, rounded to 2
			// decimals. Example: bases 70 and 30 with a cost of 10 give shares of 7.00 and 3.00;
			// at rate 13 the tax rises by 0.91 and 0.39. Because of rounding the shares may not
			// add up to the cost: three equal bases with a cost of 10 give 3.33 each, 9.99 in
			// total.
			BigDecimal distributeMoney = baseMoney.divide(sumBaseMoney, 10, 4).multiply(totalDeliveryMoney)
					.setScale(2, 4);

			BigDecimal addTaxMoney = distributeMoney.multiply(dtl.getNumeric(i, "TaxRate")).divide(
					new BigDecimal(100), 2, 4);

			dtl.setObject(i, "TaxMoney", dtl.getNumeric(i, "TaxMoney").add(addTaxMoney));

			dtl.setObject(i, "BaseMoney", baseMoney.add(distributeMoney));

			// The share is stored separately from BaseMoney. buildTaxDetailTable resets this
			// column to zero when type is 1, before the cost is spread again.
			dtl.setObject(i, "UnPlanDeliverySplitMoney", distributeMoney);
		}

	}

	/**
	 * Rebuilds the tax table from the values already on the rows, without evaluating any
	 * conditions.
	 */
	@PublishToERPFamily
	public void genmmInvoiceTaxDtl() throws Throwable {
		int type = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")).intValue();
		buildTaxDetailTable(type);
	}

	/**
	 * Same rebuild as genmmInvoiceTaxDtl. With type 1 it also spreads the current unplanned
	 * delivery cost again.
	 */
	@PublishToERPFamily
	public void unnlDeliveryCostCalTaxMoney() throws Throwable {
		int type =TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsCalculateTax")).intValue();
		buildTaxDetailTable(type);
	}
	
	
	/**
	 * Checks the valuation area stored for the material at the row's plant, with the plant ID used
	 * as the valuation area and global valuation type 0. The result is true when no such record
	 * exists or its global category ID is not positive. It is false when a category is set, and
	 * also when the invoice has no material rows.
	 */
	@PublishToERPFamily
	public boolean checkMaterialValuationCategoriesID(Long materialInvoiceOID) throws Throwable {
		MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseDocument(getDocument());
		EMM_MaterialInvoice materialInvoice;
		
		if (incomingInvoice.emm_materialInvoices() == null || incomingInvoice.emm_materialInvoices().size() == 0) {
			return false;
		}
		
		materialInvoice = incomingInvoice.emm_materialInvoice(materialInvoiceOID);
		
		Long plantID = materialInvoice.getPlantID();
		Long MaterialID = materialInvoice.getMaterialID();
		
		EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(_context)
		.SOID(MaterialID).ValuationAreaID(plantID)
		.GlobalValuationTypeID(Long.valueOf(0L))
		.load();
		
		if (materialValuationArea == null) {
			return true;
		}
		
		if (materialValuationArea.getGlobalCategoryID() > 0L) {
			return false;
		}
		return true;
	}   	

	/**
	 * Runs the tax conditions once for every business row and then writes all results back to the
	 * document. One ConditionTechnology is reused for all rows.
	 */
	private void calTaxForEachRow(int type) throws Throwable {
		ConditionTechnology conditionTechnology = new ConditionTechnology(getMidContext(), this.technologyData);

		HashMap<Long, Object> businessAndTechnologyStruMultiRowValue = this.technologyData.getBusinessAndTechnologyStruMultiRowValue();
		if (businessAndTechnologyStruMultiRowValue == null) {
			return ;
		}
		// For each row, the business OID and its value map are made current, so that
		// loadTaxConditionValues writes into that row's map. The current map is cleared again
		// afterwards.
		for (Long businessOID : businessAndTechnologyStruMultiRowValue.keySet()) {
			this.technologyData.setBusinessOID(businessOID);
			HashMapKeyIgnoreCase businessAndTechnologyStruValue = (HashMapKeyIgnoreCase) businessAndTechnologyStruMultiRowValue
					.get(businessOID);

			this.technologyData.setBusinessAndTechnologyStruValue(businessAndTechnologyStruValue);

			// Condition records are reset before each row, so the D-category search only sees
			// records for the current row.
			conditionTechnology.reSetCondtionRecordMid();
			loadTaxConditionValues(conditionTechnology, type);
			this.technologyData.setBusinessAndTechnologyStruValue(null);
		}
		// The business OID goes back to 0 after the loop. The write-back that follows locates rows
		// through their own BusinessOID column instead.
		this.technologyData.setBusinessOID(new Long(0L));

		writeBackTaxToRichDocument();
	}

	/**
	 * Builds a material invoice's condition records by copying them from the purchase order it
	 * refers to. No recalculation is done.
	 */
	@PublishToERPFamily
	public void mmInvoiceGenConditionRecord(Long pConditionProcedureID, Long pMMInvoice) throws Throwable {
		if (pConditionProcedureID <= 0L) {
			return; // 未给出时，不取默认。放弃程序
		}
		this.technologyData = ConditionOneLineUtil.intConditionTechnologyData(getMidContext(), pMMInvoice,
				pConditionProcedureID, true);
		ConditionTechnology conditionTechnology = new ConditionTechnology(getMidContext(), this.technologyData);
		ConditionRecordMid conditionRecordManager = new ConditionRecordMid(getMidContext(), this.technologyData);
		ConditionProcessDetailManager conditionProcessDetailManager = new ConditionProcessDetailManager(
				getMidContext(), this.technologyData);

		// The invoice's existing condition records and process details are deleted before the
		// copy.
		conditionRecordManager.deleteConditionRecord();
		conditionProcessDetailManager.deleteConditionProcessDetail();

		EGS_ConditionTechCalStructure conditionTechCalStructure = this.technologyData
				.genConditionTechnologyCalStructure_noData(technologyData.getBusinessOID());

		// The purchase order header and detail IDs come from the calculation structure built for
		// this invoice's business OID, and select which records are copied.
		Long PurchaseOrderSOID = conditionTechCalStructure.getPurchaseOrderSOID();
		Long PurchaseOrderDtlOID = conditionTechCalStructure.getPurchaseOrderDtlOID();

		conditionTechnology.copyConditionRecordList(this.technologyData.getBusinessOID(), PurchaseOrderSOID,
				PurchaseOrderDtlOID, false);
		this.technologyData.afterCalConditionRecord();

		// 排序
		this.technologyData.getConditionRecord().setSort(new SortCriteria[] { new SortCriteria("Step", true),
				new SortCriteria("Counter", true) });
		this.technologyData.getConditionRecord().sort();
	}
}
