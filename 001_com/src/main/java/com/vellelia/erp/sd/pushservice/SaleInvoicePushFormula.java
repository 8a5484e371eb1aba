/*
 * Creates sales invoices from outbound deliveries, sales orders or existing sales invoices, and
 * either shows the result as a new form or saves it at once. The createInvocie overloads fill in
 * defaults (billing type from the parent document, refresh true, the sale-order service key) and
 * end in the five-argument one. That one reads _Check, _DocumentNumber and _DocumentType from the
 * context parameters. When checking is on, it works out whether the number names a delivery, a
 * sales order or, failing both, an invoice, and hands the invoice case to
 * createInvoiceByDocumentNumber. Creation that references several invoices goes through
 * multilCreateInvocieToSalesInvoice, driven by the _BillIDs parameter.
 */
package com.vellelia.erp.sd.pushservice;

import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.SD_CreateBillingDocument;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.sd.function.CopyControlFormula;
import com.vellelia.erp.sd.function.SalesInvoiceFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapRst;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONObject;

public class SaleInvoicePushFormula extends EntityContextAction{

	public SaleInvoicePushFormula(RichDocumentContext context) {
		super(context);
	}
	
	//按销售发票编号参照创建销售发票
	private void createInvoiceByDocumentNumber(String documentNumber, Long billingTypeID) throws Throwable{
		
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.loader(this._context).DocumentNumber(documentNumber).load();
		
		if (salesInvoice != null) {
			// A billing type ID of 0 or below counts as not selected.
			if (billingTypeID <= 0) {
				throw new Exception("请选择发票类型！");
			} else {
				ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(this._context, billingTypeID);
				// Only document categories O and P are accepted, compared case-insensitively; any
				// other category of the selected billing type is rejected.
				if (!billingDocumentType.getSDDocumentCategory().equalsIgnoreCase("O") && !billingDocumentType.getSDDocumentCategory().equalsIgnoreCase("P")) {
					throw new Exception("请选择借贷项凭证类型！");
				}
				
				// Every line's item category is checked against copy control from the source
				// invoice's billing type to the selected one before mapping, so one disallowed
				// line stops the whole creation.
				CopyControlFormula copyControlFormula = new CopyControlFormula(this._context);
				
				// 循环判断行项目类别
				for (ESD_SalesInvoiceDtl salesInvoiceDtl : salesInvoice.esd_salesInvoiceDtls()) {

					// 根据复制控制判断该项目类别是否可以复制
					copyControlFormula.checkItemCategoryByCopyControlBilling2Billing(billingTypeID, salesInvoice.getBillingDocumentTypeHeadID(), salesInvoiceDtl.getItemCategoriesID());
				}
				
				// The invoice OID is placed into the WFMapBill formula, and the created document
				// is shown on the client as a new SD_SalesInvoice form through NewFormShow.
				RichDocument createdDoc = (RichDocument) this.evalFormula(
						"WFMapBill('SD_SalesInvoice2SD_SalesInvoice_Refer'," + salesInvoice.getOID() + ",'','','','','"
								+ "SD_SalesInvoice" + "','',true)", "处理参照销售发票创建");
				
				JSONObject obj = new JSONObject();
				obj.put("formKey", "SD_SalesInvoice");
				obj.put("doc", createdDoc.toJSON());
				this.getDocument().appendUICommand(new UICommand("NewFormShow", obj));
			}
		} else {
			throw new Exception("请输入正确的单据编号！");
		}
	}
	
