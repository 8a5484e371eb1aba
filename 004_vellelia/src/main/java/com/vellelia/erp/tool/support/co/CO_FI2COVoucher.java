/*
 * Runs two read-only SQL comparisons between financial vouchers and cost-accounting vouchers and
 * passes both result sets to one table result that shares a single column layout. check() first
 * fixes the column titles and the ID-to-form pairs, then reports FI vouchers whose CO counterpart
 * is missing or differs in money, then CO vouchers whose FI voucher no longer exists.
 */
package com.vellelia.erp.tool.support.co;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Always reports that it has a check, so check() is the only work this class does.
 */
public class CO_FI2COVoucher extends AbstractCheck {

	static final String cNote = "FI凭证对比CO凭证";
	static final String cDescription = "1.检查财务凭证中存在成本要素的,是否存在未生成co凭证或数量与金额不一致<br>"
			+ "2.检查生成了CO凭证，删除了FI凭证的数据";

	public CO_FI2COVoucher(RichDocumentContext _context) {
		super(_context, "CO", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {

		// 设置标题列
		columns = new HashMapIgnoreCase();
		// Keys must equal the aliases used in both queries below; the ignore-case map lets the
		// database return them in any letter case.
		columns.put("FIBillID", "FI凭证ID");
		columns.put("FIDocumentNumber", "FI凭证");
		columns.put("COBillID", "CO凭证ID");
		columns.put("CODocumentNumber", "CO凭证");
		columns.put("fiQuantity", "FI数量");
		columns.put("coQuantity", "CO数量");
		columns.put("fiMoney", "FI金额");
		columns.put("coMoney", "CO金额");
		// Both queries hand their rows to this one result object, so their column lists have to
		// line up with the keys above.
		To_TableResult result = new To_TableResult(_context);

		// Pairs each ID column with a form key, FI_Voucher for the FI side and CO_Voucher for the
		// CO side.
		relationForms = new HashMapIgnoreCase();
		relationForms.put("FIBillID", "FI_Voucher");
		relationForms.put("COBillID", "CO_Voucher");

		// The constants go in through appendPara as bind parameters. Sums are signed by Direction,
		// so lines of +1 with Money 100 and -1 with Money 30 give fiMoney 70. The explicit null
		// test on coMoney is needed because a CO head with no RecordType 4 lines sums to null, and
		// a comparison with null is never true.
		SqlString sql = new SqlString();

		// The FI side keeps only lines with a cost element, on the leading ledger, in heads with
		// Status 3, summed per voucher with Direction as the sign. A row is reported when no CO
		// voucher matches by HeadObjectBillID or the money totals differ; quantities are listed but
		// not compared.
		sql.append(" select a.SOID as FIBillID,a.DocumentNumber as FIDocumentNumber,b.COBillID,b.DocumentNumber as CODocumentNumber,a.fiQuantity,b.coQuantity,a.fiMoney,b.coMoney from ( ")
				.append(" select fih.DocumentNumber,fih.SOID,sum(fid.Direction*fid.BaseQuantity) as fiQuantity,sum(fid.Direction*fid.Money) as fiMoney "
						+ " from EFI_VoucherDtl_Entry fid ")
				.append(" left join EFI_VoucherHead fih on fih.OID = fid.SOID ")
				.append(" left join EFI_Ledger el on el.OID = fih.LedgerID")
				.append(" where fid.CostElementID>").appendPara(0)
				.append(" and el.IsLeadingLedger=").appendPara(1)
				.append(" and fih.Status =").appendPara(3)
				.append(" group by fih.DocumentNumber,fih.SOID")
				.append(" ) a ")
				.append(" left join ( ")
				.append(" select coh.OID as COBillID,coh.DocumentNumber,coh.HeadObjectBillID,sum(cod.Direction*cod.Quantity) as coQuantity,sum(cod.Direction*cod.ItemMoney) as coMoney")
				.append(" from ECO_VoucherHead coh ")
				.append(" left join ECO_VoucherDtl cod on cod.SOID = coh.OID and cod.RecordType=").appendPara(4)
				.append(" group by coh.OID,coh.DocumentNumber,coh.HeadObjectBillID")
				.append(" ) b on b.HeadObjectBillID = a.SOID ")
				.append(" where b.DocumentNumber is null or b.coMoney is null or b.coMoney <> a.fiMoney ");

		// Runs the mismatch query through the base check and adds its rows to the result.
		DataTable rst = getResultSet(sql);
		result.setData(this, rst);

		// CO凭证对应的FI凭证已被删除
		sql = new SqlString();

		// Selects CO heads whose HeadObjectKey is FI_Voucher but whose HeadObjectBillID has no
		// EFI_VoucherHead row. The FI number is an empty string and the four amounts are null, so
		// the rows keep the same eight columns as the first query.
		sql.append(" select HeadObjectBillID as FIBillID,'' as FIDocumentNumber,OID as COBillID,DocumentNumber as CODocumentNumber,")
				.append(" null as fiQuantity,null as coQuantity,null as fiMoney,null as coMoney from ECO_VoucherHead")
				.append(" where HeadObjectKey = ").appendPara("FI_Voucher")
				.append(" and HeadObjectBillID not in (select oid from EFI_VoucherHead)");

		rst = getResultSet(sql);
		result.setData(this, rst);

	}

}
