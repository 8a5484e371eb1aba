/*
 * Lists material BOMs whose header material has a low-level code greater than or equal to that of
 * a component on the same BOM. Only components whose IsRecursionAllow flag is 0 are counted. check
 * sets the column captions and builds one parameterized query that joins BK_Material to the BOM
 * head and to the BOM detail through their shared SOID. It then passes the returned table,
 * together with this check, to a new To_TableResult.
 */
package com.vellelia.erp.tool.support.pp;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TPP_LowLevelCode  extends AbstractCheck{
	
	static final String cNote = "低阶码";
	static final String cDescription = "检查物料BOM主物料低阶码是否大于或等于明细子物料低阶码,且子物料非递归允许";
	
	public TPP_LowLevelCode(RichDocumentContext _context) {
		super(_context,"PP",cNote);
	}
	
	public boolean hasCheck()  throws Throwable {return true;}
	
	@ToolDescription(description = cDescription)
	public void check() throws Throwable{
		// Keys must match the aliases the query selects, such as subMaterialID and
		// subLowLevelCode; the values are the captions shown for them.
		columns = new HashMapIgnoreCase();
		columns.put("SOID", "物料BOM单据ID");
		columns.put("MaterialID", "BOM物料");
		columns.put("LowLevelCode", "BOM物料低阶码");
		columns.put("subMaterialID", "组件物料");
		columns.put("subLowLevelCode", "组件物料低阶码");
		columns.put("IsRecursionAllow", "递归允许");
		
		To_TableResult result = new To_TableResult(_context);
		
		// For example, a head material with code 2 and a component with code 2 or 1 is reported,
		// while a component with code 3 is not. DISTINCT drops repeats when the same component
		// sits on several detail lines of one BOM, and rows come out ordered by BOM SOID.
		SqlString sql = new SqlString()
		.append(" select DISTINCT cc.SOID,c.MaterialID,c.LowLevelCode,cc.MaterialID as subMaterialID,cc.LowLevelCode as subLowLevelCode,cc.IsRecursionAllow from ")
		.append("(select LowLevelCode,b.SOID,b.MaterialID,0 IsRecursionAllow ")
		.append(" from BK_Material a INNER JOIN EPP_MaterialBOMHead b on a.OID = b.MaterialID)c INNER JOIN ")
		.append("(select LowLevelCode,bb.SOID,bb.MaterialID,bb.IsRecursionAllow from BK_Material aa INNER JOIN EPP_MaterialBOMDtl bb on aa.OID = bb.MaterialID )cc ")
		.append("on c.SOID = cc.SOID where c.LowLevelCode>=cc.LowLevelCode and cc.IsRecursionAllow =").appendPara(0)
		.append(" order by cc.SOID");

		DataTable rst = this.getResultSet(sql);
		result.setData(this,rst);
		
	}
}
