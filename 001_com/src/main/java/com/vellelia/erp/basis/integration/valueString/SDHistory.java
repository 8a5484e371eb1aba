/*
 * Records sales-order history rows (EGS_SDOrderHis) for goods movements, customer invoices and
 * third-party invoices, and reads them back to price the next invoice. Each of the three
 * updateSOHistory entry points fills a row built by createOrderHis, links it to a delivery line or
 * a sales-order line through setHistoryReference, and saves it under "SDOrderHis". Goods movements
 * are stored as BillType 1, invoices as 2 and third-party postings as 90. getVoiceMoney sums the
 * rows returned by getOrderHis into issued and invoiced totals, so the Direction and GRIRMoney
 * values written here drive that calculation.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_SDOrderHis;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SDOrderHis;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing IIntegrationConst puts the RoundingMode constant used in the divisions below in
 * scope without qualification.
 */
public class SDHistory implements IIntegrationConst{

	public SDHistory() throws Throwable {
	}

	/**
	 * 物料凭证过账时，记录销售订单的发货历史；冲销时沿用原凭证历史中的金额
	 */
	public static void updateSOHistory(ValueDataMSEG mseg) throws Throwable{
		/**
	 	 * 如果是该凭证的自动生成凭证，则不处理
		 */
		if(mseg.getXAuto()) return;
		// Lines with IsMBSTHide = 1 are skipped too, so they leave no history.
		if(mseg.getMSEG().getIsMBSTHide() == 1) {			
			return;
		}
		
		BigDecimal zeroBillMoney = BigDecimal.ZERO;
		BigDecimal zeroLocalMoney = BigDecimal.ZERO;
		
		BigDecimal billMoney;
		BigDecimal localMoney;
		
		// A reversal reuses the amounts of the history row written for the reversed line instead
		// of recomputing them, so it cancels that row exactly; if no such row exists, nothing is
		// recorded.
		if(mseg.isReversal()){
			Long oid = mseg.getMSEG_Reversal().getOID();
			// Throws when the reversed line was generated automatically, because automatic lines
			// return early above and so never got a history row to reverse.
			if(mseg.getMSEG_Reversal().getXAuto() == 1)
				throw new Exception("\u7269\u6599\u51ed\u8bc1\u5206\u5f55\u51b2\u9500,\u539f\u5206\u5f55\u4e3a\u81ea\u52a8\u751f\u6210\u5206\u5f55,\u4e0d\u7b26\u5408\u8bbe\u8ba1");
			// The original row is found by the sales-order line together with the reversed line's
			// OID, which saveMsegHistory stored as MSEGDtlID.
			EGS_SDOrderHis sdOrderHis = EGS_SDOrderHis.loader(mseg.getMidContext()).ParentBillDtlID(mseg.getSDBillDtlID()).MSEGDtlID(oid).load();
			if(sdOrderHis == null)	return;
			billMoney = sdOrderHis.getBillMoney();
			localMoney = sdOrderHis.getLocalMoney();
				
		}
		// 如果是发货
		else{
			Long sdOrderBillDtlID = mseg.getSDBillDtlID();
			boolean isOutVoice = ValueDataSaleInvoice.isOutVoice(mseg, sdOrderBillDtlID);
			BigDecimal exchangeRate = mseg.getCompanyCodeExchangeRate();
			localMoney = mseg.getLocalMoney();
			// The document-currency amount is derived from the local amount at two decimals, e.g.
			// local 700 at rate 7 gives 100.00; a zero rate makes divide throw
			// ArithmeticException.
			billMoney = localMoney.divide(exchangeRate,2,RoundingMode);
		}
		
		saveMsegHistory(mseg, mseg.getCurrencyID(), billMoney, localMoney);
	}

