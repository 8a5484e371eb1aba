/*
 * Records sales order history rows (EGS_SDOrderHistory) when material documents, sales invoices
 * and third-party stock invoices are posted, and reads them back to work out an amount to invoice.
 * Each updateSOHistory overload builds or updates a row, mostly through newOrderHistory and
 * setReferenceDocumentOIDs. Those rows are linked to a delivery item or sales order item and to
 * higher-level BOM items, then saved under "SDOrderHis". getVoiceMoney gathers rows through
 * getOrderHis, or recursively through collectOrderHisByParent, and totals them by form type (1
 * material document, 90 third-party invoice, 2 sales invoice) and direction. It then prorates the
 * money not yet invoiced over the requested quantity.
 */
package com.vellelia.erp.basis.integration.voucher.sdhis;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_SDOrderHistory;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SDOrderHis;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Stateless holder of static methods; implementing IIntegrationConst gives unqualified access to
 * its constants, such as the RoundingMode passed to every divide call here.
 */
public class SDHistory implements IIntegrationConst {
	// 处理物料凭证时，更新销售订单历史
	public static void updateSOHistory(ValueDataMSEG paramValueDataMSEG) throws Throwable {
		// Material document lines flagged by getXAuto, or with IsMBSHideShow equal to 1, write no
		// history at all.
		if (paramValueDataMSEG.getXAuto())
			return;
		if (paramValueDataMSEG.getMSEG().getIsMBSHideShow() == 1)
			return;
		// 金额处理
		BigDecimal invoiceLMoney = BigDecimal.ZERO;
		BigDecimal invoiceMoney = BigDecimal.ZERO;

		// 传过来的金额是本位币的金额
		if (paramValueDataMSEG.isReversal()) {// 冲销
			Long refDocOID = paramValueDataMSEG.getMSEG_Reversal().getOID();// 物料凭证.OID
			// Reversing an auto-created material document is rejected with SDHISTORY000 before any
			// history lookup.
			if (paramValueDataMSEG.getMSEG_Reversal().getAutoCreate() == 1)
				MessageFacade.throwException("SDHISTORY000");
			EGS_SDOrderHistory sohis = EGS_SDOrderHistory.loader(paramValueDataMSEG.getMidContext())
					.SaleOrderDtlOID(paramValueDataMSEG.getSDBillDtlID()).MSEGDtlOID(refDocOID).load();
			if (sohis == null)
				return;
			invoiceMoney = sohis.getBillMoney();
			invoiceLMoney = sohis.getLocalMoney();
		} else {
			ValueDataSaleInvoice.isOutVoice(paramValueDataMSEG.getMidContext(),
					paramValueDataMSEG.getSDBillDtlID());
			// Document currency amount = local amount / company code rate, rounded to 2 places;
			// e.g. local 700.00 at rate 7 gives 100.00. A zero rate makes divide throw
			// ArithmeticException.
			BigDecimal netReatio = paramValueDataMSEG.getCompanyCodeExchangeRate();
			invoiceLMoney = paramValueDataMSEG.getLocalMoney();
			// 计算单据货币金额
			invoiceMoney = invoiceLMoney.divide(netReatio, 2, RoundingMode);
		}
		// 保存收货发货凭证历史
		saveMSEGHistory(paramValueDataMSEG, paramValueDataMSEG.getCurrencyID(), invoiceMoney, invoiceLMoney);
	}
	
