/*
 * Builds four sample asset cards as one JSON array and submits them together through
 * AMDataInterfaceSet as a new-form call. The four cards are non-historical (IsAS91 0) and
 * historical (IsAS91 1), each in a simple form and in a form with dated detail rows. The method
 * returns the string produced from the base class's result.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMDataInterfaceSetTest extends EntityContextAction {
	public AMDataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}

	/**
	 * The cards are sent as one JSONArray, so newForm receives a batch rather than a single
	 * object. Reference values are plain strings, such as company, class, cost centre and key
	 * codes.
	 */
	public String createAssetCard() throws Throwable {
		JSONArray jsonArray = new JSONArray();

		// 简单非历史卡片
		JSONObject jo = new JSONObject();
		jo.put("IsAS91", 0);
		jo.put("CompanyCodeID", "0001");
		jo.put("AssetsClassID", "1000000");
		jo.put("Description", "简单非历史资产卡片");

		// Detail rows are added under their table name as a JSONArray of row objects.
		JSONArray assetsCard_RelateTime = new JSONArray();
		JSONObject jo2 = new JSONObject();
		jo2.put("CostCenterID", "01_1101");
		assetsCard_RelateTime.put(jo2);
		jo.put("EAM_AssetsCard_RelateTime", assetsCard_RelateTime);

		jsonArray.put(jo);

		// 复杂简单非历史卡片
		jo = new JSONObject();
		jo.put("IsAS91", 0);
		jo.put("CompanyCodeID", "0001");
		jo.put("AssetsClassID", "1000000");
		jo.put("Description", "复杂简单非历史资产卡片");

		assetsCard_RelateTime = new JSONArray();
		jo2 = new JSONObject();
		jo2.put("FromDate", "19000101");
		jo2.put("CostCenterID", "01_1101");
		assetsCard_RelateTime.put(jo2);

		// The second row starts on 20140601 and switches the cost centre from 01_1101 to 01_1102.
		jo2 = new JSONObject();
		jo2.put("FromDate", "20140601");
		jo2.put("CostCenterID", "01_1102");
		assetsCard_RelateTime.put(jo2);

		jo.put("EAM_AssetsCard_RelateTime", assetsCard_RelateTime);

		// Only SubDepreciationAreaID, SubStarteDate and SubDepreciationKeyID are among the detail
		// keys that AMDataInterfaceSet registers for this table. SubUseLife and SubCutOffRate are
		// sent in addition.
		JSONArray assetsCard_SubDep = new JSONArray();
		jo2 = new JSONObject();
		jo2.put("SubStarteDate", "19000101");
		jo2.put("SubDepreciationAreaID", "01");
		jo2.put("SubDepreciationKeyID", "Y001");
		jo2.put("SubUseLife", "10");
		assetsCard_SubDep.put(jo2);

		jo2 = new JSONObject();
		jo2.put("SubStarteDate", "20140601");
		jo2.put("SubDepreciationAreaID", "01");
		jo2.put("SubDepreciationKeyID", "Y001");
		jo2.put("SubUseLife", "10");
		jo2.put("SubCutOffRate", "5");
		// Only this later row carries SubCutOffRate.
		assetsCard_SubDep.put(jo2);
		jo.put("EAM_AssetsCard_SubDep", assetsCard_SubDep);

		jsonArray.put(jo);

		// 简单历史卡片
		jo = new JSONObject();
		// This historical card also gives CapitalizationDate and FirstAcquisitionDate.
		jo.put("IsAS91", 1);
		jo.put("CompanyCodeID", "0001");
		jo.put("AssetsClassID", "1000000");
		jo.put("Description", "简单历史资产卡片");
		jo.put("CapitalizationDate", "20130101");
		jo.put("FirstAcquisitionDate", "20130101");

		assetsCard_RelateTime = new JSONArray();
		jo2 = new JSONObject();
		jo2.put("CostCenterID", "01_1101");
		assetsCard_RelateTime.put(jo2);
		jo.put("EAM_AssetsCard_RelateTime", assetsCard_RelateTime);

		jsonArray.put(jo);

		// 复杂简单历史卡片
		jo = new JSONObject();
		// This card is historical with dated detail rows. It gives CapitalizationDate but no
		// FirstAcquisitionDate.
		jo.put("IsAS91", 1);
		jo.put("CompanyCodeID", "0001");
		jo.put("AssetsClassID", "1000000");
		jo.put("Description", "复杂简单历史资产卡片");
		jo.put("CapitalizationDate", "20130101");

		assetsCard_RelateTime = new JSONArray();
		jo2 = new JSONObject();
		jo2.put("FromDate", "19000101");
		jo2.put("CostCenterID", "01_1101");
		assetsCard_RelateTime.put(jo2);

		jo2 = new JSONObject();
		jo2.put("FromDate", "20140601");
		jo2.put("CostCenterID", "01_1102");
		assetsCard_RelateTime.put(jo2);
		jo.put("EAM_AssetsCard_RelateTime", assetsCard_RelateTime);

		assetsCard_SubDep = new JSONArray();
		jo2 = new JSONObject();
		jo2.put("SubStarteDate", "19000101");
		jo2.put("SubDepreciationAreaID", "01");
		jo2.put("SubDepreciationKeyID", "Y001");
		jo2.put("SubUseLife", "10");
		assetsCard_SubDep.put(jo2);

		jo2 = new JSONObject();
		jo2.put("SubStarteDate", "20140601");
		jo2.put("SubDepreciationAreaID", "01");
		jo2.put("SubDepreciationKeyID", "Y001");
		jo2.put("SubUseLife", "10");
		jo2.put("SubCutOffRate", "5");
		assetsCard_SubDep.put(jo2);
		jo.put("EAM_AssetsCard_SubDep", assetsCard_SubDep);

		jsonArray.put(jo);

		// All four cards go to form key AM_AssetsCard, which selects the asset-card field
		// configuration.
		AMDataInterfaceSet dataInterfaceSet = new AMDataInterfaceSet(getMidContext());
		JSONObject jsonObject = dataInterfaceSet.newForm(jsonArray, "AM_AssetsCard");

		// dealResult turns the JSON result into the returned string.
		return DataInterfaceSetUtil.dealResult(jsonObject);
	}
}
