/*
 * Loads three execution-status report tables onto the current rich document: purchase order lines,
 * goods-receipt material document lines and incoming invoice lines. Each method builds a
 * parameterized SqlString, runs it with getResultSet, stores the resulting DataTable under a fixed
 * report table key and flags that table as dirty. The methods share only the document and the
 * context's database manager, so they can be called in any order. getPOData matches rows by source
 * purchase requisition detail, while getGRData and getGIData match them by source purchase order
 * detail.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PRExecuteStatusFormula extends EntityContextAction{

	/**
	 * The context is kept by EntityContextAction and supplies the database manager used for the
	 * multilingual name columns.
	 */
	public PRExecuteStatusFormula(RichDocumentContext Context) {super(Context);}
 /**采购订单执行状况报表 */
 public void getPOData(Long dtlSOID) throws Throwable {
	 RichDocument doc = this.getDocument();
     // These return SQL expressions for the localized Name column on aliases m and v, so the joins
     // below must keep those exact aliases.
     SqlString MaterialDesignation = MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Material", "Name", "m");
     SqlString VendorDesignation = MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Vendor", "Name", "v");
	 DataTable dataTable = null;
	 
	 SqlString str = new SqlString();
	 str.append("SELECT A.DocumentTypeID")
	 	.append(",A.DocumentNumber")
	 	.append(",A.DocumentDate")
	 	.append(",A.VendorID")
	 	.append(",v.Code VendorCode,")
	 	.append(VendorDesignation).append(" VendorName")
	 	.append(",A.Status")
	 	.append(",B.Sequence as PurchaseOrderItemNo,B.PlantID")
		.append(",B.MaterialID")
		.append(",m.Code MaterialCode,")
	 	.append(MaterialDesignation).append(" MaterialName")
		.append(",B.Quantity")
		.append(",B.UnitID")
		.append(",B.SOID")
		.append(",B.OID")
		.append(",B.SrcPurchaseRequisitionSOID")
		.append(",B.SrcPurchaseRequisitionDtlSOID")
		.append(",B.PushedGRQuantity")
		.append(",B.PushedGIQuantity1")
		.append(",B.PushedGIQuantity2")
		.append(",B.PushedGIQuantity3")
		.append(",B.PushedGIQuantity4") //增加基本度量单位转换信息
		.append(",B.BaseUnitNumerator")
		.append(",B.BaseUnitDenominator")
		.append(",E.ParkInvoiceQuantity")
		.append(",").append("case when B.PushedGIQuantity1>0 then B.PushedGIQuantity1-B.PushedGIQuantity2 else B.PushedGIQuantity1+B.PushedGIQuantity2 end as GIQuantity ")
	 	.append(" FROM EMM_PurchaseOrderDtl B")
	 	.append(" LEFT JOIN  EMM_PurchaseOrderHead A")
	 	.append(" ON B.soid=A.soid")
	 	.append(" LEFT JOIN BK_MATERIAL m")
	 	.append(" on m.soid=b.MaterialID")
	 	.append(" Left Join BK_Vendor v")
	 	.append(" on v.soid=A.VendorID")
	 	.append(" LEFT JOIN ")
	 	.append(" (SELECT D.SrcPurchaseOrderDtlOID,")
		.append(" SUM(CASE WHEN D.TransactionHandle=1 THEN Quantity WHEN D.TransactionHandle=2 THEN -Quantity ELSE 0 END)  ")
		.append("ParkInvoiceQuantity")
	 	.append(" FROM EMM_IncomingInvoiceHead C")
	 	.append(" LEFT JOIN EMM_IncomingInvoiceDtl D")
	 	.append(" ON C.soid=D.soid")
	 	.append(" WHERE IsParkInvoice=").appendPara(1)
	 	.append(" GROUP BY D.SrcPurchaseOrderDtlOID)").append(" E")
	 	.append(" ON B.oid=E.SrcPurchaseOrderDtlOID")
	 	.append(" WHERE B.SrcPurchaseRequisitionDtlSOID>").appendPara(0)
	 	.append(" and B.SrcPurchaseRequisitionDtlSOID=").appendPara(dtlSOID)
	 	;
	 dataTable = this.getResultSet(str);
	 // The whole report table is replaced on each call, and the dirty flag marks it as changed on
	 // the document.
	 doc.setDataTable("EMM_PRExecuteStatus_PO_Rpt", dataTable);
	 doc.addDirtyTableFlag("EMM_PRExecuteStatus_PO_Rpt");
 }
 
 /**物料凭证的收货报表 */
 public void getGRData(Long dtlSOID) throws Throwable {
	 RichDocument doc = this.getDocument();
     SqlString MaterialDesignation = MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Material", "Name", "m");
	 DataTable dataTable = null;
	 SqlString moveTypeID = SqlStringUtil.genMultiParameters("541,542"); //moveTypeID 库存调拨的标识
	 
	 SqlString str = new SqlString();
	 // The union merges two sources: material documents that point straight at the purchase order
	 // detail and are not auto-created, and material documents from outbound deliveries of that
	 // detail with move code 101 and direction 1. Quantity is multiplied by Direction, so reversal
	 // lines show as negative. UNION drops duplicate rows, and the outer query sorts the merged
	 // rows by document number and then item number.
	 str.append("Select * from")
	 	.append(" (Select em.")
	 	.append("OID")
	 	.append(",em.").append("SOID")
	 	.append(",em.").append("DocumentDate")
	 	.append(",em.").append("DocumentNumber")
	 	.append(",em.").append("MoveTypeID")
	 	.append(",em.").append("PlantID")
	 	.append(",em.").append("MaterialCode")
	 	.append(",").append(MaterialDesignation).append(" MaterialName")
	 	.append(",em.").append("CompanyCodeID")
	 	.append(",em.").append("MaterialID")
	 	.append(",(em.").append("Quantity").append(" * ").append("em.Direction").append(") Quantity")
	 	.append(",em.").append("UnitID")
	 	.append(",em.").append("Sequence").append(" as MaterialDocumentItemNo ")
	 	.append("from ").append("EMM_MaterialDocument").append(" em ")
	 	.append("left join ").append("bk_material m ")
	 	.append(" on m.oid = em.MaterialID ")
	 	.append(" where ").append("AutoCreate").append("=").appendPara(0)
	 	.append(" And ").append("SrcPurchaseOrderDtlOID").append(">").appendPara(0)
	 	.append(" And ").append("SrcPurchaseOrderDtlOID").append("=").appendPara(dtlSOID)
	 	.append(" Union Select em.").append("OID")
	 	.append(",em.").append("SOID")
	 	.append(",em.").append("DocumentDate")
	 	.append(",em.").append("DocumentNumber")
	 	.append(",em.").append("MoveTypeID")
	 	.append(",em.").append("PlantID")
	 	.append(",em.").append("MaterialCode")
	 	.append(",").append(MaterialDesignation).append(" MaterialName")
	 	.append(",em.").append("CompanyCodeID")
	 	.append(",em.").append("MaterialID")
	 	.append(",(em.").append("Quantity").append(" * ").append("em.").append("Direction").append(") Quantity")
	 	.append(",em.").append("UnitID")
	 	.append(",em.").append("Sequence").append(" as MaterialDocumentItemNo ")
	 	.append("from ").append("EMM_MaterialDocument").append(" em ")
	 	.append("left join ").append("bk_material m ")
	 	.append(" on m.oid = em.MaterialID ")
	 	.append(" where ").append("SrcOutboundDeliveryDtlOID").append(" in( ")
	 	.append("select ").append("OID")
	 	.append(" from ").append("ESD_OutboundDeliveryDtl").append("")
	 	.append(" where ").append("SrcPurchaseOrderDtlOID").append(">").appendPara(0)
	 	.append(" And ").append("SrcPurchaseOrderDtlOID").append("=").appendPara(dtlSOID)
	 	.append(")")
	 	.append(" and MoveTypeCode=").appendPara("101")
	 	.append(" and direction=").appendPara(1)
	 	.append(") a ")
	 	.append(" order by DocumentNumber").append(",").append("MaterialDocumentItemNo ")
	 	;
	 dataTable = this.getResultSet(str);
	 // This replaces the goods-receipt table and flags it dirty, like the purchase order report.
	 doc.setDataTable("EMM_PRExecuteStatus_GR_Rpt", dataTable);
	 doc.addDirtyTableFlag("EMM_PRExecuteStatus_GR_Rpt");
	 }  
 
 /**入库发票的发票报表 */
 public void getGIData(Long dtlSOID) throws Throwable {
	 RichDocument doc = this.getDocument();
	 DataTable dataTable = null;
	 
	 SqlString str = new SqlString();
	 // An inner join keeps only invoice details that have a header. Quantities are returned
	 // unsigned, and TransactionHandle is returned with them so the report can tell invoice lines
	 // apart from their reversals.
	 str.append("SELECT H.SOID")
	 	.append(",H.TransactionHandle")
	 	.append(",H.DocumentNumber")
	 	.append(",H.DocumentDate")
	 	.append(",H.PostingDate")
	 	.append(",D.Quantity")
	 	.append(",D.UnitID")
	 	.append(",D.Sequence as IncomingInvoiceItemNo")
	 	.append(" FROM ")
	 	.append(" EMM_IncomingInvoiceHead H,EMM_IncomingInvoiceDtl D")
	 	.append(" WHERE H.soid=D.soid")
	 	.append(" And SrcPurchaseOrderDtlOID>").appendPara(0)
	 	.append(" And SrcPurchaseOrderDtlOID=").appendPara(dtlSOID)
	 	.append(" order by DocumentNumber"+","+"IncomingInvoiceItemNo")
	 	;
	 dataTable = this.getResultSet(str);
	 // This replaces the invoice table and flags it dirty, so all three report tables are handled
	 // the same way.
	 doc.setDataTable("EMM_PRExecuteStatus_GI_Rpt", dataTable);
	 doc.addDirtyTableFlag("EMM_PRExecuteStatus_GI_Rpt");
 }    
}
