package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EMM_ExpirationDateCheck4Plant;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PeriodIndicator4Shelf;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_CreateDocument;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.mm.pushservice.PurchaseOrderService;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import org.json.JSONObject;

public class MigoFormula extends EntityContextAction {

	// Shelf-life checking applies only when the material has a total shelf life (unless ignored)
	// and both the movement type and the plant have the expiration date check switched on
	private boolean needCheckShelfLife(Long moveTypeID, Long plantID, Long materialID, boolean ignoreTotalShelfLife)
			throws Throwable {
		if (materialID <= 0) {
			return false;
		}
		if (BK_Material.load(_context, materialID).getTotalShelfLife() == 0 && !ignoreTotalShelfLife) {
			return false;
		}
		if (isCheckSLDate(moveTypeID, plantID)) {
			return true;
		}
		return false;
	}

	public boolean needInPutSLED(int lineFlag, Long moveTypeID, Long plantID, Long materialID) throws Throwable {
		if (lineFlag == -1) {
			return false;
		}
		return needInPutSLED(moveTypeID, plantID, materialID);
	}

	public String checkSLED(int lineFlag, Long moveTypeID, Long plantID, Long sledDate, int minRemainingShelfLife,
			Long materialID, Long checkDate, Long periodIndicatorID) throws Throwable {
		if (lineFlag == -1) {
			return "";
		}
		if (!needCheckShelfLife(moveTypeID, plantID, materialID, true)) {
			return "";
		}
		BK_Material material = null;
		if (minRemainingShelfLife == 0) {
			material = BK_Material.load(_context, materialID);
			minRemainingShelfLife = material.getMinimumRemainingShelfLife();
		}
		if (minRemainingShelfLife == 0) {
			return "";
		}
		if (sledDate <= 0) {
			return "\u8bf7\u8f93\u5165\u8d27\u67b6\u5bff\u547d\u5230\u671f\u65e5";
		}
		if (material == null) {
			material = BK_Material.load(_context, materialID);
		}
		if (periodIndicatorID.longValue() == 0L) {
			periodIndicatorID = material.getPeriodIndicator4ShelfID();
		}
		String periodCode = EMM_PeriodIndicator4Shelf.loader(_context).OID(periodIndicatorID).load().getCode()
				.toUpperCase();
		String datePart = "d";
		String unitCaption = "\u5929";
		if (periodCode.equals("M")) {
			datePart = "m";
			unitCaption = "\u6708";
		} else if (periodCode.equals("W")) {
			datePart = "ww";
			unitCaption = "\u5468";
		} else if (periodCode.equals("Y")) {
			datePart = "yyyy";
			unitCaption = "\u5e74";
		}
		// Latest date on which the remaining shelf life is still sufficient
		Long latestDate = ERPDateUtil.dateLongAdd(datePart, -1 * minRemainingShelfLife, sledDate);
		if (latestDate >= checkDate) {
			return "";
		}
		Object lackDays = Integer.valueOf(0);
		if (sledDate >= checkDate) {
			lackDays = ERPDateUtil.dateLongDiff(latestDate, checkDate, "D");
		} else {
			lackDays = ERPDateUtil.dateLongDiff(sledDate, checkDate, "D");
		}
		return "\u5f53\u524d\u9879\u76ee(" + minRemainingShelfLife + unitCaption
				+ ")\u4e2d\u5269\u4f59\u50a8\u5b58\u65f6\u95f4\u7f3a\u5c11 " + lackDays + "\u5929";
	}

