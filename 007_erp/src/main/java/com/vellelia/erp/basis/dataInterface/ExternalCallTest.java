/*
 * Builds sample JSON payloads and posts one of them to an ERP servlet as a form-encoded request.
 * The payloads cover sales orders, vendors, purchase requisitions and orders, HR personnel
 * actions, a password change, and equipment and measurement records. main picks a form key, an
 * operation key and one builder, then hands the builder's JSON text to testCallInterface. That
 * method wraps the text in a service envelope, sends it, and prints the returned data object, the
 * returned error or a fixed message. Every builder is static, shares no state and returns a fresh
 * string, so builders can be called in any order. Create and update payloads are tied together by
 * ExternalPrimaryValue keys: an update names the create's header key, and each line key is the
 * header key plus a slash and a suffix.
 */
package com.vellelia.erp.basis.dataInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测试外部系统调用
 */
public class ExternalCallTest {
	
	/**
	 * Runs one end-to-end call: builds one payload, sends it and prints the classified reply. Any
	 * Throwable from building, sending or parsing ends the run.
	 */
	public static void main(String[] args) throws Throwable {
		
		// formKey and opKey travel beside the payload in the envelope. If the builder on the JO
		// line is changed without changing these two, the new payload is still sent under
		// MM_PurchaseRequisition and newForm.
		String formKey = "MM_PurchaseRequisition";

		String opKey = "newForm";

		//接口调用URL
		String url = System.getProperty("erp.servlet.url", "http://localhost:8089/erp/servlet");
		
		// The endpoint comes from the erp.servlet.url system property and falls back to the local
		// default when that property is unset, so another server needs only a -D option. The
		// payload here is the requisition with an account-assignment row.
		String JO = testPurchaseRequisitionCreate4AM();
		
		// Prints the envelope and then the reply; it throws IOException on transport failure.
		testCallInterface(url, formKey, opKey, JO);
		
	}
	
	/**
	 * 测试调用接口
	 */
	public static void testCallInterface(String url, String formKey, String opKey, String JO) throws IOException {		
			
		//业务请求参数：formKey为业务对象标识，opKey标识业务操作(例：销售订单标识为SD_SaleOrder, 新建操作为new), JO 为单据体 jsonObject
		JSONObject param = new JSONObject();
		// The payload goes in as a string value, not as a nested object, so its quotes are escaped
		// inside Service_JSONObject. The multi-order builders return JSON array text, and that
		// text travels the same way.
		param.put("Service_FormKey", formKey);
		param.put("Service_Operation", opKey);
		param.put("Service_JSONObject", JO);
				
		// result ends up holding the JSONObject found under data, the value under error, or the
		// fixed message. Every branch assigns it once the reply parses, so the final print always
		// has a value when no exception escaped.
		JSONObject jsonObject = null;//返回Json对象
		Object result = null;//接口返回数据
		// try-with-resources closes the client after the reply has been read and classified;
		// result is printed only after the client is closed.
		try (CloseableHttpClient httpClient = HttpClients.createDefault()){
			List<NameValuePair> pairs = new ArrayList<>();
			// Four form fields are sent: cmd, service and extSvrName are constants that route the
			// call to the external web service entry, and paras carries the serialized envelope
			// built above.
			pairs.add(new BasicNameValuePair("cmd", "InvokeExtService2"));//调用webservice接口固定值
			pairs.add(new BasicNameValuePair("service", "InvokeUnsafeService"));//接口方法，固定值
			pairs.add(new BasicNameValuePair("extSvrName", "ERPWebService"));//webservice服务名，固定值
			pairs.add(new BasicNameValuePair("paras", param.toString()));
			
			// Echoes the envelope before sending, so the request can be compared with the reply
			// printed at the end.
			System.out.println(param);
			
			// UrlEncodedFormEntity with UTF-8 percent-encodes the Chinese text in the payload; the
			// reply is decoded with UTF-8 as well.
			HttpPost httppost = new HttpPost(url);
			
			//建立拟发请求实例
			httppost.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));

