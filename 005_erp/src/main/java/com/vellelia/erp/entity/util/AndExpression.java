/*
 * Holds a list of sub-conditions that must all hold and forwards each operation to them. The SQL
 * joins their SQL with and, and the readable text joins their parse output. isMatch requires every
 * sub-condition to match, and the table and column collections merge theirs. Before producing SQL
 * or comparing, the list is sorted once in place so that conditions on CLIENTID, OID, SOID and
 * POID come first, in that order. It starts with two sub-conditions and grows through
 * addExpression.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AndExpression extends WhereExpression {
	private List<WhereExpression> sub = null;
	
	public AndExpression(WhereExpression l, WhereExpression r) {
		this.sub = new ArrayList<WhereExpression>();
		this.sub.add(l);
		this.sub.add(r);
	}
	
	public void addExpression(WhereExpression expression) {
		this.sub.add(expression);
	}

	@Override
	public SqlString toSQL(boolean tableNamePrefix) throws Throwable {
		// Sorting first puts system-field conditions at the front of the SQL. The sorted order
		// stays in the list, so getSubList sees it too.
		this.pSortAndExpression();
		
		SqlString stringBuilder = new SqlString(128);
		for (WhereExpression w : this.sub) {
			stringBuilder.append(" and ").append(w.toSQL(tableNamePrefix));
		}
		stringBuilder.deleteLeft(4);

		return stringBuilder;
	}

	@Override
	public SqlString toSQL(SqlString sqlString, boolean tableNamePrefix) throws Throwable {
		this.pSortAndExpression();
		
		int size = this.sub.size();
		for (int i = 0; i < size; i++) {
			WhereExpression w = this.sub.get(i);
			if (i != 0) {
				sqlString.append(" and ");
			}
			w.toSQL(sqlString, tableNamePrefix);
		}
			
		return sqlString;
	}

	@Override
	public List<MetaTable> getMetaTables() {
		List<MetaTable> result = new ArrayList<MetaTable>();

		for (WhereExpression w : this.sub) {
			List<MetaTable> rightTables = w.getMetaTables();
			for (int i = 0; i < rightTables.size(); i++) {
				if (result.contains(rightTables.get(i)) == false) {
					result.add(rightTables.get(i));
				}
			}
		}
		return result;
	}

	@Override
	boolean isMatch(AbstractTableEntity tableEntity) throws Throwable {
		for (WhereExpression w : this.sub) {
			if (w.isMatch(tableEntity) == false) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	boolean isSame(WhereExpression whereExpression) throws Throwable {
		if (whereExpression instanceof AndExpression) {
			AndExpression tmp = (AndExpression)whereExpression;
			if (this.sub.size() != tmp.sub.size()) {
				return false;
			}
			
			this.pSortAndExpression();
			tmp.pSortAndExpression();
			
			for (int index = 0; index < this.sub.size(); index++) {
				if (containsExpression(tmp.sub, this.sub.get(index)) == false) {
					return false;
				}
			}

		} else {
			return false;
		}

		return true;
	}

	private boolean containsExpression(List<WhereExpression> sub, WhereExpression whereExpression) throws Throwable {
		for (WhereExpression tmp : sub) {
			if (tmp.isSame(whereExpression)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Set after the first sort so that later calls skip re-sorting.
	 */
	private boolean sort = false;
	private void pSortAndExpression() {
		if (this.sort == true) return;
		
		this.pSortAndExpression(this.sub);

		this.sort = true;
	}
	
	private static final Map<String, Integer> SystemFieldWherePriority = new HashMap<String, Integer>(4); 
	
	// Filled once when the class loads and only read afterwards.
	static {
		SystemFieldWherePriority.put("CLIENTID", 1);
		SystemFieldWherePriority.put("OID", 2);
		SystemFieldWherePriority.put("SOID", 3);
		SystemFieldWherePriority.put("POID", 4);
	}
	
	/**
	 * Example: conditions on Name, OID and CLIENTID become CLIENTID, OID, Name. Collections.sort
	 * is stable, so conditions outside the priority map keep their relative order after the ranked
	 * ones.
	 */
	private void pSortAndExpression(List<WhereExpression> whereExpression) {
		Collections.sort(whereExpression, new Comparator<WhereExpression>() {
			@Override
			public int compare(WhereExpression arg1, WhereExpression arg2) {
				try {
					String key1 = arg1.getMetaColumn().getKey();
					String key2 = arg2.getMetaColumn().getKey();
					
					if (SystemFieldWherePriority.containsKey(key1) && SystemFieldWherePriority.containsKey(key2)) {
						return SystemFieldWherePriority.get(key1).compareTo(SystemFieldWherePriority.get(key2));
					}
					if (SystemFieldWherePriority.containsKey(key1) && !SystemFieldWherePriority.containsKey(key2)) {
						return -1;
					}
					if (!SystemFieldWherePriority.containsKey(key1) && SystemFieldWherePriority.containsKey(key2)) {
						return 1;
					}
					return 0;
				} catch (Throwable e) {
					return 0;
				}
			}
		});
	}
	
	@Override
	public boolean hasMetaColumnWhereClause(MetaColumn metaColumn) {
		for (WhereExpression w : this.sub) {
			if (w.hasMetaColumnWhereClause(metaColumn)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String parse(AbstractWhereExpressionParser parser) throws Throwable {
		StringBuffer parse = new StringBuffer();
		for (WhereExpression w : this.sub) {
			parse.append(" 并且 ").append(w.parse(parser));
		}
		String str = parse.toString();
		// The offset 4 matches the length of the leading " 并且 " separator appended before the
		// first item.
		str = StringUtil.mid(str, 4);
		return str; 
	}

	@Override
	public HashMap<String, MetaColumn> getMetaColumns() throws Throwable {
		HashMap<String, MetaColumn> fields = new HashMap<String, MetaColumn>();
		for (WhereExpression w : this.sub) {
			Iterator<MetaColumn> wFields = w.getMetaColumns().values().iterator();
			while (wFields.hasNext()) {
				MetaColumn metaColumn = wFields.next();
				// Keyed by column key, so when two sub-conditions use the same key, the first
				// one's column is kept.
				if (!fields.containsKey(metaColumn.getKey())) {
					fields.put(metaColumn.getKey(), metaColumn);
				}
			}
		}
		return fields;
	}

	@Override
	public Object getMetaColumnValue(MetaColumn metaColumn) {
		for (WhereExpression w : this.sub) {
			// The value comes from the first sub-condition that filters on this column, and is
			// null when none does.
			if (w.hasMetaColumnWhereClause(metaColumn)) {
				return w.getMetaColumnValue(metaColumn);
			}
		}
		return null;
	}

	@Override
	public MetaColumn getMetaColumn() throws Throwable {
		// An AND has no single column. The sort comparator catches this and treats the pair as
		// equal.
		throw new Exception("不应该跑到这里");
	}

	public List<WhereExpression> getSubList(){
	  // Returns the live list, so changes made by the caller alter this expression.
	  return this.sub;
  }
}
