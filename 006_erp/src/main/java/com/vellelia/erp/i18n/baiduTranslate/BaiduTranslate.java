/*
 * Calls a Baidu translation HTTP endpoint with a form-encoded POST that is signed per request. The
 * settings are read from system properties on every call. The result is the dst of each
 * trans_result item joined by line separators. A missing setting, a reply without trans_result or
 * any exception gives an empty string after logging.
 */
package com.vellelia.erp.i18n.baiduTranslate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.struct.env.Env;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Client of the Baidu general translation service. The address and the account come from the
 * settings (system properties) erp.translate.baidu.url, erp.translate.baidu.appid and
 * erp.translate.baidu.secret. A failed or unconfigured call gives an empty string, which the
 * callers retry and then replace by a placeholder.
 */
public class BaiduTranslate {
    public static final String URL_KEY = "erp.translate.baidu.url";
    public static final String APPID_KEY = "erp.translate.baidu.appid";
    public static final String SECRET_KEY = "erp.translate.baidu.secret";

    /**
     * Translates query from one Baidu language code to another ("auto" detects the source). Several
     * lines of result are joined with line separators.
     */
    public static String getTransResult(Env env, String query, String from, String to) throws Throwable {
        String url = System.getProperty(URL_KEY);
        String appId = System.getProperty(APPID_KEY);
        String secret = System.getProperty(SECRET_KEY);
        // url must be non-empty, while appId and secret only need to be set. If any one is
        // missing, the method returns an empty string without a network call.
        if (url == null || url.isEmpty() || appId == null || secret == null) {
            LogSvr.getInstance().info("Baidu translation is not configured: " + URL_KEY + ", " + APPID_KEY + ", " + SECRET_KEY);
            return "";
        }
        // A fresh random salt for each request gives each request its own signature.
        String salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("q", query));
        params.add(new BasicNameValuePair("from", from));
        params.add(new BasicNameValuePair("to", to));
        params.add(new BasicNameValuePair("appid", appId));
        params.add(new BasicNameValuePair("salt", salt));
        // sign is the MD5 hex of appid, query, salt and secret concatenated in that order and
        // encoded as UTF-8.
        params.add(new BasicNameValuePair("sign", DigestUtils.md5Hex((appId + query + salt + secret).getBytes(StandardCharsets.UTF_8))));
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
        // A new client is created for each call, and both the client and the response are closed
        // on exit.
        try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
            JSONObject result = JSON.parseObject(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
            // A null parse result or a reply lacking trans_result is logged and gives an empty
            // string; a parse exception falls to the catch below.
            JSONArray transResult = result == null ? null : result.getJSONArray("trans_result");
            if (transResult == null) {
                LogSvr.getInstance().info("Baidu translation failed: " + result);
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Example: items with dst Hello and World give Hello, a line separator, then World.
            for (int i = 0; i < transResult.size(); i++) {
                if (i > 0) {
                    sb.append(System.lineSeparator());
                }
                sb.append(transResult.getJSONObject(i).getString("dst"));
            }
            return sb.toString();
        } catch (Exception e) {
            // Network, HTTP and JSON errors are logged with their stack trace and turned into an
            // empty string, the same value as a failed or unconfigured call.
            LogSvr.getInstance().error(e.getMessage(), e);
            return "";
        }
    }
}
