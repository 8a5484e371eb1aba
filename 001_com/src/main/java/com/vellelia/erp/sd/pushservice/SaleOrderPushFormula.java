/*
 * Serves the sales order screens when pushing to outbound deliveries and sales invoices, and when
 * one order is copied from another. It rejects pushes from orders whose header rejection status is
 * C and runs the delivery or invoice pre-checks from OutboundDeliveryFormula and
 * SalesInvoiceFormula. For deliveries it then sets parameters on the shared context and starts
 * WFMapMultBill. It also provides parameter lookups and re-links a copied line's higher-level item
 * to the copied parent line.
 */
package com.vellelia.erp.sd.pushservice;

import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesDocumentTypes;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.erp.sd.function.SalesInvoiceFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class SaleOrderPushFormula extends EntityContextAction {
	
	public SaleOrderPushFormula(RichDocumentContext context) {
		super(context);
	}
	
	public void calcItemCategoryHigherLevelItemID4Map(Long oid) throws Throwable {
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
		
		ESD_SaleOrderDtl saleOrderDtl = saleOrder.esd_saleOrderDtl(oid);
		if(saleOrderDtl == null) {
			return;
		}
		
		Long srcSalesOrderBillDtlID = saleOrderDtl.getSrcSalesOrderBillDtlID();
		Long srcSalesOrderBillID = saleOrderDtl.getSrcSalesOrderBillID();
		
		// A line not copied from another order has 0 source IDs and is left unchanged.
		if (srcSalesOrderBillID == 0 || srcSalesOrderBillDtlID == 0) {
			return;
		}
		
		SD_SaleOrder SD_SaleOrder_Dependent = SD_SaleOrder.load(_context, srcSalesOrderBillID);
		
		ESD_SaleOrderDtl saleOrderDtl_Dependent = SD_SaleOrder_Dependent.esd_saleOrderDtl(srcSalesOrderBillDtlID);

		// A source line without a higher-level item category needs no re-linking.
		if(saleOrderDtl_Dependent.getItemCategoryHigherLevelItemID()==0) {
			return;
		}
		
		// 上层项目的明细：HigherLevelItemBOMStructures 存的是上层明细的 OID
		java.util.List<ESD_SaleOrderDtl> BOM_Dependent = null;
		if(saleOrderDtl_Dependent.getHigherLevelItemBOMStructures()!=0) {
			BOM_Dependent = SD_SaleOrder_Dependent.esd_saleOrderDtls("OID",saleOrderDtl_Dependent.getHigherLevelItemBOMStructures());
		}else if(saleOrderDtl_Dependent.getGiveawayParentID()!=0) {
			BOM_Dependent = SD_SaleOrder_Dependent.esd_saleOrderDtls("OID",saleOrderDtl_Dependent.getGiveawayParentID());
		}
		
		if(BOM_Dependent==null||BOM_Dependent.size()==0) {
			return;
		}		
		ESD_SaleOrderDtl BOM = BOM_Dependent.get(0);
		// When several lines were copied from the parent, only the first is used.
		java.util.List<ESD_SaleOrderDtl> BOM_Target = saleOrder.esd_saleOrderDtls("SrcSalesOrderBillDtlID",BOM.getOID());
		
		if(BOM_Target == null || BOM_Target.size() ==0) {
			return;
		}
		
		ESD_SaleOrderDtl saleOrderDtl_Target = BOM_Target.get(0);
		
		saleOrderDtl.setRootMaterialSaleOrderBillDtlID(saleOrderDtl_Target.getOID());
		saleOrderDtl.setHigherLevelItemBOMStructures(saleOrderDtl_Target.getOID().intValue());
		saleOrderDtl.setItemCategoryHigherLevelItemID(saleOrderDtl_Target.getItemCategoriesID());
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public boolean toSaleOrderCheck(Long salesDocumentType) throws Throwable {

		// Returns false only for document category H, compared case-insensitively.
		return !SD_SalesDocumentTypes.load(this._context, salesDocumentType).getSDDocumentCategory()
				.equalsIgnoreCase("H");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public Long getOutboundDeliveryDtlID(Long SOID, Long SrcSaleOrderBillDtlID) throws Throwable {

		// A source line ID of 0 is still looked up; only a negative one, or an SOID of 0 or below,
		// yields 0.
		if (SOID <= 0 || SrcSaleOrderBillDtlID < 0) {
			return 0L;
		}
		ESD_OutboundDeliveryDtl SD_OutboundDeliveryDtl = ESD_OutboundDeliveryDtl.loader(this.getMidContext()).SOID(SOID)
				.SrcSaleOrderBillDtlID(SrcSaleOrderBillDtlID).load();
		return SD_OutboundDeliveryDtl.getOID();
	}
	
	@FunctionSetValue
	public void saleOrderToOutboundDelivery() throws Throwable {
		saleOrderToOutboundDelivery("SD_SaleOrder2SD_OutboundDelivery", "SD_OutboundDelivery");
	}
	
	@FunctionSetValue
	public void saleOrderToOutboundDelivery(String serviceKey, String targetFormKey) throws Throwable {
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(this._context);

		// 已拒绝的订单不能进行下推
		if (saleOrder.getHeadRejectionStatus().equalsIgnoreCase("C")) {
			throw new Exception("已经被拒绝的订单无法下推交货单");
		}

		// The shipping point is taken from the first order line, so an order without lines fails
		// here.
		Long shippingPointID = saleOrder.esd_saleOrderDtls().get(0).getShippingPointID();
		OutboundDeliveryFormula outboundDeliveryFormula = new OutboundDeliveryFormula(_context);
		outboundDeliveryFormula.checkBeforeDelivery(saleOrder.getBillID(), shippingPointID, 99991230L,
				saleOrder.getDeliveryBillingTypeID());

		int FromItem = 0;
		int ToItem = 0;

		// FromItem and ToItem are both 0, and the shipping point and selection date match the
		// values just checked; all are set before mapping starts.
		_context.setParas("FromItem", FromItem);
		_context.setParas("ToItem", ToItem);
		_context.setParas("SelectionDate", 99991230);
		_context.setParas("ShippingPointID", shippingPointID);
		String composeDtlIDs = "";
		String otherDtlIDs = "";
		for (int i = 0; i < saleOrder.esd_saleOrderDtls().size(); i++) {
			ESD_SaleOrderDtl dtl = saleOrder.esd_saleOrderDtls().get(i);
			if (dtl.getIsOrderCompose() == 1) {
				// compose类型
				composeDtlIDs = composeDtlIDs + dtl.getOID().toString() + ",";
			}
			if (dtl.getIsOrderCompose() == 0) {
				// 非compose类型
				otherDtlIDs = otherDtlIDs + dtl.getOID().toString() + ",";
			}
		}
		// 锁校验
		((RichDocumentContext) _context.getDefaultContext()).getRichDocument()
				.setLockGroupKey(serviceKey + "_Lock");
		// The lock group key is set on the default context's document before either mapping call.
		// Each non-empty group then runs its own WFMapMultBill, compose lines first.
		if (!composeDtlIDs.isEmpty()) {
			composeDtlIDs = composeDtlIDs.substring(0, composeDtlIDs.length() - 1);
			this._context.evalFormula("WFMapMultBill('" + serviceKey + "','SOID In(" + saleOrder.getBillID()
					+ ")','OID In (" + composeDtlIDs + ")','','" + targetFormKey + "','false')",
					"参考销售凭证创建外向交货单");
		}
		if (!otherDtlIDs.isEmpty()) {
			otherDtlIDs = otherDtlIDs.substring(0, otherDtlIDs.length() - 1);
			this._context.evalFormula("WFMapMultBill('" + serviceKey + "','SOID In(" + saleOrder.getBillID()
					+ ")','OID In (" + otherDtlIDs + ")','','" + targetFormKey + "','false')",
					"参考销售凭证创建外向交货单");
		}
	}

	@FunctionSetValue
	public void saleOrderToSalesInvoiceCheck() throws Throwable {

		// 判断是否是已拒绝的订单
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(this._context);
		if (saleOrder.getHeadRejectionStatus().equalsIgnoreCase("C")) {
			throw new Exception("已经被拒绝的订单无法下推销售发票");
		}

		// The invoice check passes billing type 0 and only validates; it sets no parameters and
		// starts no mapping.
		SalesInvoiceFormula salesInvoiceFormula = new SalesInvoiceFormula(this.getMidContext());
		salesInvoiceFormula.checkBeforeSaleOrderPushSalesInvoice(saleOrder, 0L);
	}
}
