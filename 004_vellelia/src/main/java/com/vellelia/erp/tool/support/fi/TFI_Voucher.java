/*
 * Lists FI voucher lines whose header has SrcFormKey MM_MSEG but whose source SOID is absent from
 * EMM_MaterialDocument. check sets the headings, ties the SOID column to the FI_Voucher form and
 * runs the single query into a table result.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TFI_Voucher extends AbstractCheck {
	static final String cNote = "财务凭证关联单据检查";
	static final String cDescription = "1.财务凭证的来源物料凭证不存在";

	public TFI_Voucher(RichDocumentContext _context) {
		super(_context, "FI", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@ToolDescription(description = cDescription)
	@Override
	public void check() throws Throwable {
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("SOID", "财务凭证ID");
		columns.put("DocumentNumber", "凭证编号");
		columns.put("CompanyCode", "公司代码");
		columns.put("OID", "凭证明细ID");
		columns.put("fromID", "单据ID");

		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "FI_Voucher");

		To_TableResult result = new To_TableResult(_context);

		this.checkMSEGID(result);
	}

	private void checkMSEGID(To_TableResult result) throws Throwable {
		// The entry table is left-joined, but the NOT IN filter on dtl.SrcSOID is not true for a
		// null value, so headers without entry rows are not listed. The company join only supplies
		// the code, which may be null.
		SqlString sql = new SqlString().append(" Select '财务凭证的来源物料凭证不存在' as Title, h.SOID,")
										.append(" h.DocumentNumber,com.Code as CompanyCode,dtl.OID,dtl.SrcSOID as fromID ")
										.append(" from EFI_VoucherHead h ")
										.append(" left join EFI_VoucherDtl_Entry dtl on h.OID=dtl.SOID")
										.append(" left join BK_CompanyCode com on com.OID = h.CompanyCodeID")
										.append(" where h.SrcFormKey = ").appendPara("MM_MSEG")
										.append(" and dtl.SrcSOID not in(select SOID from EMM_MaterialDocument)");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}
}
