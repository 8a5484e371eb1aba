/*
 * Extends the caption error collection with warnings for check-list boxes whose items come from a
 * formula or a query. Each call first runs the inherited list check. It then records either the
 * formula text, resolved to a macro body where possible, or the query statement.
 */
package com.vellelia.erp.tool.updateconfig.component.checklistbox;

import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class CaptionWarnCollector4CheckList extends CaptionErrorCollector4CheckList{

	public CaptionWarnCollector4CheckList(IMetaFactory metaFactory) {
		super(metaFactory);
	}
	/**
	 * Remembers formula texts already reported, so a formula shared by many components is recorded
	 * only once across all forms.
	 */
	private HashSet<String> macroSet = new HashSet<>();

	private ArrayList<ComboboxInfo> formulaWarnInfos = new ArrayList<>();

	public ArrayList<ComboboxInfo> getWarnInfos() {
		return formulaWarnInfos;
	}

	@Override
	public MetaCheckListBoxProperties doAction(String key, MetaCheckListBoxProperties metaCombobox,
			Map<String, Object> attrs) {
		super.doAction(key, metaCombobox, null);    //处理源为列表情况
		int sourceType = metaCombobox.getSourceType();
		if (sourceType == 1) {	//处理源为公式的情况	
			if(metaCombobox.getFormulaItems() != null) {
				// A failing macro lookup is printed and skipped, so that component gets no warning
				// entry.
				try {
					String content = transFormulaInfo(metaCombobox.getFormulaItems().getContent());		//尝试获取宏公式的真实名称
					if(!macroSet.contains(content)) {
						recordFormulaWarn(key, content);
						macroSet.add(content);
					}				
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}else if(sourceType == 2) {	//处理源为查询的情况
			// Query statements are not deduplicated, so each component that uses one adds its own
			// entry.
			if(metaCombobox.getQueryDef() != null && metaCombobox.getQueryDef().getStatement() != null)
				recordFormulaWarn(key, metaCombobox.getQueryDef().getStatement().getContent());
		}		
		return metaCombobox;
	}

	/**
	 * Takes the text before the first "(". For "GetList(1)" the name is "GetList"; with no dot in
	 * it, the form's macro of that name supplies the returned body. Otherwise the input comes back
	 * unchanged.
	 */
	private String transFormulaInfo(String content) throws Throwable {
		if(StringUtil.isBlankOrNull(content))
			return content;
		int lbIndex = content.indexOf("(");
		if(lbIndex > -1) {
			String name = content.substring(0, lbIndex);
			if(!StringUtil.instr(name, ".", "")) {			//不包含点则是宏公式调用，尝试获取宏公式真实名称
				MetaMacro metaMacro = MacroUtils.findMacro(metaFactory, curMetaProfile.getForm(), name);
				if(metaMacro != null) {
					return metaMacro.getContent();
				}
			}
		}
		return content;
	}

	private void recordFormulaWarn(String componentKey, String info) {
		formulaWarnInfos.add(ComboboxInfo.newInstance(componentKey, null, info, this.curMetaProfile));
	}

}
