package com.vellelia.erp.basis.line;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShowLineNumber extends EntityContextAction {

	public ShowLineNumber(RichDocumentContext context) {
		super(context);

	}
	
	private String separator = "_";
	
	/**
	 * Static cache shared by all instances. The key joins the mid context hash code, table name and SOID, e.g.
	 * "12345_ETable_1001", so each context queries a given table and SOID once. Nothing here removes entries.
	 */
	private static Map<String, Map<Long, Integer>> lineNumberCache = new ConcurrentHashMap<String, Map<Long, Integer>>();
	
	/** 
	 * 根据表和明细oid返回其行号，待优化
	**/
	public int getLineNumber(String tagName, Long soid, Long oid) throws Throwable {
		
		int midContextHashCode = this.getMidContext().hashCode();
		String cacheKey = midContextHashCode + separator + tagName + separator + soid;
		Map<Long, Integer> map = lineNumberCache.get(cacheKey);
		
		if(map == null) {
			map = new HashMap<Long, Integer>();
			SqlString sql = new SqlString();
			sql.append(new Object[] { "SELECT ", "OID", " , ", "Sequence", " FROM ", tagName, " WHERE SOID = " }).
			appendPara(soid);
			DataTable table = this.getResultSet(sql);
			int i = 0;
			for(int size = table.size(); i < size; ++i)
				map.put(table.getLong(i, "OID"), table.getInt(i, "Sequence"));

			lineNumberCache.put(cacheKey, map);
		}

		// An OID that is not among the rows of this SOID gives null here, and intValue then
		// throws.
		return map.get(oid).intValue();
	}

}
