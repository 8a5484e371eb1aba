/*
 * Exposes a POST endpoint that forwards a JSON request to this same application's Yigo servlet and
 * turns the servlet's JSON reply into an ERPAPIResponse. process wraps the caller's body in a
 * command envelope, gzips it, Base64-encodes it into the form field yigoData, and posts it to a
 * URL built from localAuthority and the context path. It then maps the data or error object of the
 * reply. The HTTP status is always 200, with success or failure carried in the body, while
 * exceptions from the call or from JSON parsing propagate.
 */
package com.vellelia.erp.dataInterface.openapi;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.tools.zip.GZIPTools;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpServletRequest;

/**
 * Hidden keeps this handler out of the generated OpenAPI document. The mapping accepts any single
 * path segment under /process, and the method never reads that segment.
 */
@Hidden
@RestController
@RequestMapping(value = { "/process/*" })
@Tag(name = "业务接口")
public class CommonController {

    @Autowired
    private Environment environment;
    @PostMapping()
    public ResponseEntity<ERPAPIResponse> process(@RequestHeader(value = "head", required = false) Map<String, String> headers, @RequestBody String body) throws Throwable {
        String uri = "http://" + localAuthority() + this.environment.getProperty("server.servlet.context-path", "") + "/";
        URI url = URIUtils.resolve(new URI(uri), "servlet");
        JSONObject jsonObject =  new JSONObject();
        jsonObject.put("cmd", "InvokeExtService2");
        jsonObject.put("service", "InvokeUnsafeService");
        jsonObject.put("extSvrName", "ERPWebService");
        // The body must be a JSON object or this constructor throws. Service_Test is set to true
        // in the forwarded parameters whatever the caller sent.
        JSONObject ygJson = new JSONObject(body);
        ygJson.put("Service_Test",true);
        jsonObject.put("paras",ygJson);

        // getBytes encodes with the platform default charset before compression, while the form
        // entity itself is encoded as UTF-8.
        byte[] content = jsonObject.toString().getBytes();
        byte[] yigoData = Base64.encode(GZIPTools.compress(content));
        String yigoDataStr = new String(yigoData);
        ERPAPIResponse response = new ERPAPIResponse();
        try(CloseableHttpClient client = HttpClients.createDefault())
        {
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("yigoData", yigoDataStr));
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            HttpResponse res = client.execute(httpPost);
            InputStream in = res.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String data = "";
            String line;
            // Lines are joined without their line breaks before the text is parsed as JSON.
            for (line = reader.readLine(); line != null; line = reader.readLine()) {
                data = data + line;
            }
            JSONObject rntObj = new JSONObject(data);
            // data is checked before error, so a reply holding both is read as data. A data value
            // that is not an object yields a fixed error message.
            if(rntObj.has("data"))
            {
                Object error = rntObj.get("data");
                if(error instanceof JSONObject)
                {
                    JSONObject errObj = (JSONObject) error;
                    response.setSuccess(errObj.optBoolean("IsSuccess"));
                    response.setSOID(errObj.optLong("SOID"));
                    response.setBillNum(errObj.optString("BillNum"));
                    response.setErrorInfo(errObj.optString("ErrorInfo"));
                    response.setSuccessInfo(errObj.optString("SuccessInfo"));
                    response.setMsgCode(errObj.optString("MsgCode"));
                }else
                {
                    response.setSuccess(false);
                    response.setSOID(0L);
                    response.setErrorInfo("接口返回类型错误,请联系开发人员!");
                }
            }else if(rntObj.has("error"))
            {
                Object data1 = rntObj.get("error");
                // An error value that is not a JSON object leaves the response with no fields set.
                if(data1 instanceof JSONObject)
                {
                    JSONObject errObj1 = (JSONObject) data1;
                    response.setSuccess(false);
                    response.setSOID(0L);
                    response.setErrorInfo(errObj1.optString("error_info"));
                    response.setMsgCode(errObj1.optString("error_code"));
                }
            }else
            {
                response.setSuccess(false);
                response.setSOID(0L);
                response.setErrorInfo("接口返回类型错误,请联系开发人员!");
            }
        }


        return ResponseEntity.ok(response);
    }

    private static String localAuthority() {
        // Reads the request bound to the current thread, so this works only while a request is
        // being handled. IPv6 addresses are bracketed, so ::1 on port 8080 gives [::1]:8080.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String address = request.getLocalAddr();
        if (address.indexOf(':') >= 0) {
            address = "[" + address + "]";
        }
        return address + ":" + request.getLocalPort();
    }

}
