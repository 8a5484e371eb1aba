/*
 * Fills two report tables on the current document for one purchase order line: goods movements in
 * EMM_POExecuteStatus_GR_Rpt and incoming invoice lines in EMM_POExecuteStatus_GI_Rpt. Each method
 * runs one parameterized query, stores the result set under the table key, and flags the table as
 * dirty.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;

public class POExecuteStatusFormula extends EntityContextAction {

	public POExecuteStatusFormula(RichDocumentContext _context) {
		super(_context);
	}
    	/**
    	 * Collects two kinds of material document lines into one result. The first kind is lines
    	 * that are not auto-created, point directly at the purchase order line, and use move types
    	 * other than 541 and 542. The second kind is incoming 101 receipts whose source outbound
    	 * delivery line points at the same purchase order line. Quantity is signed by direction.
    	 * UNION drops rows that appear in both parts.
    	 */
    	public void getGRData(Long OID) throws Throwable{
    	    //物料
    	    RichDocument doc = getDocument();
    	    SqlString matname=MetaTableCache.getMultilLangCol ( this._context.getDBManager()   , "BK_Material", "Name", "m") ;
    	    // The excluded move type codes are expanded into bound parameters for the NOT IN list.
    	    SqlString moveTypeCodes = SqlStringUtil.genMultiParameters("541,542");
    	    // The outer select wraps the union so the ORDER BY applies to the combined rows,
    	    // sorted by document number then item number.
    	    doc.setDataTable("EMM_POExecuteStatus_GR_Rpt", 
            	getResultSet(
            		    new SqlString()
            		    .append("Select * from")
            		    .append(" (Select em.").append("OID").append(",em.").append("SOID")
            		    .append(",em.").append("DocumentDate").append(",em.").append("DocumentNumber")
            		    .append(",em.").append("PlantID").append(",em.").append("MoveTypeID").append(",em.").append("CompanyCodeID")
            		    .append(",em.").append("MaterialID").append(",em.").append("MaterialCode").append(",").append(matname).append("MaterialName")
            		    .append(",(em.").append("Quantity").append(" * em.").append("Direction").append(") Quantity").append(",em.").append("UnitID")
            		    .append(",em.").append("Sequence").append(" as MaterialDocumentItemNo ")
            		    .append("from EMM_MaterialDocument em ")
            		    .append("left join bk_material m ")
            		    .append(" on m.oid = em.MaterialID ")
            		    .append(" where AutoCreate=").appendPara(0).append(" And  SrcPurchaseOrderDtlOID>").appendPara(0)
            		    .append(" And SrcPurchaseOrderDtlOID=").appendPara(OID)//采购订单行id
            		    .append(" and MoveTypeCode not in ( ").append(moveTypeCodes).append(" ) ")
            		    .append(" Union ")
            			.append("Select em.").append("OID").append(",em.").append("SOID")
            			.append(",em.").append("DocumentDate").append(",em.").append("DocumentNumber")
            		    .append(",em.").append("PlantID").append(",em.").append("MoveTypeID").append(",em.").append("CompanyCodeID")
            		    .append(",em.").append("MaterialID").append(",em.").append("MaterialCode").append(",").append(matname).append("MaterialName")
            		    .append(",(em.").append("Quantity").append(" * em.").append("Direction").append(") Quantity").append(",em.").append("UnitID")
            		    .append(",em.").append("Sequence").append(" as MaterialDocumentItemNo ")
            		    .append("from EMM_MaterialDocument em ")
            		    .append("left join bk_material m ")
            		    .append(" on m.oid = em.MaterialID ")
            		    .append(" where SrcOutboundDeliveryDtlOID in( ")
            		    .append("select ").append("OID").append(" from ESD_OutboundDeliveryDtl")
            		    .append(" where SrcPurchaseOrderDtlOID=").appendPara(OID).append(")")
            		    .append(" and MoveTypeCode=").appendPara("101")
            		    .append(" and direction=").appendPara(1).append(") a ")
            		    .append(" order by DocumentNumber,MaterialDocumentItemNo "))
        );
        // Marks the replaced table as dirty after setDataTable has put the new rows in place.
        doc.addDirtyTableFlag("EMM_POExecuteStatus_GR_Rpt");	
    	}
    	//发票收据
        public void getGIData(Long OID) throws Throwable{
            // Lists invoice lines for the given purchase order line, joined to their headers,
            // ordered by detail OID.
            RichDocument doc = getDocument();
            // The SrcPurchaseOrderDtlOID > 0 test means an OID of zero or less returns no rows.
            doc.setDataTable("EMM_POExecuteStatus_GI_Rpt", 
                getResultSet(
                		new SqlString()
                		.append("SELECT H.").append("SOID")
                		.append(",D.").append("TransactionHandle")
                		.append(",H.").append("DocumentNumber")
                		.append(",H.").append("DocumentDate").append(",H.").append("PostingDate")
                		.append(",D.").append("Quantity")
                		.append(",D.").append("UnitID")
                		.append(",D.").append("Sequence").append(" as IncomingInvoiceItemNo")
                		.append(" FROM  EMM_IncomingInvoiceHead H,EMM_IncomingInvoiceDtl D")
                		.append(" WHERE H.soid=D.soid").append(" And SrcPurchaseOrderDtlOID>")
                		.appendPara(0).append(" And SrcPurchaseOrderDtlOID=").appendPara(OID).append(" order by d.oid"))
            );
            // Marks the replaced invoice table as dirty, as getGRData does for its table.
            doc.addDirtyTableFlag("EMM_POExecuteStatus_GI_Rpt");
        }

}
