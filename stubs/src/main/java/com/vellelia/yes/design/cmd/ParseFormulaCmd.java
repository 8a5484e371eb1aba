/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.design.cmd;

import com.vellelia.yes.parser.Parser;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计时检查表单里的公式：逐个解析表单中的脚本与宏，给出解析不了的那些的错误说明。
 */
public class ParseFormulaCmd {

	public List<Object> parseFormula(String formKey, String option) throws Throwable {
		MetaForm form = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		final List<Object> errors = new ArrayList<Object>();
		final Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		form.doPostProcess(0, meta -> {
			String formula = null;
			String name = null;
			if (meta instanceof MetaBaseScript) {
				formula = ((MetaBaseScript) meta).getContent();
				name = meta.getTagName();
			} else if (meta instanceof MetaMacro) {
				formula = ((MetaMacro) meta).getContent();
				name = ((MetaMacro) meta).getKey();
			}
			if (formula != null && !formula.trim().isEmpty()) {
				try {
					parser.parse(formula);
				} catch (RuntimeException e) {
					errors.add(name + ": " + formula + " " + e.getMessage());
				}
			}
			return Boolean.TRUE;
		});
		return errors;
	}
}
