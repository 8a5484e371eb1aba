package com.vellelia.erp.mm.stock;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ValuationTypesToCategories;
import com.vellelia.erp.billentity.MM_GlobalCategories;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * These are checks and defaults run over the lines of a material document (MM_MSEG) in the current
 * context.
 */
public class MSEGFormula extends EntityContextAction {

	private static final String CheckStorage_Direction = "Direction";

	private static final String CheckStorage_BaseQuantity = "BaseQuantity";
	private static final String[] BalanceGroupByColumnName = new String[] { "PlantID", "MaterialID", "BaseUnitID", "StorageLocationID",
			"StoragePointID", "StockType", "SpecialIdentity", "IdentityID", "IdentityIDItemKey", "BatchCode" };

	public MSEGFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * This throws on the first line that breaks a limit and returns true otherwise.
	 */
	public boolean checkOverPush() throws Throwable {
		// MSEG逻辑
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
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
			// Only codes starting with "1", or exactly "351", take part in the check.
			if (!moveType.getMoveTypeInnerCode().startsWith("1") && !moveType.getMoveTypeInnerCode().equalsIgnoreCase("351"))
				continue;

			EMM_PurchaseOrderDtl poDtlItem = EMM_PurchaseOrderDtl.load(this.getMidContext(), mseg_dtl.getSrcPOBillDtlID());

			// 冲销（MBST）时检查参考凭证是否已有短缺
			EGS_TCode tCode = EGS_TCode.load(this.getMidContext(), mseg_dtl.getTCodeID());
			// For an MBST reversal, any remaining quantity on the referenced line blocks the
			// posting. The over-delivery checks below are never reached for such lines.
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

			Long locationID = mseg_dtl.getStorageLocationID();
			// 项目类别为D 服务=>无超短缴动
			if (poDtlItem.getItemCategoryID() > 0 && EMM_ItemCategories.load(this.getMidContext(), poDtlItem.getItemCategoryID()).getCode().equalsIgnoreCase("D")) {
				continue;
			}
			BigDecimal availableRate = poDtlItem.getOverdeliveryLimit();
			// The PO quantity is raised by the overdelivery limit, which is divided by
			// MMConstant.One_Hundred.
			BigDecimal availableQuantity = poDtlItem.getQuantity().multiply(BigDecimal.ONE.add(availableRate.divide(MMConstant.One_Hundred)));
			BigDecimal totalQuantity = BigDecimal.ZERO;
			BigDecimal totalMvt105Quantity = BigDecimal.ZERO;
			// 换算到采购单位后的数量
			BigDecimal quantityConsiderRepeat = null;
			// This sums every counted line of this document on the same PO line, the current line
			// included. With a predecessor line, only lines sharing both PO line and predecessor
			// count, and no unit conversion is done.
			for (EMM_MaterialDocument itemDetail : dtlList) {
				if (itemDetail.getXAuto() == 1 || itemDetail.getSrcPOBillDtlID() <= 0) {
					continue;
				}
				// 冲销发起的不算入已收
				if (itemDetail.getIsMBSTHide() == 1) {
					continue;
				}
				Long moveTypeId = itemDetail.getMoveTypeID();
				// This reassigns moveType, so after the loop the checks below see the type of the
				// last line loaded here, not necessarily that of mseg_dtl.
				moveType = EMM_MoveType.load(this.getMidContext(), moveTypeId);
				if (!moveType.getMoveTypeInnerCode().startsWith("1") && !moveType.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
					continue;
				}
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
							if (poDtlItem.getMaterialID() > 0) {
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
			EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(this.getMidContext(), mseg_dtl.getSrcPOBillID());
			Long documentTypeID = poHead.getDocumentTypeID();
			EMM_DocumentTypes emm_documentTypes = EMM_DocumentTypes.load(this.getMidContext(), documentTypeID);
			// The && terms bind before the ||. Branch one is a 351 line with Direction 1 and a PO
			// source. Branch two is a 101 line on a PO whose document type control is "T" and
			// whose STOType is 3.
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
			// This is the quantity already received plus this document. Example: GR 50, 103 20,
			// 107 0, 105 5, 124 0, 109 0, totalQuantity 30 gives 50+20+0-5-0-0+30 = 95, compared
			// against availableQuantity.
			BigDecimal quantityCompareBase = poDtlItem.getOverPushGRQuantity().add(poDtlItem.getOverPushGRQuantity103()).add(poDtlItem.getOverPushGRQuantity107())
					.subtract(poDtlItem.getOverPushGRQuantity105()).subtract(poDtlItem.getOverPushGRQuantity124()).subtract(poDtlItem.getOverPushGRQuantity109())
					.add(totalQuantity);
			// The 105/124 total is taken off only while it does not exceed the PO line's 103
			// quantity. Otherwise the full base is kept.
			if(totalMvt105Quantity.compareTo(poDtlItem.getOverPushGRQuantity103()) <= 0) { // 取消的数量不能大于已收的数量才减掉 取消
				quantityCompareBase = quantityCompareBase.subtract(totalMvt105Quantity);
			}
			// 已经收货的数量
			if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("351")) {
				// For 351 the base is replaced outright, which drops the 105/124 deduction made
				// above.
				quantityCompareBase = poDtlItem.getOverPushGRQuantity351().add(totalQuantity);
			}

			// For a non-return item on STOType 4, the limit becomes the STO posting quantity, with
			// no overdelivery margin. If any counted line carries code 647, the limit check is
			// skipped for this line.
			if(poDtlItem.getIsReturnItem() == 0 && poHead.getSTOType() == 4) { // 标准采购订单点收调拨的最大数量为调拨数量，不用考虑超收的情况
				availableQuantity = poDtlItem.getOverPushSTOPostingQuantity();
				// 是否有647的移动类型，没有才能判断最大交货数量，否则，就不判断
				boolean hasMvt = false;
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

	public void setActiveValuationType() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> dtlList = mseg.emm_materialDocuments();
		for (EMM_MaterialDocument sourceEntity : dtlList) {
			Long valuationTypeID = sourceEntity.getValuationTypeID();
			// Only lines whose direction is not -1, that have a valuation type, and where
			// automatic setting applies for the plant and material are handled.
			if (sourceEntity.getDirection() != -1 && valuationTypeID > 0 && new SplitValuationFormula(this.getMidContext()).isAutoSetValuationType(sourceEntity.getPlantID(), sourceEntity.getMaterialID())) {
				// 获取物料的评估视图
				MaterialBean materialBean = new MaterialBean(this.getMidContext(), sourceEntity.getMaterialID(), sourceEntity.getPlantID(), 0L, true);
				Long valuationCategoriesID = materialBean.getValuationCategoriesID();
				MM_GlobalCategories globalCategories = MM_GlobalCategories.load(this.getMidContext(), valuationCategoriesID);
				// 判断评估分类是否已经存在
				List<EMM_ValuationTypesToCategories> EMM_ValuationTypesToCategoriess = globalCategories.emm_valuationTypesToCategoriess("ValuationTypeID", valuationTypeID);
				// If the valuation type is already linked to the material's valuation category,
				// nothing is added.
				if (EMM_ValuationTypesToCategoriess != null && EMM_ValuationTypesToCategoriess.size() != 0)
					continue;
				EMM_ValuationTypesToCategories emm_ValuationTypesToCategories = globalCategories.newEMM_ValuationTypesToCategories();
				emm_ValuationTypesToCategories.setValuationTypeID(valuationTypeID);
				emm_ValuationTypesToCategories.setActivated(1);
				emm_ValuationTypesToCategories.setIsAutoCreate(1);
				// This saves right away, once per added link, independent of saving the material
				// document.
				this.directSave(globalCategories);
			}
		}
	}

	public void automaticSetValue4DocumentBatchCode() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		List<EMM_MaterialDocument> dtlList = mseg.emm_materialDocuments();
		for (EMM_MaterialDocument sourceEntity : dtlList) {
			// An empty batch or "_" both count as no batch.
			if (sourceEntity.getMaterialID() > 0 && (sourceEntity.getBatchCode().length() == 0 || sourceEntity.getBatchCode().equalsIgnoreCase("_"))) {
				BatchCodeFormula logic = new BatchCodeFormula(this.getMidContext());
				if (logic.needBatchCodeInfo(sourceEntity.getPlantID(), sourceEntity.getMaterialID(), sourceEntity.getMoveTypeID(), sourceEntity.getDirection())) {
					// Outgoing lines must already carry a batch; one is generated only for other
					// directions.
					if (sourceEntity.getDirection() == -1) {
						throw new Exception("第" + sourceEntity.getSequence() + "行物料缺少批次。");
					}
					String code = logic.automaticGenerationBatchCode(sourceEntity.getMoveTypeID());
					sourceEntity.setBatchCode(code);
					// A generated batch is recorded with BatchCodeType 0.
					sourceEntity.setBatchCodeType(0);
				}
			}
		}
	}

	/**
	 * This runs only when the header transaction code is MBST. It keeps just the selected saved
	 * rows as the lines to reverse.
	 */
	public void reverseMSEG() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		if (mseg.getHeadTCodeID() <= 0)
			return;
		if (!EGS_TCode.load(this.getMidContext(), mseg.getHeadTCodeID()).getCode().equalsIgnoreCase("MBST"))
			return;
		DataTable dt_mseg = this.getDocument().getDataTable("EMM_MaterialDocument");
		boolean isSelectedChange = true;
		// This only checks that at least one saved row (OID > 0) is selected. Unsaved rows never
		// satisfy it.
		for (int i = dt_mseg.size() - 1; i >= 0; i--) {
			if (dt_mseg.getInt(i, "SelectRow_NODB") == 1 && dt_mseg.getLong(i, "OID") > 0) {
				isSelectedChange = false;
			}
		}
		if (isSelectedChange) {
			throw new Exception("没有选择明细数据。");
		}
		// The loop runs backwards because deleteDetail removes rows and would shift the indexes
		// still to visit. Unsaved rows are always kept.
		for (int i = dt_mseg.size() - 1; i >= 0; i--) {
			if (dt_mseg.getLong(i, "OID") > 0 && dt_mseg.getInt(i, "SelectRow_NODB") == 0) {
				int blookmark = dt_mseg.getBookmark(i);
				this.getDocument().deleteDetail("EMM_MaterialDocument", blookmark);
			}
		}
		// This marks the table changed so the deletions are carried with the document.
		this.getDocument().addDirtyTableFlag("EMM_MaterialDocument");
	}

	public void checkMSEGSplitValuationData() throws Throwable {
		List<EMM_MaterialDocument> mSEGDtlList = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocuments();
		for (EMM_MaterialDocument dtl : mSEGDtlList) {
			if (dtl.getValuationTypeID() > 0) {
				checkBatchValuationType(dtl);
			}
		}
	}

	/**
	 * This throws when another line has the same material, plant and batch (case-insensitive) but
	 * a different valuation type. It returns false whenever it returns.
	 */
	private boolean checkBatchValuationType(EMM_MaterialDocument mseg) throws Throwable {
		boolean flag = false;
		List<EMM_MaterialDocument> mSEGDtlList = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocuments();
		for (EMM_MaterialDocument source : mSEGDtlList) {
			Long mid = source.getMaterialID();
			String batch = source.getBatchCode();
			Long valuationtype = source.getValuationTypeID();
			// Lines with an empty batch or "_" are treated as having no batch and never conflict.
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
}
