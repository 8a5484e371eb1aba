/*
 * Compares sale order detail quantities and delivery states with outbound delivery records and
 * lists the lines that disagree. check sets the captions and the SD_SaleOrder form link, then runs
 * check_1 to check_4 in turn. Each check builds one query from the shared selField and baseTable
 * strings. Each passes its rows, tagged with its own title text, to the same To_TableResult.
 */
package com.vellelia.erp.tool.support.sd;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TSD_SaleOrder extends AbstractCheck{

	static final String cNote = "销售订单检查";
	static final String cDescription = "1.销售订单下推数量与交货单生成数量不一致<br>2.销售订单过账数量与外向交货单过账数量不一致<br>3.销售订单订单发货状态已完成,明细发货状态未完成<br>4.交货数量大于等于订单数量,明细发货状态未完成";
	/**
	 * Shared select list and FROM clause. baseTable left-joins the header, so detail rows are kept
	 * even without a matching head. Each query also adds a BusinessQuantity_out column, null where
	 * unused, so all four return the columns named in check.
	 */
	static final String selField = "head.SOID,head.DocumentNumber,dtl.OID,dtl.Quantity as BusinessQuantity,PushedOutboundDeliveryQuantity,OverPushOutboundQuantityPost as PushedOBDPostQuantity,dtl.DeliveryStauts as DeliveryStatus";
	static final String baseTable = "from ESD_SaleOrderDtl dtl left join ESD_SaleOrderHead head on dtl.SOID=head.SOID";
	
	public TSD_SaleOrder(RichDocumentContext _context) {
		super(_context,"SD",cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable{
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("SOID", "销售订单ID");
		columns.put("DocumentNumber", "单据编号");
		columns.put("OID", "单据明细行ID");
		columns.put("BusinessQuantity", "订单数量");
		columns.put("PushedOutboundDeliveryQuantity", "订单交货数量");
		columns.put("PushedOBDPostQuantity", "订单交货过账数量");
		columns.put("BusinessQuantity_out", "交货单数量");
		columns.put("DeliveryStatus", "交货状态");
		
		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "SD_SaleOrder");
		
		To_TableResult result = new To_TableResult(_context);
		
		check_1(result);
		check_2(result);
		check_3(result);
		check_4(result);
	}
	
	//订单下推数量与交货单生成数量不一致
	private void check_1(To_TableResult result) throws Throwable {
		// Sums Quantity of delivery lines with ParentOutboundDeliveryDtlOID 0 for each source sale
		// order line. The left join plus coalesce treats an order line with no deliveries as 0. So
		// an order line with PushedOutboundDeliveryQuantity 10 is reported when its deliveries are
		// 4 and 5 (sum 9), and also when it has no delivery at all.
		SqlString outboundDeliveryDtl =  new SqlString()
		.append("(select SrcSaleOrderDtlOID,sum(a.Quantity) BusinessQuantity_out from ESD_OutboundDeliveryDtl a where  a.ParentOutboundDeliveryDtlOID=")
		.appendPara(0).append(" group by SrcSaleOrderDtlOID) b");
		
		SqlString sql = new SqlString()
		.append("select '外向交货单生成数量比较' as title,")
		.append(selField)
		.append(",BusinessQuantity_out ")
		.append(baseTable)
		.append(" left join ").append(outboundDeliveryDtl)
		.append(" on dtl.oid=b.SrcSaleOrderDtlOID")
		.append(" where dtl.PushedOutboundDeliveryQuantity<>coalesce(b.BusinessQuantity_out,0)");
		
		DataTable rst = _context.getResultSet(sql);
		result.setData(this,rst);
	}

	//订单过账数量与过账交货单数量不一致
	private void check_2(To_TableResult result) throws Throwable {
		// Same comparison for posted quantities. Only deliveries whose head has IsPostGoodsIssue 1
		// are summed, and the total is compared with OverPushOutboundQuantityPost. Order lines
		// that have any schedule line whose category has MoveTypeID 0 are left out.
		SqlString outboundDeliveryDtl =  new SqlString()
		.append("(select SrcSaleOrderDtlOID,sum(a.Quantity) BusinessQuantity_out from ESD_OutboundDeliveryDtl a where a.SOID in (select SOID from ESD_OutboundDeliveryHead where IsPostGoodsIssue=")
		.appendPara(1).append(") And a.ParentOutboundDeliveryDtlOID=").appendPara(0)
		.append(" group by SrcSaleOrderDtlOID) b");
		
		SqlString sql = new SqlString()
		.append("select '外向交货单过账数量比较' as title,")
		.append(selField)
		.append(",b.BusinessQuantity_out ")
		.append(baseTable)
		.append(" left join ").append(outboundDeliveryDtl)
		.append(" on dtl.oid=b.SrcSaleOrderDtlOID")
		.append(" where OverPushOutboundQuantityPost<>coalesce(b.BusinessQuantity_out,0) ")
		.append(" and dtl.OID not in (select distinct sl.POID from ESD_SaleOrder_ScheduleLineDtl sl ")
		.append(" left join ESD_ScheduleLineCategory sc on sc.oid = sl.ScheduleLineCategoryID where sc.MoveTypeID=").appendPara(0)
		.append(" )");

		DataTable rst = _context.getResultSet(sql);
		result.setData(this,rst);		
	}
	
	//订单发货头已完成，明细未完成
	private void check_3(To_TableResult result) throws Throwable {
		// Reports detail lines not yet at status C while their order header's DeliveryStatus is
		// already C.
		SqlString sql = new SqlString()
		.append("select '销售订单发货头完成,明细未完成' as title,")
		.append(selField)
		.append(",null BusinessQuantity_out ")
		.append(baseTable)
		.append(" where head.DeliveryStatus=").appendPara("C")
		.append(" and dtl.DeliveryStauts <>").appendPara("C");
		
		DataTable rst = _context.getResultSet(sql);
		result.setData(this,rst);
	}
	
	//交货数量大于等于订单数量，明细未完成
	private void check_4(To_TableResult result) throws Throwable {
		// A line is reported when its posted quantity is positive and at least the order quantity,
		// yet its status is not C and IsUnLimitedTolerance is 0. For example, Quantity 10 with 10
		// or 12 posted is reported.
		SqlString sql = new SqlString()
		.append("select '交货数量大于等于订单,明细未完成' as title,")
		.append(selField)
		.append(",null BusinessQuantity_out\t")
		.append(baseTable)
		.append(" where dtl.Quantity<=OverPushOutboundQuantityPost and dtl.DeliveryStauts<> ").appendPara("C")
		.append(" and dtl.OverPushOutboundQuantityPost>").appendPara(0)
		.append(" and  dtl.IsUnLimitedTolerance =").appendPara(0);
		
		DataTable rst = _context.getResultSet(sql);
		result.setData(this,rst);
	}
	
}
