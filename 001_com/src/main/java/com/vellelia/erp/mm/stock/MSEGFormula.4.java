package com.vellelia.erp.mm.stock;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.ESD_ScheduleLineCategories;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.MaintenanceOrderFormula;
import com.vellelia.erp.pp.push.ProductionOrderPush;

import java.math.BigDecimal;
import java.util.List;

public class MSEGFormula extends EntityContextAction {

	/**
	 * Follows up a posting by tcode. For MBST it reverses or resets the source delivery of the
	 * original document, marks its lines reversed and saves it. For MIGO it saves mseg itself. Any
	 * other tcode saves nothing.
	 */
	private void reverseMSEG2(MM_MSEG mseg) throws Throwable {
		EGS_TCode egsTCode = EGS_TCode.load(this.getMidContext(), mseg.getHeadTCodeID());
		if (egsTCode.getCode().equalsIgnoreCase("MBST")) {
			MM_MSEG _mseg = MM_MSEG.load(this.getMidContext(), mseg.getSrcMSEGBillID());
			// The tcode of the original document is taken from its first line, so the original
			// must have at least one line.
			EMM_MaterialDocument _md = (EMM_MaterialDocument)_mseg.emm_materialDocuments().get(0);
			EGS_TCode _egsTCode = EGS_TCode.load(this.getMidContext(), _md.getTCodeID());
			if (_egsTCode.getCode().equalsIgnoreCase("VL01N") && _md.getSrcOutboundDeliveryBillID() > 0) {
				// 冲销交货单
				SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),_md.getSrcOutboundDeliveryBillID());
				// POD status B or C blocks the reversal until the POD confirmation is cancelled.
				if(outboundDelivery.getPODStatusHead().equalsIgnoreCase("B")||outboundDelivery.getPODStatusHead().equalsIgnoreCase("C"))
				{
					
					throw new Exception("交货单 "+outboundDelivery.getDocumentNumber()+" 已经进行过POD确认，请先取消POD确认。");
					
				}
				outboundDelivery.document.evaluate("DoReverseOutboundDelivery()", "交货单冲销");
			}
			else if (_egsTCode.getCode().equalsIgnoreCase("VL31N") && _md.getSrcInboundDeliveryBillID() > 0) {
				// 交货过账IDPush(收货单)回去
				MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(), _md.getSrcInboundDeliveryBillID());
				// Clearing these three fields detaches the inbound delivery from this material
				// document. The _reverseMSEG parameter passes the reversal context to the save.
				inboundDelivery.setIsAuto2MSEG(0);
				inboundDelivery.setLastMSEGBillID(0L);
				inboundDelivery.setMaterialDocumentNumber("");
				this.save(inboundDelivery, "SetPara({_reverseMSEG},True)+Macro_MidSave()");
			}

			for (EMM_MaterialDocument md : (List<EMM_MaterialDocument>) (List) mseg.emm_materialDocuments()) {
				// Each reversal line finds its original line through SrcMSEGBillDtlID.
				EMM_MaterialDocument _md0 = _mseg.emm_materialDocument(md.getSrcMSEGBillDtlID());
				_md0.setIsReversed(1);
			}

			// Only the original document is saved in this branch. The reversal document itself is
			// not saved here.
			this.directSave(_mseg);
		} else if (egsTCode.getCode().equalsIgnoreCase("MIGO")) {
			this.directSave(mseg);
		}

	}

	/**
	 * Updates source documents for one material document line, chosen by tcode. reversed is true
	 * for a reversing posting. VL09, MBST and QA11 recompute the direction, and the first two
	 * recurse with another tcode. An unknown tcode throws.
	 */
	private void updateByTransactionCode(EMM_MaterialDocument dtl, boolean reversed, String tcode) throws Throwable {
		if (tcode.equalsIgnoreCase("MIGO")) {
			if (dtl.getXAuto() == 1) {
				return;// 自动生成的Grid不更新数量
			}
			// 如果是MBST发起的，则不在此更新明细行数（等MBST完成标志后再更新）
			if (dtl.getIsMBSTHide() == 1) {
				return;
			}

			Long outboundDeliveryDtlID = dtl.getSrcOutboundDeliveryBillDtlID();
			Long inboundDeliveryDtlID = dtl.getSrcInboundDeliveryBillDtlID();

			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			String moveTypeCode = moveType.getMoveTypeInnerCode();

			// 121 returns before the trailing PO overpush, confirmation and move-type updates as
			// well.
			if (moveTypeCode.equalsIgnoreCase("121")) {
				// 返回采购不更新采购数量
				return;
			} else if (moveTypeCode.equalsIgnoreCase("101") || moveTypeCode.equalsIgnoreCase("103")
					|| moveTypeCode.equalsIgnoreCase("107") || moveTypeCode.equalsIgnoreCase("122")
					|| moveTypeCode.equalsIgnoreCase("124") || moveTypeCode.equalsIgnoreCase("161")
					|| moveTypeCode.equalsIgnoreCase("545")) {
				if (outboundDeliveryDtlID > 0) {
					Long outboundDeliveryBillID = dtl.getSrcOutboundDeliveryBillID();
					SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
							outboundDeliveryBillID);
					updateOutboundOverPush(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);// 移动类型影响交货计划行的"已过账数量",因此无需做其他处理

					updateOutboundDelivery103(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);
					updateOutboundDelivery107(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);

					updateOutboundDeliveryOverPush124(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);
				}

				if (inboundDeliveryDtlID > 0) {
					Long InboundDeliveryBillID = dtl.getSrcInboundDeliveryBillID();
					MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(),
							InboundDeliveryBillID);

					updateInboundOverPush(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);

					updateInboundDelivery103(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
					updateInboundDelivery107(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
					updateInboundDelivery122(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
					// Unlike the helpers before it, this one is passed the inverted direction.
					updateInboundDelivery124(dtl, inboundDelivery, inboundDeliveryDtlID, !(reversed));
				}
				updatePurchaseOrderOverPush103(dtl, reversed);
				updatePurchaseOrderOverPush107(dtl, reversed);
				updatePO124Quantity(dtl, reversed);
				updatePreMSEG122(dtl, reversed);
			} else if (moveTypeCode.equalsIgnoreCase("105")) {
				if (outboundDeliveryDtlID > 0) {
					Long outboundDeliveryBillID = dtl.getSrcOutboundDeliveryBillID();
					SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
							outboundDeliveryBillID);
					updateOutboundOverPush(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);

				}

				if (inboundDeliveryDtlID > 0) {
					Long InboundDeliveryBillID = dtl.getSrcInboundDeliveryBillID();
					MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(),
							InboundDeliveryBillID);
					updateInboundOverPush(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
				}
				updatePurchaseOrderDtlOverPush105(dtl, reversed);
				updatePreMaterialDocumentOverPush105(dtl, reversed);
				updateInboundDeliveryOverPushGR105(dtl, reversed);
				updateOutboundDelivery105(dtl, reversed);
			} else if (moveTypeCode.equalsIgnoreCase("109")) {
				if (outboundDeliveryDtlID > 0) {
					Long outboundDeliveryBillID = dtl.getSrcOutboundDeliveryBillID();
					SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
							outboundDeliveryBillID);
					updateOutboundOverPush(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);

				}

				if (inboundDeliveryDtlID > 0) {
					Long InboundDeliveryBillID = dtl.getSrcInboundDeliveryBillID();
					MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(),
							InboundDeliveryBillID);
					updateInboundOverPush(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
				}
				updatePO109Quantity(dtl, reversed);
				updatePreMSEG109(dtl, reversed);
				updateInboundDelivery109(dtl, reversed);
				updateOutboundDelivery109(dtl, reversed);
			} else if (moveTypeCode.equalsIgnoreCase("543")) {
				// A move type whose code is not literally 543 counts as the reversal, even though
				// its inner code is 543.
				boolean isReversalTransaction = moveType.getCode().equalsIgnoreCase("543") ? false : true;
				updateReservationComponentPickup543(dtl, isReversalTransaction);
			} else {
				// Any other inner move type under MIGO aborts the posting.
				throw new Exception();
			}

			// A forward posting with move type code 102 takes the non-saving overpush update plus
			// the PO goods-issue reversal. Every other case uses the saving variant.
			if (moveType.getCode().equalsIgnoreCase("102") && reversed == false) {
				updatePurchaseOrderOverPush(dtl, reversed, false);
				reversePOGoodsIssue(dtl, reversed);
			} else {
				updatePurchaseOrderOverPushAndSave(dtl, reversed);
			}
			// 543 lines skip the PO confirmation update.
			if (!moveTypeCode.equalsIgnoreCase("543")) {
				updatePurchaseOrderConfirms(dtl, reversed);
			}
			updatePurchaseOrderByMoveType(dtl);
		} else if (tcode.equalsIgnoreCase("MB31")) {
			ProductionOrderPush op = new ProductionOrderPush(getMidContext());
			MaintenanceOrderFormula se = new MaintenanceOrderFormula(getMidContext());
			// MB31 feeds back either the maintenance order or the production order, never both.
			if (dtl.getIsMaintenanceOrder() == 1) {
				se.feedBackPmOrder_101_102(dtl, reversed);
				se.pmOrder_101_102FeedBackOrderStatus_Inner(dtl);
			} else {
				op.feedBackProductionOrder_101_102(dtl, reversed);
				op.ProductionOrder_101_102FeedBackOrderStatus_Inner(dtl);
			}

		} else if (tcode.equalsIgnoreCase("MB1A")) {
			if (dtl.getXAuto() == 1) {
				return;// 自动生成的Grid不更新数量
			}
			// 如果是MBST发起的，则不在此更新明细行数（等MBST完成标志后再更新）
			if (dtl.getIsMBSTHide() == 1) {
				return;
			}

			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			// Only 261 feeds back orders. Every other move type updates reservation pickup and
			// returned quantity.
			if (!moveType.getMoveTypeInnerCode().equals("261")) {
				updateReservationDtlPickup(dtl, reversed);
				updateReturnedQuantity(dtl, reversed);
			} else {
				ProductionOrderPush op = new ProductionOrderPush(getMidContext());
				MaintenanceOrderFormula se = new MaintenanceOrderFormula(getMidContext());

				if (dtl.getIsMaintenanceOrder() > 0) {
					se.feedBackProductionOrder_261_262(dtl, reversed);
					se.maintenanceOrderFeedBackReservation(dtl, reversed);
					// Order status feedback runs only for forward postings.
					if (reversed == false) {
						se.maintenanceOrder261FeedBackOrderStatus();
					}
				} else if (dtl.getSrcPPOrderBillID() > 0 && dtl.getIsOutsideThePlan() == 0) {
					op.feedBackProductionOrder_261_262(dtl, reversed);
					op.ProductionOrderFeedBackReservation(dtl, reversed);
					op.feedBackApply_261_262(dtl, reversed);
					if (reversed == false) {
						op.ProductionOrder261FeedBackOrderStatus();
					}
				} else if (dtl.getSrcPOBillDtlID() == 0 && dtl.getOrderNo() > 0
						&& dtl.getOrderCategory().equalsIgnoreCase("10") && dtl.getIsOutsideThePlan() == 1
						&& reversed == false) {
					op.ProductionOrder261FeedBackOrderStatus(dtl.getOrderNo());
				}
			}

		} else if (tcode.equalsIgnoreCase("MB1B")) {
			updateReservationDtlPickup(dtl, reversed);
			if (dtl.getXAuto() == 0) {
				return;
			}
			EMM_MoveType categoryFormula = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			if (categoryFormula.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
				// The reversal flag is true whenever the move type code differs from 351.
				updatePO351Quantity(dtl, !categoryFormula.getCode().equalsIgnoreCase("351"));
			}
		} else if (tcode.equalsIgnoreCase("MB1C")) {
			updateReservationDtlPickup(dtl, reversed);
		} else if (tcode.equalsIgnoreCase("ML81N")) {

		} else if (tcode.equalsIgnoreCase("VL01N")) {
			if (dtl.getXAuto() == 1) {
				return;// 自动生成的Grid不更新数量
			}
			// 如果是MBST发起的，则不在此更新明细行数（等MBST完成标志后再更新）
			if (dtl.getIsMBSTHide() == 1) {
				return;
			}

			// Lines without a source outbound delivery bill stop here, before any sale order or
			// STO update.
			Long outboundDeliveryDtlID = dtl.getSrcOutboundDeliveryBillID();
			if (outboundDeliveryDtlID <= 0) {
				return;
			}
			// 处理开票
			Long srcSaleOrderBillDtlID = dtl.getSrcSaleOrderBillDtlID();
			// MSEG更新SaleOrderDtl的OverPushOutboundQuantityPost字段
			if (srcSaleOrderBillDtlID > 0) {
				BigDecimal quantity = dtl.getBusinessQuantity();
				// On reversal the quantity is negated, so adding it below lowers the posted
				// quantity.
				if (reversed) {
					quantity = quantity.negate();
				}
				SD_SaleOrder saleOrder = SD_SaleOrder.load(this.getMidContext(), dtl.getSrcSaleOrderBillID());
				ESD_SaleOrderDtl saleOrderDtl = saleOrder.esd_saleOrderDtl(srcSaleOrderBillDtlID);
				if (saleOrderDtl.getIsRelevantPOD() == 1) {
					List<ESD_SaleOrder_ScheduleLineDtl> slineDtlList = (List<ESD_SaleOrder_ScheduleLineDtl>) (List) saleOrder.esd_saleOrder_ScheduleLineDtls();
					// Uses the first schedule line of the whole order. An order without schedule
					// lines throws here.
					ESD_SaleOrder_ScheduleLineDtl slineDtl = slineDtlList.get(0);
					Long SaleOrderTransportMoveTypeID = slineDtl.getScheduleLineCategoryID();
					ESD_ScheduleLineCategories transportMoveTypeID_Head = ESD_ScheduleLineCategories.load(_context,
							SaleOrderTransportMoveTypeID);
					boolean flag2 = false;
					// With no transport move type on the schedule line category, the posting
					// always counts. Otherwise it counts only when the inner codes match.
					if (transportMoveTypeID_Head.getTransportMoveTypeID() > 0) {
						EMM_MoveType moveType = EMM_MoveType.load(_context, dtl.getMoveTypeID());
						EMM_MoveType transportMoveType = EMM_MoveType.load(_context,
								transportMoveTypeID_Head.getTransportMoveTypeID());
						flag2 = moveType.getMoveTypeInnerCode()
								.equalsIgnoreCase(transportMoveType.getMoveTypeInnerCode());
					} else {
						flag2 = true;
					}
					if (flag2) // 当移动类型与运输难度移动类型一致时才进行POD开票.
					{
						saleOrderDtl.setOverPushOutboundQuantityPost(saleOrderDtl.getOverPushOutboundQuantityPost()
								.add(quantity));
						this.directSave(saleOrder);
					}
				} else {
					saleOrderDtl
							.setOverPushOutboundQuantityPost(saleOrderDtl.getOverPushOutboundQuantityPost().add(quantity));
					this.directSave(saleOrder);
				}

			}

			// MSEG更新STO的已过账数量
			Long outboundDeliveryBillID = dtl.getSrcOutboundDeliveryBillID();
			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
					outboundDeliveryBillID);
			// Non-STO deliveries stop after the sale order update.
			if (outboundDelivery.getIsSTO() == 0) {
				return;
			}
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
			if (moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("161")) {
				updatePurchaseOrderOverPushAndSave(dtl, reversed);
				updatePurchaseOrderConfirms(dtl, reversed);
				updatePurchaseOrderByMoveType(dtl);
				updateOutboundOverPush(dtl, outboundDelivery, dtl.getSrcOutboundDeliveryBillDtlID(), reversed);
				updateOutboundDelivery103(dtl, outboundDelivery, dtl.getSrcOutboundDeliveryBillDtlID(), reversed);
				updateOutboundDelivery107(dtl, outboundDelivery, dtl.getSrcOutboundDeliveryBillDtlID(), reversed);
			} else if (moveTypeInnerCode.equalsIgnoreCase("641") || moveTypeInnerCode.equalsIgnoreCase("643")
					|| moveTypeInnerCode.equalsIgnoreCase("645") || moveTypeInnerCode.equalsIgnoreCase("647")) {
				updateSTOPostingQuantity(dtl, reversed);
			} else if (moveTypeInnerCode.equalsIgnoreCase("671") || moveTypeInnerCode.equalsIgnoreCase("673")
					|| moveTypeInnerCode.equalsIgnoreCase("675") || moveTypeInnerCode.equalsIgnoreCase("677")) {
				updateSTOPostingQuantity(dtl, reversed);
			}
		} else if (tcode.equalsIgnoreCase("VL31N")) {
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
			if (moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("103")
					|| moveTypeInnerCode.equalsIgnoreCase("107")) {
				updatePurchaseOrderOverPush103(dtl, reversed);
				updatePurchaseOrderOverPush107(dtl, reversed);

				updatePurchaseOrderConfirms(dtl, reversed);

			} else if (moveTypeInnerCode.equalsIgnoreCase("543")) {
				// Here the reversal flag comes from the direction argument, not from the move type
				// code.
				boolean isReversalTransaction = !reversed;
				updateReservationComponentPickup543(dtl, isReversalTransaction);
			} else {
				throw new Exception();
			}

			updatePurchaseOrderOverPushAndSave(dtl, reversed);
			updatePurchaseOrderByMoveType(dtl);

		}
		// VL09
		else if (tcode.equalsIgnoreCase("VL09")) {
			// 如果为出向交货单
			if (dtl.getSrcOutboundDeliveryBillID() > 0) {
				// VL09 hands the line to the delivery tcode with the direction inverted. A line
				// with a source outbound delivery goes to VL01N, and any other line to VL31N.
				updateByTransactionCode(dtl, !reversed, "VL01N");
			}// 入向交货单
			else {
				updateByTransactionCode(dtl, !reversed, "VL31N");
			}
		}

		else if (tcode.equalsIgnoreCase("MBST")) {
			EMM_MaterialDocument srcMaterialDocument = EMM_MaterialDocument.load(this.getMidContext(),
					dtl.getSrcMSEGBillDtlID());
			boolean flag = !reversed;
			// Walk back along the reversal chain to the first document. Each hop flips the
			// direction, so a reversal of a reversal counts as a forward posting. For example, if
			// the source has no source of its own, flag stays !reversed; one more hop makes it
			// equal reversed again.
			while (srcMaterialDocument.getSrcMSEGBillDtlID() > 0) {
				flag = !flag;
				srcMaterialDocument = EMM_MaterialDocument.load(this.getMidContext(),
						srcMaterialDocument.getSrcMSEGBillDtlID());
			}
			EGS_TCode egsTCode = EGS_TCode.load(this.getMidContext(), srcMaterialDocument.getTCodeID());
			// Dispatch under the tcode of the first document in the chain, with the direction
			// found above, so the same updates run as for that posting.
			updateByTransactionCode(dtl, flag, egsTCode.getCode());
		} else if (tcode.equalsIgnoreCase("MI07") || tcode.equalsIgnoreCase("WMSIntegration")) {

		} else if (tcode.equalsIgnoreCase("QA11")) {
			// 检验标识为数量移动时，沿来源凭证链确定冲销方向
			if (dtl.getInspectionGenerateMsegType().equalsIgnoreCase("7")) {
				Long materialDocumentID = dtl.getSrcMSEGBillDtlID();
				EMM_MaterialDocument srcMaterialDocument = EMM_MaterialDocument.load(this.getMidContext(),
						materialDocumentID);
				boolean flag = !reversed;
				while (srcMaterialDocument.getSrcMSEGBillDtlID() > 0) {
					flag = !flag;
					srcMaterialDocument = EMM_MaterialDocument.load(this.getMidContext(),
							srcMaterialDocument.getSrcMSEGBillDtlID());
				}
				reversed = flag;
			}

			Long inboundDeliveryDtlID = dtl.getSrcInboundDeliveryBillDtlID();
			Long outboundDeliveryDtlID = dtl.getSrcOutboundDeliveryBillDtlID();

			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			String moveTypeCode = moveType.getMoveTypeInnerCode();
			
			// With a source PP order, only 122 and 124 feed back the production order. Other move
			// types change nothing.
			if (dtl.getSrcPPOrderBillID() > 0) {
				if (moveTypeCode.equalsIgnoreCase("122")|| moveTypeCode.equalsIgnoreCase("124")) {
					ProductionOrderPush op = new ProductionOrderPush(getMidContext());
					op.feedBackProductionOrder_101_102(dtl, reversed);
					op.ProductionOrder_101_102FeedBackOrderStatus_Inner(dtl);
				}
			} else {
				if (moveTypeCode.equalsIgnoreCase("122")||moveTypeCode.equalsIgnoreCase("124")) {
					if (outboundDeliveryDtlID > 0) {
						Long outboundDeliveryBillID = dtl.getSrcOutboundDeliveryBillID();
						SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
								outboundDeliveryBillID);
						updateOutboundOverPush(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);// 移动类型影响交货计划行的"已过账数量",因此无需做其他处理

						updateOutboundDelivery103(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);
						updateOutboundDelivery107(dtl, outboundDelivery, outboundDeliveryDtlID, reversed);
					}

					if (inboundDeliveryDtlID > 0) {
						Long InboundDeliveryBillID = dtl.getSrcInboundDeliveryBillID();
						MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(),
								InboundDeliveryBillID);

						updateInboundOverPush(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);

						updateInboundDelivery103(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
						updateInboundDelivery107(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
						updateInboundDelivery122(dtl, inboundDelivery, inboundDeliveryDtlID, reversed);
						updateInboundDelivery124(dtl, inboundDelivery, inboundDeliveryDtlID, !(reversed));
					}
					updatePO124Quantity(dtl, reversed);
					updatePreMSEG122(dtl, reversed);
				} else if (moveTypeCode.equalsIgnoreCase("543")) {
					boolean isReversalTransaction = moveType.getCode().equalsIgnoreCase("543") ? false : true;
					updateReservationComponentPickup543(dtl, isReversalTransaction);
				} else {
					// Unlike MIGO, other move types return quietly here, so no PO updates run.
					return;
				}

				updatePurchaseOrderOverPushAndSave(dtl, reversed);
				if (!moveTypeCode.equalsIgnoreCase("543")) {
					updatePurchaseOrderConfirms(dtl, reversed);
				}
				updatePurchaseOrderByMoveType(dtl);
			}
		} else if (tcode.equalsIgnoreCase("CN25") || tcode.equalsIgnoreCase("CN29")) {
			// A direction of -1 is treated like a reversal.
			updateReservationDtlPickup(dtl, (reversed || dtl.getDirection() == -1));
		} else {
			throw new Exception();
		}

	}

	/**
	 * Adds the quantity to the PO line's STO posting quantity. The unit is the PO line's unit when
	 * the line has one, otherwise the business unit.
	 */
	private void updateSTOPostingQuantity(EMM_MaterialDocument dtl, boolean reversed) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), dtl.getSrcPOBillID());
		EMM_PurchaseOrderDtl dtlPO = null;
		Long unitID = dtl.getBusinessUnitID();
		if (dtl.getSrcPOBillDtlID() > 0) {
			dtlPO = purchaseOrder.emm_purchaseOrderDtl(dtl.getSrcPOBillDtlID());
			unitID = dtlPO.getUnitID();
		}
		BigDecimal qnt = calcSignedQuantity(dtl, unitID, reversed);
		// A zero quantity saves nothing.
		if (qnt.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		dtlPO.setOverPushSTOPostingQuantity(dtlPO.getOverPushSTOPostingQuantity().add(qnt));
		this.directSave(purchaseOrder);
	}

}