	// 保存收货发货凭证历史
	private static void saveMSEGHistory(ValueDataMSEG paramValueDataMSEG, Long nokwID, BigDecimal invoiceMoney,
			BigDecimal invoiceLMoney) throws Throwable {
		EMM_MaterialDocument MSEG = paramValueDataMSEG.getMSEG();
		// History is kept per material document line (MSEGDtlOID); posting the same line again
		// only overwrites the two amounts, keeping quantities, references and GR/IR amounts from
		// the first save.
		EGS_SDOrderHistory sohis = EGS_SDOrderHistory.loader(paramValueDataMSEG.getMidContext()).MSEGDtlOID(paramValueDataMSEG.getBillDtlID())
				.load();
		if (sohis == null) {/* 历史记录不存在 */
			Long outboundDtlID = MSEG.getSrcOutboundDeliveryDtlOID();// 来源外向交货单明细
			Long saleDtlID = paramValueDataMSEG.getSDBillDtlID();
			// When the sales item's higher-level BOM item is delivered in the same outbound
			// delivery, a row for that higher item is written first, and this row then points to
			// it as its parent.
			ESD_OutboundDeliveryDtl curStaDtl = findHigherLevelDeliveryDtl(paramValueDataMSEG.getMidContext(),
					saleDtlID, outboundDtlID);// curStaDtl是上级项目的交货明细
			if (curStaDtl != null)
				saveOutboundDeliveryHistory(paramValueDataMSEG, curStaDtl);
			// 新建单据
			sohis = newOrderHistory(paramValueDataMSEG);
			sohis.setMSEGSOID(paramValueDataMSEG.getBillID());// 物料凭证.OID
			sohis.setMSEGDtlOID(paramValueDataMSEG.getBillDtlID());// 物料凭证明细.OID
			sohis.setDirection(MSEG.getDirection());// 借贷方向 1贷 -1借
			sohis.setPostingDate(MSEG.getPostingDate());
			sohis.setCurrencyID(MSEG.getCurrencyID());
			sohis.setFormType(1);// 单据类型 1物料凭证、2销售发票
			// References are set before the quantity block because this call may set
			// ReferenceParentDocumentOID, which the else branch below replaces when a higher
			// delivery item exists.
			setReferenceDocumentOIDs(paramValueDataMSEG, sohis, MSEG.getSrcOutboundDeliveryDtlOID());// 设置参考凭证单据标识
			sohis.setDocumentNumber(paramValueDataMSEG.getDocumentNumber());
			sohis.setBillMoney(invoiceMoney);
			sohis.setLocalMoney(invoiceLMoney);
			// GR/IR amounts start equal to the posted amounts; getOrderHis later adds child rows'
			// GR/IR amounts onto them in memory.
			sohis.setGRIRMoney(invoiceMoney);// 初始
			sohis.setGRIRLocalMoney(invoiceLMoney);// 初始
			// Only a standalone item gets quantities; a component under a higher item keeps them
			// unset, and the quantity is held on the higher item's row.
			if (curStaDtl == null) {
				sohis.setQuantity(MSEG.getQuantity());
				sohis.setUnitID(MSEG.getUnitID());
				sohis.setBaseQuantity(MSEG.getBaseQuantity());
			} else
				sohis.setReferenceParentDocumentOID(curStaDtl.getOID());
		} /* 历史记录已存在 */
		else {/* 覆盖原先的金额 */
			// Only BillMoney and LocalMoney change; GRIRMoney keeps the value from the first save.
			sohis.setBillMoney(invoiceMoney);
			sohis.setLocalMoney(invoiceLMoney);
		}// 保存历史
		EntityContext.save(paramValueDataMSEG.getMidContext(), sohis, "SDOrderHis");
	}

	/**
	 * Writes the row for a higher-level delivery item, keyed by sales order item, material
	 * document header and delivery item, with MSEGDtlOID 0 to set it apart from line rows.
	 * Component lines of one document therefore share a single such row.
	 */
	private static void saveOutboundDeliveryHistory(ValueDataMSEG paramValueDataMSEG,
			ESD_OutboundDeliveryDtl curStaDtl) throws Throwable {
		if (curStaDtl == null)
			return;
		// Direction is taken from the component's material document and is only written when the
		// row is created.
		int direction = paramValueDataMSEG.getMSEG().getDirection();// 方向
		Long MSEGDtlSOID = paramValueDataMSEG.getBillID();// 物料凭证.OID
		Long saleDtlID = curStaDtl.getOID();
		Long saleOrderDtlOID = curStaDtl.getSrcSaleOrderDtlOID();
		EGS_SDOrderHistory hisOrder = EGS_SDOrderHistory.loader(paramValueDataMSEG.getMidContext())
				.SaleOrderDtlOID(saleOrderDtlOID).MSEGSOID(MSEGDtlSOID).ReferenceDocumentOID(saleDtlID)
				.MSEGDtlOID(0l)
				.load();
		// The delivery head is needed only for the currency of a newly created row.
		ESD_OutboundDeliveryHead curSta = ESD_OutboundDeliveryHead.load(paramValueDataMSEG.getMidContext(),
				curStaDtl.getSOID());
		if (hisOrder == null) {/* 历史记录不存在 */
			// 新建单据
			hisOrder = newOrderHistory(paramValueDataMSEG);
			hisOrder.setSaleOrderDtlOID(saleOrderDtlOID);
			hisOrder.setMSEGSOID(MSEGDtlSOID);
			hisOrder.setMSEGDtlOID(new Long(0));// 物料凭证明细.OID
			hisOrder.setDirection(direction);// 借贷方向 1贷 -1借
			Long referenceDocOID = curStaDtl.getOID();
			hisOrder.setReferenceDocumentOID(referenceDocOID);// 外向交付单物料
			hisOrder.setReferenceParentDocumentOID(new Long(0));
			hisOrder.setPostingDate(curStaDtl.getPostingDate());// 记账日期
			hisOrder.setCurrencyID(curSta.getCurrencyID());// 外向交付单货币
			hisOrder.setFormType(1);// 单据类型 1物料凭证、2销售发票
			// Looks one level higher again: if the higher item itself has a higher item in the
			// same delivery, that one becomes the parent, otherwise the parent stays 0.
			ESD_OutboundDeliveryDtl parentStaDtl = findHigherLevelDeliveryDtl(paramValueDataMSEG.getMidContext(),
					saleOrderDtlOID, referenceDocOID);// 查上级项目的外向交付单物料
			if (parentStaDtl != null)// 如果上级项目存在
				hisOrder.setReferenceParentDocumentOID(parentStaDtl.getOID());
		}
		// Document number and quantities are refreshed on every call, from the delivery item
		// rather than the material document; this row never receives amounts.
		hisOrder.setDocumentNumber(paramValueDataMSEG.getDocumentNumber());
		hisOrder.setUnitID(curStaDtl.getUnitID());
		BigDecimal quantity = curStaDtl.getQuantity();
		BigDecimal baseQuantity = curStaDtl.getBaseQuantity();
		BigDecimal targetQuantity = quantity;
		BigDecimal targetBaseQuantity = baseQuantity;
		hisOrder.setQuantity(targetQuantity);
		hisOrder.setBaseQuantity(targetBaseQuantity);
		// 保存历史
		EntityContext.save(paramValueDataMSEG.getMidContext(), hisOrder, "SDOrderHis");
	}

