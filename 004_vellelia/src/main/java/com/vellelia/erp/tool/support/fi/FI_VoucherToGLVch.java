/*
 * Compares each voucher entry line's signed amount (Direction*Money from EFI_VoucherDtl_Entry,
 * money_A) with the summed signed amounts of the EFI_VoucherDtl rows that reference it through
 * FIVoucherEntryDtlOID (money_B). It lists every line where the two differ, with the account's
 * code and its zh-CN name. check shows these rows. update runs the same query again and calls
 * document splitting on the voucher of each row. The SQL uses a full join on Oracle-like and SQL
 * Server-like databases, and elsewhere a union of a left join and a right join.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.fi.splitting.DocumentSplittingFormula;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class FI_VoucherToGLVch extends AbstractCheck {
	
	final static String cNote = "财务凭证的凭证视图与总账视图"; // 设置工具名称
	final static String cDescription = "检查财务凭证明细与其对应的总账凭证明细是否保持一致";
	
	public FI_VoucherToGLVch(RichDocumentContext _context){
		super(_context, "FI", cNote);
	}

	public boolean hasCheck() {
		return true;//这里反馈是否要执行检查的逻辑(在工具列表中检查按钮是否要置灰)
	}

	@Override
	@ToolDescription(description=cDescription)
	public void check() throws Throwable {
		columns = new HashMapIgnoreCase();//保存表格字段名称
		columns.put("DocumentNumber", "凭证编号");
		columns.put("SOID", "凭证编号");
		columns.put("Sequence", "凭证行号");
		columns.put("AccountID", "科目ID");
		columns.put("UseCode", "科目代码");
		columns.put("AccountName", "科目名称");
		columns.put("money_A", "凭证视图");
		columns.put("money_B", "总账视图");
		
		// The rows from checkDataTable go straight into the table result, with the captions set
		// above.
		new To_TableResult(_context).setData(this,checkDataTable());//将查询数据赋值给表格
	}
	
	private DataTable checkDataTable()throws Throwable {
		SqlString sql = new SqlString();
		if(DBManagerUtil.isOracleLikeDatabase(_context.getDBType())||DBManagerUtil.isSQLServerLikeDatabase(_context.getDBType())){
			// Example: an entry line with Direction 1 and Money 100 gives money_A 100. If its
			// detail rows are 1*60 and 1*30, money_B is 90 and the line is listed. A missing side
			// counts as 0, so an entry with no detail rows is also reported.
			sql.append("select head.DocumentNumber,head.SOID,VchEntry.Sequence,VchEntry.AccountID,acc.UseCode,accT.Name AccountName,VchEntry.money_A,Vch.money_B from "
					+ " ( select Sequence,SOID,Dtl.oid as oidEntry,AccountID,dtl.Direction*dtl.Money money_A from EFI_VoucherDtl_Entry dtl ) VchEntry" + 
					"\tfull join (select ","FIVoucherEntryDtlOID",",sum(dtl.Direction*dtl.Money) money_B from EFI_VoucherDtl dtl group by ","FIVoucherEntryDtlOID",") Vch" + 
					"\ton VchEntry.oidEntry=Vch.","FIVoucherEntryDtlOID"+" Left Join BK_Account acc On acc.OID=VchEntry."+"AccountID"+" left join BK_Account_T accT on acc.OID=accT.SrcLangOID and accT.Lang=")
					.appendPara("zh-CN")
					.append(" "+" left join EFI_VoucherHead head  on VchEntry.SOID=head.soid "
							+"\twhere isnull(money_A,0)<>isnull(money_B,0) Order by acc.UseCode,head.DocumentNumber,head.SOID");
		}else{
			// 不支持 full join 的数据库用 left join 与 right join 的并集代替
			sql.append("select head.DocumentNumber,head.SOID,VchEntry.Sequence,VchEntry.AccountID,acc.UseCode,accT.Name AccountName,VchEntry.money_A,Vch.money_B from "
					+ " ( select Sequence,SOID,Dtl.oid as oidEntry,AccountID,dtl.Direction*dtl.Money money_A from EFI_VoucherDtl_Entry dtl ) VchEntry" + 
					"\tleft join (select ","FIVoucherEntryDtlOID",",sum(dtl.Direction*dtl.Money) money_B from EFI_VoucherDtl dtl group by ","FIVoucherEntryDtlOID",") Vch" + 
					"\ton VchEntry.oidEntry=Vch.","FIVoucherEntryDtlOID"+" Left Join BK_Account acc On acc.OID=VchEntry."+"AccountID"+" left join BK_Account_T accT on acc.OID=accT.SrcLangOID and accT.Lang=")
					.appendPara("zh-CN")
					.append(" "+" left join EFI_VoucherHead head  on VchEntry.SOID=head.soid "
							+"\twhere ifnull(money_A,0)<>ifnull(money_B,0)")
					.append(" union ")
					.append("select head.DocumentNumber,head.SOID,VchEntry.Sequence,VchEntry.AccountID,acc.UseCode,accT.Name AccountName,VchEntry.money_A,Vch.money_B from "
					+ " ( select Sequence,SOID,Dtl.oid as oidEntry,AccountID,dtl.Direction*dtl.Money money_A from EFI_VoucherDtl_Entry dtl ) VchEntry" + 
					"\tright join (select ","FIVoucherEntryDtlOID",",sum(dtl.Direction*dtl.Money) money_B from EFI_VoucherDtl dtl group by ","FIVoucherEntryDtlOID",") Vch" + 
					"\ton VchEntry.oidEntry=Vch.","FIVoucherEntryDtlOID"+" Left Join BK_Account acc On acc.OID=VchEntry."+"AccountID"+" left join BK_Account_T accT on acc.OID=accT.SrcLangOID and accT.Lang=")
					.appendPara("zh-CN")
					.append(" "+" left join EFI_VoucherHead head  on VchEntry.SOID=head.soid "
							+"\twhere ifnull(money_A,0)<>ifnull(money_B,0) Order by UseCode,DocumentNumber,SOID");
		}
	   
		// "zh-CN" is passed as a bound parameter, so the account name column is taken from that
		// language's BK_Account_T row.
		DataTable rst = _context.getResultSet(sql);
		return rst;
	}
	
/**
 *  修复逻辑
 */
	@Override
	public boolean hasUpdate() {
		return false;//设置检查结果表格中是否显示修复功能按钮
	}
	

	@Override
	public boolean OnlyOne() {
		return false;//如果为true,则表格中不需要显示“选项”-勾选功能按钮,如果为false,则会显示勾选功能按钮;
	}

	@Override
	public void update()throws Throwable {
		//获取检查逻辑后获得数据,即表格中的数据
		DataTable rst = checkDataTable();
		//循环处理每一条数据,重新执行凭证分拆
		if(rst!=null&&rst.size()>0){
			// A single splitter is created and reused for every row of the loop.
			DocumentSplittingFormula documentSplitting = new DocumentSplittingFormula(getMidContext());
			// rst.getLong("SOID") reads the current row, and rst.next() at the end of each pass
			// moves to the next row. A voucher with several mismatched lines is split again once
			// per line.
			for(int i=0;i<rst.size();i++) {//逐一处理
				//获取财务凭证
				FI_Voucher vch = FI_Voucher.load(_context, rst.getLong("SOID"));
				//获取分拆后的数据表
				DataTable entryDataTable =  vch.getDataTable("EFI_VoucherDtl_Entry");
				//重新执行保存凭证分拆
				documentSplitting.splitDocument(vch);
				rst.next();
			}
		}else{
			// If no rows differ, there is nothing to re-split, and message SU_TOOLSFORM010 is
			// raised instead.
			MessageFacade.throwException("SU_TOOLSFORM010");
		}
	}
}