	/**
	 * Upserts the row keyed by the material document line (MSEGDtlID). A new row gets BillType 1,
	 * the document's direction, date, currency, quantities and reference, and its GRIR amounts
	 * start equal to the posted amounts. An existing row only has BillMoney and LocalMoney
	 * overwritten and keeps its GRIR amounts.
	 */
	private static void saveMsegHistory(ValueDataMSEG mseg, Long currencyID, BigDecimal billMoney,
			BigDecimal localMoney) throws Throwable {
		EMM_MaterialDocument MaterialDocumentObj = mseg.getMSEG();
		EGS_SDOrderHis sdOrderHis = EGS_SDOrderHis.loader(mseg.getMidContext()).MSEGDtlID(mseg.getBillDtlID()).load();
		if(sdOrderHis == null){
			sdOrderHis = createOrderHis(mseg);
			sdOrderHis.setMSEGDtlID(mseg.getBillDtlID());
			
			sdOrderHis.setDirection(MaterialDocumentObj.getDirection());
			sdOrderHis.setPostingDate(MaterialDocumentObj.getPostingDate());
			sdOrderHis.setCurrencyID(MaterialDocumentObj.getCurrencyID());
			
			sdOrderHis.setBillType(1);
			
			// The material document's source outbound delivery line is the starting point of the
			// reference lookup.
			setHistoryReference(mseg, sdOrderHis, MaterialDocumentObj.getSrcOutboundDeliveryBillDtlID());
			// 记录数量
			sdOrderHis.setDocumentNumber(mseg.getDocumentNumber());
			sdOrderHis.setQuantity(MaterialDocumentObj.getBusinessQuantity());
			sdOrderHis.setUnitID(MaterialDocumentObj.getBusinessUnitID());
			sdOrderHis.setBaseQuantity(MaterialDocumentObj.getBaseQuantity());
			// 设置金额
			sdOrderHis.setBillMoney(billMoney);
			sdOrderHis.setLocalMoney(localMoney);
			// 设置清账金额
			sdOrderHis.setGRIRMoney(billMoney);
			sdOrderHis.setH_GRIRLocalMoney(localMoney);
		}else{
			// 保存金额
			sdOrderHis.setBillMoney(billMoney);
			sdOrderHis.setLocalMoney(localMoney);
		}
		
		mseg.save(sdOrderHis,"SDOrderHis");
	}