	/**
	 * 查找上级项目在同一外向交货单中的交货明细
	 * 
	 * @param rowSaleOrderDtlOID    ESD_SaleOrderDtl OID
	 * @param rowSaleOrder__ToRowId 交货单明细OID
	 * @return ESD_OutboundDeliveryDtl
	 */
	private static ESD_OutboundDeliveryDtl findHigherLevelDeliveryDtl(RichDocumentContext mContext,
			Long rowSaleOrderDtlOID, Long rowSaleOrder__ToRowId) throws Throwable {
		// Returns null unless both IDs are positive, isOutVoice holds for the item, the sales item
		// has a higher-level BOM item, and that item sits in the same delivery without the
		// over-batch-split indicator. Null arguments fail on unboxing.
		if (rowSaleOrderDtlOID <= 0) {
			return null;
		}
		if (rowSaleOrder__ToRowId <= 0) {
			return null;
		}
		if (!ValueDataSaleInvoice.isOutVoice(mContext, rowSaleOrderDtlOID)) {
			return null;
		}
		// The delivery header OID limits the search to the same delivery document as the
		// component.
		Long withSOID = ESD_OutboundDeliveryDtl.load(mContext, rowSaleOrder__ToRowId).getSOID();
		Long higherLevelItemID = ESD_SaleOrderDtl.load(mContext, rowSaleOrderDtlOID).getHigherLevelItemBOMStructure();
		if (higherLevelItemID <= 0) {
			return null;
		}
		ESD_OutboundDeliveryDtl targetStaDtl = ESD_OutboundDeliveryDtl.loader(mContext).SOID(withSOID)
				.SrcSaleOrderDtlOID(higherLevelItemID).load();
		if (targetStaDtl == null) {
			return null;
		}
		// A higher item carrying the batch split indicator is not used, so callers treat the
		// component as standalone.
		if (targetStaDtl.getIsOverBatchSplitIndicator() != 0) {
			return null;
		}
		return targetStaDtl;
	}

