/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A rule of the formula grammar; the index names it:
 * <pre>
 *  0 Block      : { Statement }                  (a single statement inside braces)
 *  1 Statements : Statement (; Statement)*       (several statements of a formula, or inside braces)
 *  2 E : E + E  (also &)     3 E : E - E     4 E : E * E     5 E : E / E     6 E : E % E  (also ^)
 *  7 E : ( E )               8 E : ! E  (also unary -)
 *  9 E : E || E             10 E : E && E   11 E : E = E  (also ==)         12 E : E &lt;&gt; E  (also !=)
 * 13 E : E &gt; E          14 E : E &gt;= E 15 E : E &lt; E                16 E : E &lt;= E
 * 17 E : const  (a number, text, true/false/null, or {...})
 * 18 E : id     19 E : fun ( E , E ... )
 * 25 var id = E   26 if ( E ) { Block }   27 if ( E ) { Block } else { Block }   30 while ( E ) { Block }
 * 31 id = E (an assignment, among several statements)   32 return E   33 break
 * </pre>
 * The right side of a rule is the symbols of its parts in order (getRightAt).
 */
public class Rule {
	private static final Map<String, Rule> RULES = new ConcurrentHashMap<String, Rule>();

	private final int index;
	private final Symbol left;
	private final List<Symbol> right;

	private Rule(int index, Symbol left, List<Symbol> right) {
		this.index = index;
		this.left = left;
		this.right = Collections.unmodifiableList(right);
	}

	/** the one rule of this index and shape */
	static Rule of(int index, String left, List<Item> parts) {
		List<Symbol> right = new ArrayList<Symbol>();
		StringBuilder key = new StringBuilder().append(index).append(':').append(left);
		for (Item part : parts) {
			Symbol s = part.getRuleFactor();
			right.add(s);
			key.append(' ').append(s.getName());
		}
		return RULES.computeIfAbsent(key.toString(), k -> new Rule(index, Symbol.get(left), right));
	}

	public int getIndex() {
		return index;
	}

	public Symbol getLeft() {
		return left;
	}

	public Symbol getRightAt(int i) {
		return right.get(i);
	}

	@Override
	public String toString() {
		return index + ": " + left + " -> " + right;
	}
}
