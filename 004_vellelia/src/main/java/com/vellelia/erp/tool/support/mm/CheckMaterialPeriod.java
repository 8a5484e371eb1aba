/*
 * Defines a material-management check that reports materials whose valuation-area view lags the FI
 * history table. check takes the highest FiscalYearPeriod per material, valuation area and
 * valuation type from EGS_Material_FI_H and joins it to EGS_MaterialValuationArea on those keys.
 * It lists rows where the history period is at or above the view's period, with code and name from
 * BK_Material, and writes them to a To_TableResult. That result is then passed to check1, which
 * returns at once on an always-true condition.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class CheckMaterialPeriod extends AbstractCheck {

	static final String cNote = "物料财务视图的会计期不正常";
	
	public CheckMaterialPeriod(
			RichDocumentContext _context) {
		super(_context, "MM", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	public void check() throws Throwable {
		// The keys follow the select's aliases (Title, Code, Name, fivPeriod, fihPeriod) and map
		// to display captions. They are set before setData runs.
		columns = new HashMapIgnoreCase();
		columns.put("Title", "项目");
		columns.put("Code", "物料Code");
		columns.put("Name", "物料名称");
		columns.put("fivPeriod", "视图期间");
		columns.put("fihPeriod", "历史表期间");
		
		// Example: a history maximum of 202306 against a view period of 202305 gives a row. Equal
		// periods, such as 202305 and 202305, also appear because the test is >=.
		SqlString resultSql = new SqlString()
			.append("select '财务视图与历史表会计期对比' as Title,mt.Code,mt.Name, fiv.FiscalYearPeriod fivPeriod,fih.FiscalYearPeriod fihPeriod "
					+ "from  (select MaterialID,fih.ValuationAreaID,fih.ValuationTypeID,max(fih.FiscalYearPeriod) FiscalYearPeriod from EGS_Material_FI_H fih group by "
					+ "fih.MaterialID,fih.ValuationAreaID,fih.ValuationTypeID) fih join  EGS_MaterialValuationArea fiv on  fih.ValuationAreaID=fiv.ValuationAreaID and "
					+ "fiv.ValuationTypeID=fih.ValuationTypeID and fih.MaterialID=fiv.SOID left join BK_Material mt on fih.MaterialID=mt.SOID "
					+ "where fih.FiscalYearPeriod>=fiv.FiscalYearPeriod order by mt.Code"
			);
		DataTable rst = _context.getResultSet(resultSql);
		To_TableResult tableResult = new To_TableResult(_context); 
		tableResult.setData(this, rst);
		
		
		this.check1(tableResult);
	}

	private void check1(To_TableResult tableResult) throws Throwable {
		// 6>3 is always true, so check1 returns without querying.
		if (6>3) {
			return;
		}
		// Compares the view's period with the latest YearPeriod in EGS_MaterialFlow per material,
		// valuation area and type. It shows summed net quantity and value next to the view's stock
		// figures, and keeps rows where the flow's period is past the view's.
		SqlString resultSql = new SqlString()
			.append(" select '财务视图与流水表会计期对比' as 项目,mt.Code,mt.Name, fiv.FiscalYearPeriod fivPeriod,mtf.mtfPeriod, fiv.ValuationAreaID, fiv.ValuationTypeID,"
				+ "fiv.StockQuantity,Quantity,fiv.StockValue,Value from EGS_MaterialValuationArea fiv left join ( select MaterialID,ValuationAreaID,ValuationTypeID,"
				+ "sum(mtf.PostMoney-mtf.PostMoney_O) Value,sum(mtf.Quantity-mtf.Quantity_O) Quantity, max(mtf.YearPeriod) mtfPeriod from EGS_MaterialFlow mtf "
				+ "group by  mtf.MaterialID,mtf.ValuationAreaID,mtf.ValuationTypeID) mtf on mtf.MaterialID=fiv.SOID and fiv.ValuationAreaID=mtf.ValuationAreaID and fiv.ValuationTypeID=mtf.ValuationTypeID "
				+ "left join BK_Material mt on fiv.SOID=mt.SOID where mtf.mtfPeriod>fiv.FiscalYearPeriod order by mt.Code"
			);
		DataTable rst = _context.getResultSet(resultSql);
		tableResult.setData(this, rst);
	}
}
