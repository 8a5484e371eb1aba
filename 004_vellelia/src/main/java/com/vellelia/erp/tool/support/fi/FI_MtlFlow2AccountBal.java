/*
 * Compares, per material and valuation type, the voucher amounts posted on the leading ledger with
 * transaction key BSX against the net posting money in the material flow table. Materials whose
 * flow total is missing or different are listed. check() posts an Alert command and returns,
 * because its guard is true; past the guard it would label the columns, run the SqlString returned
 * by checkMtView2MtFlow() and hand the rows to To_TableResult. getMinYearPeriod stores the lowest
 * and highest flow periods in two fields. checkMtView2MtFlow_2 builds a per-period query comparing
 * the view table with the flow totals.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

//物料流水表与总账科目余额金额一致
public class FI_MtlFlow2AccountBal extends AbstractCheck{
	
	//描述
	static final String cNote = "物料流水表与总账科目余额金额一致";
	/**
	 * Stays 0 until getMinYearPeriod finds a row; yearperiod_max behaves the same way.
	 */
	int yearperiod_min;
	int yearperiod_max;
	public FI_MtlFlow2AccountBal(RichDocumentContext _context) {
		super(_context, "FI", cNote);
	}
	
	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	public void check() throws Throwable {
		if(6 > 3) {
			getDocument().appendUICommand(new UICommand("Alert", "V3后无效！"));
			return;
		}
		//字段描述
		columns = new HashMapIgnoreCase();
		
		columns.put("title", "项目");
		columns.put("code", "物料代码");
		columns.put("name", "物料名称");
		columns.put("ValuationTypeID", "评估类型ID");
		columns.put("PostMoney", "流水总金额");
		columns.put("vchmoney", "凭证总金额");
		//物料流水表与总账科目余额金额一致
		SqlString sql = checkMtView2MtFlow();
		DataTable rst = _context.getResultSet(sql);
		To_TableResult tr = new To_TableResult(_context);
		tr.setData(this, rst);
	}
	private void getMinYearPeriod()throws Throwable {
		SqlString sql = new SqlString();
		sql.append("select min(yearperiod) yearperiod1,max(yearperiod) yearperiod2 from egs_materialflow");
		DataTable rst = _context.getResultSet(sql);
		// A null or empty result leaves both period fields unchanged.
		if(rst ==null || rst.size()==0)return;
		for(int i=0;i<rst.size();i++) {
			// The min/max query has no group by, so it yields a single row holding both extremes.
			yearperiod_min =rst.getInt("yearperiod1");
			yearperiod_max =rst.getInt("yearperiod2");
		}
	}
	
	
	/**
	 * Builds the query but does not run it; the caller executes the returned SqlString.
	 */
	public SqlString checkMtView2MtFlow()throws Throwable {
		// The OID of the BSX transaction key restricts the voucher lines that are summed.
		EGS_TransactionKey trans = EGS_TransactionKey.loader(_context).Code("BSX").loadNotNull();
		
		// Only vouchers of this leading ledger are included.
		Long ledgerID = new LedgerFormula(_context).getLeadingLedger();
		
		//物料流水表与总账科目余额金额一致
		SqlString sql = new SqlString();
		// The voucher subquery bb sums FirstLocalCurrencyMoney times Direction over lines with a
		// nonzero SecondLocalCurrencyMoney, and it drives the rows, so flows without vouchers
		// never appear. The flow side aa nets PostMoney minus PostMoney_O, so 500 and 200 give
		// 300. Because of the left join a voucher group with no flow gets a null PostMoney, and
		// the explicit "is null" test keeps such groups in the result.
		sql.append("select mtl.code,mtl.name,bb.MaterialID,bb.ValuationTypeID,aa.PostMoney,bb.vchmoney " + " from  ")
		
		.append("(select MaterialID,ValuationTypeID, " + "sum(fidtl.FirstLocalCurrencyMoney*Direction) vchmoney " + " from EFI_VoucherDtl_Entry fidtl " + " left join EFI_VoucherHead vh on vh.SOID = fidtl.SOID " + " where fidtl.TransactionKeyID=").appendPara(trans.getOID())
		.append(" and vh.LedgerID = ").appendPara(ledgerID)
		.append(" and SecondLocalCurrencyMoney <> ").appendPara(0)
		.append(" group by MaterialID,ValuationTypeID)").append(" bb")
		.append(" left join  (select MaterialID,ValuationTypeID,sum(flow.PostMoney-flow.PostMoney_O) PostMoney" + " from egs_materialflow flow group by MaterialID,ValuationTypeID) aa")
		.append(" On aa.MaterialID=bb.MaterialID And aa.ValuationTypeID=bb.ValuationTypeID")
		.append(" left join BK_Material mtl on bb.MaterialID=mtl.oid where  PostMoney is null  or PostMoney<>vchmoney ")
		.append(" Order by mtl.code")
		;

		return sql;
	}
	
	/**
	 * Differs from the FI_MtView2MtFlow variants by also grouping and joining on ValuationTypeID
	 * and by adding a title column.
	 */
	private SqlString checkMtView2MtFlow_2(int fiscalyearperiod)throws Throwable {
		//物料流水表与总账科目余额金额一致
		SqlString sql = new SqlString();
		// The period is appended as literal text inside the title, so period 5 gives
		// '检查5期间与流水表总计'.
		sql.append("select '检查").append(fiscalyearperiod).append("期间与流水表总计' title,mt.code mtCode,pt.code ptCode,fiv.stockquantity,flow.quantity, fiv.stockvalue,flow.stockvalue_flow, "+
			"fiv.materialID,fiv.valuationareaid,fiv.ValuationTypeID from EGS_Material_FI_H fiv"+
			"\tleft join ("+
			"select materialID,valuationareaid,ValuationTypeID,"+
			"sum(a.quantity-a.quantity_o) quantity,"+
			"sum(a.postmoney-a.postmoney_o) stockvalue_flow "+
			"from egs_materialflow a ");
		// A positive period sums flows up to it and then filters the view rows to that exact
		// period; 0 compares everything.
		if(fiscalyearperiod > 0 ) {
			sql.append("where a.yearperiod<=").appendPara(fiscalyearperiod);
		}
		sql.append(" group by materialID,valuationareaid,ValuationTypeID) flow"+
			"\ton fiv.soid=flow.materialID and fiv.valuationareaid=flow.valuationareaid and fiv.ValuationTypeID=flow.ValuationTypeID "+
			"\tleft join bk_material mt on mt.oid=fiv.soid"+
			"\tleft join bk_plant pt on pt.oid=fiv.valuationareaid"+
			"\twhere (fiv.stockvalue<>flow.stockvalue_flow or stockquantity<>quantity)");	
		if(fiscalyearperiod > 0 ) {
			sql.append(" And fiv.fiscalyearperiod=").appendPara(fiscalyearperiod);
		}
		sql.append("\torder by mt.code");
		
		return sql;
	}

}
