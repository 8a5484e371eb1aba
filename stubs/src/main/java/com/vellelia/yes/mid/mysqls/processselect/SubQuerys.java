/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.mysqls.execute.OneQuery;

import java.util.ArrayList;
import java.util.List;

/** A select with sub-queries, and the plan that runs them. */
public class SubQuerys implements IComplexSQL {
	private QueryPlan queryPlan = new QueryPlan();

	public QueryPlan getQueryPlan() {
		return queryPlan;
	}

	public static class QueryPlan {
		private List<OneQuery> queryList = new ArrayList<OneQuery>();

		public List<OneQuery> getQueryList() {
			return queryList;
		}
	}
}
