/*
 * Runs SQL consistency checks over reservation detail rows and passes each query's rows to one
 * shared To_TableResult. check() first fills the inherited columns and relationForms maps. It then
 * calls checkSrcBill six times, once per source bill type, and finally calls check_1. Each step
 * queries through _context and hands its DataTable to result.setData in turn.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TMM_Reservation extends AbstractCheck {

	public TMM_Reservation(RichDocumentContext _context) {
		super(_context, "MM", cNote);
	}

	static final String cNote = "预留单检查";
	/**
	 * Only check_1 combines selField and tableField. The Title text is fixed here, so these
	 * strings fit only that check, and the aliases rv and po must agree between the two.
	 */
	static final String selField = " '生产订单已删除而预留未删除的单据' as Title,rv.SOID,rv.DocumentNumber,po.DocumentNumber as srcDocumentNumber,rv.SrcProductionOrderSOID as srcBillID,rv.SrcProductionOrderBOMOID as srcBillDtlID";
	static final String tableField = " from EMM_ReservationDtl rv left join EPP_ProductionOrder po on rv.SrcProductionOrderSOID =po.SOID ";

	static final String cDescription = "1.预留的来源单据不存在<br>2.生产订单已删除而预留未删除的单据";

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		// Both maps are rebuilt on every call before any query runs. Their keys must match the
		// column aliases the SQL produces, such as srcBillID, and SOID is linked to the
		// MM_Reservation form.
		columns = new HashMapIgnoreCase();
		columns.put("Title", "检查项目");
		columns.put("SOID", "预留单ID");
		columns.put("DocumentNumber", "预留单号");
		columns.put("srcDocumentNumber", "来源检查单号");
		columns.put("srcBillID", "来源检查单ID");
		columns.put("srcBillDtlID", "来源检查单明细ID");

		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "MM_Reservation");

		To_TableResult result = new To_TableResult(_context);
		checkSrcBill(result, "来源采购订单不存在", "SrcPurOrderDocNumber", "SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID",
				"EMM_PurchaseOrderHead");
		checkSrcBill(result, "来源计划订单不存在", "SrcPlanOrderDocNo", "SrcPlanOrderSOID", "SrcPlanOrderDtlOID",
				"EPP_PlanOrder");
		checkSrcBill(result, "来源采购申请不存在", "SrcPurRequisitionDocNo", "SrcPurchaseRequisitionSOID",
				"SrcPurRequisitionDtlOID", "EMM_PurchaseRequisitionHead");
		checkSrcBill(result, "来源维护订单不存在", "SrcMaintenanceOrderDocmentNO", "SrcMaintenanceOrderBillID",
				"SrcMaintenanceBillDtlBOMID", "EPM_MaintenanceOrderHead");
		checkSrcBill(result, "来源生产订单不存在", "SrcProductionOrderDocNo", "SrcProductionOrderSOID",
				"SrcProductionOrderBOMOID", "EPP_ProductionOrder");
		// The sale-order call passes a quoted SQL literal instead of a column name as srcNo, so no
		// source document number is read for those rows.
		checkSrcBill(result, "来源销售订单不存在", "''", "SrcSaleOrderSOID", "SrcSaleOrderDtlOID", "ESD_SaleOrderHead");
		check_1(result);
	}

	/**
	 * Selects distinct reservation rows whose source production order ID has an active head status
	 * with code I0076 in EGS_HeadSystemStatus and whose IsDeleted is not 1. The code and both 1s
	 * are bound parameters.
	 */
	private void check_1(To_TableResult result) throws Throwable {
		// 来源生产订单已删除而预留未删除的单据
		SqlString sql = new SqlString().append("select distinct ").append(selField).append(tableField).append(
				"where rv.SrcProductionOrderSOID in (select ss.TableOID from EGS_HeadSystemStatus ss left join EGS_ERPSystemStatus erpss on erpss.OID = ss.ERPSystemStatusID where erpss.Code = ")
				.appendPara("I0076").append(" and ss.IsActive = ").appendPara(1).append(" ) and rv.IsDeleted <>")
				.appendPara(1);

		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	/**
	 * Builds one query per source type. For the purchase-order call it reads
	 * dtl.SrcPurchaseOrderSOID as srcBillID and keeps rows where that ID is above 0 and not among
	 * EMM_PurchaseOrderHead.SOID, so an ID of 0 means no source. title and srcNo are pasted into
	 * the SQL text, and the other names are appended as identifiers. Only the 0 is bound.
	 */
	private void checkSrcBill(To_TableResult result, String title, String srcNo, String srcBillID, String srcBillDtlID,
			String srcTable) throws Throwable {
		SqlString sql = new SqlString().append(
				"Select '" + title + "' as Title,head.SOID,head.DocumentNumber," + srcNo + " as srcDocumentNumber,dtl.")
				.append(srcBillID).append(" as srcBillID,dtl.").append(srcBillDtlID).append(" as srcBillDtlID")
				.append(" from EMM_ReservationDtl dtl left join EMM_ReservationHead head On dtl.SOID =head.SOID ")
				.append(" where dtl.").append(srcBillID).append(">").appendPara(0).append(" and dtl.").append(srcBillID)
				.append(" not in (select SOID from ").append(srcTable).append(") ");

		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

}
