/*
 * Decides which forms and tables are left out of entity generation. Form keys are checked by
 * naming pattern or against a static set filled by addNoGenMetaFormKeys. Table keys are checked by
 * a _NODB suffix or, through MetaFormTables, by the forms that use them.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoGenEntity {
	public static boolean isCond_or_Browser(String formKey)throws Throwable {
		if (formKey.startsWith("Cond_") || formKey.endsWith("Cond") || formKey.endsWith("_Browser")) {
			return true;
		} else {
			return false;
		}
	}

	public static void addNoGenMetaFormKeys(String[] metaFormKeys) {
		if (metaFormKeys == null || metaFormKeys.length == 0) {
			return;
		}
		for (String metaFormKey : metaFormKeys) {
			cache.add(metaFormKey);
		}
	}

	private static Set<String> cache = new HashSet<String>();
	public static boolean isNoGenMetaFormKey(String metaFormKey) throws Throwable {
		boolean result = cache.contains(metaFormKey);
		return result;
	}

	public static boolean isNoGenMetaTableKey(IMetaFactory metaFactory, String metaTableKey) throws Throwable {
		// Tables ending in _NODB or _NODB4Other are skipped unless their key contains grid in any
		// case.
		if ((metaTableKey.endsWith("_NODB") || metaTableKey.endsWith("_NODB4Other") )
			&& metaTableKey.toLowerCase().indexOf("grid") == -1
		) {
			return true;
		} else {
			List<String> metaFormKeys = MetaFormTables.getInstance(metaFactory).getMetaFormKeys(metaTableKey);
			if (metaFormKeys == null) {
				return false;
			}
			// The loop stops at the first form that is not excluded and extends nothing, and only
			// then is the table generated; e.g. forms [A excluded, B extending X] give true.
			boolean needGen = false;
			for (String metaFormKey : metaFormKeys) {
				needGen = !isNoGenMetaFormKey(metaFormKey);
				if (needGen) {
					MetaForm metaForm = metaFactory.getMetaForm(metaFormKey);
					if (StringUtil.isBlankOrNull(metaForm.getExtend())) {
						break;
					} else {
						needGen = false;
					}
				}
			}
			return !needGen;
		}
	}
}