	/**
	 * 参照多张销售发票创建开票
	 * @param billingTypeID 开票类型ID
	 * @throws Throwable
	 */
	public void multilCreateInvocieToSalesInvoice(Long billingTypeID) throws Throwable {
		// _BillIDs holds comma-separated invoice OIDs, for example "101,102"; an empty value
		// throws.
		String billIDs = TypeConvertor.toString(this.getMidContext().getParas("_BillIDs"));
		if(billIDs.isEmpty()) {
			throw new Exception("未选择任何明细数据");
		}
		
		CopyControlFormula copyControlFormula = new CopyControlFormula(this._context);
		// Each piece must parse as a long. The same list string then goes unchanged into the SOID
		// In(...) filter, so "101,102" feeds both invoices into one mapping call and one new
		// document.
		String[] billIDsArray = billIDs.split(",");
		for(int i=0; i<billIDsArray.length; i++) {
			SD_SalesInvoice salesinvoice = SD_SalesInvoice.load(_context, Long.parseLong(billIDsArray[i]));
			// 循环判断行项目类别
			for (ESD_SalesInvoiceDtl salesinvoiceDtl : salesinvoice.esd_salesInvoiceDtls()) {
				copyControlFormula.checkItemCategoryByCopyControlBilling2Billing(billingTypeID, salesinvoice.getBillingDocumentTypeHeadID(), salesinvoiceDtl.getItemCategoriesID());
			}
		}
		
		RichDocument createdDoc = (RichDocument) this
				.evalFormula("WFMapMultBill('SD_SalesInvoice2SD_SalesInvoice_Refer','SOID In(" + billIDs + ")','','','" + "SD_SalesInvoice" + "','true')", "下推开票凭证");
		JSONObject obj = new JSONObject();
		obj.put("formKey", "SD_SalesInvoice");
		obj.put("doc", createdDoc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", obj));
	}
	
	//创建销售发票
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createInvocie(boolean IsOnlyCreate, String targetFormKey) throws Throwable {

		// The billing type comes from the SD_CreateBillingDocument entity parsed from the context.
		SD_CreateBillingDocument createBillingDocument = SD_CreateBillingDocument.parseEntity(this._context);
		this.createInvocie(IsOnlyCreate, targetFormKey, createBillingDocument.getBillingTypeID());
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createInvocie(boolean IsOnlyCreate, String targetFormKey, Long BillingType) throws Throwable{
		
		this.createInvocie(IsOnlyCreate, targetFormKey, BillingType, true);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createInvocie(boolean onlyCreate, String targetFormKey, Long BillingType, boolean refresh) throws Throwable{
		// The sale-order-to-invoice service key is the default here; OutboundDeliveryPushFormula
		// passes the same key explicitly.
		this.createInvocie(onlyCreate, "SD_SaleOrder2SD_SalesInvoice_Service", targetFormKey, BillingType, refresh);
	}
	
	//创建销售发票
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createInvocie(boolean IsOnlyCreate,String serviceKey, String targetFormKey, Long BillingType, boolean refresh) throws Throwable {
		
		// The lookups and pre-push checks below run only when the _Check parameter is true;
		// otherwise the code goes straight to mapping.
		SalesInvoiceFormula salesInvoiceFormula = new SalesInvoiceFormula(this.getMidContext());
		// 是否进行下推前检查
		boolean check = TypeConvertor.toBoolean(this._context.getParas("_Check"));
		
		SD_OutboundDelivery salesOutboundDelivery = null;
		SD_SaleOrder SD_SaleOrder = null;
		
		// isSapSD is set only when a matching delivery is found, and it selects the delivery check
		// over the sales order path.
		boolean isSapSD = false;
		
		//获取从对应界面过来的参数
		String DocumentNumber = TypeConvertor.toString(this._context.getParas("_DocumentNumber"));
		// With no document number the method returns without creating anything or raising an
		// error.
		if (DocumentNumber.isEmpty()) {
			return;
		}
		
		//单据类型，1 表示交货单
		Integer DocumentType = TypeConvertor.toInteger(this._context.getParas("_DocumentType"));
		if (check) {
			// Type 1 marks a delivery number, and only then is a delivery with that number and
			// IsAuto2MSEG 1 looked up. For example, number D100 with type 1 and such a delivery
			// found runs the delivery check; any other type goes straight to the sales order
			// lookup.
			if (DocumentType == 1) {
				// 通过交货单编号获取交货单
				salesOutboundDelivery = SD_OutboundDelivery.loader(this._context
						).DocumentNumber(DocumentNumber).IsAuto2MSEG(1).load();
			}

			if (salesOutboundDelivery != null) {
				isSapSD = true;
			} else {
				// 通过销售订单编号获取销售订单
				SD_SaleOrder = SD_SaleOrder.loader(_context).DocumentNumber(DocumentNumber).load();
			}
		
			// 交货单和销售订单都找不到时，按销售发票编号参照创建
			if (isSapSD) {
				
				salesInvoiceFormula.checkBeforeOutboundDeliveryPushSalesInvoice(salesOutboundDelivery, BillingType);
				
			} else {
				// If neither a delivery nor an order matches, the number is treated as an invoice
				// number. The method returns after the invoice-referenced creation and skips the
				// mapping below, and BillingType must then be above 0.
				if (SD_SaleOrder == null) {
					this.createInvoiceByDocumentNumber(DocumentNumber, BillingType);
					return;
				} else {
					
					// 先进行判断
					salesInvoiceFormula.checkBeforeSaleOrderPushSalesInvoice(SD_SaleOrder, BillingType);
				}
			}
		}
		
		//设置mapTarget需要的参数
		Paras para = new Paras();
		// _Refresh travels with the new target document and, in the display branch, back to the
		// client in the para JSON.
		para.put("_Refresh", refresh);
		
		RichDocument target = MidContextTool.newDocument(_context, targetFormKey, para);
		
		RichDocumentContext targetContext = target.getContext();
		
		// doCmd runs against the new target's context; in the display branch the target document
		// itself is what is shown afterwards.
		ERPWFMapRst rst = new ERPWFMapRst(serviceKey, "", targetFormKey, IsOnlyCreate);
		RichDocument createdDoc;
		
		//根据isOnlyCreate判断是否显示界面
		if (IsOnlyCreate) {
			// In create-only mode the returned document is parsed as a sales invoice and saved
			// with Macro_MidSave().
			createdDoc = (RichDocument) rst.doCmd(targetContext.getDefaultContext());
			SD_SalesInvoice saleinvoice = SD_SalesInvoice.parseDocument(createdDoc);
			
			try {
				this.save(saleinvoice, "Macro_MidSave()");
			} finally {
				// The business lock on the created document is released in finally, so it is freed
				// whether the save succeeds or throws.
				new BusinessLockFormula(getMidContext()).unLockByDocument(createdDoc);
			}
		} else {
			// The return value is not used here; the target document and its parameters are
			// serialized and shown as a new form.
			rst.doCmd(targetContext.getDefaultContext());
			
			JSONObject obj = new JSONObject();
			obj.put("formKey", targetFormKey);
			obj.put("doc",target.toJSON());
			obj.put("para",para.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", obj));
		}
		
	}
	
}