			//向服务器发送请求
			HttpEntity entity1 = httpClient.execute(httppost).getEntity();
			//获取服务器返回信息
			InputStream is = entity1.getContent();
			// Line breaks are dropped while concatenating; JSON treats breaks between tokens as
			// whitespace, so parsing is unaffected.
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = "";
			String result1 = "";
			while((line = in.readLine()) != null){
				result1 += line;
			}
			// A reply that is not a JSON object, such as an HTML error page, makes this
			// constructor throw JSONException. That exception is unchecked, so the method exits
			// without printing a result.
			jsonObject = new JSONObject(result1);
			// data takes precedence: a reply with both a data key and an error key is treated as a
			// success.
			if (jsonObject.has("data")) {//接口返回数据标识  data:正常返回值 error : 异常返回
				Object value = jsonObject.get("data");
				// Only an object counts as valid data; a JSONArray or a plain string under data
				// falls through to the fixed message.
				if (value instanceof JSONObject) {
					result = value;
				}else
					result = "接口返回类型错误,请联系开发人员!";
			}else if (jsonObject.has("error")) {//返回异常信息
				// The error value is printed as returned, whatever its JSON type.
				result = jsonObject.get("error");
			}else{
				result = "接口返回类型错误,请联系开发人员!";
			}
			
		}
		// For a JSONObject this prints compact JSON text; the message strings print as they are.
		System.out.println(result.toString());
	}
	
	

	
	/***********************************SD********************/
	/**
	 * 销售订单新建 单条
	 */
	
	public static String testSaleOrderCreate() {
        // Quantity and Price are sent as strings, not JSON numbers. The requisition builders send
        // Quantity as a number, so the two families produce different JSON types for the same kind
        // of field.
        JSONObject SaleOrderJsonObject = new JSONObject();

        // 销售订单表头测试 新建
		SaleOrderJsonObject.put("SaleDocumentTypeID", "OR");
        SaleOrderJsonObject.put("SaleOrganizationID", "101");
        SaleOrderJsonObject.put("DistributionChannelID", "02");
        SaleOrderJsonObject.put("DivisionID", "1");
        SaleOrderJsonObject.put("SoldToPartyID", "C001");
		SaleOrderJsonObject.put("DocumentDate", "20210225");
		SaleOrderJsonObject.put("ExternalPrimaryValue", "WN001");

		// Line keys WN001/001 and WN001/002 extend header key WN001. The update builders address
		// these lines by the same strings, so changing a key here means changing the matching
		// update too.
		JSONArray dtlJsonArray = new JSONArray();
		//订单行
		JSONObject targetSaleOrderDtlJsonObject001 = new JSONObject();
		// 行信息
		// 外部主键
		targetSaleOrderDtlJsonObject001.put("ExternalPrimaryValue", "WN001/001");
		targetSaleOrderDtlJsonObject001.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject001.put("Quantity", "10");
		targetSaleOrderDtlJsonObject001.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject001.put("Price", "400");
		dtlJsonArray.put(targetSaleOrderDtlJsonObject001);
		
		
		// 订单行
		JSONObject targetSaleOrderDtlJsonObject002 = new JSONObject();
		// 外部主键
		targetSaleOrderDtlJsonObject002.put("ExternalPrimaryValue", "WN001/002");
		targetSaleOrderDtlJsonObject002.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject002.put("Quantity", "20");
		targetSaleOrderDtlJsonObject002.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject002.put("Price", "501");
		dtlJsonArray.put(targetSaleOrderDtlJsonObject002);
		
		// The detail array is attached after both lines are added, so the output has the header
		// fields plus a two-element ESD_SaleOrderDtl.
		SaleOrderJsonObject.put("ESD_SaleOrderDtl", dtlJsonArray);
		
		return SaleOrderJsonObject.toString();
	}
	
	/**
	 * 销售订单修改 单条
	 */
	
	public static String testSaleOrderUpdate() {
		// An update names only the key and the fields to change. The header here carries no
		// InvokeFlag, while each line carries one choosing update, delete or create.
		JSONObject SaleOrderUpdateJsonObject = new JSONObject();
		SaleOrderUpdateJsonObject.put("DocumentDate", "20210226");
		//根据ExternalPrimaryValue(本系统外部标识)更新表头数据
		SaleOrderUpdateJsonObject.put("ExternalPrimaryValue", "WN001");
		
		JSONArray dtlJSONArray = new JSONArray();
		JSONObject targetSaleOrderDtlJsonObject001 = new JSONObject();
		//更新操作 InvokeFlag 为"update", Price信息更新为 420
		targetSaleOrderDtlJsonObject001.put("ExternalPrimaryValue", "WN001/001");
		// Besides the price, the quantity changes from 10 in the create payload to 11.
		targetSaleOrderDtlJsonObject001.put("InvokeFlag", "update");
		targetSaleOrderDtlJsonObject001.put("Quantity", "11");
		targetSaleOrderDtlJsonObject001.put("Price", "420");
		dtlJSONArray.put(targetSaleOrderDtlJsonObject001);
		// 订单行
		JSONObject targetSaleOrderDtlJsonObject002 = new JSONObject();
		//删除操作 InvokeFlag 为"delete" //删除此行
		targetSaleOrderDtlJsonObject002.put("ExternalPrimaryValue", "WN001/002");
		// A delete line carries nothing beyond its key and the flag.
		targetSaleOrderDtlJsonObject002.put("InvokeFlag", "delete");
		dtlJSONArray.put(targetSaleOrderDtlJsonObject002);
		
		// 订单行
		JSONObject targetSaleOrderDtlJsonObject003 = new JSONObject();
		//创建操作 InvokeFlag 为"create" //新增此行
		targetSaleOrderDtlJsonObject003.put("ExternalPrimaryValue", "WN001/003");
		// A created line carries the same fields as a line of the create payload, under suffix
		// 003, which does not collide with 001 or 002.
		targetSaleOrderDtlJsonObject003.put("InvokeFlag", "create");
		targetSaleOrderDtlJsonObject003.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject003.put("Quantity", "5");
		targetSaleOrderDtlJsonObject003.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject003.put("Price", "11");
		dtlJSONArray.put(targetSaleOrderDtlJsonObject003);
		
		SaleOrderUpdateJsonObject.put("ESD_SaleOrderDtl", dtlJSONArray);
		
		return SaleOrderUpdateJsonObject.toString();
	}
	
	/**
	 * 销售订单 新建多张
	 */
	
	public static String testSaleOrderNewArray() {
		// Returns a JSON array of three order objects, each shaped like the single create payload,
		// so one call carries several documents.
		JSONArray jsonArray = new JSONArray();
		JSONObject saleOrderJsonObject = new JSONObject();

        // 销售订单表头测试 新建
		saleOrderJsonObject.put("SaleDocumentTypeID", "OR");
		saleOrderJsonObject.put("SaleOrganizationID", "101");
		saleOrderJsonObject.put("DistributionChannelID", "02");
		saleOrderJsonObject.put("DivisionID", "1");
        saleOrderJsonObject.put("SoldToPartyID", "C001");
		saleOrderJsonObject.put("DocumentDate", "20210225");
		// Header and line keys match testSaleOrderCreate, so sending both creates submits WN001
		// twice.
		saleOrderJsonObject.put("ExternalPrimaryValue", "WN001");

		JSONArray dtlJsonArray = new JSONArray();

		//订单行
		JSONObject targetSaleOrderDtlJsonObject001 = new JSONObject();
		// 行信息
		// 外部主键
		targetSaleOrderDtlJsonObject001.put("ExternalPrimaryValue", "WN001/001");
		targetSaleOrderDtlJsonObject001.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject001.put("Quantity", "10");
		targetSaleOrderDtlJsonObject001.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject001.put("Price", "400");
		dtlJsonArray.put(targetSaleOrderDtlJsonObject001);		
		
		// 订单行
		JSONObject targetSaleOrderDtlJsonObject002 = new JSONObject();
		// 外部主键
		targetSaleOrderDtlJsonObject002.put("ExternalPrimaryValue", "WN001/002");
		targetSaleOrderDtlJsonObject002.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject002.put("Quantity", "20");
		targetSaleOrderDtlJsonObject002.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject002.put("Price", "501");
		dtlJsonArray.put(targetSaleOrderDtlJsonObject002);
		
		saleOrderJsonObject.put("ESD_SaleOrderDtl", dtlJsonArray);  
		jsonArray.put(saleOrderJsonObject);
		
		/****************************************************第二张订单************************************************/
		JSONObject saleOrderJsonObject003 = new JSONObject();

		 // 销售订单表头测试 新建
		saleOrderJsonObject003.put("SaleDocumentTypeID", "OR");
		saleOrderJsonObject003.put("SaleOrganizationID", "101");
		saleOrderJsonObject003.put("DistributionChannelID", "02");
		saleOrderJsonObject003.put("DivisionID", "1");
		saleOrderJsonObject003.put("SoldToPartyID", "C001");
		saleOrderJsonObject003.put("DocumentDate", "20210225");
		// Second order uses header key WN0021 with lines WN0021/001 and WN0021/002; across the
		// whole array every key is distinct.
		saleOrderJsonObject003.put("ExternalPrimaryValue", "WN0021");

		JSONArray dtlJsonArray002 = new JSONArray();
		//订单行
		JSONObject targetSaleOrderDtlJsonObject003 = new JSONObject();
		// 行信息
		// 外部主键
		targetSaleOrderDtlJsonObject003.put("ExternalPrimaryValue", "WN0021/001");
		targetSaleOrderDtlJsonObject003.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject003.put("Quantity", "10");
		targetSaleOrderDtlJsonObject003.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject003.put("Price", "400");
		dtlJsonArray002.put(targetSaleOrderDtlJsonObject003);		
		
		// 订单行
		JSONObject targetSaleOrderDtlJsonObject0022 = new JSONObject();
		// 外部主键
		targetSaleOrderDtlJsonObject0022.put("ExternalPrimaryValue", "WN0021/002");
		targetSaleOrderDtlJsonObject0022.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject0022.put("Quantity", "20");
		targetSaleOrderDtlJsonObject0022.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject0022.put("Price", "501");
		dtlJsonArray002.put(targetSaleOrderDtlJsonObject0022);
		
		saleOrderJsonObject003.put("ESD_SaleOrderDtl", dtlJsonArray002);
		
		jsonArray.put(saleOrderJsonObject003);
		
		/****************************************************第三张订单************************************************/
		JSONObject saleOrderJsonObject004 = new JSONObject();

		 // 销售订单表头测试 新建
		saleOrderJsonObject004.put("SaleDocumentTypeID", "OR");
		saleOrderJsonObject004.put("SaleOrganizationID", "101");
		saleOrderJsonObject004.put("DistributionChannelID", "02");
		saleOrderJsonObject004.put("DivisionID", "1");
		saleOrderJsonObject004.put("SoldToPartyID", "C001");
		saleOrderJsonObject004.put("DocumentDate", "20210225");
		saleOrderJsonObject004.put("ExternalPrimaryValue", "WN003");

		// The third order has a single line, WN003/001.
		JSONArray dtlJsonArray003 = new JSONArray();
		//订单行
		JSONObject targetSaleOrderDtlJsonObject004 = new JSONObject();
		// 行信息
		// 外部主键
		targetSaleOrderDtlJsonObject004.put("ExternalPrimaryValue", "WN003/001");
		targetSaleOrderDtlJsonObject004.put("MaterialID", "W0001");
		targetSaleOrderDtlJsonObject004.put("Quantity", "10");
		targetSaleOrderDtlJsonObject004.put("PlantID", "1001");
		targetSaleOrderDtlJsonObject004.put("Price", "400");
		dtlJsonArray003.put(targetSaleOrderDtlJsonObject004);
		
		
		saleOrderJsonObject004.put("ESD_SaleOrderDtl", dtlJsonArray003);
		jsonArray.put(saleOrderJsonObject004);
		
		return jsonArray.toString();
		
	}
	
	/**
	 * 销售订单 修改多张
	 */
	
	public static String testSaleOrderUpdateArray() {
		// Array of three update objects that address the orders of testSaleOrderNewArray by their
		// header keys WN001, WN0021 and WN003.
		JSONArray jsonArray = new JSONArray();
		
		JSONObject saleOrderJsonObject = new JSONObject();
		// 销售订单表头测试 修改
		saleOrderJsonObject.put("ExternalPrimaryValue", "WN001");
		saleOrderJsonObject.put("DocumentDate", "20210226");

		JSONArray dtlJsonArray = new JSONArray();
		

		// 订单行
		JSONObject targetSaleOrderDtlJsonObject001 = new JSONObject();
		// 外部主键
		targetSaleOrderDtlJsonObject001.put("ExternalPrimaryValue", "WN001/001");
		// 更改此体信息
		targetSaleOrderDtlJsonObject001.put("InvokeFlag", "update");
		//修改
		targetSaleOrderDtlJsonObject001.put("Price", "401");
		// Only Price changes on WN001/001, from 400 in the create array to 401; the other line
		// fields are left out.
		dtlJsonArray.put(targetSaleOrderDtlJsonObject001);
		
		saleOrderJsonObject.put("ESD_SaleOrderDtl", dtlJsonArray);  
		jsonArray.put(saleOrderJsonObject);
		
		/****************************************************第二张订单************************************************/
		JSONObject saleOrderJsonObject003 = new JSONObject();
		//对应订单号
		saleOrderJsonObject003.put("ExternalPrimaryValue", "WN0021");
		// 销售订单表头测试 修改
		saleOrderJsonObject003.put("DocumentDate", "20210226");

		// Both lines of WN0021 are flagged delete, so none of that order's lines from the create
		// array remain after this update.
		JSONArray dtlJsonArray002 = new JSONArray();
 		// 订单行
		JSONObject targetSaleOrderDtlJsonObject0022 = new JSONObject();
		// 外部主键
		targetSaleOrderDtlJsonObject0022.put("ExternalPrimaryValue", "WN0021/001");
		// 更改此体信息
		targetSaleOrderDtlJsonObject0022.put("InvokeFlag", "delete");
		//删除
		dtlJsonArray002.put(targetSaleOrderDtlJsonObject0022);
		
		// 订单行
		JSONObject targetSaleOrderDtlJsonObject002 = new JSONObject();
		// 外部主键
		targetSaleOrderDtlJsonObject002.put("ExternalPrimaryValue", "WN0021/002");
		// 更改此体信息
		targetSaleOrderDtlJsonObject002.put("InvokeFlag", "delete");
		//删除
		dtlJsonArray002.put(targetSaleOrderDtlJsonObject002);
		saleOrderJsonObject003.put("ESD_SaleOrderDtl", dtlJsonArray002);  
		jsonArray.put(saleOrderJsonObject003);
		
		/****************************************************第三张订单************************************************/
		//第三张单据若是不传表体，则更新表头
		JSONObject saleOrderJsonObject004 = new JSONObject();
		//第三张单据 只做表头update
		saleOrderJsonObject004.put("DocumentDate", "20210226");
		saleOrderJsonObject004.put("ExternalPrimaryValue", "WN003");
		// With no ESD_SaleOrderDtl key, this element holds only two fields.
		jsonArray.put(saleOrderJsonObject004);
		
		return jsonArray.toString();
	}
	
	/***********************************MM********************/
	
	/**
	 * 供应商主数据 新建
	 * 
	 */
	public static String testVendorCreate() {
		// Vendor create keyed V0001: header with account group, code and name, plus one
		// purchasing-organization row and one company-code row.
		JSONObject jsonObject = new JSONObject();
		// 表头设置
		jsonObject.put("ExternalPrimaryValue", "V0001");
		jsonObject.put("VendorAccountGroupID", "W001");
		jsonObject.put("Code", "TestV001");
		jsonObject.put("Name", "接口供应商001");

		// 采购档案
		JSONArray jsonArray = new JSONArray();
		// The array is attached before its row is added or filled. The row still appears in the
		// output because the header holds the same array and row objects, and the contents are
		// read only at toString.
		jsonObject.put("EMM_Vendor_PurchasingOrgDtl", jsonArray);
		JSONObject jsonObjectDtl = new JSONObject();
		jsonArray.put(jsonObjectDtl);
		
		// Fields on this purchasing row use the TVIPurchase_ prefix.
		jsonObjectDtl.put("TVIPurchase_PurchasingOrganizationID", "101");
		jsonObjectDtl.put("TVIPurchase_OrderCurrencyID", "CNY");

		// 财务档案
		JSONArray jsonArray2 = new JSONArray();
		jsonObject.put("EFI_Vendor_CpyCodeDtl", jsonArray2);
		JSONObject jsonObjectDtl2 = new JSONObject();
		jsonArray2.put(jsonObjectDtl2);
		
		// The company-code row pairs company 0001 with a reconciliation account ID.
		jsonObjectDtl2.put("CompanyCodeID", "0001");
		jsonObjectDtl2.put("ReconAccountID", "CACN_220201");

		return jsonObject.toString();
	}

	/**
	 * 供应商主数据 修改
	 * 
	 */
	public static String testVendorUpdate() {
		// Vendor update keyed V0001. The name changes, the purchasing array holds two rows, and
		// the company-code row names a company absent from the create payload.
		JSONObject jsonObject = new JSONObject();
		// 表头设置
		jsonObject.put("ExternalPrimaryValue", "V0001");
		jsonObject.put("Name", "接口供应商001_更新");

		// 采购档案
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("EMM_Vendor_PurchasingOrgDtl", jsonArray);
		JSONObject jsonObjectDtl = new JSONObject();
		jsonArray.put(jsonObjectDtl);
		
		// Organization 101 is given through a TVIHPurOrgText_ field instead of the TVIPurchase_
		// field used in the create payload; the minimum order value is the JSON number 3.
		jsonObjectDtl.put("TVIHPurOrgText_PurchasingOrganizationID", "101");
		jsonObjectDtl.put("TVIPurchase_MinimumOrderValue", 3);
		
		// 行对象-用于采购组织分配新行
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonArray.put(jsonObjectDtl02);
		// Organization 102 does not appear in the create payload; this row carries its own order
		// currency.
		jsonObjectDtl02.put("TVIHPurOrgText_PurchasingOrganizationID", "102");
		jsonObjectDtl02.put("TVIPurchase_OrderCurrencyID", "CNY");

		// 财务档案
		JSONArray jsonArray2 = new JSONArray();
		jsonObject.put("EFI_Vendor_CpyCodeDtl", jsonArray2);
		JSONObject jsonObjectDtl2 = new JSONObject();
		jsonArray2.put(jsonObjectDtl2);
		
		// Company 0002 differs from the 0001 of the create payload; the reconciliation account is
		// the same.
		jsonObjectDtl2.put("CompanyCodeID", "0002");
		jsonObjectDtl2.put("ReconAccountID", "CACN_220201");
		
		return jsonObject.toString();
	}
	

	/**
	 * 采购订单 -- 直接新建
	 * 
	 */

	public static String testPurchaseOrderCreate() {
		// Purchase order create with two lines. Its vendor V0001 is the key used by the vendor
		// builders.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue", "WPO001");
		jsonObject.put("DocumentTypeID", "F-NB");
		jsonObject.put("PurchasingOrganizationID", "101");
		jsonObject.put("PurchasingGroupID", "W1");
		jsonObject.put("VendorID", "V0001");

		// 采购订单明细操作
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObjectDtl = new JSONObject();
		// This line sets no LineNumber; only the second line does, because the assignment rows
		// below refer to it.
		jsonObjectDtl.put("ExternalPrimaryValue", "WPO001/01");
		jsonObjectDtl.put("PlantID", "1001");
		jsonObjectDtl.put("MaterialID", "WL0001");
		jsonObjectDtl.put("Quantity", "10");
		jsonArray.put(jsonObjectDtl);

		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("ExternalPrimaryValue", "WPO001/02");
		// The assignment rows repeat LineNumber 2 as ParentLineNumber. Category K and
		// AccountAssignmentMean 1 appear only on this line.
		jsonObjectDtl02.put("LineNumber", 2);
		jsonObjectDtl02.put("AccountAssignmentCategoryID", "K");
		jsonObjectDtl02.put("PlantID", "1001");
		jsonObjectDtl02.put("MaterialID", "WL0002");
		jsonObjectDtl02.put("Quantity", "5");
		jsonObjectDtl02.put("AccountAssignmentMean", 1);

		jsonArray.put(jsonObjectDtl02);

		jsonObject.put("EMM_PurchaseOrderDtl", jsonArray);

		// 设置订单分配
		JSONArray jsonArrayA = new JSONArray();
		

		
		// Each assignment row links to its detail line by ParentLineNumber, not by the line's
		// ExternalPrimaryValue, and has its own three-part key, WPO001/02/01.
		JSONObject dlts = new JSONObject();
		
		//录入订单分配信息
		dlts.put("ParentLineNumber", 2);

		dlts.put("PA_Quantity", 2);
		dlts.put("PA_CostCenterID", "01_1101");
		dlts.put("ExternalPrimaryValue", "WPO001/02/01");
		jsonArrayA.put(dlts);
		
		
		JSONObject dlts2 = new JSONObject();
		
		//录入订单分配信息
		dlts2.put("ParentLineNumber", 2);

		// The two rows split the line's quantity across two cost centers: 2 + 3 = 5, the Quantity
		// of line WPO001/02.
		dlts2.put("PA_Quantity", 3);
		dlts2.put("PA_CostCenterID", "01_1102");
		dlts2.put("ExternalPrimaryValue", "WPO001/02/02");
		
		
		jsonArrayA.put(dlts2);
		// Assignments form their own top-level array beside EMM_PurchaseOrderDtl instead of being
		// nested inside the line.
		jsonObject.put("EMM_PO_AccountAssignDtl", jsonArrayA);
		
		return jsonObject.toString();
	}

	/**
	 * 采购申请 -- 直接新建
	 * @return
	 */
	public static String testPurchaseRequisitionCreate() {
		// Requisition create keyed WPO002 with two lines at different plants. Quantity is a JSON
		// number here, unlike the string quantities in the order builders.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue", "WPO002");
		jsonObject.put("DocumentTypeID", "B-NB");
		// 采购申请明细操作
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("ExternalPrimaryValue", "WPO002/01");
		jsonObjectDtl.put("PlantID", "1001");
		jsonObjectDtl.put("MaterialID", "WL0001");
		jsonObjectDtl.put("Quantity", 10);
		jsonArray.put(jsonObjectDtl);

		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("ExternalPrimaryValue", "WPO002/02");
		jsonObjectDtl02.put("PlantID", "1002");
		jsonObjectDtl02.put("MaterialID", "WL0003");
		jsonObjectDtl02.put("Quantity", 20);
		jsonArray.put(jsonObjectDtl02);

		// testPurchaseOrderByRequiment refers to line WPO002/02 from this payload.
		jsonObject.put("EMM_PurchaseRequisitionDtl", jsonArray);
		
		return jsonObject.toString();
	}

	
	/**
	 * 采购申请 -- 直接修改
	 * @return
	 */
	public static String testPurchaseRequisitionUpdate() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue", "WPO001");

		// 采购申请明细操作
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("InvokeFlag", "update");
		jsonObjectDtl.put("ExternalPrimaryValue", "WPO001/01");
		jsonObjectDtl.put("Quantity", 15);
		jsonArray.put(jsonObjectDtl);

		// 删除一行
		JSONObject jsonObjectDtlDelete = new JSONObject();
		jsonObjectDtlDelete.put("InvokeFlag", "delete");
		jsonObjectDtlDelete.put("ExternalPrimaryValue", "WPO001/02");
		jsonArray.put(jsonObjectDtlDelete);

		// 新建一行
		JSONObject jsonObjectDtlCreate = new JSONObject();
		jsonObjectDtlCreate.put("InvokeFlag", "create");
		jsonObjectDtlCreate.put("ExternalPrimaryValue", "WPO001/03");
		jsonObjectDtlCreate.put("PlantID", "1001");
		jsonObjectDtlCreate.put("MaterialID", "WL0002");
		jsonObjectDtlCreate.put("Quantity", 12);
		jsonArray.put(jsonObjectDtlCreate);

		jsonObject.put("EMM_PurchaseRequisitionDtl", jsonArray);
		
		return jsonObject.toString();
	}

	/**
	 * 采购订单 -- 根据采购申请视图 创建采购订单,同时带多笔抵达到采购申请
	 * @return
	 */
	public static String testPurchaseOrderByRequiment() {
		// Order PO001 mixes reference lines with one direct line. A reference line names its
		// source requisition by header and line key instead of carrying plant, material and
		// quantity.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue", "PO001");
		jsonObject.put("DocumentTypeID", "F-NB");
		jsonObject.put("PurchasingOrganizationID", "101");
		jsonObject.put("PurchasingGroupID", "W1");
		jsonObject.put("VendorID", "V0001");

		// 采购订单明细操作
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("EMM_PurchaseOrderDtl", jsonArray);
		JSONObject jsonObjectDtl = new JSONObject();
		jsonArray.put(jsonObjectDtl);

		jsonObjectDtl.put("ExternalPrimaryValue", "PO001/01");
		jsonObjectDtl.put("SrcPurchaseRequisitionSOID", "WPO001");
		// The source fields take the requisitions' ExternalPrimaryValue strings: WPO001/01 from
		// the builders keyed WPO001, and WPO002/02 from testPurchaseRequisitionCreate.
		jsonObjectDtl.put("SrcPurchaseRequisitionDtlSOID", "WPO001/01");

		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonArray.put(jsonObjectDtl02);
		
		jsonObjectDtl02.put("ExternalPrimaryValue", "PO001/02");
		jsonObjectDtl02.put("SrcPurchaseRequisitionSOID", "WPO002");
		jsonObjectDtl02.put("SrcPurchaseRequisitionDtlSOID", "WPO002/02");

		//采购订单 附加直建的采购明细
		JSONObject jsonObjectDtl03 = new JSONObject();
		jsonArray.put(jsonObjectDtl03);
		
		// This line has no source fields and carries plant, material and quantity, like a line of
		// testPurchaseOrderCreate.
		jsonObjectDtl03.put("ExternalPrimaryValue", "PO001/03");
		jsonObjectDtl03.put("PlantID", "1001");
		jsonObjectDtl03.put("MaterialID", "WL0001");
		jsonObjectDtl03.put("Quantity", "3");
		return jsonObject.toString();
	}
	
	/**
	 * Requisition create used by main: one line with category A and LineNumber 1. A single
	 * assignment row points back to it through ParentLineNumber 1 and names an asset card by its
	 * SOID string.
	 */
	public static String testPurchaseRequisitionCreate4AM() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue", "WPO001");//单据编号
		jsonObject.put("DocumentTypeID", "B-NB");//单据类型					
		// 采购申请明细操作
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("ExternalPrimaryValue", "WPO001/01");//单据行编号
		jsonObjectDtl.put("AccountAssignmentCategoryID", "A");//核算分配类型
		jsonObjectDtl.put("PlantID", "1001");//工厂
		jsonObjectDtl.put("MaterialID", "WL0001");//物料
		jsonObjectDtl.put("Quantity", 10);//数量
		jsonObjectDtl.put("LineNumber", 1);//行号
		jsonArray.put(jsonObjectDtl);

		jsonObject.put("EMM_PurchaseRequisitionDtl", jsonArray);
		
		JSONArray jsonArrayA = new JSONArray();
		JSONObject jsonObjectAD = new JSONObject();
		jsonObjectAD.put("PA_AssetCardSOID", "1000000000001");//资产编号
		jsonObjectAD.put("ParentLineNumber", 1);//行号
		jsonArrayA.put(jsonObjectAD);

		// As in the purchase order builder, assignments form a top-level array beside the detail
		// array; ParentLineNumber 1 matches LineNumber 1 of the only line.
		jsonObject.put("EMM_PR_AccountAssignDtl", jsonArrayA);
		
		return jsonObject.toString();
	}
	
	/*****************************************************登录********************/


	/**
	 * 用户修改密码
	 * @return
	 */
	public static String testChangePassWord() {
			// Returns client code, operator code, and old and new password fields as one flat
			// object with no detail arrays.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ClientCode","000");//客户ID
			jsonObject.put("OperatorCode", "1003");//操作员编码
			jsonObject.put("Password", "<OLD_PASSWORD>");//旧密码
			jsonObject.put("New_Password", "<NEW_PASSWORD>");//新密码
			
			return jsonObject.toString();
	}


	/*****************************************************HCM********************/


	/****************************异动相关接口操作******************************/
	
	/**
	 * 批量入职
	 */
	public static String newBatchEntry() {
		// Batch hiring document HR001: header with document date, action type, reason and entry
		// date, plus an EHR_EmployeeEmploymentDtl array holding one row per new employee.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue","HR001");
		jsonObject.put("DocumentDate", "20210615");
		jsonObject.put("PersonnelActionTypeID", "N5");
		jsonObject.put("ReasonForActionID", "N5_01");
		jsonObject.put("EntryDate", "20210601");
		
		JSONArray jsonArray = new JSONArray();
		// The array is attached now and filled below. Both rows still reach the output because the
		// header holds the array itself and reads it only at toString.
		jsonObject.put("EHR_EmployeeEmploymentDtl", jsonArray);
		
		/************************************************* 1  *****************************************************/
		JSONObject jsonObjectDtl = new JSONObject();
		// Each row repeats the entry date and names organization, position, employee group and
		// subgroup, company code, and personnel area and subarea. The two rows differ only in key,
		// employee code, names and position.
		jsonObjectDtl.put("ExternalPrimaryValue", "HR001/01");
		jsonObjectDtl.put("EmployeeCode","P001");
		jsonObjectDtl.put("LastName", "张");
		jsonObjectDtl.put("FirstName", "三");
		jsonObjectDtl.put("Name", "张三");
		jsonObjectDtl.put("Dtl_EntryDate", "20210601");
		jsonObjectDtl.put("Dtl_OrganizationID", "01_O_SHFB");
		jsonObjectDtl.put("Dtl_PositionID", "01_S_SHCZG");
		jsonObjectDtl.put("Dtl_EmployeeGroupID", "1");
		jsonObjectDtl.put("Dtl_EmployeeSubgroupID", "A0");
		jsonObjectDtl.put("Dtl_CompanyCodeID", "0000");
		jsonObjectDtl.put("Dtl_PersonnelAreaID", "2800");
		jsonObjectDtl.put("Dtl_PersonnelSubAreaID", "1000");
		
		jsonArray.put(jsonObjectDtl);
		
		/************************************************** 2 ****************************************************/
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("ExternalPrimaryValue", "HR001/02");
		jsonObjectDtl02.put("EmployeeCode","P002");
		jsonObjectDtl02.put("LastName", "李");
		jsonObjectDtl02.put("FirstName", "四");
		jsonObjectDtl02.put("Name", "李四");
		jsonObjectDtl02.put("Dtl_EntryDate", "20210601");
		jsonObjectDtl02.put("Dtl_OrganizationID", "01_O_SHFB");
		jsonObjectDtl02.put("Dtl_PositionID", "01_S_SHGXY");
		jsonObjectDtl02.put("Dtl_EmployeeGroupID", "1");
		jsonObjectDtl02.put("Dtl_EmployeeSubgroupID", "A0");
		jsonObjectDtl02.put("Dtl_CompanyCodeID", "0000");
		jsonObjectDtl02.put("Dtl_PersonnelAreaID", "2800");
		jsonObjectDtl02.put("Dtl_PersonnelSubAreaID", "1000");
		jsonArray.put(jsonObjectDtl02);
		
		return jsonObject.toString();
	}

	/**
	 * 批量入职单据修改
	 */
	public static String modifyBatchEntry() {
		// Update of HR001. Unlike the sales order update, the header itself carries InvokeFlag
		// update, and it changes the reason code from N5_01 to N5_02.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag","update");
		jsonObject.put("ExternalPrimaryValue","HR001");
		jsonObject.put("ReasonForActionID", "N5_02");
		

		
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("EHR_EmployeeEmploymentDtl", jsonArray);
		
		JSONObject jsonObjectDtl = new JSONObject();
		// Both rows change only Dtl_PersonnelSubAreaID, from 1000 in the hire payload to 2000.
		jsonObjectDtl.put("InvokeFlag","update");
		jsonObjectDtl.put("ExternalPrimaryValue","HR001/01");
		jsonObjectDtl.put("Dtl_PersonnelSubAreaID", "2000");//修改人事子范围
		jsonArray.put(jsonObjectDtl);
		
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("InvokeFlag","update");
		jsonObjectDtl02.put("ExternalPrimaryValue","HR001/02");
		jsonObjectDtl02.put("Dtl_PersonnelSubAreaID", "2000");
		jsonArray.put(jsonObjectDtl02);
		
		return jsonObject.toString();
	}

	/**
	 * 公共接口 批量转正
	 * @return
	 */
	public static String newBatchRegularization() {
		// Batch confirmation HRBP001 for the two hired employees. The EmployeeID values 01_P_P001
		// and 01_P_P002 contain the employee codes P001 and P002 from newBatchEntry.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue","HRBP001");
		jsonObject.put("DocumentDate", "20210615");
		jsonObject.put("ReasonForActionID", "N6_01");
		JSONArray jsonArray = new JSONArray();
		
		/************************************************* 1  *****************************************************/
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("ExternalPrimaryValue", "HRBP001/01");
		jsonObjectDtl.put("EmployeeCode","P001");
		jsonObjectDtl.put("EmployeeID","01_P_P001");
		jsonObjectDtl.put("OrganizationID", "01_O_SHFB");
		jsonObjectDtl.put("PositionID", "01_S_SHCZG");
		jsonObjectDtl.put("EntryDate", "20210601");
		jsonObjectDtl.put("Dtl_ValidDate", "20210615");
		jsonArray.put(jsonObjectDtl);
		/************************************************* 2  *****************************************************/
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("ExternalPrimaryValue", "HRBP001/02");
		jsonObjectDtl02.put("EmployeeCode","P002");
		jsonObjectDtl02.put("EmployeeID","01_P_P002");
		jsonObjectDtl02.put("OrganizationID", "01_O_SHFB");
		jsonObjectDtl02.put("PositionID", "01_S_SHGXY");
		jsonObjectDtl02.put("EntryDate", "20210601");
		jsonObjectDtl02.put("Dtl_ValidDate", "20210615");
		jsonArray.put(jsonObjectDtl02);
		
		// The detail array is named EHR_EmployeeRegular_Query and is attached only after both rows
		// are added.
		jsonObject.put("EHR_EmployeeRegular_Query", jsonArray);
		return jsonObject.toString();
	}
	
	/**
	 * 公共接口 转正查询，对应批量转正更新
	 */
	public static String modifyBatchRegularization() {
		// Update of HRBP001 with the header and both rows flagged update. The rows set a field
		// named ValidDate, while the rows of the create payload set Dtl_ValidDate.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag","update");
		jsonObject.put("ExternalPrimaryValue","HRBP001");
		jsonObject.put("ReasonForActionID", "N6_02");
		
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("EHR_EmployeeRegular_Query", jsonArray);
		
		JSONObject jsonObjectDtl = new JSONObject();
		// Rows are added to the array before their fields are set; the fields still appear because
		// the array holds the row objects themselves.
		jsonArray.put(jsonObjectDtl);
		jsonObjectDtl.put("InvokeFlag","update");
		jsonObjectDtl.put("ExternalPrimaryValue","HRBP001/01");
		jsonObjectDtl.put("ValidDate", "20210630");
		
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonArray.put(jsonObjectDtl02);
		jsonObjectDtl02.put("InvokeFlag","update");
		jsonObjectDtl02.put("ExternalPrimaryValue","HRBP001/02");
		jsonObjectDtl02.put("ValidDate", "20210630");
		
		return jsonObject.toString();
	}
	
	
	/**
	 * 公共接口 批量调岗
	 * @return
	 */
	public static String newBatchJobTransfer() {
		// Batch transfer HRBT001. Each row gives the current organization and position in Pre
		// fields, the target ones in Post fields, and a Dtl_StartDate.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue","HRBT001");
		jsonObject.put("DocumentDate", "20210701");
		jsonObject.put("ReasonForActionID", "N2_02");
		JSONArray jsonArray = new JSONArray();
		
		/************************************************* 1  *****************************************************/
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("ExternalPrimaryValue", "HRBT001/01");
		jsonObjectDtl.put("EmployeeID","01_P_P001");
		jsonObjectDtl.put("EmployeeCode","P001");
		jsonObjectDtl.put("EntryDate", "20210601");
		// IsOnGuard is the string "1", not a JSON number or boolean.
		jsonObjectDtl.put("IsOnGuard", "1");
		jsonObjectDtl.put("PreOrganizationID", "01_O_SHFB");
		jsonObjectDtl.put("PrePositionID", "01_S_SHCZG");

		//新行
		jsonObjectDtl.put("PostOrganizationID", "01_O_BJFB");
		jsonObjectDtl.put("PostPositionID", "01_S_BJCZG");
		jsonObjectDtl.put("Dtl_StartDate", "20210701");
		jsonArray.put(jsonObjectDtl);
		/************************************************* 2  *****************************************************/
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("ExternalPrimaryValue", "HRBT001/02");
		jsonObjectDtl02.put("EmployeeID","01_P_P002");
		jsonObjectDtl02.put("EmployeeCode","P002");
		jsonObjectDtl02.put("EntryDate", "20210601");
		jsonObjectDtl02.put("IsOnGuard", "1");
		jsonObjectDtl02.put("PreOrganizationID", "01_O_SHFB");
		jsonObjectDtl02.put("PrePositionID", "01_S_SHGXY");
		//新行
		jsonObjectDtl02.put("PostOrganizationID", "01_O_BJFB");
		jsonObjectDtl02.put("PostPositionID", "01_S_BJGXY");
		jsonObjectDtl02.put("Dtl_StartDate", "20210701");
		jsonArray.put(jsonObjectDtl02);
		
		// The detail array is attached only after both rows are in it.
		jsonObject.put("EHR_EmployeeJobTransDtl", jsonArray);
		return jsonObject.toString();
	}
	
	/**
	 * 公共接口 调岗更新
	 */
	public static String modifyBatchJobTransfer() {
		// Update of HRBT001 that replaces the Post organization and position of both rows and sets
		// the header reason to 01.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag","update");
		jsonObject.put("ExternalPrimaryValue","HRBT001");
		jsonObject.put("ReasonForActionID", "01");
		
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("EHR_EmployeeJobTransDtl", jsonArray);
		
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("InvokeFlag","update");
		jsonObjectDtl.put("ExternalPrimaryValue","HRBT001/01");
		// Row 01 moves from 01_O_BJFB with 01_S_BJCZG in the create payload to 01_O_SHFB with
		// position 01_S_SHJL.
		jsonObjectDtl.put("PostOrganizationID", "01_O_SHFB");
		jsonObjectDtl.put("PostPositionID", "01_S_SHJL");
		
		jsonArray.put(jsonObjectDtl);
		
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("InvokeFlag","update");
		jsonObjectDtl02.put("ExternalPrimaryValue","HRBT001/02");
		jsonObjectDtl02.put("PostOrganizationID", "01_O_SHFB");
		jsonObjectDtl02.put("PostPositionID", "01_S_SHCZG");
		
		jsonArray.put(jsonObjectDtl02);
		
		return jsonObject.toString();
	}

	/**
	 * 公共接口 批量离职申请
	 * @return
	 */
	public static String newBatchResign() {
		// Batch resignation HRBR001. Its rows give employee, organization, position, entry date
		// and a Dtl_QuitDate. Row 01's position 01_S_SHJL and row 02's 01_S_SHCZG are the Post
		// positions set by modifyBatchJobTransfer.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue","HRBR001");
		jsonObject.put("DocumentDate", "20210730");
		jsonObject.put("ReasonForActionID", "N3_01");
		JSONArray jsonArray = new JSONArray();

		/************************************************* 1  *****************************************************/
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("ExternalPrimaryValue", "HRBR001/01");
		jsonObjectDtl.put("EmployeeID","01_P_P001");
		jsonObjectDtl.put("OrganizationID", "01_O_SHFB");
		jsonObjectDtl.put("PositionID", "01_S_SHJL");
		jsonObjectDtl.put("EntryDate", "20210601");
		jsonObjectDtl.put("IsOnGuard", "1");
		//新离职的行
		jsonObjectDtl.put("Dtl_QuitDate", "20210730");
		jsonArray.put(jsonObjectDtl);
		
		/************************************************* 2  *****************************************************/

		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("ExternalPrimaryValue", "HRBR001/02");
		jsonObjectDtl02.put("EmployeeID","01_P_P002");
		jsonObjectDtl02.put("OrganizationID", "01_O_SHFB");
		jsonObjectDtl02.put("PositionID", "01_S_SHCZG");
		jsonObjectDtl02.put("EntryDate", "20210601");
		jsonObjectDtl02.put("IsOnGuard", "1");
		//新离职的行
		jsonObjectDtl02.put("Dtl_QuitDate", "20210730");
		
		jsonArray.put(jsonObjectDtl02);
		
		// The detail array is attached only after both rows are in it.
		jsonObject.put("EHR_EmployeeResignDtl", jsonArray);
		return jsonObject.toString();
	}

	/**
	 * 公共接口 离职申请更新
	 * 测试点 本次实际离职日期08-01
	 */
	public static String modifyBatchResign() {
		// Update of HRBR001. It moves the header document date and each row's Dtl_QuitDate to the
		// same later value and adds Dtl_QuitType "1" to each row.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("InvokeFlag","update");
		jsonObject.put("ExternalPrimaryValue","HRBR001");
		jsonObject.put("DocumentDate","20210801");
		
		JSONArray jsonArray = new JSONArray();
		jsonObject.put("EHR_EmployeeResignDtl", jsonArray);
		
		JSONObject jsonObjectDtl = new JSONObject();
		jsonObjectDtl.put("InvokeFlag","update");
		jsonObjectDtl.put("ExternalPrimaryValue","HRBR001/01");
		jsonObjectDtl.put("Dtl_QuitDate", "20210801");
		jsonObjectDtl.put("Dtl_QuitType", "1");
		
		jsonArray.put(jsonObjectDtl);
		
		JSONObject jsonObjectDtl02 = new JSONObject();
		jsonObjectDtl02.put("InvokeFlag","update");
		jsonObjectDtl02.put("ExternalPrimaryValue","HRBR001/02");
		jsonObjectDtl02.put("Dtl_QuitDate", "20210801");
		jsonObjectDtl02.put("Dtl_QuitType", "1");
		
		jsonArray.put(jsonObjectDtl02);
		
		return jsonObject.toString();
	}


	/*****************************************************EAM********************/

	/**
	 * 创建测量数据
	 */
	public static String newMeasurementDocument() throws Throwable {
		// Measurement document: key, measuring point SOID, date and time as digit strings, a
		// Difference value as a string, a valuation code and a short text, with no detail arrays.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue","EPV000001");
		jsonObject.put("MeasuringPointSOID", "000001");
		jsonObject.put("MeasurementDate", "20240108");
		jsonObject.put("MeasurementIntTime", "112705");
		jsonObject.put("Difference", "3000");
		jsonObject.put("ValuationCode", "0010");
		jsonObject.put("MeasDocShortText", "初始化读数");


		return jsonObject.toString();
	}

	/**
	 * 创建设备信息
	 */
	public static String newEquipment() throws Throwable {
		// Equipment create keyed EPV000001, the same key the measurement builder uses. Amount,
		// year and month are JSON numbers; dates are digit strings.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue","EPV000001");//外部主键（必）
		jsonObject.put("EquipmentCategoryID", "M");//设备类别(必)
		jsonObject.put("ValidStartDate", "20240116");//有效期自
		jsonObject.put("EquipmentNotes", "接口测试创建设备");//设备描述
		jsonObject.put("TechnicalObjectID", "1000");//技术对象
		jsonObject.put("StartDate", "20240116");//逻辑上不拆分设备时：【资产-用于有效期开始日期】,逻辑上拆分设备时：【技术对象-有效期开始日期】
		jsonObject.put("AcquistnValue", 1000);//资产取得金额
		jsonObject.put("ValueCurrencyID", "CNY");//资产金额币种
		jsonObject.put("AcquistionDate", "20240116");//取得日期
		jsonObject.put("Manufacturer", "东风快递");//制造商
		jsonObject.put("ManufCountryID", "CN");//原产国
		jsonObject.put("ModelNumber", "XXX-XX-XX");//型号
		jsonObject.put("ConstYear", 2024);//制造年份
		jsonObject.put("ConstMon",1);//制造月份
		jsonObject.put("ManufacturerSerialNumber", "CN-DF-0001");//制造商序列号
		jsonObject.put("MaintPlantID", "1001");//维护工厂
		jsonObject.put("Room", "7018");//房间号
		return jsonObject.toString();
	}

	/**
	 * 修改设备信息
	 */
	public static String modifyEquipment() throws Throwable {
		// Equipment update addressed by EPV000001 with no InvokeFlag. It leaves out
		// EquipmentCategoryID, ValidStartDate, MaintPlantID and Room, and resends the description,
		// dates, amount, manufacturer data and month with new values.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ExternalPrimaryValue","EPV000001");//外部主键（必）
		jsonObject.put("EquipmentNotes", "接口测试修改设备");//设备描述
		jsonObject.put("TechnicalObjectID", "1000");//技术对象
		jsonObject.put("StartDate", "20240216");//逻辑上不拆分设备时：【资产-用于有效期开始日期】,逻辑上拆分设备时：【技术对象-有效期开始日期】
		jsonObject.put("AcquistnValue", 1111);//资产取得金额
		jsonObject.put("ValueCurrencyID", "CNY");//资产金额币种
		jsonObject.put("AcquistionDate", "20240216");//取得日期
		jsonObject.put("Manufacturer", "花果山");//制造商
		jsonObject.put("ManufCountryID", "CN");//原产国
		jsonObject.put("ModelNumber", "HHH-XX-XX");//型号
		jsonObject.put("ConstYear", 2024);//制造年份
		jsonObject.put("ConstMon",2);//制造月份
		jsonObject.put("ManufacturerSerialNumber", "CN-HGS-0001");//制造商序列号
		return jsonObject.toString();
	}
	
	
	
	
}