	/**
	 * 设置相关参考，如果是出发票根据交货单明细的参考，如果是不出发票，则根据销售订单明细的参考
	 * 
	 * @param baseBean
	 * @param sdOrderHis
	 * @param outDelieryBillDtlID
	 * @throws Throwable 
	 */
	private static void setHistoryReference(ValueData baseBean, EGS_SDOrderHis sdOrderHis,
			Long outDelieryBillDtlID) throws Throwable {
		// Without a sales-order line (ID 0 or less), the delivery path is taken by default.
		Long sdBillDtlID = baseBean.getSDBillDtlID();
		boolean isOutVoice = true;
		if (sdBillDtlID > 0)
			isOutVoice = ValueDataSaleInvoice.isOutVoice(baseBean, sdBillDtlID);
		Long referenceID = 0L;
		// On the delivery path the reference starts as the given delivery line. It moves to the
		// delivery line of the BOM parent item when the sales-order line has one.
		if (isOutVoice) {
			referenceID = outDelieryBillDtlID;
			if (sdBillDtlID > 0) {
				ESD_OutboundDeliveryDtl delieryDtl = ESD_OutboundDeliveryDtl.load(baseBean.getMidContext(),
						outDelieryBillDtlID);
				Long soid = delieryDtl.getSOID();
				Long saleOrderBlidDtlID = sdBillDtlID;
				ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(baseBean.getMidContext(), sdBillDtlID);
				// 销售订单存在参考
				if (saleOrderDtl.getHigherLevelItemBOMStructures() > 0) {
					Long higherLevelID = new Long(saleOrderDtl.getHigherLevelItemBOMStructures());
					// Reloads the line of the same delivery whose source is the parent sales-order
					// item. If none is found, delieryDtl becomes null and referenceID keeps the
					// original delivery line.
					delieryDtl = ESD_OutboundDeliveryDtl.loader(baseBean.getMidContext()).SOID(soid)
							.SrcSaleOrderBillDtlID(higherLevelID).load();
				}
				
				// 根据销售订单行项遍历，如果有高层次物料，则发货更新在高层次物料中
				Long highestLevelItemBOMStructures = ValueDataSaleInvoice.getHighestLevelItemBOMStructures(baseBean, saleOrderDtl);
				// When the top of the BOM hierarchy is another sales-order line, that line's
				// delivery line becomes the parent reference; the final block below can overwrite
				// it.
				if(!highestLevelItemBOMStructures.equals(sdBillDtlID)){
					ESD_OutboundDeliveryDtl higerDelieryDtl = ESD_OutboundDeliveryDtl.loader(baseBean.getMidContext()).SOID(soid)
							.SrcSaleOrderBillDtlID(highestLevelItemBOMStructures).load();
					if (higerDelieryDtl != null)
						sdOrderHis.setReferenceParentID(higerDelieryDtl.getOID());
				}

				// 交货单明细的ID
				if (delieryDtl != null) {
					referenceID = delieryDtl.getOID();
				}
			}
		} else {
			// When invoicing is not against deliveries, the sales-order line, or its parent BOM
			// item, is the reference.
			referenceID = sdBillDtlID;
			ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(baseBean.getMidContext(), sdBillDtlID);
			// 销售订单存在参考
			if (saleOrderDtl.getHigherLevelItemBOMStructures() > 0) {
				referenceID = new Long(saleOrderDtl.getHigherLevelItemBOMStructures());
			}
		}

		// A non-positive reference leaves HReferenceID unset, but a ReferenceParentID set above
		// stays.
		if (referenceID <= 0)
			return;

		if (isOutVoice) {
			// If another delivery line names this one as ParentMaterialBillDtlID, this line is a
			// BOM parent. The row then gets only ReferenceParentID, pointing at the line itself,
			// and no HReferenceID.
			ESD_OutboundDeliveryDtl delieryDtl = ESD_OutboundDeliveryDtl.loader(baseBean.getMidContext())
					.ParentMaterialBillDtlID(outDelieryBillDtlID).loadFirst();
			if (delieryDtl != null) {
				sdOrderHis.setReferenceParentID(outDelieryBillDtlID);
			} else {
				// Otherwise the row is keyed by referenceID, and a component line also records its
				// parent line as ReferenceParentID; getOrderHis matches rows on this pair to add
				// component amounts into keyed rows.
				sdOrderHis.setHReferenceID(referenceID);

				// 如果交货单明细存在上层物料明细，则记录为参考上级
				Long parentMaterialBillDtlID = ESD_OutboundDeliveryDtl.loader(baseBean.getMidContext())
						.OID(outDelieryBillDtlID).loadNotNull().getParentMaterialBillDtlID();
				if (parentMaterialBillDtlID > 0) {
					sdOrderHis.setReferenceParentID(parentMaterialBillDtlID);
				}
			}

		} else {
			sdOrderHis.setHReferenceID(referenceID);
		}
	}

