/*
 * Creates sales billing documents from source documents and can cancel existing billing documents.
 * The int overload of wfMapCreateSaleInvoice takes a mode, reads the open form from _context, and
 * collects source line entities into a list: sales order lines, outbound delivery lines, or the
 * lines of an existing billing document. addSaleOrderItems and addDeliveryItems fill that list and
 * add nothing when the source head's billing status shows there is nothing to bill. The list is
 * handed to SaleInvoiceWFMapCreator, and createBill is always called before showBill or saveBill.
 * deliveryOID is set by the two-argument constructor and is read only by mode 6.
 */
package com.vellelia.erp.sd.create;

import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_BillingDueList;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.SD_BillingDueList;
import com.vellelia.erp.billentity.SD_CreateBillingDocument;
import com.vellelia.erp.billentity.SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.function.SalesInvoiceFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

public class SaleInvoiceCreateManager extends EntityContextAction {
	
	/**
	 * Source delivery OID for mode 6; stays 0L unless the two-argument constructor is used.
	 */
	private Long deliveryOID = 0L;

	public SaleInvoiceCreateManager(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Use this constructor when calling mode 6, which has no form to read the delivery from.
	 */
	public SaleInvoiceCreateManager(RichDocumentContext context, Long oid) {
		super(context);
		deliveryOID = oid;
	}

	
	/**
	 * 使用者啟動流程(根據表單Key判断启动)
	 * @throws Throwable
	 */
	public void wfMapCreateSaleInvoice() throws Throwable {
        String formKey = _context.getFormKey();
        // A blank or null form key returns without creating anything.
        if ( StringUtil.isBlankOrNull(formKey) ) return;
        
		// Only modes 0, 4 and 5 are reachable by form key; modes 1, 2, 3 and 6 must be requested
		// through the int overload.
		if(formKey.equalsIgnoreCase("SD_CreateBillingDocument")) { //手動建開票
			this.wfMapCreateSaleInvoice(0);
		} else if (formKey.equalsIgnoreCase("SD_SaleOrder")) { //自動建開票
				this.wfMapCreateSaleInvoice(4);
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) { //自動建開票
			this.wfMapCreateSaleInvoice(5);
		} else {
			// Any other form raises an error that carries the form key.
			MessageFacade.throwException("SALEINVOICECREATEMANAGER000", new Object[]{formKey});
		}
	}
	
	/**
	 * 使用者启动的流程
	 * @param wfMapValue	:	流程表示
	 * @throws Throwable
	 */
    @SuppressWarnings("unchecked")
	public void wfMapCreateSaleInvoice(int wfMapValue) throws Throwable {
		// Mode 0 creates and shows a separate bill for each grid row, using the billing type,
		// billing date and pricing date from the form header.
		if(wfMapValue == 0) { //建開票：參照SD_CreateBillingDocument表單	
			SD_CreateBillingDocument sdbill = SD_CreateBillingDocument.parseEntity(this._context);
			List<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> sd_createBillingDocumentCreateBillingDocumentGrid_NODBs = sdbill.sd_createBillingDocumentCreateBillingDocumentGrid_NODBs();
			for(SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB entity : sd_createBillingDocumentCreateBillingDocumentGrid_NODBs) {
				Long sourceDocOID = entity.getDocumentNumber();//要开票的单据业务对象OID
				// Rows with no document number are skipped.
				if(sourceDocOID.equals(0L)) continue;

				String seldocType = "0";//默认根据销售交货单开票
				// Any select value other than "1" or "2" falls back to "0", billing from a
				// delivery.
				if(entity.getSelectDocumentType().equalsIgnoreCase("1")) seldocType = "1"; //根据销售订单开票
				else if(entity.getSelectDocumentType().equalsIgnoreCase("2")) seldocType = "2";//Credit/Debit Memo 来源于开票
				
				List<AbstractTableEntity> items = new ArrayList<AbstractTableEntity>();
				if(seldocType.equalsIgnoreCase("1")) {
					this.addSaleOrderItems(items, sourceDocOID);						
				} else if(seldocType.equalsIgnoreCase("0")) {
					this.addDeliveryItems(items, sourceDocOID);
				} else if(seldocType.equalsIgnoreCase("2")) {
					Long fromBillingTypeID = sdbill.getDefaultBillingDocumentTypeID();
					// A credit or debit memo needs the header billing type; an ID of zero or less
					// raises an error.
					if(fromBillingTypeID <= 0) MessageFacade.throwException("SALEINVOICECREATEMANAGER001", new Object[0]); //please select from billingType
					ESD_BillingDocumentType fromBillingType = ESD_BillingDocumentType.load(_context, fromBillingTypeID);
					// The chosen billing type must have document category O or P.
					if(!fromBillingType.getDocumentCategory().equalsIgnoreCase("O") 
						&& !fromBillingType.getDocumentCategory().equalsIgnoreCase("P")) {
						MessageFacade.throwException("SALEINVOICECREATEMANAGER002", new Object[0]); //from billingType must be Credit/Debit Memo
					}
					// Ordering by Sequence keeps the items in the source document's line order.
					List<ESD_SaleBillingDtl> billingDetails = ESD_SaleBillingDtl.loader(this._context).SOID(sourceDocOID).orderBy("Sequence").loadListNotNull();
					for(ESD_SaleBillingDtl detail : billingDetails) {
						items.add(detail);
					}
				}
				
				// createBill must run before showBill, because showBill displays the bill that
				// createBill built.
				SaleInvoiceWFMapCreator billingMap = new SaleInvoiceWFMapCreator(this, wfMapValue, seldocType, items);
				billingMap.setBillingTypeID(sdbill.getDefaultBillingDocumentTypeID());
				billingMap.setBillingDate(sdbill.getBillingDate());
				billingMap.setPriceDate(sdbill.getPricingDate());
				billingMap.createBill();
				billingMap.showBill();
			}
		} else if(wfMapValue == 1) { //手动建开票全部（参照SD_BillingDueList表单）：按照业务单据分组来产生开票
			// Mode 1 creates and shows one bill per distinct selected source document.
			SD_BillingDueList sdduelist = SD_BillingDueList.parseEntity(this._context);
			
			ArrayList<Long> processedOIDs = new ArrayList<Long>();
			List<ESD_BillingDueList> esddues = sdduelist.esd_billingDueLists();
			// The loop runs from the last row upward. processedOIDs makes a source document that
			// appears on several due-list rows load only once, from its bottom-most selected row.
			for(int i = esddues.size() - 1; i >= 0 ; i--) {
				ESD_BillingDueList esdadue = esddues.get(i);
				if(esdadue.getSelectField() == 0) continue;
				
				Long srcDocumentOID = esdadue.getSrcDocumentSOID();
				if(processedOIDs.contains(srcDocumentOID)) continue;
				else processedOIDs.add(srcDocumentOID);
				
				String seldocType = "";
				List<AbstractTableEntity> items = new ArrayList<AbstractTableEntity>();
				
				// Related types 2, 3 and 4 all bill from a delivery, and 5 bills from an existing
				// billing document. Any other value leaves seldocType empty and items empty before
				// the bill is created.
				String billingType = esdadue.getRelatedType();		//RELATEDTYPE: 1=sale order, 2=delivery, 3=intercompany billing
				if(billingType.equalsIgnoreCase("1")) {
					seldocType = "1";
					this.addSaleOrderItems(items, srcDocumentOID);						
				}
				
				if(billingType.equalsIgnoreCase("2")
					|| billingType.equalsIgnoreCase("3")
					|| billingType.equalsIgnoreCase("4")) {
					seldocType = "0";
					this.addDeliveryItems(items, srcDocumentOID);
				}
				
				if(billingType.equalsIgnoreCase("5")) {
					seldocType = "2";
					List<ESD_SaleBillingDtl> billingDetails = ESD_SaleBillingDtl.loader(this._context).SOID(srcDocumentOID).orderBy("Sequence").loadListNotNull();
					for(ESD_SaleBillingDtl detail : billingDetails) {
						items.add(detail);
					}
				}
				
				SaleInvoiceWFMapCreator billingMap = new SaleInvoiceWFMapCreator(this, wfMapValue, seldocType, items);
				// The intercompany flag is set only for related type "3".
				billingMap.setIsInterCompanyBilling(billingType.equalsIgnoreCase("3"));
				billingMap.setBillingTypeID(sdduelist.getHead_DefaultBillingTypeID_NODB4Other());
				billingMap.setBillingDate(sdduelist.getHead_DefaultBillingDate_NODB4Other());
				billingMap.setPriceDate(sdduelist.getHead_DefaultPricingDate_NODB4Other());
				billingMap.createBill();
				billingMap.showBill();
			}
		} else if(wfMapValue == 2 //保存待开票单据产生开票与收款系统的接口
			|| wfMapValue == 3) { //手动建开票添加行到开票凭证（参照SD_BillingDueList表单）：按照业务单据分组来产生开票
			// Modes 2 and 3 merge the items of every selected source document into a single bill.
			SD_BillingDueList sdduelist = SD_BillingDueList.parseEntity(this._context);
			
			String seldocType = "";
			String billingType = "";
			ArrayList<Long> processedOIDs = new ArrayList<Long>();
			List<AbstractTableEntity> items = new ArrayList<AbstractTableEntity>();
			List<ESD_BillingDueList> esddues = sdduelist.esd_billingDueLists();
			for(int i = esddues.size() - 1; i >= 0 ; i--) {
				ESD_BillingDueList esdadue = esddues.get(i);
				if(esdadue.getSelectField() == 0) continue;
				
				Long srcDocumentOID = esdadue.getSrcDocumentSOID();
				if(processedOIDs.contains(srcDocumentOID)) continue;
				else processedOIDs.add(srcDocumentOID);
				
				// seldocType and billingType are overwritten for each source document, so the bill
				// takes them from the last one processed, which is the topmost selected row. For
				// example, if row 0 (type 1) and row 2 (type 2) are selected, row 2 is processed
				// first. seldocType then ends as "1" and the intercompany flag as false, while
				// items hold the delivery lines followed by the order lines.
				billingType = esdadue.getRelatedType();		//RELATEDTYPE: 1=sale order, 2=delivery, 3=intercompany billing
				if(billingType.equalsIgnoreCase("1")) {
					seldocType = "1";
					this.addSaleOrderItems(items, srcDocumentOID);						
				}
				
				if(billingType.equalsIgnoreCase("2")
					|| billingType.equalsIgnoreCase("3")
					|| billingType.equalsIgnoreCase("4")) {
					seldocType = "0";
					this.addDeliveryItems(items, srcDocumentOID);
				}
				
				if(billingType.equalsIgnoreCase("5")) {
					seldocType = "2";
					List<ESD_SaleBillingDtl> billingDetails = ESD_SaleBillingDtl.loader(this._context).SOID(srcDocumentOID).orderBy("Sequence").loadListNotNull();
					for(ESD_SaleBillingDtl detail : billingDetails) {
						items.add(detail);
					}
				}
			}
			
			// The bill is built once, after all selected rows have been collected.
			SaleInvoiceWFMapCreator billingMap = new SaleInvoiceWFMapCreator(this, wfMapValue, seldocType, items);
			billingMap.setIsInterCompanyBilling(billingType.equalsIgnoreCase("3"));
			billingMap.setBillingTypeID(sdduelist.getHead_DefaultBillingTypeID_NODB4Other());
			billingMap.setBillingDate(sdduelist.getHead_DefaultBillingDate_NODB4Other());
			billingMap.setPriceDate(sdduelist.getHead_DefaultPricingDate_NODB4Other());
			billingMap.createBill();
			
			// Mode 3 only shows the bill, and mode 2 saves it.
			if(wfMapValue == 3) { //添加到开票凭证
				billingMap.showBill();
			} else { //保存产生接口
				billingMap.saveBill();
			}
			
		} else if(wfMapValue == 4) { //只根据销售订单来生成开票
			// Mode 4 bills the sales order open in the context. No billing type, billing date or
			// pricing date is set here.
			SD_SaleOrder order = SD_SaleOrder.parseEntity(this._context);
			ArrayList<AbstractTableEntity> items = new ArrayList<AbstractTableEntity>();
			this.addSaleOrderItems(items, order.getOID());
			
			SaleInvoiceWFMapCreator billingMap = new SaleInvoiceWFMapCreator(this, wfMapValue, "1", items);
			billingMap.createBill();
			billingMap.showBill();
		
		} else if(wfMapValue == 5) { //只根据交货单来生成开票
			// Mode 5 does the same for the outbound delivery open in the context.
			SD_OutboundDelivery delivery = SD_OutboundDelivery.parseEntity(this._context);
			ArrayList<AbstractTableEntity> items = new ArrayList<AbstractTableEntity>();
			this.addDeliveryItems(items, delivery.getOID());
			
			SaleInvoiceWFMapCreator billingMap = new SaleInvoiceWFMapCreator(this, wfMapValue, "0", items);
			billingMap.createBill();
			billingMap.showBill();
		
		} else if(wfMapValue == 6) { //只根据交货单来生成开票
			// Mode 6 reads no form. It bills the delivery given to the constructor and saves the
			// result instead of showing it.
			ArrayList<AbstractTableEntity> items = new ArrayList<AbstractTableEntity>();
			this.addDeliveryItems(items, deliveryOID);
			
			SaleInvoiceWFMapCreator billingMap = new SaleInvoiceWFMapCreator(this, wfMapValue, "0", items);
			billingMap.createBill();
			billingMap.saveBill();
		}

	}

	/**
	 * 取消开票
	 * @throws Throwable
	 */
	public void cancelSaleBilling() throws Throwable {
		// For each grid row with a nonzero document number, that billing document is cancelled
		// using the header billing date.
		SD_CreateBillingDocument sdbill = SD_CreateBillingDocument.parseEntity(this._context);
		
        List<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> sd_createBillingDocumentCreateBillingDocumentGrid_NODBs = sdbill.sd_createBillingDocumentCreateBillingDocumentGrid_NODBs();
        for(SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB entity : sd_createBillingDocumentCreateBillingDocumentGrid_NODBs) {
        	Long billingDocumentNumber = entity.getDocumentNumber();//要取消的开票单据OID
        	if(billingDocumentNumber.equals(0L)) continue;
        	
			// A new SalesInvoiceFormula is created for each row to be cancelled.
			SalesInvoiceFormula invoiceFormula = new SalesInvoiceFormula(this._context);
        	invoiceFormula.cancelInvoice(billingDocumentNumber, sdbill.getBillingDate());
        }
	}
	
    /**
     * 根据销售订单产生开票(过滤掉作废与开票毕的)
     * @param items		: 产生开票的源凭证
     * @param sola_oid  : 订单的业务对象OID
     * @throws Throwable
     */
    private void addSaleOrderItems(List<AbstractTableEntity> items, Long sola_oid) throws Throwable {
    	//订单是否开票
		ESD_SaleOrderHead head = ESD_SaleOrderHead.load(this._context, sola_oid);
    	// When the order status is either of these two values, items is left unchanged.
    	if(head.getBillingStatus().equalsIgnoreCase("_") //不产生开票
    		|| head.getBillingStatus().equalsIgnoreCase("C")) { //开票是已完成
    		return; 
    	}
    	
    	// Every detail line is added, with no filtering per line.
    	List<ESD_SaleOrderDtl> saleorderDetails = ESD_SaleOrderDtl.loader(this._context).SOID(sola_oid).orderBy("Sequence").loadListNotNull();
        for(ESD_SaleOrderDtl detail : saleorderDetails) {  
        	items.add(detail);
        }

    }
    
    /**
     * 根据交货单产生开票(开票与内部开票都不需处理时过滤掉)
     * @param items		：产生开票的源凭证
     * @param deliOID	: 交货单的业务对象OID
     * @throws Throwable
     */
    private void addDeliveryItems(List<AbstractTableEntity> items, Long deliOID) throws Throwable {
    	//交货单是否开票
		ESD_OutboundDeliveryHead deliveryHead = ESD_OutboundDeliveryHead.load(this._context, deliOID);
    	// A delivery is skipped only when both its billing status and its intercompany billing
    	// status are "_" or "C". For example, billing status "C" with any other intercompany
    	// status still adds all of its lines.
    	if((deliveryHead.getBillingStatus().equalsIgnoreCase("_") //不产生开票
        	|| deliveryHead.getBillingStatus().equalsIgnoreCase("C")) //开票已完成 
        	&& (deliveryHead.getICBillingStatus().equalsIgnoreCase("_") //不产生内部开票
        	|| deliveryHead.getICBillingStatus().equalsIgnoreCase("C"))) { //内部开票已完成
    		return;
    	}


    	// All lines are appended in Sequence order, after any items already in the list.
    	List<ESD_OutboundDeliveryDtl> deliveryDetails = ESD_OutboundDeliveryDtl.loader(this._context).SOID(deliOID).orderBy("Sequence").loadListNotNull();
        for(ESD_OutboundDeliveryDtl detail : deliveryDetails) {
        	items.add(detail);
        }

    }
    
}
