/*
 * Helpers for transport requests. invokeWebService packs a function call into a command envelope
 * and hands it to postRequest, which sends it as URL-encoded form fields to the target's "servlet"
 * endpoint and turns the JSON reply into a result or an exception; invokeWebService then folds any
 * failure into a result object. The remaining methods build attachment file paths for request
 * data, tell whether a dictionary field or grid cell edits its value directly, and fetch a
 * document's DataTable.
 */
package com.vellelia.erp.basis.TRansRequestData.util;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.ContextUtil;
import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.struct.HeadsInfoVO;
import com.vellelia.erp.basis.TRansRequestData.constant.TransConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrRequestUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrRequestUtil.class);

	/**
	 * 用于跨服务调用【清单发布】的方法
	 * 
	 * @param tenantID
	 *            作为 clientID 传递的标识
	 * @param systemID
	 *            清单发布的地址
	 * @param functionName
	 *            调用的方法名
	 * @param data
	 *            调用参数
	 * @return 调用结果；失败时为 { isSusses: false, message: String }
	 */
	public static JSONObject invokeWebService(String tenantID, String systemID, String functionName, JSONObject data) {
		// Four positional parameters are sent in a fixed order: service class, function name, data
		// and tenantID, each tagged with dataType 2.
		JSONArray parameters = new JSONArray();
		{
			JSONObject param = new JSONObject();
			param.put("value", TransConstant.TR_REQUEST_WEB_SERVICE_CLASS);
			param.put("dataType", 2);
			parameters.put(param);
		}
		{
			JSONObject param = new JSONObject();
			param.put("value", functionName);
			param.put("dataType", 2);
			parameters.put(param);
		}
		{
			JSONObject param = new JSONObject();
			param.put("value", data);
			param.put("dataType", 2);
			parameters.put(param);
		}
		{
			JSONObject param = new JSONObject();
			param.put("value", tenantID);
			param.put("dataType", 2);
			parameters.put(param);
		}
		String paras = parameters.toString();
		// Only the length of the serialized parameters is logged, not their content.
		LOGGER.info("开始传输请求： url='{}', function='{}',data='{}' bytes", systemID, functionName, paras.length());

		JSONObject requester = new JSONObject();
		requester.put("cmd", "InvokeExtServiceCmd");
		requester.put("service", "InvokeService");
		requester.put("extSvrName", "TRRequestRelease4WebService");
		requester.put("paras", paras);

		try {
			// systemID goes in as postRequest's first argument, which serves as the address, and
			// tenantID as its third, which becomes the clientID cookie; a reply whose data is not
			// a JSON object fails the cast and ends up in the catch below as well.
			return (JSONObject) TrRequestUtil.postRequest(systemID, requester, tenantID);
		} catch (Throwable e) {
			// Every failure, network, HTTP or parsing, is returned as {isSusses: false, message}
			// instead of being thrown.
			JSONObject ret = new JSONObject();
			ret.put("isSusses", false);
			ret.put("message", e.getMessage());
			return ret;
		}
	}

	private static Object postRequest(String tenantID, JSONObject data, String sysID) throws Exception {
		if (!tenantID.endsWith("/")) {
			tenantID = tenantID + "/";
		}
		URI uri = new URI(tenantID);
		String host = uri.getHost();
		String path = uri.getPath();
		URI servletUri = URIUtils.resolve(uri, "servlet");
		List<NameValuePair> params = new ArrayList<>();
		// These fields are added to the caller's JSON object itself, which then also carries the
		// headinfos entry.
		data.put("mode", 1);
		data.put("isYES2", true);
		// data里携带header信息
		HeadsInfoVO headInfo = ContextUtil.getHeadsInfoVO();
		JSONObject headInfos = new JSONObject();
		headInfos.put("Sys_Opt", headInfo.getOptKey());
		headInfos.put("Sys_Opt_Type", headInfo.getOptType());
		headInfos.put("Sys_Opt_Caption", headInfo.getOptName());
		headInfos.put("Sys_Opt_FormKey", headInfo.getFormKey());
		headInfos.put("Sys_Opt_FormCaption", headInfo.getFormCaption());
		headInfos.put("Sys_Entry_Path", headInfo.getEntryPath());
		// 通过 MessageContext 提供表单ID信息
		headInfos.put("Sys_Form_ID", MessageContext.getMessageEventData().getFormId());
		data.put("headinfos", headInfos);
		// Each top-level key becomes one form field; nested values such as headinfos are sent in
		// their string form.
		for (Iterator<?> i = data.keys(); i.hasNext();) {
			String key = (String) i.next();
			String value = TypeConvertor.toString(data.get(key));
			params.add(new BasicNameValuePair(key, value));
		}
		HttpPost httpPost = new HttpPost(servletUri);
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(params, "UTF-8");
		uefEntity.setContentEncoding("UTF-8");
		httpPost.setEntity(uefEntity);
		CookieStore cookieStore = new BasicCookieStore();
		// The clientID cookie is sent only when sysID is non-blank, scoped to the host and path of
		// the address.
		if (!StringUtil.isBlankOrNull(sysID)) {
			BasicClientCookie cookie = new BasicClientCookie("clientID", sysID);
			cookie.setVersion(0);
			cookie.setDomain(host);
			cookie.setPath(path);
			cookieStore.addCookie(cookie);
		}
		// Client, response, stream and reader are closed together when the block ends, whether it
		// returns or throws.
		try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCookieStore(cookieStore).build();
				CloseableHttpResponse response = httpClient.execute(httpPost);
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			// Lines are joined without separators, which is enough for JSON text.
			String result = "";
			String line = br.readLine();
			while (line != null) {
				result += line;
				line = br.readLine();
			}
			// A body that is not JSON object text is thrown as the exception message, whatever the
			// status code.
			if (!JSONUtil.isJSONObject(result)) {
				throw new Exception(result);
			}
			JSONObject jsonObject = new JSONObject(result);
			// With status 200 the "data" field is returned; when it is missing, error.error_info
			// is itself parsed as JSON text and its message field is thrown. Any other status
			// throws error.error_info as it stands.
			if (response.getStatusLine().getStatusCode() == 200) {
				if (jsonObject.has("data")) {
					return jsonObject.get("data");
				} else {
					String messageString = TypeConvertor.toString(jsonObject.getJSONObject("error").get("error_info"));
					messageString = TypeConvertor.toString(new JSONObject(messageString).get("message"));
					throw new Exception(StringUtil.isBlankOrNull(messageString) ? "" : messageString);
				}
			} else {
				String messageString = TypeConvertor.toString(jsonObject.getJSONObject("error").get("error_info"));
				throw new Exception(StringUtil.isBlankOrNull(messageString) ? "" : messageString);
			}
		}
	}

	/**
	 * Path is the "TransRequest" attachment root, then TransRequestData, then fileId, passed
	 * through FilePathIngoreCase.getPath.
	 */
	public static String readFilePath(IMetaFactory metaFactory, String fileId) throws Throwable {
		String path = AttachmentUtil.getAttachDataPath("TransRequest", metaFactory);
		return FilePathIngoreCase
				.getPath(path + File.separator + "TransRequestData" + File.separator + fileId);
	}

	/**
	 * Like readFilePath with an extra folder level and ".xml" added, e.g. folder "A" and fileId
	 * "B" give .../TransRequestData/A/B.xml.
	 */
	public static String writeFilePath(IMetaFactory metaFactory, String folder, String fileId) throws Throwable {
		String path = AttachmentUtil.getAttachDataPath("TransRequest", metaFactory);
		return FilePathIngoreCase.getPath(path + File.separator + "TransRequestData" + File.separator
				+ folder + File.separator + fileId + ".xml");
	}

	/**
	 * Looks the key up as a form component first, which is then cast to MetaDict; if none exists,
	 * the key is taken as a grid cell whose properties are cast to MetaDictProperties.
	 */
	public static boolean dictIsEditValue(IDLookup idLookup, String key) throws Exception {
		MetaComponent comp = idLookup.getComponentByKey(key);
		if (comp == null) {
			MetaDictProperties properties = (MetaDictProperties) idLookup.getGridCellByKey(key).getProperties();
			return properties.isEditValue();
		} else {
			MetaDict dict = (MetaDict) comp;
			return dict.isEditValue();
		}
	}

	/**
	 * For a RichDocument the delayed default formula values of this table are removed before the
	 * table is returned through get_impl; other documents use get.
	 */
	public static DataTable getDataTable(Document document, String tableKey) throws Throwable {
        if (document instanceof RichDocument) {
            RichDocument rich = (RichDocument) document;
            rich.removeDelayDefaultFormulaValueByKey(tableKey);
            return rich.get_impl(tableKey);
        }
        return document.get(tableKey);
    }
}
