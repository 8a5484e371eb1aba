/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.scope;

import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

public class MacroUtils {

	/** the macro of the name: the form's own, else its project's common one, else the solution's common one; or null */
	public static MetaMacro findMacro(IMetaFactory metaFactory, MetaForm metaForm, String name) throws Throwable {
		if (name == null) {
			return null;
		}
		MetaMacro macro = find(metaForm == null ? null : metaForm.getMacroCollection(), name);
		if (macro == null && metaForm != null && metaForm.getProject() != null) {
			macro = find(macros(metaFactory.getCommondDef(metaForm.getProject().getKey())), name);
		}
		if (macro == null) {
			macro = find(macros(metaFactory.getCommondDef("")), name);
		}
		return macro;
	}

	private static MetaMacroCollection macros(MetaCommonDef def) {
		return def == null ? null : def.getMacroCollection();
	}

	private static MetaMacro find(MetaMacroCollection macros, String name) {
		return macros == null ? null : (MetaMacro) macros.get(name);
	}
}
