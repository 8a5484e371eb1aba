/*
 * Sends a production-order create request from a standalone program: main builds a fixed JSON
 * payload and passes it, with bill key CO_ProductionOrder and method newCOOrder, to
 * ExternalCallTest.testCallInterface at the servlet URL.
 */
package com.vellelia.erp.co.dataInterface;

import com.vellelia.erp.basis.dataInterface.ExternalCallTest;

import org.json.JSONObject;

/**
 * CO数据接口外部调用测试
 */
public class COExternalCallTest {
	public static void main(String[] args) throws Throwable {
		// The URL comes from the erp.servlet.url system property, falling back to a local default
		// when the property is unset.
		String serverUrl=System.getProperty("erp.servlet.url", "http://localhost:8088/erp/servlet");
		String erpBillKey = "CO_ProductionOrder";//ERP单据标识
		String method = "newCOOrder";//接口方法名称
		// The payload is sent as its JSON text, not as a JSONObject.
		String dataInterface = createCOProductionOrder();		
		ExternalCallTest.testCallInterface(serverUrl,erpBillKey, method, dataInterface);
	}
	
	//生产订单新增数据
	public static String createCOProductionOrder() {
		// Only literal codes are used here; the returned string is the serialized object.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("ChangeERPItemCode", true);
		jsonObj.put("ExternalPrimaryValue", "0003");
		jsonObj.put("ProductOrderTypeID", "CP01");
		jsonObj.put("PlantID", "1002");
		jsonObj.put("MaterialID", "FPCD");
		jsonObj.put("BusinessAreaID", "001");
		jsonObj.put("ObjectClass", "OC");
		jsonObj.put("FunctionalAreaID", "1");
		jsonObj.put("ProfitCenterID", "01_001");
		jsonObj.put("CostCenterID", "01_1101");
		jsonObj.put("ResponsiblePersonID", "001");
		jsonObj.put("WBSElementID", "BD BDWBS");
		jsonObj.put("RequestCostCenterID", "01_1102");
		jsonObj.put("ExternalOrderNo", "123456");
		jsonObj.put("ResultAnalysisKeyID", "1");
		jsonObj.put("CostingSheetID", "COGM");
		jsonObj.put("OverheadKeyID", "SAP1");
		return jsonObj.toString();
	}
	
	
	
	
	
}
