/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.datatable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * The filter expressions that the callers give to DataTable.setFilter/filter: column keys, numbers, quoted text,
 * == = != <> < <= > >=, && || (and/or), !, + - * /, parentheses and IsNull(x).
 */
class FilterExpression {
	interface Node {
		Object eval(DataTable table, int rowIndex);
	}

	private final String text;
	private int pos;
	private final Node root;

	FilterExpression(String text) {
		this.text = text;
		this.root = parseOr();
		skipSpaces();
		if (pos < text.length()) {
			throw new IllegalArgumentException("Cannot read filter at " + pos + ": " + text);
		}
	}

	boolean matches(DataTable table, int rowIndex) {
		return truth(root.eval(table, rowIndex));
	}

	static boolean truth(Object value) {
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return TypeConvertor.toBigDecimal(value).signum() != 0;
		}
		return !value.toString().isEmpty();
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private boolean take(String token) {
		skipSpaces();
		if (text.startsWith(token, pos)) {
			pos += token.length();
			return true;
		}
		return false;
	}

	private boolean takeWord(String word) {
		skipSpaces();
		int end = pos + word.length();
		if (text.regionMatches(true, pos, word, 0, word.length())
				&& (end >= text.length() || !Character.isJavaIdentifierPart(text.charAt(end)))) {
			pos = end;
			return true;
		}
		return false;
	}

	private Node parseOr() {
		Node left = parseAnd();
		while (take("||") || takeWord("or")) {
			final Node l = left, r = parseAnd();
			left = (t, i) -> truth(l.eval(t, i)) || truth(r.eval(t, i));
		}
		return left;
	}

	private Node parseAnd() {
		Node left = parseNot();
		while (take("&&") || takeWord("and")) {
			final Node l = left, r = parseNot();
			left = (t, i) -> truth(l.eval(t, i)) && truth(r.eval(t, i));
		}
		return left;
	}

	private Node parseNot() {
		skipSpaces();
		if (pos < text.length() && text.charAt(pos) == '!' && !text.startsWith("!=", pos)) {
			pos++;
			final Node n = parseNot();
			return (t, i) -> !truth(n.eval(t, i));
		}
		return parseCompare();
	}

	private Node parseCompare() {
		final Node left = parseAdd();
		String[] ops = { "==", "!=", "<>", "<=", ">=", "=", "<", ">" };
		for (String op : ops) {
			if (take(op)) {
				final Node right = parseAdd();
				final String o = op;
				return (t, i) -> compare(o, left.eval(t, i), right.eval(t, i));
			}
		}
		return left;
	}

	private static Boolean compare(String op, Object a, Object b) {
		if (a == null || b == null) {
			boolean same = a == null && b == null;
			switch (op) {
			case "==":
			case "=":
				return same;
			case "!=":
			case "<>":
				return !same;
			default:
				return false;
			}
		}
		int c = TypeConvertor.compare(a, b);
		switch (op) {
		case "==":
		case "=":
			return c == 0;
		case "!=":
		case "<>":
			return c != 0;
		case "<":
			return c < 0;
		case "<=":
			return c <= 0;
		case ">":
			return c > 0;
		default:
			return c >= 0;
		}
	}

	private Node parseAdd() {
		Node left = parseMul();
		while (true) {
			final char op;
			if (take("+")) {
				op = '+';
			} else if (peekMinus()) {
				op = '-';
			} else {
				return left;
			}
			final Node l = left, r = parseMul();
			left = (t, i) -> arithmetic(op, l.eval(t, i), r.eval(t, i));
		}
	}

	private boolean peekMinus() {
		skipSpaces();
		if (pos < text.length() && text.charAt(pos) == '-') {
			pos++;
			return true;
		}
		return false;
	}

