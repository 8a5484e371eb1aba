/*
 * Sends a POST body to an HTTP interface whose base address and timeouts are looked up in the
 * classpath file interfaceURL.properties. It then reads the values at MESSAGE/HEADER/RETURNCODE
 * and MESSAGE/HEADER/RETURNMSG from the reply and returns them joined as code|msg. doCmd unpacks
 * seven positional arguments for invokePost, which fills in defaults, calls loadProperties, sends
 * through BokeDeeHttpRequest and parses the reply with XpathFindBusinessData. extractRequestQuery,
 * together with parseQuery, is a separate helper that rebuilds a URL with each query value
 * encoded.
 */
package com.vellelia.erp.dataInterface.dee.yigo2.function;

import com.vellelia.erp.dataInterface.dee.yigo.util.BokeDeeHttpRequest;
import com.vellelia.erp.dataInterface.dee.yigo.util.XpathFindBusinessData;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用其他系统POST接口工具
 * （一）可以对入参和出参编码控制
 * （二）接口URL地址、连接超时时间和读超时时间等属性在配置文件中维护
 * 
 */

public class InvokePost implements IExtService{

	public InvokePost() {
	}

	/**
	 * Arguments are read by position: relative URL, body, content type, base-URL key, encoding,
	 * connect-timeout key and read-timeout key. A list shorter than seven fails here, before any
	 * request is sent.
	 */
	public Object doCmd(DefaultContext paramDefaultContext, ArrayList<Object> paramArrayList) throws Throwable 
	{
		//注意所需参数
		String relativeUrl = TypeConvertor.toString(paramArrayList.get(0)); //接口相对url，不带IP地址部分的url
		String requestParams = TypeConvertor.toString(paramArrayList.get(1)); //请求BODY参数
		String contentType = TypeConvertor.toString(paramArrayList.get(2));
		String urlID = TypeConvertor.toString(paramArrayList.get(3)); //IP地址的url的ID值
		String encoding = TypeConvertor.toString(paramArrayList.get(4)); //字符集编码
		String connectTimeoutID = TypeConvertor.toString(paramArrayList.get(5)); //建立连接超时时间ID 
		String readTimeOutID = TypeConvertor.toString(paramArrayList.get(6)); //读超时时间ID
		
		return invokePost(relativeUrl, requestParams, contentType, urlID, encoding, connectTimeoutID, readTimeOutID);
	}
	 
	public Object invokePost(String relativeUrl, String requestParams, String contentType, String urlID, String encoding, String connectTimeoutID, String readTimeOutID) throws Throwable{		
		// Millisecond timestamp that tags the start, end and error debug lines of one call so they
		// can be matched.
		String nitaTime=String.valueOf(System.currentTimeMillis());
		DebugUtil.debug(nitaTime+"-开始调用公式["+this.getClass().getName()+"], 调用接口参数的相对url为["+relativeUrl+"]");
		// Blank values fall back to UTF-8 and to the keys BokeDee.url, ConnectTimeOut and
		// ReadTimeOut, so callers may pass empty strings for any of these.
		if( encoding==null || "".equalsIgnoreCase(encoding) ) {
			encoding="UTF-8";
		}
		if( urlID==null || "".equals(urlID)) {
			urlID="BokeDee.url";
		}
		if( connectTimeoutID==null || "".equals(connectTimeoutID)) {
			connectTimeoutID="ConnectTimeOut";
		}
		if( readTimeOutID==null || "".equals(readTimeOutID)) {
			readTimeOutID="ReadTimeOut";
		}
		try {
			BokeDeeHttpRequest httpRequest = new BokeDeeHttpRequest();
			// 返回报文解析工具
			XpathFindBusinessData xPathFindbusinessData = new XpathFindBusinessData();
			xPathFindbusinessData.setEncoding(encoding);
			
			String returnCode_XPath = "";
			String replyMsg_XPath = "";
			// Built-in timeouts in milliseconds, used when no key is found. The request timeout
			// has no key and stays at 3000.
			int connectTimeout = 3 * 1000;
			int requestTimeout = 3 * 1000;
			int readTimeOut = 30 * 1000;
			// 获取通用参数
			String vPropertiesName = "interfaceURL.properties";
			Properties vProperties = this.loadProperties(vPropertiesName);
			if (null != vProperties.getProperty(urlID)) {
				relativeUrl = vProperties.getProperty(urlID) + relativeUrl;
			}
			if (null != vProperties.getProperty(connectTimeoutID)) {
				connectTimeout = Integer.parseInt(vProperties.getProperty(connectTimeoutID));
			}
			if (null != vProperties.getProperty(readTimeOutID)) {
				readTimeOut = Integer.parseInt(vProperties.getProperty(readTimeOutID));
			}
			
			//发送POST请求
			String returnBody = httpRequest.httpPostRequest(relativeUrl, requestParams, contentType, encoding, 
					 connectTimeout, requestTimeout, readTimeOut);

			DebugUtil.debug(nitaTime+"-调用公式["+this.getClass().getName()+"], 调用接口参数的完整url为["+relativeUrl+"]");
			// 获取返回的参数
			String returncode = xPathFindbusinessData.findBusinessData(returnBody, "MESSAGE/HEADER/RETURNCODE");
			String returnmsg = xPathFindbusinessData.findBusinessData(returnBody, "MESSAGE/HEADER/RETURNMSG");

			String successMsg = returncode + "|" + returnmsg;
			DebugUtil.debug(nitaTime+"-结束调用公式["+this.getClass().getName()+"], 调用接口的返回结果为["+successMsg+"]");
			return successMsg;
		} catch (Throwable e) {
			DebugUtil.debug(nitaTime+"-调用公式["+this.getClass().getName()+"], 调用接口参数的完整url为["+relativeUrl+"]出现异常");
			throw new Throwable("调用接口异常:" + e.getMessage());
		}
	}
    private Properties loadProperties(String proName) throws Throwable {
        // System properties act as defaults, so a key missing from the file is still found if it
        // is set as a JVM system property.
        Properties pro = new Properties(System.getProperties());
        InputStream is = this.getClass().getClassLoader().getResourceAsStream(proName);
        try {
            // If the file is absent, the stream is null and load fails. That failure is only
            // logged, so invokePost falls back to its built-in values unless system properties
            // supply the keys.
            pro.load(is);
        } catch (Exception e) {
        	DebugUtil.debug(proName+"文件访问错误["+proName+"] \n" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                	throw new Throwable(proName +"文件访问错误["+proName+"] \n" + e.getMessage());
                }
            }
        }

