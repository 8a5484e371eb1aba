/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses formula text into a syntax tree (see Rule for the grammar). A formula of one statement has that statement
 * as its root; several statements (separated by ';') make a rule-1 root. The function map is kept for the evaluator;
 * parsing does not need it.
 */
public class Parser<C> {
	private final IFuncImplMap<?> functions;

	public Parser(IFuncImplMap<?> functions) {
		this.functions = functions;
	}

	public SyntaxTree parse(String formula) {
		return new SyntaxTree(new Run(formula == null ? "" : formula).top());
	}

	/** a token of the text */
	private static class Token {
		final String kind;
		final String text;
		final Object value;
		final int start, end;

		Token(String kind, String text, Object value, int start, int end) {
			this.kind = kind;
			this.text = text;
			this.value = value;
			this.start = start;
			this.end = end;
		}
	}

	private static final List<String> OPERATORS = Arrays.asList("||", "&&", "==", "<>", "!=", ">=", "<=", "(", ")",
			"{", "}", ",", ";", "+", "-", "*", "/", "&", "%", "!", "=", ">", "<", "^");

	/** one parse of one text */
	private static class Run {
		private final String src;
		private final List<Token> tokens = new ArrayList<Token>();
		private int pos;

		Run(String src) {
			this.src = src;
			lex();
		}

		private ParserException error(String message, Token t) {
			return new ParserException(message + " at " + t.start + " of: " + src);
		}

