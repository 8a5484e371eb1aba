/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

import java.util.ArrayList;

/**
 * A node of a formula's syntax tree: a token (no rule, no children) or a part made by a rule from its children. A
 * token has its text (getFullLexValue, as written), its lex value (for a name, the name without the object before
 * its first dot; for a {...} constant, the text inside the braces) and, for a constant, its value. setValue keeps any
 * value a reader wants to put on the node.
 */
public class Item {
	private final Rule rule;
	private final Symbol ruleFactor;
	private final ArrayList<Item> children;
	private final String lexValue;
	private final String fullLexValue;
	private final String obj;
	private final boolean ctrl;
	private Object value;

	/** a token */
	Item(Symbol symbol, String lexValue, String fullLexValue, String obj, Object value, boolean ctrl) {
		this.rule = null;
		this.ruleFactor = symbol;
		this.children = new ArrayList<Item>();
		this.lexValue = lexValue;
		this.fullLexValue = fullLexValue;
		this.obj = obj;
		this.value = value;
		this.ctrl = ctrl;
	}

	/** a part made by a rule */
	Item(Rule rule, ArrayList<Item> children) {
		this.rule = rule;
		this.ruleFactor = rule.getLeft();
		this.children = children;
		this.lexValue = null;
		this.fullLexValue = null;
		this.obj = null;
		this.ctrl = false;
	}

	public Rule getRule() {
		return rule;
	}

	/** the grammar symbol of the node: the token kind, or the part the rule makes */
	public Symbol getRuleFactor() {
		return ruleFactor;
	}

	public Item getFactor(int i) {
		return children.get(i);
	}

	public int getChildCount() {
		return children.size();
	}

	public ArrayList<Item> getAllChild() {
		return children;
	}

	public String getLexValue() {
		return lexValue;
	}

	public String getFullLexValue() {
		return fullLexValue;
	}

	/** the object a name is called on ("parent" of parent.Key), or null */
	public String getObj() {
		return obj;
	}

	/** whether the token names a control function (IIF, IIFS), whose arguments are evaluated only as needed */
	public boolean isCtrl() {
		return ctrl;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		if (rule == null) {
			return fullLexValue;
		}
		StringBuilder sb = new StringBuilder();
		for (Item c : children) {
			sb.append(c.toString());
		}
		return sb.toString();
	}
}
