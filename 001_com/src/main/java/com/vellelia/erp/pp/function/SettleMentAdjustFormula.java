/*
 * Builds adjustment rows that copy settlement weights for the co-product BOM lines of production
 * orders, then writes the recalculated equivalence numbers back to the settlement details.
 * queryData reads the joined order, BOM and settlement rows for the fiscal year and period held in
 * the context parameters. It replaces the document's EPP_SettleMentAdjust rows with one new row
 * per result and recomputes each row's equivalence number. deleteOldData and updateSettleMent act
 * on the stored EPP_SettleMentAdjust table, using the same optional plant and document-number
 * filters plus that year and period.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.EPP_SettleMentAdjust;
import com.vellelia.erp.billentity.PP_SettleMentAdjust;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class SettleMentAdjustFormula extends EntityContextAction {

	public SettleMentAdjustFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Joins production orders to their BOM lines, and those lines to the settlement details whose
	 * ReceiveCostObjectID equals the BOM line OID. The fiscal year and period are bound as
	 * constant columns, so every row carries the period being processed. Because the settlement
	 * join is a LEFT JOIN, a co-product line with no settlement detail still yields a row, with
	 * null SM columns.
	 */
	private SqlString buildQuerySql(Long plantID, String productDocumentNumber) throws Throwable {
		// Only orders whose status text contains REL but not CLSD qualify, and only multi-project
		// orders on co-product BOM lines are kept.
		SqlString where = new SqlString().append(" where po.OrderStatusText like ").appendPara("%" + "REL" + "%")
				.append(" and po.OrderStatusText not like ").appendPara("%" + "CLSD" + "%")
				.append(" and po.IsMultiProject=1 and pBOM.IsCoproduct=1");
		// A plant ID of zero or less adds no plant condition.
		if (plantID > 0L) {
			where.append(" and po.ProductPlantID=").appendPara(plantID);
		}
		// Matched as a substring, so "123" also selects an order numbered "A1234".
		if (!ERPStringUtil.isBlankOrStrNull(productDocumentNumber)) {
			where.append(" and po.DocumentNumber like ").appendPara("%" + productDocumentNumber + "%");
		}
		// Taken from the context parameters rather than the arguments, so they must be set before
		// the call.
		Object FiscalYear = this._context.getParas("FiscalYear");
		Object FiscalPeriod = this._context.getParas("FiscalPeriod");
		SqlString selectSql = new SqlString()
				.append(new Object[] { "SELECT " + "SM.Oid srcoid," + "SM.Soid srcsoid,"
						+ "po.DocumentNumber ProductDocumentNumber," + "po.ProductPlantID,"
						+ "pBOM.MaterialID,"
						+ "ABS(pBOM.RequisiteQuantity) ReceivedQuantity,"
						+ "SM.EquivalenceNum,"
						+ "SM.Weight,"
						+ "po.oid ProductOrderOID,"
						+ "pBOM.Sequence srcSequence, " })
				.appendPara(FiscalYear).append(" FiscalYear,")
				.appendPara(FiscalPeriod).append(" FiscalPeriod ")
				.append(new Object[] { "FROM " + "EPP_ProductionOrder" + " po " + "LEFT JOIN "
								+ "EPP_ProductionOrder_BOM" + " pBOM ON po.soid=pBOM.soid LEFT JOIN "
								+ "ECO_SettleMentDtl" + " SM ON pBOM.OID=SM." + "ReceiveCostObjectID", where });
		return selectSql;
	}

	@FunctionSetValue
	public void queryData(Long plantID, String productDocumentNumber) throws Throwable {
		SqlString sql = buildQuerySql(plantID, productDocumentNumber);
		DataTable table = this._context.getResultSet(sql);
		// Clearing first makes each query replace the rows already shown instead of appending to
		// them.
		this._context.getRichDocument().getDataTable("EPP_SettleMentAdjust").clear();
		PP_SettleMentAdjust adjust=PP_SettleMentAdjust.parseEntity(this.getMidContext());
		 for (int i = 0; i < table.size(); i++) {
		    EPP_SettleMentAdjust adjustDtl = adjust.newEPP_SettleMentAdjust();
			adjustDtl.setSOID(adjustDtl.getOID());
			adjustDtl.setSrcOID(table.getLong(i,"SrcOID"));
			adjustDtl.setSrcSOID(table.getLong(i,"SrcSOID"));
			adjustDtl.setProductOrderOID(table.getLong(i,"ProductOrderOID"));
			adjustDtl.setProductPlantID(table.getLong(i,"ProductPlantID"));
			adjustDtl.setProductDocumentNumber(table.getString(i,"ProductDocumentNumber"));
			adjustDtl.setMaterialID(table.getLong(i,"MaterialID"));
			// The SQL takes ABS of the requisite quantity, so a negative co-product quantity
			// arrives as positive.
			adjustDtl.setReceivedQuantity(table.getNumeric(i,"ReceivedQuantity"));
			adjustDtl.setEquivalenceNum(table.getNumeric(i,"EquivalenceNum"));
			adjustDtl.setWeight(table.getNumeric(i,"Weight"));
			adjustDtl.setSrcSequence(table.getInt(i,"SrcSequence"));
			adjustDtl.setFiscalYear(table.getInt(i,"FiscalYear"));
			adjustDtl.setFiscalPeriod(table.getInt(i,"FiscalPeriod"));
		 }
		 // Runs after the loop and overwrites the equivalence numbers just read with
		 // ReceivedQuantity times Weight; e.g. 40 received at weight 0.25 gives 10.
		 updateEquivalenceNum();
	}

	/**
	 * Removes only the stored rows for the context's fiscal year and period that pass the same
	 * optional plant and document-number filters, so rows outside those filters remain.
	 */
	public void deleteOldData(Long plantID, String productDocumentNumber) throws Throwable {
		Object FiscalYear = this._context.getParas("FiscalYear");
		Object FiscalPeriod = this._context.getParas("FiscalPeriod");
		SqlString where = new SqlString()
				.append(" where FiscalYear=").appendPara(FiscalYear)
				.append(" and FiscalPeriod=").appendPara(FiscalPeriod);
		if (plantID > 0L) {
			where.append(" and ProductPlantID=").appendPara(plantID);
		}
		if (!ERPStringUtil.isBlankOrStrNull(productDocumentNumber)) {
			where.append(" and ProductDocumentNumber like ").appendPara("%" + productDocumentNumber + "%");
		}

		SqlString deleteSql = new SqlString()
				.append(new Object[] { "delete from EPP_SettleMentAdjust", where });
		this._context.executeUpdate(deleteSql);
	}
	@FunctionSetValue
	private void updateEquivalenceNum() throws Throwable {
		PP_SettleMentAdjust  settleMentAdjust=PP_SettleMentAdjust.parseEntity(this._context);
		List<EPP_SettleMentAdjust>  list=settleMentAdjust.epp_settleMentAdjusts();
		for (EPP_SettleMentAdjust  adjust : list) {
			adjust.setEquivalenceNum(adjust.getReceivedQuantity().multiply(adjust.getWeight()));
		}	
	}

	/**
	 * Copies each stored adjustment row's EquivalenceNum onto the settlement detail whose OID is
	 * the row's SrcOID. The WHERE tests sma columns, so despite the LEFT JOIN, details without a
	 * matching adjustment row for the year, period and filters are not touched.
	 */
	public void updateSettleMent(Long plantID, String productDocumentNumber) throws Throwable {
		Object FiscalYear = this._context.getParas("FiscalYear");
		Object FiscalPeriod = this._context.getParas("FiscalPeriod");
		SqlString where = new SqlString().append(" where sma.FiscalYear=").appendPara(FiscalYear)
				.append(" and sma.FiscalPeriod=").appendPara(FiscalPeriod);
		if (plantID > 0L) {
			where.append(" and sma.ProductPlantID=").appendPara(plantID);
		}
		if (!ERPStringUtil.isBlankOrStrNull(productDocumentNumber)) {
			where.append(" and sma.ProductDocumentNumber like ").appendPara("%" + productDocumentNumber + "%");
		}

		SqlString updateSql = new SqlString()
				.append(new Object[] { "UPDATE " + "ECO_SettleMentDtl" + " smd LEFT JOIN "
						+ "EPP_SettleMentAdjust" + " sma ON smd.OID=sma.SrcOID " + "SET smd."
						+ "EquivalenceNum" + "=sma." + "EquivalenceNum" + " ", where });
		// database type 1 uses the UPDATE ... FROM syntax
		if (this._context.getDBType() == 1) {
			updateSql = new SqlString().append(new Object[] { "UPDATE  smd SET smd." + "EquivalenceNum"
					+ "=sma." + "EquivalenceNum" + "  from " + "ECO_SettleMentDtl" + " smd LEFT JOIN "
							+ "EPP_SettleMentAdjust" + " sma ON smd.OID=sma.SrcOID ", where });
		}
		this._context.executeUpdate(updateSql);
	}
}