		private void lex() {
			int i = 0, n = src.length();
			while (i < n) {
				char c = src.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
				} else if (src.startsWith("//", i)) {
					int e = src.indexOf('\n', i);
					i = e < 0 ? n : e;
				} else if (src.startsWith("/*", i)) {
					int e = src.indexOf("*/", i + 2);
					i = e < 0 ? n : e + 2;
				} else if (c == '\'' || c == '"') {
					StringBuilder v = new StringBuilder();
					int j = i + 1;
					while (j < n && src.charAt(j) != c) {
						char d = src.charAt(j);
						if (d == '\\' && j + 1 < n) {
							char e = src.charAt(++j);
							v.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
						} else {
							v.append(d);
						}
						j++;
					}
					if (j >= n) {
						throw new ParserException("unterminated text at " + i + " of: " + src);
					}
					tokens.add(new Token("const", src.substring(i, j + 1), v.toString(), i, j + 1));
					i = j + 1;
				} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(src.charAt(i + 1)))) {
					int j = i;
					while (j < n && (Character.isDigit(src.charAt(j)) || src.charAt(j) == '.')) {
						j++;
					}
					String text = src.substring(i, j);
					Object value;
					try {
						value = text.contains(".") ? new BigDecimal(text) : toInteger(text);
					} catch (NumberFormatException e) {
						throw new ParserException("bad number " + text + " at " + i + " of: " + src);
					}
					tokens.add(new Token("const", text, value, i, j));
					i = j;
				} else if (isNameStart(c)) {
					int j = i + 1;
					while (j < n && isNamePart(src.charAt(j))) {
						j++;
					}
					String text = src.substring(i, j);
					String lower = text.toLowerCase();
					if ("true".equals(lower) || "false".equals(lower)) {
						tokens.add(new Token("const", text, Boolean.valueOf(lower), i, j));
					} else if ("null".equals(lower)) {
						tokens.add(new Token("const", text, null, i, j));
					} else {
						tokens.add(new Token("name", text, null, i, j));
					}
					i = j;
				} else {
					String op = null;
					for (String o : OPERATORS) {
						if (src.startsWith(o, i)) {
							op = o;
							break;
						}
					}
					// another character: unexpected, unless it stands inside a {...} constant
					String kind = op == null ? "?" : op;
					String text = op == null ? String.valueOf(c) : op;
					tokens.add(new Token(kind, text, null, i, i + text.length()));
					i += text.length();
				}
			}
			tokens.add(new Token("$", "", null, n, n));
		}

		private static Object toInteger(String text) {
			long v = Long.parseLong(text);
			return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (Object) Integer.valueOf((int) v) : Long.valueOf(v);
		}

		private static boolean isNameStart(char c) {
			return Character.isLetter(c) || c == '_' || c == '$' || c == ':' || c == '@' || c == '#';
		}

		private static boolean isNamePart(char c) {
			return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
		}

		private Token peek() {
			return tokens.get(pos);
		}

		private Token peek(int ahead) {
			return tokens.get(Math.min(pos + ahead, tokens.size() - 1));
		}

		private boolean at(String kind) {
			return peek().kind.equals(kind);
		}

		private boolean atKeyword(String word) {
			return at("name") && peek().text.equalsIgnoreCase(word);
		}

		private Item take(String kind) {
			Token t = peek();
			if (!t.kind.equals(kind)) {
				throw error("expected '" + kind + "' but found '" + t.text + "'", t);
			}
			pos++;
			return new Item(Symbol.get(kind), t.text, t.text, null, null, false);
		}

		private Item takeKeyword(String word) {
			Token t = peek();
			pos++;
			return new Item(Symbol.get(word), t.text, t.text, null, null, false);
		}

		private Item node(int index, String left, Item... parts) {
			ArrayList<Item> list = new ArrayList<Item>(Arrays.asList(parts));
			return new Item(Rule.of(index, left, list), list);
		}

		private Item node(int index, String left, ArrayList<Item> parts) {
			return new Item(Rule.of(index, left, parts), parts);
		}

		/** the formula: one statement, or several in a rule-1 node */
		Item top() {
			if (at("$")) {
				return null;
			}
			boolean several = hasTopLevelSeparator();
			ArrayList<Item> parts = statements("$", several);
			take("$");
			if (parts.size() == 1) {
				return parts.get(0);
			}
			return node(1, "Statements", parts);
		}

		private boolean hasTopLevelSeparator() {
			int depth = 0;
			for (int i = pos; i < tokens.size() - 1; i++) {
				String k = tokens.get(i).kind;
				if (k.equals("(") || k.equals("{")) {
					depth++;
				} else if (k.equals(")") || k.equals("}")) {
					depth--;
				} else if (k.equals(";") && depth == 0 && !tokens.get(i + 1).kind.equals("$")) {
					return true;
				}
			}
			return false;
		}

		/** statements separated by ';' up to the token end (empty and trailing ';' are dropped) */
		private ArrayList<Item> statements(String end, boolean several) {
			ArrayList<Item> parts = new ArrayList<Item>();
			while (at(";")) {
				pos++;
			}
			if (at(end)) {
				return parts;
			}
			parts.add(statement(several));
			while (at(";")) {
				Item semi = take(";");
				while (at(";")) {
					pos++;
				}
				if (at(end)) {
					break;
				}
				parts.add(semi);
				parts.add(statement(several));
			}
			if (!at(end)) {
				throw error("expected ';' but found '" + peek().text + "'", peek());
			}
			return parts;
		}

		/** '{' statements '}': the braces and the rule-0 node of the statements between them */
		private Item[] block() {
			Item open = take("{");
			ArrayList<Item> body = statements("}", true);
			Item close = take("}");
			return new Item[] { open, body.size() == 1 ? node(0, "Block", body) : node(1, "Statements", body), close };
		}

		private Item statement(boolean several) {
			if (atKeyword("var") && peek(1).kind.equals("name")) {
				Item v = takeKeyword("var");
				Item id = nameToken("id");
				Item eq = take("=");
				return node(25, "E", v, id, eq, expression());
			}
			if ((atKeyword("if") || atKeyword("while")) && peek(1).kind.equals("(") && blockFollowsParens()) {
				boolean isIf = atKeyword("if");
				Item kw = takeKeyword(isIf ? "if" : "while");
				Item open = take("(");
				Item cond = expression();
				Item close = take(")");
				Item[] body = block();
				if (isIf && atKeyword("else") && peek(1).kind.equals("{")) {
					Item els = takeKeyword("else");
					Item[] other = block();
					return node(27, "E", kw, open, cond, close, body[0], body[1], body[2], els, other[0], other[1],
							other[2]);
				}
				return node(isIf ? 26 : 30, "E", kw, open, cond, close, body[0], body[1], body[2]);
			}
			if (atKeyword("return")) {
				Item kw = takeKeyword("return");
				return node(32, "E", kw, expression());
			}
			if (atKeyword("break")) {
				return node(33, "E", takeKeyword("break"));
			}
			if (several && at("name") && peek(1).kind.equals("=") && !peek(2).kind.equals("=")) {
				Item left = node(18, "E", nameToken("id"));
				Item eq = take("=");
				return node(31, "E", left, eq, expression());
			}
			return expression();
		}

		/** whether the parenthesis at the next token closes before a '{' */
		private boolean blockFollowsParens() {
			int depth = 0;
			for (int i = pos + 1; i < tokens.size(); i++) {
				String k = tokens.get(i).kind;
				if (k.equals("(")) {
					depth++;
				} else if (k.equals(")")) {
					depth--;
					if (depth == 0) {
						return tokens.get(Math.min(i + 1, tokens.size() - 1)).kind.equals("{");
					}
				}
			}
			return false;
		}

		private Item expression() {
			return or();
		}

		private Item or() {
			Item left = and();
			while (at("||")) {
				left = node(9, "E", left, take("||"), and());
			}
			return left;
		}

		private Item and() {
			Item left = compare();
			while (at("&&")) {
				left = node(10, "E", left, take("&&"), compare());
			}
			return left;
		}

		private Item compare() {
			Item left = additive();
			while (true) {
				String k = peek().kind;
				int index;
				if (k.equals("=") || k.equals("==")) {
					index = 11;
				} else if (k.equals("<>") || k.equals("!=")) {
					index = 12;
				} else if (k.equals(">")) {
					index = 13;
				} else if (k.equals(">=")) {
					index = 14;
				} else if (k.equals("<")) {
					index = 15;
				} else if (k.equals("<=")) {
					index = 16;
				} else {
					return left;
				}
				left = node(index, "E", left, take(k), additive());
			}
		}

		private Item additive() {
			Item left = multiplicative();
			while (true) {
				String k = peek().kind;
				if (k.equals("+") || k.equals("&")) {
					left = node(2, "E", left, take(k), multiplicative());
				} else if (k.equals("-")) {
					left = node(3, "E", left, take(k), multiplicative());
				} else {
					return left;
				}
			}
		}

		private Item multiplicative() {
			Item left = unary();
			while (true) {
				String k = peek().kind;
				if (k.equals("*")) {
					left = node(4, "E", left, take(k), unary());
				} else if (k.equals("/")) {
					left = node(5, "E", left, take(k), unary());
				} else if (k.equals("%") || k.equals("^")) {
					left = node(6, "E", left, take(k), unary());
				} else {
					return left;
				}
			}
		}

		private Item unary() {
			if (at("!") || at("-")) {
				Item op = take(peek().kind);
				return node(8, "E", op, unary());
			}
			return primary();
		}

		private Item primary() {
			Token t = peek();
			if (at("(")) {
				Item open = take("(");
				Item e = expression();
				return node(7, "E", open, e, take(")"));
			}
			if (at("const")) {
				pos++;
				String lex = t.value instanceof String ? (String) t.value : t.text;
				return node(17, "E", new Item(Symbol.get("const"), lex, t.text, null, t.value, false));
			}
			if (at("{")) {
				return node(17, "E", keyValueList());
			}
			if (at("name")) {
				if (peek(1).kind.equals("(")) {
					Item name = nameToken("fun");
					ArrayList<Item> parts = new ArrayList<Item>();
					parts.add(name);
					parts.add(take("("));
					if (!at(")")) {
						parts.add(expression());
						while (at(",")) {
							parts.add(take(","));
							parts.add(expression());
						}
					}
					parts.add(take(")"));
					return node(19, "E", parts);
				}
				return node(18, "E", nameToken("id"));
			}
			throw error("unexpected '" + t.text + "'", t);
		}

		/** a {...} constant: its lex value and value are the text inside the braces */
		private Item keyValueList() {
			Token open = peek();
			int depth = 0;
			for (int i = pos; i < tokens.size(); i++) {
				String k = tokens.get(i).kind;
				if (k.equals("{")) {
					depth++;
				} else if (k.equals("}")) {
					depth--;
					if (depth == 0) {
						Token close = tokens.get(i);
						pos = i + 1;
						String inner = src.substring(open.end, close.start).trim();
						return new Item(Symbol.get("const"), inner, src.substring(open.start, close.end), null, inner,
								false);
					}
				}
			}
			throw error("unclosed '{'", open);
		}

		/**
		 * a name token: the object is the part before the first dot ("parent" of parent.Key); a name of a Java package
		 * (com.) has none
		 */
		private Item nameToken(String kind) {
			Token t = peek();
			if (!t.kind.equals("name")) {
				throw error("expected a name but found '" + t.text + "'", t);
			}
			pos++;
			String text = t.text;
			String obj = null, lex = text;
			int dot = text.indexOf('.');
			if (dot > 0 && !text.startsWith("com.")) {
				obj = text.substring(0, dot);
				lex = text.substring(dot + 1);
			}
			boolean ctrl = "fun".equals(kind) && ("iif".equalsIgnoreCase(lex) || "iifs".equalsIgnoreCase(lex));
			return new Item(Symbol.get(kind), lex, text, obj, null, ctrl);
		}
	}
}
