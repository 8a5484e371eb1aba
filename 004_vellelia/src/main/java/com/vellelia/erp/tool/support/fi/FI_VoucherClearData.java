/*
 * Checks voucher reversal and clearing data in the database and feeds each query's rows to one
 * table result. The first check lists detail lines of reversed vouchers that were cleared by a
 * voucher other than the linked reversal voucher, or by that voucher with ClearingStatus below 3.
 * The second lists reversed and reversal pairs whose money, summed per direction, does not cancel.
 * The third lists detail lines whose clearing voucher ID matches no voucher head. update takes a
 * "companyCode@documentNumber" parameter and loads that voucher and its linked partner. It re-runs
 * the money check for just that pair through checkOne, and only when a mismatch remains does it
 * drop the reversal flags and links on both heads and save them.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.tool.support.common.AbstractTool;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Arrays;
import java.util.List;

public class FI_VoucherClearData extends AbstractTool  {
	
	final static String cNote = "凭证清账数据检查";
	final static String cDescription = "1.互为冲销的凭证,被冲销凭证的清账凭证是否与冲销凭证一致,或一致时，凭证明细未完全清账<br>2.互为冲销的凭证A和B，A（方向*金额）+B（方向*金额）=0 --> 借方/贷方总和相加=0<br>3.凭证明细中记录的清账凭证,不存在对应的财务凭证";
		
	public FI_VoucherClearData(RichDocumentContext _context){
		super(_context, "FI", cNote);
	}

	public boolean hasCheck() {
		return false;
	}

	@Override
	@ToolDescription(description=cDescription)
	public void check() throws Throwable {
		// Keys are the column aliases selected by the queries below, mapped to their display
		// captions; the map ignores case, so "reDoc" or "srcMoney" match however the database
		// returns them.
		columns = new HashMapIgnoreCase();
		columns.put("DocumentNumber", "被冲销凭证编号");
		columns.put("reDoc", "冲销凭证编号");
		columns.put("CompanyCode", "公司代码");
		columns.put("OID", "被冲销凭证明细ID");
		columns.put("ClearingVoucherSOID", "清账凭证ID");
		columns.put("ClearingVoucherDtlOID", "清账凭证明细ID");
		columns.put("Direction", "方向");
		columns.put("srcMoney", "原金额");
		columns.put("reMoney", "冲销金额");
		
		// A single result object receives the rows of every check, in the order of the calls
		// below.
		To_TableResult result = new To_TableResult(_context);
		checkClearDtlData(result);
		checkClearID(result);
		checkVoucherMoney(result);
		checkClearVoucherID(result);
	}
	
	private void checkClearDtlData(To_TableResult result)throws Throwable {
	}

	private void checkClearID(To_TableResult result)throws Throwable {
 		SqlString sql = new SqlString();
 		// The reversal voucher ch is found through the reversed head's ReversalDocumentSOID. A
 		// cleared line is reported if its clearing voucher is not ch, or if it is ch but
 		// ClearingStatus is still below 3.
 		sql.append(" select h.DocumentNumber,ch.DocumentNumber as reDoc,com.Code as CompanyCode,d.OID,d.ClearingVoucherSOID,d.ClearingVoucherDtlOID ")
 		   .append(" from EFI_VoucherDtl d ")
 		   .append(" left join EFI_VoucherHead h on h.SOID = d.SOID ")
 		   .append(" left join EFI_VoucherHead ch on ch.OID = h.ReversalDocumentSOID ")
 		   .append(" left join BK_CompanyCode com on com.OID = h.CompanyCodeID")
 		   .append(" where h.IsReversed>").appendPara(0)
 		   .append(" and d.IsOpenItemManagement =").appendPara(1)
 		   .append(" and d.ClearingVoucherSOID>").appendPara(0)
 		   .append(" and (d.ClearingVoucherSOID<>ch.OID or (d.ClearingVoucherSOID=ch.OID and d.ClearingStatus<").appendPara(3).append(")) ");
 		DataTable rst = getResultSet(sql);
 		result.setData(this, rst);
	}	
	
	private void checkVoucherMoney(To_TableResult result)throws Throwable {
		SqlString sql = new SqlString();
		// Subquery a sums detail Money per direction for each reversed head, and b does the same
		// for each reversal head. They join only when each head points at the other and the
		// direction matches. For example, debit sums of 100 and -100 add to 0 and are skipped,
		// while 100 and 90 give 190 and are reported. If b has no matching row, reMoney is null,
		// the sum is null and the row drops out.
		sql.append(" select a.DocumentNumber,b.DocumentNumber as reDoc,com.Code as CompanyCode,a.Direction,a.srcMoney,b.reMoney from (")
		   .append(" select h.CompanyCodeID,h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction,sum(d.Money) as srcMoney ")
		   .append(" from EFI_VoucherHead h ")
		   .append(" left join EFI_VoucherDtl d on d.SOID = h.OID ")
		   .append(" where h.IsReversed>").appendPara(0)
		   .append(" group by h.CompanyCodeID,h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction) a ")
		   .append(" left join ( ")
		   .append(" select h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction,sum(d.Money) as reMoney ")
		   .append(" from EFI_VoucherHead h ")
		   .append(" left join EFI_VoucherDtl d on d.SOID = h.OID ")
		   .append(" where h.IsReversalDocument>").appendPara(0)
		   .append(" group by h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction) b  ")
		   .append(" on a.ReversalDocumentSOID = b.OID and a.OID = b.ReversalDocumentSOID and a.Direction = b.Direction ")
		   .append(" left join BK_CompanyCode com on com.OID = a.CompanyCodeID ")
		   .append(" where srcMoney+reMoney<>0 ")
		   .append(" order by a.DocumentNumber ");
		DataTable rst = getResultSet(sql);
		result.setData(this, rst);
	}
	
	private void checkClearVoucherID(To_TableResult result)throws Throwable {
 		SqlString sql = new SqlString();
 		// The constant Title column labels each row. A row is kept when a line has a positive
 		// ClearingVoucherSOID that is absent from every EFI_VoucherHead OID.
 		sql.append(" select '财务凭证的清账凭证不存在' as Title, h.SOID,")
 		   .append(" h.DocumentNumber,com.Code as CompanyCode,d.OID,d.ClearingVoucherSOID as fromID ")
 		   .append(" from EFI_VoucherHead h ")
 		   .append(" left join EFI_VoucherDtl d on d.SOID = h.OID ")
 		   .append(" left join BK_CompanyCode com on com.OID = h.CompanyCodeID")
 		   .append(" where d.ClearingVoucherSOID>").appendPara(0)
 		   .append(" and d.ClearingVoucherSOID not in (select oid from EFI_VoucherHead) ");
 		DataTable rst = getResultSet(sql);
 		result.setData(this, rst);
	}
	
	
	@Override
	public boolean hasUpdate() {
 		return false;
	}

	@Override
	public void update()throws Throwable {
 		// Element 0 is the company code and element 1 the document number, which identifies the
 		// voucher within that company.
 		List<String> paras = getParaList();
 		BK_CompanyCode companyCode = BK_CompanyCode.loader(getMidContext()).Code(paras.get(0)).loadNotNull();
 		EFI_VoucherHead srcVoucherHead = EFI_VoucherHead.loader(getMidContext()).DocumentNumber(paras.get(1)).CompanyCodeID(companyCode.getOID()).loadNotNull();
 		// Without a linked partner there is no pair to compare or unlink.
 		if(srcVoucherHead.getReversalDocumentSOID()<=0) {
 			throw new RuntimeException("凭证：" + srcVoucherHead.getDocumentNumber() + " 无对应冲销凭证编号！");
 		}
 		EFI_VoucherHead tgtVoucherHead = EFI_VoucherHead.load(getMidContext(), srcVoucherHead.getReversalDocumentSOID());
 		//如果被冲销凭证的数据正常,则不需要修改
 		boolean isUpd = false;
 		// The chosen voucher may be either side of the pair, and checkOne wants (reversed,
 		// reversal) in that order. If neither flag is set, isUpd stays false and only the "data
 		// correct" message is shown.
 		if(srcVoucherHead.getIsReversed()>0) {
 			isUpd = checkOne(srcVoucherHead.getOID(), tgtVoucherHead.getOID());
 		}else if(srcVoucherHead.getIsReversalDocument()>0) {
 			isUpd = checkOne(tgtVoucherHead.getOID(), srcVoucherHead.getOID());
 		}

 		if(!isUpd) {
			getDocument().setMessage("凭证：" + srcVoucherHead.getDocumentNumber() + " 数据正确,无需修改！");
 			return;
 		}
 		
 		//清除关联冲销凭证 & 状态
 		EFI_VoucherHead reversedHead = srcVoucherHead.getIsReversed()>0 ? srcVoucherHead : tgtVoucherHead;
 		EFI_VoucherHead reversalHead = reversedHead == srcVoucherHead ? tgtVoucherHead : srcVoucherHead;
 		reversedHead.setIsReversed(0);
 		reversedHead.setReversalDocumentSOID(0L);
 		reversalHead.setIsReversalDocument(0);
 		reversalHead.setReversalDocumentSOID(0L);
 		// Both heads are saved through the FI_Voucher form, because each one was changed.
 		save(srcVoucherHead, "FI_Voucher");
 		save(tgtVoucherHead, "FI_Voucher");
	}
	
	/**
	 * Splits the tool parameter on "@", so "1000@V001" gives ["1000", "V001"]. An empty parameter,
	 * or one with fewer than two parts, raises message SU_TOOLSFORM009 with the tool name and the
	 * raw parameter.
	 */
	private List<String> getParaList()throws Throwable {
  		String para = getPara();
  		if(para.length()>0) {
  			List<String> paras = Arrays.asList(para.split("@"));
  			if(paras.size()<2) 
  				MessageFacade.throwException("SU_TOOLSFORM009", new Object[]{cNote,para});
  			return paras;
  		}
  		MessageFacade.throwException("SU_TOOLSFORM009", new Object[]{cNote,para});
  		return null;
 	}
	
	/**
	 * Runs the same per-direction comparison as checkVoucherMoney, limited to the two given head
	 * OIDs. It returns true when any direction of the pair has a nonzero sum of srcMoney and
	 * reMoney.
	 */
	private boolean checkOne(Long voucherID,Long reVoucherID)throws Throwable {
 		SqlString sql = new SqlString();
		sql.append(" select a.DocumentNumber,b.DocumentNumber as reDoc,a.Direction,a.srcMoney,b.reMoney from (")
		   .append(" select h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction,sum(d.Money) as srcMoney ")
		   .append(" from EFI_VoucherHead h ")
		   .append(" left join EFI_VoucherDtl d on d.SOID = h.OID ")
		   .append(" where h.IsReversed>").appendPara(0)
		   .append(" and h.OID=").appendPara(voucherID)
		   .append(" group by h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction) a ")
		   .append(" left join ( ")
		   .append(" select h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction,sum(d.Money) as reMoney ")
		   .append(" from EFI_VoucherHead h ")
		   .append(" left join EFI_VoucherDtl d on d.SOID = h.OID ")
		   .append(" where h.IsReversalDocument>").appendPara(0)
		   .append(" and h.OID=").appendPara(reVoucherID)
		   .append(" group by h.DocumentNumber,h.OID,h.ReversalDocumentSOID,d.Direction) b  ")
		   .append(" on a.ReversalDocumentSOID = b.OID and a.OID = b.ReversalDocumentSOID and a.Direction = b.Direction ")
		   .append(" where srcMoney+reMoney<>0 ")
		   .append(" order by a.DocumentNumber ");
 		DataTable rst = getResultSet(sql);
 		if(rst.size()>0)return true;
 		return false;
	}
}
