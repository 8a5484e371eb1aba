package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_CheckOrderHead;
import com.vellelia.erp.billentity.EMM_Freight;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ToleranceKey;
import com.vellelia.erp.billentity.MM_Freight;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import org.springframework.util.CollectionUtils;

public class MigoFormula extends EntityContextAction {
	
	public void checkGoodsReceiptToleranceRange() throws Throwable {
		MM_GoodsReceipt grBill = MM_GoodsReceipt.parseEntity(this.getMidContext());
		List<EMM_GoodsReceiptDtl> dtls = grBill.emm_goodsReceiptDtls();
		for (EMM_GoodsReceiptDtl dtl : dtls) {
			// Rows not created from a PO line are not checked.
			if (dtl.getSrcPOBillDtlID() <= 0) {
				continue;
			}
			Long companyCodeID = dtl.getCompanyCodeID();
			MaterialBean mBean = new MaterialBean(this._context, dtl.getMaterialID(), dtl.getPlantID(),
					dtl.getValuationTypeID());
			EMM_PurchaseOrderDtl eMPOD = EMM_PurchaseOrderDtl.load(this._context, dtl.getSrcPOBillDtlID());
			// Tolerance keys are reloaded for each row by that row's company code. With none
			// found, the row is not checked.
			List<EMM_ToleranceKey> tolkList = EMM_ToleranceKey.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
					.loadList();
			if (tolkList != null && tolkList.size() != 0) {
				for (EMM_ToleranceKey tolk : tolkList) {
					// 订单和入库的单位一样或者订单单价数量和订单数量保证误差设置为0的情况不处理
					if (Objects.equals(dtl.getPurchaseOrderUnitID(), dtl.getBaseUnitID()) || tolk.getLower_Percentage_Check() == 0 && tolk.getUpper_Percentage_Check() == 0) {
						continue;
					}
					// 订单价格数量和订单数量保证误差 
					if (tolk.getToleranceKey().equalsIgnoreCase("B1")) {
						BigDecimal percentageUpper = tolk.getUpper_Percentage_CheckAmount();
						// The lower amount is stored positive and negated here, so a lower amount
						// of 2 rejects any deviation below -2.00.
						BigDecimal percentageLower = tolk.getLower_Percentage_CheckAmount().negate();
						BigDecimal quantity = dtl.getBaseQuantity();
						BigDecimal poQuantity = dtl.getPriceUnitQuantity();
						UnitFormula unitFormula = new UnitFormula(this.getMidContext());
						BigDecimal maUnit = unitFormula.getMaUnitEx(dtl.getBusinessUnitID(), dtl.getBaseUnitID(),
								dtl.getMaterialID(), null, 3, poQuantity, true, true);
						BigDecimal minus = maUnit.subtract(quantity);
						// The deviation is in percent, rounded to 2 places with mode 6
						// (half-even). Example: converted quantity 105, base quantity 100 gives
						// 5.00; with an upper amount of 3 and the upper check on, line 68 throws.
						// A base quantity of zero makes this divide throw ArithmeticException.
						BigDecimal percentage = minus.multiply(BigDecimal.valueOf(100)).divide(quantity, 2, 6);
						if (tolk.getLower_Percentage_Check() == 1 && percentage.compareTo(percentageLower) == -1) {
							throw new Exception("数量低于订单价格数量达到大于" + percentage + "%");
						}
						if (tolk.getUpper_Percentage_Check() == 1 && percentage.compareTo(percentageUpper) == 1) {
							throw new Exception("订购价格数量超过多于" + percentage + "%");
						}
					}

					// 订单价格数量和入库数量保证误差 
					if (tolk.getToleranceKey().equalsIgnoreCase("B2")) {
						BigDecimal percentageUpper = tolk.getUpper_Percentage_CheckAmount();
						BigDecimal percentageLower = tolk.getLower_Percentage_CheckAmount().negate();
						BigDecimal quantity = dtl.getBaseQuantity();
						BigDecimal poQuantity = dtl.getPriceUnitQuantity();
						UnitFormula unitFormula = new UnitFormula(this.getMidContext());
						BigDecimal maUnit = unitFormula.getMaUnitEx(dtl.getBusinessUnitID(), dtl.getBaseUnitID(),
								dtl.getMaterialID(), null, 3, poQuantity, true, true);
						BigDecimal minus = maUnit.subtract(quantity);
						BigDecimal percentage = minus.multiply(BigDecimal.valueOf(100)).divide(quantity, 2, 6);
						if (tolk.getLower_Percentage_Check() == 1 && percentage.compareTo(percentageLower) == -1) {
							throw new Exception("数量低于订单价格数量达到大于" + percentage + "%");
						}
						if (tolk.getUpper_Percentage_Check() == 1 && percentage.compareTo(percentageUpper) == 1) {
							throw new Exception("订购价格数量超过多于" + percentage + "%");
						}
					}
					if (tolk.getToleranceKey().equalsIgnoreCase("VP")) { // 移动平均价格差异
						// Only price type V with a positive moving price is checked, which also
						// keeps the divisor at line 104 above zero.
						if (!mBean.isNull() && mBean.isPriceType_V() && mBean.getMovingPrice().compareTo(BigDecimal.ZERO) > 0) {
							BigDecimal percentageUpper = tolk.getUpper_Percentage_CheckAmount();
							BigDecimal percentageLower = tolk.getLower_Percentage_CheckAmount().negate();
							BigDecimal prcQuantity = dtl.getBusinessQuantity();
							BigDecimal prPrice = eMPOD.getPrice();
							BigDecimal occurredStock = mBean.getStockValue();
							BigDecimal qty = mBean.getStockQuantity();
							BigDecimal price = mBean.getMovingPrice();
							// 本次移动平均价格
							BigDecimal transactionMovingPrice = occurredStock.add(prcQuantity.multiply(prPrice))
									.divide(qty.add(prcQuantity), 2, 4);
							BigDecimal difference = transactionMovingPrice.subtract(price);
							// This ratio is a fraction, not multiplied by 100. Against a moving
							// price of 10, the 10.18 above gives 0.018, rounded half-up to 0.02,
							// and that value is compared with the configured amounts.
							BigDecimal percentage = difference.divide(price, 2, 4);
							BK_Material material = BK_Material.load(this._context, dtl.getMaterialID());
							if (tolk.getLower_Percentage_Check() == 1
									&& percentage.compareTo(percentageLower) == -1) {
								throw new Exception(
										"物料" + material.getName() + "价格更改" + percentage + "%");
							}
							if (tolk.getUpper_Percentage_Check() == 1
									&& percentage.compareTo(percentageUpper) == 1) {
								throw new Exception(
										"物料" + material.getName() + "价格更改" + percentage + "%");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 处理NCCU的交货单POD取消冲销
	 * 
	 * @throws Throwable
	 */
	public void reverseNCCUMSEG(SD_OutboundDelivery sdObDeliveryBill) throws Throwable {
		String code = sdObDeliveryBill.getDocumentNumber();
		DebugUtil.debug("NCCU交货单 " + code + " POD取消冲销  reverseMSEG 开始");

		MM_MSEG mseg = null;
		try {
			Long msegBillID = sdObDeliveryBill.getLastMSEGBillID();
			mseg = MM_MSEG.load(this.getMidContext(), msegBillID);
			// 以交货单的单据ID作为锁定组
			mseg.document.setLockGroupKey(sdObDeliveryBill.document.getDocumentID());
			// 1、生成冲销单
			RichDocument doc = MidContextTool.wfMapCreateBill(mseg.document, "MM_MSEG2MM_MSEG");
			MM_MSEG msegNew = MM_MSEG.parseDocument(doc);
			// 2、提交
			BusinessLockManagement busLocMan = new BusinessLockManagement(doc.getContext());

			msegNew.setHeadPostingDate(sdObDeliveryBill.getActualGIDate());
			// The reversal is saved only if the mapping produced material document lines. The
			// original is flagged reversed below in either case.
			if (msegNew.emm_materialDocuments().size() > 0) {
				save(msegNew);
			}

			for (EMM_MaterialDocument eMMaterialDocument : mseg.emm_materialDocuments()) {
				eMMaterialDocument.setIsReversed(1);
			}
			// The original is flagged after the reversal has been saved.
			directSave(mseg);
		} catch (Exception e) {
			throw e;
		}

		DebugUtil.debug("交货单 " + code + " POD取消冲销 reverseMSEG 结束");
	}
	
	/**
	 * 判断运费条件是否隐藏
	 * @param poID 条件记录的POID
	 * @return true：隐藏，false：显示
	 * @throws Throwable
	 */
	public boolean isFreightHided(Long poID) throws Throwable {
		// A zero condition-record POID means no conditions, so freight is shown.
		if (poID == 0) {
			return false;
		}
		List<EGS_ConditionRecord> recordList = EGS_ConditionRecord.loader(_context).POID(poID).loadList();
		if (CollectionUtils.isEmpty(recordList)) {
			return false;
		}
		for (EGS_ConditionRecord egsConditionRecord : recordList) {
			Long conditionTypeID = egsConditionRecord.getConditionTypeID();
			if (conditionTypeID > 0) {
				EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
				if (conditionType != null) {
					String conditionCategory = conditionType.getConditionCategory();
					String groupVendor = conditionType.getGRVendor();
					// && binds tighter than ||. The record matches when the category is B and
					// either GR vendor is "2", or GR vendor is "1" and the record has no condition
					// vendor.
					if ("B".equals(conditionCategory) && ("2".equals(groupVendor) || "1".equals(groupVendor)
							&& egsConditionRecord.getConditionVendor() == 0L)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 根据采购订单的条件记录生成收货单的运费明细
	 * 
	 * @param srcPOBillID
	 *            采购订单SOID
	 * @param srcPODtlID
	 *            采购订单明细OID
	 * @param grDtlID
	 *            收货单明细OID
	 */
	@FunctionSetValue
	public void condition2Freight(Long srcPOBillID, Long srcPODtlID, Long grDtlID) throws Throwable {
		// A zero ID on any side leaves nothing to link, so no freight row is built.
		if (srcPOBillID == 0 || srcPODtlID == 0 || grDtlID == 0) {
			return;
		}
		MM_GoodsReceipt grBill = MM_GoodsReceipt.parseDocument(this.getDocument());
		// An existing freight row for this receipt detail ends the method, so calling it again
		// does not duplicate rows.
		List<EMM_Freight> freightList = grBill.emm_freights("POID",grDtlID);
		if (!CollectionUtils.isEmpty(freightList)) {
			return;
		}
		List<EGS_ConditionRecord> recordList = EGS_ConditionRecord.loader(_context).SOID(srcPOBillID)
				.POID(srcPODtlID).loadList();
		if (CollectionUtils.isEmpty(recordList)) {
			return;
		}
		for (EGS_ConditionRecord egsConditionRecord : recordList) {
			Long conditionTypeID = egsConditionRecord.getConditionTypeID();
			EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
			if (conditionType != null) {
				String conditionCategory = conditionType.getConditionCategory();
				String groupVendor = conditionType.getGRVendor();
				if (!StringUtil.isEmptyStr(conditionCategory) && "B".equals(conditionCategory)
						&& ("2".equals(groupVendor) || "1".equals(groupVendor)
								&& egsConditionRecord.getConditionVendor() == 0L)) {
					EMM_Freight eMMFreight = grBill.newEMM_Freight();
					eMMFreight.setPOID(grDtlID);
					eMMFreight.setVendorID(egsConditionRecord.getConditionVendor());
					eMMFreight.setConditionTypeID(egsConditionRecord.getConditionTypeID());
					eMMFreight.setConditionValue(egsConditionRecord.getConditionValue());
					eMMFreight.setSrcPOBillID(srcPOBillID);
					eMMFreight.setSrcPODtlID(srcPODtlID);
					eMMFreight.setSrcConditionID(egsConditionRecord.getOID());
					// The quantity is read from the receipt detail row grDtlID, not from the
					// condition record.
					eMMFreight.setBaseQuantity((BigDecimal)this.getDocument().getValue("BaseQuantity", grDtlID));
				}
			}
		}
	}

	/**
	 * 保存运费条件到物料凭证的运费单
	 * @throws Throwable
	 */
	public void saveFreight(MM_GoodsReceipt grBill, EMM_GoodsReceiptDtl dtl, MM_Freight freightBill, EMM_MaterialDocument eMMaterialDocument) throws Throwable {
		// 如果之前建立了运费条件用之前建立的
		List<EMM_Freight> freightList = grBill.emm_freights("POID",dtl.getOID());
		// Freight rows already built on the receipt for this detail are copied first and linked to
		// the material document line.
		if (!CollectionUtils.isEmpty(freightList)) {
			for (EMM_Freight tmpEMMFreight : freightList) {
				EMM_Freight eMMFreight = freightBill.newEMM_Freight();
				eMMFreight.setVendorID(tmpEMMFreight.getVendorID());
				eMMFreight.setConditionTypeID(tmpEMMFreight.getConditionTypeID());
				eMMFreight.setConditionValue(tmpEMMFreight.getConditionValue());
				eMMFreight.setSrcPOBillID(tmpEMMFreight.getSrcPOBillID());
				eMMFreight.setSrcPODtlID(tmpEMMFreight.getSrcPODtlID());
				eMMFreight.setSrcConditionID(tmpEMMFreight.getSrcConditionID());
				eMMFreight.setSrcMSEGBillID(eMMaterialDocument.getSOID());
				eMMFreight.setSrcGRBillDtlID(tmpEMMFreight.getPOID());
				eMMFreight.setBaseQuantity(tmpEMMFreight.getBaseQuantity());
				eMMFreight.setSrcMSEGBillDtlID(eMMaterialDocument.getOID());
			}
		}
		// 来源采购订单明细没有条件记录则返回
		List<EGS_ConditionRecord> recordList = EGS_ConditionRecord.loader(_context).SOID(dtl.getSrcPOBillID())
				.POID(dtl.getSrcPOBillDtlID()).loadList();
		if (CollectionUtils.isEmpty(recordList)) {
			return;
		}
		for (EGS_ConditionRecord egsConditionRecord : recordList) {
			Long conditionTypeID = egsConditionRecord.getConditionTypeID();
			if (conditionTypeID == 0) {
				continue;
			}
			EGS_ConditionType conditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
			if (conditionType != null) {
				String conditionCategory = conditionType.getConditionCategory();
				String groupVendor = conditionType.getGRVendor();
				if (!StringUtil.isEmptyStr(conditionCategory) && "B".equals(conditionCategory)) {
					// 生成运费明细：不同于要总价的两种情况
					if (!"2".equals(groupVendor) && (!"1".equals(groupVendor) || egsConditionRecord.getConditionVendor() != 0L)) {
						EMM_Freight eMMFreight = freightBill.newEMM_Freight();
						eMMFreight.setVendorID(egsConditionRecord.getConditionVendor());
						eMMFreight.setConditionTypeID(egsConditionRecord.getConditionTypeID());
						eMMFreight.setConditionValue(egsConditionRecord.getConditionValue());
						eMMFreight.setSrcPOBillID(dtl.getSrcPOBillID());
						eMMFreight.setSrcPODtlID(dtl.getSrcPOBillDtlID());
						eMMFreight.setSrcConditionID(egsConditionRecord.getOID());
						eMMFreight.setSrcMSEGBillID(eMMaterialDocument.getSOID());
						eMMFreight.setSrcGRBillDtlID(dtl.getOID());
						eMMFreight.setBaseQuantity(dtl.getBaseQuantity());
						eMMFreight.setSrcMSEGBillDtlID(eMMaterialDocument.getOID());
					}
				}
			}
		}
	}
	
	// 收货回写发票校验
	@FunctionSetValue
	public void receiptBackFillCheckOrder() throws Throwable {
		MM_GoodsReceipt rcvBill = MM_GoodsReceipt.parseDocument(this.getDocument());
		List<EMM_GoodsReceiptDtl> rcvDtls = rcvBill.emm_goodsReceiptDtls();
		if (CollectionUtils.isEmpty(rcvDtls)) {
			return;
		}
		for (EMM_GoodsReceiptDtl rcvDtl : rcvDtls) {
			// Only one check order detail per PO line is loaded and updated.
			EMM_CheckOrderDtl checkOrderDtl = EMM_CheckOrderDtl.loader(_context).PurOrderDtlID(rcvDtl.getSrcPOBillDtlID()).load();
			if (checkOrderDtl != null) {
				Long checkOrderBillID = checkOrderDtl.getSOID();
				EMM_CheckOrderHead checkOrderHead = EMM_CheckOrderHead.load(_context, checkOrderBillID);
				// Check orders already confirmed are left unchanged.
				if (checkOrderHead.getIsBillconfirmation() == 1) {
					continue;
				}				
				// Direction gives the sign, so a return lowers the present invoice quantity and a
				// receipt raises it.
				BigDecimal baseQty = new BigDecimal(rcvDtl.getDirection()).multiply(rcvDtl.getBusinessQuantity());
				BigDecimal newPreQty = checkOrderDtl.getPresentInvoicesQty().add(baseQty);
				checkOrderDtl.setPresentInvoicesQty(newPreQty);
				save(checkOrderDtl,"MM_CheckOrder");
			}
		}
	}

	/**
	 * 判断来源采购订单原始接受是否勾选，如果勾选了，移动类型只允许选择“107 根据采购订单收货-发运”或“109
	 * 根据采购订单退货 - 发运”
	 * 
	 * @throws Throwable
	 */
	public void checkOriginAcceptance() throws Throwable {
		MM_GoodsReceipt grBill = MM_GoodsReceipt.parseEntity(this.getMidContext());
		List<EMM_GoodsReceiptDtl> dtls = grBill.emm_goodsReceiptDtls();
		// The move type of the first row decides for the whole receipt. An empty detail list makes
		// get(0) throw.
		Long moveTypeID = dtls.get(0).getMoveTypeID();
		EMM_MoveType eMMoveType = EMM_MoveType.loader(this.getMidContext()).SOID(moveTypeID).load();
		String moveTypeCode = eMMoveType.getCode();
		// With 107 or 109 every row is allowed, so per-line checks run only for other move types.
		if (moveTypeCode.equalsIgnoreCase("107") || moveTypeCode.equalsIgnoreCase("109")) {
			return;
		} else {
			for (EMM_GoodsReceiptDtl dtl : dtls) {
				Long srcPODtlID = dtl.getSrcPOBillDtlID();
				// Rows without a source PO line have no origin-acceptance flag to check.
				if (srcPODtlID <= 0) {
					continue;
				}
				EMM_PurchaseOrderDtl eMPOD = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPODtlID);
				if (eMPOD.getIsOriginAcceptance() == 1) {
					throw new Exception("第" + dtl.getSequence() + "行，来源采购订单明细勾选了原始接受，移动类型只支持107或109");
				}
			}
		}
	}

}
