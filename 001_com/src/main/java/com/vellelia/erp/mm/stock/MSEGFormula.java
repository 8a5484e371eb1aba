/*
 * Validates, completes and feeds back material-document (MM_MSEG) data for the current rich
 * document. Public methods parse the context into an MM_MSEG entity and walk its
 * EMM_MaterialDocument lines. Check methods compare line quantities against purchase orders,
 * production orders, posting periods, batches, special-stock rules and stored balances, and throw
 * at the first violation. Fill methods derive defaults, directions, units, fiscal periods and
 * integration indicators. feedBack routes each line by transaction code and move-type inner code
 * into update helpers, which add a signed, unit-converted quantity to accumulators on purchase
 * orders, deliveries, reservations, sales orders or earlier material documents.
 */
package com.vellelia.erp.mm.stock;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocksDtl;
import com.vellelia.erp.billentity.EMM_SetConfirmationControlDtl;
import com.vellelia.erp.billentity.EMM_SetDeliveryCompMark;
import com.vellelia.erp.billentity.EMM_ValuationTypesToCategories;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.ESD_ScheduleLineCategories;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_GlobalCategories;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_MSEG_Query;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.MM_SetConfirmationControl;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesDocumentTypes;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.erp.pm.function.MaintenanceOrderFormula;
import com.vellelia.erp.pp.push.ProductionOrderPush;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.erp.wmsintegration.WMSIntegrationFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class MSEGFormula extends EntityContextAction {

	private static final String CheckStorage_Direction = "Direction";

	private static final String CheckStorage_BaseQuantity = "BaseQuantity";
	/**
	 * Ten field keys that together identify one stock balance. checkStorage turns them into an OR
	 * of AND-groups against EMM_MaterialStorage and emm_materialbalance. It reads database columns
	 * by these exact names and document columns through IDLookup.getColumnKeyByFieldKey.
	 * checkStorageShortage matches result rows back to lines over the same ten keys, so any key
	 * added here must exist under that name in both tables and in the form.
	 */
	private static final String[] BalanceGroupByColumnName = new String[] { "PlantID", "MaterialID", "BaseUnitID", "StorageLocationID",
			"StoragePointID", "StockType", "SpecialIdentity", "IdentityID", "IdentityIDItemKey", "BatchCode" };

	public MSEGFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Rejects receipts that would exceed what the purchase-order line allows. For each qualifying
	 * line it sums every counted line of this document that refers to the same PO line, converted
	 * to the PO unit. It adds the PO line's cumulative receipt figures and compares the result
	 * with the PO quantity raised by its over-delivery percentage. STO, 351, reverse-movement and
	 * reversal cases use other limits. The only value returned is true; any breach throws.
	 */
	public boolean checkOverPush() throws Throwable {
		// MSEG逻辑
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		// Every qualifying line is tested against all lines of the same document, so the cost
		// grows with the square of the line count.
		List<EMM_MaterialDocument> dtlList = mseg.emm_materialDocuments();
		EMM_MoveType moveType = null;
		for (EMM_MaterialDocument mseg_dtl : dtlList) {
			Long moveTypeID = mseg_dtl.getMoveTypeID();
			moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
			// 自动生成的行项目，不需要判断是否超采购收货 推出为0 不需要判断
			String moveType105Str = "105";
			String moveType109Str = "109";
			if ((mseg_dtl.getXAuto() == 1 || mseg_dtl.getSrcPOBillDtlID() <= 0) && !moveType.getMoveTypeInnerCode().equalsIgnoreCase(moveType105Str) && !moveType.getMoveTypeInnerCode().equalsIgnoreCase(moveType109Str))
				continue;
			// 冲销隐藏的行项目不判断（105、109除外）
			if (mseg_dtl.getIsMBSTHide() == 1 && !moveType.getMoveTypeInnerCode().equalsIgnoreCase(moveType105Str) && !moveType.getMoveTypeInnerCode().equalsIgnoreCase(moveType109Str))
				continue;
			// Only inner codes that start with "1" (such as "101" or "122") or equal "351" are
			// checked; a "261" line, for example, is skipped here.
			if (!moveType.getMoveTypeInnerCode().startsWith("1") && !moveType.getMoveTypeInnerCode().equalsIgnoreCase("351"))
				continue;

			// The source PO line supplies the quantity, unit, tolerance and cumulative figures
			// used in every check below.
			EMM_PurchaseOrderDtl poDtlItem = EMM_PurchaseOrderDtl.load(this.getMidContext(), mseg_dtl.getSrcPOBillDtlID());

			// 冲销（MBST）时检查参考凭证是否已有短缺
			EGS_TCode tCode = EGS_TCode.load(this.getMidContext(), mseg_dtl.getTCodeID());
			// For an MBST reversal other than 351, the reversed source line must have no follow-up
			// quantities left. Its 105, 109, 122 and 124 accumulators are summed and any positive
			// total aborts: 3 + 0 + 2 + 0 = 5 throws a shortage of 5 in the line's unit. Because
			// of the continue, a reversal line never reaches the tolerance check below.
			if (tCode.getCode().equalsIgnoreCase("MBST") && !moveType.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
				EMM_MaterialDocument reference = null;
				if (mseg_dtl.getSrcMSEGBillDtlID() > 0) {
					reference = EMM_MaterialDocument.load(this.getMidContext(), mseg_dtl.getSrcMSEGBillDtlID());
				}
				BigDecimal overPushQty = reference.getOverPushGRQuantity105().add(reference.getOverPushGRQuantity109()).add(reference.getOverPushGRQuantity122())
						.add(reference.getOverPushGRQuantity124());
				if (overPushQty.compareTo(BigDecimal.ZERO) > 0) {
					BK_Material material = null;
					if (mseg_dtl.getMaterialID() > 0) {
						material = BK_Material.load(this.getMidContext(), mseg_dtl.getMaterialID());
					}
					BK_Plant plant = BK_Plant.load(this.getMidContext(), mseg_dtl.getPlantID());
					BK_StorageLocation storageLocation = null;
					if (mseg_dtl.getStorageLocationID() > 0)
						storageLocation = BK_StorageLocation.load(this.getMidContext(), mseg_dtl.getStorageLocationID());
					V_Unit unit = V_Unit.load(this.getMidContext(), mseg_dtl.getBusinessUnitID());
					throw new UserException(-1,
							String.format("短缺 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)", overPushQty, unit.getCode(), material == null ? "" : material.getCode(), plant.getCode(),
									storageLocation == null ? "" : storageLocation.getCode()));
				}
				continue;
			}

			// Captured before the inner loop so that the error message reports this line's own
			// storage location.
			Long locationID = mseg_dtl.getStorageLocationID();
			// 项目类别为D 服务=>无超短缴动
			if (poDtlItem.getItemCategoryID() > 0 && EMM_ItemCategories.load(this.getMidContext(), poDtlItem.getItemCategoryID()).getCode().equalsIgnoreCase("D")) {
				continue;
			}
			BigDecimal availableRate = poDtlItem.getOverdeliveryLimit();
			// The over-delivery limit is a percentage: PO quantity 100 with OverdeliveryLimit 10
			// gives 100 × (1 + 10/100) = 110 allowed.
			BigDecimal availableQuantity = poDtlItem.getQuantity().multiply(BigDecimal.ONE.add(availableRate.divide(MMConstant.One_Hundred)));
			BigDecimal totalQuantity = BigDecimal.ZERO;
			BigDecimal totalMvt105Quantity = BigDecimal.ZERO;
			// 换算到采购单位后的数量
			BigDecimal quantityConsiderRepeat = null;
			// Totals this document's own quantities against the same PO line, applying the same
			// filters as the outer loop (auto, no-PO, reversal-hidden, inner codes outside
			// "1…"/"351"). Quantities with inner code 105 or 124 are also collected in
			// totalMvt105Quantity so that they can be taken off later.
			for (EMM_MaterialDocument itemDetail : dtlList) {
				if (itemDetail.getXAuto() == 1 || itemDetail.getSrcPOBillDtlID() <= 0) {
					continue;
				}
				// 冲销发起的不算入已收
				if (itemDetail.getIsMBSTHide() == 1) {
					continue;
				}
				Long moveTypeId = itemDetail.getMoveTypeID();
				moveType = EMM_MoveType.load(this.getMidContext(), moveTypeId);
				if (!moveType.getMoveTypeInnerCode().startsWith("1") && !moveType.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
					continue;
				}
				// When the checked line follows up an earlier material document, only lines with
				// the same PO line and the same preceding line are summed. These are taken in
				// business units, with no unit conversion.
				if (mseg_dtl.getPreMSEGBillDtlID() > 0) {
					if (mseg_dtl.getSrcPOBillDtlID().equals(itemDetail.getSrcPOBillDtlID()) && mseg_dtl.getPreMSEGBillDtlID().equals(itemDetail.getPreMSEGBillDtlID())) {
						totalQuantity = totalQuantity.add(itemDetail.getBusinessQuantity());
						// 要减掉105取消的
						if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
							totalMvt105Quantity = totalMvt105Quantity.add(itemDetail.getBusinessQuantity()); // 105数量
						}
					}
				} else {
					if (mseg_dtl.getSrcPOBillDtlID().equals(itemDetail.getSrcPOBillDtlID())) {
						// 需要根据项目单位与明细单位比较,进行转换
						if (!itemDetail.getBusinessUnitID().equals(poDtlItem.getUnitID())) {
							// Conversion needs the material. A PO line without a material adds the
							// business quantity unconverted, even when the units differ.
							if (poDtlItem.getMaterialID() > 0) {
								// Converts the other line's business quantity from its business
								// unit into the PO line's unit for the PO material.
								quantityConsiderRepeat = new UnitFormula(this.getMidContext()).getMaUnitEx(itemDetail.getBusinessUnitID(), poDtlItem.getUnitID(),
										poDtlItem.getMaterialID(), null, 3, itemDetail.getBusinessQuantity(), true, true);
								totalQuantity = totalQuantity.add(quantityConsiderRepeat);
								if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
									totalMvt105Quantity = totalMvt105Quantity.add(quantityConsiderRepeat); // 105数量
								}
							} else {
								totalQuantity = totalQuantity.add(itemDetail.getBusinessQuantity());
								if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
									totalMvt105Quantity = totalMvt105Quantity.add(itemDetail.getBusinessQuantity()); // 105数量
								}
							}
						} else {
							totalQuantity = totalQuantity.add(itemDetail.getBusinessQuantity());
							if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("124")) {
								totalMvt105Quantity = totalMvt105Quantity.add(itemDetail.getBusinessQuantity()); // 105数量
							}
						}
					}
				}
			}
			// The PO head and its document type let the next condition pick out STO receipts,
			// which have document type control "T" and STOType 3.
			EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(this.getMidContext(), mseg_dtl.getSrcPOBillID());
			Long documentTypeID = poHead.getDocumentTypeID();
			EMM_DocumentTypes emm_documentTypes = EMM_DocumentTypes.load(this.getMidContext(), documentTypeID);
			// && binds tighter than ||, so this reads: (PO line present, inner code 351, direction
			// 1) or (inner code 101 on a PO with document type control "T" and STOType 3). Both
			// cases are limited by what was issued under 351, not by the over-delivery tolerance.
			if (mseg_dtl.getSrcPOBillDtlID() > 0 && moveType.getMoveTypeInnerCode().equalsIgnoreCase("351") && mseg_dtl.getDirection() == 1
					|| moveType.getMoveTypeInnerCode().equalsIgnoreCase("101") && emm_documentTypes.getControl().equalsIgnoreCase("T") && poHead.getSTOType() == 3) {
				this.checkReceiptAgainstIssued(totalQuantity, mseg_dtl, moveType, poDtlItem);
				continue;
			}
			// 非退货项目的反向移动，不能超过已收货的数量
			else if (poDtlItem.getIsReturnItem() == 0 && mseg_dtl.getDirection() == -1 && !moveType.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
				BigDecimal initValue = BigDecimal.ZERO;
				String message = "";
				// 由冲销引起的
				EMM_MaterialDocument documentTmp = null;
				if (mseg_dtl.getPreMSEGBillDtlID() > 0) {
					documentTmp = EMM_MaterialDocument.load(this.getMidContext(), mseg_dtl.getPreMSEGBillDtlID());
				}
				if (documentTmp != null) {
					// Example: a preceding line quantity of 50, with 20 already under 105 and 0
					// under 124, leaves 30. A 105 total of 35 in this document then throws.
					if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("124") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("105")) {
						initValue = documentTmp.getBusinessQuantity().subtract(documentTmp.getOverPushGRQuantity105()).subtract(documentTmp.getOverPushGRQuantity124());
						message = "103";
					} else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("109")) {
						initValue = documentTmp.getBusinessQuantity().subtract(documentTmp.getOverPushGRQuantity109());
						message = "107";
					} else {
						initValue = documentTmp.getBusinessQuantity().subtract(documentTmp.getOverPushGRQuantity122());
						message = "101";
					}
				} else {
					if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("124") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("105")) {
						// Without a preceding line, the cap is the PO line's cumulative 103 total
						// minus its 105 and 124 totals, e.g. 40 − 10 − 0 = 30.
						initValue = poDtlItem.getOverPushGRQuantity103().subtract(poDtlItem.getOverPushGRQuantity105()).subtract(poDtlItem.getOverPushGRQuantity124());
						message = "103";
					} else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("109")) {
						initValue = poDtlItem.getOverPushGRQuantity107().subtract(poDtlItem.getOverPushGRQuantity109());
						message = "107";
					} else {
						initValue = poDtlItem.getOverPushGRQuantity();
						message = "101";
					}

				}
				// A reverse movement within its cap skips the tolerance check entirely because of
				// the continue below.
				if (totalQuantity.compareTo(initValue) > 0) {
					Long materialID = mseg_dtl.getMaterialID();
					int sequence = mseg_dtl.getSequence();
					BK_Material material = BK_Material.load(this.getMidContext(), materialID);
					throw new Exception("行号 " + sequence + " 物料 " + material.getCode() + " " + material.getName() + " " + moveType.getCode() + " 收货,超过了" + message
							+ "收货的最大数量 " + availableQuantity);
				}
				continue;
			} else if ((poDtlItem.getIsDeliveryUnlimited() == 1
					&& (mseg_dtl.getDirection() == 1 || moveType.getMoveTypeInnerCode().equalsIgnoreCase("351")) && (poDtlItem.getIsReturnItem() != 0 || poHead
					.getSTOType() != 4))
					|| (mseg_dtl.getDirection() == 1 && (moveType.getMoveTypeInnerCode().equalsIgnoreCase("105") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("109")))) {
				// 标识为无限交货项目
				continue;
			}
			// Unlimited-delivery lines (return items, or PO heads whose STOType is not 4) and
			// forward 105/109 lines have already left through the branch above. The base is the PO
			// line's net receipts plus this document's total: received 40 + 103 total 10 + 107
			// total 0 − 105 total 5 − 124 total 0 − 109 total 0 + 30 = 75.
			BigDecimal quantityCompareBase = poDtlItem.getOverPushGRQuantity().add(poDtlItem.getOverPushGRQuantity103()).add(poDtlItem.getOverPushGRQuantity107())
					.subtract(poDtlItem.getOverPushGRQuantity105()).subtract(poDtlItem.getOverPushGRQuantity124()).subtract(poDtlItem.getOverPushGRQuantity109())
					.add(totalQuantity);
			// This document's 105/124 quantity is deducted only while it does not exceed the PO
			// line's cumulative 103 total. For example, 5 ≤ 10 turns 75 into 70, whereas 12 > 10
			// leaves 75.
			if(totalMvt105Quantity.compareTo(poDtlItem.getOverPushGRQuantity103()) <= 0) { // 取消的数量不能大于已收的数量才减掉 取消
				quantityCompareBase = quantityCompareBase.subtract(totalMvt105Quantity);
			}
			// 已经收货的数量
			if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
				// For 351 movements the base is replaced by the PO line's 351 cumulative plus this
				// document's total, and the receipt figures above are discarded.
				quantityCompareBase = poDtlItem.getOverPushGRQuantity351().add(totalQuantity);
			}

			// For non-return items on STOType 4, the cap becomes the posted STO quantity instead
			// of the tolerance figure.
			if(poDtlItem.getIsReturnItem() == 0 && poHead.getSTOType() == 4) { // 标准采购订单点收调拨的最大数量为调拨数量，不用考虑超收的情况
				availableQuantity = poDtlItem.getOverPushSTOPostingQuantity();
				// 是否有647的移动类型，没有才能判断最大交货数量，否则，就不判断
				boolean hasMvt = false;
				// If any counted line in the document has inner code "647", the cap check is
				// skipped for this line.
				for (EMM_MaterialDocument itemDetail : dtlList) {
					if (itemDetail.getXAuto() == 1 || itemDetail.getSrcPOBillDtlID() <= 0) {
						continue;
					}
					if (itemDetail.getIsMBSTHide() == 1) {
						continue;
					}
					Long moveTypeId = itemDetail.getMoveTypeID();
					if(EMM_MoveType.load(this.getMidContext(), moveTypeId).getMoveTypeInnerCode().equalsIgnoreCase("647")) {
						hasMvt = true;
						break;
					}
				}
				if(hasMvt) {
					continue;
				}
			}
			// Example: a base of 120 against a cap of 110 throws with an excess of 10 in the
			// line's business unit, while 75 against 110 passes.
			if (quantityCompareBase.compareTo(availableQuantity) > 0) {
				String strErrorMessageTemplate = "行项目%s  订购数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)";
				BigDecimal exceedQty = quantityCompareBase.subtract(availableQuantity);
				V_Unit unit = V_Unit.load(this.getMidContext(), mseg_dtl.getBusinessUnitID());
				BK_Material material = null;
				if (mseg_dtl.getMaterialID() > 0) {
					material = BK_Material.load(this.getMidContext(), mseg_dtl.getMaterialID());
				}
				BK_Plant plant = BK_Plant.load(this.getMidContext(), mseg_dtl.getPlantID());
				BK_StorageLocation storageLocation = null;
				if (locationID > 0)
					storageLocation = BK_StorageLocation.load(this.getMidContext(), locationID);
				throw new UserException(-1, String.format(strErrorMessageTemplate, mseg_dtl.getSequence(), exceedQty, unit.getCode(),
						material == null ? "" : material.getCode(), plant.getCode(), storageLocation == null ? "" : storageLocation.getCode()));
			}
		}
		return true;
	}

	/**
	 * Handles inbound lines that carry a valuation type, on materials where SplitValuationFormula
	 * says the type is set automatically. For these it makes sure the valuation type is listed
	 * under the material's valuation category. A missing entry is added as activated and
	 * auto-created, and the category is saved at once. An existing entry is left alone, so
	 * repeated runs add nothing. Lines with direction -1 are not considered.
	 */
	public void setActiveValuationType() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> dtlList = mseg.emm_materialDocuments();
		for (EMM_MaterialDocument sourceEntity : dtlList) {
			Long valuationTypeID = sourceEntity.getValuationTypeID();
			if (sourceEntity.getDirection() != -1 && valuationTypeID > 0 && new SplitValuationFormula(this.getMidContext()).isAutoSetValuationType(sourceEntity.getPlantID(), sourceEntity.getMaterialID())) {
				// 获取物料的评估视图
				MaterialBean materialBean = new MaterialBean(this.getMidContext(), sourceEntity.getMaterialID(), sourceEntity.getPlantID(), 0L, true);
				// The category comes from the material's valuation view for this plant, read
				// through MaterialBean.
				Long valuationCategoriesID = materialBean.getValuationCategoriesID();
				MM_GlobalCategories globalCategories = MM_GlobalCategories.load(this.getMidContext(), valuationCategoriesID);
				// 判断评估分类是否已经存在
				List<EMM_ValuationTypesToCategories> EMM_ValuationTypesToCategoriess = globalCategories.emm_valuationTypesToCategoriess("ValuationTypeID", valuationTypeID);
				// Filters the category's entries by ValuationTypeID; any match means the type is
				// already assigned.
				if (EMM_ValuationTypesToCategoriess != null && EMM_ValuationTypesToCategoriess.size() != 0)
					continue;
				EMM_ValuationTypesToCategories emm_ValuationTypesToCategories = globalCategories.newEMM_ValuationTypesToCategories();
				emm_ValuationTypesToCategories.setValuationTypeID(valuationTypeID);
				emm_ValuationTypesToCategories.setActivated(1);
				emm_ValuationTypesToCategories.setIsAutoCreate(1);
				// Saved inside the loop, once for each entry added.
				this.directSave(globalCategories);
			}
		}
	}

	/**
	 * Fills missing batches on lines whose plant, material, move type and direction require one. A
	 * blank or "_" batch on an outbound line (direction -1) cannot be generated, so it throws with
	 * the line sequence. Other lines get a code generated from the move type and BatchCodeType 0.
	 * Lines without a material or with a real batch are untouched.
	 */
	public void automaticSetValue4DocumentBatchCode() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> dtlList = mseg.emm_materialDocuments();
		for (EMM_MaterialDocument sourceEntity : dtlList) {
			if (sourceEntity.getMaterialID() > 0 && (sourceEntity.getBatchCode().length() == 0 || sourceEntity.getBatchCode().equalsIgnoreCase("_"))) {
				BatchCodeFormula logic = new BatchCodeFormula(this.getMidContext());
				if (logic.needBatchCodeInfo(sourceEntity.getPlantID(), sourceEntity.getMaterialID(), sourceEntity.getMoveTypeID(), sourceEntity.getDirection())) {
					if (sourceEntity.getDirection() == -1) {
						throw new Exception("第" + sourceEntity.getSequence() + "行物料缺少批次。");
					}
					String code = logic.automaticGenerationBatchCode(sourceEntity.getMoveTypeID());
					sourceEntity.setBatchCode(code);
					sourceEntity.setBatchCodeType(0);
				}
			}
		}
	}

	/**
	 * For MBST reversals, keeps only the rows the user selected. It throws if no saved row (OID >
	 * 0) is selected, then deletes every saved row whose SelectRow_NODB is 0; unsaved rows stay. A
	 * head without a transaction code, or with any code other than MBST, leaves the document
	 * unchanged.
	 */
	public void reverseMSEG() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		if (mseg.getHeadTCodeID() <= 0)
			return;
		if (!EGS_TCode.load(this.getMidContext(), mseg.getHeadTCodeID()).getCode().equalsIgnoreCase("MBST"))
			return;
		DataTable dt_mseg = this.getDocument().getDataTable("EMM_MaterialDocument");
		boolean isSelectedChange = true;
		// isSelectedChange stays true only if no saved row is selected; in that case the error
		// below is thrown.
		for (int i = dt_mseg.size() - 1; i >= 0; i--) {
			if (dt_mseg.getInt(i, "SelectRow_NODB") == 1 && dt_mseg.getLong(i, "OID") > 0) {
				isSelectedChange = false;
			}
		}
		if (isSelectedChange) {
			throw new Exception("没有选择明细数据。");
		}
		// Walks from the last row down so that deleting a row does not shift the indexes of rows
		// still to be visited. Deletion itself goes by bookmark.
		for (int i = dt_mseg.size() - 1; i >= 0; i--) {
			if (dt_mseg.getLong(i, "OID") > 0 && dt_mseg.getInt(i, "SelectRow_NODB") == 0) {
				int blookmark = dt_mseg.getBookmark(i);
				this.getDocument().deleteDetail("EMM_MaterialDocument", blookmark);
			}
		}
		// Marks the table as changed after the deletions.
		this.getDocument().addDirtyTableFlag("EMM_MaterialDocument");
	}

	/**
	 * Runs the batch/valuation-type consistency check for each line that has a valuation type.
	 * Each call re-scans all lines, so the cost grows with the square of the line count.
	 */
	public void checkMSEGSplitValuationData() throws Throwable {
		List<EMM_MaterialDocument> mSEGDtlList = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocuments();
		for (EMM_MaterialDocument dtl : mSEGDtlList) {
			if (dtl.getValuationTypeID() > 0) {
				checkBatchValuationType(dtl);
			}
		}
	}

	/**
	 * Throws when any other line (different OID) has the same material, the same plant and the
	 * same batch (compared without case) but a different valuation type. Lines whose batch is
	 * empty or "_" are not compared. When there is no conflict it returns false.
	 */
	private boolean checkBatchValuationType(EMM_MaterialDocument mseg) throws Throwable {
		boolean flag = false;
		List<EMM_MaterialDocument> mSEGDtlList = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocuments();
		for (EMM_MaterialDocument source : mSEGDtlList) {
			Long mid = source.getMaterialID();
			String batch = source.getBatchCode();
			Long valuationtype = source.getValuationTypeID();
			if (batch.isEmpty() || batch.equalsIgnoreCase("_")) {
				continue;
			}
			if (!mseg.getOID().equals(source.getOID())) {
				if (mseg.getMaterialID().equals(mid) && mseg.getPlantID().equals(source.getPlantID()) && mseg.getBatchCode().equalsIgnoreCase(batch)
						&& !mseg.getValuationTypeID().equals(valuationtype)) {
					throw new UserException(-1, "物料相同批次不能有不同评估类型，请检查您的输入是否正确。");
				}
			}
		}
		return flag;
	}

	/**
	 * Validates each line before posting and throws a UserException at the first failing rule.
	 * Move type, fiscal period, company code, base unit, stock type, currency, special identity
	 * and batch must be filled. It also checks WMS storage points, required batches, special-stock
	 * identity rules, positive quantity and the posting period, and holds "123" lines to the PO
	 * tolerance. A blank DataBillKey is the only value it fills in.
	 */
	public void checkMSEG() throws Throwable {

		MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> materialDocuments = mm_mseg.emm_materialDocuments();

		// Keys have the form "plantID-postingDate". Once a pair passes the period check, later
		// lines with the same pair skip it.
		List<String> checkedList = new ArrayList<String>();//只对工厂，过账日期(完全一样的行，只检查一行)
		
		for (EMM_MaterialDocument materialDocument : materialDocuments) {
			
			Long moveTypeID = materialDocument.getMoveTypeID();
			// The move type is loaded once here and used further down for the "121" exemption and
			// the "123" tolerance check.
			if (moveTypeID <= 0) {
				throw new UserException(-1, "物料凭证移动类型不能为空!");
			}
			EMM_MoveType mm_moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
			if (materialDocument.getFiscalYearPeriod() <= 0) {
				throw new UserException(-1, "物料凭证会计期不能为0!");
			}
			
			if (materialDocument.getCompanyCodeID() <= 0) {
				throw new UserException(-1, "物料凭证公司代码必须存在!");
			}
			
			if (materialDocument.getBaseUnitID() <= 0) {
				throw new UserException(-1, "物料凭证物料的基本计量单位必须存在!");
			}
			
			// 0 means no stock type was derived from the move type.
			if (materialDocument.getStockType() == 0) {
				throw new UserException(-1, "物料凭证库存类型错误,可能是移动类型基础数据错误!");
			}
			
	        if (materialDocument.getCurrencyID() <= 0) {
	            throw new UserException(-1, "物料凭证错误,币种基础数据错误!");
	        }

			// "_" stands for no special stock, so a blank value means the field was never filled.
			if (StringUtil.isBlankOrNull(materialDocument.getSpecialIdentity())) {
				throw new UserException(-1, "物料凭证错误,特殊库存标识错误!");
			}

			if (StringUtil.isBlankOrNull(materialDocument.getDataBillKey())) {
				materialDocument.setDataBillKey("MM_MSEG");
			}

			String batchCode = materialDocument.getBatchCode();
			// A blank batch is refused outright. "No batch" must be stored as "_", which
			// appendMSEGFields does for blank values.
			if (StringUtil.isBlankOrNull(batchCode)) {
				throw new UserException(-1, "物料凭证批次不能为空字符串!");
			}

			//检查物料凭证中的库存点
			Long plantID = materialDocument.getPlantID();
			Long storageLocationID = materialDocument.getStorageLocationID();
			
			WMSIntegrationFormula wmsIntegrationFormula = new WMSIntegrationFormula(getMidContext());
			boolean activateWMS = wmsIntegrationFormula.activateWMS();
			
			// Storage points are required only when WMS integration is off and the plant and
			// storage location are set up to use them.
			if(!activateWMS && wmsIntegrationFormula.enabledWhenStoragePoint(plantID, storageLocationID) && materialDocument.getStoragePointID() <= 0){//库存点来自对应存储地点下的相应仓位
				BK_StorageLocation storageLocation = BK_StorageLocation.load(this.getMidContext(), storageLocationID);
				throw new UserException(-1, "存储地点" + storageLocation.getCode()+ " 必须输入对应的储位信息");
			}
			
			Long matID = materialDocument.getMaterialID();
			BatchCodeFormula batFormula=new BatchCodeFormula(getMidContext());
			// When the batch rule requires a batch, the "_" placeholder counts as missing.
			boolean needBatchCode=batFormula.needBatchCodeInfo(plantID, matID, moveTypeID,materialDocument.getDirection());
			if(needBatchCode&&"_".equalsIgnoreCase(batchCode)){//已经考虑空字符串转化为"_";
				BK_Material BkMaterialEntity=BK_Material.load(this.getMidContext(), matID);
				throw new UserException(-1, "物料 "+BkMaterialEntity.getCode()+" 输入 批次");
			}
			
			String specialIdentity = materialDocument.getSpecialIdentity();
			// Special stocks E, K, O, Q, V and W need an IdentityID, and O, V and W may not carry
			// a storage location either. Other identity values pass without further checks.
			if (!specialIdentity.equalsIgnoreCase("_")) {

				if (specialIdentity.equalsIgnoreCase("E")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存E，但是IdentityID字段不存在值!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("K")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存K，但是IdentityID字段不存在值!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("O")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存O，但是IdentityID字段不存在值!");
					}
					//O库存不允许有存储地点
					if(materialDocument.getStorageLocationID() > 0){
						throw new UserException(-1, "物料凭证存在特殊库存O，O库存是不允许存储地点!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("Q")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存Q，但是Identity_Q字段不存在值!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("V")) {
					//V库存不允许有存储地点
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存V，但是IdentityID字段不存在值!");
					}
					if(materialDocument.getStorageLocationID() > 0){
						throw new UserException(-1, "物料凭证存在特殊库存V，V库存是不允许存储地点!");
					}
				}

				if (specialIdentity.equalsIgnoreCase("W")) {
					if(materialDocument.getIdentityID() <= 0){
						throw new UserException(-1, "物料凭证存在特殊库存W，但是IdentityID字段不存在值!");
					}
					if(materialDocument.getStorageLocationID() > 0){
						throw new UserException(-1, "物料凭证存在特殊库存W，W库存不允许存储地点!");
					}
				}

			}
			

			// Every move type except inner code "121" needs a base quantity above zero.
			if (!mm_moveType.getMoveTypeInnerCode().equalsIgnoreCase("121")) {
				if (materialDocument.getBaseQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					throw new UserException(-1, "物料凭证数量不能小于等于0!");
				}
			}
			// The head posting date is used for every line, so in this check lines differ only by
			// plant. isPostingDateValid throws when the date is outside the plant's open period,
			// so a key is recorded only after it passes.
			Long fiPostingDate = mm_mseg.getHeadPostingDate();
			if (!checkedList.contains(String.format("%s-%s", plantID, fiPostingDate))) {//只对工厂,过账日期(完全一样的行，只检查一行)
				if (this.isPostingDateValid(plantID, fiPostingDate)) {
					checkedList.add(String.format("%s-%s", plantID, fiPostingDate));
				}
			}

			// Compares the move type's code, not its inner code, and works on truncated integers.
			// PO quantity 100.6 counts as 100, a limit of 10 gives 110.0, and a cumulative receipt
			// of 95 leaves 15.0, so a line of 20 throws. A line of 15.9 truncates to 15 and
			// passes.
			if("123".equals(mm_moveType.getCode())){
				EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(_context, materialDocument.getSrcPOBillDtlID());
				double quantity_bill =(double)purchaseOrderDtl.getQuantity().intValue();
				int arf = purchaseOrderDtl.getOverdeliveryLimit().intValue();//过少交货/超交货，0表示不允许超交货
				double overdueQty = quantity_bill*(1+(double)arf/(double)100);
				int currentIn = purchaseOrderDtl.getOverPushGRQuantity().intValue();
				BK_Unit unit = BK_Unit.load(_context, materialDocument.getBaseUnitID());
				int seq = materialDocument.getSequence();
				if(materialDocument.getBusinessQuantity().intValue() > (overdueQty - currentIn)){
					throw new Exception("第"+seq+"行冲销数量超过了"+(overdueQty - currentIn)+unit.getCode());
				}
			}
			

		}

	}

	/**
	 * Overload that throws when the period check fails.
	 */
	private boolean isPostingDateValid(Long plantID, Long postingDate) throws Throwable{
		return this.isPostingDateValid(plantID, postingDate,true);
	}

	/**
	 * Asks MaterialPeriod whether postingDate lies in the plant's current period. A valid date, or
	 * any date with throwFlag false, returns the result. Otherwise it throws, naming the plant's
	 * company code. When the plant has a current period above 0, the message shows the posting
	 * date and that period; otherwise it says the company code's periods are not initialized.
	 */
	private boolean isPostingDateValid(Long plantID, Long postingDate , boolean throwFlag) throws Throwable{
		MaterialPeriod materialPeriod = new MaterialPeriod(this.getMidContext());
		boolean flag = materialPeriod.checkDateIsValidByPlant(plantID, postingDate);
		if(flag || throwFlag == false){
			return flag;
		}
		int directPeriod = materialPeriod.getCurrentYearPeriodByPlant(plantID);
		V_Plant v_Plant = V_Plant.load(this.getMidContext(), plantID);
		BK_CompanyCode k_CompanyCode = BK_CompanyCode.load(this.getMidContext(), v_Plant.getCompanyCodeID());
		if(directPeriod > 0){
			String msg = "对于公司代码(%s)单据过账日期（%s）不在当前有效期间（%s）范围内";
			materialPeriod.getCurrentYearPeriodByPlant(plantID);
			msg = String.format(msg, k_CompanyCode.getName(),postingDate,directPeriod);
			throw new UserException(-1, msg);
		}else{
			//本身就没有初始化期间
			String msg = "%s-公司代码未做期间初始化，请先进行初始化。";
			msg = String.format(msg, k_CompanyCode.getName());
			throw new UserException(-1, msg);
		}
	}

	/**
	 * Fills head audit fields and per-line defaults so that the later checks see complete lines.
	 * Creator and create time are set only when empty, while modifier and modify time are set on
	 * every call. Each line gets a normalized batch, and wherever missing: dates, client, document
	 * number, transaction code, material type, company code, currency, direction, stock type, unit
	 * pair, order category and batch restriction.
	 */
	public void appendMSEGFields() throws Throwable {
		 MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		 Env env = this.getMidContext().getEnv();
		 
		 /*获取物料凭证单头*/
		 EMM_MaterialDocumentHead mmMaterialDocumentHead = mm_mseg.emm_materialDocumentHead();
		 Long userID = env.getUserID();
		 Timestamp createDate = ERPDateUtil.getNowTime();
		 if(mmMaterialDocumentHead.getCreator() <= 0){
			 mmMaterialDocumentHead.setCreator(userID);
		 }
		 if(mmMaterialDocumentHead.getCreateTime() == null){
			 mmMaterialDocumentHead.setCreateTime(createDate);
		 }
		 mmMaterialDocumentHead.setModifier(userID);
		 mmMaterialDocumentHead.setModifyTime(createDate);
		 
		 // The head client falls back to the session's client only when none is set.
		 if(mmMaterialDocumentHead.getClientID() <= 0){//单头集团ID
			 mmMaterialDocumentHead.setClientID(getClientID());
		 }
		 
		 BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		 List<EMM_MaterialDocument> mmMaterialDocumentes = mm_mseg.emm_materialDocuments();
		 for (EMM_MaterialDocument mmMaterialDocument : mmMaterialDocumentes) {
			 
			 // Normalizes the batch: blank becomes "_", then the value is trimmed and upper-cased,
			 // so " ab1 " is stored as "AB1" and later case-insensitive comparisons agree.
			 if(StringUtil.isBlankOrNull(mmMaterialDocument.getBatchCode())){
				 mmMaterialDocument.setBatchCode("_");
			 }
			 mmMaterialDocument.setBatchCode(mmMaterialDocument.getBatchCode().trim());
			 mmMaterialDocument.setBatchCode(mmMaterialDocument.getBatchCode().toUpperCase());
			 
			 // Line dates fall back to the head date and, if that is also unset, to today.
			 if(mmMaterialDocument.getDocumentDate() <= 0){
				 mmMaterialDocument.setDocumentDate(mm_mseg.getHeadDocumentDate() > 0 ? mm_mseg.getHeadDocumentDate() : ERPDateUtil.getNowDateLong());
			 }
			 
			 if(mmMaterialDocument.getPostingDate() <= 0){
				 mmMaterialDocument.setPostingDate(mm_mseg.getHeadPostingDate() > 0 ? mm_mseg.getHeadPostingDate() : ERPDateUtil.getNowDateLong());
			 }
			
			 
			 
			 // The line client comes from the document, then from the session.
			 if(mmMaterialDocument.getClientID() <= 0){//行集团ID
				 mmMaterialDocument.setClientID(mm_mseg.getClientID() > 0 ? mm_mseg.getClientID() : getClientID());
			 }
			 
			 // An empty line document number takes the head number, so all lines share it.
			 if(mmMaterialDocument.getDocumentNumber().isEmpty())//物料凭证编号
			 {
				 mmMaterialDocument.setDocumentNumber(mm_mseg.getDocumentNumber());
			 }
			 
			 // The line transaction code defaults to the head code; feedBack later dispatches on
			 // this per-line value.
			 if(mmMaterialDocument.getTCodeID() <= 0){//交易代码
			 mmMaterialDocument.setTCodeID(mm_mseg.getHeadTCodeID());
			 }
			 
			 //获取物料表头的物料类型
			 Long materialID = mmMaterialDocument.getMaterialID();
			 // Material type and short text are taken from the material only when the type is
			 // missing; an existing short text is kept.
			 if(materialID > 0 && mmMaterialDocument.getMaterialTypeID() <= 0){
				 BK_Material bk_Material = BK_Material.load(this.getMidContext(), materialID);
				 mmMaterialDocument.setMaterialTypeID(bk_Material.getMaterialTypeID());
				if(StringUtil.isBlankOrNull(mmMaterialDocument.getShortText())){
					mmMaterialDocument.setShortText(bk_Material.getName());
				}
				 
			 }
			 
			 // A missing company code comes from the plant. The currency default that follows then
			 // uses the company code, whether it was just filled or already present.
			 Long companyCodeID = mmMaterialDocument.getCompanyCodeID();
			 //获取公司代码ID
			 if(companyCodeID <= 0)
			 {
				 Long plantID = mmMaterialDocument.getPlantID();
				 V_Plant v_Plant = V_Plant.load(getMidContext(), plantID);
				 companyCodeID = v_Plant.getCompanyCodeID();
				 mmMaterialDocument.setCompanyCodeID(companyCodeID);
			 }	if(mmMaterialDocument.getCurrencyID() <= 0){
				 BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
				 mmMaterialDocument.setCurrencyID(bk_CompanyCode.getCurrencyID());
			 }
			 
			 int dr = mmMaterialDocument.getDirection();
			 Long moveTypeID = mmMaterialDocument.getMoveTypeID();
			 EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
			 // Direction 0 means not yet derived. The reversal flag and GR blocked stock are
			 // copied from the move type. The direction is the move type's for manual lines and
			 // its negation for auto lines (XAuto 1), so a move type direction of 1 gives an auto
			 // line -1. Any other XAuto value throws.
			 if(dr == 0){
				 mmMaterialDocument.setIsReversalMoveType(moveType.getIsReversalMoveType());
				 mmMaterialDocument.setGRBlockedStock(moveType.getGRBlockedStock());
				 int direction = moveType.getDirection();
				 if(mmMaterialDocument.getXAuto() == 0){
					 mmMaterialDocument.setDirection(direction);
				 }else if(mmMaterialDocument.getXAuto() == 1){
					 mmMaterialDocument.setDirection(-1*direction);
				 }else{
					throw new Exception("");
				 }
			}
			 
			 // Stock type depends on the final direction, so it is derived after the block above.
			 if(mmMaterialDocument.getStockType() == 0){//库存类型
				 MovementTypeFormula movementTypeFormula = new MovementTypeFormula(this.getMidContext());
				 int stockType = movementTypeFormula.getStockTypeByMoveTypeID(moveTypeID, mmMaterialDocument.getDirection());
				 mmMaterialDocument.setStockType(stockType);
			 }
			 
			 // With no special stock, the identity reference is cleared so that a stale ID cannot
			 // survive.
			 if(mmMaterialDocument.getSpecialIdentity().equalsIgnoreCase("_")){//当特殊库存为空时，特殊库存代码识别
				 mmMaterialDocument.setIdentityID(0L);
			 }
			 //修改基本计量单位和经营单位问题 ---start
			 Long baseUnitID = mmMaterialDocument.getBaseUnitID();
			 // Keeps base and business unit in step when one is missing. A missing business unit
			 // copies the base unit and quantity at a 1/1 ratio. A missing base unit takes the
			 // material's base unit and converts the quantity. Without a material, the business
			 // unit and quantity are copied at 1/1.
			 Long businessUnitID = mmMaterialDocument.getBusinessUnitID();		
			 //同一个有任意为空的话，让基本计量单位与经营单位保存一致
			 if(baseUnitID > 0 && businessUnitID <= 0){
				 businessUnitID = baseUnitID;
				 mmMaterialDocument.setBusinessUnitID(businessUnitID);
				 mmMaterialDocument.setBusinessQuantity(mmMaterialDocument.getBaseQuantity());
				 mmMaterialDocument.setOrder2BaseDenominator(1);
				 mmMaterialDocument.setOrder2BaseNumerator(1);
			 } 
			 if(businessUnitID > 0 && baseUnitID <= 0){
				 if(materialID > 0){
					 BK_Material bk_Material2 = BK_Material.load(getMidContext(), materialID);
					 baseUnitID = bk_Material2.getBaseUnitID();
					 mmMaterialDocument.setBaseUnitID(baseUnitID);
					 UnitFormula unitFormula = new UnitFormula(getMidContext());
					 // Ratio numerator and denominator are stored as ints, so any fractional part
					 // from UnitFormula is truncated.
					 mmMaterialDocument.setOrder2BaseDenominator(unitFormula.getMaUnitExDeno(businessUnitID, materialID).intValue());
					 mmMaterialDocument.setOrder2BaseNumerator(unitFormula.getMaUnitExNume(businessUnitID, materialID).intValue());
					 BigDecimal bussLsv=unitFormula.getMaterialExValue(materialID,businessUnitID, baseUnitID,mmMaterialDocument.getBusinessQuantity());
					 mmMaterialDocument.setBaseQuantity(bussLsv);
				}else{
					//当物料为空时，让基本计量单位经营单位保存一致
					mmMaterialDocument.setBaseUnitID(businessUnitID);
					mmMaterialDocument.setOrder2BaseDenominator(1);
					mmMaterialDocument.setOrder2BaseNumerator(1);
					mmMaterialDocument.setBaseQuantity(mmMaterialDocument.getBusinessQuantity());
				}
			 } 
			//修改基本计量单位和经营单位问题 ---end
			if(StringUtil.isBlankOrNull(mmMaterialDocument.getOrderCategory())){
				// "10" is the default order category. checkExcessivePush and checkReturnGoodsPush
				// check production-order lines only when they carry this category.
				mmMaterialDocument.setOrderCategory("10");
			}
			//非批次转换生成的物料凭证，重新计算批次限制
			if(mm_mseg.getIsCreatedByBatchCodeConversion() == 0){
				// Batch restriction is recomputed from plant, material and batch, except when the
				// document came from a batch conversion, where the carried value is kept.
				mmMaterialDocument.setIsBatchRestricted(batchCodeFormula.getBatchRestricted(mmMaterialDocument.getPlantID(), mmMaterialDocument.getMaterialID(), mmMaterialDocument.getBatchCode()));
			}
		}
	}

	/**
	 * Tells the form whether the focused line's source order already fixes a batch. A
	 * maintenance-order line asks its maintenance BOM item. Otherwise, when any line has a
	 * production order, MB1A asks the production BOM item and MB31 the production order itself. A
	 * batch counts when it is non-empty and does not end with "_". Every other case returns false.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean productOrderHaveBatchCode() throws Throwable {
		boolean result = false;
		
		//物料传递批次(当物料凭证中存在生产订单时,需要判断生产订单上物料批次)
		MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
		// With no focused saved row there is nothing to look up.
		Long materialDocumentOID = this.getDocument().getCurrentOID("EMM_MaterialDocument");
		if( materialDocumentOID <= 0){
			return result;
		}
		
		if(mm_mseg.getIsMaintenanceOrder(materialDocumentOID) == 1){
			Long srcMaintenanceBillIDtlID = mm_mseg.getSrcMaintenanceBillIDtlID(materialDocumentOID);
			if(srcMaintenanceBillIDtlID <= 0){
				return result;
			}
			EPM_MaintenanceOrder_BOM epm_maintenanceOrder_BOM = EPM_MaintenanceOrder_BOM.load(getMidContext(), srcMaintenanceBillIDtlID);
			return epm_maintenanceOrder_BOM.getBatchCode().length() > 0 && !epm_maintenanceOrder_BOM.getBatchCode().endsWith("_");
		}
		
		// The existence of any production-order line enables this branch, although the batch is
		// then read through the focused line's own source IDs.
		boolean haveSrcPPOrderBillID = false;
		List<EMM_MaterialDocument> materialDocuments = mm_mseg.emm_materialDocuments();
		for (EMM_MaterialDocument materialDocument : materialDocuments) {
			if(materialDocument.getSrcPPOrderBillID() > 0){//判断行中是否存在生产订单
				haveSrcPPOrderBillID = true;
				break;
			}
		}
		
		if(haveSrcPPOrderBillID){
			Long headTCodeID = mm_mseg.getHeadTCodeID();
			EGS_TCode egs_TCode = EGS_TCode.load(getMidContext(), headTCodeID);
			// Only MB1A and MB31 are handled; other transaction codes fall through to false.
			if(egs_TCode.getCode().equalsIgnoreCase("MB1A")){
				//MB1A时，取行上生产订单组件的批次
				Long srcPPOrderBOMBillDtlID = mm_mseg.getSrcPPOrderBOMBillDtlID(materialDocumentOID);
				if(srcPPOrderBOMBillDtlID <= 0){
					return result;
				}
				EPP_ProductionOrder_BOM epp_productionOrder_BOM = EPP_ProductionOrder_BOM.load(getMidContext(), srcPPOrderBOMBillDtlID);
				return epp_productionOrder_BOM.getBatchCode().length() > 0 && !epp_productionOrder_BOM.getBatchCode().endsWith("_");
			}else if(egs_TCode.getCode().equalsIgnoreCase("MB31")){
				//MB31时，获取行上的生产订单
				Long srcSOID = mm_mseg.getSrcSOID(materialDocumentOID);
				if(srcSOID <= 0){
					return result;
				}
				EPP_ProductionOrder epp_PP_ProductionOrder = EPP_ProductionOrder.load(getMidContext(), srcSOID);
				return epp_PP_ProductionOrder.getBatchCode().length() > 0 && !epp_PP_ProductionOrder.getBatchCode().endsWith("_");
			}
		}
		return result;
	}

	/**
	 * Copies the given storage location onto each line that has none. Lines with a location keep
	 * theirs, and a non-positive argument does nothing.
	 */
	@FunctionSetValue
	public void setDtlStorageLocationID(Long StorageLocationID) throws Throwable {
		if(StorageLocationID <= 0 ) return;
		MM_MSEG mseg = MM_MSEG.parseEntity(this._context);
		List<EMM_MaterialDocument> docLocationlines = mseg.emm_materialDocuments();
		for(EMM_MaterialDocument docLocationline : docLocationlines) {
			if(docLocationline.getStorageLocationID()<=0) {
				docLocationline.setStorageLocationID(StorageLocationID);
			}
		}
	}

	/**
	 * Writes this document's OID and number back to the delivery it came from. Only the first line
	 * is read: either an outbound delivery posted under VL01N, or an inbound delivery under VL31N.
	 * Other transaction codes leave the deliveries unchanged. The document needs at least one
	 * line, since get(0) is used.
	 */
	public void feedBackBoundDelivery() throws Throwable {

		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		EMM_MaterialDocument docLocationline = mseg.emm_materialDocuments().get(0);
		Long srcOutbounbDeliveryID=docLocationline.getSrcOutboundDeliveryBillID();
		Long srcInboundDeliveryID=docLocationline.getSrcInboundDeliveryBillID();
		if(srcOutbounbDeliveryID>0&&docLocationline.getTCodeID()>0){
			EGS_TCode egs_TCode=EGS_TCode.load(getMidContext(), docLocationline.getTCodeID());
										
			if(egs_TCode.getCode().equalsIgnoreCase("VL01N")) {
				SD_OutboundDelivery  outboundDelivery = SD_OutboundDelivery.loader(getMidContext()).BillID(srcOutbounbDeliveryID).load();
				outboundDelivery.setLastMSEGBillID(mseg.getOID());
				outboundDelivery.setMaterialDocumentNumber(mseg.getDocumentNumber());
				this.directSave(outboundDelivery);
			}
		}else if(srcInboundDeliveryID>0&&docLocationline.getTCodeID()>0){
			EGS_TCode egs_TCode=EGS_TCode.load(getMidContext(), docLocationline.getTCodeID());
										
			if(egs_TCode.getCode().equalsIgnoreCase("VL31N")) {
				MM_InboundDelivery  inboundDelivery = MM_InboundDelivery.load(getMidContext(), srcInboundDeliveryID);
				inboundDelivery.setLastMSEGBillID(mseg.getOID());
				inboundDelivery.setMaterialDocumentNumber(mseg.getDocumentNumber());
				this.directSave(inboundDelivery);
			}
		}
		
	}

	/**
	 * Sets fiscal year, period and combined FiscalYearPeriod on every line from its posting date
	 * and plant, and throws if a line has no posting date. Year and period are cached per plant
	 * only, so the first line of a plant fixes both values for all later lines of that plant.
	 */
	public void setFiscalYearPeriod() throws Throwable{
		Map<Long, Integer> yearMap = new HashMap<Long,Integer>();
		Map<Long, Integer> perioedMap = new HashMap<Long,Integer>();
		MM_MSEG mseg = MM_MSEG.parseEntity(getMidContext());
		PeriodFormula formula = new PeriodFormula(this);
		List<EMM_MaterialDocument> docs = mseg.emm_materialDocuments();
		for (EMM_MaterialDocument doc : docs) {
			Long date = doc.getPostingDate();
			if(date<=0) {
				throw new Exception("过帐日期没有设置！");
			}
			int year = 0;
			int period = 0;
			Long plantID = doc.getPlantID();
			if(yearMap.containsKey(plantID)) {
				year = yearMap.get(plantID);
			}else {
				year = formula.getYearByPlantDate(plantID, date);
				yearMap.put(plantID, year);
			}
			if(perioedMap.containsKey(plantID)) {
				period = perioedMap.get(plantID);
			}else {
				period = formula.getPeriodByPlantDate(plantID, date);
				perioedMap.put(plantID, period);
			}
			
			doc.setFiscalPeriod(period).setFiscalYear(year);
			// The combined value is year × 1000 + period; for example, year 2024 with period 3
			// gives 2024003.
			doc.setFiscalYearPeriod(year*1000+period);
			
		}
	}

	/**
	 * Updates delivery-completed marks for lines received against PO lines. It does nothing when
	 * the _BillEdit parameter converts to true. Auto lines, reversal-hidden lines, lines without a
	 * PO line and lines already marked 1 are skipped. For the rest, the undo flag is worked out
	 * and passed on.
	 */
	public void autoSetMSEGCompletedIndicator() throws Throwable{
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
    	
		Object beEdit = this.getMidContext().getParas("_BillEdit");
		boolean blBillEdit = TypeConvertor.toBoolean(beEdit);
		if (blBillEdit) return;
    	
		for(EMM_MaterialDocument doc:mseg.emm_materialDocuments()){
			if(doc.getXAuto()==1||doc.getIsMBSTHide()==1||doc.getSrcPOBillDtlID()<=0||doc.getIsDeliveryCompleted()==1){
				continue;//只处理非自动生成交货完成标记的物料凭证行 并且是源于采购订单
			}else{
				//首先判断交易代码 VL09 MBST 是否是取消交货完成标记类型
				EGS_TCode egs_TCode = EGS_TCode.load(getMidContext(), doc.getTCodeID());
				boolean bUndo = false;//是否是取消交货完成的交易
				// Starts as undo for MBST and VL09, then walks the source chain and flips once per
				// further link. Reversing a plain receipt leaves undo true; reversing a reversal
				// makes it false.
				if(egs_TCode.getCode().equalsIgnoreCase("MBST")||egs_TCode.getCode().equalsIgnoreCase("VL09")){
					bUndo = true;
					EMM_MaterialDocument selectDoc = EMM_MaterialDocument.loader(getMidContext()).OID(doc.getSrcMSEGBillDtlID()).load();
					//沿来源链逐级回溯，每多一级取消则反转一次
					while(selectDoc.getSrcMSEGBillDtlID()>0){
						selectDoc = EMM_MaterialDocument.loader(getMidContext()).OID(selectDoc.getSrcMSEGBillDtlID()).load();
						bUndo = !bUndo;
					}
				}
				updateDeliveryCompletedIndicator(doc, bUndo);//当前物料凭证行，是否为取消交货完成 标记，true 是，false 否
			}
		}
	}

	//按采购订单行的收货数量与超量交货限度更新交货完成标记
	private void updateDeliveryCompletedIndicator(EMM_MaterialDocument docLocationline, boolean bUndo) throws Throwable{
		// Requires both PO header and line IDs; lines without them change nothing.
		Long poID =docLocationline.getSrcPOBillID();
		Long poDtlID =docLocationline.getSrcPOBillDtlID();
		if(poID>0&&poDtlID>0){
			if(docLocationline.getIsDeliveryCompleted()==1){
				return;//首先判断该凭证行是否已经标记交货完成，如果是就没必要了
			}
			MM_PurchaseOrder po = MM_PurchaseOrder.load(getMidContext(), poID);
			EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(poDtlID);
			// Status 3 is turned back to 0 on the line without any quantity check.
			if(docLocationline.getIsDeliveryCompleted()==3){
				//状态3重置为0
				docLocationline.setIsDeliveryCompleted(0);
				return;
			}
			Long moveTypeID =docLocationline.getMoveTypeID();
			EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
			String mtInnerCode = moveType.getMoveTypeInnerCode();
    		
			//判断移动类型--mtInnerCode,为101，105，109，161,122，不是跳出
			if(!mtInnerCode.equalsIgnoreCase("101")&&!mtInnerCode.equalsIgnoreCase("105")&&!mtInnerCode.equalsIgnoreCase("109")
					&&!mtInnerCode.equalsIgnoreCase("161")&&!mtInnerCode.equalsIgnoreCase("122")){
				// Only inner codes 101, 105, 109, 161 and 122 affect the completion mark.
				return;
			}
    		
			// The new receipt in the PO unit, signed by calcSignedQuantity: 122 counts negative,
			// and undo flips the sign.
			BigDecimal newGRNumber =this.calcSignedQuantity(docLocationline,poDtl.getUnitID(),bUndo);
			BigDecimal purchaseQuantity = poDtl.getQuantity();
    		
    		
			BigDecimal hasPushInNumber = poDtl.getOverPushGRQuantity().add(newGRNumber);
			BigDecimal upperLimitRate =poDtl.getOverdeliveryLimit();
			// The threshold is PO quantity × (1 − limit/100). With 100 and 10 that is 90, so a
			// received 85 plus 10 new gives 95, which is at or above 90. If the PO line's plant
			// has no delivery-completion setting, the method ends.
			if(hasPushInNumber.compareTo(purchaseQuantity.multiply(BigDecimal.ONE.subtract(upperLimitRate.divide(MMConstant.One_Hundred))))>=0){
				//已收数量 >= 订单数量*(1-超量交货限度/100) 时，按工厂的交货完成标记设置
				EMM_SetDeliveryCompMark deliverycomMark = EMM_SetDeliveryCompMark.loader(_context).PlantID(poDtl.getPlantID()).load();
				if(deliverycomMark==null){
					return;  
				}
				if(docLocationline.getIsDeliveryCompleted()==1){
					docLocationline.setIsDeliveryCompleted(deliverycomMark.getIsDeliveryCompleted());
				}
    			
			}
    		
    		
		}
	}

	/**
	 * 获取物料
	 * @param MaterialCode
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getMaterial(String MaterialCode) throws Throwable {

		// Appends a new line for the material with the given code and fills MaterialID and a
		// 1-based Sequence from the new row position. An unknown code throws before any row is
		// added.
		RichDocument document = this.getDocument();
		BK_Material  material = BK_Material.loader(getMidContext()).Code(MaterialCode).load();
		if (null == material) {
			throw new Exception("物料" + MaterialCode + "不存在");
		}
		int pos = document.appendDetail("EMM_MaterialDocument");
		int i = document.getDataTable("EMM_MaterialDocument").getBookmark(pos);
		 document.setValue("MaterialID", i, material.getSOID());
		 document.setValue("Sequence", i,pos+1);       
			    
	}

	/**
	 * Limits receipts against a production order. Only lines with a production order and order
	 * category "10" are checked, and unlimited-delivery or multi-project orders pass. The allowed
	 * total is (order quantity + lack/excess quantity) × (1 + ExcessiveDelivery/100). The order's
	 * receipt quantity minus this receipt counts as already received. It returns true unless the
	 * receipt is too large, in which case it throws.
	 */
	@FunctionSetValue
	public boolean checkExcessivePush(Long lineNumber,BigDecimal pushInNum,Long storageLoc) throws Throwable {
		if(lineNumber<=0) return true;
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		// lineNumber is the OID of a line in this document, not its sequence.
		EMM_MaterialDocument matDoc = mseg.emm_materialDocument(lineNumber);
		//判断是否来源于生产订单
		if(matDoc.getSrcPPOrderBillID()>0 && matDoc.getOrderCategory().equalsIgnoreCase("10")){
			//无限制交货时不检查
			EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(getMidContext()).OID(matDoc.getSrcPPOrderBillID()).load();
			if(productionOrder.getIsWithoutLimitDelivery()==1){
				return true;
			}
			
			//判断上限
			BigDecimal excessiveDelivery = new BigDecimal(productionOrder.getExcessiveDelivery());
			
			//判断是否合并
			if(1==productionOrder.getIsMultiProject()){
				return true;
			}else{
				//订单数量+欠超量
				BigDecimal unDeliveryQuantity = productionOrder.getBusinessTotalQuantity().add(productionOrder.getBusinessLackExcessiveQuantity());
				//需求数量*（100+供应上限）/ 100
				BigDecimal deliveryQuantity =unDeliveryQuantity.multiply(BigDecimal.ONE.add(excessiveDelivery.divide(MMConstant.One_Hundred)));
				
				//本次收货数量
				BigDecimal day2quantity = pushInNum;
				// Example: order 100, lack/excess 0 and 10 % excess gives 110. A receipt quantity
				// of 120 with pushInNum 30 leaves 90 received and 20 open, so 30 throws with an
				// excess of 30 − (110 − 120) = 40. With a receipt quantity of 100, the open amount
				// is 40 and 30 passes.
				BigDecimal receivedQuantity = productionOrder.getReceiptQuantity().subtract(day2quantity);
				// A negative remainder is treated as nothing received yet.
				if(receivedQuantity.compareTo(BigDecimal.ZERO)<0) {
					receivedQuantity = BigDecimal.ZERO;
				}
				BigDecimal day1quantity = deliveryQuantity.subtract(receivedQuantity) ;
				if((day2quantity).compareTo(day1quantity)>0){
					//超出数量
					BigDecimal lackQuantity = day2quantity.subtract(deliveryQuantity.subtract(productionOrder.getReceiptQuantity()));
					V_Unit unit = V_Unit.load(getMidContext(), matDoc.getBusinessUnitID());
					BK_Material material = null;
					if(matDoc.getMaterialID()>0) {
						material = BK_Material.load(getMidContext(), matDoc.getMaterialID());
					}
					BK_Plant plant = BK_Plant.load(getMidContext(), matDoc.getPlantID());
					BK_StorageLocation storage = null;
					if(storageLoc>0) {
						storage = BK_StorageLocation.load(getMidContext(), storageLoc);
					}
					throw new UserException(-1, String.format("收货数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)",lackQuantity,unit.getCode(),
							material==null?"":material.getCode(),plant.getCode(),storage==null?"":storage.getCode()));
				}else{
					return true;
				}
			}	
		}
		
		return true;
	}

	/**
	 * 设置行项目的自动集成字段值
	 *
	 * @throws Throwable
	 */
	public void appendIntegrationFields()
			throws Throwable {
			// Derives the consumption, quantity/value update, receipt and movement indicators for
			// each line and writes them through applyIntegrationRelation. An MBST document returns
			// before any line is touched.
			MM_MSEG mseg = MM_MSEG.parseEntity(getMidContext());
			String headTCode = EGS_TCode.load(getMidContext(), mseg.getHeadTCodeID()).getCode();
			if(headTCode.equalsIgnoreCase("MBST")) return;
			List<EMM_MaterialDocument> docs = mseg.emm_materialDocuments();
			  IntegrationReleation linerelation = null ;
			  for(EMM_MaterialDocument docLocationline:docs){
				// Inspection-generated lines of type "7" keep their indicators.
				if(docLocationline.getInspectionGenerateMsegType().equalsIgnoreCase("7")){//生成类型为7的行不赋值
					continue;
				}
    			
				// Auto lines copy the relation built for the nearest earlier manual line, so they
				// rely on coming after that line in the list.
				if(docLocationline.getXAuto()==1){//沿用上一行的集成关系
					this.applyIntegrationRelation(linerelation, docLocationline);
					continue;
				}
    			

				  // A fresh relation is built for every manual line; values left unset keep
				  // IntegrationReleation's initial values.
				  linerelation = new IntegrationReleation();
          		
				  Long materialTypeID = docLocationline.getMaterialTypeID();
				  Long plantID = docLocationline.getPlantID();
				  //1、获取特殊库存标识
				  linerelation.setSpecialIdentity(docLocationline.getSpecialIdentity());
      			
				  //2、更新库存需要看是否评估范围更新，查询对应的key在BK_MaterialTypeValuation
				  if(materialTypeID>0l){
					  // Quantity and value update come from the material type's valuation settings
					  // for the plant. A material type without quantity update there stops the
					  // whole document with an error naming the material and plant.
					  BK_MaterialType_Valuation materialTypeValuation = BK_MaterialType_Valuation.loader(getMidContext()).SOID(materialTypeID).ValuationAreaID(plantID).loadNotNull();
					  if(materialTypeValuation.getIsQuantityUpdate()==0){
						  BK_Material material = BK_Material.load(_context, docLocationline.getMaterialID());
						  BK_Plant plant = BK_Plant.load(_context, plantID);
						  throw new Exception("物料 "+material.getName()+" 在评估范围 "+plant.getName()+" 下无数量更新！");
					  }
      				
					  linerelation.setIsQuantityUpdate(materialTypeValuation.getIsQuantityUpdate());
					  linerelation.setIsPriceUpdate(materialTypeValuation.getIsPriceUpdate());
				  }
      			
				  //3、获取成本对象标识 查询key ，判断是否为空，不为空判断科目配置-成本对象标识
				  Long accountAssignmentCategoryID = docLocationline.getAccountAssignmentCategoryID();
				  // With an account assignment category, its consume indicator is used only when
				  // the category carries no special stock ("_").
				  if(accountAssignmentCategoryID>0l){
					  AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory.load(getMidContext(), accountAssignmentCategoryID);
					  if(accountAssignmentCategory.getSpecialIdentity().equalsIgnoreCase("_")){
						  linerelation.setConsumptionIndicator(accountAssignmentCategory.getConsumeIndicator());
					  }
				  }else{
					  //3.1、无科目分配类别时，来源于内部销售订单且有成本中心，消耗标识为V
					  if(docLocationline.getSrcSaleOrderBillID()>0){
						  // Only sales orders whose document type has SD category "I" and that
						  // carry a cost center give "V", and not for special stock E.
						  SD_SaleOrder sdSaleOrder = SD_SaleOrder.load(getMidContext(), docLocationline.getSrcSaleOrderBillID());
						  Long salesDocumentTypesID = sdSaleOrder.getSalesDocumentTypesID();
						  if(SD_SalesDocumentTypes.load(getMidContext(), salesDocumentTypesID).getSDDocumentCategory().equalsIgnoreCase("I")){
							  Long costCenterID = sdSaleOrder.getCostCenterID();
							  if(costCenterID>0 && !docLocationline.getSpecialIdentity().equalsIgnoreCase("E")){
								  linerelation.setConsumptionIndicator("V");
							  }
						  }
					  }
				  }
      			
				  //4、库存转储采购订单的收货标识
				  Long purchaseOrderHeadID = docLocationline.getSrcPOBillID();

				  // Receipt indicator "X" is set for STOType 3, and for STOType 4 or 5 only when
				  // the move type inner code starts with "6".
				  if(purchaseOrderHeadID>0){
					  EMM_PurchaseOrderHead emm_purchaseOrderHead = EMM_PurchaseOrderHead.load(getMidContext(), purchaseOrderHeadID);
					  if(emm_purchaseOrderHead.getSTOType()==3){
						  linerelation.setReceiptIndicator("X");
					  }
					  else if (emm_purchaseOrderHead.getSTOType()==4||emm_purchaseOrderHead.getSTOType()==5)
					{
						EMM_MoveType tt = EMM_MoveType.load(getMidContext(), docLocationline.getMoveTypeID());
						{
							if (tt.getMoveTypeInnerCode().startsWith("6"))
							{
								linerelation.setReceiptIndicator("X");
							}
						}

					}
				  }  
      		
				  //5、获取移动类型内代码
				  EMM_MoveType emm_moveType = EMM_MoveType.load(getMidContext(), docLocationline.getMoveTypeID());
				  String moveTypeInnerCode = emm_moveType.getMoveTypeInnerCode();
				  // Movement indicator, first match wins: 121 gives "O"; a GR source gives "B"
				  // ("_" for 543/545); a service confirmation or an inbound delivery gives "B"; an
				  // outbound delivery gives "L", or "B" for inner codes starting with "1"; a
				  // production or maintenance order with 101 or 122 gives "F".
				  if(moveTypeInnerCode.equalsIgnoreCase("121")){//5.1、121移动类型
      			
					  linerelation.setMovementIndicator("O");
				  }else{
					  //5.2、采购收货，直接赋值--移动指示标识
					  if( docLocationline.getSrcGRBillID()>0 &&  docLocationline.getSrcGRBillDtlID()>0){
						  linerelation.setMovementIndicator("B");
						  //移动类型为543、545时移动指示标识改为空值
						  if(moveTypeInnerCode.equalsIgnoreCase("543")||moveTypeInnerCode.equalsIgnoreCase("545")){
							  linerelation.setMovementIndicator("_");
						  }
						  //543 取采购订单行科目分配类别的消耗标识
						  if(moveTypeInnerCode.equalsIgnoreCase("543") ) {
							  if(docLocationline.getSrcPOSubBillDtlID()>0) {
								  // For 543, the consumption indicator comes from the account
								  // assignment category of the PO line that owns the
								  // subcontracting component. A missing link leaves the earlier
								  // value.
								  EMM_ComponentBill componentBill = EMM_ComponentBill.load(_context, docLocationline.getSrcPOSubBillDtlID());
								  if(componentBill!=null && componentBill.getPOID()>0) {
									  EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(_context, componentBill.getPOID());
									  if(poDtl!=null && poDtl.getAccountAssignmentCategoryID()>0) {
										  EGS_AccountAssignCategory category = EGS_AccountAssignCategory.load(_context, poDtl.getAccountAssignmentCategoryID());
										  if(category!=null) {
											  linerelation.setConsumptionIndicator(category.getConsumeIndicator());
										  }
									  }	
								  }
							  }
						  }
					  }else{
					  //5.3、服务确认单
						  if(docLocationline.getSrcServiceConfirmDtlID()>0 && docLocationline.getSrcServiceAssignDtlID()>0 ){
							  linerelation.setMovementIndicator("B");
						  }else{
							  //5.3、查询入库交货单，如果存在数据 移动指示标识直接赋值 入库交货单
							  if(docLocationline.getSrcInboundDeliveryBillID()>0 && docLocationline.getSrcInboundDeliveryBillDtlID()>0 ){
								  linerelation.setMovementIndicator("B");
							  }else{
								  //5.4、查询交货单 移动指示标识直接赋值--交货单
								  if(docLocationline.getSrcOutboundDeliveryBillID()>0 && docLocationline.getSrcOutboundDeliveryBillDtlID()>0){
									  linerelation.setMovementIndicator("L");
									  //移动指示标识为交货单 则需要根据移动类型 内代码是否 是1开头，如果是 移动指示符分支为采购（B）  
									  if(moveTypeInnerCode.startsWith("1")){
										  linerelation.setMovementIndicator("B");
									  }
								  }else{
									  //5.5、生产订单或维护订单收货，移动指示标识为F
									  if((docLocationline.getSrcPPOrderBillID()>0 || docLocationline.getIsMaintenanceOrder()>0)&&(moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("122"))){
										  linerelation.setMovementIndicator("F");
									  }
      							
								  }
      							
							  }
						  }

					  }
				  }
				  // Manual lines are written here; auto lines were written above using the same
				  // relation object.
				  this.applyIntegrationRelation(linerelation,docLocationline);
			  }
	}

    //按集成关系给物料凭证行赋值
	private void applyIntegrationRelation(IntegrationReleation integrationRelation, EMM_MaterialDocument emmMaterialDocument) throws Throwable {
		//6、赋值emmMaterialDocument行 消耗指示标识，如果有值，进行赋值--科目配置-成本对象标识
		emmMaterialDocument.setConsumptionIndicator(integrationRelation.getConsumptionIndicator());
		// Copies the relation onto the line. When the receiving plant and FromPlantID differ,
		// quantity and value update are re-read from the material type valuation of the receiving
		// plant, and left as they were if none exists. Otherwise the relation's flags are used.
		Long plantId = emmMaterialDocument.getPlantID();
		//跨工厂时按接收工厂的评估范围取更新标识
		if(plantId > 0L && emmMaterialDocument.getFromPlantID()>0L  && !plantId.equals(emmMaterialDocument.getFromPlantID())) {
			BK_MaterialType_Valuation valuation = BK_MaterialType_Valuation.loader(getMidContext()).SOID(emmMaterialDocument.getMaterialTypeID()).ValuationAreaID(plantId).load();
			if(null!=valuation) {
				emmMaterialDocument.setIsQuantityUpdate(valuation.getIsQuantityUpdate());
				emmMaterialDocument.setIsValueUpdate(valuation.getIsPriceUpdate());
			}
		}else {
			//7、赋值emmMaterialDocument是否更新价格
			emmMaterialDocument.setIsValueUpdate(integrationRelation.getIsPriceUpdate());
			//8、赋值emmMaterialDocument是否更新数量
			emmMaterialDocument.setIsQuantityUpdate(integrationRelation.getIsQuantityUpdate());
		}
		
		//9、赋值emmMaterialDocument收货标识
		emmMaterialDocument.setReceiptIndicator(integrationRelation.getReceiptIndicator());
		//10、赋值emmMaterialDocument移动指示标识
		emmMaterialDocument.setMovementIndicator(integrationRelation.getMovementIndicator());
		//11、赋值emmMaterialDocument评估类型标识
		emmMaterialDocument.setValueStringID(integrationRelation.getValueStringID());
		//除消耗、交货单、空移动指示标识以及有物料的纯数量更新采购收货外，标记为非库存
		if(!"_".equals(emmMaterialDocument.getConsumptionIndicator())
			    && (!"L".equals(emmMaterialDocument.getMovementIndicator())
			    &&!"_".equals(emmMaterialDocument.getMovementIndicator()))
				&&!(emmMaterialDocument.getMaterialID() > 0 && "B".equals(emmMaterialDocument.getMovementIndicator())
				&&emmMaterialDocument.getIsQuantityUpdate()==1&&emmMaterialDocument.getIsValueUpdate()==0)) {
			// IsNoStock becomes 1 only when consumption is not "_", movement is neither "L" nor
			// "_", and the line is not a material receipt "B" with quantity update 1 and value
			// update 0. For example, "V", "B", quantity 1 and value 1 gives 1, while the same with
			// value 0 does not. The flag is never reset to 0 here.
			emmMaterialDocument.setIsNoStock(1);
		}
	}

	/**
	 * Business area for a plant and the material's division, taken from the business-area-to-plant
	 * mapping. Returns 0 when the plant is not positive or no mapping exists; without a material,
	 * division 0 is used for the lookup.
	 */
	public Long getBusinessArea4MM(Long  mmPlantID, Long mmMaterialID) throws Throwable {
		if(mmPlantID <=0 ) return 0L;
		Long businessAreaID = 0L;
		Long sbDivisionID = 0L;
		if(mmMaterialID>0) {
			BK_Material material = BK_Material.load(getMidContext(), mmMaterialID);
			sbDivisionID = material.getDivisionID();
		}
		EGS_BusinessAreaTOPlant areaTOPlant =EGS_BusinessAreaTOPlant.loader(getMidContext()).PlantID(mmPlantID).DivisionID(sbDivisionID).load();
		if(areaTOPlant != null) {
			businessAreaID = areaTOPlant.getBusinessAreaID() ;
		}
		return businessAreaID;
	}

	/**
	 * Post-save feedback. Each line goes to updateByTransactionCode with reversed false and its
	 * own transaction code. reverseMSEG2 then handles head-level reversal of the source document.
	 * When the _BillEdit parameter converts to true, it returns before any update.
	 */
	public void feedBack() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
        Object beEdit = getMidContext().getParas("_BillEdit");
        boolean blBillEdit = TypeConvertor.toBoolean(beEdit);
        if (blBillEdit) return;   

		// One unknown transaction code on any line throws and stops the remaining feedback.
		for (EMM_MaterialDocument doc : mseg.emm_materialDocuments()){
			EGS_TCode egs_TCode = EGS_TCode.load(getMidContext(), doc.getTCodeID());
			this.updateByTransactionCode(doc, false, egs_TCode.getCode());
		}
		this.reverseMSEG2(mseg);
	}

	private void reverseMSEG2(MM_MSEG mseg) throws Throwable {
		// The head transaction code decides: MBST undoes side effects on the source document, MIGO
		// saves this document, and any other code does nothing.
		EGS_TCode egsTCode = EGS_TCode.load(this.getMidContext(), mseg.getHeadTCodeID());
		if (egsTCode.getCode().equalsIgnoreCase("MBST")) {
			// The source is the document named by SrcMSEGBillID; only its first line's transaction
			// code and delivery links are read.
			MM_MSEG _mseg = MM_MSEG.load(this.getMidContext(), mseg.getSrcMSEGBillID());
			EMM_MaterialDocument _md = _mseg.emm_materialDocuments().get(0);
			EGS_TCode _egsTCode = EGS_TCode.load(this.getMidContext(), _md.getTCodeID());
			if (_egsTCode.getCode().equalsIgnoreCase("VL01N") && _md.getSrcOutboundDeliveryBillID() > 0) {
				// 冲销交货单
				SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),_md.getSrcOutboundDeliveryBillID());
				// Outbound deliveries with POD head status "B" or "C" cannot be reversed until the
				// POD confirmation is cancelled.
				if(outboundDelivery.getPODStatusHead().equalsIgnoreCase("B")||outboundDelivery.getPODStatusHead().equalsIgnoreCase("C"))
				{
					
					throw new Exception("交货单 "+outboundDelivery.getDocumentNumber()+" 已经进行过POD确认，请先取消POD确认。");
					
				}
				// The delivery reversal itself is delegated to the DoReverseOutboundDelivery
				// formula on the delivery's document.
				outboundDelivery.document.evaluate("DoReverseOutboundDelivery()", "交货单冲销");
			}
			else if (_egsTCode.getCode().equalsIgnoreCase("VL31N") && _md.getSrcInboundDeliveryBillID() > 0) {
				// 交货过账IDPush(收货单)回去
				MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(), _md.getSrcInboundDeliveryBillID());
				// The inbound delivery is unlinked from the material document and saved with the
				// _reverseMSEG parameter set before Macro_MidSave runs.
				inboundDelivery.setIsAuto2MSEG(0);
				inboundDelivery.setLastMSEGBillID(0L);
				inboundDelivery.setMaterialDocumentNumber("");
				this.save(inboundDelivery, "SetPara({_reverseMSEG},True)+Macro_MidSave()");
			}

			// Every source line referenced by this document is marked IsReversed 1, and the source
			// document is saved once afterwards.
			for (EMM_MaterialDocument md : (List<EMM_MaterialDocument>) (List) mseg.emm_materialDocuments()) {
				EMM_MaterialDocument _md0 = _mseg.emm_materialDocument(md.getSrcMSEGBillDtlID());
				_md0.setIsReversed(1);
			}

			this.directSave(_mseg);
		} else if (egsTCode.getCode().equalsIgnoreCase("MIGO")) {
			this.directSave(mseg);
		}

	}

	/**
	 * Central feedback switch. tcode chooses the business flow and reversed tells the helpers to
	 * negate quantities. MBST, VL09 and QA11 re-enter with the flow of the original transaction
	 * and an adjusted flag. Unknown transaction codes throw, as do unsupported inner codes under
	 * MIGO and VL31N.
	 */
	private void updateByTransactionCode(EMM_MaterialDocument dtl, boolean reversed, String tcode) throws Throwable {
		if (tcode.equalsIgnoreCase("MIGO")) {
			// Under MIGO, auto lines and reversal-hidden lines are not fed back.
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

			// Inner code 121 changes nothing on the purchase order or deliveries.
			if (moveTypeCode.equalsIgnoreCase("121")) {
				// 返回采购不更新采购数量
				return;
			} else if (moveTypeCode.equalsIgnoreCase("101") || moveTypeCode.equalsIgnoreCase("103")
					|| moveTypeCode.equalsIgnoreCase("107") || moveTypeCode.equalsIgnoreCase("122")
					|| moveTypeCode.equalsIgnoreCase("124") || moveTypeCode.equalsIgnoreCase("161")
					|| moveTypeCode.equalsIgnoreCase("545")) {
				// Receipt-type lines update the source outbound delivery's cumulative and
				// 103/107/124 totals and the inbound delivery's totals. Then they update the PO
				// line's 103/107/124 totals and the preceding line's 122 total. Each helper acts
				// only on its own inner code.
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
					// Receives the inverted flag. For a normal 124 posting, the inbound 124 total
					// therefore moves by the negated converted quantity, while the outbound and PO
					// 124 totals get the positive one.
					updateInboundDelivery124(dtl, inboundDelivery, inboundDeliveryDtlID, !(reversed));
				}
				// These run regardless of delivery links; each returns early unless the line's
				// inner code matches.
				updatePurchaseOrderOverPush103(dtl, reversed);
				updatePurchaseOrderOverPush107(dtl, reversed);
				updatePO124Quantity(dtl, reversed);
				updatePreMSEG122(dtl, reversed);
			} else if (moveTypeCode.equalsIgnoreCase("105")) {
				// 105 lines update the deliveries' cumulative receipts and the 105 totals on the
				// PO line, the preceding material document and both deliveries.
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
				updateInboundOverPushGR105(dtl, reversed);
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
				// 109 follows the same pattern with the 109 totals.
				updatePO109Quantity(dtl, reversed);
				updatePreMSEG109(dtl, reversed);
				updateInboundDelivery109(dtl, reversed);
				updateOutboundDelivery109(dtl, reversed);
			} else if (moveTypeCode.equalsIgnoreCase("543")) {
				// A line with inner code 543 counts as a reversal when the move type code itself
				// is not "543".
				boolean isReversalTransaction = moveType.getCode().equalsIgnoreCase("543") ? false : true;
				updateReservationComponentPickup543(dtl, isReversalTransaction);
			} else {
				// Any other inner code under MIGO, such as 261, throws with no message.
				throw new Exception();
			}

			// Move type code "102" in the forward direction changes the PO receipt total without
			// saving and then lets reversePOGoodsIssue check and save. Every other case updates
			// and saves the PO cumulative receipt directly.
			if (moveType.getCode().equalsIgnoreCase("102") && reversed == false) {
				updatePurchaseOrderOverPush(dtl, reversed, false);
				reversePOGoodsIssue(dtl, reversed);
			} else {
				updatePurchaseOrderOverPushAndSave(dtl, reversed);
			}
			// Confirmations are skipped for 543, and delivery schedules are rebuilt last from the
			// new cumulative receipt.
			if (!moveTypeCode.equalsIgnoreCase("543")) {
				updatePurchaseOrderConfirms(dtl, reversed);
			}
			updatePurchaseOrderByMoveType(dtl);
		} else if (tcode.equalsIgnoreCase("MB31")) {
			// MB31 feeds production-order or maintenance-order receipts back through those
			// modules' formulas, chosen by IsMaintenanceOrder.
			ProductionOrderPush op = new ProductionOrderPush(getMidContext());
			MaintenanceOrderFormula se = new MaintenanceOrderFormula(getMidContext());
			if (dtl.getIsMaintenanceOrder() == 1) {
				se.feedBackPmOrder_101_102(dtl, reversed);
				se.pmOrder_101_102FeedBackOrderStatus_Inner(dtl);
			} else {
				op.feedBackProductionOrder_101_102(dtl, reversed);
				op.ProductionOrder_101_102FeedBackOrderStatus_Inner(dtl);
			}

		} else if (tcode.equalsIgnoreCase("MB1A")) {
			// MB1A: non-261 lines update reservation pickup and returned quantities. 261 lines
			// feed back maintenance orders or planned production-order components and their
			// reservations, and update order status only when not reversed.
			if (dtl.getXAuto() == 1) {
				return;// 自动生成的Grid不更新数量
			}
			// 如果是MBST发起的，则不在此更新明细行数（等MBST完成标志后再更新）
			if (dtl.getIsMBSTHide() == 1) {
				return;
			}

			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			if (!moveType.getMoveTypeInnerCode().equals("261")) {
				updateReservationDtlPickup(dtl, reversed);
				updateReturnedQuantity(dtl, reversed);
			} else {
				ProductionOrderPush op = new ProductionOrderPush(getMidContext());
				MaintenanceOrderFormula se = new MaintenanceOrderFormula(getMidContext());

				if (dtl.getIsMaintenanceOrder() > 0) {
					se.feedBackProductionOrder_261_262(dtl, reversed);
					se.maintenanceOrderFeedBackReservation(dtl, reversed);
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
					// Unplanned issues to an order with category "10" and no PO line only refresh
					// that order's status.
					op.ProductionOrder261FeedBackOrderStatus(dtl.getOrderNo());
				}
			}

		} else if (tcode.equalsIgnoreCase("MB1B")) {
			// MB1B updates reservation pickup first. Only auto lines with inner code 351 go on to
			// the PO 351 total, treated as a reversal when the move type code is not "351".
			updateReservationDtlPickup(dtl, reversed);
			if (dtl.getXAuto() == 0) {
				return;
			}
			EMM_MoveType categoryFormula = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			if (categoryFormula.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
				updatePO351Quantity(dtl, !categoryFormula.getCode().equalsIgnoreCase("351"));
			}
		} else if (tcode.equalsIgnoreCase("MB1C")) {
			updateReservationDtlPickup(dtl, reversed);
		} else if (tcode.equalsIgnoreCase("ML81N")) {

		} else if (tcode.equalsIgnoreCase("VL01N")) {
			// VL01N: manual lines from an outbound delivery update the sales order line's posted
			// outbound quantity, negated when reversed. For STO deliveries they then update the
			// purchase order as well.
			if (dtl.getXAuto() == 1) {
				return;// 自动生成的Grid不更新数量
			}
			// 如果是MBST发起的，则不在此更新明细行数（等MBST完成标志后再更新）
			if (dtl.getIsMBSTHide() == 1) {
				return;
			}

			// Despite the variable name, this is the delivery header ID; lines without it stop
			// here.
			Long outboundDeliveryDtlID = dtl.getSrcOutboundDeliveryBillID();
			if (outboundDeliveryDtlID <= 0) {
				return;
			}
			// 处理开票
			Long srcSaleOrderBillDtlID = dtl.getSrcSaleOrderBillDtlID();
			// MSEG更新SaleOrderDtl的OverPushOutboundQuantityPost字段
			if (srcSaleOrderBillDtlID > 0) {
				BigDecimal quantity = dtl.getBusinessQuantity();
				if (reversed) {
					quantity = quantity.negate();
				}
				SD_SaleOrder saleOrder = SD_SaleOrder.load(this.getMidContext(), dtl.getSrcSaleOrderBillID());
				ESD_SaleOrderDtl saleOrderDtl = saleOrder.esd_saleOrderDtl(srcSaleOrderBillDtlID);
				// POD-relevant lines are updated only when the line's inner code equals that of
				// the transport move type on the first schedule line's category, or when that
				// category has no transport move type.
				if (saleOrderDtl.getIsRelevantPOD() == 1) {
					List<ESD_SaleOrder_ScheduleLineDtl> slineDtlList = (List<ESD_SaleOrder_ScheduleLineDtl>) (List) saleOrder.esd_saleOrder_ScheduleLineDtls();
					ESD_SaleOrder_ScheduleLineDtl slineDtl = slineDtlList.get(0);
					Long SaleOrderTransportMoveTypeID = slineDtl.getScheduleLineCategoryID();
					ESD_ScheduleLineCategories transportMoveTypeID_Head = ESD_ScheduleLineCategories.load(_context,
							SaleOrderTransportMoveTypeID);
					boolean flag2 = false;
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
					// Lines that are not POD-relevant always add the quantity.
					saleOrderDtl
							.setOverPushOutboundQuantityPost(saleOrderDtl.getOverPushOutboundQuantityPost().add(quantity));
					this.directSave(saleOrder);
				}

			}

			// MSEG更新STO的已过账数量
			Long outboundDeliveryBillID = dtl.getSrcOutboundDeliveryBillID();
			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
					outboundDeliveryBillID);
			// Non-STO deliveries stop after the sales order update.
			if (outboundDelivery.getIsSTO() == 0) {
				return;
			}
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
			// STO receipts 101/161 run the full PO and outbound delivery update. Codes 641–647 and
			// 671–677 only add to the PO line's posted STO quantity. Other inner codes change
			// nothing more.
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
			// VL31N: 101/103/107 update the PO 103/107 totals and confirmations, and 543 updates
			// component pickup with the inverted flag; any other inner code throws. The PO
			// cumulative receipt and schedules follow in every accepted case.
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), dtl.getMoveTypeID());
			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
			if (moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("103")
					|| moveTypeInnerCode.equalsIgnoreCase("107")) {
				updatePurchaseOrderOverPush103(dtl, reversed);
				updatePurchaseOrderOverPush107(dtl, reversed);

				updatePurchaseOrderConfirms(dtl, reversed);

			} else if (moveTypeInnerCode.equalsIgnoreCase("543")) {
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
				// VL09 takes back a delivery posting, so it re-enters the outbound or inbound flow
				// with the flag inverted.
				updateByTransactionCode(dtl, !reversed, "VL01N");
			}// 入向交货单
			else {
				updateByTransactionCode(dtl, !reversed, "VL31N");
			}
		}

		else if (tcode.equalsIgnoreCase("MBST")) {
			// The reversal replays the original transaction's flow. flag starts as !reversed and
			// flips for each further link in the source chain. One link (reversal of a receipt)
			// gives true; two links (reversal of a reversal) give false. The chain's first
			// document chooses the flow through its transaction code.
			EMM_MaterialDocument srcMaterialDocument = EMM_MaterialDocument.load(this.getMidContext(),
					dtl.getSrcMSEGBillDtlID());
			boolean flag = !reversed;
			while (srcMaterialDocument.getSrcMSEGBillDtlID() > 0) {
				flag = !flag;
				srcMaterialDocument = EMM_MaterialDocument.load(this.getMidContext(),
						srcMaterialDocument.getSrcMSEGBillDtlID());
			}
			EGS_TCode egsTCode = EGS_TCode.load(this.getMidContext(), srcMaterialDocument.getTCodeID());
			updateByTransactionCode(dtl, flag, egsTCode.getCode());
		} else if (tcode.equalsIgnoreCase("MI07") || tcode.equalsIgnoreCase("WMSIntegration")) {

		} else if (tcode.equalsIgnoreCase("QA11")) {
			// 检验标识为数量移动时，沿来源凭证链确定冲销方向
			if (dtl.getInspectionGenerateMsegType().equalsIgnoreCase("7")) {
				// For generation type "7", the reversal flag is derived from the source chain in
				// the same way as for MBST.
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
			
			// With a production order, only 122/124 feed back to the order; other inner codes do
			// nothing.
			if (dtl.getSrcPPOrderBillID() > 0) {
				if (moveTypeCode.equalsIgnoreCase("122")|| moveTypeCode.equalsIgnoreCase("124")) {
					ProductionOrderPush op = new ProductionOrderPush(getMidContext());
					op.feedBackProductionOrder_101_102(dtl, reversed);
					op.ProductionOrder_101_102FeedBackOrderStatus_Inner(dtl);
				}
			} else {
				// Without a production order, 122/124 update the deliveries, the PO 124 total and
				// the preceding 122 total, and 543 updates component pickup. Any other inner code
				// ends the method here.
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
					return;
				}

				updatePurchaseOrderOverPushAndSave(dtl, reversed);
				if (!moveTypeCode.equalsIgnoreCase("543")) {
					updatePurchaseOrderConfirms(dtl, reversed);
				}
				updatePurchaseOrderByMoveType(dtl);
			}
		} else if (tcode.equalsIgnoreCase("CN25") || tcode.equalsIgnoreCase("CN29")) {
			// CN25/CN29 treat lines with direction -1 like reversals, so their quantity is
			// subtracted from the reservation pickup.
			updateReservationDtlPickup(dtl, (reversed || dtl.getDirection() == -1));
		} else {
			// Any transaction code not listed above throws with no message.
			throw new Exception();
		}

	}

	/**
	 * Adds the signed quantity, in the PO line's unit, to the PO line's posted STO quantity and
	 * saves the PO. A zero quantity changes nothing.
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
		if (qnt.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		dtlPO.setOverPushSTOPostingQuantity(dtlPO.getOverPushSTOPostingQuantity().add(qnt));
		this.directSave(purchaseOrder);
	}

	/**
	 * Signed quantity used by the cumulative-receipt updates. 121, 103, 107, 124, 543 and 545 give
	 * 0, so callers skip them. The 101, 105, 109, 161 and 64x/67x codes listed give the quantity
	 * converted to relationUnitID, and 122 gives its negation. Reversal negates once more: a 122
	 * line of 5 yields −5, or +5 when reversed. Other inner codes throw.
	 */
	private BigDecimal calcSignedQuantity(EMM_MaterialDocument materialDocument, Long relationUnitID, boolean isReversed) throws Throwable {
		BigDecimal bg_Quantity = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("121")) {
			bg_Quantity = BigDecimal.ZERO;//121
		}else if (moveTypeCode.equalsIgnoreCase("103") || moveTypeCode.equalsIgnoreCase("107") || moveTypeCode.equalsIgnoreCase("124")) {
			bg_Quantity = BigDecimal.ZERO;//103,107,124
		} else if (moveTypeCode.equalsIgnoreCase("543") || moveTypeCode.equalsIgnoreCase("545") ) {
			bg_Quantity = BigDecimal.ZERO;//543,545
		} else if (
		moveTypeCode.equalsIgnoreCase("101") || moveTypeCode.equalsIgnoreCase("105") || moveTypeCode.equalsIgnoreCase("109") || moveTypeCode.equalsIgnoreCase("161") || moveTypeCode.equalsIgnoreCase("641") ||
		 moveTypeCode.equalsIgnoreCase("643") || moveTypeCode.equalsIgnoreCase("671") || moveTypeCode.equalsIgnoreCase("673") || moveTypeCode.equalsIgnoreCase("645") || moveTypeCode.equalsIgnoreCase("647") ||
		moveTypeCode.equalsIgnoreCase("675") || moveTypeCode.equalsIgnoreCase("677")) {
			bg_Quantity = calcMaUnitQuantity(materialDocument, relationUnitID, isReversed);//正增加 
		} else if (moveTypeCode.equalsIgnoreCase("122")) {
			bg_Quantity = calcMaUnitQuantity(materialDocument, relationUnitID, isReversed).negate();//反增加
		}else {
			throw new Exception("反填计算值 不支持的移动类型!");
		}
		return bg_Quantity;
	}

	/**
	 * Reverses a forward "102" posting on the PO line after checking what remains reversible.
	 * Reduces the cumulative receipt, resets delivery completion and marks the original
	 * material-document line reversed. When the quantity exceeds the maximum, it throws with that
	 * maximum.
	 */
	private void reversePOGoodsIssue(EMM_MaterialDocument materialDocument, boolean isDelete)
			throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		
		BigDecimal bg_Quantity = calcSignedQuantity(materialDocument, purchaseOrderDtl.getUnitID(), isDelete);
		BigDecimal bg_TwoPointNumber = new BigDecimal("2");
		// The net invoiced quantity is GI1 + GI3 − GI2 − GI4.
		BigDecimal bg_AllOverGoodsIssueQuantity = purchaseOrderDtl.getOverGIQuantity1().add(
				purchaseOrderDtl.getOverGIQuantity3()).subtract(purchaseOrderDtl.getOverGIQuantity2())
				.subtract(purchaseOrderDtl.getOverGIQuantity4());
		// Maximum = cumulative receipt − this quantity − net invoiced. For example, received 100,
		// quantity 10 and invoiced 30 give 60, so 10 ≤ 60 passes; invoiced 95 would give −5 and
		// throw.
		BigDecimal bg_MaxWriteoffQuantity = purchaseOrderDtl.getOverPushGRQuantity()
				.subtract(bg_Quantity)
				.subtract(bg_AllOverGoodsIssueQuantity);//最大可冲销数量
		
		if (bg_MaxWriteoffQuantity.compareTo(bg_Quantity) >= 0) {
			// The cumulative receipt drops by twice the quantity: 100 − 2 × 10 = 80.
			purchaseOrderDtl.setOverPushGRQuantity(purchaseOrderDtl.getOverPushGRQuantity().subtract(
					bg_Quantity.multiply(bg_TwoPointNumber)));
			
			// 设置收货完成
			BigDecimal bg_OverPushGRQuantity = purchaseOrderDtl.getQuantity();
			BigDecimal bg_UnderdeliveryLimit = purchaseOrderDtl.getUnderdeliveryLimit();
			Long plantID = materialDocument.getPlantID();
			EMM_SetDeliveryCompMark deliveryCompMark = EMM_SetDeliveryCompMark
					.loader(this.getMidContext()).PlantID(plantID).load();
			//设置收货完成的标识
			int intIsDeliveryCompletedSetMark = 0;
			// A plant without a delivery-completion setting counts as setting 0.
			if (null != deliveryCompMark) {
				intIsDeliveryCompletedSetMark = deliveryCompMark.getIsDeliveryCompleted();
			}
			
			//设置收货完成标识
			if (materialDocument.getIsDeliveryCompleted() == 1) {
				// Status 1 stays 1 only when the plant setting is not 0 and the new receipt still
				// reaches quantity × (1 − underdelivery/100). For example, 80 against 100 × (1 −
				// 5/100) = 95 gives 0. Status 2 forces 1 and status 3 forces 0.
				if (intIsDeliveryCompletedSetMark == 0) {
					this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 0);
				} else {
					BigDecimal bg_MustQuantity = bg_OverPushGRQuantity.subtract(bg_OverPushGRQuantity
							.multiply(bg_UnderdeliveryLimit.divide(MMConstant.One_Hundred)));
					if (purchaseOrderDtl.getOverPushGRQuantity().compareTo(bg_MustQuantity) >= 0)
						this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 1);
					else
						this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 0);
				}
			} else if (materialDocument.getIsDeliveryCompleted() == 2) {
				this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 1);
			} else if (materialDocument.getIsDeliveryCompleted() == 3) {
				this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 0);
			}
			this.directSave(purchaseOrder);
			//物料凭证加反填量
			MM_MSEG mseg = MM_MSEG.load(this.getMidContext(),
					materialDocument.getSrcSOID());
			// The original line is found through SrcSOID/SrcOID; it is flagged reversed and its
			// 102 write-off total is increased.
			EMM_MaterialDocument document = mseg.emm_materialDocument(materialDocument
					.getSrcOID());
			document.setIsReversed(1);
			document.setOverWriteoffQuantity102(document.getOverWriteoffQuantity102().add(bg_Quantity));
			this.directSave(mseg);
		} else {
			throw new Exception("第" + materialDocument.getSequence() + "行已经进行开发票业务!最大可冲销数量为" + bg_MaxWriteoffQuantity);
		}
	}

	/**
	 * Keeps the completion status of the PO line and the material-document line equal.
	 */
	private void updateDeliveryStatus(EMM_PurchaseOrderDtl purchaseOrderDtl, EMM_MaterialDocument materialDocument,
			int status) throws Throwable {
		purchaseOrderDtl.setIsDeliveryCompleted(status);
		materialDocument.setIsDeliveryCompleted(status);
	}

	/**
	 * Adds the converted 351 quantity to the PO line's 351 total and saves. Lines with other inner
	 * codes yield 0 and return.
	 */
	private void updatePO351Quantity(EMM_MaterialDocument materialDocument, boolean isDelete) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		// Falls back to the line's business unit when the PO line is missing.
		BigDecimal bg_Quantity351 = this.calcQuantity351(materialDocument,
				purchaseOrderDtl == null ? materialDocument.getBusinessUnitID() : purchaseOrderDtl.getUnitID(),
				isDelete);
		if (bg_Quantity351.compareTo(BigDecimal.ZERO) == 0)
			return;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();
		
		//当前移动类型是采购订单移动,累计正填量351
		if (moveTypeCode.equalsIgnoreCase("351"))
			//将本次移动追加到订单明细
			purchaseOrderDtl.setOverPushGRQuantity351(purchaseOrderDtl.getOverPushGRQuantity351()
					.add(bg_Quantity351));
		
		this.directSave(purchaseOrder); // 保存采购单的GR累计数量
	}

	/**
	 * Converted, signed quantity for inner code 351, otherwise 0. calcQuantity103, 107, 122 and
	 * 124 follow the same pattern, so each accumulator moves only for its own move type.
	 */
	private BigDecimal calcQuantity351(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity351 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();
		
		//当前移动类型是采购订单移动,累计正填量351
		if (moveTypeCode.equalsIgnoreCase("351")) {
			bg_Quantity351 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity351;
	}

	/**
	 * Adds the raw business quantity of a 109 line, negated for reversals, to the outbound
	 * delivery line's 109 total. Unlike the 103/107 helpers, no unit conversion is done.
	 */
	private void updateOutboundDelivery109(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {

		Long outboundDeliveryBillID = materialDocument.getSrcOutboundDeliveryBillID();
		Long srcOutboundDeliveryBillDtlID = materialDocument.getSrcOutboundDeliveryBillDtlID();

		if (outboundDeliveryBillID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("109"))
			return;

		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
				outboundDeliveryBillID);
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);

		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积109
		outboundDeliveryDtl.setOverPushGRQuantity109(outboundDeliveryDtl.getOverPushGRQuantity109().add(
				bg_Quantity));
		this.directSave(outboundDelivery); // 保存交货单的GR累计数量
	}

	/**
	 * Inbound counterpart of updateOutboundDelivery109, also using the unconverted business
	 * quantity.
	 */
	private void updateInboundDelivery109(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {

		Long inbudnDeliveryBillID = materialDocument.getSrcInboundDeliveryBillID();
		Long srcInboundDeliveryBillDtlID = materialDocument.getSrcInboundDeliveryBillDtlID();

		if (inbudnDeliveryBillID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();

		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("109"))
			return;

		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(),
				inbudnDeliveryBillID);
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);

		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积109
		inboundDeliveryDtl.setOverPushGRQuantity109(inboundDeliveryDtl.getOverPushGRQuantity109().add(
				bg_Quantity));
		this.directSave(inboundDelivery); // 保存交货单的GR累计数量
	}

	/**
	 * Adds the 109 quantity to the preceding material-document line's 109 total, which
	 * checkOverPush subtracts when capping further 109 movements against that line.
	 */
	private void updatePreMSEG109(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {

		Long preMSEGBillID = materialDocument.getPreMSEGBillID();
		Long preMSEGBillDtlID = materialDocument.getPreMSEGBillDtlID();

		if (preMSEGBillID <= 0 || preMSEGBillDtlID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();

		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("109"))
			return;

		MM_MSEG mseg = MM_MSEG.load(this.getMidContext(), preMSEGBillID);
		EMM_MaterialDocument material_doc = mseg.emm_materialDocument(preMSEGBillDtlID);

		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积109
		material_doc.setOverPushGRQuantity109(material_doc.getOverPushGRQuantity109().add(bg_Quantity));
		this.directSave(mseg); // 保存物料凭证的GR累计数量

	}

	/**
	 * Adds the unconverted 109 quantity to the PO line's 109 total; the purchase order is not
	 * saved inside this method.
	 */
	private void updatePO109Quantity(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		
		BigDecimal bg_Quantity = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();
		
		//当前移动类型是采购订单移动,累计正填量109
		if (moveTypeCode.equalsIgnoreCase("109")) {
			bg_Quantity = materialDocument.getBusinessQuantity();
		}
		
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0)
			return;

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		purchaseOrderDtl.setOverPushGRQuantity109(purchaseOrderDtl.getOverPushGRQuantity109().add(
				bg_Quantity));
	}

	/**
	 * Adds the signed quantity, converted to the delivery line's business unit, to the outbound
	 * delivery line's cumulative receipt, then saves the delivery.
	 */
	private void updateOutboundOverPush(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long srcOutboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);
		BigDecimal bg_Quantity = this.calcSignedQuantity(materialDocument,
				outboundDeliveryDtl.getBusinessUnitID(), isReversed);
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		outboundDeliveryDtl.setOverPushGRQuantity(outboundDeliveryDtl.getOverPushGRQuantity().add(bg_Quantity));
		this.directSave(outboundDelivery); //保存交货单的GR累计数量
	}

	/**
	 * 105 counterpart on outbound deliveries, using the unconverted business quantity.
	 */
	private void updateOutboundDelivery105(EMM_MaterialDocument materialDocument, boolean isReversed) throws Throwable {
		Long outboundDeliveryBillID = materialDocument.getSrcOutboundDeliveryBillID();
		Long srcOutboundDeliveryBillDtlID = materialDocument.getSrcOutboundDeliveryBillDtlID();

		if (outboundDeliveryBillID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("105"))
			return;

		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
				outboundDeliveryBillID);
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);

		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积105正填量
		outboundDeliveryDtl.setOverPushGRQuantity105(outboundDeliveryDtl.getOverPushGRQuantity105().add(
				bg_Quantity));
		this.directSave(outboundDelivery);
	}

	/**
	 * Adds the 103 quantity, converted to the delivery line's unit, to its 103 total; non-103
	 * lines return.
	 */
	private void updateOutboundDelivery103(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long srcOutboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity103 = this.calcQuantity103(materialDocument, outboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity103.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		outboundDeliveryDtl.setOverPushGRQuantity103(outboundDeliveryDtl.getOverPushGRQuantity103().add(bg_Quantity103));
		this.directSave(outboundDelivery); //保存交货单的GR累计数量
	}

	private BigDecimal calcQuantity103(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity103 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("103")) {
			bg_Quantity103 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity103;
	}

	/**
	 * Same as updateOutboundDelivery103, for the 107 total.
	 */
	private void updateOutboundDelivery107(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long srcOutboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity107 = this.calcQuantity107(materialDocument, outboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity107.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		outboundDeliveryDtl.setOverPushGRQuantity107(outboundDeliveryDtl.getOverPushGRQuantity107().add(bg_Quantity107));
		this.directSave(outboundDelivery); //保存交货单的GR累计数量
	}

	private BigDecimal calcQuantity107(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity107 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("107")) {
			bg_Quantity107 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity107;
	}

	/**
	 * Inbound counterpart of updateOutboundOverPush, converting to the inbound delivery line's
	 * business unit.
	 */
	private void updateInboundOverPush(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		BigDecimal bg_Quantity = this.calcSignedQuantity(materialDocument,
				inboundDeliveryDtl.getBusinessUnitID(), isReversed);
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity(inboundDeliveryDtl.getOverPushGRQuantity().add(bg_Quantity));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}

	/**
	 * Inbound 103 total, handled as on outbound deliveries.
	 */
	private void updateInboundDelivery103(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity103 = this.calcQuantity103(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity103.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity103(inboundDeliveryDtl.getOverPushGRQuantity103().add(bg_Quantity103));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}

	/**
	 * Inbound 107 total.
	 */
	private void updateInboundDelivery107(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity107 = this.calcQuantity107(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity107.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity107(inboundDeliveryDtl.getOverPushGRQuantity107().add(bg_Quantity107));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}

	/**
	 * Inbound 122 total. Here the quantity stays positive unless reversed, whereas in the
	 * cumulative receipt 122 subtracts.
	 */
	private void updateInboundDelivery122(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity122 = this.calcQuantity122(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity122.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity122(inboundDeliveryDtl.getOverPushGRQuantity122().add(bg_Quantity122));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}

	private BigDecimal calcQuantity122(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity122 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("122")) {
			bg_Quantity122 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity122;
	}

	/**
	 * Inbound 124 total.
	 */
	private void updateInboundDelivery124(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity124 = this.calcQuantity124(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity124.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity124(inboundDeliveryDtl.getOverPushGRQuantity124().add(bg_Quantity124));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}

	private BigDecimal calcQuantity124(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity124 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("124")) {
			bg_Quantity124 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity124;
	}

	/**
	 * Adds the converted 124 quantity, in the PO line's unit, to the PO line's 124 total. When a
	 * preceding line exists, it adds the same quantity to that line's 124 total. Both documents
	 * are saved.
	 */
	private void updatePO124Quantity(EMM_MaterialDocument materialDocument, boolean isReversed) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());

		BigDecimal bg_Quantity = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		// Reads the inner code through the MoveType entity rather than EMM_MoveType.
		MoveType mt = MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = mt.getMoveTypeInnerCode();
		if (moveTypeCode.equalsIgnoreCase("124")) {
			bg_Quantity = calcMaUnitQuantity(materialDocument, purchaseOrderDtl.getUnitID(), isReversed);
		}
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		if (materialDocument.getPreMSEGBillDtlID() > 0 ) {
			MM_MSEG mseg = MM_MSEG.load(this.getMidContext(), materialDocument.getPreMSEGBillID());
			EMM_MaterialDocument md = mseg.emm_materialDocument(materialDocument.getPreMSEGBillDtlID());
			md.setOverPushGRQuantity124(md.getOverPushGRQuantity124().add(bg_Quantity));
			this.directSave(mseg);
		}
		purchaseOrderDtl.setOverPushGRQuantity124(purchaseOrderDtl.getOverPushGRQuantity124().add(bg_Quantity));
		this.directSave(purchaseOrder);
	}

	/**
	 * Adds the 122 quantity, converted to the preceding line's business unit, to that line's 122
	 * total. checkRevGRdespiteIR and checkOverPush use this total to limit further returns.
	 */
	private void updatePreMSEG122(EMM_MaterialDocument materialDocument, boolean isReversed) throws Throwable {
		// 获取反填计算值
		if (materialDocument.getPreMSEGBillDtlID() > 0) {
			BigDecimal bg_Quantity = BigDecimal.ZERO;
			EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), materialDocument.getMoveTypeID());
			MM_MSEG mseg = MM_MSEG.load(this._context, materialDocument.getPreMSEGBillID());
			EMM_MaterialDocument md = mseg.emm_materialDocument(materialDocument.getPreMSEGBillDtlID());
			if (EMM_moveType.getMoveTypeInnerCode().equalsIgnoreCase("122")) {
				bg_Quantity = calcMaUnitQuantity(materialDocument, md.getBusinessUnitID(), isReversed);
			}
			if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}
			md.setOverPushGRQuantity122(md.getOverPushGRQuantity122().add(bg_Quantity));
			this.directSave(mseg);
		}
	}

	/**
	 * Adds the unconverted 105 quantity to the inbound delivery line's 105 total.
	 */
	private void updateInboundOverPushGR105(EMM_MaterialDocument materialDocument, boolean reverse) throws Throwable {
		Long inboundDeliveryBillID = materialDocument.getSrcInboundDeliveryBillID();
		Long inboundDeliveryDtlID = materialDocument.getSrcInboundDeliveryBillDtlID();
		if (inboundDeliveryBillID <= 0) {
			return;
		}

		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("105")) {
			return;
		}

		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(), inboundDeliveryBillID);
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(inboundDeliveryDtlID);

		//累计105计数量
		BigDecimal quantity = materialDocument.getBusinessQuantity();
		quantity = reverse ? quantity.negate() : quantity;
		
		inboundDeliveryDtl.setOverPushGRQuantity105(inboundDeliveryDtl.getOverPushGRQuantity105().add(quantity));
		directSave(inboundDelivery);
	}

	/**
	 * Records component pickup for inner code 543 on both the PO component and its reservation
	 * line. A missing PO, component or reservation link throws.
	 */
	private void updateReservationComponentPickup543(EMM_MaterialDocument materialDocument, boolean reverse) throws Throwable { 
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("543")) {
			return;
		}

		Long srcPOID = materialDocument.getSrcPOBillID();
		Long srcPOSubBillDtlID = materialDocument.getSrcPOSubBillDtlID();
		if (srcPOID <= 0 || srcPOSubBillDtlID <= 0) {
			throw new UserException(-1, "数据错误!");
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPOID);
		EMM_ComponentBill componentBill = purchaseOrder.emm_componentBill(srcPOSubBillDtlID);
		Long reservationDtlID = componentBill.getReservationBillDtlID();
		EMM_ReservationDtl reservationDtl = null;
		if (reservationDtlID > 0) {
			reservationDtl = EMM_ReservationDtl.load(getMidContext(), reservationDtlID);
		} 
		if (componentBill == null || reservationDtl == null) {
			throw new UserException(-1, "应该不会有这样的数据吧!");
		}

		// Uses the base quantity: new pickup = old + signed quantity, capped at the component's
		// base quantity. Base 50, picked 45 and an issue of 10 give 55, stored as 50 and marked
		// final issue. A reversal of 10 then gives 40; the final-issue marks are not cleared.
		BigDecimal quantity543 = materialDocument.getBaseQuantity();
		quantity543 = reverse ? quantity543.negate() : quantity543;
		quantity543 = componentBill.getPickupBaseQuantity().add(quantity543);
		quantity543=quantity543.compareTo(componentBill.getBaseQuantity())>0?componentBill.getBaseQuantity():quantity543;
		componentBill.setPickupBaseQuantity(quantity543);
		reservationDtl.setPickupBaseQuantity(quantity543);

		if (componentBill.getPickupBaseQuantity().compareTo(componentBill.getBaseQuantity()) >= 0) {
			componentBill.setIsFinalIssue(1);
			reservationDtl.setIsFinalIssue(1);
		} 

		// Saves the PO, then the reservation line separately under the MM_Reservation key.
		directSave(purchaseOrder);
		save(reservationDtl, "MM_Reservation");
	}

	/**
	 * Converts the line's business quantity into optionUnitID for its material, and negates it
	 * when reverse is set.
	 */
	private BigDecimal calcMaUnitQuantity(EMM_MaterialDocument materialDocument, Long optionUnitID, boolean reverse)
			throws Throwable {
		// Points the row set at this line's bookmark so that the getters below read this line's
		// values.
		materialDocument.rst.setBookmark(materialDocument.getBookMark());
		// A non-positive target unit means the line's own business unit, so the quantity passes
		// through unchanged apart from the sign.
		if (optionUnitID <= 0)
			optionUnitID = materialDocument.getBusinessUnitID();
		BigDecimal quantity = BigDecimal.ZERO;
		UnitFormula unitFormula = new UnitFormula(getMidContext());
		Long materialID = materialDocument.getMaterialID();
		Long sourceUnitID = materialDocument.getBusinessUnitID();
		BigDecimal sourceQty = materialDocument.getBusinessQuantity();
		quantity = unitFormula.getMaUnitEx(sourceUnitID, optionUnitID, materialID, null, 3, sourceQty, true, true);
		quantity = reverse ? quantity.negate() : quantity;
		return quantity;
	}

	private void updatePurchaseOrderOverPushAndSave(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		updatePurchaseOrderOverPush(materialDocument, reverse, true);
	}

	/**
	 * Adds the signed quantity to the PO line's cumulative receipt and settles delivery
	 * completion. When the line asks for completion (status 1), a plant setting of 0 clears it;
	 * otherwise the line is complete once the open quantity is within underdelivery tolerance. A
	 * zero quantity changes nothing, and isSave false leaves saving to the caller.
	 */
	private void updatePurchaseOrderOverPush(EMM_MaterialDocument materialDocument, boolean reverse, boolean isSave)
			throws Throwable {
		Long srcPurchaseOrderBillID = materialDocument.getSrcPOBillID();
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPurchaseOrderBillID);

		EMM_PurchaseOrderDtl purchaseOrderDtl = null;
		Long unitID = materialDocument.getBusinessUnitID();
		if (materialDocument.getSrcPOBillDtlID() > 0) {
			purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument.getSrcPOBillDtlID());
			unitID = purchaseOrderDtl.getUnitID();
		}

		BigDecimal quantity = calcSignedQuantity(materialDocument, unitID, reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		purchaseOrderDtl.setOverPushGRQuantity(purchaseOrderDtl.getOverPushGRQuantity().add(quantity));

		// 交货完成：工厂的交货完成标记为0时不完成，否则按欠交容差检查
		if (materialDocument.getIsDeliveryCompleted() == 1) {
			EMM_SetDeliveryCompMark setDeliveryCompMark = EMM_SetDeliveryCompMark.loader(_context)
					.PlantID(purchaseOrderDtl.getPlantID()).load();
			// Example: quantity 100, underdelivery 5 % and received 96 leave 4 open, and 4 ≤ 5
			// marks it complete. Received 94 leaves 6 open and gives 0.
			if (setDeliveryCompMark != null && setDeliveryCompMark.getIsDeliveryCompleted() == 0) {
				purchaseOrderDtl.setIsDeliveryCompleted(0);
			} else if (purchaseOrderDtl.getQuantity().subtract(purchaseOrderDtl.getOverPushGRQuantity()).compareTo(
					purchaseOrderDtl.getQuantity().multiply(
							purchaseOrderDtl.getUnderdeliveryLimit().divide(MMConstant.One_Hundred))) <= 0) {
				purchaseOrderDtl.setIsDeliveryCompleted(1);
			} else {
				purchaseOrderDtl.setIsDeliveryCompleted(0);
			}
		}
		
		// The PO line's status is copied back so that the material-document line shows the same
		// completion.
		materialDocument.setIsDeliveryCompleted(purchaseOrderDtl.getIsDeliveryCompleted());

		if (isSave) {
			directSave(purchaseOrder);
		}
	}

	@SuppressWarnings("unchecked")
	private void updatePurchaseOrderConfirms(EMM_MaterialDocument materialDocument, boolean reverse) throws Throwable {
		Long srcPurchaseOrderBillID = materialDocument.getSrcPOBillID();
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPurchaseOrderBillID);

		EMM_PurchaseOrderDtl purchaseOrderDtl = null;
		Long unitID = materialDocument.getBusinessUnitID();
		if (materialDocument.getSrcPOBillDtlID() > 0) {
			purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument.getSrcPOBillDtlID());
			unitID = purchaseOrderDtl.getUnitID();
		}

		BigDecimal quantity = calcSignedQuantity(materialDocument, unitID, reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		Long confirmationControlID = purchaseOrderDtl.getConfirmationControlID();
		if (confirmationControlID <= 0) {
			return;
		}

		List<EMM_SetConfirmationControlDtl> list = MM_SetConfirmationControl.load(getMidContext(),
				confirmationControlID)
				.emm_setConfirmationControlDtls("GRRelevant", Integer.valueOf(1));
		if (list.size() == 0) {
			return;
		}

		List<EMM_PurchaseOrderConfirm> purchaseOrderConfirmList = purchaseOrder.emm_purchaseOrderConfirms(
				"ConfirmationCategoryID", list.get(0).getConfirmationCategoryID());
		if (purchaseOrderConfirmList.size() == 0) {
			return;
		}

		if (materialDocument.getSrcPOConfirmBillDtlID() > 0) {
			EMM_PurchaseOrderConfirm purchaseOrderConfirm = purchaseOrder.emm_purchaseOrderConfirm(materialDocument
					.getSrcPOConfirmBillDtlID());
			purchaseOrderConfirm.setReduceNumber(purchaseOrderConfirm.getReduceNumber().add(quantity));
			directSave(purchaseOrder);
			return;
		}

		// Rebuild: all confirmations start at 0, then each in list order takes min(remaining, its
		// quantity). Received 70 with confirmations of 50 and 40 gives 50 and 20. Anything left
		// after the last confirmation is added to it, so 100 gives 50 and 50.
		BigDecimal quantity_101 = purchaseOrderDtl.getOverPushGRQuantity();
		for (EMM_PurchaseOrderConfirm confirm : purchaseOrderConfirmList) {
			confirm.setReduceNumber(BigDecimal.ZERO);
		}
		for (EMM_PurchaseOrderConfirm confirm : purchaseOrderConfirmList) {
			if (quantity_101.compareTo(BigDecimal.ZERO) <= 0) {
				break;
			}
			BigDecimal min = VarUtil.min(quantity_101, confirm.getQuantity().subtract(confirm.getReduceNumber()));
			quantity_101 = quantity_101.subtract(min);
			confirm.setReduceNumber(min);
			// On reversal, the confirmation tied to this line's inbound delivery line is reset to
			// 0 after taking its share; that share is not moved to another confirmation.
			if(materialDocument.getSrcInboundDeliveryBillDtlID().equals(confirm.getInboundDeliveryDtlID())&&reverse){
				confirm.setReduceNumber(BigDecimal.ZERO);
			}
		}
		if (quantity_101.compareTo(BigDecimal.ZERO) > 0) {
			EMM_PurchaseOrderConfirm confirm = purchaseOrderConfirmList.get(purchaseOrderConfirmList.size() - 1);
			confirm.setReduceNumber(confirm.getReduceNumber().add(quantity_101));
		}
		
		directSave(purchaseOrder); 
	}

	/**
	 * Rebuilds PO delivery schedules after receipts. 121, 103, 107, 124, 543 and 545 leave them
	 * alone. 101, 105, 109, 161 and 122 require PO header and line IDs. Any other inner code
	 * throws.
	 */
	private void updatePurchaseOrderByMoveType(EMM_MaterialDocument materialDocument) throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (moveTypeInnerCode.equalsIgnoreCase("121")) {
			return;
		}
		if (moveTypeInnerCode.equalsIgnoreCase("103") || moveTypeInnerCode.equalsIgnoreCase("107")
				|| moveTypeInnerCode.equalsIgnoreCase("124")) {
			return;
		}

		if (moveTypeInnerCode.equalsIgnoreCase("543")) {
			return;
		}
		if (moveTypeInnerCode.equalsIgnoreCase("545")) {
			return;
		}
		if (moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("105")
				|| moveTypeInnerCode.equalsIgnoreCase("109") || moveTypeInnerCode.equalsIgnoreCase("161")
				|| moveTypeInnerCode.equalsIgnoreCase("122")) {
			Long poID = materialDocument.getSrcPOBillID();
			Long poDtlID = materialDocument.getSrcPOBillDtlID();
			if (poID <= 0 || poDtlID <= 0) {
				throw new UserException(-1, "数据错误!");
			}

			updateDeliverySchedules(poID, poDtlID);
		} else {
			throw new Exception("反填计划行 移动类型不支持!");
		}
	}

	@SuppressWarnings("unchecked")
	private void updateDeliverySchedules(Long poID, Long poDtlID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), poID);
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(poDtlID);

		List<EMM_PO_DeliveryScheduleDtl> deliverySchedules = purchaseOrder.emm_pO_DeliveryScheduleDtls(
				"POID", poDtlID);
		if (deliverySchedules == null || deliverySchedules.size() == 0) {
			throw new UserException(-1, "应该不会有这样的数据吧!");
		}

		for (EMM_PO_DeliveryScheduleDtl deliverySchedule : deliverySchedules) {
			deliverySchedule.setReceivedQuantity(BigDecimal.ZERO).setOpenQuantity(
					deliverySchedule.getScheduledQuantity());
		}

		BigDecimal quantity = purchaseOrderDtl.getOverPushGRQuantity();
		for (EMM_PO_DeliveryScheduleDtl deliverySchedule : deliverySchedules) {
			if (quantity.compareTo(deliverySchedule.getScheduledQuantity()) >= 0) {
				deliverySchedule.setOpenQuantity(BigDecimal.ZERO).setReceivedQuantity(
						deliverySchedule.getScheduledQuantity());
				quantity = quantity.subtract(deliverySchedule.getScheduledQuantity());
 			} else {
				deliverySchedule.setOpenQuantity(deliverySchedule.getScheduledQuantity().subtract(quantity))
						.setReceivedQuantity(quantity);
				quantity = BigDecimal.ZERO;
			}
		}

		// A surplus goes onto the last schedule's received quantity, so 130 over 50 and 60 gives
		// 50/0 and 80/0.
		if (quantity.compareTo(BigDecimal.ZERO) > 0) {
			EMM_PO_DeliveryScheduleDtl deliverySchedule = deliverySchedules.get(deliverySchedules.size() - 1);
			deliverySchedule.setReceivedQuantity(deliverySchedule.getReceivedQuantity().add(quantity));
		}

		// A completed PO line has every open quantity set to 0, whatever remains unreceived.
		if (purchaseOrderDtl.getIsDeliveryCompleted() == 1) {
			for (int i = 0; i < deliverySchedules.size(); i++) {
				deliverySchedules.get(i).setOpenQuantity(BigDecimal.ZERO);
			}
		}

		directSave(purchaseOrder);
	}

	/**
	 * Adds the converted 124 quantity to the outbound delivery line's 124 total.
	 */
	private void updateOutboundDeliveryOverPush124(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long Dtlid, boolean reverse) throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery.esd_outboundDeliveryDtl(Dtlid);
		BigDecimal quantity = calcQuantity124(materialDocument, outboundDeliveryDtl.getBusinessUnitID(), reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		outboundDeliveryDtl.setOverPushGRQuantity124(outboundDeliveryDtl.getOverPushGRQuantity124().add(quantity));
		directSave(outboundDelivery);
	}

	/**
	 * Adds the 103 quantity, converted to the PO line's unit, to the PO line's 103 total and
	 * saves. checkOverPush reads this total when computing receipts and caps.
	 */
	private void updatePurchaseOrderOverPush103(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("103")) {
			return;
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), materialDocument
				.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());

		BigDecimal quantity = calcQuantity103(materialDocument, purchaseOrderDtl.getUnitID(), reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		purchaseOrderDtl.setOverPushGRQuantity103(purchaseOrderDtl.getOverPushGRQuantity103().add(quantity));
		directSave(purchaseOrder);
	}

	/**
	 * 107 counterpart of updatePurchaseOrderOverPush103.
	 */
	private void updatePurchaseOrderOverPush107(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("107")) {
			return;
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), materialDocument
				.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());

		BigDecimal quantity = calcQuantity107(materialDocument, purchaseOrderDtl.getUnitID(), reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		purchaseOrderDtl.setOverPushGRQuantity107(purchaseOrderDtl.getOverPushGRQuantity107().add(quantity));
		directSave(purchaseOrder);
	}

	/**
	 * Adds the unconverted 105 quantity to the preceding line's 105 total, which checkOverPush
	 * subtracts when capping further 105/124 movements against that line.
	 */
	private void updatePreMaterialDocumentOverPush105(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		Long preMSEGBillID = materialDocument.getPreMSEGBillID();
		Long PreMSEGBillDtlID = materialDocument.getPreMSEGBillDtlID();
		if (preMSEGBillID <= 0 || PreMSEGBillDtlID <= 0) {
			return;
		}

		MoveType moveType = MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("105")) {
			return;
		}

		MM_MSEG mseg = MM_MSEG.load(this.getMidContext(), preMSEGBillID);
		EMM_MaterialDocument preMaterialDocument = mseg.emm_materialDocument(PreMSEGBillDtlID);

		BigDecimal quantity = materialDocument.getBusinessQuantity();
		quantity = reverse ? quantity.negate() : quantity;

		preMaterialDocument.setOverPushGRQuantity105(preMaterialDocument.getOverPushGRQuantity105().add(quantity));
		directSave(mseg);
	}

	/**
	 * Adds the unconverted 105 quantity to the PO line's 105 total; the purchase order is not
	 * saved here.
	 */
	private void updatePurchaseOrderDtlOverPush105(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		Long srcPurchaseOrderBillID = materialDocument.getSrcPOBillID();
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPurchaseOrderBillID);

		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		
		BigDecimal quantity = materialDocument.getBusinessQuantity();

		MoveType moveType = MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("105")) {
			return;
		}
		quantity = reverse ? quantity.negate() : quantity;
				
		purchaseOrderDtl.setOverPushGRQuantity105(purchaseOrderDtl.getOverPushGRQuantity105().add(quantity));
	}

	/**
	 * Updates reservation quantities for issues against a reservation line, skipping
	 * reversal-hidden and auto lines. Business type "E" adds to pickup and picked, "F" only to
	 * returned, and other types to pickup, all using the signed base quantity. Final issue is
	 * forced to 1 by the line, or else recomputed as pickup ≥ reserved base quantity.
	 */
	private void updateReservationDtlPickup(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		if (materialDocument.getSrcReservationBillDtlID() <= 0)
			return;

		if (materialDocument.getIsMBSTHide() == 1 || materialDocument.getXAuto() == 1)
			return;

		BigDecimal quantity = materialDocument.getBaseQuantity();

		EMM_ReservationDtl reservationDtl = EMM_ReservationDtl.load(this.getMidContext(), materialDocument
				.getSrcReservationBillDtlID());
		// The reservation line is re-read through its header so that the change is part of the
		// reservation saved at the end.
		MM_Reservation reservation = MM_Reservation.load(this.getMidContext(), reservationDtl.getSOID());
		reservationDtl = reservation.emm_reservationDtl(materialDocument.getSrcReservationBillDtlID());

		String  BusinessTypeDtl= materialDocument.getBusinessTypeDtl();
		quantity = reverse ? quantity.negate() : quantity;	
						
		if (BusinessTypeDtl.equals("E")) {
	    reservationDtl.setPickupBaseQuantity(reservationDtl.getPickupBaseQuantity().add(quantity)) ;
		reservationDtl.setPickedQuantity(reservationDtl.getPickedQuantity().add(quantity));
		}
		else if (BusinessTypeDtl.equals("F")) {
			reservationDtl.setReturnedQuantity(reservationDtl.getReturnedQuantity().add(quantity));;
		}
		else {
			reservationDtl.setPickupBaseQuantity(reservationDtl.getPickupBaseQuantity().add(quantity)) ;	
		}
		if (materialDocument.getIsFinalIssue() == 1) 
			reservationDtl.setIsFinalIssue(1);
		else {
		// Example: reserved 20 with pickup 15 + 5 gives 20 and final issue 1. After a reversal of
		// 5, a pickup of 15 sets it back to 0.
		reservationDtl.setIsFinalIssue(reservationDtl.getPickupBaseQuantity().compareTo(reservationDtl.getBaseQuantity()) >= 0 ? 1 : 0);
		}
			
		save(reservation);
	}

	/**
	 * For returns (business type "F") on a reservation, adds the base quantity to the returned
	 * total of the source material-document line. Lines without source or reservation links,
	 * hidden lines and auto lines change nothing.
	 */
	private void updateReturnedQuantity(EMM_MaterialDocument materialDoc, boolean isDel) throws Throwable{
		if(!materialDoc.getBusinessTypeDtl().equals("F")){
			return;
		}
		Long srcReservationBillDtlID = materialDoc.getSrcReservationBillDtlID();
		Long srcOID= materialDoc.getSrcOID();
		Long srcSOID =materialDoc.getSrcSOID();
		if(srcReservationBillDtlID<=0 ||srcSOID<=0 ||srcOID<=0||materialDoc.getIsMBSTHide()==1 || materialDoc.getXAuto() == 1){
			return;
		}
		BigDecimal qty = materialDoc.getBaseQuantity();
		MM_MSEG mseg_src = MM_MSEG.load(this.getMidContext(), srcSOID);
		EMM_MaterialDocument materialDoc_Src = mseg_src.emm_materialDocument(srcOID);
		// On deletion or reversal, the target is one link further back (the source's own source),
		// and the quantity is subtracted there.
		if (isDel) {
			qty = qty.negate();
			materialDoc_Src = EMM_MaterialDocument.loader(this.getMidContext()).OID(srcOID).load();
			Long srcOID2 = materialDoc_Src.getSrcOID();
			Long srcSOID2 = materialDoc_Src.getSrcSOID();
			mseg_src = MM_MSEG.load(this.getMidContext(), srcSOID2);
			materialDoc_Src = mseg_src.emm_materialDocument(srcOID2);
		}
		materialDoc_Src.setReturnedQuantity(materialDoc_Src.getReturnedQuantity().add(qty));
		directSave(mseg_src);
	}

	/**
	 * Delegates to MigoFormula.modifyMaterialDocument on the parsed document.
	 */
	@FunctionSetValue
	public void modifyIdentityIDItemKey() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		MigoFormula.modifyMaterialDocument(mseg);
	}

	/**
	 * Requires an inventory view (Status_Inventory 1) of each line's material in its plant. Lines
	 * without plant or material are exempt, as are PO lines whose account assignment category has
	 * consumption "V". The first line without the view throws, naming the material and plant.
	 */
	public void checkMSEGMaterialStockView() throws Throwable {
		EMM_MaterialDocument detail = null;
		List<EMM_MaterialDocument> detailList = MM_MSEG.parseEntity(getMidContext()).emm_materialDocuments();
		for (int i = 0, n = detailList.size(); i < n; i++) {
			detail = detailList.get(i);
			if (detail.getPlantID() <= 0 || detail.getMaterialID() <= 0) continue;
			if(detail.getSrcPOBillDtlID()>0) {
				EMM_PurchaseOrderDtl po3 = EMM_PurchaseOrderDtl.load(this.getMidContext(),detail.getSrcPOBillDtlID());
				if(po3!=null&&po3.getAccountAssignmentCategoryID()>0) {
					AccountAssignmentCategory aac3 =AccountAssignmentCategory.load(this.getMidContext(),po3.getAccountAssignmentCategoryID());
					if(aac3!=null&&aac3.getConsumeIndicator().equalsIgnoreCase("V")) {
						continue;
					}
				}
			}
			EGS_Material_Plant egs_material_plant =  EGS_Material_Plant.loader(this.getMidContext()).SOID(detail.getMaterialID()).PlantID(detail.getPlantID()).load();
			if (egs_material_plant != null && egs_material_plant.getStatus_Inventory()==1) continue;
			BK_Material  material = BK_Material.load(this.getMidContext(), detail.getMaterialID());
			BK_Plant     plant    = BK_Plant.load(this.getMidContext(), detail.getPlantID());

			throw new Exception(String.format("%s-物料在%s-工厂下未定义库存视图，请先创建库存视图后再进行上述操作。",material.getName(),plant.getName()));
		}
	}

	/**
	 * 启用WMS时，移动类型561的行清空存储点
	 */
	public void clearStoragePointIDFor561() throws Throwable {
		WMSIntegrationFormula wms = new WMSIntegrationFormula(this.getMidContext());
		if (!wms.activateWMS())
			return;

		List<EMM_MaterialDocument> materialDocuments = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocuments();
		for(EMM_MaterialDocument materialDocument : materialDocuments){
			// Loads each line's move type to test its inner code.
			Long moveTypeID = materialDocument.getMoveTypeID();
			// 移动类型561
			if(EMM_MoveType.load(this.getMidContext(),moveTypeID).getMoveTypeInnerCode().equalsIgnoreCase("561")) {
				// 置空存储点
				materialDocument.setStoragePointID(0L);
			}
		}
	}

	/**
	 * Refuses postings that would make stock negative where that is not allowed. Qualifying
	 * outbound lines are collected into one SQL filter over BalanceGroupByColumnName. If the stock
	 * table shows negative balances for them, checkStorageShortage attributes the deficit to lines
	 * and throws. Receipts, phantom items, stock type 22, account-assigned lines without special
	 * stock and lines where negative stock is allowed are left out.
	 */
	public void checkStorage(String docKey) throws Throwable {
		// 检查库存，如果库存为负，判断物料允许是否负库存
		RichDocument doc = this.getDocument();
		DataTable dt = this.getDocument().getDataTable(docKey);
		if (dt.size() == 0)
			return;
		// IDLookup maps field keys to the form's table and grid column keys, so the same code
		// works for any form that carries these fields.
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String directionColumnKey = lookup.getGridKeyByFieldKey("Direction");
		String me = lookup.getTableNameByFieldKey("Direction");
		int direction = 0;
		// When Direction is not a grid column, it is read once from its table. A value of 1 there
		// means the whole document is a receipt, and nothing is checked.
		if (directionColumnKey == null) {
			direction = doc.getDataTable(me).getInt("Direction");
			if (direction == 1) {
				return;
			}
		}

		DebugUtil.debug("checkStorage 库存检查开始！");

		// The row position is restored after the scan and after checkStorageShortage, because rows
		// are read and setPos(0) is used below.
		int curBookMark = dt.getPos();
		SqlString backupBalanceCondition = new SqlString();
		List<Long> companyCodeIDs = new ArrayList<Long>();

		// The filter is built as "((PlantID=? and … and BatchCode=?) or (…))". Each group ends in
		// " and ", which deleteRight(5) trims, and the trailing " or" is trimmed by
		// deleteRight(3). A length of 1 means only "(" was written, so no line qualified.
		backupBalanceCondition.append("(");
		for (int i = 0; i < dt.size(); i++) {
			if (directionColumnKey != null) {
				direction = dt.getInt(i, "Direction");
			}
			if (direction == 1) {
				continue;
			}
			int materialID = dt.getInt(i, "MaterialID");
			// Lines without a material are not stock-checked.
			if(materialID==0) {
				continue;
			}
			Long PlantID= dt.getLong(i, "PlantID");
			EGS_Material_Plant mp = EGS_Material_Plant.loader(_context).PlantID(PlantID).SOID(Long.valueOf(materialID)).load();
			// Materials whose plant view points to a special procurement type marked as a phantom
			// item are not stock-checked.
			if(mp!=null&&mp.getPPSpecialPurTypeID() != null&&mp.getPPSpecialPurTypeID()>0) {
				EPP_SpecialPurType pst = EPP_SpecialPurType.load(_context,mp.getPPSpecialPurTypeID());
				if(pst.getPhantomItem() ==1) {
					continue;
				}
			}
			int stockType = dt.getInt(i, "StockType");
			// 库存类型22默认可以为负
			if (stockType == 22) {
				continue;
			}

			// 其他方式记账的物料可以负库存
			Long accountAssignmentCategoryID = dt.getLong(i, "AccountAssignmentCategoryID");
			// Account assignment categories without special stock ("_") post to consumption, so
			// negative stock is not checked for them.
			if ( accountAssignmentCategoryID > 0) {
				AccountAssignmentCategory aac = AccountAssignmentCategory.load(this.getMidContext(),
						accountAssignmentCategoryID);
				if (aac.getSpecialIdentity().equalsIgnoreCase("_")) {
					continue;
				}
			}

			if( isNegativeStockAllowed(dt,i)) {
				continue;
			}
			// Company codes are collected for the fallback check against period-end balances.
			Long companyCodeID = dt.getLong(i, "CompanyCodeID");
			if (!companyCodeIDs.contains(companyCodeID)) {
				companyCodeIDs.add(companyCodeID);
			}

			backupBalanceCondition.append("(");
			for (int j = 0; j < BalanceGroupByColumnName.length; j++) {
				String columnKey = lookup.getColumnKeyByFieldKey(BalanceGroupByColumnName[j]);
				Object val = dt.getObject(i, columnKey);
				backupBalanceCondition.append(BalanceGroupByColumnName[j], "=").appendPara(val).append(" and ");
			}
			backupBalanceCondition.deleteRight(5).append(")", " or");
		}

		// 恢复bookMark
		dt.setPos(curBookMark);
		if (backupBalanceCondition.length() == 1) {
			DebugUtil.debug("checkStorage 库存检查完成！");
			return;
		}
		backupBalanceCondition.deleteRight(3).append(")");


		SqlString balanceCondition = new SqlString();
		// Values are bound as parameters. Only rows of the current client with QuantityBalance
		// below zero are returned.
		balanceCondition.append("select * from EMM_MaterialStorage where QuantityBalance < 0 and ClientID=")
				.appendPara(this.getClientID()).append(" and ").append(backupBalanceCondition);

		DataTable resultSet = this.getMidContext().getResultSet(balanceCondition);


		// When the current stock table shows no negative balance, the period-end balances of each
		// collected company code are checked for the first line's period, using the same filter.
		if (resultSet.size() == 0) {
			// 扣减前无库存,但期初不会走库存检查,检查物料期初可能不够
			for (Long companyCodeID : companyCodeIDs) {
				dt.setPos(0);
				// The period comes from the first row only, so every line is checked against that
				// one period.
				int fiscalYearPeriod = dt.getInt("FiscalYearPeriod");
				balanceCondition = new SqlString();
				balanceCondition.append(
						"select * from emm_materialbalance where Quantity_End < 0 and ClientID=").appendPara(
								this.getClientID()).append(" and companyCodeID=").appendPara(companyCodeID).append(
									" and FiscalYearPeriod=").appendPara(fiscalYearPeriod).append(" and ").append(
										backupBalanceCondition);
				DataTable resultSet2 = this.getMidContext().getResultSet(balanceCondition);
				if (resultSet2.size() == 0) {
					DebugUtil.debug("checkStorage 库存检查完成！");
					return;
				}
				checkStorageShortage(dt, resultSet2, curBookMark, true);
			}
		} else {
			checkStorageShortage(dt, resultSet, curBookMark, false);
		}
	}

	/**
	 * Works out which lines cause each negative balance. For every result row it walks document
	 * lines from last to first, matches them on all ten group columns, and adds each matching
	 * line's base quantity back onto the negative figure. Messages are sorted by bookmark and
	 * thrown together.
	 */
	private void checkStorageShortage(DataTable dt, DataTable resultSet, int curBookMark, boolean isBalanceEnd) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		Map<Integer, CheckStorageErrInfo> map = new HashMap<Integer, CheckStorageErrInfo>(resultSet.size());
		List<Integer> errRowList = new ArrayList<Integer>(resultSet.size());
		boolean isMatched = true;
		for (int i = 0, n = resultSet.size(); i < n; i++) {
			BigDecimal errQuantity = BigDecimal.ZERO;
			BigDecimal limitQuantity = null;
			if(isBalanceEnd){
				// isBalanceEnd selects the period-end column instead of the current balance.
				limitQuantity = resultSet.getNumeric(i, "Quantity_end");
			}else{
				limitQuantity = resultSet.getNumeric(i, "QuantityBalance");
			}
			int outRow = dt.size()  - 1;
			// 从最后一行往前，将本单出库数量累加到负库存上，定位库存不足的行
			for(int j = outRow; j >= 0; j--){
				int bmk = dt.getBookmark(j);
				for (int k = 0; k < BalanceGroupByColumnName.length; k++) {
					String columnKey = lookup.getColumnKeyByFieldKey(BalanceGroupByColumnName[k]);
					Object val1 = resultSet.getObject(i, BalanceGroupByColumnName[k]);
					Object val2 = dt.getObject(j, columnKey);
					// isMatched is reset only in the mismatch branch, because a matched row leaves
					// it true for the next row.
					if (VarUtil.compare(val1, val2) != 0) {
						isMatched = false;
						break;
					}
				}
				if (isMatched) {
					BigDecimal baseQuantity = dt.getNumeric(j, "BaseQuantity");
					// The message names the source sequence when the line was copied from another
					// line, and its own sequence otherwise.
					int sourceRow = dt.getInt(j, "SrcSequence");
					if (sourceRow == 0 ){
						sourceRow = dt.getInt(j, "Sequence");
					}
					// Still negative means the whole line is short and the walk continues.
					// Positive means only base − remainder is short and the walk stops. Exactly
					// zero marks the whole line and stops. Example: a balance of −8 with a last
					// line of 5 gives −3 and marks 5; an earlier line of 10 then gives 7 and marks
					// 10 − 7 = 3.
					limitQuantity = limitQuantity.add(baseQuantity);
					if (limitQuantity.compareTo(BigDecimal.ZERO) == -1 ){
						// 标记错误
						map.put( bmk ,new CheckStorageErrInfo(this.getMidContext(),this,sourceRow,resultSet, baseQuantity,i) );
						errRowList.add( bmk );
					}else if(limitQuantity.compareTo(BigDecimal.ZERO) == 1 ){
						map.put( bmk ,new CheckStorageErrInfo(this.getMidContext(),this,sourceRow,resultSet, baseQuantity.subtract(limitQuantity),i) );
						errRowList.add( bmk );
						break ;
					}else if(limitQuantity.compareTo(BigDecimal.ZERO) == 0){
						// 数量为0  失败
						map.put( bmk ,new CheckStorageErrInfo(this.getMidContext(),this,sourceRow,resultSet, baseQuantity, i) );
						errRowList.add( bmk );
						break ;
					}
				}else{
					isMatched = true ;
				}
			}
		}
		dt.setPos(curBookMark);

		// Error lines are listed in bookmark order so that the combined message follows the
		// document's row order.
		Collections.sort(errRowList);
		String errorMsg = "";
		for(int i =0 ; i< errRowList.size(); i++){
			errorMsg += map.get(errRowList.get(i)).buildErrorMessage(isBalanceEnd);
		}

		if (!errorMsg.isEmpty()) {
			DebugUtil.debug("checkStorage 物料库存不足 ，事务已经回滚！");
			throw new UserException(-1, errorMsg);
		}
	}

	/**
	 * Negative stock must be allowed at three levels: the material's plant view; the plant's
	 * negative-stock setting (the first one found for the valuation area) with AllowNegativeStocks
	 * ticked; and then the special stock or storage location. Any missing or unticked level
	 * returns false.
	 */
	private boolean isNegativeStockAllowed(DataTable dt,int index) throws Throwable {
		Long MaterialID = dt.getLong(index,"MaterialID");
		Long PlantID = dt.getLong(index, "PlantID");

		// 物料工厂视图未允许负库存
		EGS_Material_Plant mp = EGS_Material_Plant.loader(getMidContext()).PlantID(PlantID).SOID(MaterialID).loadNotNull();
		if (mp.getNegativeStocksAllowedInPlant() == 0) {
			return false;
		}

		// 查看工厂的负库存设置，如果没有，默认不允许负库存
		List<EMM_SetAllowNegativeStocks> mms = EMM_SetAllowNegativeStocks.loader(getMidContext()).ValuationAreaID(PlantID).loadList();
		if (mms == null || mms.size() == 0) {
			return false;
		}

		MM_SetAllowNegativeStocks baza = MM_SetAllowNegativeStocks.load(this.getMidContext(),
				mms.get(0).getOID());

		if (baza == null) {
			return false;
		}
		// 允许负库存未勾选
		if (baza.getAllowNegativeStocks() == 0) {
			return false;
		}

		// 按特殊标识或存储地点判断是否允许负库存
		String specialIdentity = dt.getString(index, "SpecialIdentity");
		if (!specialIdentity.equalsIgnoreCase("_")) {
			// For special stock, the head column "Identity_" plus the identity decides, e.g.
			// identity "K" reads Identity_K. The value must be 1.
			return baza.getDataTable("EMM_SetAllowNegativeStocks").getInt("Identity_" + specialIdentity).intValue() == 1;
		} else {
			Long storageLocationID = dt.getLong(index, "StorageLocationID");
			// For normal stock, the storage location must have a detail row with NegativeStocks 1.
			List<EMM_SetAllowNegativeStocksDtl> detailList = EntityUtil.filter(baza.emm_setAllowNegativeStocksDtls(),
					"StorageLocationID", storageLocationID);
			if (detailList == null || detailList.size() == 0) {
				return false;
			}
			EMM_SetAllowNegativeStocksDtl detail = detailList.get(0);
			if (detail.getNegativeStocks() != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * MBST冲销时，如果对应采购订单已登记发票，则不能冲销
	 * */
	@FunctionSetValue
	public void checkIsHasInvoiceInPurchaseOrder4MBST() throws Throwable{
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());

		if(mseg.getHeadTCodeID()<=0) {
			return;
		}
		if(!EGS_TCode.load(this.getMidContext(), mseg.getHeadTCodeID()).getCode()
				.equalsIgnoreCase("MBST")) {
			return;
		}
		List<EMM_MaterialDocument> mds = mseg.emm_materialDocuments();
		if(mds == null || mds.size() ==0 ) {
			return ;
		}
		// Collects the source material-document line IDs of selected PO-based lines that may not
		// be reversed after invoicing. The IDs are joined with commas for the IN list.
		String conditions = "";
		for(EMM_MaterialDocument md : mds) {
			if(md.getSrcPOBillDtlID()<=0) {
				continue;
			}
			if( md.getSelectRow_NODB() != 1) {
				continue;
			}

			// 允许冲销的行不检查发票
			if(isReversalAllowedDespiteIR(md)){
				continue;
			}
			conditions += ","+md.getSrcMSEGBillDtlID();
		}
		if(conditions.length() > 0) {
			// Drops the leading comma left by the concatenation.
			conditions = conditions.substring(1);
			// Counts incoming invoice lines on those receipts whose header has neither
			// SrcInvoiceBillID nor ToInvoiceBillID above 0. Any count above zero stops the
			// reversal.
			SqlString sql = new SqlString().append("select count(*) as count from EMM_IncomingInvoiceDtl dtl,EMM_IncomingInvoiceHead head where "
					+ "head.OID= dtl.SOID and "
					+ "head.SrcInvoiceBillID<=0 and "
					+ "head.ToInvoiceBillID<=0 and "
					+ "dtl.SrcMSEGBillDtlID in("+conditions+")");
			DataTable dt = getResultSet(sql);
			if(dt.getInt(0, "count")>0) {
				throw new Exception("冲销的物料凭证对应采购订单已经开票，不可以冲销");
			}
		}
	}

	/**
	 * 如果是冲销，判断采购订单凭证选项卡是否勾选了忽略发票核对
	 */
	private boolean isReversalAllowedDespiteIR(EMM_MaterialDocument md) throws Throwable {
		// True when the PO line has no GR-based invoice verification, or has it and the move type
		// sets RevGRdespiteIR. False when either the PO line or the move type cannot be found.
		Long poDtlID = md.getSrcPOBillDtlID();
		boolean isReversalAllowedDespiteIR = false;
		List<EMM_PurchaseOrderDtl> poDtls = EMM_PurchaseOrderDtl.loader(_context)
				.OID(poDtlID).loadList();
		if(null != poDtls && poDtls.size() > 0) {
			int isGRInvoice = poDtls.get(0).getIsGRInvoiceVerification();// 采购订单发票凭证标识
			Long mvtID =  md.getMoveTypeID();// 移动类型
			List<EMM_MoveType> mvts = EMM_MoveType.loader(_context).OID(mvtID).loadList();
			if(null!=mvts && mvts.size() > 0) {
				int mvtIR = mvts.get(0).getRevGRdespiteIR();// 移动类型忽略发票核对
				if(isGRInvoice == 0 || (isGRInvoice == 1 && mvtIR == 1)) {
					isReversalAllowedDespiteIR = true;
				}
			}
		}
		return isReversalAllowedDespiteIR;
	}

	/**
	 * Applies to a line from a production order with order category "10" and refuses returns once
	 * the order's receipt quantity has fallen below zero. The message reports the magnitude: a
	 * receipt quantity of −4 reports 4. Multi-project orders, other lines and a non-positive
	 * SrcOID return true without checking.
	 */
	public boolean checkReturnGoodsPush(Long SrcOID, BigDecimal quantity, Long storageLocationID) throws Throwable {
		if(SrcOID <= 0) {
			return true;
		}

		EMM_MaterialDocument mseg = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocument(SrcOID);
		// 获取单据生产订单
		if(mseg.getSrcPPOrderBillID()>0&&mseg.getOrderCategory().equalsIgnoreCase("10")) {
			// 根据生产订单收货数量判断退货是否超量
			EPP_ProductionOrder ppOrder = EPP_ProductionOrder.loader(this.getMidContext()).OID(mseg.getSrcPPOrderBillID()).load();
			if(1 == ppOrder.getIsMultiProject()) {
				//如果是多项目生产订单 不进行判断
				return true;
			}
			BigDecimal totalReturnQty = ppOrder.getReceiptQuantity();
			BigDecimal currentQuantity = quantity;

			// 实际收货数量小于0 则需要报错
			if (BigDecimal.ZERO.compareTo(totalReturnQty) > 0 ) {
				String msg = "退货数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)";
				BigDecimal realNumber = BigDecimal.ZERO.subtract(totalReturnQty);

				V_Unit unit = V_Unit.load(this.getMidContext(), mseg.getBusinessUnitID());
				BK_Material material = null;
				if(mseg.getMaterialID()>0) {
					material =	BK_Material.load(this.getMidContext(), mseg.getMaterialID());
				}

				BK_Plant plant = BK_Plant.load(this.getMidContext(), mseg.getPlantID());
				BK_StorageLocation storageLocation = null;
				if(storageLocationID > 0) {
					storageLocation = BK_StorageLocation.load(this.getMidContext(), storageLocationID);
				}

				throw new UserException(-1, String.format(msg, realNumber,unit.getCode(),material==null?"":material.getCode(),
						plant.getCode(),storageLocation==null?"":storageLocation.getCode()));
			}
		}
		return true;
	}

	/**
	 * Propagates the focused row's SelectRow value to related rows, so that reversing one line
	 * also selects the lines that belong to it. Related rows are: the same allocation line; move
	 * type codes Z309 or Z310; the same PO line with inner code 105; auto stock type 21 rows on
	 * that PO line; component rows of the PO line; rows sharing the focused component's PO line;
	 * and the same sales order line.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverseMSEGSelectRow() throws Throwable {
		RichDocument doc = this.getDocument();
		Long docOID = this.getDocument().getCurrentOID("EMM_MaterialDocument");
		int docBM = this.getDocument().getCurrentBookMark("EMM_MaterialDocument");
		
		// The focused row's source links decide which other rows are related.
		Long HeadSrcAllocateBillDtlID = TypeConvertor.toLong(doc.getValue("SrcAllocateBillDtlID", docBM));
		Long HeadSrcPOBillDtlID = TypeConvertor.toLong(doc.getValue("SrcPOBillDtlID", docBM));
		Long HeadSrcPOSubBillDtlID = TypeConvertor.toLong(doc.getValue("SrcPOSubBillDtlID", docBM));
		Long HeadSrcSaleOrderBillDtlID = TypeConvertor.toLong(doc.getValue("SrcSaleOrderBillDtlID", docBM));
		
		int HeadSelectRow = TypeConvertor.toInteger(doc.getValue("SelectRow", docBM));
		
		DataTable dt = this.getDocument().getDataTable("EMM_MaterialDocument");
		for (int row = 0; row <= dt.size() - 1; row++) {
			Long oid = dt.getLong(row, "OID");
			// The focused row itself is not changed.
			if (dt.getLong(row, "OID").equals(docOID)) {
				continue;
			} else {
				Long MoveTypeID = dt.getLong(row, "MoveTypeID");
				if(MoveTypeID > 0L) {
					EMM_MoveType moveType =EMM_MoveType.load(this.getMidContext(), MoveTypeID);
					Long SrcPOBillDtlID = dt.getLong(row, "SrcPOBillDtlID");
					Long SrcPOSubBillDtlID = dt.getLong(row, "SrcPOSubBillDtlID");
					Boolean isSpecialMoveType = moveType.getCode().equalsIgnoreCase("Z309") || moveType.getCode().equalsIgnoreCase("Z310");
					
					// && binds tighter than ||, so Z309/Z310 rows follow the focused row even when
					// it has no allocation line.
					if (HeadSrcAllocateBillDtlID > 0L &&
							dt.getLong(row, "SrcAllocateBillDtlID").equals(HeadSrcAllocateBillDtlID) ||
							isSpecialMoveType) {
						this.getDocument().setValueNoChanged("SelectRow", oid, HeadSelectRow);
					}
					if(HeadSrcPOBillDtlID > 0L) {
						if (dt.getLong(row, "SrcPOBillDtlID").equals(HeadSrcPOBillDtlID)) {
							if(moveType.getMoveTypeInnerCode().equalsIgnoreCase("105")) {
								this.getDocument().setValueNoChanged("SelectRow", oid, HeadSelectRow);
							}
							else if(dt.getInt(row, "StockType") == 21 && dt.getInt(row, "XAuto") == 1) {
								// Auto stock type 21 rows are marked through SelectRow_NODB
								// directly in the table, and the table is flagged as changed.
								dt.setInt(row, "SelectRow_NODB", HeadSelectRow);
								doc.addDirtyTableFlag("EMM_MaterialDocument");
							}
						}
						else if(SrcPOSubBillDtlID > 0L && EMM_ComponentBill.load(this.getMidContext(), SrcPOSubBillDtlID).getPOID().equals(HeadSrcPOBillDtlID)) {
							this.getDocument().setValueNoChanged("SelectRow", oid, HeadSelectRow);							
						}
					}
					if(HeadSrcPOSubBillDtlID > 0L) {
						EMM_ComponentBill component = EMM_ComponentBill.load(this.getMidContext(), HeadSrcPOSubBillDtlID);
						if(SrcPOBillDtlID > 0L) {
							if(SrcPOBillDtlID.equals(component.getPOID())) {
								this.getDocument().setValueNoChanged("SelectRow", oid, HeadSelectRow);
							}
						}
						else if(SrcPOSubBillDtlID > 0L &&
								EMM_ComponentBill.load(this.getMidContext(), SrcPOSubBillDtlID).getPOID().equals(component.getPOID())) {
									this.getDocument().setValueNoChanged("SelectRow", oid, HeadSelectRow);							
						}
					}
					if (HeadSrcSaleOrderBillDtlID > 0L &&
							dt.getLong(row, "SrcSaleOrderBillDtlID").equals(HeadSrcSaleOrderBillDtlID)) {
						this.getDocument().setValueNoChanged("SelectRow", oid, HeadSelectRow);
					}

				}
			}
		}
	}

	/**
	 * 【函数】校验基于收货的发票核查
	 */
	public void checkRevGRdespiteIR() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(getMidContext());
		List<EMM_MaterialDocument> materialDocumentList = mseg.emm_materialDocuments();
		for (EMM_MaterialDocument materialDocument : materialDocumentList) {
			// Only PO lines with GR-based invoice verification are checked, and only for move
			// types that do not allow reversal despite invoicing.
			if (materialDocument.getSrcPOBillDtlID() > 0L) {
				EMM_PurchaseOrderDtl emm_purchaseOrderDtl = EMM_PurchaseOrderDtl.load(getMidContext(),materialDocument.getSrcPOBillDtlID());
				//没有勾选基于收货的发票核查，跳过
				if (emm_purchaseOrderDtl.getIsGRInvoiceVerification() == 0) {
					continue;
				}
				//移动类型允许在发票后冲销收货，跳过
				EMM_MoveType emm_moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
				if(emm_moveType.getRevGRdespiteIR() == 1) {
					continue;
				}
				String mTInnerCode = emm_moveType.getMoveTypeInnerCode();
				if(mTInnerCode.equalsIgnoreCase("122"))	{
					if(emm_moveType.getCode().equalsIgnoreCase("122")) {
						EMM_MaterialDocument pushDocument = EMM_MaterialDocument.load(getMidContext(), materialDocument.getPreMSEGBillDtlID());
						BigDecimal overGIQuantityDiff = pushDocument.getOverGIQuantity1().subtract(pushDocument.getOverGIQuantity2());
						// Returnable = received − net invoiced (GI1 − GI2) − already returned (122
						// total). Received 100, invoiced 30 and returned 20 leave 50, so a return
						// of 60 throws.
						BigDecimal pushReturn = pushDocument.getBusinessQuantity().subtract(overGIQuantityDiff).subtract(pushDocument.getOverPushGRQuantity122());
						if(materialDocument.getBusinessQuantity().subtract(pushReturn).compareTo(BigDecimal.ZERO) > 0) {
							throw new Exception(String.format("第%s行超过可退货数量。收货数量：%s，退货数量：%s，开票数量:%s。", materialDocument.getSequence(), pushDocument.getBusinessQuantity(), pushDocument.getOverPushGRQuantity122(), overGIQuantityDiff));
						}
					}
				}
				//收货冲销：被冲销的收货行已存在发票数据时不允许冲销
				else if (materialDocument.getIsFromReverse() != 0 && 
						(mTInnerCode.equalsIgnoreCase("101") || mTInnerCode.equalsIgnoreCase("105") || mTInnerCode.equalsIgnoreCase("109") || mTInnerCode.equalsIgnoreCase("161")))
				{
					// Reversing a 101/105/109/161 receipt is refused when the reversed line has a
					// positive net invoiced quantity. Otherwise the budget commitment for that PO
					// line is restored.
					EMM_MaterialDocument reverseDocument = EMM_MaterialDocument.load(getMidContext(), materialDocument.getSrcMSEGBillDtlID());
					BigDecimal opc1 = reverseDocument.getOverGIQuantity1();
					BigDecimal opc2 = reverseDocument.getOverGIQuantity2();
					BigDecimal diff = opc1.subtract(opc2);
					if(diff.compareTo(BigDecimal.ZERO) > 0) {
						String ErrString = "已经存在发票数据。";
						throw new Exception(ErrString);
					}
					//冲销收货时恢复承诺
					Long PurchaseOrderDtlID = reverseDocument.getSrcPOBillDtlID();
					Long reversedMseg = reverseDocument.getOID();
					PS_CommitmentFormula psFormula = new PS_CommitmentFormula(getMidContext());
					psFormula.RecoverCommitment4ReverseGR(reversedMseg, PurchaseOrderDtlID);
				}
			}
		}
	}

	// 填充各行项目的伙伴利润中心。
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setPartnerProfitCenterID4MSEG() throws Throwable {
		// Parses the document rather than the context entity, and fills each line's partner profit
		// center from ProfitCenterFormula by line OID.
		MM_MSEG mm_mseg = MM_MSEG.parseDocument(getDocument());
		ProfitCenterFormula f = new ProfitCenterFormula(getMidContext());
		List<EMM_MaterialDocument> materialDocumentList = mm_mseg.emm_materialDocuments();
		for (EMM_MaterialDocument materialDocument : materialDocumentList) {	
			materialDocument.setPartnerProfitCenterID(f.getPartnerProfitCenterID4MSEG(materialDocument.getOID()));
		}
	}

	/**
	 * Applies only to split-valuation materials. With a valuation type and no batch, the batch
	 * takes the type's UseCode when split valuation is needed. With a batch, a known batch must
	 * carry the same type. Without a valuation type, inbound batches create one and outbound
	 * batches take the batch's type. Production-order 101 lines fill the order's valuation type if
	 * it is empty.
	 */
	public void documentSaveDoValuationType() throws Throwable {
		// 分割评估物料：绑定评估类型与批次号，并反填生产订单评估类型。

		List<EMM_MaterialDocument> materialDocumentList = MM_MSEG.parseEntity(getMidContext()).emm_materialDocuments();
		MigoFormula migoFormula = new MigoFormula(getMidContext());

		BigDecimal zero = BigDecimal.ZERO;

		for (EMM_MaterialDocument materialDocument : materialDocumentList) {

			// #region 取值
			if (!migoFormula.isSplitValuationMaterial(materialDocument.getPlantID(),
					materialDocument.getMaterialID())) {
				continue;
			}
			int direction = materialDocument.getDirection();
			// #endregion

			// #region 绑定评估类型
			if (materialDocument.getValuationTypeID() > 0L) {
				// 1、无批次号时以评估类型的批次号写入MSEG
				if (materialDocument.getBatchCode().equals("_") || materialDocument.getBatchCode().length() == 0) {
					// When split valuation is not needed for this move type and stock type, the
					// line keeps its "_" batch.
					if (!new SplitValuationFormula(getMidContext()).needSplitValuationInfo(materialDocument.getPlantID(),
							materialDocument.getMaterialID(), materialDocument.getMoveTypeID(),
							materialDocument.getStockType(), materialDocument.getDirection())) {
						// Skipping here also skips the production-order backfill below for this
						// line.
						continue;
					}
					EMM_GlobalValuationTypes emm_globalValuationTypes = EMM_GlobalValuationTypes
							.load(getMidContext(), materialDocument.getValuationTypeID());
					materialDocument.setBatchCode(emm_globalValuationTypes.getUseCode());
					// Only inbound lines create the batch master for the valuation type.
					if (direction == 1) {
						// 2、入库需要再写入批次物主数据
						migoFormula.createBatchCodeByValuationTypeID(materialDocument.getPlantID(),
								materialDocument.getMaterialID(), materialDocument.getStorageLocationID(),
								materialDocument.getValuationTypeID());
					}
				} else {
					MM_BatchCode batchCode = new BatchCodeFormula(_context).getBatchCodeData(materialDocument.getPlantID(),
							materialDocument.getMaterialID(), materialDocument.getBatchCode());

					// An unknown batch passes without a check.
					if (batchCode != null) {
						// 校验批次所属评估类型与界面选择的评估类型一致
						if (!batchCode.getValuationTypeID().equals(materialDocument.getValuationTypeID())) {
							throw new Exception(
									materialDocument.getBatchCode() + "-" + "批次所属评估类型和界面选择的评估类型不一致。");
						}
					}
				}
			}
			// #endregion

			// #region 绑定批次号
			else if (!materialDocument.getBatchCode().equals("_") && materialDocument.getBatchCode().length() > 0) {
				if (direction == 1) {
					// 入库创建批次号，并返回评估类型。
					materialDocument.setValuationTypeID(
							migoFormula.createValuationTypeByAutoBatchCode(materialDocument.getBatchCode(),
									materialDocument.getMaterialID(), materialDocument.getPlantID(),
									materialDocument.getFiscalYear(), materialDocument.getFiscalPeriod(), zero));
				} else {
					// 出库获取批次号关联评估类型
					MM_BatchCode batchCode = new BatchCodeFormula(_context)
							.getBatchCodeData(materialDocument.getPlantID(), materialDocument.getMaterialID(),
									materialDocument.getBatchCode());
					// Outbound lines with an unknown batch keep no valuation type.
					if (batchCode != null) {
						if (batchCode.getValuationTypeID() <= 0L) {
							throw new Exception(materialDocument.getBatchCode() + "批次缺少评估类型");
						}
						materialDocument.setValuationTypeID(batchCode.getValuationTypeID());
					}
				}
			}
			// #endregion

			// #region 反填生产订单评估类型。
			String mTInnerCode = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID()).getMoveTypeInnerCode();
			// The order's valuation type is filled only once; later receipts do not overwrite it.
			if (materialDocument.getOrderNo() > 0L && mTInnerCode.equalsIgnoreCase("101")) {
				PP_ProductionOrder ppOrder = PP_ProductionOrder.load(getMidContext(), materialDocument.getOrderNo());

				EPP_ProductionOrder epp_productionOrder = ppOrder.epp_productionOrder();
				if (epp_productionOrder.getValuationTypeID() <= 0L) {
					epp_productionOrder.setValuationTypeID(materialDocument.getValuationTypeID());
					directSave(ppOrder);
				}
			}
			// #endregion
		}
	}

	/**
	 * 校验收货数量不超过351发出的可用数量
	 * @param recQty           库存事务实收数量
	 * @param materialDocument 物料凭证
	 * @param moveType         移动类型
	 * @param purchaseOrderDtl 订单行
	 * @throws Throwable
	 */
	private void checkReceiptAgainstIssued(BigDecimal recQty, EMM_MaterialDocument materialDocument, EMM_MoveType moveType, EMM_PurchaseOrderDtl purchaseOrderDtl) throws Throwable {
		// Example: 351 issued 80 and already received 50 leave 30, so receiving 35 throws and
		// names 30 as the maximum.
		BigDecimal over351Qty = purchaseOrderDtl.getOverPushGRQuantity351();
		BigDecimal pushGRQuantity = purchaseOrderDtl.getOverPushGRQuantity();

		BigDecimal availabilityQty = over351Qty.subtract(pushGRQuantity);// 可用数量 = 发出数量-已用数量
		if (recQty.compareTo(availabilityQty) > 0) {
			Long materialID = materialDocument.getMaterialID();
			// 入库行号
			int Sequence = materialDocument.getSequence();
			BK_Material bk_material = BK_Material.load(getMidContext(), materialID);
			String ErrString = "行号 " + Sequence + " 物料 " + bk_material.getCode() + " " + bk_material.getName() + " " + moveType.getCode() + " 收货,"
					+ "超过了351发出的最大数量 " + availabilityQty;
			throw new Exception(ErrString);
		}
	}

	/**
	 * Builds an SQL condition selecting material documents by their lines. Move types come from
	 * the query head, or for A02 from every move type returned by MoveTypeByR02, or for A05 from
	 * codes 103 or 107. Document number (contains), posting and document date ranges, plant and
	 * material are added when set. All values are bound as parameters.
	 */
	@FunctionSetValue
	public SqlString getMSEGQueryFilter(String typeCode) throws Throwable {
		MM_MSEG_Query head = MM_MSEG_Query.parseDocument(getDocument());
		SqlString sf = new SqlString()
				.append("SOID IN (SELECT DISTINCT SOID FROM EMM_MaterialDocument WHERE ");
		if (head.getHead_MoveTypeID() > 0L) {
			sf.append(" MoveTypeID = ").appendPara(head.getHead_MoveTypeID());
		} else if (typeCode.equalsIgnoreCase("A02")) {
			MoveTypeByR02 moveTypeByR02 = new MoveTypeByR02(this.getMidContext());
			List moveTypeIDList = moveTypeByR02.getAllMoveType();
			sf.append(" MoveTypeID IN ( ");
			// The counter lives in an AtomicInteger because the lambda cannot reassign a local
			// variable. It places a comma between IDs but not after the last one.
			AtomicInteger i = new AtomicInteger();
			moveTypeIDList.forEach((Consumer<Long>) r -> {
				sf.appendPara(r);
				if (i.getAndIncrement() < moveTypeIDList.size() - 1) {
					sf.append(",");
				}
			});
			sf.append(" ) ");
		}else if (typeCode.equalsIgnoreCase("A05")) {
			sf.append(" MoveTypeID IN (select OID from emm_movetype where code = ").appendPara("103")
			.append(" or code = ").appendPara("107").append(")");
		}
		if(!StringUtil.isEmptyStr(head.getHead_DocumentNumber())) {
			// The entered number is wrapped in "%" so that it matches anywhere in the document
			// number.
			sf.append(" AND DocumentNumber LIKE ").appendPara("%"+head.getHead_DocumentNumber()+"%");
		}
		if (head.getPostingDate1() > 0L) {
			sf.append(" AND PostingDate >= ").appendPara(head.getPostingDate1());
		}
		if (head.getPostingDate2() > 0L) {
			sf.append(" AND PostingDate <= ").appendPara(head.getPostingDate2());
		}
		if (head.getDocumentDate1() > 0L) {
			sf.append(" AND DocumentDate >= ").appendPara(head.getDocumentDate1());
		}
		if (head.getDocumentDate2() > 0L) {
			sf.append(" AND DocumentDate <= ").appendPara(head.getDocumentDate2());
		}
		if (head.getHead_PlantID() > 0L) {
			sf.append(" AND PLANTID = ").appendPara(head.getHead_PlantID());
		}
		if (head.getHead_MaterialID() > 0L) {
			sf.append(" AND  MaterialID = ").appendPara(head.getHead_MaterialID());
		}
		sf.append(" ) ");
		return sf;
	}

	/**
	 * Checks whether the production orders behind a material document allow reversal. Returns an
	 * empty string when the number is blank, no line has a production order, or no status blocks.
	 * Otherwise it returns the first blocking order's number with a message: selected TECO or CLSD
	 * are not allowed, and DLFL means cancelled.
	 */
	public String checkMaterialDocument(String documentNumber) throws Throwable {
		if(StringUtil.isBlankOrNull(documentNumber)) return "";
		
		List<EMM_MaterialDocument> materialDocuments = EMM_MaterialDocument.loader(_context)
				.DocumentNumber(documentNumber)
				.SrcPPOrderBillID(">",0L)
				.OrderNo(">", 0L)
				.loadList();
		if(materialDocuments == null || materialDocuments.size() == 0) {
			return "";
		}
		for(EMM_MaterialDocument materialDocument:materialDocuments) {
			Long orderNo = materialDocument.getOrderNo();
			EPP_ProductionOrder epp_ProductionOrder = EPP_ProductionOrder.load(_context, orderNo);
			String documentNumber2 = epp_ProductionOrder.getDocumentNumber();
			List<EGS_ObjectSystemStatus4Bill> egs_ObjectSystemStatus4Bills = EGS_ObjectSystemStatus4Bill.loader(_context)
				.SOID(orderNo)
				.SystemStatusCode("TECO", "CLSD", "DLFL")
				.loadList();
			// Only statuses with IsStatusSelect 1 block; the first one found decides the message.
			for(EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill:egs_ObjectSystemStatus4Bills) {
				if(objectSystemStatus4Bill.getSystemStatusCode().equalsIgnoreCase("TECO") && objectSystemStatus4Bill.getIsStatusSelect() == 1) {
					return documentNumber2 + "订单的状态不允许冲销";
				} 
				else if(objectSystemStatus4Bill.getSystemStatusCode().equalsIgnoreCase("CLSD") && objectSystemStatus4Bill.getIsStatusSelect() == 1) {
					return documentNumber2 + "订单的状态不允许冲销";
				}else if (objectSystemStatus4Bill.getSystemStatusCode().equalsIgnoreCase("DLFL") && objectSystemStatus4Bill.getIsStatusSelect() == 1) {
					return documentNumber2 + "订单已取消";
				}
			}
		}
		return "";
	}

	//设置凭证号参数
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setDocumentPara() throws Throwable {
		// Copies the head DocumentNumber into the DocumentNumber_Para parameter as text;
		// String.valueOf turns a null value into "null".
		Object currentDocumentNumber = this.getDocument().getHeadFieldValue("DocumentNumber");
		String DocumentNumberStr = String.valueOf(currentDocumentNumber);
		this.getMidContext().setParas("DocumentNumber_Para", DocumentNumberStr);
	}
}