	/**
	 * Writes the BillType 2 row for an invoice line only once; if a row for this InvoiceDTLID
	 * already exists, nothing is changed.
	 */
	public static void updateSOHistory(ValueDataSaleInvoice saleBill) throws Throwable{
		BigDecimal billMoney_L = saleBill.getBillMoney_L();
		BigDecimal billMoney = saleBill.getBillMoney();
		
		EGS_SDOrderHis sdOrderHisObj = EGS_SDOrderHis.loader(saleBill.getMidContext()).BillType(2).InvoiceDTLID(saleBill.getBillDtlID()).load();
		if(sdOrderHisObj == null){
			EGS_SDOrderHis sdOrderHis = createOrderHis(saleBill);
			sdOrderHis.setInvoiceDTLID(saleBill.getBillDtlID());
			sdOrderHis.setBillType(2);
			sdOrderHis.setPostingDate(saleBill.getPostingDate());
			
			setHistoryReference(saleBill, sdOrderHis, saleBill.getOutDeliveryBillDtlID());
			
			// Reversed invoices get direction -1, which getVoiceMoney subtracts from the invoiced
			// totals.
			if(saleBill.isReversal())
				sdOrderHis.setDirection(-1);
			else
				sdOrderHis.setDirection(1);
			sdOrderHis.setDocumentNumber(saleBill.getDocumentNumber());
			// Base quantity is the fallback; when a quantity bean is present, bill quantity, unit
			// and base quantity come from it instead.
			sdOrderHis.setQuantity(saleBill.getMaterialBaseQuanity());
			if (saleBill.getMaterialBeanQuanity() != null) {
				sdOrderHis.setQuantity(saleBill.getMaterialBeanQuanity().getBillQuanty());
				sdOrderHis.setUnitID(saleBill.getMaterialBeanQuanity().getBillUnitID());
				sdOrderHis.setBaseQuantity(saleBill.getMaterialBeanQuanity().getBaseQuanty());
			}
			
			sdOrderHis.setBillMoney(billMoney);
			// Currency is the company-code currency here, whereas goods-movement rows take the
			// material document's currency.
			sdOrderHis.setCurrencyID(saleBill.getCompanyCodeCurrencyID());
			sdOrderHis.setLocalMoney(billMoney_L);
			
			sdOrderHis.setGRIRMoney(billMoney);
			sdOrderHis.setH_GRIRLocalMoney(billMoney_L);
			
			saleBill.save(sdOrderHis,"SDOrderHis");
		}
	}
	
	

	/**
	 * 第三方发货或者收货的核心处理
	 * @param invoice
	 * @throws Throwable
	 */
	public static void updateSOHistory_ThirdPart(ValueDataStockInvoice invoice) throws Throwable{
		// Records only account assignment category "1" with positive sales-order header and line
		// IDs, and excludes LID values K, T, M and S in any case.
		if(!invoice.getAccountAssignmentCategoryCode().equalsIgnoreCase("1")){
			return;
		}		
		if(invoice.getSDBillID()<=0 || invoice.getSDBillDtlID()<=0){
			return;
		}
		if(	invoice.getLID().equalsIgnoreCase("K")||
			invoice.getLID().equalsIgnoreCase("T")||
			invoice.getLID().equalsIgnoreCase("M")||
			invoice.getLID().equalsIgnoreCase("S")){
			return;
		}
		
		// getVoiceMoney counts BillType 90 rows together with goods movements (BillType 1).
		int billType = 90;
		
		// No existing row is looked up, so each call inserts a new row.
		EGS_SDOrderHis sdOrderHis = createOrderHis(invoice);
		
		sdOrderHis.setDocumentNumber(invoice.getDocumentNumber());
		
		sdOrderHis.setBillType(billType);
		sdOrderHis.setPostingDate(invoice.getPostingDate());
		sdOrderHis.setInvoiceDTLID(invoice.getBillDtlID());
		
		setHistoryReference(invoice, sdOrderHis, invoice.getOutDeliveryBillDtlID());
		
		// 如果是发货
		if(invoice.getInvoiceType()==1){
            sdOrderHis.setDirection(-1);
            sdOrderHis.setQuantity(invoice.getMaterialBeanQuanity().getBillQuanty());
            sdOrderHis.setUnitID(invoice.getMaterialBeanQuanity().getBillUnitID());
            sdOrderHis.setBaseQuantity(invoice.getMaterialBeanQuanity().getBaseQuanty());
		}else if(invoice.getInvoiceType()==2){
			sdOrderHis.setDirection(1);
            sdOrderHis.setQuantity(invoice.getMaterialBeanQuanity().getBillQuanty());
            sdOrderHis.setUnitID(invoice.getMaterialBeanQuanity().getBillUnitID());
            sdOrderHis.setBaseQuantity(invoice.getMaterialBeanQuanity().getBaseQuanty());
		}else if(invoice.getInvoiceType()==3){
			sdOrderHis.setDirection(-1);
		}else if(invoice.getInvoiceType()==4){
			sdOrderHis.setDirection(1);
		}
		
		sdOrderHis.setBillMoney(invoice.getBillMoney());
		sdOrderHis.setCurrencyID(invoice.getCompanyCodeCurrencyID());
		sdOrderHis.setLocalMoney(invoice.getBillMoney_L());
		
		sdOrderHis.setGRIRMoney(invoice.getBillMoney());
		sdOrderHis.setH_GRIRLocalMoney(invoice.getBillMoney_L());
		
		invoice.save(sdOrderHis,"SDOrderHis");
	}

