/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yigo.meta.form.MetaForm;

public class ERPMetaFormUtil {

	/** the key of the form the form extends, or the form's own key when it extends none */
	public static String getSourceKey(MetaForm metaForm) {
		String extend = metaForm.getExtend();
		return extend == null || extend.trim().isEmpty() ? metaForm.getKey() : extend;
	}
}