	private Node parseMul() {
		Node left = parseUnary();
		while (true) {
			final char op;
			if (take("*")) {
				op = '*';
			} else if (take("/")) {
				op = '/';
			} else if (take("%")) {
				op = '%';
			} else {
				return left;
			}
			final Node l = left, r = parseUnary();
			left = (t, i) -> arithmetic(op, l.eval(t, i), r.eval(t, i));
		}
	}

	private static Object arithmetic(char op, Object a, Object b) {
		if (op == '+' && (a instanceof String || b instanceof String)) {
			return TypeConvertor.toString(a) + TypeConvertor.toString(b);
		}
		BigDecimal x = TypeConvertor.toBigDecimal(a), y = TypeConvertor.toBigDecimal(b);
		switch (op) {
		case '+':
			return x.add(y);
		case '-':
			return x.subtract(y);
		case '*':
			return x.multiply(y);
		case '/':
			return x.divide(y, 10, java.math.RoundingMode.HALF_UP);
		default:
			return x.remainder(y);
		}
	}

	private Node parseUnary() {
		if (peekMinus()) {
			final Node n = parseUnary();
			return (t, i) -> TypeConvertor.toBigDecimal(n.eval(t, i)).negate();
		}
		return parsePrimary();
	}

	private Node parsePrimary() {
		skipSpaces();
		if (pos >= text.length()) {
			throw new IllegalArgumentException("Filter ends too early: " + text);
		}
		char c = text.charAt(pos);
		if (c == '(') {
			pos++;
			Node n = parseOr();
			if (!take(")")) {
				throw new IllegalArgumentException("Missing ) in filter: " + text);
			}
			return n;
		}
		if (c == '\'' || c == '"') {
			StringBuilder sb = new StringBuilder();
			pos++;
			while (pos < text.length() && text.charAt(pos) != c) {
				if (text.charAt(pos) == '\\' && pos + 1 < text.length()) {
					pos++;
				}
				sb.append(text.charAt(pos++));
			}
			pos++;
			final String s = sb.toString();
			return (t, i) -> s;
		}
		if (Character.isDigit(c) || c == '.') {
			int start = pos;
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
				pos++;
			}
			if (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) {
				// a word that starts with digits, such as 1000_A: read as text
				while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) {
					pos++;
				}
				final String word = text.substring(start, pos);
				return (t, i) -> word;
			}
			final BigDecimal number = new BigDecimal(text.substring(start, pos));
			return (t, i) -> number;
		}
		if (Character.isJavaIdentifierStart(c)) {
			int start = pos;
			while (pos < text.length() && (Character.isJavaIdentifierPart(text.charAt(pos)) || text.charAt(pos) == '.')) {
				pos++;
			}
			final String word = text.substring(start, pos);
			if (take("(")) {
				final List<Node> args = new ArrayList<Node>();
				if (!take(")")) {
					do {
						args.add(parseOr());
					} while (take(","));
					if (!take(")")) {
						throw new IllegalArgumentException("Missing ) in filter: " + text);
					}
				}
				return function(word, args);
			}
			if (word.equalsIgnoreCase("true")) {
				return (t, i) -> Boolean.TRUE;
			}
			if (word.equalsIgnoreCase("false")) {
				return (t, i) -> Boolean.FALSE;
			}
			if (word.equalsIgnoreCase("null")) {
				return (t, i) -> null;
			}
			return (t, i) -> {
				int column = t.getMetaData().findColumnIndexByKey(word);
				// a word that names no column stands for itself, as in Code==A001
				return column < 0 ? word : t.getRowByIndex(i).getObject(column);
			};
		}
		throw new IllegalArgumentException("Cannot read filter at " + pos + ": " + text);
	}

	private Node function(String name, final List<Node> args) {
		if (name.equalsIgnoreCase("IsNull") && args.size() == 1) {
			final Node n = args.get(0);
			return (t, i) -> {
				Object v = n.eval(t, i);
				return v == null;
			};
		}
		throw new IllegalArgumentException("Unknown function " + name + " in filter: " + text);
	}
}