	private boolean isCheckSLDate(Long moveTypeID, Long plantID) throws Throwable {
		if (moveTypeID > 0 && plantID > 0) {
			if (EMM_MoveType.load(_context, moveTypeID).getCheckSLDate() == 0) {
				return false;
			}
			EMM_ExpirationDateCheck4Plant dateCheck = EMM_ExpirationDateCheck4Plant.loader(_context)
					.PlantID(plantID).load();
			if (dateCheck == null) {
				return false;
			}
			if (dateCheck.getBBDProdDt() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	// Material documents posted against stock transport orders with an outbound delivery
	private DataTable getSTOMaterialDocumentData(MigoPara para, String deliveryNo) throws Throwable {
		SqlString selectSql = buildFocusQuantitySql(para, false, false);
		String fieldsSql = selectSql + buildSourceFieldsSql("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
				"materialDocument.SOID", "materialDocument.OID", "outboundDelivery.SOID", "outboundDelivery.OID",
				"-1", "-1", "materialDocument.SOID", "materialDocument.OID");
		Long sfMoveTypeID = new MovementTypeFormula(_context).getSFMoveTypeID(para.getMovementTypeID());
		T_Code tcode = T_Code.loader(_context).Code("MIGO").loadNotNull();
		String headFields = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", tcode.getID(),
				para.getMapKey(), deliveryNo);
		String selectFields = headFields + fieldsSql;
		SqlString whereSql = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R05")) {
			whereSql.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and outboundDelivery.SOID=")
					.appendPara(para.getSearchBillID())
					.append(" and materialDocument.IsMBSTHide=0 and materialDocument.MoveTypeID=")
					.appendPara(sfMoveTypeID);
			// Multiple selection is not supported for this reference
			if (para.isMultiStyle()) {
				throw new Exception();
			}
			SqlString querySql = SqlString.format(
					PurchaseOrderService.getPushServiceFields4STO(_context, "EMM_PurchaseOrderDtl"), selectFields,
					" left join (select * from EMM_MaterialDocument where IsReversed=0 and MoveTypeID in (select SOID from EMM_MoveType where IsReversalMoveType=0 and MoveTypeInnerCode in ('101','103','105','107','109','161'))) materialDocument on materialDocument.SrcPOBillID= EMM_PurchaseOrderHead.SOID and materialDocument.SrcPOBillDtlID= EMM_PurchaseOrderDtl.OID and materialDocument.SrcOutboundDeliveryBillID=outboundDelivery.SOID and materialDocument.SrcOutboundDeliveryBillDtlID=outboundDelivery.OID");
			querySql.append(whereSql);
			return getResultSet(querySql);
		}
		throw new UserException(-1, "\u4e0d\u652f\u6301\u7684\u53c2\u8003\u51ed\u8bc1\u7c7b\u578b");
	}

	// Outbound deliveries of stock transport orders, for one or several delivery bills
	private DataTable getSTOOutboundDeliveryData(MigoPara para, String deliveryNo, String moveTypeCode)
			throws Throwable {
		SqlString selectSql = buildFocusQuantitySql(para, true, false);
		String fieldsSql = selectSql + buildSourceFieldsSql("EMM_PurchaseOrderDtl.SOID ", "EMM_PurchaseOrderDtl.OID",
				"-1", "-1", "outboundDelivery.SOID", "outboundDelivery.OID", "-1", "-1", "outboundDelivery.SOID",
				"outboundDelivery.OID");
		T_Code tcode = T_Code.loader(_context).Code("MIGO").loadNotNull();
		String headFields = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", tcode.getID(),
				para.getMapKey(), deliveryNo);
		String selectFields = headFields + fieldsSql;
		String filterSql = "";
		String searchBillIDs;
		if (para.getSearchBillID().equals(0L)) {
			searchBillIDs = para.getSearchBillIDs();
		} else {
			searchBillIDs = para.getSearchBillID().toString();
		}
		SqlString whereSql = new SqlString()
				.append(" where  EMM_PurchaseOrderDtl.StatusItem=0 and EMM_PurchaseOrderDtl.ConfirmationControlID=0 and outboundDelivery.SOID IN (",
						SqlStringUtil.genMultiParameters(searchBillIDs), ")");
		if (moveTypeCode.equalsIgnoreCase("103") || moveTypeCode.equalsIgnoreCase("107")) {
			whereSql.append(" and EMM_PurchaseOrderDtl.IsReturnItem=0 ");
		}
		return getResultSet(SqlString.format(
				PurchaseOrderService.getPushServiceFields4STO(_context, "EMM_PurchaseOrderDtl"), selectFields,
				whereSql));
	}

