/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

/** the syntax tree of a formula */
public class SyntaxTree {
	private final Item root;

	SyntaxTree(Item root) {
		this.root = root;
	}

	public Item getRoot() {
		return root;
	}
}