	/**
	 * Builds an unsaved history entity on a fresh one-row DataTable from the SDOrderHis form
	 * metadata, with a new OID from the context's ID generator; callers fill the rest and save it.
	 */
	private static EGS_SDOrderHis createOrderHis(ValueData baseBean) throws Throwable {
		/**
		 * 新建一行销售订单历史，并设置其所属的销售订单
		 */
		DataTable dataTable = ERPDataTableUtil.generateDataTable(
				SDOrderHis.metaForm(baseBean.getMidContext()), "EGS_SDOrderHis");
		Long oid = baseBean.getMidContext().getAutoID();
		int this_row_index = dataTable.insert();
		// The same OID goes into the table row and the entity, so the two refer to the same
		// record.
		dataTable.setLong("OID", oid);
		EGS_SDOrderHis sdOrderHis = new EGS_SDOrderHis(dataTable, oid, this_row_index);
		
		sdOrderHis.setOID(oid);
		sdOrderHis.setParentBillDtlID(baseBean.getSDBillDtlID());
		// SaleOrderBillID holds the sales-order header only when both sales-order IDs are
		// positive; otherwise the outbound delivery line ID is stored in it.
		if(baseBean.getSDBillID()>0 && baseBean.getSDBillDtlID()>0 ){
			sdOrderHis.setSaleOrderBillID(baseBean.getSDBillID());
		}else{
			sdOrderHis.setSaleOrderBillID(baseBean.getOutDeliveryBillDtlID());
		}
		return sdOrderHis;
	}
	
