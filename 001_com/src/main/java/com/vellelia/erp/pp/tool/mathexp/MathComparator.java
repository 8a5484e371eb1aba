/*
 * Orders MathInterface items by descending priority, since the Double.compare result is negated.
 */
package com.vellelia.erp.pp.tool.mathexp;

import java.util.Comparator;

public class MathComparator implements Comparator<MathInterface> {

	@Override
	public int compare(MathInterface o1, MathInterface o2) {

		return -1 * Double.compare(o1.priority(), o2.priority());

	}
}
