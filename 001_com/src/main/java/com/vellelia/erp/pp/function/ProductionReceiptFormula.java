/*
 * Backs the production receipt document. checkProductionOrder validates a chosen production order
 * before it is added. SaveProductionReceiptToMSEG groups the receipt lines by source production
 * order. For each group it builds one MM_MSEG material document with one line per receipt line,
 * and saves each order separately. Per-order failures are collected into one document message.
 * productionOrderFilterByOrderStatus builds the filter text used to offer released orders for a
 * plant, depending on the move type.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_ProductionReceiptDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionReceipt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

public class ProductionReceiptFormula extends EntityContextAction {

	public ProductionReceiptFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Throws in three cases: the order is already fully received and the header move type code is
	 * 101; the order's REL system status is not selected; or the order already appears as a source
	 * order in a detail row. Only the first REL status row is read; an empty list makes get(0)
	 * throw IndexOutOfBoundsException.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void checkProductionOrder(Long productionOrderId) throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.load(this.getMidContext(), productionOrderId);
		
		RichDocument document = this.getDocument();
		Long moveTypeID = TypeConvertor.toLong(document.getHeadFieldValue("HeadMoveTypeID"));
		MoveType moveType = MoveType.load(this.getMidContext(), moveTypeID);
		
		if(productionOrder.getIsCompleteReceipt() == 1) {
			// Only move type 101 is blocked for a fully received order; other move type codes pass
			// this check.
			if("101".equals(moveType.getCode())) {
				throw new Exception("生产订单" + productionOrder.getDocumentNumber() + "已经收货完成");
			}
		}
		
		List<EGS_ObjectSystemStatus4Bill> statusList = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL");
		EGS_ObjectSystemStatus4Bill systemStatus4Bill = statusList.get(0);
		
		if((systemStatus4Bill.getIsStatusSelect() == 0)) {
			throw new Exception("生产订单" + productionOrder.getDocumentNumber() + "不是下达状态，不可以收货");
		}
		
		DataTable dt = document.getDataTable("EPP_ProductionReceiptDtl");
		for (int index=0;index<dt.size();index++) {
			Long receiptSrcProductOrderId = TypeConvertor.toLong(document.getValue("Receipt_SrcProductOrderID", dt.getBookmark(index)));
			if (productionOrderId.longValue() == receiptSrcProductOrderId.longValue()) {
				throw new Exception("生产订单" + productionOrder.getDocumentNumber() + "在当前明细行中已经选中");
			}
		}
	}
	
	/**
	 * Creates one material document per distinct source production order. If a save fails, the
	 * error is recorded and the loop moves on to the next order. The business lock helper is
	 * released after the loop.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void SaveProductionReceiptToMSEG() throws Throwable {
		PP_ProductionReceipt pp_productionReceipt = PP_ProductionReceipt.parseDocument(this.getDocument());
		List<EPP_ProductionReceiptDtl> ppReceiptDtlList = pp_productionReceipt.epp_productionReceiptDtls();
		if(ppReceiptDtlList == null || ppReceiptDtlList.size() == 0){
			throw new Exception("请输入明细行数据");
		}
		
		// key: 生产订单ID
		HashMap<Long, Long> hashMap = new HashMap<Long, Long>();
		
		new MigoFormula(_context); 
		BusinessLockFormula bc = new BusinessLockFormula(this.getMidContext());
		
		String errMsg = "";
		for(EPP_ProductionReceiptDtl ppProductionReceiptDtl : ppReceiptDtlList){
			Long productionOderId=ppProductionReceiptDtl.getSrcSOID();
			if(hashMap.containsKey(productionOderId))
				continue;
			hashMap.put(productionOderId,productionOderId);
			List<EPP_ProductionReceiptDtl> pDtls = pp_productionReceipt.epp_productionReceiptDtls("SrcSOID", productionOderId);
			
			MM_MSEG mm_mseg = newBillEntity(MM_MSEG.class);
			mm_mseg.setClientID(getClientID());
			mm_mseg.setCreator(getUserID());
			mm_mseg.setCreateTime(ERPDateUtil.getNowTime());
			mm_mseg.setModifyTime(ERPDateUtil.getNowTime());
			// 关闭valueChanged
			mm_mseg.setNotRunValueChanged();
			
			mm_mseg.setHeadPPOrderNo(productionOderId);
			mm_mseg.setHeadTCodeID(pp_productionReceipt.getHeadTCodeID());
			mm_mseg.setHeadPostingDate(pp_productionReceipt.getHeadPostingDate());
			mm_mseg.setHeadDocumentDate(pp_productionReceipt.getHeadDocumentDate());

			// Line sequence numbers restart at 1 for each material document.
			int sequence = 1;
			for(EPP_ProductionReceiptDtl dtl : pDtls){
				EMM_MaterialDocument mm_materialDocument = mm_mseg.newEMM_MaterialDocument();
				mm_materialDocument.setSequence(sequence++);

				mm_mseg.setClientID(getClientID());					
				// The company code comes from the line's plant, and the currency from that company
				// code.
				BK_Plant bk_plant = BK_Plant.load(_context, dtl.getPlantID());
				mm_materialDocument.setPlantID(dtl.getPlantID());							
				mm_materialDocument.setCompanyCodeID(bk_plant.getCompanyCodeID());							
				BK_CompanyCode bk_companyCode = BK_CompanyCode.load(_context, bk_plant.getCompanyCodeID());							
				mm_materialDocument.setCurrencyID(bk_companyCode.getCurrencyID());							
				mm_materialDocument.setMaterialID(dtl.getMaterialID());							
				mm_materialDocument.setBaseUnitID(dtl.getUnitID());							
				mm_materialDocument.setBusinessUnitID(dtl.getBusinessUnitID());							
				mm_materialDocument.setOrder2BaseDenominator(dtl.getOrder2BaseDenominator());							
				mm_materialDocument.setOrder2BaseNumerator(dtl.getOrder2BaseNumerator());							
				mm_materialDocument.setBaseQuantity(dtl.getBaseQuantity());							
				mm_materialDocument.setBusinessQuantity(dtl.getBusinessQuantity());							
				mm_materialDocument.setDocumentDate(dtl.getDocumentDate());							
				mm_materialDocument.setPostingDate(dtl.getPostingDate());							
				mm_materialDocument.setStorageLocationID(dtl.getStorageLocationID());							
				mm_materialDocument.setStoragePointID(dtl.getStoragePointID());							
				mm_materialDocument.setTCodeID(dtl.getTCodeID());							
				mm_materialDocument.setMoveTypeID(dtl.getMoveTypeID());
				
				// The map key depends on how many lines the order has. For example, three lines
				// give "PP_ProductionOrder2MM_MSEG101Co", and one line gives
				// "PP_ProductionOrder2MM_MSEG101".
				if (pDtls.size() > 1){
					mm_materialDocument.setMapKey("PP_ProductionOrder2MM_MSEG101Co");
				}else{
					mm_materialDocument.setMapKey("PP_ProductionOrder2MM_MSEG101");
				}
				
				mm_materialDocument.setDirection(dtl.getDirection());
				mm_materialDocument.setBatchCode(dtl.getBatchCode());
				mm_materialDocument.setStockType(dtl.getStockType());
				mm_materialDocument.setSpecialIdentity(dtl.getSpecialIdentity());
				mm_materialDocument.setIdentityID(dtl.getIdentityID());
				mm_materialDocument.setValuationTypeID(dtl.getValuationTypeID());
				mm_materialDocument.setIsDeliveryCompleted(dtl.getDeliveryCompleted());
				mm_materialDocument.setDataBillKey(dtl.getDataBillKey());
				
				// Order category "10" is also the key used to look up the order item key through
				// MSEGUtils.
				mm_materialDocument.setOrderCategory("10");
				mm_materialDocument.setOrderNo(dtl.getSrcSOID()); //更新成订单凭证的字段
				mm_materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("10"));
				mm_materialDocument.setSrcSOID(dtl.getSrcSOID());
				mm_materialDocument.setSrcOID(dtl.getSrcOID());
				mm_materialDocument.setSrcPPOrderBillID(dtl.getSrcSOID());
				mm_materialDocument.setSrcPPOrderBOMBillDtlID(dtl.getSrcOID());
				mm_materialDocument.setIsAllowReverse(1);
				mm_materialDocument.setBusinessAreaID(dtl.getBusinessAreaID());
				mm_materialDocument.setProfitCenterID(dtl.getProfitCenterID());
					
			}
			if(mm_mseg.emm_materialDocuments() != null && mm_mseg.emm_materialDocuments().size() > 0){
				// Adjusts the assembled document through MigoFormula before it is saved.
				MigoFormula.modifyMaterialDocument(mm_mseg);
				mm_mseg.setRunValueChanged();
				try{
					// Saved per order, so earlier orders stay marked complete even if a later save
					// fails.
					this.save(mm_mseg,"Macro_MidSave()");
					this.getMidContext().setComplete();
				}catch(Exception e){
					this.getMidContext().setFail();
					// The failing order is reloaded only to get its document number. The message
					// added has the form "生产订单<number>: <error>;".
					PP_ProductionOrder pp_productionOrder = PP_ProductionOrder.load(_context,productionOderId);
					String productionOrderNo = pp_productionOrder.getDocumentNumber();
					String msg = e.getMessage();

					String temp = "生产订单" + productionOrderNo + ": "+msg+";";
					errMsg += temp;
				}
			}
		}
		if(!errMsg.isEmpty() && errMsg.length() > 0){
			this.getDocument().setMessage(errMsg);
		}

		bc.unLock();
	}
		
	public String productionOrderFilterByOrderStatus(Long plantid, Long moveTypeId) throws Throwable{
		String filter = "";
		// Returns an empty string unless plantid is non-negative and moveTypeId is positive.
		if(plantid >= 0L && moveTypeId > 0L){
			EMM_MoveType pp_movetype = EMM_MoveType.load(this.getMidContext(), moveTypeId);
			// For move type 101, it offers orders in the plant that are not yet fully received and
			// whose REL status is selected. For example, plant 3 gives "ProductPlantID=3 and
			// IsCompleteReceipt=0 and SOID in(select soid from EGS_ObjectSystemStatus4Bill where
			// SystemStatusCode='REL' and IsStatusSelect=1)".
			if(pp_movetype.getCode().equalsIgnoreCase("101")){
				filter = "ProductPlantID" + "=" + plantid + " and " + "IsCompleteReceipt"+"=0"
				+ " and " + "SOID" + " in(select soid from "
						+ "EGS_ObjectSystemStatus4Bill" + " where "
						+ "SystemStatusCode" + "='" + "REL" + "' and "
						+ "IsStatusSelect"+"=1" + ")";
			}else{
				// Any other move type instead requires an already received quantity above zero,
				// with the same REL status condition.
				filter = "ProductPlantID" + "=" + plantid + " and " + "ReceiptQuantity" + ">0"
				+ " and " + "SOID" + " in(select soid from "
						+ "EGS_ObjectSystemStatus4Bill" + " where "
						+ "SystemStatusCode" + "='" + "REL" + "' and "
						+ "IsStatusSelect"+"=1" + ")";
			}
		}
		
		return filter;
	}
	
}