        return pro;
    }
    /**
     * 对url的请求参数值重新编码
     * @param url 完整url
     * @return 参数值编码后的完整url
     * @throws Exception
     */
    public String extractRequestQuery(String url) throws Exception {
        String basePath = null;
        String queryString = null;
        Map<String, String> paramsMap = null;
        
        // Requires a URL containing '?', otherwise it throws. Everything up to and including the
        // first '?' is kept as the base, and a bare trailing '?' yields the base alone.
        if(null != url && url.length() > 0 && url.indexOf('?')!= -1) {
            queryString = url.substring(url.indexOf('?') + 1).trim();
            basePath = url.substring(0, url.indexOf('?') + 1);

            paramsMap = parseQuery(queryString);
            // The query is rebuilt from the map, so order follows HashMap iteration and a repeated
            // key keeps only its last value. For example, a=x y&b=1 becomes a=x+y and b=1, joined
            // by & in some order.
            queryString = "";
            for (String key : paramsMap.keySet()) {
                String value = paramsMap.get(key);
                if ("".equals(queryString)) {
                    queryString = queryString + key + "=" + value;
                } else {
                    queryString = queryString + "&" + key + "=" + value;
                }
            }
        }
        else {
        	throw new Exception("传入的Url路径["+url+"]不正确");
        }
        
        return basePath+queryString;
    }

    private static final Logger logger = LoggerFactory.getLogger(XpathFindBusinessData.class);
    // 参数处理，参数值按UTF-8编码
    private Map<String, String> parseQuery(String queryString) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        if(null != queryString && queryString.length() > 0) {
            String[] paramsSplit = queryString.split("&");

            for (int i = 0; i < paramsSplit.length; i++) {
                // Each pair is split at its first '=', so values may themselves contain '='. A
                // pair without '=' becomes a name with an empty value, written back as name=.
                int firstIndex = paramsSplit[i].indexOf("=");
                String paramNameTmp = firstIndex < 0 ? paramsSplit[i] : paramsSplit[i].substring(0, firstIndex);
                String paramValueTmp = null;
                try {
                    // Only values are encoded; names pass through unchanged. UTF-8 is always
                    // available, so this catch is not reached.
                    paramValueTmp = URLEncoder.encode(firstIndex < 0 ? "" : paramsSplit[i].substring(firstIndex + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    logger.error(e.getMessage());
                }
                paramsMap.put(paramNameTmp, paramValueTmp);
            }
        }
        return paramsMap;
    }
}