	/**
	 * Sets ReferenceDocumentOID and possibly ReferenceParentDocumentOID. For delivery-relevant
	 * items the reference is the delivery item, or the higher BOM item's delivery item, and the
	 * parent is the top BOM item's delivery item. For other items the reference is the sales order
	 * item, or its higher BOM item.
	 */
	private static void setReferenceDocumentOIDs(ValueData vdata, EGS_SDOrderHistory sohis,
			Long outboundDeliveryDtlID) throws Throwable { // 设置参考凭证单据标识
		Long docID = 0L;
		Long saleDtlID = vdata.getSDBillDtlID();
		// Without a sales item (saleDtlID <= 0) the delivery path is taken and docID is the given
		// delivery item.
		boolean isOutVoice = true;
		if (saleDtlID > 0)
			isOutVoice = ValueDataSaleInvoice.isOutVoice(vdata.getMidContext(), saleDtlID);

		if (isOutVoice) {
			docID = outboundDeliveryDtlID;
			if (saleDtlID > 0) {
				ESD_OutboundDeliveryDtl curSta = ESD_OutboundDeliveryDtl.load(vdata.getMidContext(),
						outboundDeliveryDtlID);
				Long soID = curSta.getSOID();
				ESD_SaleOrderDtl saleDtl = ESD_SaleOrderDtl.load(vdata.getMidContext(), saleDtlID);
				// Example: for a component under BOM item H, if H has a delivery item in the same
				// delivery, docID becomes that delivery item's OID instead of the component's.
				if (saleDtl.getHigherLevelItemBOMStructure() > 0) {// 上层BOM结构行项目大于0
					Long higherSaleDtlID = saleDtl.getHigherLevelItemBOMStructure();// 上层BOM结构行项目
					ESD_OutboundDeliveryDtl staDtl = ESD_OutboundDeliveryDtl.loader(vdata.getMidContext()).SOID(soID)
							.SrcSaleOrderDtlOID(higherSaleDtlID).load();
					if (staDtl != null)
						docID = staDtl.getOID();
				}
				Long highestSaleDtlID = ValueDataSaleInvoice.getHighestLevelItemBOMStructures(vdata.getMidContext(),
						saleDtl);// 最高层项目
				// When the top BOM item differs from the item itself, the top item's delivery line
				// in the same delivery becomes the parent.
				if (!highestSaleDtlID.equals(saleDtlID)) {// 有层级之分 上层为最高层
					ESD_OutboundDeliveryDtl higherStaDtl = ESD_OutboundDeliveryDtl.loader(vdata.getMidContext())
							.SOID(soID).SrcSaleOrderDtlOID(highestSaleDtlID).load();
					if (higherStaDtl != null)
						sohis.setReferenceParentDocumentOID(higherStaDtl.getOID());
				}
			}
		} else {
			docID = saleDtlID;
			ESD_SaleOrderDtl ItemDtl = ESD_SaleOrderDtl.load(vdata.getMidContext(), saleDtlID);
			if (ItemDtl.getHigherLevelItemBOMStructure() > 0)
				docID = ItemDtl.getHigherLevelItemBOMStructure();
		}
		// With a non-positive docID the reference stays unset, though a parent set above is kept.
		if (docID <= 0)
			return;
		/* 以下判断下游交货明细（分批收货情况） */

		if (isOutVoice) {
			// If another delivery item names this one as parent (batch split), the row is placed
			// under this item and ReferenceDocumentOID is left unset. Otherwise the row references
			// docID, and the item's own parent delivery item, when positive, replaces any parent
			// set above.
			ESD_OutboundDeliveryDtl parentDtl = ESD_OutboundDeliveryDtl.loader(vdata.getMidContext())
					.ParentOutboundDeliveryDtlOID(outboundDeliveryDtlID).loadFirst();
			// 如果有下游外交付单
			if (parentDtl != null) {
				sohis.setReferenceParentDocumentOID(outboundDeliveryDtlID);// 本ID生效
			} else {
				sohis.setReferenceDocumentOID(docID);
				ESD_OutboundDeliveryDtl refDocID = ESD_OutboundDeliveryDtl.loader(vdata.getMidContext())
						.OID(outboundDeliveryDtlID).loadNotNull();
				if (refDocID.getParentOutboundDeliveryDtlOID() > 0)// 上级项目不为空
					sohis.setReferenceParentDocumentOID(refDocID.getParentOutboundDeliveryDtlOID());// 上级项目
			}
		} else
			sohis.setReferenceDocumentOID(docID);
	}

