/*
 * Translates one text through the Youdao text translation HTTP API. Each call reads the endpoint
 * and account from system properties, signs the request, posts it as a UTF-8 form and takes the
 * first translation from the JSON reply. Nothing is kept between calls, and a new HTTP client is
 * built and closed every time. Missing settings, a non-zero errorCode or an empty translation list
 * all come back as UNTRANSLATED instead of an exception. I/O errors from the request propagate as
 * IOException.
 */
package com.vellelia.erp.i18n.youdaoTranslate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.log.LogSvr;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
 * Client of the Youdao text translation service. The address and the account come from the
 * settings (system properties) erp.translate.youdao.url, erp.translate.youdao.appkey and
 * erp.translate.youdao.secret. A failed or unconfigured call gives the placeholder 待翻译词条.
 */
public class YoudaoTranslate {
    public static final String URL_KEY = "erp.translate.youdao.url";
    public static final String APPKEY_KEY = "erp.translate.youdao.appkey";
    public static final String SECRET_KEY = "erp.translate.youdao.secret";
    /**
     * Returned instead of a translation on each failure path below; the log line tells which
     * failure it was.
     */
    public static final String UNTRANSLATED = "待翻译词条";

    /**
     * Translates query from one Youdao language code to another (such as zh-CHS to en).
     */
    public static String getTransResult(String query, String from, String to) throws IOException {
        String url = System.getProperty(URL_KEY);
        String appKey = System.getProperty(APPKEY_KEY);
        String secret = System.getProperty(SECRET_KEY);
        // The properties are read on every call, so values set at runtime take effect on the next
        // translation.
        if (url == null || url.isEmpty() || appKey == null || secret == null) {
            LogSvr.getInstance().info("Youdao translation is not configured: " + URL_KEY + ", " + APPKEY_KEY + ", " + SECRET_KEY);
            return UNTRANSLATED;
        }
        // salt and curtime are sent as form fields and also enter the signature, so every request
        // gets a fresh signature; curtime is in whole seconds.
        String salt = UUID.randomUUID().toString();
        String curtime = String.valueOf(System.currentTimeMillis() / 1000);
        // the signature takes the text itself when short, else its first 10 chars, length and last 10 chars
        String input = query.length() <= 20 ? query : query.substring(0, 10) + query.length() + query.substring(query.length() - 10);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("q", query));
        params.add(new BasicNameValuePair("from", from));
        params.add(new BasicNameValuePair("to", to));
        params.add(new BasicNameValuePair("appKey", appKey));
        params.add(new BasicNameValuePair("salt", salt));
        params.add(new BasicNameValuePair("signType", "v3"));
        params.add(new BasicNameValuePair("curtime", curtime));
        // The v3 signature is the SHA-256 hex of appKey, the shortened input, salt, curtime and
        // secret joined in that order; the secret itself is not among the sent fields.
        params.add(new BasicNameValuePair("sign", DigestUtils.sha256Hex((appKey + input + salt + curtime + secret).getBytes(StandardCharsets.UTF_8))));
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
        // try-with-resources closes the response and then the client on every return or exception.
        try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
            JSONObject result = JSON.parseObject(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
            JSONArray translation = result == null ? null : result.getJSONArray("translation");
            // When result is null, translation is null too, so the check returns before
            // result.getString is reached; errorCode is compared as the string "0".
            if (translation == null || translation.isEmpty() || !"0".equals(result.getString("errorCode"))) {
                LogSvr.getInstance().info("Youdao translation failed: " + result);
                return UNTRANSLATED;
            }
            // Only the first entry of the translation array is returned.
            return translation.getString(0);
        }
    }
}
