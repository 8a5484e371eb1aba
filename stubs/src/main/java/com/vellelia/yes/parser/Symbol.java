/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/** a symbol of the formula grammar: a token kind (such as "id", "const", "||") or a part (such as "E") */
public class Symbol {
	private static final String[] TERMINALS = { "$", "(", ")", "{", "}", ",", ";", "+", "-", "*", "/", "&", "%",
			"!", "const", "id", "fun", "||", "&&", "==", "=", "<>", "!=", ">", ">=", "<", "<=", "^", "var", "if",
			"else", "while", "return", "break" };
	private static final Map<String, Symbol> SYMBOLS = new LinkedHashMap<String, Symbol>();
	static {
		for (int i = 0; i < TERMINALS.length; i++) {
			SYMBOLS.put(TERMINALS[i], new Symbol(i, TERMINALS[i]));
		}
		String[] parts = { "Statements", "Block", "E" };
		for (int i = 0; i < parts.length; i++) {
			SYMBOLS.put(parts[i], new Symbol(100 + i, parts[i]));
		}
	}

	private final int id;
	private final String name;

	private Symbol(int id, String name) {
		this.id = id;
		this.name = name;
	}

	static Symbol get(String name) {
		Symbol s = SYMBOLS.get(name);
		if (s == null) {
			throw new IllegalArgumentException(name);
		}
		return s;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
