/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.List;

/** A select made of unions: one part a segment. */
public class Unions implements IComplexSQL {
	private List<SubQuerys> subSelectsList = new ArrayList<SubQuerys>();

	public List<SubQuerys> getSubSelectsList() {
		return subSelectsList;
	}
}
