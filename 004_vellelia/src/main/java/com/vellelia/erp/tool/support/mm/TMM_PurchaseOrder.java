/*
 * Cross-checks purchase order lines against the documents that follow them: order history,
 * outbound deliveries, goods movements and incoming invoices. check sets the captions, links SOID
 * to the MM_PurchaseOrder form and runs four queries in order, each adding its rows to the same
 * To_TableResult. Each query compares a quantity kept on EMM_PurchaseOrderDtl with a total summed
 * from the follow-on table per SrcPurchaseOrderDtlOID.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TMM_PurchaseOrder extends AbstractCheck
{
	static final String cNote = "采购订单数据";
	static final String cDescription = "1.采购订单历史GRIR金额小于0<br>"
			+ "2.采购订单交货单数量与外向交货单不一致<br>"
			+ "3.采购订单收货数量与物料凭证收货不一致<br>"
			+ "4.采购订单开票数量与采购发票数量不一致";

	public TMM_PurchaseOrder(RichDocumentContext context)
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
		columns.put("DocumentNumber", "采购订单编号");
		columns.put("SOID", "采购订单ID");
		columns.put("OID", "采购订单明细ID");
		columns.put("Quantity", "采购订单明细数量");
		columns.put("PushedSTOQuantity", "采购订单明细下推外向交货数量");
		columns.put("BusinessQuantity", "交货数量");

		columns.put("PushedGRQuantity", "采购订单已下推采购收货数量");

		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "MM_PurchaseOrder");
		To_TableResult result = new To_TableResult(_context);

		this.check_POHis(result);
		this.check_2(result);
		this.check_3(result);
		this.check_4(result);
	}

	/**
	 * Declared final, unlike the other checks, so a subclass cannot override it.
	 */
	public final void check_POHis(To_TableResult result) throws Throwable
	{
		// A line is listed once if any of its history rows has a negative GRIR amount in document,
		// local or order currency. The in subquery stops several such history rows from producing
		// duplicate output rows.
		SqlString sql = new SqlString().append(
				"select '采购订单存在暂估金额小于0' as title,a.DocumentNumber,OID,SOID,Quantity from EMM_PurchaseOrderDtl a where oid in ( select POID from EMM_POHistory a where a.GRIRMoney<")
				.appendPara(0).append(" or a.GRIRLocalMoney<").appendPara(0).append(" or a.GRIRPOCurrencyMoney< ")
				.appendPara(0).append(" ) ");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	public void check_2(To_TableResult result) throws Throwable
	{
		// Only delivery lines under headers with IsPostGoodsIssue 1 and with no parent line are
		// summed. This is a left join with no coalesce, so an order line with no such delivery
		// gets a null BusinessQuantity. The <> test is then not true and the line is not listed,
		// unlike in check_4.
		SqlString sql = new SqlString()
				.append("select ' 采购订单交货单数量与外向交货单不一致' as title,a.DocumentNumber,OID,SOID,Quantity,PushedSTOQuantity,BusinessQuantity from EMM_PurchaseOrderDtl a left join (")
				.append("	select SrcPurchaseOrderDtlOID, sum(Quantity) BusinessQuantity from ESD_OutboundDeliveryDtl where SrcPurchaseOrderDtlOID>")
				.appendPara(0).append(" and SOID in (select SOID from ESD_OutboundDeliveryHead where IsPostGoodsIssue=").appendPara(1).append(") and ParentOutboundDeliveryDtlOID=")
				.appendPara(0).append(" group by SrcPurchaseOrderDtlOID) b ").append("	on a.oid=b.SrcPurchaseOrderDtlOID")
				.append("	where a.PushedSTOQuantity<>b.BusinessQuantity");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	public void check_3(To_TableResult result) throws Throwable
	{
		// Movements of types 101, 102, 122 and 123 with IsMBSHideShow 0 are summed as Direction
		// times Quantity. A receipt of 10 with Direction 1 and a 4 with Direction -1 net to 6,
		// which is compared with PushedGRQuantity. As in check_2, an order line with no such
		// movement is not listed.
		SqlString sql = new SqlString()
				.append("select '采购订单收货数量与物料凭证收货不一致' as title,a.DocumentNumber,OID,SOID,Quantity,PushedGRQuantity,b.BusinessQuantity from EMM_PurchaseOrderDtl a left join (")
				.append(" select SrcPurchaseOrderDtlOID, sum(mseg.Direction* mseg.Quantity) BusinessQuantity from EMM_MaterialDocument mseg ")
				.append(" left join EMM_MoveType mv on mseg.MoveTypeID=mv.OID").append(" where SrcPurchaseOrderDtlOID>")
				.appendPara(0).append(" and mv.Code in (").append(SqlStringUtil.genMultiParameters("101,102,122,123"))
				.append(" ) and mseg.IsMBSHideShow=").appendPara(0)
				.append(" group by SrcPurchaseOrderDtlOID) b on a.oid=b.SrcPurchaseOrderDtlOID")
				.append("	where a.PushedGRQuantity<>b.BusinessQuantity")
				.append("	order by a.DocumentNumber");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	public void check_4(To_TableResult result) throws Throwable
	{
		// Invoice quantities are split by TransactionHandle. Handle-1 lines of 5 and 2 give
		// Quantity1 = 7, matched against PushedGIQuantity1, and handle 2 works the same way
		// against PushedGIQuantity2. Parked invoices and lines with a condition record are left
		// out. coalesce turns missing invoices into 0, so an order line with pushed quantity but no
		// invoice is listed.
		SqlString sql = new SqlString()
				.append("select '采购订单开票数量与采购发票数量不一致' as title,a.DocumentNumber,OID,SOID,Quantity,PushedGIQuantity1,PushedGIQuantity2,bb.Quantity1,bb.Quantity2 from EMM_PurchaseOrderDtl a left join")
				.append("	(select dtl.SrcPurchaseOrderDtlOID,sum(case when dtl.TransactionHandle=1 then  (dtl.Quantity) else 0 end)  Quantity1")
				.append("	,sum(case when dtl.TransactionHandle=2 then  (dtl.Quantity) else 0 end)  Quantity2")
				.append("	from EMM_IncomingInvoiceDtl dtl left join EMM_IncomingInvoiceHead head on head.SOID=dtl.SOID where head.IsParkInvoice=")
				.appendPara(0).append(" and SrcConditionRecordOID=").appendPara(0)
				.append(" group by SrcPurchaseOrderDtlOID) bb on a.oid=bb.SrcPurchaseOrderDtlOID")
				.append("	where a.PushedGIQuantity1<>coalesce(Quantity1,0) or a.PushedGIQuantity2<>coalesce(Quantity2,0)");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

}
