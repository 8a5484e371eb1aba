/*
 * Finds material valuation-area rows whose stock quantity or stock value differs from the net
 * totals in the material flow table, and reports them as a table result. check() posts an Alert
 * command and returns, because its guard 6 > 3 is true; the columns map it would otherwise fill
 * labels the result columns. Each query method builds a SqlString that left-joins grouped flow
 * totals onto a view table, keeps rows where value or quantity differs, and orders them by
 * material code. It then runs the SqlString on the context and passes this check and the DataTable
 * to To_TableResult.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 物料财务视图与财务进销存表数据不一致
 *
 */
public class FI_MtView2MtFlow extends AbstractCheck {

	// 描述
	static final String cNote = "物料财务视图与财务进销存表数据不一致";

	public FI_MtView2MtFlow(RichDocumentContext _context) {
		super(_context, "FI", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	public void check() throws Throwable {
		// The comparison of two constants is true, so this branch runs on every call and shows the
		// fixed alert message.
		if (6 > 3) {
			getDocument().appendUICommand(new UICommand("Alert", "V3后无效！"));
			return;
		}
		// 字段描述
		columns = new HashMapIgnoreCase();
		// Keys are the aliases selected by the query, held in a case-insensitive map so that they
		// match the result's column names.
		columns.put("mtCode", "物料代码");
		columns.put("ptCode", "工厂代码");
		columns.put("stockquantity", "物料数量");
		columns.put("quantity", "报表数量");
		columns.put("stockvalue", "物料金额");
		columns.put("stockvalue_flow", "报表金额");
		columns.put("ValuationTypeID", "评估类型");

		// 物料财务视图与财务进销存表数据不一致。

		checkMtView2MtFlow();

	}

	private void checkMtView2MtFlow() throws Throwable {
		SqlString sql = new SqlString();
		
		// The flow subquery nets each movement (quantity minus quantity_o, postmoney minus
		// postmoney_o) and sums per material, valuation area and valuation type; movements with
		// quantity 10 and 0 and with 0 and 4 give a quantity of 6.
		sql.append("select mt.code mtCode,pt.code ptCode,fiv.stockquantity,flow.quantity, fiv.stockvalue,flow.stockvalue_flow, " + "materialID,fiv.valuationareaid,fiv.ValuationTypeID from EGS_MaterialValuationArea fiv" + "\tleft join (" + "select materialID,valuationareaid,ValuationTypeID," + "sum(a.quantity-a.quantity_o) quantity," + "sum(a.postmoney-a.postmoney_o) stockvalue_flow " + "from egs_materialflow a ");
		
		// Joining on all three keys matches each view row only to the totals of its own valuation
		// type. A view row with no flow gets null totals, and a comparison with null is not true
		// in SQL, so such a row is not reported.
		sql.append("group by materialID,valuationareaid,ValuationTypeID) flow" + "\ton fiv.soid=flow.materialID and fiv.valuationareaid=flow.valuationareaid and "
				+ "fiv.ValuationTypeID = flow.ValuationTypeID " + "\tleft join bk_material mt on mt.oid=fiv.soid" + "\tleft join bk_plant pt on pt.oid=fiv.valuationareaid" + "\twhere (fiv.stockvalue<>flow.stockvalue_flow or stockquantity<>quantity)");
		sql.append("\torder by mt.code");

		DataTable rst = _context.getResultSet(sql);
		To_TableResult tr = new To_TableResult(_context);
		tr.setData(this, rst);
	}

	/**
	 * Compares EGS_Material_FI_H with flow totals grouped only by material and valuation area. A
	 * positive fiscalyearperiod limits the check to that period; zero or a negative value compares
	 * all rows against all flows.
	 */
	private void checkMtView2MtFlow_2(int fiscalyearperiod) throws Throwable {
		SqlString sql = new SqlString();
		sql.append("select mt.code mtCode,pt.code ptCode,fiv.stockquantity,flow.quantity, fiv.stockvalue,flow.stockvalue_flow, " + "materialID,fiv.valuationareaid from EGS_Material_FI_H fiv" + "\tleft join (" + "select materialID,valuationareaid," + "sum(a.quantity-a.quantity_o) quantity," + "sum(a.postmoney-a.postmoney_o) stockvalue_flow " + "from egs_materialflow a ");
		if (fiscalyearperiod > 0) {
			// Flows up to and including the period are summed, so the totals are cumulative: with
			// period 5, flows of periods 3 and 5 count and period 6 does not.
			sql.append("where a.yearperiod<=").appendPara(fiscalyearperiod);
		}
		// The leading space keeps "group" apart from the parameter appended just before it.
		sql.append(" group by materialID,valuationareaid) flow" + "\ton fiv.soid=flow.materialID and fiv.valuationareaid=flow.valuationareaid" + "\tleft join bk_material mt on mt.oid=fiv.soid" + "\tleft join bk_plant pt on pt.oid=fiv.valuationareaid" + "\twhere (fiv.stockvalue<>flow.stockvalue_flow or stockquantity<>quantity)");
		if (fiscalyearperiod > 0) {
			// The where clause above is parenthesised, so this AND limits both the value and the
			// quantity comparison to the view row of the chosen period.
			sql.append(" And fiv.fiscalyearperiod=").appendPara(fiscalyearperiod);
		}
		sql.append("\torder by mt.code");

		DataTable rst = _context.getResultSet(sql);
		To_TableResult tr = new To_TableResult(_context);
		tr.setData(this, rst);
	}

	/**
	 * 检查物料视图与进销存表数据一致性
	 * 
	 * @param fiscalyearperiod
	 *            期间，为0时表示全部
	 * @throws Throwable
	 */
	private void checkMtView2MtFlow(int fiscalyearperiod) throws Throwable {
		// Builds the same statement as checkMtView2MtFlow_2, with the same period handling.
		SqlString sql = new SqlString();
		sql.append("select mt.code mtCode,pt.code ptCode,fiv.stockquantity,flow.quantity, fiv.stockvalue,flow.stockvalue_flow, " + "materialID,fiv.valuationareaid from EGS_Material_FI_H fiv" + "\tleft join (" + "select materialID,valuationareaid," + "sum(a.quantity-a.quantity_o) quantity," + "sum(a.postmoney-a.postmoney_o) stockvalue_flow " + "from egs_materialflow a ");
		if (fiscalyearperiod > 0) {
			sql.append("where a.yearperiod<=").appendPara(fiscalyearperiod);
		}
		sql.append(" group by materialID,valuationareaid) flow" + "\ton fiv.soid=flow.materialID and fiv.valuationareaid=flow.valuationareaid" + "\tleft join bk_material mt on mt.oid=fiv.soid" + "\tleft join bk_plant pt on pt.oid=fiv.valuationareaid" + "\twhere (fiv.stockvalue<>flow.stockvalue_flow or stockquantity<>quantity)");
		if (fiscalyearperiod > 0) {
			sql.append(" And fiv.fiscalyearperiod=").appendPara(fiscalyearperiod);
		}
		sql.append("\torder by mt.code");

		DataTable rst = _context.getResultSet(sql);
		To_TableResult tr = new To_TableResult(_context);
		tr.setData(this, rst);
	}
}
