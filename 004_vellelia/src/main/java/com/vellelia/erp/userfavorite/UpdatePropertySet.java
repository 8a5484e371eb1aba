/*
 * For every form in the solution, rewrites each data-binding default formula that starts with
 * "PropertyValue" to the text of its second argument. The value is cleared when it is empty, "0"
 * or "''", and also when it is "-1" on a control of type 206. A form is saved only if at least one
 * formula matched.
 */
package com.vellelia.erp.userfavorite;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

import java.util.List;

public class UpdatePropertySet {
	private static IMetaFactory metaFactory = null;

	public static void main(String[] args) throws Throwable {
		String path = MetaUtils.getSolutionPathFromProgramArgs(null)[0];

		metaFactory = MetaUtils.loadSolution(path);

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String key = metaFormProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, key);
			updateOneForm(metaForm);
		}
	}

	private static void updateOneForm(MetaForm metaForm) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		List<MetaComponent> allComponent = idLookup.getAllComponent();
		// Set on any match, even when the rewritten formula ends up equal to the old one.
		Boolean needSave = false;
		for (MetaComponent com : allComponent) {
			MetaDataBinding dataBinding = com.getDataBinding();
			if (dataBinding != null) {
				String tempValue = dataBinding.getDefaultFormulaValue();
				// The prefix check is case-sensitive.
				if (tempValue.startsWith("PropertyValue")) {
					needSave = true;
					int indexOf = tempValue.indexOf(",");
					// The text between the first comma and the last character is taken, dropping
					// the closing parenthesis. For "PropertyValue('A', 5)" this yields " 5", and
					// the step below turns it into "5". With no comma, indexOf returns -1, so
					// everything but the last character is kept.
					String result = tempValue.substring(indexOf + 1, tempValue.length() - 1);
					// Only one leading space is removed, so "  5" becomes " 5".
					if (result.startsWith(" ")) {
						result = result.substring(1);
					}
					// Only for control type 206 does "-1" count as empty; for any other type "-1"
					// is kept as the formula.
					if (com.getControlType() == 206) {
						if (result.equalsIgnoreCase("-1")) {
							result = "";
						}
					}
					if (result.length() == 0 || result.equalsIgnoreCase("0") || result.equalsIgnoreCase("'" + "'")) {
						dataBinding.setDefaultFormulaValue("");
					} else {
						dataBinding.setDefaultFormulaValue(result);
					}
				}
			}
		}

		if (needSave) {
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
	}
}
