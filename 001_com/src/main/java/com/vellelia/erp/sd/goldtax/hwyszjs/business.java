/*
 * Root of the hwyszjs export: wraps one body and validates it before every export. Only exportXml
 * produces output; exportTxt returns null and exportExcel writes nothing.
 */
package com.vellelia.erp.sd.goldtax.hwyszjs;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;
import com.vellelia.erp.sd.goldtax.IGoldTax;
import com.thoughtworks.xstream.XStream;

public class business implements IJavaBeanCheck, IGoldTax {

	private body body;

	public body getBody() {
		return this.body;
	}

	public void setBody(body body) {
		this.body = body;
	}

	@Override
	public String exportXml() throws Throwable {
		this.checkData();

		XStream x = new XStream();
		// Shared objects are written out in full at each place instead of as XStream reference
		// paths.
		x.setMode(XStream.NO_REFERENCES);
		x.alias(business.class.getSimpleName(), business.class);
		x.alias(body.class.getSimpleName(), body.class);
		x.alias(group.class.getSimpleName(), group.class);

		return x.toXML(this);
	}

	@Override
	public String exportTxt() throws Throwable {
		this.checkData();
		return null;
	}

	@Override
	public void exportExcel(String excelOutPath) throws Throwable {
		this.checkData();
	}

	@Override
	public void checkData() throws Throwable {
		// body must be set before any export, since it is dereferenced here.
		this.body.checkData();
	}
}
