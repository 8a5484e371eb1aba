/*
 * Reports material ledger and material price inconsistencies as three result tables, which check()
 * builds in order. The first lists ledger rows priced moving (V) that carry a nonzero price
 * difference. The second lists materials whose valuation area uses standard price (S) while their
 * ledger rows use moving price. The third lists settlement log headers whose period or company
 * code is missing or not above zero. The first two share the material column map and the name
 * column that check() prepares; check3 then replaces the shared columns field with its own map, so
 * it has to run last.
 */
package com.vellelia.erp.tool.support.co;

import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class TCO_MLPriceAndValueResult extends AbstractCheck {

	static final String cNote = "物料价格和物料账数据检查";

	static final String cDescription = "1.物料帐结算日志主表的公司代码和会计期间未同步(不应为空)<br>2.移动价物料账不应处理物料差异(价格差异应为0)<br>3.物料存在业务更改价格类型(检查是否存在物料账为移动价,财务视图为标准价的情况)";

	/**
	 * Multilingual material name expression for alias bm, set in check() and spliced into the
	 * check6 and check7 queries; it stays null until check() runs.
	 */
	SqlString materialLangCol;

	public TCO_MLPriceAndValueResult(RichDocumentContext _context) {
		super(_context, "CO", "物料价格和物料账数据检查");
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = "1.物料帐结算日志主表的公司代码和会计期间未同步(不应为空)<br>2.移动价物料账不应处理物料差异(价格差异应为0)<br>3.物料存在业务更改价格类型(检查是否存在物料账为移动价,财务视图为标准价的情况)")
	public void check() throws Throwable {

		columns = new HashMapIgnoreCase();
		columns.put("OID", "物料ID");
		columns.put("Code", "物料Code");
		columns.put("materialName", "物料名称");
		columns.put("Message", "信息");
		// Must be computed before check6 and check7, because both append it to their SELECT lists
		// directly before the alias materialName.
		materialLangCol = MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Material", "Name", "bm");

		To_TableResult result = new To_TableResult(_context);
		this.check6(result);
		this.check7(result);
		this.check3();
	}

	/**
	 * 物料存在业务更改价格类型
	 * @param result
	 * @throws Throwable
	 */
	protected void check7(To_TableResult result) throws Throwable {
		/*
		 * 检查是否存在物料账为移动价,财务视图为标准价的情况
		 */

		DataTable tableGrid = pGenResultRst(columns);

		// The joins pair each valuation area row priced S with ledger detail rows for the same
		// material, valuation area and valuation type that are priced V; because the WHERE clause
		// tests ml.PriceType, area rows without a ledger match drop out despite the LEFT JOIN.
		SqlString sql = new SqlString().append("SELECT DISTINCT bm.OID,bm.code,")
				.append(this.materialLangCol).append("materialName,")
				.append(" CONCAT(ml.FiscalYearPeriod,' 物料存在业务更改价格类型')"
						+ " as Message,"
						+"   ml.FiscalYear,ml.FiscalPeriod,ml.PlantID,ml.GlobalValuationTypeID,ml.FiscalYearPeriod")
				.append(" FROM  EGS_MaterialValuationArea va ")
				.append(" LEFT join ECO_MaterialLedgerDtl ml ON ml.MaterialID = va.SOID ")
				.append(" AND ml.ValuationAreaID = va.ValuationAreaID")
				.append(" AND ml.GlobalValuationTypeID = va.GlobalValuationTypeID")
				.append(" LEFT JOIN BK_Material bm ON bm.OID = va.SOID "
						+ " WHERE va.PriceType = ")
				.appendPara("S").append(" AND ml.PriceType = ").appendPara("V")
				.append(" ORDER BY bm.Code");

		DataTable rst = _context.getResultSet(sql);
		// With no matching rows the method returns before handing tableGrid to result, so no table
		// is added for this check.
		if (rst.size() == 0) {
			return;
		}
		// Each read uses the current row of rst, and rst.next() at the end of the pass moves the
		// cursor, so i only counts passes.
		for (int i = 0; i < rst.size(); i++) {
			int fiscalYear = rst.getInt("FiscalYear");
			int fiscalPeriod = rst.getInt("FiscalPeriod");
			int fiscalYearPeriod = rst.getInt("FiscalYearPeriod");
			int preFiscalYearPeriod;
			//获取上期的物料期末表
			if (fiscalPeriod == 1) {
				// Periods are encoded as year * 1000 + period, so the period before period 1 is
				// period 12 of the prior year: year 7 period 1 gives 6012, while year 7 period 5
				// gives 7004.
				preFiscalYearPeriod = (fiscalYear - 1) * 1000 + 12;
			} else {
				preFiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod - 1;
			}
			// The ledger's PlantID is used as the valuation area key when loading the previous
			// period's period-end record with valuation stock "_".
			EGS_Material_FI_H materialfis = EGS_Material_FI_H.loader(getMidContext())
					.MaterialID(rst.getLong("OID"))
					.ValuationAreaID(rst.getLong("PlantID"))
					.GlobalValuationTypeID(rst.getLong("GlobalValuationTypeID"))
					.ValuationStock("_")
					.FiscalYearPeriod(preFiscalYearPeriod)
					.load();

			if (materialfis != null && materialfis.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				//获取期末表中的数据
				EGS_Material_FI_H materialfi = EGS_Material_FI_H.loader(getMidContext())
						.MaterialID(rst.getLong("OID"))
						.ValuationAreaID(rst.getLong("PlantID"))
						.GlobalValuationTypeID(rst.getLong("GlobalValuationTypeID"))
						.ValuationStock("_")
						.FiscalYearPeriod(rst.getInt("FiscalYearPeriod"))
						.load();

				// Here materialfis is known to be non-null with nonzero stock, so the condition
				// below may call its getters; a row is reported only when that previous period's
				// settled amount differs from its stock value.
				List<ECO_MaterialLedgerDtl> materialLedgerDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
						.FiscalYearPeriod(fiscalYearPeriod)
						.PlantID(rst.getLong("PlantID"))
						.MaterialID(rst.getLong("OID"))
						.GlobalValuationTypeID(rst.getLong("GlobalValuationTypeID"))
						.PriceType("S")
						.loadList();
				//本期期末表价格类型不为移动价或者存在标准价的物料账明细,且上期结算金额与库存金额不一致
				if (((materialfi != null && !materialfi.getPriceType().equalsIgnoreCase("V"))||(materialLedgerDtls != null && materialLedgerDtls.size()>0)) && (materialfis.getProSettleMoney().compareTo(materialfis.getStockValue()) != 0 )) {
						this.AddLine(tableGrid, rst.getLong("OID").toString(), rst.getString("Code"), rst.getString("materialName"),
							rst.getString("Message"));
				}
			} else
			{
				// With no previous-period record the row is always reported, while a record with
				// zero stock quantity is not reported.
				if (materialfis == null) {
					this.AddLine(tableGrid, rst.getLong("OID").toString(), rst.getString("Code"), rst.getString("materialName"),
							rst.getString("Message"));
				}

			}
			rst.next();
		}

		result.setData(this, tableGrid);
	}

	/**
	 * Appends one row and fills the four columns declared in check(); every value is stored as a
	 * string, so the caller converts the OID first.
	 */
	private void AddLine(DataTable tableGrid, String OID, String Code, String Name, String message) throws Throwable {
		int rowindex = tableGrid.append();
		tableGrid.setString(rowindex, "OID", OID);
		tableGrid.setString(rowindex, "Code", Code);
		tableGrid.setString(rowindex, "materialName", Name);
		tableGrid.setString(rowindex, "Message", message);
	}

	/**
	 * 移动价物料账不应处理物料差异(价格差异应为0)
	 * 
	 * @param result
	 * @throws Throwable
	 */
	protected void check6(To_TableResult result) throws Throwable {

		// Any nonzero difference is reported. The pattern "V" has no wildcard, so LIKE works
		// as an equality test here.
		SqlString sql = new SqlString().append("SELECT DISTINCT bm.OID,bm.code,")
				.append(this.materialLangCol).append("materialName,")
				.append("CONCAT(ml.FiscalYearPeriod,' 移动价物料差异物料账不应处理') as Message ")
				.append(" from ECO_MaterialLedgerDtl ml ")
				.append(" LEFT JOIN BK_Material bm ON bm.OID = ml.MaterialID")
				.append(" where ml.PriceType like ").appendPara("V").append(" and ml.PriceDifference <> ")
				.appendPara(0)
				.append(" ORDER BY bm.Code");

		// The query result is passed on unchanged; its columns OID, code, materialName and Message
		// line up with the keys of the column map set in check().
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	/**
	 * Lists settlement log headers whose fiscal year period or company code is null or not above
	 * zero, using its own column map, result object and table label.
	 */
	protected void check3() throws Throwable {

		columns = new HashMapIgnoreCase();
		columns.put("OID", "结算日志标识");
		columns.put("CostingRunID", "成本核算标识");
		columns.put("FiscalYear", "年度");
		columns.put("FiscalPeriod", "期间");
		columns.put("FiscalYearPeriod", "会计期间");
		columns.put("CompanyCodeID", "公司标识");
		columns.put("Message", "信息");

		To_TableResult result = new To_TableResult(_context);

		// Any one of the four OR conditions is enough for a header to be listed; the message
		// column is a constant text.
		SqlString sql = new SqlString()
				.append(
						"SELECT OID,CostingRunID,FiscalYear,FiscalPeriod,FiscalYearPeriod,CompanyCodeID,' 物料帐结算日志主表的公司代码和会计期间未同步' as Message ")
				.append(" from ECO_MLExecuteLogHead where FiscalYearPeriod <=").appendPara(0)
				.append(" OR FiscalYearPeriod IS NULL ")
				.append(" OR CompanyCodeID<=").appendPara(0)
				.append(" OR CompanyCodeID IS null ");

		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst, "物料帐结算日志数据检查");
	}

}