	// 处理销售发票时，更新销售订单历史
	public static void updateSOHistory(ValueDataSaleInvoice paramValueDataSaleInvoice) throws Throwable {
		BigDecimal invoiceMoneyL = paramValueDataSaleInvoice.getBillMoney_L();
		BigDecimal invoiceMoney = paramValueDataSaleInvoice.getBillMoney();
		EGS_SDOrderHistory sohis = EGS_SDOrderHistory.loader(paramValueDataSaleInvoice.getMidContext())
				.FormType(2).InvoiceDTLID(paramValueDataSaleInvoice.getBillDtlID())
				.ConditionRecordOID(paramValueDataSaleInvoice.getConditionBillDtlID()).load();
		if (sohis == null) {
			sohis = newOrderHistory(paramValueDataSaleInvoice);
			sohis.setInvoiceDTLID(paramValueDataSaleInvoice.getBillDtlID());
			sohis.setFormType(2);
			sohis.setPostingDate(paramValueDataSaleInvoice.getPostingDate());
			setReferenceDocumentOIDs(paramValueDataSaleInvoice, sohis,
					paramValueDataSaleInvoice.getOutDeliveryBillDtlID());
			// getVoiceMoney subtracts direction -1 invoice rows from the invoiced totals and adds
			// direction 1 rows.
			if (paramValueDataSaleInvoice.isReversal())
				sohis.setDirection(-1);// 冲销发票方向为-1
			else
				sohis.setDirection(1);// 普通销售发票1
			sohis.setDocumentNumber(paramValueDataSaleInvoice.getDocumentNumber());
			// Base quantity is a default; when getMaterialBeanQuanity is present, its bill
			// quantity, unit and base quantity replace it.
			sohis.setQuantity(paramValueDataSaleInvoice.getMaterialBaseQuanity());// 开票数量
			if (paramValueDataSaleInvoice.getMaterialBeanQuanity() != null) {
				sohis.setQuantity(paramValueDataSaleInvoice.getMaterialBeanQuanity().getBillQuanty());
				sohis.setUnitID(paramValueDataSaleInvoice.getMaterialBeanQuanity().getBillUnitID());
				sohis.setBaseQuantity(paramValueDataSaleInvoice.getMaterialBeanQuanity().getBaseQuanty());
			}
			sohis.setBillMoney(invoiceMoney);// 销售发票货币金额
			sohis.setCurrencyID(paramValueDataSaleInvoice.getCompanyCodeCurrencyID());
			sohis.setLocalMoney(invoiceMoneyL);// 本币金额
			sohis.setGRIRMoney(invoiceMoney);// 初始
			sohis.setGRIRLocalMoney(invoiceMoneyL);// 初始
			sohis.setConditionRecordOID(paramValueDataSaleInvoice.getConditionBillDtlID());
			EntityContext.save(paramValueDataSaleInvoice.getMidContext(), sohis, "SDOrderHis");
		}
	}

	// 第三方销售发票过账销售订单历史
	public static void updateSOHistory_ThirdPart(ValueDataStockInvoice paramValueDataStockInvoice) throws Throwable {

		// Only category "1", positive sales order and item IDs, and an LID other than K, T, M or S
		// are recorded. There is no existence check, so each call inserts a new row.
		if (!paramValueDataStockInvoice.getAccountAssignmentCategoryCode().equalsIgnoreCase("1"))
			return;
		if (!(paramValueDataStockInvoice.getSDBillID() > 0 && paramValueDataStockInvoice.getSDBillDtlID() > 0))
			return;
		if (paramValueDataStockInvoice.getLID().equalsIgnoreCase("K")
				|| paramValueDataStockInvoice.getLID().equalsIgnoreCase("T")
				|| paramValueDataStockInvoice.getLID().equalsIgnoreCase("M")
				|| paramValueDataStockInvoice.getLID().equalsIgnoreCase("S"))
			return;
		// Form type 90 rows are totalled together with material document rows (type 1) in
		// getVoiceMoney.
		int msdFormType = 90;

		EGS_SDOrderHistory sohis = newOrderHistory(paramValueDataStockInvoice);
		sohis.setDocumentNumber(paramValueDataStockInvoice.getDocumentNumber());
		sohis.setFormType(msdFormType);
		sohis.setPostingDate(paramValueDataStockInvoice.getPostingDate());
		sohis.setInvoiceDTLID(paramValueDataStockInvoice.getBillDtlID());
		setReferenceDocumentOIDs(paramValueDataStockInvoice, sohis, paramValueDataStockInvoice.getOutDeliveryBillDtlID());

		// Types 1 and 3 post with direction -1, types 2 and 4 with 1; only 1 and 2 carry
		// quantities, so 3 and 4 change amounts only. Other types leave direction unset.
		if (paramValueDataStockInvoice.getInvoiceType() == 1) {
			sohis.setDirection(-1);
			sohis.setQuantity(paramValueDataStockInvoice.getMaterialBeanQuanity().getBillQuanty());
			sohis.setUnitID(paramValueDataStockInvoice.getMaterialBeanQuanity().getBillUnitID());
			sohis.setBaseQuantity(paramValueDataStockInvoice.getMaterialBeanQuanity().getBaseQuanty());
		} else if (paramValueDataStockInvoice.getInvoiceType() == 2) {
			sohis.setDirection(1);
			sohis.setQuantity(paramValueDataStockInvoice.getMaterialBeanQuanity().getBillQuanty());
			sohis.setUnitID(paramValueDataStockInvoice.getMaterialBeanQuanity().getBillUnitID());
			sohis.setBaseQuantity(paramValueDataStockInvoice.getMaterialBeanQuanity().getBaseQuanty());
		} else if (paramValueDataStockInvoice.getInvoiceType() == 3) {
			sohis.setDirection(-1);
		} else if (paramValueDataStockInvoice.getInvoiceType() == 4) {
			sohis.setDirection(1);
		}

		sohis.setBillMoney(paramValueDataStockInvoice.getBillMoney());// 单据货币金额
		sohis.setCurrencyID(paramValueDataStockInvoice.getCompanyCodeCurrencyID());
		sohis.setLocalMoney(paramValueDataStockInvoice.getBillMoney_L());// 本币金额
		sohis.setGRIRMoney(paramValueDataStockInvoice.getBillMoney());// 初始
		sohis.setGRIRLocalMoney(paramValueDataStockInvoice.getBillMoney_L());// 初始

		EntityContext.save(paramValueDataStockInvoice.getMidContext(), sohis, "SDOrderHis");
	}

