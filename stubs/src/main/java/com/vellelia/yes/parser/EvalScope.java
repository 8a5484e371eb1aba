/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

/** a scope of an evaluation: its variables, and the scope around it (or null) */
public class EvalScope {
	private final EvalScope parent;
	private final Heap heap = new Heap();

	public EvalScope(EvalScope parent) {
		this.parent = parent;
	}

	public EvalScope getParent() {
		return parent;
	}

	public Heap getHeap() {
		return heap;
	}
}
