/*
 * Parses a formula and rebuilds its text through the inherited deparser, keeping the original
 * spacing through FormulaFormat. GetValue calls with one simple argument are replaced by that
 * argument's value. All the work happens in the constructor, and callers read isChange and
 * getResult afterwards. If parsing throws, result stays null and isChange stays false.
 */
package com.vellelia.erp.tool.simplifygetvalue;

import com.vellelia.erp.tool.reducevaluechange.FormulaDeparserWithFormat;
import com.vellelia.erp.tool.reducevaluechange.FormulaFormat;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEvalContext;

public class FormulaDeparserSimplifyGetValue extends FormulaDeparserWithFormat {
	private boolean isChange = false;
	private String result;

	/**
	 * One static parser, built with a null context, is shared by every instance.
	 */
	private static Parser<IEvalContext> parser = new Parser<IEvalContext>(null);

	public FormulaDeparserSimplifyGetValue(String formula) {
		SyntaxTree syntaxTree = null;
		try {
			syntaxTree = parser.parse(formula);
		} catch (Exception e) {
			result = null;
		}
		if (syntaxTree != null) {
			FormulaFormat format = FormulaFormat.parse(formula, syntaxTree);
			StringBuilder sb = new StringBuilder(128);
			// The formatting text after the last token is appended so the rebuilt formula keeps
			// its trailing layout. result is only assigned after deParse returns, so whenever
			// isChange is true, result holds the rewritten text.
			result = deParse(syntaxTree.getRoot(), sb, format).append(format.getLastFormat()).toString();
		}
	}
	
	@Override
    public StringBuilder deParse19Function(Item factor, StringBuilder sb, FormulaFormat format)
    {
		// GetValue with a single argument of rule 17 is replaced by that argument's value
		if (factor.getFactor(0).getFullLexValue().equals("GetValue")) {
			// Only a call with exactly four children qualifies, with its single argument at index
			// 2. Any other shape falls through to the normal deparse.
			if (factor.getChildCount() == 4) {
				if (factor.getFactor(2).getRule().getIndex() == 17) {
					isChange = true;
					// The pre-format of the function name is kept, so the spacing in front of the
					// call survives. Only the value of the argument's first child is written, and
					// the GetValue call around it is dropped.
					return sb.append(format.getPreFormat(factor.getFactor(0))).append(factor.getFactor(2).getFactor(0).getValue());
				}			
			}
		}
		return super.deParse19Function(factor, sb, format);
    }
	public boolean isChange() {
		return isChange;
	}
	public String getResult() {
		return result;
	}
}
