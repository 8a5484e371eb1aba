/*
 * Maps a row's OID to its Sequence value within one SOID of a table. getLineNumber reads every OID
 * and Sequence pair of that SOID in one query and keeps the map in the shared cache, so later
 * calls for the same context, table and SOID skip the query.
 */
package com.vellelia.erp.basis.line;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;

public class ShowLineNumber extends EntityContextAction {

	public ShowLineNumber(RichDocumentContext context) {
		super(context);
	}
	
	private final String separator = "_";
	
	/**
	 * Shared by all instances. Holds the 128 most recently used (context, table, SOID) maps of OID to
	 * Sequence.
	 */
	private static final LRUCacheNew<String, Map<Long,Integer>> localDatas = new LRUCacheNew<String, Map<Long,Integer>>(128);
	
	public int getLineNumber(String tableKey,Long soid,Long oid) throws Throwable {
		int midContextIntToken = this.getMidContext().hashCode();
		// The key is the context hash, the table and the SOID, e.g. "12345_ETable_1001".
		String tokenkey = new StringBuilder().append(midContextIntToken).append(separator).append(tableKey).append(separator).append(soid).toString();
		Map<Long,Integer> data = localDatas.get(tokenkey);
		
		// On a miss, the whole SOID is loaded at once; while the entry stays cached, rows changed
		// afterwards are not seen.
		if(data == null){
			
			SqlString sql = new SqlString();
			sql.append("SELECT ", "OID" , " , ", "Sequence", " FROM ",tableKey," WHERE SOID = ").appendPara(soid);
			
			DataTable table = this.getResultSet(sql);
			
			int size = table.size();
			data = new HashMap<Long,Integer>(size);
			for(int i = 0;i < size ; i++){
				data.put(table.getLong(i, "OID"),table.getInt(i, "Sequence"));
			}
			
			localDatas.put(tokenkey, data);
		}
		
		// An OID with no row for this SOID yields 0.
		return data.getOrDefault(oid, 0);
	}
	
}
