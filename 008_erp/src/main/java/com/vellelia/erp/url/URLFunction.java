/*
 * Gives the current service request's host, port and context name, and a URL built from them. Each
 * getter reads the request from ServiceContextHolder on every call and returns an empty string
 * when no request is bound.
 */
package com.vellelia.erp.url;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.ServiceContextHolder;
import com.vellelia.yigo.mid.server.IServiceRequest;

public class URLFunction extends EntityContextAction {

	public URLFunction(RichDocumentContext context) {
		super(context);
	}

	public String getHost() {
		IServiceRequest request = ServiceContextHolder.getRequest();
		if (request == null) {
			return "";
		} else {
			return request.getHost();
		}
	}

	public String getPort() {
		IServiceRequest request = ServiceContextHolder.getRequest();
		if (request == null) {
			return "";
		} else {
			return request.getPort();
		}
	}

	public String getContextName() {
		IServiceRequest request = ServiceContextHolder.getRequest();
		if (request == null) {
			return "";
		} else {
			return request.getContextName();
		}
	}

	public String getURL() {
		IServiceRequest request = ServiceContextHolder.getRequest();
		if (request == null) {
			return "";
		} else {
			String host = request.getHost();
			String port = request.getPort();
			String contextName = request.getContextName();
			return new StringBuilder().append("http://").append(host).append(":").append(port).append("/")
					.append(contextName).append("/").toString();
		}
	}
}
