/*
 * Compares material-ledger detail totals with material-ledger period balance totals. Both sides
 * are grouped on the same ten key columns, and only keys whose quantity or money differ are
 * listed. check() sets the column titles and runs that single comparison into one table result.
 */
package com.vellelia.erp.tool.support.co;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TCO_MLPeriodBalance extends AbstractCheck {

	static final String cNote = "物料账期间余额表数据检查";
	static final String cDescription = "对比物料账与物料账余额表数据,找出数量或金额不一致的数据";

	public TCO_MLPeriodBalance(RichDocumentContext _context) {
		super(_context, "CO", cNote);
	}

	@Override
	public boolean hasCheck() throws Throwable {
		return true;
	}

	@Override
	@ToolDescription(description =cDescription)
	public void check() throws Throwable {
		// 设置标题列
		columns = new HashMapIgnoreCase();
		// Keys match the query aliases. The ledger money is aliased BaseMoney so that it does not
		// collide with the balance table's StockMoney.
		columns.put("title", "项目");
		columns.put("ClientID", "集团标识");
		columns.put("CompanyCodeID", "公司标识");
		columns.put("FiscalYearPeriod", "期间");
		columns.put("PlantID", "工厂ID");
		columns.put("MaterialID", "物料ID");
		columns.put("SaleOrderSOID", "销售订单标识");
		columns.put("SaleOrderDtlOID", "销售订单明细标识");
		columns.put("SaleOrderItemNumber", "销售订单行");
		columns.put("WBSElementID", "WBS元素标识");
		columns.put("GlobalValuationTypeID", "评估类型");
		columns.put("BaseQuantity", "物料账数量");
		columns.put("StockQuantity", "物料账余额表数量");
		columns.put("BaseMoney", "物料账金额");
		columns.put("StockMoney", "物料账余额表金额");

		To_TableResult result = new To_TableResult(_context);

		checkMtl2Bal(result);

	}

	private void checkMtl2Bal(To_TableResult result) throws Throwable {
		// On the ledger side, quantity counts only rows with TransactionType UP. For money,
		// PriceType O rows add AllocatedCostMoney when active and 0 when inactive, and every other
		// row adds StockChangeMoney. For example, an UP row with quantity 10 and StockChangeMoney
		// 500 plus an active O row with AllocatedCostMoney 20 give 10 and 520. The comma join
		// pairs rows only when all ten key columns are equal and not null, so a key found on one
		// side alone is never listed.
		SqlString sql = new SqlString().append(
				" select '物料账对比物料账余额表' as title,ml.ClientID,ml.CompanyCodeID,ml.FiscalYearPeriod,"
				+ " ml.PlantID,ml.MaterialID,ml.SaleOrderSOID,ml.SaleOrderDtlOID,ml.SaleOrderItemNumber,"
				+ " ml.WBSElementID,ml.GlobalValuationTypeID,ml.BaseQuantity,bal.StockQuantity,ml.StockMoney as BaseMoney,bal.StockMoney from ("
				+ " select head.ClientID,dtl.CompanyCodeID,dtl.FiscalYearPeriod,dtl.PlantID,"
				+ " dtl.MaterialID,dtl.SaleOrderSOID,dtl.SaleOrderDtlOID,dtl.SaleOrderItemNumber,dtl.WBSElementID,dtl.GlobalValuationTypeID,"
				+ "sum(case when dtl.TransactionType='UP' then dtl.BaseQuantity else 0 end ) BaseQuantity,"
				+ " sum(case when dtl.PriceType='O' and dtl.IsActive = 1"
				+ " then dtl.AllocatedCostMoney when dtl.PriceType='O' and dtl.IsActive <> 1"
				+ " then 0  else dtl.StockChangeMoney end) StockMoney from ECO_MaterialLedgerDtl dtl"
				+ " left join ECO_MaterialLedgerHead head on dtl.SOID = head.SOID"
				+ " group by head.ClientID,dtl.CompanyCodeID,dtl.FiscalYearPeriod,dtl.PlantID,"
				+ " dtl.MaterialID,dtl.SaleOrderSOID,dtl.SaleOrderDtlOID,dtl.SaleOrderItemNumber,dtl.WBSElementID,dtl.GlobalValuationTypeID) ml,"
				+ "(select ClientID,CompanyCodeID,FiscalYearPeriod,PlantID,MaterialID,SaleOrderSOID,"
				+ "SaleOrderDtlOID,SaleOrderItemNumber,WBSElementID,GlobalValuationTypeID,sum(StockQuantity) StockQuantity,"
				+ "sum(StockMoney) StockMoney from ECO_MLPeriodBalance bal"
				+ " group by ClientID,CompanyCodeID,FiscalYearPeriod,PlantID,MaterialID,SaleOrderSOID,SaleOrderDtlOID,SaleOrderItemNumber,"
				+ "WBSElementID,GlobalValuationTypeID) bal "
				+ "where ml.ClientID = bal.ClientID and ml.CompanyCodeID = bal.CompanyCodeID and "
				+ "ml.FiscalYearPeriod = bal.FiscalYearPeriod and ml.PlantID = bal.PlantID and ml.MaterialID = bal.MaterialID and "
				+ "ml.SaleOrderSOID = bal.SaleOrderSOID and ml.SaleOrderDtlOID = bal.SaleOrderDtlOID and ml.SaleOrderItemNumber = bal.SaleOrderItemNumber and "
				+ "ml.WBSElementID = bal.WBSElementID and ml.GlobalValuationTypeID = bal.GlobalValuationTypeID and "
				+ "(ml.BaseQuantity <> bal.StockQuantity or ml.StockMoney <> bal.StockMoney) ");
		// Runs the query through the mid context and hands the rows to the shared result.
		DataTable rst = getMidContext().getResultSet(sql);
		result.setData(this, rst);
	}
}
