/*
 * Posts one JSON payload to a locally running ERP servlet and prints the reply. main wraps the
 * payload from testAMCard in a parameter object with a form key and an operation. It sends that
 * object as one URL-encoded form field, next to fixed cmd, service and extSvrName values. The
 * whole reply body is parsed as a JSON object and reduced to its data object, its error value or a
 * fixed message. The other static builders return payloads in the same layout, a header object
 * with detail arrays, for other forms. None of them keeps state, so they can be called in any
 * order.
 */
package com.vellelia.erp.basis.dataInterface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalCallTest {
	
	/**
	 * Throwable is declared, so a failed connection, an empty reply or a body that is not a JSON
	 * object ends the run with a stack trace and prints no result.
	 */
	public static void main(String[] args) throws Throwable {
		String url = "http://localhost:8089/erp/servlet";
		
		// The form key has to match the builder chosen below: testAMCard returns asset-card
		// records, so switching to another builder also needs a different key here.
		String formKey = "AM_AssetsCard";
		String operation = "newForm";
		
		JSONObject paras = new JSONObject();
		paras.put("Service_FormKey", formKey);
		paras.put("Service_Operation", operation);
		// The payload goes in as a string, so paras.toString() embeds it as one escaped JSON
		// string, not as a nested object, and the receiver has to parse it a second time.
		String orderJson = testAMCard();
		paras.put("Service_JSONObject", orderJson);
		
		// Each branch of the if chain inside the try assigns retObj, so it is set before the
		// print. An exception skips both.
		Object retObj;
		// try-with-resources closes the client once the body is read, also when reading or parsing
		// throws.
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Only the paras field changes between calls. The other three values are fixed strings
			// that route the request on the server side.
			params.add(new BasicNameValuePair("cmd", "InvokeExtService2"));
			params.add(new BasicNameValuePair("service", "InvokeUnsafeService"));
			params.add(new BasicNameValuePair("extSvrName", "ERPWebService"));
			params.add(new BasicNameValuePair("paras",paras.toString()));
			HttpPost post=new HttpPost(url);
			// The utf-8 argument makes non-ASCII text, such as the Chinese descriptions in the
			// asset payloads, go out as UTF-8 percent-escapes rather than in the default charset.
			post.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			HttpResponse response=httpClient.execute(post);
			InputStream in=response.getEntity().getContent();
			// The response is decoded as UTF-8, matching the charset the server answers in.
			BufferedReader br=new BufferedReader(new InputStreamReader(in, "utf-8"));
			// readLine drops line terminators and the loop joins lines without them. This does not
			// change the parsed result, because raw line breaks in JSON can only be whitespace
			// between tokens.
			String str = "";
			String line = br.readLine();
			while(line != null) {
				str += line;
				line = br.readLine();
			}
			// org.json throws JSONException here if the body is empty, is a JSON array or is not
			// JSON at all.
			JSONObject resJson = new JSONObject(str);
			// data is checked before error, so a reply with both keys yields the data branch. For
			// example, {"data":[1]} prints the fixed message because the value is an array,
			// {"error":"x"} prints x, and {} prints the fixed message.
			if(resJson.has("data")) {
				Object obj = resJson.get("data");
				if(obj instanceof JSONObject) {
					retObj = (JSONObject)obj;
				}else {
					retObj = "接口返回类型错误,请联系开发人员!";
				}
			}else if(resJson.has("error")) {
				retObj = resJson.get("error");
			}else {
				retObj = "接口返回类型错误,请联系开发人员!";
			}
		}
		// A JSONObject prints as compact JSON. An error value prints as its own text.
		System.out.println(retObj.toString());
	}
	
	/**
	 * Builds one sale order header with two lines under ESD_SaleOrderDtl. Each line key is the
	 * header key plus a slash and a line suffix, e.g. WN001 gives WN001/001 and WN001/002.
	 * Quantities and prices are sent as strings.
	 */
	public static String testSaleOrderCreate() {
		JSONObject orderjson = new JSONObject();
		orderjson.put("SalesDocumentTypesID", "OR");
		orderjson.put("SaleAreaID", "101/02/1");
		orderjson.put("SoldToPartyID", "C001");
		orderjson.put("DocumentDate", "20210225");
		
		// The condition is constant, so ExternalPrimaryValue is always added to the header.
		if (true) {
			orderjson.put("ExternalPrimaryValue", "WN001");
		}
		// 单据明细 json
		JSONArray array = new JSONArray();
		JSONObject dtlJson1 = new JSONObject();
		dtlJson1.put("ExternalPrimaryValue", "WN001/001");
		dtlJson1.put("MaterialID", "W0001");
		dtlJson1.put("BusinessQuantity", "10");
		dtlJson1.put("PlantID", "1001");
		dtlJson1.put("ConditionPrice", "400");
		array.put(dtlJson1);
		
		JSONObject dtlJson2 = new JSONObject();
		dtlJson2.put("ExternalPrimaryValue", "WN001/002");
		dtlJson2.put("MaterialID", "W0001");
		dtlJson2.put("BusinessQuantity", "20");
		dtlJson2.put("PlantID", "1001");
		dtlJson2.put("ConditionPrice", "501");
		array.put(dtlJson2);
		
		orderjson.put("ESD_SaleOrderDtl", array);
		return orderjson.toString();
	}
	
	/**
	 * Refers back to the order built by testSaleOrderCreate through its header key WN001, and to
	 * each line through its own key. InvokeFlag chooses the action per line. The update line sends
	 * only the fields that change. The delete line sends only its key. The create line, WN001/003,
	 * carries the full field set of a new line.
	 */
	public static String testSaleOrderUpdate() {
		JSONObject orderjson = new JSONObject();
		if(true) {
			// 通过单据编号更新
			orderjson.put("DocumentDate", "20210226");
			orderjson.put("ExternalPrimaryValue", "WN001");
			// 单据明细 json body信息
			JSONArray array = new JSONArray();
			JSONObject dtlJson1 = new JSONObject();
			dtlJson1.put("ExternalPrimaryValue", "WN001/001");
			dtlJson1.put("InvokeFlag", "update");
			dtlJson1.put("BusinessQuantity", "11");
			dtlJson1.put("ConditionPrice", "420");
			array.put(dtlJson1);
			
			JSONObject dtlJson2 = new JSONObject();
			dtlJson2.put("ExternalPrimaryValue", "WN001/002");
			dtlJson2.put("InvokeFlag", "delete");
			array.put(dtlJson2);
			
			JSONObject dtlJson3 = new JSONObject();
			dtlJson3.put("ExternalPrimaryValue", "WN001/003");
			dtlJson3.put("InvokeFlag", "create");
			dtlJson3.put("MaterialID", "W0001");
			dtlJson3.put("BusinessQuantity", "5");
			dtlJson3.put("PlantID", "1001");
			dtlJson3.put("ConditionPrice", "11");
			array.put(dtlJson3);
			
			orderjson.put("ESD_SaleOrderDtl", array);
		}
		return orderjson.toString();
	}
	
	/**
	 * Returns a JSON array of three self-contained orders instead of one object, each built the
	 * same way as testSaleOrderCreate. The headers are keyed WN001, WN0021 and WN003, and the
	 * third order has only one line.
	 */
	public static String testSaleOrderNewArray() {
		JSONArray orders = new JSONArray();
		JSONObject orderjson = new JSONObject();
		orderjson.put("SalesDocumentTypesID", "OR");
		orderjson.put("SaleAreaID", "101/02/1");
		orderjson.put("SoldToPartyID", "C001");
		orderjson.put("DocumentDate", "20210225");
		orderjson.put("ExternalPrimaryValue", "WN001");
		// 单据明细 json
		JSONArray array = new JSONArray();
		JSONObject dtlJson1 = new JSONObject();
		dtlJson1.put("ExternalPrimaryValue", "WN001/001");
		dtlJson1.put("MaterialID", "W0001");
		dtlJson1.put("BusinessQuantity", "10");
		dtlJson1.put("PlantID", "1001");
		dtlJson1.put("ConditionPrice", "400");
		array.put(dtlJson1);
		JSONObject dtlJson2 = new JSONObject();
		dtlJson2.put("ExternalPrimaryValue", "WN001/002");
		dtlJson2.put("MaterialID", "W0001");
		dtlJson2.put("BusinessQuantity", "20");
		dtlJson2.put("PlantID", "1001");
		dtlJson2.put("ConditionPrice", "501");
		array.put(dtlJson2);
		orderjson.put("ESD_SaleOrderDtl", array);
		orders.put(orderjson);
		
		JSONObject orderjson2 = new JSONObject();
		orderjson2.put("SalesDocumentTypesID", "OR");
		orderjson2.put("SaleAreaID", "101/02/1");
		orderjson2.put("SoldToPartyID", "C001");
		orderjson2.put("DocumentDate", "20210225");
		orderjson2.put("ExternalPrimaryValue", "WN0021");
		// 单据明细 json
		JSONArray array2 = new JSONArray();
		JSONObject dtlJson3 = new JSONObject();
		dtlJson3.put("ExternalPrimaryValue", "WN0021/001");
		dtlJson3.put("MaterialID", "W0001");
		dtlJson3.put("BusinessQuantity", "10");
		dtlJson3.put("PlantID", "1001");
		dtlJson3.put("ConditionPrice", "400");
		array2.put(dtlJson3);
		JSONObject dtlJson4 = new JSONObject();
		dtlJson4.put("ExternalPrimaryValue", "WN0021/002");
		dtlJson4.put("MaterialID", "W0001");
		dtlJson4.put("BusinessQuantity", "20");
		dtlJson4.put("PlantID", "1001");
		dtlJson4.put("ConditionPrice", "501");
		array2.put(dtlJson4);
		orderjson2.put("ESD_SaleOrderDtl", array2);
		orders.put(orderjson2);
		
		JSONObject orderjson3 = new JSONObject();
		orderjson3.put("SalesDocumentTypesID", "OR");
		orderjson3.put("SaleAreaID", "101/02/1");
		orderjson3.put("SoldToPartyID", "C001");
		orderjson3.put("DocumentDate", "20210225");
		orderjson3.put("ExternalPrimaryValue", "WN003");
		JSONArray array3 = new JSONArray();
		JSONObject dtlJson5 = new JSONObject();
		dtlJson5.put("ExternalPrimaryValue", "WN003/001");
		dtlJson5.put("MaterialID", "W0001");
		dtlJson5.put("BusinessQuantity", "10");
		dtlJson5.put("PlantID", "1001");
		dtlJson5.put("ConditionPrice", "400");
		array3.put(dtlJson5);
		orderjson3.put("ESD_SaleOrderDtl", array3);
		orders.put(orderjson3);
		return orders.toString();
	}
	
	/**
	 * Uses the same keys as testSaleOrderNewArray. The first order changes the price of one line,
	 * the second deletes both of its lines, and the third changes only a header field and has no
	 * detail array at all.
	 */
	public static String testSaleOrderUpdateArray() {
		JSONArray orders = new JSONArray();
		if(true) {
			// 通过单据编号更新
			JSONObject orderjson = new JSONObject();
			orderjson.put("ExternalPrimaryValue", "WN001");
			orderjson.put("DocumentDate", "20210226");
			JSONArray array = new JSONArray();
			JSONObject dtlJson2 = new JSONObject();
			dtlJson2.put("ExternalPrimaryValue", "WN001/001");
			dtlJson2.put("InvokeFlag", "update");
			dtlJson2.put("ConditionPrice", "401");
			array.put(dtlJson2);
			orderjson.put("ESD_SaleOrderDtl", array);
			orders.put(orderjson);
			
			JSONObject orderjson2 = new JSONObject();
			orderjson2.put("ExternalPrimaryValue", "WN0021");
			orderjson2.put("DocumentDate", "20210226");
			JSONArray array2 = new JSONArray();
			JSONObject dtlJson3 = new JSONObject();
			dtlJson3.put("ExternalPrimaryValue", "WN0021/001");
			dtlJson3.put("InvokeFlag", "delete");
			array2.put(dtlJson3);
			JSONObject dtlJson4 = new JSONObject();
			dtlJson4.put("ExternalPrimaryValue", "WN0021/002");
			dtlJson4.put("InvokeFlag", "delete");
			array2.put(dtlJson4);
			orderjson2.put("ESD_SaleOrderDtl", array2);
			orders.put(orderjson2);
			
			JSONObject orderjson3 = new JSONObject();
			orderjson3.put("DocumentDate", "20210226");
			orderjson3.put("ExternalPrimaryValue", "WN003");
			orders.put(orderjson3);
		}
		return orders.toString();
	}
	
	/**
	 * A vendor header with two detail arrays: purchasing organisations and company codes. Each
	 * array is put into the header before it is filled. The rows still appear in the output
	 * because put keeps the array reference and toString serialises it at the end.
	 */
	public static String testVendorCreate() {
		JSONObject orderjson = new JSONObject();
		orderjson.put("ExternalPrimaryValue", "V0001");
		orderjson.put("VendorAccountGroupID", "W001");
		orderjson.put("Code", "TestV001");
		orderjson.put("Name", "接口供应商001");
		
		// 采购组织信息
		JSONArray purOrgs = new JSONArray();
		orderjson.put("EMM_Vendor_PurchasingOrgDtl", purOrgs);
		JSONObject purOrgJson1 = new JSONObject();
		purOrgJson1.put("Vendor_PurchasingOrganizationID", "101");
		purOrgJson1.put("OrderCurrencyID", "CNY");
		purOrgs.put(purOrgJson1);
		
		// 公司代码信息
		JSONArray cpyCodes = new JSONArray();
		orderjson.put("EFI_Vendor_CpyCodeDtl", cpyCodes);
		JSONObject cpyCodeJson1 = new JSONObject();
		cpyCodeJson1.put("CompanyCodeID", "0001");
		cpyCodeJson1.put("ReconAccountID", "CACN_220201");
		cpyCodes.put(cpyCodeJson1);
		return orderjson.toString();
	}
	
	/**
	 * Finds the vendor by ExternalPrimaryValue V0001. Unlike the sale order updates, the detail
	 * rows carry no InvokeFlag: they are told apart by organisation ID or company code.
	 * MinimumOrderValue goes in as the number 3, not a string.
	 */
	public static String testVendorUpdate() {
		JSONObject orderjson = new JSONObject();
		orderjson.put("ExternalPrimaryValue", "V0001");
		orderjson.put("Name", "接口供应商001_更新");
		
		// 采购组织信息
		JSONArray purOrgs = new JSONArray();
		orderjson.put("EMM_Vendor_PurchasingOrgDtl", purOrgs);
		
		JSONObject purOrgJson1 = new JSONObject();
		purOrgJson1.put("Vendor_PurchasingOrganizationID", "101");
		purOrgJson1.put("MinimumOrderValue", 3);
		purOrgs.put(purOrgJson1);
		
		JSONObject purOrgJson2 = new JSONObject();
		purOrgJson2.put("Vendor_PurchasingOrganizationID", "102");
		purOrgJson2.put("OrderCurrencyID", "CNY");
		purOrgs.put(purOrgJson2);
		
		JSONArray cpyCodes = new JSONArray();
		orderjson.put("EFI_Vendor_CpyCodeDtl", cpyCodes);
		JSONObject cpyCodeJson1 = new JSONObject();
		cpyCodeJson1.put("CompanyCodeID", "0002");
		cpyCodeJson1.put("ReconAccountID", "CACN_220201");
		cpyCodes.put(cpyCodeJson1);
		return orderjson.toString();
	}
	
	/**
	 * A purchase order with two lines and a header-level account assignment array. The assignment
	 * rows are not nested inside a line. They point at a line through ParentLineNumber, which
	 * equals the LineNumber 2 set on the second line. Their T_Quantity values, 2 and 3, add up to
	 * 5, the Quantity of that line. The first line sets no LineNumber.
	 */
	public static String testPurchaseOrderCreate() {
		JSONObject orderjson = new JSONObject();
		orderjson.put("ExternalPrimaryValue", "WPO001");
		orderjson.put("DocumentTypeID", "F-NB");
		orderjson.put("PurOrganizationID", "101");
		orderjson.put("PurchasingGroupID", "W1");
		orderjson.put("VendorID", "V0001");
		
		// 采购单-明细
		JSONArray purOrgs = new JSONArray();
		orderjson.put("EMM_PurchaseOrderDtl", purOrgs);
		
		JSONObject purOrgJson1 = new JSONObject();
		purOrgJson1.put("ExternalPrimaryValue", "WPO001/01");
		purOrgJson1.put("PlantID", "1001");
		purOrgJson1.put("MaterialID", "WL0001");
		purOrgJson1.put("Quantity", "10");
		purOrgs.put(purOrgJson1);
		
		JSONObject purOrgJson2 = new JSONObject();
		purOrgJson2.put("ExternalPrimaryValue", "WPO001/02");
		purOrgJson2.put("LineNumber", 2);
		purOrgJson2.put("AccountAssignmentCategoryID", "K");
		purOrgJson2.put("PlantID", "1001");
		purOrgJson2.put("MaterialID", "WL0002");
		purOrgJson2.put("Quantity", "5");
		purOrgJson2.put("AccountAssignmentMeans", 1);
		purOrgs.put(purOrgJson2);
		
		// 采购单-明细-账户分配
		JSONArray accounts = new JSONArray();
		orderjson.put("EMM_PO_AccountAssignDtl", accounts);
		
		JSONObject accountJson1 = new JSONObject();
		accountJson1.put("ParentLineNumber", 2);
		accountJson1.put("T_Quantity", 2);
		accountJson1.put("T_CostCenterID", "01_1101");
		accounts.put(accountJson1);
		
		JSONObject accountJson2 = new JSONObject();
		accountJson2.put("ParentLineNumber", 2);
		accountJson2.put("T_Quantity", 3);
		accountJson2.put("T_CostCenterID", "01_1102");
		accounts.put(accountJson2);
		return orderjson.toString();
	}
	
	/**
	 * A requisition keyed WPO002 with two lines. BusinessQuantity is sent as a number here, while
	 * the sale order builders send quantities as strings.
	 */
	public static String testPurchaseRequisitionCreate() {
		JSONObject orderjson = new JSONObject();
		orderjson.put("ExternalPrimaryValue", "WPO002");
		orderjson.put("DocumentTypeID", "B-NB");
		
		// 采购申请-明细
		JSONArray purOrgs = new JSONArray();
		orderjson.put("EMM_PurchaseRequisitionDtl", purOrgs);
		
		JSONObject purOrgJson1 = new JSONObject();
		purOrgJson1.put("ExternalPrimaryValue", "WPO002/01");
		purOrgJson1.put("PlantID", "1001");
		purOrgJson1.put("MaterialID", "WL0001");
		purOrgJson1.put("BusinessQuantity", 10);
		purOrgs.put(purOrgJson1);
		
		JSONObject purOrgJson2 = new JSONObject();
		purOrgJson2.put("ExternalPrimaryValue", "WPO002/02");
		purOrgJson2.put("PlantID", "1002");
		purOrgJson2.put("MaterialID", "WL0003");
		purOrgJson2.put("BusinessQuantity", 20);
		purOrgs.put(purOrgJson2);
		return orderjson.toString();
	}
	
	/**
	 * Targets the requisition keyed WPO001, not the WPO002 that testPurchaseRequisitionCreate
	 * builds. It follows the same InvokeFlag convention as testSaleOrderUpdate, where the create
	 * row carries plant, material and quantity.
	 */
	public static String testPurchaseRequisitionUpdate() {
		JSONObject orderjson = new JSONObject();
		orderjson.put("ExternalPrimaryValue", "WPO001");
		
		// 采购申请-明细
		JSONArray purOrgs = new JSONArray();
		orderjson.put("EMM_PurchaseRequisitionDtl", purOrgs);
		
		JSONObject purOrgJson1 = new JSONObject();
		purOrgJson1.put("InvokeFlag", "update");
		purOrgJson1.put("ExternalPrimaryValue", "WPO001/01");
		purOrgJson1.put("BusinessQuantity", 15);
		purOrgs.put(purOrgJson1);
		
		JSONObject purOrgJson2 = new JSONObject();
		purOrgJson2.put("InvokeFlag", "delete");
		purOrgJson2.put("ExternalPrimaryValue", "WPO001/02");
		purOrgs.put(purOrgJson2);
		
		JSONObject purOrgJson3 = new JSONObject();
		purOrgJson3.put("InvokeFlag", "create");
		purOrgJson3.put("ExternalPrimaryValue", "WPO001/03");
		purOrgJson3.put("PlantID", "1001");
		purOrgJson3.put("MaterialID", "WL0002");
		purOrgJson3.put("BusinessQuantity", 12);
		purOrgs.put(purOrgJson3);
		return orderjson.toString();
	}
	
	/**
	 * The first two lines name only a source requisition key and a source line key, with no plant,
	 * material or quantity. They refer to WPO001/01 and WPO002/02, keys that the requisition
	 * builders above use. The third line stands alone with its own plant, material and quantity.
	 */
	public static String testPurchaseOrderByRequiment() {
		JSONObject orderjson = new JSONObject();
		orderjson.put("ExternalPrimaryValue", "PO001");
		orderjson.put("DocumentTypeID", "F-NB");
		orderjson.put("PurOrganizationID", "101");
		orderjson.put("PurchasingGroupID", "W1");
		orderjson.put("VendorID", "V0001");
		
		// 采购单-明细
		JSONArray purOrgs = new JSONArray();
		orderjson.put("EMM_PurchaseOrderDtl", purOrgs);
		
		JSONObject purOrgJson1 = new JSONObject();
		// The line object is added to the array before its fields are set. The fields still appear
		// in the output because the array holds the reference.
		purOrgs.put(purOrgJson1);
		purOrgJson1.put("ExternalPrimaryValue", "PO001/01");
		purOrgJson1.put("SrcRequisitionBillID", "WPO001");
		purOrgJson1.put("SrcRequisitionBillDtlID", "WPO001/01");
		
		JSONObject purOrgJson2 = new JSONObject();
		purOrgs.put(purOrgJson2);
		purOrgJson2.put("ExternalPrimaryValue", "PO001/02");
		purOrgJson2.put("SrcRequisitionBillID", "WPO002");
		purOrgJson2.put("SrcRequisitionBillDtlID", "WPO002/02");
		
		JSONObject purOrgJson3 = new JSONObject();
		purOrgs.put(purOrgJson3);
		purOrgJson3.put("ExternalPrimaryValue", "PO001/03");
		purOrgJson3.put("PlantID", "1001");
		purOrgJson3.put("MaterialID", "WL0001");
		purOrgJson3.put("Quantity", "3");
		return orderjson.toString();
	}
	
	/**
	 * Returns an array of four asset cards. The first two have IsAS91 0. The last two have IsAS91
	 * 1 and add CapitalizationDate, and the third also has FirstAcquisitionDate. Every card has a
	 * cost-centre RelateTime array. Cards two and four also have a SubDep array. The rows of cards
	 * three and four carry no ExternalPrimaryValue.
	 */
	public static String testAMCard() {
		JSONArray vjarray = new JSONArray();
		JSONObject orderjson = new JSONObject();
		orderjson.put("ExternalPrimaryValue", "CARD001");
		orderjson.put("IsAS91", 0);
		orderjson.put("CompanyCodeID", "0001");
		orderjson.put("AssetsClassID", "1000000");
		orderjson.put("Description", "简单非历史资产卡片");
		// 责任成本中心
		if(true) {
			JSONArray relatetimes = new JSONArray();
			orderjson.put("EAM_AssetsCard_RelateTime", relatetimes);
			
			JSONObject relatetime1 = new JSONObject();
			relatetime1.put("ExternalPrimaryValue", "CARD001/01");
			relatetime1.put("CostCenterID", "01_1101");
			relatetimes.put(relatetime1);
		}
		vjarray.put(orderjson);
		
		JSONObject orderjson2 = new JSONObject();
		orderjson2.put("ExternalPrimaryValue", "CARD002");
		orderjson2.put("IsAS91", 0);
		orderjson2.put("CompanyCodeID", "0001");
		orderjson2.put("AssetsClassID", "1000000");
		orderjson2.put("Description", "复杂简单非历史资产卡片");
		// 责任归属时间
		if(true) {
			JSONArray relatetimes2 = new JSONArray();
			orderjson2.put("EAM_AssetsCard_RelateTime", relatetimes2);
			JSONObject relatetime2_1 = new JSONObject();
			relatetime2_1.put("ExternalPrimaryValue", "CARD002/01");
			relatetime2_1.put("FromDate", "19000101");
			relatetime2_1.put("CostCenterID", "01_1101");
			relatetimes2.put(relatetime2_1);
			JSONObject relatetime2_2 = new JSONObject();
			relatetime2_2.put("ExternalPrimaryValue", "CARD002/02");
			relatetime2_2.put("FromDate", "20140601");
			relatetime2_2.put("CostCenterID", "01_1102");
			relatetimes2.put(relatetime2_2);
		}
		// 使用年限表
		if (true) {
			// The SubStarteDate values of the two rows below equal the FromDate values of this
			// card's two RelateTime rows, in the same order. Only the second row adds
			// SubCutOffRate.
			JSONArray deps = new JSONArray();
			orderjson2.put("EAM_AssetsCard_SubDep", deps);
			
			JSONObject subDepJson1 = new JSONObject();
			subDepJson1.put("ExternalPrimaryValue", "CARD002/02/01");
			subDepJson1.put("SubStarteDate", "19000101");
			subDepJson1.put("SubDepreciationAreaID", "01");
			subDepJson1.put("SubDepreciationKeyID", "Y001");
			subDepJson1.put("SubUseLife", "10");
			deps.put(subDepJson1);
			
			JSONObject subDepJson2 = new JSONObject();
			subDepJson2.put("ExternalPrimaryValue", "CARD002/02/02");
			subDepJson2.put("SubStarteDate", "20140601");
			subDepJson2.put("SubDepreciationAreaID", "01");
			subDepJson2.put("SubDepreciationKeyID", "Y001");
			subDepJson2.put("SubUseLife", "10");
			subDepJson2.put("SubCutOffRate", "5");
			deps.put(subDepJson2);
		}
		
		vjarray.put(orderjson2);
		
		JSONObject orderjson3 = new JSONObject();
		orderjson3.put("ExternalPrimaryValue", "CARD003");
		orderjson3.put("IsAS91", 1);
		orderjson3.put("CompanyCodeID", "0001");
		orderjson3.put("AssetsClassID", "1000000");
		orderjson3.put("Description", "简单历史资产卡片");
		orderjson3.put("CapitalizationDate", "20130101");
		orderjson3.put("FirstAcquisitionDate", "20130101");
		// This card sends one RelateTime row with only a cost centre and no FromDate.
		if (true) {
			JSONArray relatetimes4 = new JSONArray();
			orderjson3.put("EAM_AssetsCard_RelateTime", relatetimes4);
			
			JSONObject relatetime3_1 = new JSONObject();
			relatetime3_1.put("CostCenterID", "01_1101");
			relatetimes4.put(relatetime3_1);
		}
		vjarray.put(orderjson3);
		
		JSONObject orderjson4 = new JSONObject();
		orderjson4.put("ExternalPrimaryValue", "CARD004");
		orderjson4.put("IsAS91", 1);
		orderjson4.put("CompanyCodeID", "0001");
		orderjson4.put("AssetsClassID", "1000000");
		orderjson4.put("Description", "复杂简单历史资产卡片");
		orderjson4.put("CapitalizationDate", "20130101");
		// 责任归属时间
		if(true) {
			JSONArray relatetimes4 = new JSONArray();
			orderjson4.put("EAM_AssetsCard_RelateTime", relatetimes4);
			
			JSONObject relatetime4_1 = new JSONObject();
			relatetime4_1.put("FromDate", "19000101");
			relatetime4_1.put("CostCenterID", "01_1101");
			relatetimes4.put(relatetime4_1);
			
			JSONObject relatetime4_2 = new JSONObject();
			relatetime4_2.put("FromDate", "20140601");
			relatetime4_2.put("CostCenterID", "01_1102");
			relatetimes4.put(relatetime4_2);
		}
		// 使用年限表
		if (true) {
			JSONArray depArray = new JSONArray();
			orderjson4.put("EAM_AssetsCard_SubDep", depArray);
			
			JSONObject subDepJson1 = new JSONObject();
			subDepJson1.put("SubStarteDate", "19000101");
			subDepJson1.put("SubDepreciationAreaID", "01");
			subDepJson1.put("SubDepreciationKeyID", "Y001");
			subDepJson1.put("SubUseLife", "10");
			depArray.put(subDepJson1);
			
			JSONObject subDepJson2 = new JSONObject();
			subDepJson2.put("SubStarteDate", "20140601");
			subDepJson2.put("SubDepreciationAreaID", "01");
			subDepJson2.put("SubDepreciationKeyID", "Y001");
			subDepJson2.put("SubUseLife", "10");
			subDepJson2.put("SubCutOffRate", "5");
			depArray.put(subDepJson2);
		}
		vjarray.put(orderjson4);
		
		// The result is a JSON array. main adds it to paras as a string, under the same key that
		// the single-object builders use.
		return vjarray.toString();
	}
}