	// Material documents referenced by goods receipt (reference R02)
	private DataTable getMaterialDocumentData(MigoPara para) throws Throwable {
		SqlString selectSql = buildFocusQuantitySql(para, false, false);
		String fieldsSql = selectSql + buildSourceFieldsSql("EMM_PurchaseOrderDtl.SOID", "EMM_PurchaseOrderDtl.OID",
				"materialDocument.SOID", "materialDocument.OID", "0", "0", "0", "0", "materialDocument.SOID",
				"materialDocument.OID");
		T_Code tcode = T_Code.loader(_context).Code("MIGO").loadNotNull();
		String headFields = String.format("%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,", tcode.getID(),
				para.getMapKey(), "");
		String selectFields = headFields + fieldsSql;
		SqlString whereSql = new SqlString();
		if (para.getReferenceDocument().equalsIgnoreCase("R02")) {
			if (para.isMultiStyle()) {
				whereSql.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and materialDocument.OID in (",
						SqlStringUtil.genMultiParameters(para.getSearchBillBillDtlIDs()),
						") and materialDocument.IsMBSTHide = ").appendPara(0);
			} else {
				whereSql.append(" where EMM_PurchaseOrderDtl.StatusItem=0 and materialDocument.SOID =");
				whereSql.appendPara(para.getSearchBillID());
				whereSql.append(" and materialDocument.IsMBSTHide = ").appendPara(0);
			}
			return getResultSet(SqlString.format(
					PurchaseOrderService.getPushServiceFields4GR(_context, "EMM_PurchaseOrderDtl"), selectFields,
					whereSql));
		}
		throw new UserException(-1, "\u4e0d\u652f\u6301\u7684\u53c2\u8003\u51ed\u8bc1\u7c7b\u578b");
	}

	@FunctionSetValue
	public boolean checkKAccountAssignment() throws Throwable {
		MM_GoodsReceipt _goodsReceipt = MM_GoodsReceipt.parseEntity(_context);
		boolean keyKIsExist = false;

		for (EMM_GoodsReceiptDtl _goodsReceiptDtl : _goodsReceipt.emm_goodsReceiptDtls()) {
			if (_goodsReceiptDtl.getAccountAssignmentCategoryID() != 0) {
				if (AccountAssignmentCategory.load(_context, _goodsReceiptDtl.getAccountAssignmentCategoryID())
						.getInternalCode().equalsIgnoreCase("K")
						|| AccountAssignmentCategory.load(_context, _goodsReceiptDtl.getAccountAssignmentCategoryID())
								.getInternalCode().equalsIgnoreCase("A")) {
					keyKIsExist = true;
				}
			}
		}

		return keyKIsExist;
	}

	public void checkPOConsignmentPurInfo() throws Throwable {
		Long moveTypeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("MovementTypeID"));
		if (moveTypeID <= 0) {
			return;
		}
		String moveTypeCode = EMM_MoveType.load(_context, moveTypeID).getCode();
		if (!moveTypeCode.equalsIgnoreCase("101") && !moveTypeCode.equalsIgnoreCase("105")
				&& !moveTypeCode.equalsIgnoreCase("107")) {
			return;
		}
		MM_GoodsReceipt _goodsReceipt = MM_GoodsReceipt.parseEntity(_context);

