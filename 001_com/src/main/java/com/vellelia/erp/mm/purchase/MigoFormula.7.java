package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.pushservice.PurchaseOrderService;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class MigoFormula extends EntityContextAction{
	
	private DataTable loadInboundDeliveryGRData(MigoPara para) throws Throwable {
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.OID", "materialDocument.OID",
				"-1", "-1", "materialDocument.srcInboundDeliveryBillID", "materialDocument.srcInboundDeliveryBillDtlID", "EMM_PurchaseOrderDtl.SOID",
				"EMM_PurchaseOrderDtl.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		MovementTypeFormula movementTypeFormula = new MovementTypeFormula(getMidContext());
		Long RSreturnsDeliveryMoveTypeID = movementTypeFormula.getSSRMoveTypeID(para.getMovementTypeID()); // S to S
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg + tgtFieldStr;
		SqlString condition = new SqlString();
		// Only reference type R04 is accepted; anything else raises a user error. Multi-select
		// uses the chosen detail IDs. Otherwise the PO detail IDs found through the inbound
		// delivery are joined and expanded into parameters.
		if (para.getReferenceDocument().equalsIgnoreCase("R04")) {
			if (para.isMultiStyle()) {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.MoveTypeID= ").appendPara(RSreturnsDeliveryMoveTypeID);
			} else {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(
								StringUtil.join(para.getSearchPOBillDtlIDByInboundDeliveryBillID().toArray(), ",")),
						") and materialDocument.MoveTypeID= ").appendPara(RSreturnsDeliveryMoveTypeID);
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}
	
	private DataTable loadOutboundDeliveryGRData(MigoPara para) throws Throwable {
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
		// Outbound delivery IDs go in the fifth and sixth slots with 0 after them. The inbound
		// variants use those later slots for inbound delivery IDs instead.
		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID",
				"materialDocument.srcOutboundDeliveryBillID", "materialDocument.srcOutboundDeliveryBillDtlID", "0", "0",
				"materialDocument.SOID", "materialDocument.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		// S to S
		MovementTypeFormula movementTypeFormula = new MovementTypeFormula(getMidContext());
		Long MoveTypeID = movementTypeFormula.getSSRMoveTypeID(para.getMovementTypeID());
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg + tgtFieldStr;
		SqlString condition = new SqlString();
		SqlString statusCondition = new SqlString();
		// Only reference type R05 is accepted. The ID lists are built the same way as for inbound
		// delivery, but from the outbound delivery.
		if (para.getReferenceDocument().equalsIgnoreCase("R05")) {
			if (para.isMultiStyle()) {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.MoveTypeID= ").appendPara(MoveTypeID);
			} else {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(
								StringUtil.join(para.getSearchPOBillDtlIDByOutboundDeliveryBillID().toArray(), ",")),
						") and materialDocument.MoveTypeID= ").appendPara(MoveTypeID);
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}
	
	private SqlString buildPushSqlByCase(MigoPara para, int index)
            throws Throwable {
        SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
        String tgtFieldStr;
        SqlString dataSql;
        SqlString condition = null;
        T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
        Long TCodeID = tcode.getID();
        SqlString sql = new SqlString();
        // Case 1 takes PO lines under GR-based invoice verification, joined to posted material
        // documents with direction 1. Case 2 takes the other lines from the PO alone. Any other
        // index throws.
        switch (index) {
            case 1://是收货发票校验
                condition = new SqlString();
                tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
                		"materialDocument.SOID", "materialDocument.OID",
                        "-1", "-1", "-1", "-1",
                        "materialDocument.SOID", "materialDocument.OID");
                tgtFieldStr = poNumberSql + tgtFieldStr;
                // Case 2 appends the same two aliases. This keeps both branches' column lists
                // equal for the UNION ALL.
                tgtFieldStr += ",materialDocument.ValuationTypeID RELATION_ValuationTypeID,materialDocument.batchcode msegbatchcode";
                // The prefix ends with a comma, so it must go in front of the field list. The map
                // key is written into the select text for each branch.
                String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
                tgtFieldStr = vmsg+tgtFieldStr;
                if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
                    //判断仓库是否存在物料凭证信息
                    condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 1 and EMM_PurchaseOrderDtl.SOID=").appendPara(para.getSearchBillID()).append(" and materialDocument.GRBlockedStock in ('_','X') and  materialDocument.direction=1");
                    if (para.getPlant() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
                    }
                    if (para.getItemNumberOfSearch() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
                    }
                    // Only PO lines that still have quantity left to push are returned.
                    condition.append(" and EMM_PurchaseOrderDtl.OverPushGRQuantity>0");
                    dataSql = PurchaseOrderService.getPushServiceFields4GI(getMidContext(), "EMM_PurchaseOrderDtl");
                    sql = SqlString.format(dataSql, tgtFieldStr, condition);
                } else {
                    throw new UserException(-1, "不支持的参考凭证类型");
                }
                break;
            case 2://不是收货发票校验
                condition = new SqlString();
                tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
                		"-1", "-1", "-1", "-1",
                		"-1", "-1", "EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID");
                tgtFieldStr = poNumberSql + tgtFieldStr;
                // The PO line has no material document here, so its valuation type is used and the
                // batch is the literal '_'. This matches the columns of case 1.
                tgtFieldStr += ",EMM_PurchaseOrderDtl.ValuationTypeID RELATION_ValuationTypeID,'_' msegbatchcode";
				vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,",
						TCodeID, para.getMapKey(), "");
				tgtFieldStr = vmsg+tgtFieldStr;
                if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
                    //判断仓库是否存在物料凭证信息
                    condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 0 and EMM_PurchaseOrderDtl.SOID=").appendPara(para.getSearchBillID());
                    if (para.getPlant() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
                    }
                    if (para.getItemNumberOfSearch() > 0) {
                        condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
                    }
                    condition.append(" and EMM_PurchaseOrderDtl.OverPushGRQuantity>0");
                    dataSql = PurchaseOrderService.getPushServiceFieldsOnlyPO(getMidContext(), "EMM_PurchaseOrderDtl");
                    sql = SqlString.format(dataSql, tgtFieldStr, condition);
                } else {
                    throw new UserException(-1, "不支持的参考凭证类型");
                }
                break;
            default:
                throw new Exception();
        }
        return sql;
    }
	private DataTable loadPurchaseOrderUnionData(MigoPara para) throws Throwable {
		// Each branch reads the map key while it is built, so it carries the key set right before
		// its own call.
		SqlString unionDataSqlA = buildPushSqlByCase(para.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt105_109_122_124"), 1);
        SqlString unionDataSqlB = buildPushSqlByCase(para.setMapKey("MM_PurchaseOrder2MM_GoodsReceipt"), 2);
		SqlString sql = new SqlString();
		sql.append(unionDataSqlA);
		sql.append(" Union All ");
		sql.append(unionDataSqlB);
		// The ordering applies to the combined result of both branches.
		sql.append(" Order By Sequence");
		return this.getResultSet(sql);
	}

	/**
	 * 收货
	 */
	private DataTable loadGoodsReceiptData(MigoPara para) throws Throwable {
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);

		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID",
				"-1", "-1", "-1", "-1", "materialDocument.SOID", "materialDocument.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg+tgtFieldStr;
		SqlString condition = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R01")) {
			if (para.isMultiStyle()) {
				// Return items and reversed material documents are excluded in both selection
				// styles.
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0");
			} else {
				// 判断仓库是否存在物料凭证信息
				condition.append(
						" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.SOID=")
						.appendPara(para.getSearchBillID())
						.append(" and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0");
				// Plant and item filters apply only to single-document search; zero or less means
				// no filter.
				if (para.getPlant() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
				}
				if (para.getItemNumberOfSearch() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
				}
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			// ORDER BY is appended after formatting, so it follows the whole condition.
			sql.append(" ORDER BY OID");
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	private DataTable loadInboundDeliveryReturnData(MigoPara para) throws Throwable {
		SqlString poNumberSql = buildFocusQuantitySql(para, false, false);
		String tgtFieldStr = buildPushFieldList("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID", "materialDocument.SOID", "materialDocument.OID",
				"-1", "-1", "materialDocument.SrcInboundDeliveryBillID", "materialDocument.SrcInboundDeliveryBillDtlID",
				"materialDocument.SOID", "materialDocument.OID");
		tgtFieldStr = poNumberSql + tgtFieldStr;
		T_Code tcode = T_Code.loader(getMidContext()).Code("MIGO").loadNotNull();
		Long TCodeID = tcode.getID();
		String vmsg = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", TCodeID, para.getMapKey(), "");
		tgtFieldStr = vmsg+tgtFieldStr;
		SqlString condition = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R04")) {
			if (para.isMultiStyle()) {
				condition.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0 ");
			} else {
				// 由交货单找到来源采购订单
				Long DeliveryID = para.getSearchBillID();
				// The source PO is taken from the first delivery row only. Delivery lines of other
				// orders are not matched.
				Long srcPOBillID = EMM_InboundDeliveryDtl.loader(getMidContext()).SOID(DeliveryID).loadFirst()
						.getSrcPOBillID();
				// 判断仓库是否存在物料凭证信息
				condition.append(
						" where EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.IsReturnItem=0 and EMM_PurchaseOrderDtl.SOID=")
						.appendPara(srcPOBillID).append(
								" and materialDocument.GRBlockedStock in ('_','X') and materialDocument.direction=1 and materialDocument.IsReversed=0 and materialDocument.SrcInboundDeliveryBillID=")
						.appendPara(DeliveryID).append(" ");
				if (para.getPlant() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.PlantID=").appendPara(para.getPlant());
				}
				if (para.getItemNumberOfSearch() > 0) {
					condition.append(" and EMM_PurchaseOrderDtl.Sequence=").appendPara(para.getItemNumberOfSearch());
				}
			}
			SqlString dataSql = PurchaseOrderService.getPushServiceFields4GR(getMidContext(), "EMM_PurchaseOrderDtl");
			SqlString sql = SqlString.format(dataSql, tgtFieldStr, condition);
			return this.getResultSet(sql);
		} else {
			throw new UserException(-1, "不支持的参考凭证类型");
		}
	}

	@FunctionSetValue
	public void genSubcontractingMaterial(Long subParentDtlID) throws Throwable {
		// Non-positive IDs mean no parent row, so there is nothing to do.
		if (subParentDtlID <= 0) {
			return;
		}
		MM_GoodsReceipt goodsReceipt = MM_GoodsReceipt.parseEntity(getMidContext());
		EMM_GoodsReceiptDtl goodsReceiptDtl = goodsReceipt.emm_goodsReceiptDtl(subParentDtlID);
		Long srcPOBillDtlID = goodsReceiptDtl.getSrcPOBillDtlID();
		Long srcPOBillID = goodsReceiptDtl.getSrcPOBillID();
		// Rows without both a source PO header and a source PO line are left alone.
		if (srcPOBillDtlID <= 0 || srcPOBillID <= 0) {
			return;
		}
		Long moveTypeID = goodsReceiptDtl.getMoveTypeID();
		// 抬头优先
		if (goodsReceipt.getHead_MoveTypeID() > 0) {
			moveTypeID = goodsReceipt.getHead_MoveTypeID();
		}
		MoveType moveType = MoveType.load(getMidContext(), moveTypeID);
		String moveTypeCode = moveType.getMoveTypeInnerCode();
		// Receipts with move type 103 or 107 get no component rows.
		if (moveTypeCode.equalsIgnoreCase("103") || moveTypeCode.equalsIgnoreCase("107")) {
			return;
		}
		MM_PurchaseOrder pOBill = MM_PurchaseOrder.load(getMidContext(), srcPOBillID);
		EMM_PurchaseOrderDtl pODtl = pOBill.emm_purchaseOrderDtl(srcPOBillDtlID);
		Long itemCategory = pODtl.getItemCategoryID();
		if (itemCategory <= 0) {
			return;
		}
		MM_ItemCategories itemCategoryObj = MM_ItemCategories.load(getMidContext(), itemCategory);
		// Only item category code L lines carry components to generate.
		if (!itemCategoryObj.getCode().equalsIgnoreCase("L")) {
			return;
		}
		List<EMM_ComponentBill> headDtls = EntityUtil.filter(pOBill.emm_componentBills(), "POID",
				srcPOBillDtlID);
		// Direction and code were read from the parent's move type before the loop. Reassigning
		// moveType inside the loop does not change them for later components.
		int moveTypeDirection = moveType.getDirection();
		boolean isLastRow = false;
		// Component rows are generated only when the parent row is the last detail row. For any
		// other row, the loop only rescales component rows that already exist. This keeps the
		// generated rows at the end of the detail list.
		if (goodsReceiptDtl.getSequence() == goodsReceipt.emm_goodsReceiptDtls().size()) {
			isLastRow = true;
		}
		int sequence = goodsReceiptDtl.getSequence();
		int icerror = 0;
		BigDecimal businessQuantity = goodsReceiptDtl.getBusinessQuantity();
		for (EMM_ComponentBill EMM_ComponentBill : headDtls) {
			// The quantity is receipt quantity × component quantity ÷ PO line quantity, kept to 3
			// decimals. Rounding mode 2 is ROUND_CEILING. For example, 10 × 4 ÷ 3 = 13.333… gives
			// 13.334. A zero PO line quantity throws ArithmeticException.
			BigDecimal bSumQuantity = businessQuantity.multiply(EMM_ComponentBill.getBusinessQuantity()).divide(
					pODtl.getQuantity(), 3, 2);
			// Ceiling rounds negative results toward zero before abs is applied. For example, 10 ×
			// -4 ÷ 3 gives -13.333 and then 13.333. The sign is carried by the move type chosen
			// below, not by the quantity.
			if (EMM_ComponentBill.getBusinessQuantity() != null
					&& EMM_ComponentBill.getBusinessQuantity().compareTo(BigDecimal.ZERO) < 0) {
				bSumQuantity = bSumQuantity.abs();
			}
			if (isLastRow) {
				// Components take consecutive sequences after the parent. For example, parent 5 of
				// 5 rows with two components gives 6 and 7.
				sequence++; // 添加到最后
				EMM_GoodsReceiptDtl newGoodsReceiptDtl = goodsReceipt.newEMM_GoodsReceiptDtl();
				newGoodsReceiptDtl.setPlantID(EMM_ComponentBill.getPlantID());
				if (EMM_ComponentBill.getBusinessQuantity() != null
						&& EMM_ComponentBill.getBusinessQuantity().compareTo(BigDecimal.ZERO) < 0) {
					MoveType subReturnMoveType = MoveType.loader(getMidContext()).Code("545").loadNotNull();
					// A negative component quantity uses move type 545 on a direction-1 parent.
					// Otherwise it uses the reverse of 545.
					newGoodsReceiptDtl.setMoveTypeID(moveTypeDirection == 1 ? subReturnMoveType.getID()
							: new MovementTypeFormula(getMidContext()).getReverseMoveTypeID(subReturnMoveType.getID()));
					newGoodsReceiptDtl.setBusinessQuantity(BigDecimal.ONE.negate());
					newGoodsReceiptDtl.setBusinessQuantity(bSumQuantity);
				} else {
					moveType = MoveType.loader(getMidContext()).Code("543").loadNotNull();
					Long moveTypeIDForDtl = moveTypeDirection == 1 ? moveType.getID() : new MovementTypeFormula(
							getMidContext()).getReverseMoveTypeID(moveType.getID());
					// For a parent move type coded 121, 543 is used whatever the direction.
					if(moveTypeCode.equalsIgnoreCase("121")) {
						moveTypeIDForDtl= moveType .getID();
					}
					newGoodsReceiptDtl.setMoveTypeID(moveTypeIDForDtl);
					newGoodsReceiptDtl.setBusinessQuantity(BigDecimal.ONE.negate());
					newGoodsReceiptDtl.setBusinessQuantity(bSumQuantity);
				}
				newGoodsReceiptDtl.setTree("2");
				newGoodsReceiptDtl.setMaterialID(EMM_ComponentBill.getMaterialID());
				newGoodsReceiptDtl.setOrderNo(EMM_ComponentBill.getPPOrderBillID());
				newGoodsReceiptDtl.setBatchCode(EMM_ComponentBill.getBatchCode());
				newGoodsReceiptDtl.setBusinessUnitID(EMM_ComponentBill.getBusinessUnitID());
				newGoodsReceiptDtl.setCurrencyID(goodsReceiptDtl.getCurrencyID());
				newGoodsReceiptDtl.setStockType(1);// 普通库存
				newGoodsReceiptDtl.setSrcPOOrderNo(goodsReceiptDtl.getSrcPOOrderNo());
				newGoodsReceiptDtl.setSrcPOItemNo(goodsReceiptDtl.getSrcPOItemNo());
				newGoodsReceiptDtl.setSpecialIdentity("O"); // 和订单相关的
				newGoodsReceiptDtl.setIdentityID(pOBill.getVendorID()); // 供应商
				newGoodsReceiptDtl.setStorageLocationID(0L);
				// 维护组件项目的关系
				newGoodsReceiptDtl.setSrcPOBillID(pODtl.getSOID());
				newGoodsReceiptDtl.setSrcPOSubBillDtlID(EMM_ComponentBill.getOID());
				// The parent detail ID and component OID set here are the keys the update branch
				// matches on when it rescales existing component rows.
				newGoodsReceiptDtl.setSubParentBillDtlID(subParentDtlID);
				newGoodsReceiptDtl.setSequence(sequence);
			} else {
				// This is a component row itself. The whole method ends here, so generated rows
				// never spawn or rescale components.
				if (goodsReceiptDtl.getSubParentBillDtlID() > 0) {
					return;
				}
				// 更新已生成组件行的数量
				List<EMM_GoodsReceiptDtl> gfReceiptDtls = goodsReceipt.emm_goodsReceiptDtls();
				for (EMM_GoodsReceiptDtl gfReceiptDtl : gfReceiptDtls) {
					if (gfReceiptDtl.getSubParentBillDtlID().equals(subParentDtlID)
							&& gfReceiptDtl.getSrcPOSubBillDtlID().equals(EMM_ComponentBill.getOID())) {
						gfReceiptDtl.setBusinessQuantity(bSumQuantity);
					}
				}
			}
		}
	}

	public boolean needInPutSLED(Long materialID, Long plantID,Long batchID) throws Throwable {
		return isShelfLifeCheckNeeded(materialID, plantID, batchID, false);
	}
}
