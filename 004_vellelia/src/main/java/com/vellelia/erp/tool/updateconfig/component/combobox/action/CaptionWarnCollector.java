/*
 * Adds warnings about combo boxes whose items come from a formula or a query, on top of the
 * inherited caption check. Each doAction first runs that caption check. For source type 1 it
 * records the formula text, replaced by the macro's content when the formula calls a macro it can
 * resolve. For source type 2 it records the query statement's content. Formula warnings are
 * recorded once per resolved text across all forms, and query warnings are recorded every time
 * they are seen.
 */
package com.vellelia.erp.tool.updateconfig.component.combobox.action;

import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class CaptionWarnCollector extends CaptionErrorCollector {

	/**
	 * Holds the resolved formula texts already reported. Nothing here clears it, so it lasts for
	 * the life of the collector.
	 */
	private HashSet<String> macroSet = new HashSet<String>();
	
	public CaptionWarnCollector(IMetaFactory metaFactory) {
		super(metaFactory);
	}
	
	private ArrayList<ComboboxInfo> formulaWarnInfos = new ArrayList<ComboboxInfo>();
	public ArrayList<ComboboxInfo> getWarnInfos() {
		return formulaWarnInfos;
	}

	@Override
	public MetaComboBoxProperties doAction(String key, MetaComboBoxProperties metaCombobox, Map<String, Object> attrs) {
		super.doAction(key, metaCombobox, attrs);
		int sourceType = metaCombobox.getSourceType();
		if (sourceType == 1 && metaCombobox.getFormulaItems() != null) {
			// Any failure while resolving a macro is printed and swallowed, so that combo box gets
			// no warning and the traversal goes on.
			try {
				String content = transFormulaInfo(metaCombobox.getFormulaItems().getContent());

				if (!macroSet.contains(content)) {
					recordFormulaWarn(key, content);
					macroSet.add(content);
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (sourceType == 2 && metaCombobox.getQueryDef() != null && metaCombobox.getQueryDef().getStatement() != null) {
			recordFormulaWarn(key, metaCombobox.getQueryDef().getStatement().getContent());
		}
		return metaCombobox;
	}

	private String transFormulaInfo(String content) throws Throwable {
		if (StringUtil.isBlankOrNull(content)) {
			return content;
		}
		// The text before the first "(" is taken as a macro name, and names that StringUtil.instr
		// finds a "." in are not looked up. For a text such as "M(x)", the name "M" is searched
		// for the current form; if a macro is found, its content replaces the whole formula, and
		// otherwise the original text is kept.
		int lbIndex = content.indexOf("(");
		if (lbIndex > -1) {
			String name = content.substring(0, lbIndex);
			if (!StringUtil.instr(name, ".", "")) {
				MetaMacro metaMacro = MacroUtils.findMacro(metaFactory, this.curMetaProfile.getForm(), name);
				if (metaMacro != null) {
					return metaMacro.getContent();
				}
			}
		}
		return content;
	}

	private void recordFormulaWarn(String componentKey, String info) {
		formulaWarnInfos.add(ComboboxInfo.newInstance(componentKey, null, info, curMetaProfile));
	}	
}
