/*
 * Runs five integrity queries over material documents and gathers the hits into one table result.
 * check sets the captions and links OID to the MM_MSEG form, then calls the checks in a fixed
 * order. Each check selects a title label plus the shared selField columns from queryTable and
 * passes its rows to the same To_TableResult through setData.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TMM_MSEG extends AbstractCheck
{
	static final String cNote = "检查物料凭证";

	/**
	 * Starts with a comma because each query appends it right after its title column. queryTable
	 * likewise starts and ends with a space, so the where or join text that follows stays
	 * separated.
	 */
	static final String selField = ",mseg.OID,mseg.DocumentNumber, mv.Code,mseg.FiscalYearPeriod";
	static final String queryTable = " from EMM_MaterialDocument mseg Left Join EMM_MoveType mv on mseg.MoveTypeID=mv.oid ";
	static final String cDescription = "1.物料凭证没有来源采购订单<br>"
			+ "2.物料凭证来源外向交货单<br>"
			+ "3.特殊库存默认标识不正常<br>"
			+ "4.如果物料启用分割评估的,评估类型不能为空";

	public TMM_MSEG(RichDocumentContext context)
	{
		super(context, "MM", cNote);
	}

	@Override
	public boolean hasCheck()
	{
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable
	{
		columns = new HashMapIgnoreCase();
		columns.put("Title", "检查项目");
		columns.put("OID", "凭证ID");
		columns.put("DocumentNumber", "凭证编号");
		columns.put("Code", "移动类型");
		columns.put("FiscalYearPeriod", "期间");
		columns.put("SrcPurchaseOrderSOID", "采购订单ID");
		columns.put("SrcPurchaseOrderDtlOID", "采购订单明细ID");
		relationForms = new HashMapIgnoreCase();
		relationForms.put("OID", "MM_MSEG");
		To_TableResult result = new To_TableResult(_context);

		this.checkIdentityIDItemKey_3(result);

		this.check4(result);
		this.check_1(result);
		this.check_2(result);
		this.check_5(result);
	}

	private void check_1(To_TableResult result) throws Throwable
	{
		// A source order line OID above 0 marks a document created from a purchase order. The row
		// is listed when that OID no longer exists in EMM_PurchaseOrderDtl.
		SqlString sql = new SqlString()
				.append("select '物料凭证没有来源采购订单' as Title").append(selField)
				.append(",SrcPurchaseOrderSOID,SrcPurchaseOrderDtlOID").append(queryTable)
				.append(" where SrcPurchaseOrderDtlOID>").appendPara(0)
				.append(" and SrcPurchaseOrderDtlOID not in (select oid from EMM_PurchaseOrderDtl) order by mseg.OID");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	private void check_2(To_TableResult result) throws Throwable
	{
		// Reversal documents and reversed documents are both skipped. The rest are listed when
		// their outbound delivery line OID is positive but absent from ESD_OutboundDeliveryDtl.
		SqlString sql = new SqlString()
				.append("select '没有来源外向交货单' as Title").append(selField)
				.append(",SrcOutboundDeliverySOID,SrcOutboundDeliveryDtlOID").append(queryTable)
				.append(" where IsFromReverse=").appendPara(0)
				.append(" and IsReversed=").appendPara(0)
				.append(" and SrcOutboundDeliveryDtlOID>").appendPara(0)
				.append(" and SrcOutboundDeliveryDtlOID not in (select oid from ESD_OutboundDeliveryDtl) order by mseg.OID");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	private void checkIdentityIDItemKey_3(To_TableResult result) throws Throwable
	{
		// There is no space before where here; the query relies on queryTable ending with one.
		SqlString sql = new SqlString()
				.append("select '特殊库存默认标识不正常' as title").append(selField).append(queryTable)
				.append("where DynIdentityIDItemKey is null");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	private void check4(To_TableResult result) throws Throwable
	{
		// Joins valuation data by material and by plant. A row is selected when GlobalCategoryID
		// is positive and the document's valuation type is zero. Stock types 22 and 8 are
		// excluded.
		SqlString sql = new SqlString()
				.append("select '分割评估物料评估类型为空' as title").append(selField).append(queryTable)
				.append(" left join EGS_MaterialValuationArea va on va.SOID = mseg.MaterialID and va.ValuationAreaID = mseg.PlantID")
				.append(" where va.GlobalCategoryID>").appendPara(0)
				.append(" and mseg.GlobalValuationTypeID =").appendPara(0)
				.append(" and mseg.StockType <> ").appendPara(22)
				.append(" and mseg.StockType <> ").appendPara(8);

		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}
	
	private void check_5(To_TableResult result) throws Throwable
	{ 
		// Repeats the queryTable text inline. OrderCategory is compared with the string parameter
		// "10", and a row is listed when its DynOrderID is positive but missing from the SOID
		// column of EPP_ProductionOrder.
		SqlString sql = new SqlString()
				.append("select '没有来源生产订单' as title").append(selField)
				.append(",OrderCategory,").append("DynOrderID")
				
				.append(" from EMM_MaterialDocument mseg Left Join EMM_MoveType mv on mseg.MoveTypeID=mv.oid ")
				.append(" where ").append("OrderCategory").append("=").appendPara("10")
				.append(" And ").append("DynOrderID").append(">").appendPara(0)
				.append(" And ").append("DynOrderID").append(" not in (select ").append("SOID").append(" from ").append("EPP_ProductionOrder").append(") Order by mseg.OID");
		
		DataTable dt = _context.getResultSet(sql);
		result.setData(this, dt);
	}
}
