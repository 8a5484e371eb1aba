/*
 * Builds fixed sample payloads for material, vendor, customer and purchase info record master data
 * and sends each one through MasterDataInterfaceSet. Each public method fills a JSONObject with
 * header fields and JSONArray child rows keyed by table names. It then creates a fresh
 * MasterDataInterfaceSet from the inherited mid context, calls one create, modify, disable, enable
 * or extend method, and returns whatever DataInterfaceSetUtil.dealResult makes of the
 * OutInterfaceTmp result. The class has no fields, so the methods share no state and each call
 * stands alone. Several modify, disable and enable payloads reuse codes from the create methods,
 * such as Mat0001, ZC005 and P001.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 供应商 /客户 /物料 /信息记录
 */
public class MasterDataInterfaceSetTest extends EntityContextAction {

	/**
	 * Only passes the context up to EntityContextAction; getMidContext(), which every method below
	 * calls, is inherited and not defined here.
	 */
	public MasterDataInterfaceSetTest(RichDocumentContext richDocumentContext) {
		super(richDocumentContext);
	}

	// 新增物料
	public String newMaterial() throws Throwable {
		// Header fields go straight on materialJson, while each child table is attached below as a
		// JSONArray under its table name.
		JSONObject materialJson = new JSONObject();
		materialJson.put("IndustrySectorID", "M");
		materialJson.put("MaterialTypeID", "ROH");
		materialJson.put("Code", "Mat0001");
		materialJson.put("Name", "物料0001");
		materialJson.put("BaseUnitID", "GE");
		materialJson.put("MaterialGroupID", "3000");

		// One unit row: alternative unit X with Numerator 10, given as an int rather than a
		// string.
		JSONArray unitInfoArray = new JSONArray();
		JSONObject unitInfoJson = new JSONObject();
		unitInfoJson.put("UnitID", "X");
		unitInfoJson.put("Numerator", 10);
		unitInfoArray.put(unitInfoJson);
		materialJson.put("EGS_Material_Unit", unitInfoArray);

		// Two plant rows, plants 1001 and 1002, both with purchasing group W1.
		JSONArray purchaseInfoArray = new JSONArray();
		JSONObject purchaseInfoJson = new JSONObject();
		purchaseInfoJson.put("PurchasingGroupID", "W1");
		purchaseInfoJson.put("Purchase_PlantID", "1001");
		purchaseInfoArray.put(purchaseInfoJson);

		// A second variable is used so that purchaseInfoJson still points at the 1001 row, which
		// the later puts extend.
		JSONObject secondPurchaseInfoJson = new JSONObject();
		secondPurchaseInfoJson.put("PurchasingGroupID", "W1");
		secondPurchaseInfoJson.put("Purchase_PlantID", "1002");
		purchaseInfoArray.put(secondPurchaseInfoJson);
		materialJson.put("EGS_Material_Plant", purchaseInfoArray);

		JSONArray saleInfoArray = new JSONArray();
		JSONObject saleInfoJson = new JSONObject();
		saleInfoJson.put("SaleOrganizationID", "101");
		saleInfoJson.put("DistributionChannelID", "02");
		saleInfoJson.put("MaterialAccountAssGroupID", "01");
		saleInfoJson.put("ItemCategoryGroupsID", "NORM");
		saleInfoArray.put(saleInfoJson);
		materialJson.put("EGS_Material_SD", saleInfoArray);

		// Reusing taxClassificationJson works because the object is already in the array before
		// the variable is reassigned, so the array ends with two rows that differ only in
		// TaxClassificationID (_5 and _7).
		JSONArray taxClassificationArray = new JSONArray();
		JSONObject taxClassificationJson = new JSONObject();
		taxClassificationJson.put("DepartureCountryID", "CN");
		taxClassificationJson.put("TaxClassificationID", "M_A_V_MWST_5");
		taxClassificationJson.put("ConditionTypeID", "A_V_MWST");
		taxClassificationJson.put("TaxSaleOrganizationID", "101");
		taxClassificationJson.put("TaxDistributionChannelID", "02");
		taxClassificationArray.put(taxClassificationJson);

		taxClassificationJson = new JSONObject();
		taxClassificationJson.put("DepartureCountryID", "CN");
		taxClassificationJson.put("TaxClassificationID", "M_A_V_MWST_7");
		taxClassificationJson.put("ConditionTypeID", "A_V_MWST");
		taxClassificationJson.put("TaxSaleOrganizationID", "101");
		taxClassificationJson.put("TaxDistributionChannelID", "02");
		taxClassificationArray.put(taxClassificationJson);

		materialJson.put("EGS_Material_PriceTaxRuleDtl", taxClassificationArray);

		JSONArray classTypeArray = new JSONArray();
		JSONObject classTypeJson = new JSONObject();
		classTypeJson.put("MM_CategoryTypeID", "022");
		classTypeArray.put(classTypeJson);
		materialJson.put("EMM_Mtl_ClassType", classTypeArray);

		JSONArray classArray = new JSONArray();
		JSONObject classJson = new JSONObject();
		classJson.put("MM_ClassificationID", "022_001");
		// LineNumber 1 on this classification row is the value both characteristic rows repeat as
		// ParentLineNumber.
		classJson.put("LineNumber", 1);
		classArray.put(classJson);
		materialJson.put("EMM_Mtl_ClassificationIn", classArray);

		JSONArray characteristicArray = new JSONArray();
		JSONObject characteristicJson = new JSONObject();
		// ParentLineNumber 1 equals the LineNumber set on the single classification row above.
		characteristicJson.put("ParentLineNumber", 1);
		characteristicJson.put("CharacteristicID", "COLOR");
		characteristicJson.put("CharacteristicValue", "红");
		characteristicArray.put(characteristicJson);

		// A second row with the same CharacteristicID COLOR but a different value, so the array
		// holds two values for one characteristic.
		characteristicJson = new JSONObject();
		characteristicJson.put("ParentLineNumber", 1);
		characteristicJson.put("CharacteristicID", "COLOR");
		characteristicJson.put("CharacteristicValue", "黄");
		characteristicArray.put(characteristicJson);
		materialJson.put("EMM_Mtl_Characteristic", characteristicArray);
		// These puts run after purchaseInfoJson was added to the array and the array to
		// materialJson. Because org.json stores the object reference, the fields still reach the
		// plant 1001 row, and the plant 1002 row gets none of them.
		purchaseInfoJson.put("SDPlantID", "1001");
		purchaseInfoJson.put("CheckingGroupID", "KP");
		purchaseInfoJson.put("LoadingGroupID", "1");

		purchaseInfoJson.put("MRP_PlantID", "1001");
		purchaseInfoJson.put("PPMRPTypeID", "ND");
		purchaseInfoJson.put("MRPControllerID", "1001_1");
		purchaseInfoJson.put("BatchTypeID", "EX");
		// PPLeadTime is an int, unlike most values here, which are strings.
		purchaseInfoJson.put("PPLeadTime", 2);
		purchaseInfoJson.put("SchedulingMarginKeyID", "1001_1001");
		purchaseInfoJson.put("MM_Inventory_PlantID", "1001");

		JSONArray valuationAreaArray = new JSONArray();
		JSONObject valuationAreaJson = new JSONObject();
		valuationAreaJson.put("FIPlantID", "1001");
		valuationAreaJson.put("ValuationClassID", "7920");
		// StandardPrice is passed as the string "10", not a number.
		valuationAreaJson.put("StandardPrice", "10");
		valuationAreaArray.put(valuationAreaJson);
		materialJson.put("EGS_MaterialValuationArea", valuationAreaArray);

		// A new MasterDataInterfaceSet is built on every call; nothing is cached between methods.
		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.newMaterial(materialJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 修改物料
	public String updateMaterial() throws Throwable {
		// The target is named by ERPPrimaryOID holding the code Mat0001, which newMaterial set as
		// Code, instead of by a Code field.
		JSONObject materialJson = new JSONObject();
		materialJson.put("ERPPrimaryOID", "Mat0001");
		materialJson.put("Name", "接口修改物料");

		JSONArray unitInfoArray = new JSONArray();
		JSONObject unitInfoJson = new JSONObject();
		// This row is flagged update and points at an existing unit row through ERPPrimaryOID 1,
		// changing only Numerator, from 10 in newMaterial to 8.
		unitInfoJson.put("InvokeFlag", "update");
		unitInfoJson.put("ERPPrimaryOID", 1);
		unitInfoJson.put("Numerator", 8);
		unitInfoArray.put(unitInfoJson);

		unitInfoJson = new JSONObject();
		// This row is flagged create and carries a UnitID (PC) in place of an ERPPrimaryOID.
		unitInfoJson.put("InvokeFlag", "create");
		unitInfoJson.put("Numerator", 5);
		unitInfoJson.put("UnitID", "PC");
		unitInfoArray.put(unitInfoJson);

		materialJson.put("EGS_Material_Unit", unitInfoArray);
		
		JSONArray purchaseInfoArray = new JSONArray();
		// This plant row has no InvokeFlag; it gives plant 1001 and group W2, where newMaterial
		// gave W1.
		JSONObject purchaseInfoJson = new JSONObject();
		purchaseInfoJson.put("Purchase_PlantID", "1001");
		purchaseInfoJson.put("PurchasingGroupID", "W2");
		purchaseInfoArray.put(purchaseInfoJson);
		materialJson.put("EGS_Material_Plant", purchaseInfoArray);
		
		JSONArray valuationAreaArray = new JSONArray();
		JSONObject valuationAreaJson = new JSONObject();
		// The valuation row sends only COPlantID 1001, while newMaterial filled FIPlantID and
		// pricing fields.
		valuationAreaJson.put("COPlantID", "1001");
		valuationAreaArray.put(valuationAreaJson);
		materialJson.put("EGS_MaterialValuationArea", valuationAreaArray);

		JSONArray saleInfoArray = new JSONArray();
		JSONObject saleInfoJson = new JSONObject();
		saleInfoJson.put("MaterialAccountAssGroupID", "01");
		saleInfoJson.put("ItemCategoryGroupsID", "NORM");
		saleInfoJson.put("SaleOrganizationID", "101");
		// Channel 03 differs from the 02 row that newMaterial created, with the same sales
		// organization 101.
		saleInfoJson.put("DistributionChannelID", "03");
		saleInfoArray.put(saleInfoJson);
		materialJson.put("EGS_Material_SD", saleInfoArray);

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.modifyMaterial(materialJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 禁用物料
	public String disableMaterial() throws Throwable {
		JSONObject materialJson = new JSONObject();
		// The disable payload holds only the material code and the plant passed as
		// HeadPlantID_NODB4Other.
		materialJson.put("ERPPrimaryOID", "Mat0001");
		materialJson.put("HeadPlantID_NODB4Other", "1001");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.disabledMaterial(materialJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 启用物料
	public String enableMaterial() throws Throwable {
		// Same two fields as disableMaterial; only the interface method called differs.
		JSONObject materialJson = new JSONObject();
		materialJson.put("ERPPrimaryOID", "Mat0001");
		materialJson.put("HeadPlantID_NODB4Other", "1001");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.enabledMaterial(materialJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 供应商
	 */
	// 新增供应商
	public String newVendor() throws Throwable {
		// A vendor is created under account group W001 with code VENDOR002.
		JSONObject vendorJson = new JSONObject();
		vendorJson.put("VendorAccountGroupID", "W001");
		vendorJson.put("Code", "VENDOR002");
		vendorJson.put("Name", "接口供应商002");

		JSONArray purchaseArray = new JSONArray();
		// The empty array is attached before its rows are filled; rows put in later still show up
		// because the array is held by reference.
		vendorJson.put("EMM_Vendor_PurchasingOrgDtl", purchaseArray);
		JSONObject purchaseJson = new JSONObject();
		purchaseArray.put(purchaseJson);
		purchaseJson.put("Vendor_PurchasingOrganizationID", "101");
		purchaseJson.put("OrderCurrencyID", "CNY");

		// A second purchasing organization row, 102, which also sets MinimumOrderValue 1; the 101
		// row above has none.
		purchaseJson = new JSONObject();
		purchaseArray.put(purchaseJson);
		purchaseJson.put("Vendor_PurchasingOrganizationID", "102");
		purchaseJson.put("OrderCurrencyID", "CNY");
		purchaseJson.put("MinimumOrderValue", 1);

		JSONArray accountArray = new JSONArray();
		vendorJson.put("EFI_Vendor_CpyCodeDtl", accountArray);
		JSONObject accountJson = new JSONObject();
		// Company codes such as 0001 stay strings so the leading zeros are kept.
		accountJson.put("CompanyCodeID", "0001");
		accountJson.put("ReconAccountID", "CACN_220201");
		accountArray.put(accountJson);

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.newVendor(vendorJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 修改供应商
	public String updateVendor() throws Throwable {
		JSONObject vendorJson = new JSONObject();
		// The vendor is identified here by a numeric OID, while other methods pass codes as
		// strings.
		vendorJson.put("ERPPrimaryOID", 119107);// 供应商OID
		vendorJson.put("Name", "接口修改供应商");
		JSONArray purchaseArray = new JSONArray();
		vendorJson.put("EMM_Vendor_PurchasingOrgDtl", purchaseArray);
		JSONObject purchaseJson = new JSONObject();
		purchaseArray.put(purchaseJson);
		purchaseJson.put("Vendor_PurchasingOrganizationID", "101");
		// This row gives organization 101 and only the new MinimumOrderValue 2.
		purchaseJson.put("MinimumOrderValue", 2);

		JSONArray accountArray = new JSONArray();
		vendorJson.put("EFI_Vendor_CpyCodeDtl", accountArray);
		JSONObject accountJson = new JSONObject();
		// Company code 0002 did not appear in newVendor's payload, which used 0001.
		accountJson.put("CompanyCodeID", "0002");
		accountJson.put("ReconAccountID", "CACN_220201");
		accountArray.put(accountJson);

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.modifyVendor(vendorJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 禁用供应商
	public String disableVendor() throws Throwable {
		JSONObject vendorJson = new JSONObject();
		// The vendor code and HeadPurchasingOrganizationID_NODB4Other 101 are the whole payload.
		vendorJson.put("ERPPrimaryOID", "VENDOR001");
		vendorJson.put("HeadPurchasingOrganizationID_NODB4Other", "101");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.disabledVendor(vendorJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 启用供应商
	public String enableVendor() throws Throwable {
		JSONObject vendorJson = new JSONObject();
		// Same payload as disableVendor; only the enabledVendor call differs.
		vendorJson.put("ERPPrimaryOID", "VENDOR001");
		vendorJson.put("HeadPurchasingOrganizationID_NODB4Other", "101");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.enabledVendor(vendorJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 客户接口
	 */
	// 新增客户
	public String newCustomer() throws Throwable {
		// A customer is created under account group WW01 with code ZC005, which the update,
		// disable and enable methods reuse.
		JSONObject customerJson = new JSONObject();
		customerJson.put("CustomerAccountGroupID", "WW01");
		customerJson.put("Code", "ZC005");
		customerJson.put("Name", "接口测试用户");

		JSONArray saleArray = new JSONArray();
		customerJson.put("ESD_Customer_SaleOrgDtl", saleArray);
		JSONObject saleJson = new JSONObject();
		saleArray.put(saleJson);
		// SaleAreaID packs three values into one string, "101/02/1". Its parts equal the tax row's
		// TaxSaleOrganizationID 101, TaxDistributionChannelID 02 and TaxDivisionID 1.
		saleJson.put("SaleAreaID", "101/02/1");
		saleJson.put("CustomerPricingKeyID", "1");
		saleJson.put("ShippingConditionID", "1");

		JSONArray taxArray = new JSONArray();
		customerJson.put("ESD_Customer_pricingTaxRuleDtl", taxArray);
		JSONObject taxJson = new JSONObject();
		taxArray.put(taxJson);
		taxJson.put("TaxSaleOrganizationID", "101");
		taxJson.put("TaxDistributionChannelID", "02");
		taxJson.put("TaxDivisionID", "1");
		taxJson.put("TaxClassificationID", "C_A_V_MWST_5");

		JSONArray accountArray = new JSONArray();
		customerJson.put("EFI_Customer_CpyCodeDtl", accountArray);
		JSONObject accountJson = new JSONObject();
		accountArray.put(accountJson);
		accountJson.put("CompanyCodeID", "0001");
		accountJson.put("ReconAccountID", "CACN_112201");

		// The second company code row, 0002, uses the same reconciliation account as 0001.
		accountJson = new JSONObject();
		accountArray.put(accountJson);
		accountJson.put("CompanyCodeID", "0002");
		accountJson.put("ReconAccountID", "CACN_112201");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.newCustomer(customerJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 修改客户
	public String updateCustomer() throws Throwable {
		JSONObject customerJson = new JSONObject();
		// The customer is found by the code ZC005 that newCustomer used.
		customerJson.put("ERPPrimaryOID", "ZC005");

		customerJson.put("Name", "接口修改客户");

		JSONArray saleArray = new JSONArray();
		customerJson.put("ESD_Customer_SaleOrgDtl", saleArray);

		JSONObject saleJson = new JSONObject();
		saleArray.put(saleJson);
		// The first sale row repeats the created area 101/02/1 and changes ShippingConditionID
		// from 1 to 2.
		saleJson.put("SaleAreaID", "101/02/1");
		saleJson.put("ShippingConditionID", "2");
		saleJson.put("SD_SaleOfficeID", "01");

		JSONArray taxArray = new JSONArray();
		customerJson.put("ESD_Customer_pricingTaxRuleDtl", taxArray);
		JSONObject taxJson = new JSONObject();
		taxArray.put(taxJson);
		taxJson.put("TaxSaleOrganizationID", "101");
		taxJson.put("TaxDistributionChannelID", "02");
		taxJson.put("TaxDivisionID", "1");
		// TaxClassificationID _6 replaces the _5 set for the same organization, channel and
		// division in newCustomer.
		taxJson.put("TaxClassificationID", "C_A_V_MWST_6");

		JSONObject secondSaleJson = new JSONObject();
		saleArray.put(secondSaleJson);
		// A second sale area, 101/03/1, does not exist in newCustomer's payload.
		secondSaleJson.put("SaleAreaID", "101/03/1");
		secondSaleJson.put("ShippingConditionID", "2");
		saleJson.put("CustomerPricingKeyID", "1");

		taxJson = new JSONObject();
		taxArray.put(taxJson);
		taxJson.put("TaxSaleOrganizationID", "101");
		// This tax row uses channel 03, matching the second sale area 101/03/1.
		taxJson.put("TaxDistributionChannelID", "03");
		taxJson.put("TaxDivisionID", "1");
		taxJson.put("TaxClassificationID", "C_A_V_MWST_5");

		JSONArray accountArray = new JSONArray();
		customerJson.put("EFI_Customer_CpyCodeDtl", accountArray);

		JSONObject accountJson = new JSONObject();
		accountArray.put(accountJson);
		accountJson.put("CompanyCodeID", "0001");
		accountJson.put("ReconAccountID", "CACN_112202");
		// AssignmentRuleID is set only on the 0001 company code row.
		accountJson.put("AssignmentRuleID", "001");

		accountJson = new JSONObject();
		accountArray.put(accountJson);
		// Company code 0003 was not in newCustomer, which used 0001 and 0002.
		accountJson.put("CompanyCodeID", "0003");
		accountJson.put("ReconAccountID", "CACN_112202");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.modifyCustomer(customerJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 禁用客户
	public String disableCustomer() throws Throwable {
		JSONObject customerJson = new JSONObject();
		customerJson.put("ERPPrimaryOID", "ZC005");
		// Disabling sends the customer code and HeadCompanyCodeID_NODB4Other 0001 only.
		customerJson.put("HeadCompanyCodeID_NODB4Other", "0001");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.disabledCustomer(customerJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 启用客户
	public String enableCustomer() throws Throwable {
		JSONObject customerJson = new JSONObject();
		// Same payload as disableCustomer; only enabledCustomer is called instead.
		customerJson.put("ERPPrimaryOID", "ZC005");
		customerJson.put("HeadCompanyCodeID_NODB4Other", "0001");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.enabledCustomer(customerJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * 信息记录接口
	 */
	// 新增信息记录
	public String newPurchaseInfoRecord() throws Throwable {
		JSONObject infoRecordJson = new JSONObject();
		// The header ties the record to vendor V0001 and material P0001 by code.
		infoRecordJson.put("Code", "P001");
		infoRecordJson.put("Name", "接口测试信息记录");
		infoRecordJson.put("VendorID", "V0001");
		infoRecordJson.put("MaterialID", "P0001");

		JSONArray orgDetailArray = new JSONArray();
		infoRecordJson.put("EMM_PurchaseInfoRecordDtl", orgDetailArray);
		JSONObject orgDetailJson = new JSONObject();
		orgDetailArray.put(orgDetailJson);
		orgDetailJson.put("PurchasingOrganizationID", "101");
		orgDetailJson.put("PlantID", "1001");
		// InfoType "3" is repeated as ValidInfoType and ItemInfoType in the child rows below,
		// together with organization 101 and plant 1001.
		orgDetailJson.put("InfoType", "3");
		orgDetailJson.put("PlannedDeliveryTime", "1");
		orgDetailJson.put("PurchasingGroupID", "W1");

		JSONArray orgValidArray = new JSONArray();
		infoRecordJson.put("EMM_PurchaseInfoRecordValid", orgValidArray);
		JSONObject orgValidJson = new JSONObject();
		orgValidArray.put(orgValidJson);
		orgValidJson.put("ValidPurchasingOrgID", "101");
		orgValidJson.put("ValidPlantID", "1001");
		orgValidJson.put("ValidInfoType", "3");
		// Validity dates are yyyyMMdd strings, here from 20200101 to 20991231.
		orgValidJson.put("ValidDateFrom", "20200101");
		orgValidJson.put("ValidDateEnd", "20991231");
		// LineNumber 1 is the value both condition rows carry as ParentLineNumber.
		orgValidJson.put("LineNumber", 1);

		JSONArray condDetailArray = new JSONArray();
		infoRecordJson.put("EMM_PurchaseInfoRecordCondDtl", condDetailArray);
		JSONObject condDetailJson = new JSONObject();
		condDetailArray.put(condDetailJson);
		condDetailJson.put("ParentLineNumber", 1);
		condDetailJson.put("ItemPurchasingOrgID", "101");
		condDetailJson.put("ItemPlantID", "1001");
		condDetailJson.put("ItemInfoType", "3");
		// First condition row: type A_M_PB00 with NetPrice "10".
		condDetailJson.put("ConditionTypeID", "A_M_PB00");
		condDetailJson.put("NetPrice", "10");

		condDetailJson = new JSONObject();
		condDetailArray.put(condDetailJson);
		condDetailJson.put("ParentLineNumber", 1);
		condDetailJson.put("ItemPurchasingOrgID", "101");
		condDetailJson.put("ItemPlantID", "1001");
		condDetailJson.put("ItemInfoType", "3");
		// Second condition row under the same parent line: type A_M_RA01 with NetPrice "2".
		condDetailJson.put("ConditionTypeID", "A_M_RA01");
		condDetailJson.put("NetPrice", "2");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.newPurchaseInfoRecord(infoRecordJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 修改信息记录
	public String updatePurchaseInfoRecord() throws Throwable {
		JSONObject infoRecordJson = new JSONObject();
		// The record is found by the code P001 from newPurchaseInfoRecord; OrderUnitIDActive is
		// passed as the int 1.
		infoRecordJson.put("ERPPrimaryOID", "P001");
		infoRecordJson.put("Name", "接口修改信息记录");
		infoRecordJson.put("OrderUnitIDActive", 1);

		JSONArray orgDetailArray = new JSONArray();
		infoRecordJson.put("EMM_PurchaseInfoRecordDtl", orgDetailArray);
		JSONObject orgDetailJson = new JSONObject();
		orgDetailArray.put(orgDetailJson);
		// These rows name organization 102 and carry no plant ID, while the create payload used
		// 101 with plant 1001.
		orgDetailJson.put("PurchasingOrganizationID", "102");
		orgDetailJson.put("InfoType", "3");
		orgDetailJson.put("PlannedDeliveryTime", "2");
		orgDetailJson.put("PurchasingGroupID", "W2");

		JSONArray orgValidArray = new JSONArray();
		infoRecordJson.put("EMM_PurchaseInfoRecordValid", orgValidArray);
		JSONObject orgValidJson = new JSONObject();
		orgValidArray.put(orgValidJson);
		orgValidJson.put("ValidPurchasingOrgID", "102");
		orgValidJson.put("ValidInfoType", "3");
		orgValidJson.put("ValidDateFrom", "20200101");
		// The end date 20991230 differs by one day from the 20991231 that the create payload used.
		orgValidJson.put("ValidDateEnd", "20991230");
		orgValidJson.put("LineNumber", 1);

		JSONArray condDetailArray = new JSONArray();
		infoRecordJson.put("EMM_PurchaseInfoRecordCondDtl", condDetailArray);
		JSONObject condDetailJson = new JSONObject();
		condDetailArray.put(condDetailJson);
		// ParentLineNumber 1 matches the LineNumber 1 of the validity row above.
		condDetailJson.put("ParentLineNumber", 1);
		condDetailJson.put("ItemPurchasingOrgID", "102");
		condDetailJson.put("ItemInfoType", "3");
		condDetailJson.put("ConditionTypeID", "A_M_PB00");
		condDetailJson.put("NetPrice", "10");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.modifyPurchaseInfoRecord(infoRecordJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 禁用信息记录
	public String disablePurchaseInfoRecord() throws Throwable {
		JSONObject infoRecordJson = new JSONObject();
		// The payload is the record code plus HeadPurchasingOrganizationID_NODB4Other 102.
		infoRecordJson.put("ERPPrimaryOID", "P001");
		infoRecordJson.put("HeadPurchasingOrganizationID_NODB4Other", "102");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.disabledPurchaseInfoRecord(infoRecordJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 启用信息记录
	public String enablePurchaseInfoRecord() throws Throwable {
		JSONObject infoRecordJson = new JSONObject();
		// Same payload as disablePurchaseInfoRecord; only the enable call differs.
		infoRecordJson.put("ERPPrimaryOID", "P001");
		infoRecordJson.put("HeadPurchasingOrganizationID_NODB4Other", "102");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		OutInterfaceTmp result = masterdataInterface.enabledPurchaseInfoRecord(infoRecordJson);
		return DataInterfaceSetUtil.dealResult(result);
	}

	// 物料扩展组织
	public String extendMaterial() throws Throwable {
		JSONObject materialJson = new JSONObject();
		// Here ERPPrimaryOID is a long, not a code string as in the other material methods.
		materialJson.put("ERPPrimaryOID", 114969L);// 物料OID
		// Four boolean flags choose which groups of data are copied: purchasing, valuation,
		// inventory and sales.
		materialJson.put("IsPurchase_NODB4Other", true);// 采购组织
		materialJson.put("IsFI_NODB4Other", true);// 估价范围
		materialJson.put("IsInventory_NODB4Other", true);// 库存管理
		materialJson.put("IsSD_NODB4Other", true);// 销售视图

		// The Fm_ keys give the source organization values and the To_ keys the target ones. In
		// this example plant 1001 goes to 1002, sales org 101 goes to 102, and the channel stays
		// 02.
		materialJson.put("Fm_HeadPlantID_NODB4Other", "1001");// 源工厂
		materialJson.put("Fm_HeadSaleOrganizationID_NODB4Other", "101");// 源销售组织
		materialJson.put("Fm_HeadDistributionChannelID_NODB4Other", "02");// 源分销渠道

		materialJson.put("To_HeadPlantID_NODB4Other", "1002");
		materialJson.put("To_HeadSaleOrganizationID_NODB4Other", "102");
		materialJson.put("To_HeadDistributionChannelID_NODB4Other", "02");

		MasterDataInterfaceSet masterdataInterface = new MasterDataInterfaceSet(this.getMidContext());
		// Unlike the other calls, extendOrgDict also takes a second argument, "V_Material",
		// alongside the payload.
		OutInterfaceTmp result = masterdataInterface.extendOrgDict(materialJson, "V_Material");
		return DataInterfaceSetUtil.dealResult(result);
	}
}