	/**
	 * Builds an unsaved row: a one-row DataTable from the SDOrderHis form metadata, given a fresh
	 * auto ID as OID and wrapped as an entity; callers fill it and save it.
	 */
	private static EGS_SDOrderHistory newOrderHistory(ValueData vdata) throws Throwable {
		DataTable newDataTable = ERPDataTableUtil.generateDataTable(SDOrderHis.metaForm(vdata.getMidContext()),
				"EGS_SDOrderHistory");
		Long tempId = vdata.getMidContext().getAutoID();
		int NewTableIndex = newDataTable.insert();
		newDataTable.setLong("OID", tempId);
		EGS_SDOrderHistory sohis = EGS_SDOrderHistory.parseRowset(vdata.getMidContext(), newDataTable, tempId,
				NewTableIndex);
		sohis.setOID(tempId);
		sohis.setSaleOrderDtlOID(vdata.getSDBillDtlID());
		// The sales order header is the SD bill ID when both SD IDs are positive; otherwise the
		// outbound delivery item ID is stored in its place.
		if (vdata.getSDBillID() > 0 && vdata.getSDBillDtlID() > 0)
			sohis.setSaleOrderSOID(vdata.getSDBillID());
		else
			sohis.setSaleOrderSOID(vdata.getOutDeliveryBillDtlID());
		return sohis;
	}

