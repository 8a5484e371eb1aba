/*
 * Groups an expression key with a set of project keys, a set of form keys and a count that starts
 * at 1; the constructor stores the given sets as passed, without copying.
 */
package com.vellelia.erp.tool;

import java.util.Set;

class ExpressionStruct {
	Set<String> projectKeys;
	Set<String> formKeys;
	String expressionKey;
	int count = 1;
	public void setCount(int count) { 
		this.count = count;
	}

	public ExpressionStruct( Set<String> projectKeys, Set<String> formKeys,String expressionKey) {
		super();
		this.projectKeys = projectKeys;
		this.formKeys = formKeys;
		this.expressionKey = expressionKey;
	}
	
	
}
