/*
 * Defines a BASIS check that lists material flow rows whose source material document no longer
 * exists. check posts an Alert UI command and returns before that query runs, so check1 produces
 * results only when called directly.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class IG_Materialflow  extends AbstractCheck{
	static final String cNote = "物料流水表检查";
	
	static final String selField = ",OID,MaterialID ";
	static final String tableField = " From egs_materialflow ";

	public IG_Materialflow(RichDocumentContext _context) {
		super(_context,"BASIS",cNote);
	}
	@Override
	public boolean hasCheck() {
		return true;
	}
	
	@Override
	public void check() throws Throwable {
		if (6 > 3) {
			getDocument().appendUICommand(new UICommand("Alert", "V3后无效！"));
			return;
		}
		To_TableResult result = new To_TableResult(_context);
		check1(result);
	}
	
	//物料流水表检查
	public void check1(To_TableResult result) throws Throwable {
		
		// Selects the rows of egs_materialflow whose srcformkey equals the bound MM_MSEG and whose
		// srcoid matches no OID in emm_materialdocument, each tagged with a fixed Title column.
		SqlString sql = new SqlString()
			.append("Select '物料流水表来源物料凭证不存在' as Title")
			.append(selField)
			.append(tableField)
			.append(" Where srcformkey=").appendPara("MM_MSEG")
			.append(" and srcoid not in (select OID from emm_materialdocument)");
			
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

}