		for (EMM_GoodsReceiptDtl _goodsReceiptDtl : _goodsReceipt.emm_goodsReceiptDtls()) {
			Long billId = _goodsReceiptDtl.getSrcPOBillID();
			if (billId > 0) {
				if (_goodsReceiptDtl.getSpecialIdentity().equalsIgnoreCase("K")) {
					MM_PurchaseOrder _purchaseOrder = MM_PurchaseOrder.load(_context, billId);
					EMM_PurchaseOrderDtl _purchaseOrderDtl = _purchaseOrder
							.emm_purchaseOrderDtl(_goodsReceiptDtl.getSrcPOBillDtlID());
					Long PInfoID = new PurchaseInfoRecordFormula(this._context).getPurchaseInfoRecordBillDtlID(
							_purchaseOrder.getPurOrganizationID(), _purchaseOrderDtl.getPlantID(),
							_purchaseOrderDtl.getMaterialID(), _purchaseOrder.getVendorID(), 2);
					if (PInfoID <= 0) {
						throw new Exception("\u91c7\u8d2d\u8ba2\u5355\u4e2d\u5b58\u5728\u6ca1\u6709\u5b9a\u4e49\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u7684\u5bc4\u552e\u7269\u6599\uff0c\u4e0d\u80fd\u6536\u8d27\uff01");
					}
				}
			}
		}
	}

	public boolean productionOrderIsReceipted(Long ppOrderID) throws Throwable {
		boolean isReceipted = false;
		if (ppOrderID <= 0) {
			return isReceipted;
		}
		String formKey = getRichDocument().getMetaForm().getKey();
		if ("PP_ProductionOrder".equalsIgnoreCase(formKey)) {
			EPP_ProductionOrder _ppOrderHead = EPP_ProductionOrder.load(_context, ppOrderID);
			BigDecimal reciptedQuantity = _ppOrderHead.getReceiptQuantity();
			isReceipted = (reciptedQuantity.compareTo(BigDecimal.ZERO) > 0)
					|| (_ppOrderHead.getValuationTypeID() > 0 ? true : false);
		}
		return isReceipted;
	}

	@FunctionSetValue
	public void checkMigoSplitValuationData() throws Throwable {
		RichDocument _doc = getDocument();
		DataTable goodsReceiptDtl = _doc.getDataTable("EMM_GoodsReceiptDtl");
		if (goodsReceiptDtl.size() <= 1)
			return;

		for (int i = 0; i < goodsReceiptDtl.size(); i++) {
			Long iValuationType = goodsReceiptDtl.getLong(i, "ValuationTypeID");
			if (iValuationType > 0 && !"2".equals(goodsReceiptDtl.getString(i, "Tree"))) {
				Long iValuationPOBillBtlID = goodsReceiptDtl.getLong(i, "SrcPOBillDtlID");
				if (iValuationPOBillBtlID > 0) {
					for (int j = i + 1; j < goodsReceiptDtl.size(); j++) {
						if (!"2".equals(goodsReceiptDtl.getString(j, "Tree"))) {
							Long jValuationPOBillDtlID = goodsReceiptDtl.getLong(j, "SrcPOBillDtlID");
							Long jValuationType = goodsReceiptDtl.getLong(j, "ValuationTypeID");
							if (iValuationPOBillBtlID.equals(jValuationPOBillDtlID)
									&& !iValuationType.equals(jValuationType) && jValuationType > 0) {
								EMM_PurchaseOrderDtl oTmpPurchaseOrderDtl = EMM_PurchaseOrderDtl.load(_context,
										iValuationPOBillBtlID);
								if (oTmpPurchaseOrderDtl.getIsGRInvoiceVerification() == 0) {
									throw new UserException(-1,
											"\u91c7\u8d2d\u8ba2\u5355\u6ca1\u6709\u52fe\u9009-\u57fa\u4e8e\u6536\u8d27\u7684\u53d1\u7968\u9a8c\u8bc1\uff0c\u4e00\u884c\u6570\u636e\u4e0d\u80fd\u6536\u8d27\u5230\u591a\u4e2a\u8bc4\u4f30\u7c7b\u578b\u3002");
								}
							}
						}
					}
				}
			}
		}
	}

	public boolean isVestBill() throws Throwable {
		return !StringUtil.isBlankOrNull(getDocument().getMetaForm().getExtend());
	}

	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void wfMapCreateDocument() throws Throwable {
		MM_CreateDocument parseEntity = MM_CreateDocument.parseEntity(_context);
		JSONObject object = new JSONObject();

		Long tCodeID = parseEntity.getTCodeID(); // 事务代码ID
		Long plantID = parseEntity.getPlantID(); // 工厂ID

		String documentNumber = "";
		T_Code tcode = T_Code.load(_context, tCodeID);

		if (tcode.getCode().equalsIgnoreCase("MB31")) {
			String docCategory = parseEntity.getOrderCategory();
			if (docCategory.equalsIgnoreCase("10")) {
				EPP_ProductionOrder _ppOrderHead = EPP_ProductionOrder.load(_context, parseEntity.getOrderNo());
				plantID = getProductionOrderPlantID(parseEntity.getOrderNo());
				documentNumber = _ppOrderHead.getDocumentNumber();

			} else if (docCategory.equalsIgnoreCase("04")) {
				ECO_ProductionOrder salesOrderHead = ECO_ProductionOrder.load(_context, parseEntity.getOrderNo());
				plantID = salesOrderHead.getPlantID();
				documentNumber = salesOrderHead.getDocumentNumber();
			} else if (docCategory.equalsIgnoreCase("30")) {
				EPM_MaintenanceOrderHead maintenanceOrderHead = EPM_MaintenanceOrderHead.load(_context,
						parseEntity.getOrderNo());
				documentNumber = maintenanceOrderHead.getDocumentNumber();
			}
		}
		checkPeriod(plantID, parseEntity.getPostingDate());

		String infoMessage = "";

		if (isVestBill()) {
			infoMessage = parseEntity.getBillKey4Tgt();

		} else {
			infoMessage = parseEntity.getBillKey();
		}

		Paras paras = new Paras();

		String T_Sign = (String) _context.getParas("T_Sign");

		paras.put("_Refresh", Boolean.valueOf(false));
		paras.put("T_Code", T_Code.load(_context, tCodeID).getCode());
		paras.put("T_Sign", T_Sign);
		paras.put("HeadMoveTypeID", parseEntity.getMoveTypeID_NODB4Other());

		String formKey = infoMessage;
		RichDocument _RichDoc = newDocument(formKey, paras);

		if (tcode.getCode().equalsIgnoreCase("MB1B")) {
			_RichDoc.setHeadFieldValue("DocumentDate", parseEntity.getDocumentDate());
			_RichDoc.setHeadFieldValue("PostingDate", parseEntity.getPostingDate());
			_RichDoc.setHeadFieldValue("MoveTypeID", parseEntity.getMoveTypeID_NODB4Other());
			_RichDoc.setHeadFieldValue("SpecialIdentity", parseEntity.getSpecialIdentity());
			_RichDoc.setHeadFieldValue("HeadToPlantID", parseEntity.getPlantID());
			_RichDoc.setHeadFieldValue("HeadToStorageLocationID", parseEntity.getStorageLocationID());
			_RichDoc.setHeadFieldValue("MovementReasonID", parseEntity.getReason4MovementID());
		} else {
			MM_MSEG mseg = MM_MSEG.parseDocument(_RichDoc);

			mseg.setHeadDocumentDate(parseEntity.getDocumentDate());
			mseg.setHeadPostingDate(parseEntity.getPostingDate());
			mseg.setHeadPostingDate_MSEG(parseEntity.getPostingDate());
			mseg.setHeadMoveTypeID_NODB4Other(parseEntity.getMoveTypeID_NODB4Other());
			mseg.setBusinessType(parseEntity.getBusinessType());
			mseg.setHeadSpecialIdentity_NODB4Other(parseEntity.getSpecialIdentity());
			mseg.setHeadPlantID(parseEntity.getPlantID());

			Long pickingApplyID = TypeConvertor.toLong(parseEntity.getPickingApplyID());
			Long sourceMSEGiD = TypeConvertor.toLong(parseEntity.getMSEGID());

			Long orderNo = TypeConvertor.toLong(parseEntity.getOrderNo());
			if (orderNo > 0) {
				_RichDoc.setHeadFieldValue("HeadOrderCategory", parseEntity.getOrderCategory());
				_RichDoc.setHeadFieldValue("LeadOrderCategory", parseEntity.getOrderCategory());
				_RichDoc.setHeadFieldValue("HeadPPOrderNo", orderNo);
				_RichDoc.setHeadFieldValue("LeadPPOrderNo", orderNo);
				_RichDoc.setHeadFieldValue("SrcDoNumber", documentNumber);// 订单凭证
			}
			if (pickingApplyID > 0) {
				mseg.setHeadReference2ReservationID(pickingApplyID);
			}

			if (sourceMSEGiD > 0) {
				mseg.setMSEG2MM_Document(sourceMSEGiD);
			}
			_RichDoc.setHeadFieldValue("HeadStorageLocationID", parseEntity.getStorageLocationID());
			_RichDoc.setHeadFieldValue("HeadReason4MovementID", parseEntity.getReason4MovementID());
		}

		object.put("formKey", infoMessage);
		object.put("doc", _RichDoc.toJSON());
		object.put("para", paras.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", object));
	}

	@FunctionSetValue
	public String checkPeriod(Long plantID, Long lPostingDate) throws Throwable {
		// 生产订单时取订单的生产工厂
		if (_context.getFormKey().equals("MM_CreateDocument")) {
			MM_CreateDocument _CreateDocument = MM_CreateDocument.parseEntity(_context);
			if (_CreateDocument.getOrderCategory().equals("10") && _CreateDocument.getOrderNo() > 0) {
				plantID = PP_ProductionOrder.load(_context, _CreateDocument.getOrderNo()).getProductPlantID();
			}
		}
		if (plantID <= 0) {
			return "";
		}
		BK_Plant _Plant = BK_Plant.load(_context, plantID);
		try {
			if (!checkPeriodByCompanyCode(_Plant.getCompanyCodeID(), lPostingDate)) {
				return "过帐日期不在当前有效期间内。";
			}
		} catch (Exception e) {
			String msg = e.getMessage();
			if (msg.startsWith("只能在公司代码")) {
				return msg;
			} else {
				throw e;
			}
		}
		return "";
	}
}
