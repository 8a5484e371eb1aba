/*
 * Loads EFI_ApplyVendDowPayHead rows joined to their EFI_ApplyVendDowPayDtl lines into
 * Table0_EFI_VendDowPay and handles row selection there. AD2MORefreshData runs the query from
 * buildRefreshSql, replaces the document table with the result and flags that table dirty.
 * selectAll writes one value to the Selected column of every row, and AD2MOCreateADBill requires
 * at least one selected row.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

public class LeadApplyVendDowPayFormula extends EntityContextAction{
	public LeadApplyVendDowPayFormula(RichDocumentContext context) {
		super(context);
	}
	
 	@FunctionSetValue
	public void AD2MORefreshData(String whereSQL) throws Throwable{
		// 创建Sql语句对象
		SqlString sql = this.buildRefreshSql(whereSQL);
		// 执行sql语句
		DataTable dt = this.getMidContext().getResultSet("Table0_EFI_VendDowPay", sql);
		// 对表格进行赋值
		RichDocument doc = this.getDocument();
		// Replacing the table drops the rows and Selected values shown before the refresh.
		doc.setDataTable("Table0_EFI_VendDowPay", dt);	
		// 标识表格被修改
		doc.addDirtyTableFlag("Table0_EFI_VendDowPay");
	}
 	@FunctionSetValue
	private SqlString buildRefreshSql(String whereSQL) throws Throwable{
		// 设置refresh的sql语句
		SqlString sql = new SqlString();
		sql.append( "select A.DocumentDate,A.PostingDate,A.VoucherTypeID,A.DocumentNumber,B.* from EFI_ApplyVendDowPayHead A"
				, " INNER JOIN EFI_ApplyVendDowPayDtl B ON A.OID=B.SOID Where 1=1");
		// whereSQL is appended verbatim after AND; an empty string leaves only the always-true 1=1
		// condition, and results are sorted by DocumentNumber descending.
		if (!whereSQL.isEmpty()) {
			sql.append(" AND ");
			sql.append(whereSQL);
		} 
		// 添加排序
		sql.append(" Order by  A.", "DocumentNumber", "  desc ");

		return sql;
	}
 	//全选或全不选（全选标志：1选中，0不选中）
	@FunctionSetValue
	public void selectAll(int flag,int selectall) throws Throwable {
		RichDocument rd = this.getDocument();
		DataTable table = rd.getDataTable("Table0_EFI_VendDowPay");
		for (int index=0;index < table.size();index++){
			// Rows are addressed by bookmark, so every row gets the same selectall value whatever
			// its position.
			rd.setValue("Selected", table.getBookmark(index), selectall);
		}
	}
	
 	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void AD2MOCreateADBill(String all) throws Throwable{
		StringBuilder newOids = new StringBuilder();
		RichDocument doc = this.getDocument();

		// A row counts as chosen only when Selected converts to exactly 1; chosen OIDs are joined
		// with commas, and an empty result throws.
		Long[] oids = this.getDocument().getOIDs(all);
		for (int i = 0; i < oids.length; i++)
        {
            Long oid = oids[i];
            if (TypeConvertor.toInteger(doc.getValue("Selected",oids[i])).intValue()==1)
            {
                if (newOids.length() > 0) newOids.append(",");
                newOids.append(oid);
            }
        }
        if (newOids.length() == 0)
        {
            throw new Exception("未选择到有效数据");
        }
	}
}