	/**
	 * 计算开票的金额
	 * 1. 本次开票量不大于未开票量时，按照比例折算未开票金额
	 * 2. 冲销时，按照已开票金额比例折算
	 * 3. 本次开票量大于未开票量时，超出部分按库存估价增加
	 * 4. 冲销原发票，金额等于原开票金额
	 */
	public static BigDecimal getVoiceMoney(EntityContextAction _context, Long billDtlID, Long saleOrderBillDtlID, Long delieryDtlID,
			BigDecimal billQuanty, Long invoiceDtlID) throws Throwable{
		// An original invoice line to reverse skips the calculation, and the amount of its history
		// row is returned unchanged.
		if(invoiceDtlID > 0){
			return getInvoiceBillMoney(_context, invoiceDtlID);
		}
		
		// 如果是手工单据后续处理，其他后续处理
		boolean isAfterVoice = ValueDataSaleInvoice.isAfterVoice(_context, billDtlID);
		
		//是后续处理
		if(isAfterVoice)
			return new BigDecimal(0);
			
		// GRIRMoney in these rows may already include component amounts added in memory by
		// getOrderHis.
		List<EGS_SDOrderHis> listHis = SDHistory.getOrderHis(_context, saleOrderBillDtlID, delieryDtlID);
		
		BigDecimal outTotalQuanty = BigDecimal.ZERO; // 已发货量
		BigDecimal outTotalMoney = BigDecimal.ZERO; // 实际发货金额
		BigDecimal sendTotalQuanty = BigDecimal.ZERO; // 已开票量(GR)
		BigDecimal sendTotalMoney = BigDecimal.ZERO; // 实际发票抬头金额

		if (listHis != null) {
			for (EGS_SDOrderHis sdOrderHis : listHis) {
				// For issue and third-party rows, direction -1 adds and any other direction
				// subtracts. Invoice rows (type 2) work the other way round, and all other types
				// are ignored.
				if (sdOrderHis.getBillType() == 1 
						|| sdOrderHis.getBillType() == 90 ) {
					if (sdOrderHis.getDirection() == -1) { // 是个红字
						outTotalQuanty = outTotalQuanty.add(sdOrderHis.getQuantity());
						outTotalMoney = outTotalMoney.add(sdOrderHis.getGRIRMoney());
					} else {
						outTotalQuanty = outTotalQuanty.subtract(sdOrderHis.getQuantity());
						outTotalMoney = outTotalMoney.subtract(sdOrderHis.getGRIRMoney());
					}
				} else{
					if (sdOrderHis.getBillType() == 2) {
						if (sdOrderHis.getDirection() == -1) {
							sendTotalQuanty = sendTotalQuanty.subtract(sdOrderHis.getQuantity());
							sendTotalMoney = sendTotalMoney.subtract(sdOrderHis.getGRIRMoney());
						} else {
							sendTotalQuanty = sendTotalQuanty.add(sdOrderHis.getQuantity());
							sendTotalMoney = sendTotalMoney.add(sdOrderHis.getGRIRMoney());
						}
					}
				}
			}
		}

		// Each of the four totals must be non-negative, otherwise an exception is thrown.
		if (outTotalQuanty.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("\u4e0d\u652f\u6301\u53d1\u8d27\u603b\u91cf\u5c0f\u4e8e0");
		}
		if (outTotalMoney.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("\u4e0d\u652f\u6301\u53d1\u8d27\u603b\u989d\u5c0f\u4e8e0");
		}
		if (sendTotalQuanty.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("\u4e0d\u652f\u6301\u5f00\u7968\u603b\u91cf\u5c0f\u4e8e0");
		}
		if (sendTotalMoney.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("\u4e0d\u652f\u6301\u5f00\u7968\u603b\u989d\u5c0f\u4e8e0");
		}
		// The open quantity and open amount are what was issued but not yet invoiced.
		BigDecimal NoVoiceQuanty = outTotalQuanty.subtract(sendTotalQuanty);
		BigDecimal NoVoiceMoney = outTotalMoney.subtract(sendTotalMoney);
		int transDirection = ValueDataSaleInvoice.getTransDirection(_context, billDtlID);
		BigDecimal _billMoney = BigDecimal.ZERO;
		// A forward invoice for exactly the open quantity takes the whole open amount, so no
		// rounding leftover remains.
		if (NoVoiceQuanty.compareTo(billQuanty) == 0
				&& transDirection == 1) { // 如果未开票量与本次开票量相等，是正过帐
			_billMoney = NoVoiceMoney;
		} else if (NoVoiceQuanty.compareTo(billQuanty) > 0 && transDirection == 1) { // 如果未开票量大于本次开票量
			// A partial forward invoice is prorated: 10 open units worth 1000 with 4 invoiced
			// gives 1000*4/10 = 400.00.
			_billMoney = NoVoiceMoney.multiply(billQuanty).divide(NoVoiceQuanty, 2, RoundingMode);
		} else if (transDirection == -1) {// 是否为冲销
			if(billQuanty.compareTo(sendTotalQuanty)>0)
				throw new Exception("\u4e0d\u652f\u6301\u8d27\u9879\u5f00\u7968\u6570\u91cf\u5927\u4e8e\u5df2\u5f00\u7968\u603b\u91cf");
			_billMoney = sendTotalMoney.multiply(billQuanty).divide(sendTotalQuanty,2,RoundingMode);
		} else { // 未开票量小于本次开票量
			BigDecimal overQuanty = billQuanty.subtract(NoVoiceQuanty);
			ESD_SaleOrderDtl copySDOrderDtl = ESD_SaleOrderDtl.loader(_context.getMidContext()).OID(saleOrderBillDtlID).load();
			if (copySDOrderDtl == null) {
				throw new Exception("\u6682\u4e0d\u652f\u6301\u8d85\u91cf\u5f00\u7968\u4e14\u4e0d\u5b58\u5728\u8ba2\u5355\u660e\u7ec6");
			}
			EGS_MaterialValuationArea materialValuation = EGS_MaterialValuationArea.loader(_context.getMidContext())
					.SOID(copySDOrderDtl.getMaterialID()).ValuationAreaID(copySDOrderDtl.getPlantID())
					.ValuationTypeID(copySDOrderDtl.getValuationTypeID()).load();
			// The excess is valued at the average stock price: 5 open units worth 500, an invoice
			// for 8 and stock of 100 units worth 2000 give 500 + 2000*3/100 = 560.00. With no
			// valuation row or no stock, only the open amount is billed.
			if (materialValuation != null && materialValuation.getStockQuantity().compareTo(BigDecimal.ZERO) > 0) { // 处理超量开票
				BigDecimal addMoney = materialValuation.getStockValue().multiply(overQuanty)
						.divide(materialValuation.getStockQuantity(), 2, RoundingMode);
				_billMoney = _billMoney.add(addMoney).add(NoVoiceMoney);
			} else {
				_billMoney = _billMoney.add(NoVoiceMoney);
			}
		}
		return _billMoney;
	}
	
