/*
 * Builds and maintains customer check orders, which are reconciliation statements listing billable
 * items, and links sales invoices back to them. addCheckOrderDtlLine clears the open check order's
 * detail lines and refills them from queryCheckOrderSources, which pulls not-yet-listed delivery
 * and sale-order items for the document's payer and company code. updateCheckStatus and
 * updateCancelCheckStatus write CheckStatus both to the database head row and to the open
 * document. On a sales invoice, refreshSDInvoicePrice copies each source detail's remaining
 * invoice quantity onto the invoice line, and backfillCheckOrder reduces that remainder by the
 * signed invoiced quantity and saves the detail.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_CheckOrderDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.SD_CheckOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class SDCheckOrderFormula extends EntityContextAction {
	public static final String CheckOrderSOID = "CheckOrderSOID";
	
	private Map<Long, SD_CheckOrder> checkOrders = null;
	
	public SDCheckOrderFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionSetValue
	public void addCheckOrderDtlLine() throws Throwable {
		SD_CheckOrder sdCheckOrder = SD_CheckOrder.parseDocument(this.getDocument());
		this.getDocument().getDataTable("ESD_CheckOrderDtl").clear();
		this.getRichDocument().addDirtyTableFlag("ESD_CheckOrderDtl");
		DataTable bodyDt = queryCheckOrderSources(sdCheckOrder);
		if(bodyDt == null || bodyDt.size() == 0) {
			return;
		}
		for(int rowIndex=0; rowIndex<bodyDt.size(); rowIndex++) {
			ESD_CheckOrderDtl esd_checkOrderDtl = sdCheckOrder.newESD_CheckOrderDtl();
			esd_checkOrderDtl.setSequence(sdCheckOrder.esd_checkOrderDtls().size());
			esd_checkOrderDtl.setSrcSOID(bodyDt.getLong(rowIndex, "SrcSOID"));
			esd_checkOrderDtl.setSrcOrderType(bodyDt.getString(rowIndex, "SrcOrderType"));
			esd_checkOrderDtl.setSrcDocumentNumber(bodyDt.getString(rowIndex, "SrcDocumentNumber"));
			esd_checkOrderDtl.setDocumentDate(bodyDt.getLong(rowIndex, "DocumentDate"));
			esd_checkOrderDtl.setBillingDocumentTypeID(bodyDt.getLong(rowIndex, "BillingDocumentTypeID"));
			esd_checkOrderDtl.setSaleOrganizationID(bodyDt.getLong(rowIndex, "SaleOrganizationID"));
			esd_checkOrderDtl.setDistributionChannelID(bodyDt.getLong(rowIndex, "DistributionChannelID"));
			esd_checkOrderDtl.setDivisionID(bodyDt.getLong(rowIndex, "DivisionID"));
			esd_checkOrderDtl.setSoldToPartyID(bodyDt.getLong(rowIndex, "SoldToPartyID"));
			esd_checkOrderDtl.setShippingPointID(bodyDt.getLong(rowIndex, "ShippingPointID"));
			esd_checkOrderDtl.setMaterialID(bodyDt.getLong(rowIndex, "MaterialID"));
			esd_checkOrderDtl.setBusinessQuantity(bodyDt.getNumeric(rowIndex, "BusinessQuantity"));
			esd_checkOrderDtl.setSrcBillDtlID(bodyDt.getLong(rowIndex, "SrcBillDtlID"));
			esd_checkOrderDtl.setInvoiceQuantity(bodyDt.getNumeric(rowIndex, "InvoiceQuantity"));
		}
	}
	
	@FunctionSetValue
	public void updateCheckStatus(String documentNumber) throws Throwable {
		SqlString sqlStr = new SqlString().append("Update ESD_CheckOrderHead set CheckStatus=1 where DocumentNumber=")
				.appendPara(documentNumber);
		getMidContext().executeUpdate(sqlStr);
		SD_CheckOrder sdCheckOrder = SD_CheckOrder.parseDocument(this.getDocument());
		sdCheckOrder.setCheckStatus(1);
	}
	
	@FunctionSetValue
	public void updateCancelCheckStatus(String documentNumber) throws Throwable {
		SD_CheckOrder curCheckOrder = SD_CheckOrder.parseDocument(this.getDocument());
		List<ESD_CheckOrderDtl> dtls = curCheckOrder.esd_checkOrderDtls();
		
		for(ESD_CheckOrderDtl esd_checkOrderDtl : dtls) {
			if(!esd_checkOrderDtl.getInvoiceQuantity().equals(esd_checkOrderDtl.getRemainderInvoiceQuantity())) {
				throw new Exception("此客户对账单已开过发票，不可取消对账确定！");
			}
		}
		SqlString sqlStr = new SqlString().append("Update ESD_CheckOrderHead set CheckStatus=0 where DocumentNumber=")
				.appendPara(documentNumber);
		getMidContext().executeUpdate(sqlStr);
		curCheckOrder.setCheckStatus(0);
	}

	private DataTable  queryCheckOrderSources(SD_CheckOrder sdCheckOrder) throws Throwable {
		// Three UNION ALL branches share one column list. The first takes auto-posted outbound
		// deliveries tagged 'JH'. The second takes sale orders with DeliveryStatus B, C or D,
		// tagged 'XS'. The third takes stock-transfer deliveries (IsSTO = 1), also tagged 'JH',
		// using IVBillingDocumentTypeID and the intercompany over-push columns. Every branch
		// excludes detail rows whose OID already appears as SrcBillDtlID in any check-order
		// detail, so an item is listed at most once across all check orders. InvoiceQuantity nets
		// out over-pushed quantities: BusinessQuantity 10, OverPushIncQty 3 and reverse 1 give 8.
		// The outer filter binds payer and company code as parameters.
		SqlString sqlStr = new SqlString().append(
			" SELECT * FROM ("
			+ " SELECT \r\n" + 
			"   'JH' AS SrcOrderType,\r\n" + 
			"	h.soid AS SrcSOID,\r\n" + 
			"	h.SaleOrganizationID,\r\n" + 
			"	h.DocumentDate AS DocumentDate,\r\n" + 
			"	h.PayerID AS PayerID,\r\n" + 
			"	h.ShipToPartyID AS SoldToPartyID,\r\n" + 
			"	h.BillingDocumentTypeID AS BillingDocumentTypeID,\r\n" + 
			"	h.DocumentNumber AS SrcDocumentNumber,\r\n" + 
			"	h.DistributionChannelID,\r\n" + 
			"	h.DivisionID,\r\n" + 
			"	h.ShippingPointID,\r\n" + 
			"	D.CompanyCodeID AS CompanyCodeID,\r\n" + 
			"	D.MaterialID AS MaterialID,\r\n" + 
			"	D.OID AS SrcBillDtlID,\r\n" + 
			"	D.BusinessQuantity AS BusinessQuantity,\r\n" + 
			"   (D.BusinessQuantity - D.OverPushIncQty + D.OverPushIncQtyReverse) AS InvoiceQuantity,\r\n" + 
			"   D.Sequence AS Sequence\r\n" + 
			"FROM\r\n" + 
			"	ESD_OutboundDeliveryDtl D\r\n" + 
			"LEFT JOIN ESD_OutboundDeliveryHead H ON D.soid = H.soid\r\n" + 
			"WHERE\r\n" +
			"	h.BillingDocumentTypeID > 0\r\n" + 
			"AND h.IsAuto2MSEG = 1\r\n" + 
			"AND d.BillingStatus <> 'C'\r\n" + 
			"AND d.RelevantForBilling IN ('A', 'G', 'H', 'M', 'K')\r\n" + 
			"AND NOT EXISTS (SELECT cd.OID FROM ESD_CheckOrderDtl cd WHERE cd.SrcBillDtlID = D.OID)\r\n" +
			"UNION All\r\n" + 
			"SELECT \r\n" + 
			"   'XS' AS SrcOrderType,\r\n" + 
			"	h.soid AS SrcSOID,\r\n" + 
			"	h.SaleOrganizationID,\r\n" + 
			"	h.DocumentDate AS DocumentDate,\r\n" + 
			"	h.PayerID AS PayerID,\r\n" + 
			"	h.SoldToPartyID,\r\n" + 
			"	h.BillingDocumentTypeID AS BillingDocumentTypeID,\r\n" + 
			"	h.DocumentNumber AS SrcDocumentNumber,\r\n" + 
			"	h.DistributionChannelID,\r\n" + 
			"	h.DivisionID,\r\n" + 
			"	d.ShippingPointID,\r\n" + 
			"	d.CompanyCodeID AS CompanyCodeID,\r\n" + 
			"	d.MaterialID AS MaterialID,\r\n" + 
			"	d.OID AS SrcBillDtlID,\r\n" + 
			"	d.BusinessQuantity AS BusinessQuantity,\r\n" + 
			"   (d.OverPushOutbdQty - d.OverPushIncQty + d.OverPushIncQtyReverse) AS InvoiceQuantity,\r\n" + 
			"   d.Sequence AS Sequence\r\n" + 
			"FROM\r\n" + 
			"	ESD_SaleOrderDtl d\r\n" + 
			"LEFT JOIN ESD_SaleOrderHead h ON d.SOID = h.SOID\r\n" + 
			"WHERE\r\n" + 
			"	h.DeliveryStatus IN ('B', 'C', 'D')\r\n" + 
			"AND h.BillingDocumentTypeID > 0\r\n" + 
			"AND d.BillingStatus <> 'C'\r\n" + 
			"AND d.RelevantForBilling IN ('B', 'C', 'F', 'I') \r\n" + 
			"AND NOT EXISTS (SELECT cd.OID FROM ESD_CheckOrderDtl cd WHERE cd.SrcBillDtlID = d.OID)\r\n" +
			"UNION All\r\n" + 
			"SELECT \r\n" + 
			"   'JH' AS SrcOrderType,\r\n" + 
			"	h.soid AS SrcSOID,\r\n" + 
			"	h.SaleOrganizationID,\r\n" + 
			"	h.DocumentDate AS DocumentDate,\r\n" + 
			"	h.PayerID AS PayerID,\r\n" + 
			"	h.ShipToPartyID AS SoldToPartyID,\r\n" + 
			"	h.IVBillingDocumentTypeID AS BillingDocumentTypeID,\r\n" + 
			"	h.DocumentNumber AS SrcDocumentNumber,\r\n" + 
			"	h.DistributionChannelID,\r\n" + 
			"	h.DivisionID,\r\n" + 
			"	h.ShippingPointID,\r\n" + 
			"	d.CompanyCodeID AS CompanyCodeID,\r\n" + 
			"	d.MaterialID AS MaterialID,\r\n" + 
			"	d.OID AS SrcBillDtlID,\r\n" + 
			"	d.BusinessQuantity AS BusinessQuantity,\r\n" + 
			"   (d.BusinessQuantity - d.OverPushIncQtyInter + d.OverPushIncQtyInterReverse) AS InvoiceQuantity,\r\n" + 
			"   d.Sequence AS Sequence\r\n" + 
			"FROM\r\n" + 
			"	ESD_OutboundDeliveryHead h\r\n" + 
			"LEFT JOIN ESD_OutboundDeliveryDtl d ON h.soid = d.soid\r\n" + 
			"WHERE\r\n" + 
			"	h.BillingDocumentTypeID > 0\r\n" + 
			"AND NOT EXISTS (SELECT cd.OID FROM ESD_CheckOrderDtl cd WHERE cd.SrcBillDtlID = d.OID)\r\n" + 
			"AND h.IsSTO = 1\r\n" + 
			"AND h.IsAuto2MSEG = 1\r\n" + 
			"AND d.RelevantForBilling <> '_'\r\n" + 
			"AND d.IVBillingStatus <> 'C') v1\r\n" + 
			"WHERE v1.PayerID = ").appendPara(sdCheckOrder.getPayerID()).append(" AND v1.CompanyCodeID = ").appendPara(sdCheckOrder.getCompanyCodeID());

		sqlStr.append(" ORDER BY SrcDocumentNumber,Sequence");
		return this.getMidContext().getResultSet(sqlStr);
	}
	
	/**
	 * Sets each invoice line's Quantity to the current RemainderInvoiceQuantity of the check-order
	 * detail named by SrcCheckOrderBillDtlID. Lines whose detail is not found keep their quantity,
	 * and an invoice with no lines is left unchanged.
	 */
	public void refreshSDInvoicePrice() throws Throwable {
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseDocument(this.getDocument());
		List<ESD_SalesInvoiceDtl> salesInvoiceDtls = salesInvoice.esd_salesInvoiceDtls();
		if(CollectionUtils.isEmpty(salesInvoiceDtls)) {
			return;
		}
		for(ESD_SalesInvoiceDtl salesInvoiceDtl : salesInvoiceDtls) {
			ESD_CheckOrderDtl checkOrderDtl = loadCheckOrderDtl(salesInvoiceDtl.getSrcCheckOrderBillDtlID());
			if(checkOrderDtl != null) {
				salesInvoiceDtl.setQuantity(checkOrderDtl.getRemainderInvoiceQuantity());
			}
		}
	}
	
	@FunctionSetValue
	public void backfillCheckOrder() throws Throwable {
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseDocument(this.getDocument());
		List<ESD_SalesInvoiceDtl> salesInvoiceDtls = salesInvoice.esd_salesInvoiceDtls();
		if(CollectionUtils.isEmpty(salesInvoiceDtls)) {
			return;
		}
		for(ESD_SalesInvoiceDtl salesInvoiceDtl : salesInvoiceDtls) {	
			if(salesInvoiceDtl.getSrcCheckOrderBillDtlID() > 0) {
				ESD_CheckOrderDtl checkOrderDtl = loadCheckOrderDtl(salesInvoiceDtl.getSrcCheckOrderBillDtlID());
				BigDecimal direction = new BigDecimal(salesInvoiceDtl.getDirection());
				BigDecimal qty = direction.multiply(salesInvoiceDtl.getQuantity());
				
				checkOrderDtl.setRemainderInvoiceQuantity(checkOrderDtl.getRemainderInvoiceQuantity().subtract(qty));
				save(checkOrderDtl, "SD_CheckOrder");
			}
		}
	}
	
	private ESD_CheckOrderDtl loadCheckOrderDtl(Long checkOrderDtlOID) throws Throwable {
		// Looks up a single check-order detail by its OID and returns the first match from the
		// loader.
		return ESD_CheckOrderDtl.loader(getMidContext()).OID(checkOrderDtlOID).loadFirst();
	}
	
	public boolean isCheckOrder() throws Throwable {
		// True only when the parent context's form key is exactly SD_CheckOrder.
		return this.getMidContext().getParentContext().getFormKey().equals("SD_CheckOrder");
	}
}
