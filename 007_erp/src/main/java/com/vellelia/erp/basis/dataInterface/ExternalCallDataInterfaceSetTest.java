/*
 * Sends a test request to this server's own servlet, asking it to run the external service
 * ERPWebService with a form key, an operation name and a JSON payload, and returns the reply as
 * text. The two methods differ only in those three values. One creates a purchase order with a
 * payload from ExternalCallTest.testPurchaseOrderCreate, and the other changes a password with
 * ExternalCallTest.testChangePassWord. Each builds the URL from the current environment, posts the
 * parameters as a UTF-8 form and reads the whole response. It then unpacks the response's data or
 * error member, logs the outcome and returns it.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.env.Env;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@Deprecated
public class ExternalCallDataInterfaceSetTest extends EntityContextAction {

	public ExternalCallDataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}

	public String externalCallTest() throws Throwable {
		Env context = getMidContext().getEnv();
		String host = context.getHost();
		String port = context.getPort();
		String appName = context.getContextName();
		String serviceURL = "http://" + host + ":" + port + "/" + appName + "/";
		// Because the base URL ends in a slash, resolving "servlet" appends it after the
		// application name instead of replacing the name.
		URI reqURI = URIUtils.resolve(new URI(serviceURL), "servlet");
		String formKey = "MM_PurchaseOrder";
		String operation = "newForm";
		JSONObject jsonObject = new JSONObject();
		// The form key, operation and payload travel together as one JSON string in the paras form
		// field.
		jsonObject.put("Service_FormKey", formKey);
		jsonObject.put("Service_Operation", operation);
		jsonObject.put("Service_JSONObject", ExternalCallTest.testPurchaseOrderCreate());

		Object responseObject = null;
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			List<BasicNameValuePair> nameValuePair = new ArrayList<>();
			// The cmd, service and extSvrName fields select the server command and the external
			// service to run.
			nameValuePair.add(new BasicNameValuePair("cmd", "InvokeExtService2"));
			nameValuePair.add(new BasicNameValuePair("service", "InvokeUnsafeService"));
			nameValuePair.add(new BasicNameValuePair("extSvrName", "ERPWebService"));
			nameValuePair.add(new BasicNameValuePair("paras", jsonObject.toString()));
			HttpPost httpPost = new HttpPost(reqURI);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
			// readLine drops line breaks, so the body is joined into one string without separators
			// before parsing. A body that is not a JSON object makes the JSONObject constructor
			// throw, and that exception leaves the method.
			InputStream entityContent = httpClient.execute(httpPost).getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(entityContent, StandardCharsets.UTF_8));
			String result = "";
			String tmp = bufferedReader.readLine();
			while (tmp != null) {
				result += tmp;
				tmp = bufferedReader.readLine();
			}
			JSONObject respJsonObject = new JSONObject(result);
			// A data member is returned only if it is a JSON object. A data member of another
			// type, or a reply with neither data nor error, yields a fixed error text asking the
			// caller to contact developers, and an error member is returned as is.
			if(respJsonObject.has("data")) {
				Object data = respJsonObject.get("data");
				if(data instanceof JSONObject) {
					responseObject = data;
				}
				else {
					responseObject = "接口返回类型错误,请联系开发人员!";
				}
			}
			else if(respJsonObject.has("error")) {
				responseObject = respJsonObject.get("error");
			}
			else {
				responseObject = "接口返回类型错误,请联系开发人员!";
			}
		}
		// The outcome is logged at info level and returned as a string, so a JSON result comes
		// back serialized.
		LogSvr.getInstance().info(responseObject.toString());
		return responseObject.toString();
	}
	
	/**
	 * Uses the same request and response handling as externalCallTest, with the ChangePassWord
	 * form key and the changePassWord operation name that BasicDataInterfaceSet declares.
	 */
	public String externalCallTest_changePassWord() throws Throwable {
		Env context = getMidContext().getEnv();
		String host = context.getHost();
		String port = context.getPort();
		String appName = context.getContextName();
		String serviceURL = "http://" + host + ":" + port + "/" + appName + "/";
		URI reqURI = URIUtils.resolve(new URI(serviceURL), "servlet");
		String formKey = "ChangePassWord";
		String operation = "changePassWord";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("Service_FormKey", formKey);
		jsonObject.put("Service_Operation", operation);
		jsonObject.put("Service_JSONObject", ExternalCallTest.testChangePassWord());

		Object responseObject = null;
		// Try-with-resources closes the HTTP client when the block ends, including when a request
		// or parse step throws.
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			List<BasicNameValuePair> nameValuePair = new ArrayList<>();
			nameValuePair.add(new BasicNameValuePair("cmd", "InvokeExtService2"));
			nameValuePair.add(new BasicNameValuePair("service", "InvokeUnsafeService"));
			nameValuePair.add(new BasicNameValuePair("extSvrName", "ERPWebService"));
			nameValuePair.add(new BasicNameValuePair("paras", jsonObject.toString()));
			HttpPost httpPost = new HttpPost(reqURI);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
			InputStream entityContent = httpClient.execute(httpPost).getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(entityContent, StandardCharsets.UTF_8));
			String result = "";
			String tmp = bufferedReader.readLine();
			while (tmp != null) {
				result += tmp;
				tmp = bufferedReader.readLine();
			}
			JSONObject respJsonObject = new JSONObject(result);
			if(respJsonObject.has("data")) {
				Object data = respJsonObject.get("data");
				if(data instanceof JSONObject) {
					responseObject = data;
				}
				else {
					responseObject = "接口返回类型错误,请联系开发人员!";
				}
			}
			else if(respJsonObject.has("error")) {
				responseObject = respJsonObject.get("error");
			}
			else {
				responseObject = "接口返回类型错误,请联系开发人员!";
			}
		}
		LogSvr.getInstance().info(responseObject.toString());
		return responseObject.toString();
	}


}