	/**
	 * 查询销售订单历史，计算出开票金额
	 */
	public static BigDecimal getVoiceMoney(RichDocumentContext mContext, Long SalesDocumentDtlOID, Long saleDtlID,
			Long outAuto, BigDecimal AbsSmallLotBillModel, Long OutvoiceDtlId) throws Throwable {
		// 若已有发票明细，就查出金额返回
		if (OutvoiceDtlId > 0)
			return getInvoiceBillMoney(mContext, OutvoiceDtlId);
		// Items for which isAfterVoice holds get zero without reading any history.
		if (ValueDataSaleInvoice.isAfterVoice(mContext, SalesDocumentDtlOID))
			return BigDecimal.ZERO;

		// Material rows (1, 90) with direction -1 add to delivered quantity and GR/IR money,
		// others subtract; invoice rows (2) with direction 1 add to invoiced totals, -1 subtract.
		// Invoice money is summed from GRIRMoney, which starts equal to BillMoney on invoice rows.
		List<EGS_SDOrderHistory> sohisList = getOrderHis(mContext, saleDtlID, outAuto);
		BigDecimal GT_GRIRMoney = BigDecimal.ZERO;
		BigDecimal GT_Quanity = BigDecimal.ZERO;
		BigDecimal GT_InvoiceMonney = BigDecimal.ZERO;
		BigDecimal GT_InvoiceQuanity = BigDecimal.ZERO;
		if (sohisList != null) {
			for (EGS_SDOrderHistory sohis : sohisList) {
				if (sohis.getFormType() == 1 || sohis.getFormType() == 90) {// 1物料凭证
					if (sohis.getDirection() == -1) {
						GT_Quanity = GT_Quanity.add(sohis.getQuantity());
						GT_GRIRMoney = GT_GRIRMoney.add(sohis.getGRIRMoney());
					} else {
						GT_Quanity = GT_Quanity.subtract(sohis.getQuantity());
						GT_GRIRMoney = GT_GRIRMoney.subtract(sohis.getGRIRMoney());
					}
				} else if (sohis.getFormType() == 2) {// 2销售发票
					if (sohis.getDirection() == -1) {
						GT_InvoiceQuanity = GT_InvoiceQuanity.subtract(sohis.getQuantity());
						GT_InvoiceMonney = GT_InvoiceMonney.subtract(sohis.getGRIRMoney());
					} else {
						GT_InvoiceQuanity = GT_InvoiceQuanity.add(sohis.getQuantity());
						GT_InvoiceMonney = GT_InvoiceMonney.add(sohis.getGRIRMoney());
					}
				}
			}
		}
		// The totals are checked in order, so only the first negative one is reported
		// (SDHISTORY001 to 004).
		if (GT_Quanity.compareTo(BigDecimal.ZERO) < 0)
			MessageFacade.throwException("SDHISTORY001");
		else if (GT_GRIRMoney.compareTo(BigDecimal.ZERO) < 0)
			MessageFacade.throwException("SDHISTORY002");
		else if (GT_InvoiceQuanity.compareTo(BigDecimal.ZERO) < 0)
			MessageFacade.throwException("SDHISTORY003");
		else if (GT_InvoiceMonney.compareTo(BigDecimal.ZERO) < 0)
			MessageFacade.throwException("SDHISTORY004");
		BigDecimal remainQuantity = GT_Quanity.subtract(GT_InvoiceQuanity);
		BigDecimal remainMoney = GT_GRIRMoney.subtract(GT_InvoiceMonney);

		// 用于判断是正向还是反向交易
		int billstransactiontype = ValueDataSaleInvoice.getTransDirection(mContext, SalesDocumentDtlOID);
		BigDecimal myMoney = BigDecimal.ZERO;
		// Example: delivered 10 for 1000, invoiced 4 for 400, leaving 6 and 600. A forward request
		// of 6 gives 600; a request of 3 gives 600*3/6 = 300.00. A forward request above 6, or a
		// direction other than 1 or -1, falls to the stock valuation branch.
		if (remainQuantity.compareTo(AbsSmallLotBillModel) == 0 && billstransactiontype == 1) {
			// 1、正向交易且数量相等时，金额为剩余金额
			myMoney = remainMoney;
		} else if (remainQuantity.compareTo(AbsSmallLotBillModel) > 0 && billstransactiontype == 1) {// 2、正向交易时，大于时，剩余金额按剩余数量比例计算
			myMoney = remainMoney.multiply(AbsSmallLotBillModel).divide(remainQuantity, 2, RoundingMode);
		} // 3、负向交易时，按发票历史的金额/数量*负向单数量计算，负向单超出时报错
		else if (billstransactiontype == -1) {
			// Example: a reverse request of 2 gives 400*2/4 = 200.00; a request of 5 exceeds the 4
			// invoiced and raises SDHISTORY005.
			if (AbsSmallLotBillModel.compareTo(GT_InvoiceQuanity) > 0) {
				MessageFacade.throwException("SDHISTORY005");// 此负向单超出原始单，禁止提交
			}
			myMoney = GT_InvoiceMonney.multiply(AbsSmallLotBillModel).divide(GT_InvoiceQuanity, 2, RoundingMode);
		} // 超出部分按库存价值计算
		else {
			// 从物料评估表查数据 是否存在有库存
			BigDecimal stokValue = BigDecimal.ZERO;
			// Example: remaining 6 and 600, request 8, so the excess is 2; stock value 5000 over
			// 100 units gives 5000*2/100 = 100.00, plus 600 = 700.00. With no positive stock, the
			// excess is valued at zero.
			BigDecimal moreQuanity = AbsSmallLotBillModel.subtract(remainQuantity);
			ESD_SaleOrderDtl SaleOrderDtl = ESD_SaleOrderDtl.loader(mContext).OID(saleDtlID).load();
			if (SaleOrderDtl == null)
				MessageFacade.throwException("SDHISTORY006");
			EGS_MaterialValuationArea valuation = EGS_MaterialValuationArea.loader(mContext)
					.SOID(SaleOrderDtl.getMaterialID()).ValuationAreaID(SaleOrderDtl.getPlantID())
					.GlobalValuationTypeID(SaleOrderDtl.getGlobalValuationTypeID()).load();
			if (valuation != null && valuation.getStockQuantity().compareTo(BigDecimal.ZERO) > 0) {
				stokValue = valuation.getStockValue();
				myMoney = stokValue.multiply(moreQuanity).divide(valuation.getStockQuantity(), 2, RoundingMode)
						.add(remainMoney);
			} // 无库存
			else {
				myMoney = stokValue.add(remainMoney);
			}
		}
		return myMoney;
	}

	/**
	 * A stored invoice row returns its BillMoney; a missing row raises SDHISTORY007, and a
	 * non-positive ID raises SDHISTORY008 with the ID.
	 */
	private static BigDecimal getInvoiceBillMoney(RichDocumentContext mContext, Long voiceDTL) throws Throwable {
		if (voiceDTL > 0) {
			EGS_SDOrderHistory ID_Order = EGS_SDOrderHistory.loader(mContext).InvoiceDTLID(voiceDTL)
					.load();
			if (ID_Order != null)
				return ID_Order.getBillMoney();
			else
				MessageFacade.throwException("SDHISTORY007");
		}
		MessageFacade.throwException("SDHISTORY008", new Object[] { voiceDTL });
		return null;
	}

