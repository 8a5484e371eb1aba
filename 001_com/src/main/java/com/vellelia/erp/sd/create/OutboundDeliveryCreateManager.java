/*
 * Builds outbound delivery bills from sales order lines, purchase order lines or no source, taking
 * a path by an integer bill type. The no-argument workflow entry maps the current form key to type
 * 3, 5 or 6 and calls the typed method. That method collects source lines, drops sales order lines
 * that cannot be delivered by a selection date through filterCreatableDtls and
 * checkDateIsCreateOutboundDelivery, and passes the rest to OutboundDeliveryWFMapCreator. Each
 * branch sets the creator's options before createBill, then calls showBill or saveBill after it.
 */
package com.vellelia.erp.sd.create;

import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_PurchaseOrder2OutboundDelivery_Query;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.ESD_SaleOrder2OutboundDelivery;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl2OutboundDelivery;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PurchaseOrder2OutboundDelivery_Query;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SaleOrder2OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrderDtl2OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.SDCommonFormula;
import com.vellelia.erp.sd.SDConstant;
import com.vellelia.erp.sd.function.SaleOrderFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs inside the RichDocumentContext passed to the constructor, which is reached as _context in
 * every method.
 */
public class OutboundDeliveryCreateManager extends EntityContextAction {
	
	public OutboundDeliveryCreateManager(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 自动创建交货单（工作流入口）
	 * @throws Throwable 
	 */
	public void wfMapCreateOutboundDelivery() throws Throwable {
		
		// A blank or null form key returns without doing anything and without an error.
		String formKey = _context.getFormKey();
		if (StringUtil.isBlankOrNull(formKey)) {
			return;
		}
		
		// Keys are matched ignoring case, so "sd_saleorder" also selects type 3; any other key
		// raises OUTBOUNDDELIVERYCREATEMANAGER000 with the key as its argument.
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			wfMapCreateOutboundDelivery(3);
		}
		else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			wfMapCreateOutboundDelivery(5);
		}
		else if (formKey.equalsIgnoreCase("SD_PurchaseOrder2OutboundDelivery_Query")) {
			wfMapCreateOutboundDelivery(6);
		}
		else {
			MessageFacade.throwException("OUTBOUNDDELIVERYCREATEMANAGER000", new Object[]{formKey});
		}
	}
		
	
	
	/**
	 * 手动创建交货单（biller入口）/自动创建交货单
	 * billtype为0时：参照销售订单，将销售订单行推式到SD_OutboundDelivery行
	 * @throws Throwable 
	 */
	public void wfMapCreateOutboundDelivery(int billtype) throws Throwable {
		
		// Types 0, 1, 2 and 7's target form key read their inputs from this document's head
		// fields, while the other types parse entities from the context.
		RichDocument document = getDocument();
		
		//参照销售订单创建
		if (billtype == 0) {
			
			//判断1：填的装运点是否和订单行的装运点一致
			//判断2：判断行当前日期是否达到可以创建的条件
			boolean CHECK = false, CHECK2 = false;
			
			SD_SaleOrder salorder = SD_SaleOrder.load(_context, TypeConvertor.toLong(document.getHeadFieldValue("SaleOrderSOID")));
			List<ESD_SaleOrderDtl> details = salorder.esd_saleOrderDtls();
			// Walks the list backwards so that remove(m) only shifts lines that have already been
			// visited.
			for (int m = details.size()-1; m >= 0; m--) {
				ESD_SaleOrderDtl dtl = details.get(m);
				//判断行号范围
				if (TypeConvertor.toInteger(document.getHeadFieldValue("FromItem")).intValue() > 0 && dtl.getSequence() < TypeConvertor.toInteger(document.getHeadFieldValue("FromItem")).intValue()) {
					details.remove(m);
					continue;
				}
				if (TypeConvertor.toInteger(document.getHeadFieldValue("ToItem")).intValue() > 0 && dtl.getSequence() > TypeConvertor.toInteger(document.getHeadFieldValue("ToItem")).intValue()) {
					details.remove(m);
					continue;
				}
				
				//判断装运点
				if (dtl.getShippingPointID().equals(TypeConvertor.toLong(document.getHeadFieldValue("RefOrder_ShippingPointID")))) {
					CHECK = true;
				}
				else {
					details.remove(m);
					continue;
				}
				
				//判断创建时间范围
				if (checkDateIsCreateOutboundDelivery(dtl.getOID(), TypeConvertor.toLong(document.getHeadFieldValue("RefOrder_SelectionDate"))) == false) {
					details.remove(m);
					continue;
				}
				else {
					CHECK2 = true;
				}
			}
			// The error order tells the user the first failing test: no shipping point match, then
			// no line deliverable by the selection date (VL248), then an empty list.
			if (CHECK == false) {
				MessageFacade.throwException("OUTBOUNDDELIVERYCREATEMANAGER001", new Object[0]);
			}
			else if (CHECK2 == false) {
				MessageFacade.throwException("VL248", new Object[0]);
			}
			else if(details.size() == 0) {
				MessageFacade.throwException("OUTBOUNDDELIVERYCREATEMANAGER002", new Object[0]);
			}
			
			String formKey = TypeConvertor.toString(document.getHeadFieldValue("BillKey4Tgt"));
			
			//转换
			OutboundDeliveryWFMapCreator creator = new OutboundDeliveryWFMapCreator(this, billtype, salorder, details);
			creator.setSelectionDate(TypeConvertor.toLong(document.getHeadFieldValue("RefOrder_SelectionDate")));
			creator.setDeliveryBillingTypeID(TypeConvertor.toLong(document.getHeadFieldValue("RefOrder_DeliveryDocumentTypeID")));
			creator.setformKey(formKey);
			creator.createBill();
			creator.showBill();
		}
		//多订单转换
		else if (billtype == 1) {
			
			// The parameter is a comma-separated list of sales order line OIDs; each is loaded on
			// its own, so lines from different orders can be mixed.
			String[] SelectBillDtlIDs = TypeConvertor.toString(_context.getPara("SelectBillDtlIDs")).split(",");
			
			List<ESD_SaleOrderDtl> salorderDetails = new ArrayList<ESD_SaleOrderDtl>();
			for (String id: SelectBillDtlIDs) {
				salorderDetails.add(ESD_SaleOrderDtl.load(_context, TypeConvertor.toLong(id)));
			}
			filterCreatableDtls(salorderDetails, TypeConvertor.toLong(document.getHeadFieldValue("RefMultiOrder_SelectionDate")));
			
			String formKey = TypeConvertor.toString(document.getHeadFieldValue("BillKey4Tgt"));
			
			//转换
			OutboundDeliveryWFMapCreator creator = new OutboundDeliveryWFMapCreator(this, billtype, null, salorderDetails);
			creator.setSelectionDate(TypeConvertor.toLong(document.getHeadFieldValue("RefMultiOrder_SelectionDate")));
			creator.setDeliveryBillingTypeID(TypeConvertor.toLong(document.getHeadFieldValue("RefMultiOrder_DeliveryDocumentTypeID")));
			creator.setformKey(formKey);
			creator.setIsMultiOrderStyle(true);
			creator.setIsOrderMerge(true);
			creator.createBill();
			creator.showBill();
		}
		//无订单转交货单
		else if (billtype == 2) {
			String formKey = TypeConvertor.toString(document.getHeadFieldValue("BillKey4Tgt"));
			// Builds an empty delivery filled only from the head fields; it has no source lines
			// and is shown, not saved.
			SD_OutboundDelivery outDelivery = OutboundDeliveryWFMapCreator.getNewOutboundDeliveryBill(_context, billtype, formKey);
			
			//获取界面值
			outDelivery.setDeliveryDocumentTypeID(TypeConvertor.toLong(document.getHeadFieldValue("RefNoOrder_DeliveryDocumentTypeID")));
			outDelivery.setSaleOrganizationID(TypeConvertor.toLong(document.getHeadFieldValue("RefNoOrder_SaleOrganizationID")));
			outDelivery.setDistributionChannelID(TypeConvertor.toLong(document.getHeadFieldValue("RefNoOrder_DistributionChannelID")));
			outDelivery.setDivisionID(TypeConvertor.toLong(document.getHeadFieldValue("RefNoOrder_DivisionID")));
			outDelivery.setShippingPointID(TypeConvertor.toLong(document.getHeadFieldValue("RefNoOrder_ShippingPointID")));
			
			SDCommonFormula.showBillForm(_context, outDelivery);
		}
		//销售订单来源的交货单
		else if (billtype == 3) {
			
			// The parsed entity supplies only the OID, and the reload gives the stored order and
			// its lines rather than the form's copy.
			SD_SaleOrder salorder = SD_SaleOrder.parseEntity(_context);
			salorder = SD_SaleOrder.load(_context, salorder.getOID());
			List<ESD_SaleOrderDtl> details = salorder.esd_saleOrderDtls();
			
			// Because today's date is passed, an order with no deliverable line raises
			// OUTBOUNDDELIVERYCREATEMANAGER004.
			filterCreatableDtls(details, ERPDateUtil.getNowDateLong());
			
			//新生成一张交货单
			OutboundDeliveryWFMapCreator creator = new OutboundDeliveryWFMapCreator(this, billtype, salorder, details);
			creator.setSelectionDate(ERPDateUtil.getNowDateLong());
			creator.createBill();
			creator.showBill();
		}
		//带订单转换
		else if (billtype == 4) {
			SD_SaleOrder order = SD_SaleOrder.parseEntity(_context);
			
			//如果该销售订单需要立即交货，且该销售订单未生成交货单，则可以生成交货单
			String immediatedelivery = ESD_SaleDocumentType.load(_context, order.getSaleDocumentTypeID()).getImmediateDelivery();
			if (immediatedelivery.equalsIgnoreCase(SDConstant.String_Status_Nothing__)) {
				return;
			}
			
			//订单行的装运点为0时，不触发推式生成交货单
			List<ESD_SaleOrderDtl> details = order.esd_saleOrderDtls();
			// A single line with shipping point 0 stops the whole push, not just that line.
			for (ESD_SaleOrderDtl detail: details) {
				if (detail.getShippingPointID().equals(0L)) {
					return;
				}
			}
			
			// Any non-null list of delivery lines that name this order as source ends the method
			// before a creator is built.
			List<ESD_OutboundDeliveryDtl> delDtls = ESD_OutboundDeliveryDtl.loader(_context).SrcSaleOrderSOID(order.getOID()).loadList();
			if (delDtls != null) {
				return;
			}
			
			OutboundDeliveryWFMapCreator creator = new OutboundDeliveryWFMapCreator(this, billtype, order, details);
			if (immediatedelivery.equalsIgnoreCase("X")) {
				creator.setSelectionDate(ERPDateUtil.getNowDateLong());
			}
			// Errors are not shown, all lines are pushed and the bill is saved directly instead of
			// being displayed.
			creator.setShowError(false);
			creator.setIsPushAll(true);
			creator.createBill();
			creator.saveBill();
		}
		//采购订单来源的交货单
		else if (billtype == 6) {
			SD_PurchaseOrder2OutboundDelivery_Query query = SD_PurchaseOrder2OutboundDelivery_Query.parseEntity(_context);
			
			List<ESD_PurchaseOrder2OutboundDelivery_Query> querys = query.esd_purchaseOrder2OutboundDelivery_Querys();
			List<EMM_PurchaseOrderDtl> details = new ArrayList<EMM_PurchaseOrderDtl>();
			// Rows with SelectField 0 are skipped; a row with a positive OID is one purchase order
			// line, otherwise the row is a header and all lines with its SOID are added, so
			// selecting a header and one of its lines adds that line twice.
			for (ESD_PurchaseOrder2OutboundDelivery_Query que: querys) {
				if (que.getSelectField() == 0) {
					continue;
				}
				
				//采购订单行
				if (que.getOID() > 0) {
					details.add(EMM_PurchaseOrderDtl.load(_context, que.getOID()));
				}
				//采购订单头
				else {
					List<EMM_PurchaseOrderDtl> dtls = EMM_PurchaseOrderDtl.loader(_context).SOID(que.getSOID()).loadList();
					for (EMM_PurchaseOrderDtl dtl: dtls) {
						details.add(dtl);
					}
				}
			}
			
			String formKey = query.getBillKey4Tgt();
			// No date filter runs on purchase order lines; every collected line is pushed.
			OutboundDeliveryWFMapCreator creator = new OutboundDeliveryWFMapCreator(this, billtype, details);
			creator.setIsPushAll(true);
			creator.setformKey(formKey);
			creator.createBill();
			creator.saveBill();
		}
		//销售订单行转交货单
		else if (billtype == 7) {
			
			// IsSaveBill picks between saving a merged bill directly and only showing the created
			// bill.
			boolean isSaveBill = TypeConvertor.toBoolean(_context.getPara("IsSaveBill")); // 是否直接保存
			// A date of 0 means no date was chosen, and SDConstant.upbound_Date is then used both
			// for filtering and for the creator, so both see the same date.
			Long operationDate = TypeConvertor.toLong(_context.getPara("_Cond_DeliveryCreationToDate"));//(用于选择条件工作日期)
			
			SD_SaleOrder2OutboundDelivery query = SD_SaleOrder2OutboundDelivery.parseEntity(_context);
			List<ESD_SaleOrder2OutboundDelivery> querys = query.esd_saleOrder2OutboundDeliverys();
			List<ESD_SaleOrderDtl> details = new ArrayList<ESD_SaleOrderDtl>();
			for (ESD_SaleOrder2OutboundDelivery que: querys) {
				if (que.getSelectField() == 0) {
					continue;
				}
				//销售订单行
				List<ESD_SaleOrderDtl> dtls = ESD_SaleOrderDtl.loader(_context).SOID(que.getSaleOrderSOID()).loadList();
				for (ESD_SaleOrderDtl dtl: dtls) {
					details.add(dtl);
				}
			}
			if(!operationDate.equals(0L)) {
				filterCreatableDtls(details, operationDate);
			}else {
				filterCreatableDtls(details, SDConstant.upbound_Date);
			}
			
			String formKey = query.getBillKey4Tgt();
			OutboundDeliveryWFMapCreator creator = new OutboundDeliveryWFMapCreator(this, billtype, null, details);
			if (!operationDate.equals(0L)) {
				creator.setSelectionDate(operationDate);
			}else {
				creator.setSelectionDate(SDConstant.upbound_Date);
			}
			creator.setIsMultiOrderStyle(true);
			creator.setIsPushAll(true);
			creator.setformKey(formKey);
			// Order merging is switched on only on the saving path; the showing path creates the
			// bill without it.
			if (isSaveBill) {
				creator.setIsOrderMerge(true);
				creator.createBill();
				creator.saveBill();
			}else {
				creator.createBill();
				creator.showBill();
			}
		}
		//销售订单行转交货单
		else if (billtype == 8) {
			
			boolean isSaveBill = TypeConvertor.toBoolean(_context.getPara("IsSaveBill")); // 是否直接保存
			// Same flow as type 7, except each selected row names one sales order line instead of
			// a whole order.
			Long schedulelineDate = TypeConvertor.toLong(_context.getPara("_SchedulelineDate"));//(用于选择条件工作日期)
			
			SD_SaleOrderDtl2OutboundDelivery query = SD_SaleOrderDtl2OutboundDelivery.parseEntity(_context);
			List<ESD_SaleOrderDtl2OutboundDelivery> querys = query.esd_saleOrderDtl2OutboundDeliverys();
			List<ESD_SaleOrderDtl> details = new ArrayList<ESD_SaleOrderDtl>();
			for (ESD_SaleOrderDtl2OutboundDelivery que: querys) {
				if (que.getSelectField() == 0) {
					continue;
				}
				//销售订单行
				ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.load(_context, que.getSaleOrderDtlOID());
				details.add(dtl);
			}
			if(!schedulelineDate.equals(0L)) {
				filterCreatableDtls(details, schedulelineDate);
			}else {
				filterCreatableDtls(details, SDConstant.upbound_Date);
			}
			
			String formKey = query.getBillKey4Tgt();
			OutboundDeliveryWFMapCreator creator = new OutboundDeliveryWFMapCreator(this, billtype, null, details);
			if (!schedulelineDate.equals(0L)) {
				creator.setSelectionDate(schedulelineDate);
			}else {
				creator.setSelectionDate(SDConstant.upbound_Date);
			}
			creator.setIsMultiOrderStyle(true);
			creator.setIsPushAll(true);
			creator.setformKey(formKey);
			if (isSaveBill) {
				creator.setIsOrderMerge(true);
				creator.createBill();
				creator.saveBill();
			}else {
				creator.createBill();
				creator.showBill();
			}
		}
	}
	
	/**
	 * 过滤掉不可以生成交货单的行
	 * @param details
	 * @param selectionDate
	 * @throws Throwable
	 */
	private void filterCreatableDtls(List<ESD_SaleOrderDtl> details, Long selectionDate) throws Throwable {
		// A null or empty list returns without raising the no-line error.
		if (details == null || details.size() == 0) {
			return;
		}
		// Backwards again so removing index m leaves the unvisited lower indices in place.
		for (int m = details.size()-1; m >= 0; m--) {
			ESD_SaleOrderDtl dtl = details.get(m);
			if (checkDateIsCreateOutboundDelivery(dtl.getOID(), selectionDate) == false) {
				details.remove(m);
				continue;
			}
		}

		// The message depends on the date: types 3 and 0-like callers passing today get 004, while
		// a chosen or upbound date gets 005.
		if (details.size() == 0) {
			if (selectionDate.equals(ERPDateUtil.getNowDateLong())) {
				MessageFacade.throwException("OUTBOUNDDELIVERYCREATEMANAGER004", new Object[0]);
			} else {
				MessageFacade.throwException("OUTBOUNDDELIVERYCREATEMANAGER005", new Object[0]);
			}
		}
	}
	
	
	/**
	 * 判断订单行在指定时间是否可以生成交货单
	 * @param orderDtlOID   销售订单行OID
	 * @param selectionDate 指定时间
	 * @return
	 * @throws Throwable
	 */
	public boolean checkDateIsCreateOutboundDelivery(Long orderDtlOID, Long selectionDate) throws Throwable{
		// SaleOrderFormula supplies the deliverable quantity summed up to a date.
		SaleOrderFormula formula = new SaleOrderFormula(_context);
		
		//订单行在交货日期前的累计可交货数量不为0：可以生成交货单
		BigDecimal quantity = formula.sumBaseQuantity(orderDtlOID, selectionDate);
		if (quantity.compareTo(BigDecimal.ZERO) > 0) {
			return true;
		}
		else {
			//累计可交货数量为0时，如果订单行允许超时交货，且指定交货日期大于等于第一个超产日期：可以生成交货单
			if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
				// The line is reloaded only in the zero-or-negative case to read its partial
				// delivery setting and first delivery date.
				ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.load(_context, orderDtlOID);
				// Code "D" lets the line through when the selection date is on or after its first
				// delivery date; a selection date equal to that first date already counts.
				if (dtl.getPartialDeliveryAtItemLevel().equals("D") && selectionDate >= dtl.getFirstDeliveryDate()) {
					return true;
				}
			}
		}
		// Every other case, such as zero quantity with a code other than "D", or "D" with an
		// earlier selection date, marks the line not deliverable.
		return false;
	}
}
