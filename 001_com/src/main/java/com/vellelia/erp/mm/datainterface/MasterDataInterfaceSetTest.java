/*
 * Builds fixed JSON payloads for materials, vendors, customers and purchase info records, and
 * passes each one to the create, modify, disable, enable or extend call of MasterDataInterfaceSet.
 * Every method follows one path: fill a head JSONObject, attach JSONArrays of child rows under
 * table keys, build a MasterDataInterfaceSet from the mid context, the payload, a form key and an
 * action name, then pass the same payload to the matching method. The returned JSONObject goes
 * through DataInterfaceSetUtil.dealResult to become the String result. The methods share only the
 * context and link through the fixed codes MAT0001, VENDOR001, ZC001 and P001, so the new*
 * payloads must have gone through before the lookups in the other methods run.
 */
package com.vellelia.erp.mm.datainterface;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.ESD_Customer_PricingTaxRuleDtl;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method is one self-contained scenario with no arguments, and the class declares no
 * fields, so the only order between calls comes from the codes each method looks up.
 */
@Deprecated
public class MasterDataInterfaceSetTest extends EntityContextAction {
	
	/**
	 * Passes the context on to EntityContextAction; getMidContext, used by every method here for
	 * loaders and for MasterDataInterfaceSet, is inherited rather than declared in this class.
	 */
	public MasterDataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Sends a new-material payload for MAT0001 with unit, plant, classification, characteristic,
	 * sales, tax and valuation rows; the later material methods and newPurchaseInfoRecord find it
	 * by that code.
	 */
	public String newMaterial() throws Throwable {
		// The head object carries the plain head fields and, under keys named after child tables
		// such as EGS_Material_Unit, the arrays of row objects.
		JSONObject headParas = new JSONObject();
		//需要传递必填字段 行业领域，物料类型，物料代码，物料名称，基本单位，物料组
		headParas.put("IndustrySectorID", "M");
		headParas.put("MaterialTypeID", "ROH");
		headParas.put("Code", "MAT0001");
		headParas.put("Name", "物料0001");
		headParas.put("BaseUnitID", "GE");
		headParas.put("MaterialGroupID", "3000");
		
		JSONArray material_Unit_array = new JSONArray();
		// The array is put on the head before any row is appended; this relies on org.json storing
		// the array object itself, so rows added afterwards are still part of the payload.
		headParas.put("EGS_Material_Unit", material_Unit_array);
		{
			// Each brace block builds one row in its own scope, so the same local name can be
			// reused for the next row of the same table.
			JSONObject material_Unit = new JSONObject();
			material_Unit_array.put(material_Unit);
			//可选;
			material_Unit.put("Dtl_UnitID", "X");
			material_Unit.put("Dtl_Numerator", 10);
		}
		
		JSONArray material_Plant_Array = new JSONArray();
		headParas.put("EGS_Material_Plant", material_Plant_Array);
		//第一行工厂数据，后面的工厂视图字段也写入此行
		JSONObject firstPlant = new JSONObject();
		// firstPlant is kept in a variable rather than a block because more plant-view fields are
		// added to this same row further down, after the other tables have been built.
		material_Plant_Array.put(firstPlant);
		//可选;
		firstPlant.put("TMPurchase_PurchasingGroupID", "W1");
		firstPlant.put("TMPurchase_Purchase_PlantID", "1001");
		{
			// A second plant row for 1002 with the same purchasing group, so the plant array ends
			// with two rows, 1001 first and then 1002.
			JSONObject material_Plant = new JSONObject();
			material_Plant_Array.put(material_Plant);
			//可选;
			material_Plant.put("TMPurchase_PurchasingGroupID", "W1");
			material_Plant.put("TMPurchase_Purchase_PlantID", "1002");
		}
		
		JSONArray classification_array = new JSONArray();
		headParas.put("EGS_Object_Classification", classification_array);
		{
			JSONObject classification = new JSONObject();
			classification_array.put(classification);
			//可选;
			classification.put("CF_ClassificationID", "022_001");
			// LineNumber 1 on the classification row is what both characteristic rows below point
			// at through ParentLineNumber 1.
			classification.put("LineNumber", 1);
		}
		
		JSONArray characteristic_array = new JSONArray();
		headParas.put("EGS_Object_Characteristic", characteristic_array);
		{
			JSONObject characteristic = new JSONObject();
			characteristic_array.put(characteristic);
			//可选;
			characteristic.put("ParentLineNumber", 1);
			characteristic.put("CH_CharacteristicID", "COLOR");
			characteristic.put("CH_CharacteristicValue", "红");
		}
		{
			JSONObject characteristic = new JSONObject();
			characteristic_array.put(characteristic);
			//可选;
			characteristic.put("ParentLineNumber", 1);
			characteristic.put("CH_CharacteristicID", "COLOR");
			characteristic.put("CH_CharacteristicValue", "黄");
		}
		
		JSONArray material_SD_array = new JSONArray();
		headParas.put("EGS_Material_SD", material_SD_array);
		{
			JSONObject material_SD = new JSONObject();
			material_SD_array.put(material_SD);
			//可选;
			material_SD.put("SaleOrg_SaleOrganizationID", "101");
			//销售组织拓展时，分销渠道必填
			material_SD.put("SaleOrg_DistributionChannelID", "02");
			material_SD.put("SaleOrg_MaterialAccAssGroupID", "10");
			material_SD.put("SaleOrg_ItemCategoryGroupID", "NORM");
		}
		
		JSONArray material_priceTaxRuleDtl_array = new JSONArray();
		headParas.put("EGS_Material_PriceTaxRuleDtl", material_priceTaxRuleDtl_array);
		{
			JSONObject material_priceTaxRuleDtl = new JSONObject();
			material_priceTaxRuleDtl_array.put(material_priceTaxRuleDtl);
			//可选;
			material_priceTaxRuleDtl.put("SaleOrg_CountryID", "CN");
			material_priceTaxRuleDtl.put("SaleOrg_TaxClassificationID", "M_A_V_MWST_5");//税率
			material_priceTaxRuleDtl.put("SaleOrg_ConditionTypeID", "A_V_MWST"); //税金的条件类型
		}
		
		//可选;
		//物料分类 工业部门的基本数据
		headParas.put("Head_CategoryTypeID", "022");
		
		//工厂视图 MRPView
		// 可选; 但是MRPView内的语言工厂与主表的 语言工厂一致;此处的工厂分类下拉,暂定为全量可选(后续由于与主表的工厂会有冲突,报错返回)
		firstPlant.put("Status_SDPlant", "1001");
		// These keys land in firstPlant, the object already sitting in the plant array, so the
		// first row ends up holding both its purchasing fields and these MRP-view fields.
		firstPlant.put("SaleOrg_CheckingGroupID", "KP");
		firstPlant.put("SaleOrg_LoadingGroupID", "1");
		firstPlant.put("MRP_PlantID", "1001");
		firstPlant.put("MRP2_PlantID", "1001");
		firstPlant.put("PPMRPTypeID", "ND");
		firstPlant.put("MRPControllerID", "1001_1");
		firstPlant.put("BatchTypeID", "EX");
		firstPlant.put("PPLeadTime", 2);
		firstPlant.put("SchedulingMarginKeyID", "1001_1001");
		// JSONObject.put replaces an existing key, and this key already holds 1001 from above, so
		// the row's value stays 1001.
		firstPlant.put("TMPurchase_Purchase_PlantID", "1001");
		
		JSONArray valuationArea_array = new JSONArray();
		headParas.put("EGS_MaterialValuationArea", valuationArea_array);
		{
			JSONObject materialValuationArea = new JSONObject();
			valuationArea_array.put(materialValuationArea);
			//可选;
			materialValuationArea.put("FIPlantID", "1001");
			materialValuationArea.put("ValuationClassID", "3000");
			// StandardPrice is sent as the string "10" while PPLeadTime above is the number 2;
			// each value keeps the JSON type it was put with.
			materialValuationArea.put("StandardPrice", "10");
		}
		
		// The action name passed here, newMaterial, is the same as the method called on the next
		// line; the other methods pair them the same way except the extend ones.
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Material", "newMaterial");
		JSONObject result = set.newMaterial(headParas);
		// dealResult turns the JSONObject returned by the interface call into the String this
		// method returns.
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * Sends a new Name for MAT0001, an edit to one existing unit row, a new unit row, and plant,
	 * valuation and sales rows; the material must already exist because its OID is looked up by
	 * code.
	 */
	public String updateMaterial() throws Throwable {
		JSONObject headParas = new JSONObject();
		// The OID found by code becomes the head's ERPPrimaryOID and also filters the unit lookup
		// below through SOID.
		Long OID = BK_Material.loader(this.getMidContext()).Code("MAT0001").load().getOID();
		headParas.put("ERPPrimaryOID", OID);
		headParas.put("Name", "接口修改物料");
		
		JSONArray material_Unit_array = new JSONArray();
		headParas.put("EGS_Material_Unit", material_Unit_array);
		{
			JSONObject material_Unit = new JSONObject();
			material_Unit_array.put(material_Unit);
			
			// Orders the material's unit rows by OID ascending and takes the first, the one with
			// the smallest OID; if the loaded list is empty, get(0) throws
			// IndexOutOfBoundsException.
			EGS_Material_Unit unit = EGS_Material_Unit.loader(this.getMidContext()).SOID(OID).orderBy("OID").asc().loadList().get(0);
			// InvokeFlag = delete时,根据ERPPrimaryOID,或唯一字段进行删除
			// InvokeFlag = create时,如不传递ERPPrimaryOID,则根据其余条件创建唯一值
			// InvokeFlag = update时,根据ERPPrimaryOID,或唯一字段进行修改
			material_Unit.put("InvokeFlag", "update");
			material_Unit.put("ERPPrimaryOID", unit.getOID());
			material_Unit.put("Dtl_Numerator", 8);
		}
		{
			JSONObject material_Unit = new JSONObject();
			material_Unit_array.put(material_Unit);
			
			// A create row with no ERPPrimaryOID, adding unit PC with numerator 5; with the update
			// row above, the unit array holds two rows, one for each flag.
			material_Unit.put("InvokeFlag", "create");
			material_Unit.put("Dtl_Numerator", 5);
			material_Unit.put("Dtl_UnitID", "PC");
		}
		
		JSONArray material_Plant_Array = new JSONArray();
		headParas.put("EGS_Material_Plant", material_Plant_Array);
		{
			JSONObject material_Plant = new JSONObject();
			material_Plant_Array.put(material_Plant);
			//可选;
			material_Plant.put("TMPurchase_Purchase_PlantID", "1001");
			material_Plant.put("TMPurchase_PurchasingGroupID", "W2");
		}
		
		JSONArray material_valuationArea_Array = new JSONArray();
		headParas.put("EGS_MaterialValuationArea", material_valuationArea_Array);
		{
			// The valuation row here sends only CO_PlantID, whereas newMaterial sent FIPlantID for
			// the same plant 1001.
			JSONObject material_valuationArea = new JSONObject();
			material_valuationArea_Array.put(material_valuationArea);
			//可选;
			material_valuationArea.put("CO_PlantID","1001");
		}
		
		JSONArray material_SD_Array = new JSONArray();
		headParas.put("EGS_Material_SD", material_SD_Array);
		{
			// Same sales organization 101 as in newMaterial but channel 03 instead of 02, with the
			// other sales keys sent again.
			JSONObject material_SD = new JSONObject();
			material_SD_Array.put(material_SD);
			material_SD.put("SaleOrg_MaterialAccAssGroupID", "10");
			material_SD.put("SaleOrg_ItemCategoryGroupID", "NORM");
			material_SD.put("SaleOrg_SaleOrganizationID", "101");
			material_SD.put("SaleOrg_DistributionChannelID", "03");//新增新的销售组织分销渠道
		}
		
		// The action name modifyMaterial matches the called method, while the Java method here is
		// named updateMaterial.
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Material", "modifyMaterial");
		JSONObject result = set.modifyMaterial(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}

	/**
	 * Sends only the material OID and plant 1001 under PlantID_NODB4Other; enableMaterial builds
	 * the identical payload and differs only in action name and called method.
	 */
	public String disableMaterial() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Material.loader(this.getMidContext()).Code("MAT0001").load().getOID());
		headParas.put("PlantID_NODB4Other", "1001");
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Material", "disabledMaterial");
		JSONObject result = set.disabledMaterial(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	public String enableMaterial() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Material.loader(this.getMidContext()).Code("MAT0001").load().getOID());
		headParas.put("PlantID_NODB4Other", "1001");
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Material", "enabledMaterial");
		JSONObject result = set.enabledMaterial(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}

	//接口创建供应商
	public String newVendor() throws Throwable {
		// Sends a new-vendor payload for VENDOR001 in group W001 with purchasing organizations 101
		// and 102 and company code 0001; the other vendor methods and newPurchaseInfoRecord look
		// it up by that code.
		JSONObject headParas = new JSONObject();
		headParas.put("VendorAccountGroupID", "W001");
		headParas.put("Code", "VENDOR001");
		headParas.put("Name", "接口供应商001");

		JSONArray purchaseOrgArrays = new JSONArray();
		headParas.put("EMM_Vendor_PurchasingOrgDtl", purchaseOrgArrays);
		{
			JSONObject purchaseOrg = new JSONObject();
			purchaseOrgArrays.put(purchaseOrg);
			purchaseOrg.put("TVIPurchase_PurchasingOrganizationID", "101");
			purchaseOrg.put("TVIPurchase_OrderCurrencyID", "CNY");
		}
		{
			JSONObject purchaseOrg = new JSONObject();
			purchaseOrgArrays.put(purchaseOrg);
			purchaseOrg.put("TVIPurchase_PurchasingOrganizationID", "102");
			purchaseOrg.put("TVIPurchase_OrderCurrencyID", "CNY");
			// Only the 102 row sets a minimum order value; the 101 row leaves it out, and
			// updateVendor later sends 2 for 101.
			purchaseOrg.put("TVIPurchase_MinimumOrderValue", 1);
		}
				
		JSONArray companyCodeArrays = new JSONArray();
		headParas.put("EFI_Vendor_CpyCodeDtl", companyCodeArrays);
		{
			JSONObject companyCode = new JSONObject();
			companyCodeArrays.put(companyCode);
			//default
			companyCode.put("CompanyCodeID", "0001");
			companyCode.put("ReconAccountID", "CACN_220201");
		}
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Vendor", "newVendor");
		JSONObject result = set.newVendor(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口修改供应商
	public String updateVendor() throws Throwable {
		JSONObject headParas = new JSONObject();
		// The vendor lookup uses load() like the material methods, while the customer and info
		// record methods use loadFirst().
		headParas.put("ERPPrimaryOID", BK_Vendor.loader(getMidContext()).Code("VENDOR001").load().getOID());
		headParas.put("Name", "接口修改供应商");
		
		JSONArray purchaseOrgArrays = new JSONArray();
		headParas.put("EMM_Vendor_PurchasingOrgDtl", purchaseOrgArrays);
		{
			JSONObject purchaseOrg = new JSONObject();
			purchaseOrgArrays.put(purchaseOrg);
			purchaseOrg.put("TVIPurchase_PurchasingOrganizationID", "101");
			// The update row names organization 101 and sets MinimumOrderValue 2 with no
			// InvokeFlag or row OID, unlike the flagged rows in updateMaterial.
			purchaseOrg.put("TVIPurchase_MinimumOrderValue", 2);
		}
		
		JSONArray companyCodeArrays = new JSONArray();
		headParas.put("EFI_Vendor_CpyCodeDtl", companyCodeArrays);
		{
			JSONObject companyCode = new JSONObject();
			companyCodeArrays.put(companyCode);
			//default
			companyCode.put("CompanyCodeID", "0002");
			companyCode.put("ReconAccountID", "CACN_220201");
		}
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Vendor", "modifyVendor");
		JSONObject result = set.modifyVendor(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口停用供应商订单
	public String disableVendor() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Vendor.loader(getMidContext()).Code("VENDOR001").load().getOID());
		// Organization 101 matches the first purchasing row sent in newVendor; enableVendor sends
		// the same two keys.
		headParas.put("PurchasingOrganizationID_NODB4Other", "101");
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Vendor", "disabledVendor");
		JSONObject result = set.disabledVendor(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口启用供应商订单
	public String enableVendor() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Vendor.loader(getMidContext()).Code("VENDOR001").load().getOID());
		headParas.put("PurchasingOrganizationID_NODB4Other", "101");
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Vendor", "enabledVendor");
		JSONObject result = set.enabledVendor(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口创建客户
	public String newCustomer() throws Throwable {
		// Sends a new-customer payload for ZC001 with one sales row, one tax row and company codes
		// 0001 and 0002; the other customer methods look it up by that code.
		JSONObject headParas = new JSONObject();
		headParas.put("CustomerAccountGroupID", "WW01");
		headParas.put("Code", "ZC001");
		headParas.put("Name", "接口测试用户");
		// 默认：只选了 是否SD字段 为true
		headParas.put("IsSD_NODB4Other", "1");
		
		JSONArray saleOrgArrays = new JSONArray();
		headParas.put("ESD_Customer_SaleOrgDtl", saleOrgArrays);
		{
			JSONObject saleOrg = new JSONObject();
			saleOrgArrays.put(saleOrg);
			saleOrg.put("SaleOrg_SaleOrganizationID", "101");
			saleOrg.put("SaleOrg_DistributionChannelID", "02");
			saleOrg.put("SaleOrg_DivisionID", "1");
			saleOrg.put("SaleOrg_CustomerPricingKeyID", "1");
			saleOrg.put("SaleOrg_ShippingConditionID", "1");
			saleOrg.put("SaleOrg_CustomerAccountAsgGroupID", "10");
		}
		
		JSONArray priceTaxArrays = new JSONArray();
		headParas.put("ESD_Customer_PricingTaxRuleDtl", priceTaxArrays);
		{
			JSONObject priceTax = new JSONObject();
			priceTaxArrays.put(priceTax);
			// The tax row sends only a classification; updateCustomer later loads this customer's
			// tax rows and targets the first one returned.
			priceTax.put("SaleOrg_TaxClassificationID", "C_A_V_MWST_5");
		}
		
		JSONArray companyCodeArrays = new JSONArray();
		headParas.put("EFI_Customer_CpyCodeDtl", companyCodeArrays);
		{
			JSONObject companyCode = new JSONObject();
			companyCodeArrays.put(companyCode);
			//default
			companyCode.put("CompanyCodeID", "0001");
			companyCode.put("ReconAccountID", "CACN_112201");
		}
		{
			JSONObject companyCode = new JSONObject();
			companyCodeArrays.put(companyCode);
			//default
			companyCode.put("CompanyCodeID", "0002");
			companyCode.put("ReconAccountID", "CACN_112201");
		}
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Customer", "newCustomer");
		JSONObject result = set.newCustomer(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口修改客户
	public String updateCustomer() throws Throwable {
		JSONObject headParas = new JSONObject();
		// loadFirst returns the first match for code ZC001; its OID keys both the head and the
		// tax-row lookup below.
		BK_Customer customer = BK_Customer.loader(getMidContext()).Code("ZC001").loadFirst();
		headParas.put("ERPPrimaryOID", customer.getOID());
		headParas.put("Name", "接口修改客户");
		
		JSONArray saleOrgArrays = new JSONArray();
		headParas.put("ESD_Customer_SaleOrgDtl", saleOrgArrays);
		{
			JSONObject saleOrg = new JSONObject();
			saleOrgArrays.put(saleOrg);
			saleOrg.put("SaleOrg_SaleOrganizationID", "101");
			saleOrg.put("SaleOrg_DistributionChannelID", "02");
			saleOrg.put("SaleOrg_DivisionID", "1");
			saleOrg.put("SaleOrg_ShippingConditionID", "2");
			
			// Adds sales office 01 to the 101/02/1 sales combination that newCustomer sent.
			saleOrg.put("SaleOrg_SaleOfficeID", "01");
		}
		
		JSONArray priceTaxArrays = new JSONArray();
		headParas.put("ESD_Customer_PricingTaxRuleDtl", priceTaxArrays);
		{
			JSONObject priceTax = new JSONObject();
			priceTaxArrays.put(priceTax);
			// loadList is called without an ordering, so get(0) takes whichever row the loader
			// returns first; if the list is empty, get(0) throws IndexOutOfBoundsException.
			List<ESD_Customer_PricingTaxRuleDtl> pricingTaxRuleDtlList = ESD_Customer_PricingTaxRuleDtl.loader(getMidContext()).SOID(customer.getOID()).loadList();
			priceTax.put("InvokeFlag", "update");
			//修改该客户的第一行税分类
			priceTax.put("ERPPrimaryOID" , pricingTaxRuleDtlList.get(0).getOID());
			priceTax.put("SaleOrg_TaxClassificationID", "C_A_V_MWST_6");
		}

		{
			// This block sits after the tax block but still appends to saleOrgArrays, so the sales
			// array ends with two rows, channel 02 then channel 03.
			JSONObject saleOrg = new JSONObject();
			saleOrgArrays.put(saleOrg);
			saleOrg.put("SaleOrg_SaleOrganizationID", "101");
			saleOrg.put("SaleOrg_DistributionChannelID", "03");
			saleOrg.put("SaleOrg_DivisionID", "1");
			saleOrg.put("SaleOrg_ShippingConditionID", "2");
			
			saleOrg.put("SaleOrg_CustomerPricingKeyID", "1");
		}
		
		JSONArray companyCodeArrays = new JSONArray();
		headParas.put("EFI_Customer_CpyCodeDtl", companyCodeArrays);
		{
			JSONObject companyCode = new JSONObject();
			companyCodeArrays.put(companyCode);
			//default
			companyCode.put("CompanyCodeID", "0001");
			companyCode.put("ReconAccountID", "CACN_112202");
			// Only the 0001 row adds an assignment rule; the 0003 row below is a company code that
			// newCustomer did not send.
			companyCode.put("AssignmentRuleID", "001");
		}
		{
			JSONObject companyCode = new JSONObject();
			companyCodeArrays.put(companyCode);
			//default
			companyCode.put("CompanyCodeID", "0003");
			companyCode.put("ReconAccountID", "CACN_112202");
		}
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Customer", "modifyCustomer");
		JSONObject result = set.modifyCustomer(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口停用客户订单
	public String disableCustomer() throws Throwable {
		JSONObject headParas = new JSONObject();
		// The customer disable and enable payloads carry only the OID, with no organization key,
		// unlike the vendor and info record ones.
		headParas.put("ERPPrimaryOID", BK_Customer.loader(getMidContext()).Code("ZC001").loadFirst().getOID());
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Customer", "disabledCustomer");
		JSONObject result = set.disabledCustomer(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}

	//接口启用客户订单
	public String enableCustomer() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Customer.loader(getMidContext()).Code("ZC001").loadFirst().getOID());
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Customer", "enabledCustomer");
		JSONObject result = set.enabledCustomer(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口创建信息记录
	public String newPurchaseInfoRecord() throws Throwable {
		// Sends a new info record P001 that names vendor and material by their codes, so newVendor
		// and newMaterial must have gone through first; detail, validity and condition rows all
		// name organization 101 and plant 1001.
		JSONObject headParas = new JSONObject();
		headParas.put("Code", "P001");
		headParas.put("Name", "接口测试信息记录");
		headParas.put("VendorID", "VENDOR001");//必填
		headParas.put("MaterialID", "MAT0001");//必填
		JSONArray infoRecordDtlArrays = new JSONArray();
		headParas.put("EMM_PurchaseInfoRecordDtl", infoRecordDtlArrays);
		{
			JSONObject infoRecordDtl = new JSONObject();
			infoRecordDtlArrays.put(infoRecordDtl);
			//可选;
			infoRecordDtl.put("PurchasingOrganizationID", "101");//必填
			infoRecordDtl.put("PlantID", "1001");//必填
			
			infoRecordDtl.put("InfoType", "3");//必填
			infoRecordDtl.put("PlannedDeliveryTime", "1");
			infoRecordDtl.put("PurchasingGroupID", "W1");
		}
		
		JSONArray infoRecordValidArrays = new JSONArray();
		headParas.put("EMM_PurchaseInfoRecordValid", infoRecordValidArrays);
		{
			JSONObject infoRecordValid = new JSONObject();
			infoRecordValidArrays.put(infoRecordValid);
			//可选;
			infoRecordValid.put("PV_PurchasingOrganizationID", "101");//必填
			infoRecordValid.put("PV_ValidPlantID", "1001");
			infoRecordValid.put("PV_ValidInfoType", "3");
			infoRecordValid.put("PV_ValidStartDate", "20200101");
			infoRecordValid.put("PV_ValidEndDate", "20991231");
			// LineNumber 1 on the validity row is the line that both condition rows below
			// reference through ParentLineNumber 1.
			infoRecordValid.put("LineNumber", 1);
		}
		
		JSONArray infoRecordCondDtlArrays = new JSONArray();
		headParas.put("EMM_PurchaseInfoRecordCondDtl", infoRecordCondDtlArrays);
		{
			JSONObject infoRecordCondDtl = new JSONObject();
			infoRecordCondDtlArrays.put(infoRecordCondDtl);

			infoRecordCondDtl.put("ParentLineNumber", 1);//父亲行号 写本采购信息记录的行号
			infoRecordCondDtl.put("PC_PurchasingOrganizationID", "101");//必填
			infoRecordCondDtl.put("PC_PlantID", "1001"); //工厂
			infoRecordCondDtl.put("PC_ItemInfoType", "3");
			infoRecordCondDtl.put("PC_ConditionTypeID", "A_M_PB00");//必填,条件类型
			infoRecordCondDtl.put("PC_NetPrice", "10");//这个值的录入需要跟数量单位，订单币种的那个净值保持单位一致
		}
		{
			// A second condition row under the same parent line, with condition type A_M_RA01 and
			// net price 2 beside the first row's A_M_PB00 at 10.
			JSONObject infoRecordCondDtl = new JSONObject();
			infoRecordCondDtlArrays.put(infoRecordCondDtl);

			infoRecordCondDtl.put("ParentLineNumber", 1);//父亲行号 写本采购信息记录的行号
			infoRecordCondDtl.put("PC_PurchasingOrganizationID", "101");//必填
			infoRecordCondDtl.put("PC_PlantID", "1001"); //工厂
			infoRecordCondDtl.put("PC_ItemInfoType", "3");
			infoRecordCondDtl.put("PC_ConditionTypeID", "A_M_RA01");//必填,条件类型
			infoRecordCondDtl.put("PC_NetPrice", "2");//这个值的录入需要跟数量单位，订单币种的那个净值保持单位一致
		}

		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "MM_PurchaseInfoRecord", "newPurchaseInfoRecord");
		JSONObject result = set.newPurchaseInfoRecord(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口修改信息记录
	public String updatePurchaseInfoRecord() throws Throwable {
		JSONObject headParas = new JSONObject();
		// loadFirst with code P001 needs newPurchaseInfoRecord to have gone through; its OID
		// becomes the head's ERPPrimaryOID.
		EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext()).Code("P001").loadFirst();
		headParas.put("ERPPrimaryOID", infoRecordHead.getOID());
		headParas.put("Name", "接口修改信息记录");
		// IsOrderUnitIDVariable is sent as the number 1, while the flags in the customer and
		// extend payloads use "1" or true.
		headParas.put("IsOrderUnitIDVariable", 1);
		
		JSONArray infoRecordDtlArrays = new JSONArray();
		headParas.put("EMM_PurchaseInfoRecordDtl", infoRecordDtlArrays);
		{
			JSONObject infoRecordDtl = new JSONObject();
			infoRecordDtlArrays.put(infoRecordDtl);
			//可选;
			infoRecordDtl.put("PurchasingOrganizationID", "102");
			
			infoRecordDtl.put("InfoType", "3");
			infoRecordDtl.put("PlannedDeliveryTime", "2");
			infoRecordDtl.put("PurchasingGroupID", "W2");
		}
		
		JSONArray infoRecordValidArrays = new JSONArray();
		headParas.put("EMM_PurchaseInfoRecordValid", infoRecordValidArrays);
		{
			JSONObject infoRecordValid = new JSONObject();
			infoRecordValidArrays.put(infoRecordValid);
			//可选;
			infoRecordValid.put("PV_PurchasingOrganizationID", "102");
			infoRecordValid.put("PV_ValidInfoType", "3");
			infoRecordValid.put("PV_ValidStartDate", "20200101");
			infoRecordValid.put("PV_ValidEndDate", "20991230");
			infoRecordValid.put("LineNumber", 1);
		}
		
		JSONArray infoRecordCondDtlArrays = new JSONArray();
		headParas.put("EMM_PurchaseInfoRecordCondDtl", infoRecordCondDtlArrays);
		{
			JSONObject infoRecordCondDtl = new JSONObject();
			infoRecordCondDtlArrays.put(infoRecordCondDtl);
			
			infoRecordCondDtl.put("ParentLineNumber", 1);
			infoRecordCondDtl.put("PC_PurchasingOrganizationID", "102");
			infoRecordCondDtl.put("PC_ItemInfoType", "3");
			infoRecordCondDtl.put("PC_ConditionTypeID", "A_M_PB00");
			
			infoRecordCondDtl.put("PC_NetPrice", "10");
		}
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "MM_PurchaseInfoRecord", "modifyPurchaseInfoRecord");
		JSONObject result = set.modifyPurchaseInfoRecord(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口停用信息记录
	public String disablePurchaseInfoRecord() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID",  EMM_PurchaseInfoRecordHead.loader(getMidContext()).Code("P001").loadFirst().getOID());
		// Organization 102 first enters this record's payloads in updatePurchaseInfoRecord, so
		// that call comes before this one and before enablePurchaseInfoRecord, which sends the
		// same keys.
		headParas.put("Head_PurchasingOrganizationID_NODB4Other", "102");
		

		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "MM_PurchaseInfoRecord", "disabledPurchaseInfoRecord");
		JSONObject result = set.disabledPurchaseInfoRecord(headParas);
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	//接口启用信息记录
	public String enablePurchaseInfoRecord() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", EMM_PurchaseInfoRecordHead.loader(getMidContext()).Code("P001").loadFirst().getOID());
		headParas.put("Head_PurchasingOrganizationID_NODB4Other", "102");
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "MM_PurchaseInfoRecord", "enabledPurchaseInfoRecord");


		JSONObject result = set.enabledPurchaseInfoRecord(headParas);
		return DataInterfaceSetUtil.dealResult(result);

	}
	
	/**
	 * Sends the material OID, Boolean true for IsSD_NODB4Other, and 101/02 under the Fm_ keys with
	 * 102/02 under the To_ keys; 101/02 is the sales row newMaterial sent.
	 */
	public String extendMaterial() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Material.loader(getMidContext()).Code("MAT0001").load().getOID());
		headParas.put("IsSD_NODB4Other", true);
		
		headParas.put("Fm_SaleOrganizationID_NODB4Other", "101");
		headParas.put("Fm_DistributionChannelID_NODB4Other", "02");
		headParas.put("To_SaleOrganizationID_NODB4Other", "102");
		headParas.put("To_DistributionChannelID_NODB4Other", "02");
		
		// The action name is extendOrgDict while the call is extendMaterial, which also takes the
		// extra string MM_MaterialExtend.
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Material", "extendOrgDict");
		JSONObject result = set.extendMaterial(headParas, "MM_MaterialExtend");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * Sends two Boolean flags, 101/0001 under the Fm_ keys, the organization and company code
	 * newVendor sent, and 103/0003 under the To_ keys; the call passes MM_VendorExtend as its
	 * extra string.
	 */
	public String extendVendor() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Vendor.loader(getMidContext()).Code("VENDOR001").load().getOID());
		headParas.put("IsFI_NODB4Other", true);
        headParas.put("IsPurchase_NODB4Other", true);
		
		headParas.put("Fm_PurchasingOrganizationID_NODB4Other", "101");
		headParas.put("Fm_CompanyCodeID_NODB4Other", "0001");
        headParas.put("To_PurchasingOrganizationID_NODB4Other", "103");
        headParas.put("To_CompanyCodeID_NODB4Other", "0003");
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Vendor", "extendOrgDict");
		JSONObject result = set.extendVendor(headParas, "MM_VendorExtend");
		return DataInterfaceSetUtil.dealResult(result);
	}
	
	/**
	 * Unlike the other extend methods, uses Head_ keys without the _NODB4Other suffix and calls
	 * the generic extendOrgDict with V_Customer; the From side 101/02/1 is the sales row
	 * newCustomer sent, and the To side is 102/02/1.
	 */
	public String extendCustomer() throws Throwable {
		JSONObject headParas = new JSONObject();
		headParas.put("ERPPrimaryOID", BK_Customer.loader(getMidContext()).Code("ZC001").loadFirst().getOID());
		headParas.put("Head_IsSD", true);
		
		headParas.put("Head_FromSaleOrganizationID", "101");
		headParas.put("Head_FromDistributionChannelID", "02");
		headParas.put("Head_FromDivisionID", "1");
		headParas.put("Head_ToSaleOrganizationID", "102");
		headParas.put("Head_ToDistributionChannelID", "02");
		headParas.put("Head_ToDivisionID", "1");
		
		MasterDataInterfaceSet set = new MasterDataInterfaceSet(getMidContext(), headParas, "V_Customer", "extendOrgDict");
		JSONObject result = set.extendOrgDict(headParas, "V_Customer");
		return DataInterfaceSetUtil.dealResult(result);
	}
}