	/**
	 * find EGS_SDOrderHistory
	 *
	 * @param mContext
	 * @param docOID
	 * @param outAuto
	 * @return
	 * @throws Throwable
	 */
	public static List<EGS_SDOrderHistory> getOrderHis(RichDocumentContext mContext, Long docOID, Long outAuto)
			throws Throwable {
		// Delivery-relevant items are collected from outAuto downward; docOID is then used only
		// for this check.
		boolean isOutVoice = ValueDataSaleInvoice.isOutVoice(mContext, docOID);
		if (isOutVoice) {
			return collectOrderHisByParent(mContext, outAuto);
		}

		Long docID = docOID;
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		// Rows that reference the item directly, plus child rows that name it as parent while
		// referencing something else.
		List<EGS_SDOrderHistory> hisOrderList = EGS_SDOrderHistory.loader(mContext).ReferenceDocumentOID(docID)
				.loadList();

		List<EGS_SDOrderHistory> ParentHisOrderList = EGS_SDOrderHistory.loader(mContext)
				.ReferenceDocumentOID("<>", docID).ReferenceParentDocumentOID(docID).loadList();

		// This fallback runs only when loadList yields null; an empty list does not trigger it.
		if (hisOrderList == null && !isOutVoice) {
			hisOrderList = EGS_SDOrderHistory.loader(mContext).ReferenceParentDocumentOID(docID).loadList();
		}

		if (hisOrderList != null && hisOrderList.size() > 0) {
			int k = 0;
			for (k = 0; k < hisOrderList.size(); k++) {
				// Maps document number to list index; with duplicate numbers the last index wins.
				map.put(hisOrderList.get(k).getDocumentNumber(), k);
			}
			if (ParentHisOrderList != null && ParentHisOrderList.size() > 0) {
				for (EGS_SDOrderHistory ParentHisOrder : ParentHisOrderList) {
					// Each child's GR/IR money is added to the row with the same document number
					// when the child's parent equals that row's reference. Entities are changed in
					// memory only, so getVoiceMoney sees merged amounts. A child number with no
					// match gives a null index, which fails on unboxing.
					EGS_SDOrderHistory HisOrder = hisOrderList.get(map.get(ParentHisOrder.getDocumentNumber()));
					if (ParentHisOrder.getReferenceParentDocumentOID().equals(HisOrder.getReferenceDocumentOID()))
						HisOrder.setGRIRMoney(HisOrder.getGRIRMoney().add(ParentHisOrder.getGRIRMoney()));
				}
			}
		}
		if (hisOrderList != null && hisOrderList.size() > 0) {
			return hisOrderList;
		}
		return hisOrderList;

	}

	/**
	 * 递归按上级参考单据收集销售订单历史：参考单据等于上级参考单据时收集，否则按参考单据继续查找；
	 * 没有下级记录时按参考单据查询
	 */

	private static List<EGS_SDOrderHistory> collectOrderHisByParent(RichDocumentContext mContext, Long parentDocID)
			throws Throwable {
		// Starts from rows whose parent is parentDocID; if there are none, rows referencing
		// parentDocID are returned and the recursion stops there.
		List<EGS_SDOrderHistory> ParentHisOrderList = EGS_SDOrderHistory.loader(mContext)
				.ReferenceParentDocumentOID(parentDocID).loadList();

		List<EGS_SDOrderHistory> checkHisOrderList = new ArrayList<EGS_SDOrderHistory>();
		if (CollectionUtils.isEmpty(ParentHisOrderList)) {
			ParentHisOrderList = EGS_SDOrderHistory.loader(mContext).ReferenceDocumentOID(parentDocID).loadList();
			if (!CollectionUtils.isEmpty(ParentHisOrderList)) {
				checkHisOrderList.addAll(ParentHisOrderList);
			}
			return checkHisOrderList;
		}
		for (EGS_SDOrderHistory parentOrderHis : ParentHisOrderList) {
			Long referenceNext = parentOrderHis.getReferenceDocumentOID();
			// A row is kept if its reference is non-positive or equals its own parent; otherwise
			// the search recurses with that reference as the new parent. Example: rows under
			// delivery item D referencing split items D1 and D2 lead to the rows of D1 and D2.
			if (referenceNext <= 0 || parentOrderHis.getReferenceParentDocumentOID().equals(referenceNext))
				checkHisOrderList.add(parentOrderHis);
			else
				checkHisOrderList.addAll(collectOrderHisByParent(mContext, referenceNext));
		}
		return checkHisOrderList;
	}
}
