/*
 * Builds a text listing of the parameter IDs known to the context's metadata factory.
 */
package com.vellelia.erp.parameterid;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.parameter.MetaParameterID;

public class ParameterIDFunction extends EntityContextAction {

	public ParameterIDFunction(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Produces "key,desc" pairs joined by ";", for example "A,descA;B,descB". Each description is
	 * formatted against the current environment first. With no parameters it returns an empty
	 * string.
	 */
	public String getParaIDItems() throws Throwable {
		StringBuilder data = new StringBuilder();
		for (MetaParameterID metaParameterID : _context.getMetaFactory().getParameter()) {

			String key = metaParameterID.getKey();
			String desc = metaParameterID.getDescription();
			desc = ERPStringUtil.formatMessage(_context.getEnv(), desc);

			// Adds a separator only before the second and later entries, so the text never begins
			// or ends with ";".
			if (data.length() > 0) {
				data.append(";");
			}
			data.append(key).append(",").append(desc);
		}
		return data.toString();
	}

}
