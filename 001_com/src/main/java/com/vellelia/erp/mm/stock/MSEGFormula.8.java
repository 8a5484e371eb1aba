package com.vellelia.erp.mm.stock;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_MSEG_Query;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class MSEGFormula extends EntityContextAction {

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverseMSEGSelectRow() throws Throwable {
		RichDocument doc = this.getDocument();
		Long docOID = this.getDocument().getCurrentOID("EMM_MaterialDocument");
		int docBM = this.getDocument().getCurrentBookMark("EMM_MaterialDocument");
		
		Long HeadSrcAllocateBillDtlID = TypeConvertor.toLong(doc.getValue("SrcAllocateBillDtlID", docBM));
		Long HeadSrcPOBillDtlID = TypeConvertor.toLong(doc.getValue("SrcPOBillDtlID", docBM));
		Long HeadSrcPOSubBillDtlID = TypeConvertor.toLong(doc.getValue("SrcPOSubBillDtlID", docBM));
		Long HeadSrcSaleOrderBillDtlID = TypeConvertor.toLong(doc.getValue("SrcSaleOrderBillDtlID", docBM));
		
		int HeadSelectRow = TypeConvertor.toInteger(doc.getValue("SelectRow", docBM));
		
		DataTable dt = this.getDocument().getDataTable("EMM_MaterialDocument");
		for (int row = 0; row <= dt.size() - 1; row++) {
			Long oid = dt.getLong(row, "OID");
			// The current row is the one whose selection is being copied, so it is skipped and
			// only its sibling rows take over HeadSelectRow.
			if (dt.getLong(row, "OID").equals(docOID)) {
				continue;
			} else {
				Long MoveTypeID = dt.getLong(row, "MoveTypeID");
				if(MoveTypeID > 0L) {
					EMM_MoveType moveType =EMM_MoveType.load(this.getMidContext(), MoveTypeID);
					Long SrcPOBillDtlID = dt.getLong(row, "SrcPOBillDtlID");
					Long SrcPOSubBillDtlID = dt.getLong(row, "SrcPOSubBillDtlID");
					Boolean isSpecialMoveType = moveType.getCode().equalsIgnoreCase("Z309") || moveType.getCode().equalsIgnoreCase("Z310");
					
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
								// Automatic stock-type-21 lines get only the non-persisted
								// SelectRow_NODB column, written straight into the table, so the
								// table is flagged dirty here by hand.
								dt.setInt(row, "SelectRow_NODB", HeadSelectRow);
								doc.addDirtyTableFlag("EMM_MaterialDocument");
							}
						}
						else if(SrcPOSubBillDtlID > 0L && EMM_ComponentBill.load(this.getMidContext(), SrcPOSubBillDtlID).getPOID().equals(HeadSrcPOBillDtlID)) {
							this.getDocument().setValueNoChanged("SelectRow", oid, HeadSelectRow);							
						}
					}
					// When the head comes from a component line, a row matches if its own PO line,
					// or the POID of its own component line, equals that component's POID.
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
			if (materialDocument.getSrcPOBillDtlID() > 0L) {
				EMM_PurchaseOrderDtl emm_purchaseOrderDtl = EMM_PurchaseOrderDtl.load(getMidContext(),materialDocument.getSrcPOBillDtlID());
				//没有勾选基于收货的发票核查，跳过
				if (emm_purchaseOrderDtl.getIsGRInvoiceVerification() == 0) {
					continue;
				}
				//移动类型允许在发票后冲销收货，跳过
				EMM_MoveType emm_moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
				// A move type that allows reversal after invoice bypasses every check below for
				// this line.
				if(emm_moveType.getRevGRdespiteIR() == 1) {
					continue;
				}
				String mTInnerCode = emm_moveType.getMoveTypeInnerCode();
				if(mTInnerCode.equalsIgnoreCase("122"))	{
					// Only the move type whose code is exactly 122 is limited here; other codes
					// that share inner code 122 pass without this check.
					if(emm_moveType.getCode().equalsIgnoreCase("122")) {
						EMM_MaterialDocument pushDocument = EMM_MaterialDocument.load(getMidContext(), materialDocument.getPreMSEGBillDtlID());
						// Worked example from the error text: received 10, invoiced difference 4,
						// already returned 3, so 10 - 4 - 3 = 3 may still be returned; returning 4
						// throws.
						BigDecimal overGIQuantityDiff = pushDocument.getOverGIQuantity1().subtract(pushDocument.getOverGIQuantity2());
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
					EMM_MaterialDocument reverseDocument = EMM_MaterialDocument.load(getMidContext(), materialDocument.getSrcMSEGBillDtlID());
					BigDecimal opc1 = reverseDocument.getOverGIQuantity1();
					BigDecimal opc2 = reverseDocument.getOverGIQuantity2();
					BigDecimal diff = opc1.subtract(opc2);
					// The reversal is refused as soon as OverGIQuantity1 exceeds OverGIQuantity2
					// on the reversed line; equal values let it through.
					if(diff.compareTo(BigDecimal.ZERO) > 0) {
						String ErrString = "已经存在发票数据。";
						throw new Exception(ErrString);
					}
					//冲销收货时恢复承诺
					Long PurchaseOrderDtlID = reverseDocument.getSrcPOBillDtlID();
					Long reversedMseg = reverseDocument.getOID();
					// The commitment is restored only after the invoice check passed, so a refused
					// reversal leaves the commitment untouched.
					PS_CommitmentFormula psFormula = new PS_CommitmentFormula(getMidContext());
					psFormula.RecoverCommitment4ReverseGR(reversedMseg, PurchaseOrderDtlID);
				}
			}
		}
	}

	// 填充各行项目的伙伴利润中心。
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setPartnerProfitCenterID4MSEG() throws Throwable {
		MM_MSEG mm_mseg = MM_MSEG.parseDocument(getDocument());
		ProfitCenterFormula f = new ProfitCenterFormula(getMidContext());
		List<EMM_MaterialDocument> materialDocumentList = mm_mseg.emm_materialDocuments();
		for (EMM_MaterialDocument materialDocument : materialDocumentList) {	
			materialDocument.setPartnerProfitCenterID(f.getPartnerProfitCenterID4MSEG(materialDocument.getOID()));
		}
	}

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
					if (!new SplitValuationFormula(getMidContext()).needSplitValuationInfo(materialDocument.getPlantID(),
							materialDocument.getMaterialID(), materialDocument.getMoveTypeID(),
							materialDocument.getStockType(), materialDocument.getDirection())) {
						// Without a batch, lines that need no split-valuation info keep their
						// valuation type as is and also skip the production order back-fill below.
						continue;
					}
					EMM_GlobalValuationTypes emm_globalValuationTypes = EMM_GlobalValuationTypes
							.load(getMidContext(), materialDocument.getValuationTypeID());
					materialDocument.setBatchCode(emm_globalValuationTypes.getUseCode());
					if (direction == 1) {
						// 2、入库需要再写入批次物主数据
						migoFormula.createBatchCodeByValuationTypeID(materialDocument.getPlantID(),
								materialDocument.getMaterialID(), materialDocument.getStorageLocationID(),
								materialDocument.getValuationTypeID());
					}
				} else {
					MM_BatchCode batchCode = new BatchCodeFormula(_context).getBatchCodeData(materialDocument.getPlantID(),
							materialDocument.getMaterialID(), materialDocument.getBatchCode());

					// An unknown batch is not checked; only an existing batch must carry the same
					// valuation type as the line.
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
				// Direction 1 is the inbound case: the batch is created there and its valuation
				// type is written back onto the line.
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
					if (batchCode != null) {
						// On outbound, an existing batch without a valuation type is an error; an
						// unknown batch leaves the line's valuation type unchanged.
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
			if (materialDocument.getOrderNo() > 0L && mTInnerCode.equalsIgnoreCase("101")) {
				PP_ProductionOrder ppOrder = PP_ProductionOrder.load(getMidContext(), materialDocument.getOrderNo());

				EPP_ProductionOrder epp_productionOrder = ppOrder.epp_productionOrder();
				// The production order gets the line's valuation type only while it has none, and
				// it is saved at once, outside this document.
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
		BigDecimal over351Qty = purchaseOrderDtl.getOverPushGRQuantity351();
		BigDecimal pushGRQuantity = purchaseOrderDtl.getOverPushGRQuantity();

		// Worked example: 100 issued by 351 and 60 already received leaves 40; a receipt of 41
		// throws.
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
	@FunctionSetValue
	public SqlString getMSEGQueryFilter(String typeCode) throws Throwable {
		MM_MSEG_Query head = MM_MSEG_Query.parseDocument(getDocument());
		SqlString sf = new SqlString()
				.append("SOID IN (SELECT DISTINCT SOID FROM EMM_MaterialDocument WHERE ");
		// An explicit head move type overrides the type code; only without it do A02 and A05
		// restrict the move types.
		if (head.getHead_MoveTypeID() > 0L) {
			sf.append(" MoveTypeID = ").appendPara(head.getHead_MoveTypeID());
		} else if (typeCode.equalsIgnoreCase("A02")) {
			MoveTypeByR02 moveTypeByR02 = new MoveTypeByR02(this.getMidContext());
			List moveTypeIDList = moveTypeByR02.getAllMoveType();
			sf.append(" MoveTypeID IN ( ");
			AtomicInteger i = new AtomicInteger();
			moveTypeIDList.forEach((Consumer<Long>) r -> {
				sf.appendPara(r);
				// getAndIncrement counts entries as they are written, so a comma follows every
				// entry except the last: three IDs give "a,b,c".
				if (i.getAndIncrement() < moveTypeIDList.size() - 1) {
					sf.append(",");
				}
			});
			sf.append(" ) ");
		}else if (typeCode.equalsIgnoreCase("A05")) {
			// A05 keeps only move types whose code is 103 or 107.
			sf.append(" MoveTypeID IN (select OID from emm_movetype where code = ").appendPara("103")
			.append(" or code = ").appendPara("107").append(")");
		}
		if(!StringUtil.isEmptyStr(head.getHead_DocumentNumber())) {
			// The document number filter matches anywhere in the number, wildcards on both sides.
			sf.append(" AND DocumentNumber LIKE ").appendPara("%"+head.getHead_DocumentNumber()+"%");
		}
		// A date bound of zero or less means no bound on that side.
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
		// This closes the subquery opened in the first append, so every condition above stays
		// inside it.
		sf.append(" ) ");
		return sf;
	}

	public String checkMaterialDocument(String documentNumber) throws Throwable {
		// An empty string is returned whenever reversal is not blocked, including a blank number
		// or no production-order lines.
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
			for(EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill:egs_ObjectSystemStatus4Bills) {
				// The first selected TECO, CLSD or DLFL status found ends the check, so the
				// message depends on the order in which the status rows are loaded.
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
		Object currentDocumentNumber = this.getDocument().getHeadFieldValue("DocumentNumber");
		// String.valueOf turns a null head value into the text "null", which then becomes the
		// parameter value.
		String DocumentNumberStr = String.valueOf(currentDocumentNumber);
		this.getMidContext().setParas("DocumentNumber_Para", DocumentNumberStr);
	}
}
