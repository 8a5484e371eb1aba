/*
 * Builds and maintains a settlement-adjustment worklist for multi-project production orders and
 * their co-product components in one fiscal year and period. queryData runs the query from
 * buildSettleMentAdjustSql, replaces the EPP_SettleMentAdjust rows in the open document and
 * recomputes each row's equivalence number. deleteOldData removes stored adjustment rows, and
 * updateSettleMent copies their equivalence numbers back to the linked settlement detail rows. All
 * three public methods read FiscalYear and FiscalPeriod from the context parameters and take the
 * same optional plant and document-number filters, so the rows they act on stay matched.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPP_SettleMentAdjust;
import com.vellelia.erp.billentity.PP_SettleMentAdjust;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class SettleMentAdjustFormula extends EntityContextAction {

	public SettleMentAdjustFormula(RichDocumentContext context) {
		super(context);
	}

	// 查询成本对象，返回要存放的表结构
	private SqlString buildSettleMentAdjustSql(Long ProductPlantID, String ProductionOrderDocNo) throws Throwable {
		// Both parameters must hold numeric text, because Integer.parseInt rejects anything else.
		// They are placed into the select list as literal columns, so every returned row carries
		// the period it was loaded for.
		int FiscalYear = Integer.parseInt(_context.getPara("FiscalYear").toString());
		int FiscalPeriod = Integer.parseInt(_context.getPara("FiscalPeriod").toString());

		StatusFormula statusFormula = new StatusFormula(_context);
		// Each filter excludes production orders whose "ORH" status includes the given status
		// code. Both are applied, so an order carrying either I0001 or I0046 is left out.
		SqlString StatusCodeFilter_I0001 = statusFormula.getStatusCodeConditionFilter_Exclude(
				"ORH",
				"I0001");
		SqlString StatusCodeFilter_I0046 = statusFormula.getStatusCodeConditionFilter_Exclude(
				"ORH",
				"I0046");

		// The IsCoproduct test is on the BOM side of a LEFT JOIN, so only orders with a matching
		// co-product BOM line return rows.
		SqlString addSQL = new SqlString()
				.append(" where po.IsMultiProject = ").appendPara(1)
				.append(" and pBOM.IsCoproduct = ").appendPara(1)
				.append(" and po.").append(StatusCodeFilter_I0001)
				.append(" and po.").append(StatusCodeFilter_I0046);
		// A plant ID of zero or less means no plant filter.
		if(ProductPlantID>0){
			addSQL.append(" and po.ProductPlantID = ").appendPara(ProductPlantID);
		}
		if(!ERPStringUtil.isBlankOrStrNull(ProductionOrderDocNo)){
			// This is a substring match. For example, "123" matches the document number
			// "PO-01234".
			addSQL.append(" and po.DocumentNumber like ").appendPara("%"+ProductionOrderDocNo+"%");
		}
		// 在数据库中根据定义的条件把生产订单对应的物料需求信息选出来
		SqlString sql = new SqlString()
				.append(
						"SELECT SM.Oid srcoid,SM.Soid srcsoid,po.DocumentNumber ProductionOrderDocNo,po.ProductPlantID,pBOM.MaterialID,pBOM.MATERIALCODE,ABS(pBOM.RequisiteQuantity) ReceivedQuantity,SM.EquivalenceNum EquivalenceNumber,SM.Weight,po.oid ProductionOrderSOID,pBOM.OID AssemblyBomItemID, "
								+ FiscalYear + " FiscalYear," + FiscalPeriod + " FiscalPeriod"
								+ " FROM " + "EPP_ProductionOrder" + " po LEFT JOIN " + "EPP_ProductionOrder_BOM"
								+ " pBOM ON po.soid=pBOM.soid LEFT JOIN " + "ECO_SettleMentDtl" + " SM ON pBOM.OID=SM."
								+ "DynReceiveCostObjectID")
				.append(addSQL)
				.append(" Order by ProductionOrderDocNo,MATERIALCODE");
		// ReceivedQuantity is the absolute value of the BOM requisite quantity, so -8 becomes 8.
		// Columns from ECO_SettleMentDtl are null for BOM lines that have no settlement row,
		// because that table is LEFT JOINed.
		return sql;
	}

	public void queryData(Long ProductPlantID, String ProductionOrderDocNo) throws Throwable {
		// 在数据库中根据定义的条件把生产订单对应的物料需求信息选出来
		SqlString sql = buildSettleMentAdjustSql(ProductPlantID, ProductionOrderDocNo);
		// The query sorts rows by document number and then material code, so records are created
		// in that order.
		DataTable dt = _context.getResultSet(sql);

		// 清空原有信息
		_context.getRichDocument().getDataTable("EPP_SettleMentAdjust").clear();

		// 把选出来的物料存入表中
		PP_SettleMentAdjust SettleMentAdjust = PP_SettleMentAdjust.parseEntity(this.getMidContext());
		// Each result row becomes one new detail record. The record's SOID is set to its own OID,
		// and the source OID/SOID link it back to the settlement detail row that updateSettleMent
		// later writes to.
		for (int i = 0; i < dt.size(); i++) {
			EPP_SettleMentAdjust record = SettleMentAdjust.newEPP_SettleMentAdjust();
			record.setSOID(record.getOID());
			record.setSrcOID(dt.getLong(i, "SrcOID"));
			record.setSrcSOID(dt.getLong(i, "SrcSOID"));
			record.setProductionOrderSOID(dt.getLong(i, "ProductionOrderSOID"));
			record.setProductPlantID(dt.getLong(i, "ProductPlantID"));
			record.setProductionOrderDocNo(dt.getString(i, "ProductionOrderDocNo"));
			record.setMaterialID(dt.getLong(i, "MaterialID"));
			record.setReceivedQuantity(dt.getNumeric(i, "ReceivedQuantity"));// 入库数量
			record.setEquivalenceNumber(dt.getNumeric(i, "EquivalenceNumber"));// 约当数量
			record.setWeight(dt.getNumeric(i, "Weight"));
			record.setFiscalYear(dt.getInt(i, "FiscalYear"));
			record.setFiscalPeriod(dt.getInt(i, "FiscalPeriod"));
			record.setAssemblyBomItemID(dt.getLong(i, "AssemblyBomItemID"));
		}

		List<EPP_SettleMentAdjust> SettleMentAdjustDtls = SettleMentAdjust.epp_settleMentAdjusts();
		// This recomputation replaces the EquivalenceNumber just copied from the settlement row.
		// The table is still flagged dirty when the query returns no rows, which leaves it empty.
		if (SettleMentAdjustDtls.size() > 0) {
			calculateEquivalenceNumbers();
		}
		_context.getRichDocument().addDirtyTableFlag("EPP_SettleMentAdjust");
	}

	public void deleteOldData(Long ProductPlantID, String ProductionOrderDocNo) throws Throwable {
		Object FiscalYear = _context.getPara("FiscalYear");
		Object FiscalPeriod = _context.getPara("FiscalPeriod");

		// FiscalYear and FiscalPeriod are bound here as raw parameter objects, not parsed to int.
		// The plant and document-number filters work the same way as in the query, so a call with
		// the same arguments targets the rows queryData produced.
		SqlString addSQL = new SqlString()
				.append(" where FiscalYear=").appendPara(FiscalYear)
				.append(" and FiscalPeriod=").appendPara(FiscalPeriod);
		if(ProductPlantID>0){
			addSQL.append(" and ProductPlantID=").appendPara(ProductPlantID);
		}
		if(!ERPStringUtil.isBlankOrStrNull(ProductionOrderDocNo)){
			addSQL.append(" and ProductionOrderDocNo like ").appendPara("%"+ProductionOrderDocNo+"%");
		}
		SqlString deleteSQL = new SqlString().append("delete from EPP_SettleMentAdjust", addSQL);
		_context.executeUpdate(deleteSQL);
	}

	// 计算每行成本对象的约当数量
	private void calculateEquivalenceNumbers() throws Throwable {
		// The entity is parsed again from the context, so it sees the records queryData has just
		// added.
		PP_SettleMentAdjust SettleMentAdjust = PP_SettleMentAdjust.parseEntity(_context);

		List<EPP_SettleMentAdjust> SettleMentAdjustDtls = SettleMentAdjust.epp_settleMentAdjusts();
		for (EPP_SettleMentAdjust SettleMentAdjustDtl : SettleMentAdjustDtls) {
			// Equivalence number = received quantity × weight. For example, 10 × 0.5 gives 5.
			SettleMentAdjustDtl.setEquivalenceNumber(SettleMentAdjustDtl.getReceivedQuantity().multiply(SettleMentAdjustDtl.getWeight()));
		}
	}

	public void updateSettleMent(Long ProductPlantID, String ProductionOrderDocNo) throws Throwable {
		// 调整值回写到原始单据
		String smd = "smd", sma = "sma";
		Object FiscalYear = _context.getPara("FiscalYear");
		Object FiscalPeriod = _context.getPara("FiscalPeriod");

		// The alias-qualified filter is reused both inside the correlated subquery and in the
		// outer IN clause, so both pick the same adjustment rows.
		SqlString addSQL = new SqlString()
				.append(" where sma.").append("FiscalYear").append("=").appendPara(FiscalYear)
				.append(" and sma.").append("FiscalPeriod").append("=").appendPara(FiscalPeriod);
		if(ProductPlantID>0){
			addSQL.append(" and sma.").append("ProductPlantID").append("=").appendPara(ProductPlantID);
		}
		if(!ERPStringUtil.isBlankOrStrNull(ProductionOrderDocNo)){
			addSQL.append(" and sma.ProductionOrderDocNo like ").appendPara("%"+ProductionOrderDocNo+"%");
		}
		SqlString sql = new SqlString()
				.append("UPDATE ").append("ECO_SettleMentDtl").append(" ").append(smd).append(" set ").append(smd).append(".").append("EQUIVALENCENUM")
				.append(" = (select ").append(sma).append(".").append("EquivalenceNumber")
				.append(" from ").append("EPP_SettleMentAdjust").append(" ").append(sma).append(" ")
				.append(addSQL)
				.append(" and ").append(smd).append(".").append("OID").append(" = ").append(sma).append(".").append("SrcOID").append(")");
		// Only settlement rows that have a matching adjustment row are updated. Without this
		// condition the correlated subquery would set EQUIVALENCENUM to null on every other row.
		sql.append(" WHERE  ").append(smd).append(".").append("OID")
				.append(" IN (SELECT ").append("SrcOID").append(" FROM ").append("EPP_SettleMentAdjust").append(" ").append(sma).append(" ")
				.append(addSQL).append(")");

		// 1 = SQL Server
		if (_context.getDBType() == 1) {
			// This variant replaces the correlated form with UPDATE … FROM … JOIN. The WHERE
			// clause tests sma columns for equality, which drops unmatched rows of the LEFT JOIN,
			// so again only linked settlement rows change.
			sql = new SqlString()
					.append("UPDATE  ").append(smd).append(" SET ").append(smd).append(".").append("EquivalenceNum").append("=")
					.append(sma).append(".").append("EquivalenceNumber")
					.append(" from ").append("ECO_SettleMentDtl").append(" ").append(smd)
					.append(" LEFT JOIN ").append("EPP_SettleMentAdjust").append(" ").append(sma)
					.append(" ON ").append(smd).append(".").append("OID").append("=").append(sma).append(".").append("SrcOID")
					.append(addSQL);
		}

		_context.executeUpdate(sql);
	}

}