	/**
	 * Returns the BillMoney of the history row stored for the invoice line, and throws if there is
	 * none.
	 */
	private static BigDecimal getInvoiceBillMoney(EntityContextAction _context, Long invoiceDtlID) throws Throwable {
		if(invoiceDtlID > 0){
			EGS_SDOrderHis orderSDHis = EGS_SDOrderHis.loader(_context.getMidContext()).InvoiceDTLID(invoiceDtlID).load();
			if(orderSDHis != null)
				return orderSDHis.getBillMoney();
			else
				throw new Exception("\u4e0d\u5e94\u8be5\u627e\u4e0d\u5230\u539f\u5355\u5386\u53f2");
		} else{
			throw new Exception("\u51b2\u9500saleInvoiceDtl:" + invoiceDtlID);
		}
	}

	/**
	 * Loads the rows keyed (HReferenceID) by the delivery line when invoicing is against
	 * deliveries, otherwise by the sales-order line. It then adds in the GRIR money of rows that
	 * point at this reference only as their parent. These additions change the returned entities
	 * in memory only; nothing is saved here.
	 */
	public static List<EGS_SDOrderHis> getOrderHis(EntityContextAction _context, Long saleOrderBillDtlID, Long delieryDtlID) throws Throwable{
		boolean isOutVoice = ValueDataSaleInvoice.isOutVoice(_context, saleOrderBillDtlID);
		Long referenceID = 0L;
		if(isOutVoice)
			referenceID = delieryDtlID;
		else {
			referenceID = saleOrderBillDtlID;
		}

		Map<String,Integer> stringToLocation = new HashMap<String,Integer>();
		List<EGS_SDOrderHis> listHis = EGS_SDOrderHis.loader(_context.getMidContext()).HReferenceID(referenceID).loadList();
		List<EGS_SDOrderHis> listHisMaster = EGS_SDOrderHis.loader(_context.getMidContext()).HReferenceID("<>",referenceID).ReferenceParentID(referenceID).loadList();
		// Without a delivery reference and with no keyed rows, the rows that point at the
		// sales-order line as parent are used instead.
		if(listHis==null && !isOutVoice){
			listHis = EGS_SDOrderHis.loader(_context.getMidContext()).ReferenceParentID(referenceID).loadList();
		}
		
		if(listHis!=null && listHis.size() > 0){
			for(int i=0;i<listHis.size();i++){
				// Rows are indexed by document number; when numbers repeat, the later row wins.
				stringToLocation.put(listHis.get(i).getDocumentNumber(), i);
			}
			if(listHisMaster!=null && listHisMaster.size() >0){
				for(EGS_SDOrderHis s:listHisMaster){
					// Each parent-linked row is matched to the keyed row of the same document. Its
					// GRIR money is added only when its ReferenceParentID equals that row's
					// HReferenceID.
					EGS_SDOrderHis objChild = listHis.get(stringToLocation.get(s.getDocumentNumber()));
					if(s.getReferenceParentID().equals(objChild.getHReferenceID()))
					objChild.setGRIRMoney(objChild.getGRIRMoney().add(s.getGRIRMoney()));
				}
			}
		}
		return listHis;
	}
}
