/*
 * Wraps a single vehicle invoice body as the export root for IGoldTax. Every export first runs
 * checkData, which delegates to the body, and only exportXml returns content.
 */
package com.vellelia.erp.sd.goldtax.jdc;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;
import com.vellelia.erp.sd.goldtax.IGoldTax;
import com.thoughtworks.xstream.XStream;

public class business implements IJavaBeanCheck, IGoldTax {
	private body body;

	public body getBody() {
		return body;
	}

	public void setBody(body body) {
		this.body = body;
	}

	@Override
	public String exportXml() throws Throwable {
		checkData();
		XStream xStream = new XStream();
		xStream.setMode(XStream.NO_REFERENCES);
		// The aliases replace fully qualified class names, so the XML elements are named business
		// and body.
		xStream.alias(business.class.getSimpleName(), business.class);
		xStream.alias(body.class.getSimpleName(), body.class);
		return xStream.toXML(this);
	}

	@Override
	public String exportTxt() throws Throwable {
		checkData();
		return null;
	}

	@Override
	public void exportExcel(String filePath) throws Throwable {
		checkData();
	}

	@Override
	public void checkData() throws Throwable {
		// If no body has been set, this throws NullPointerException before any export runs.
		body.checkData();
	}

}
