/*
 * Enforces quality-management rules on purchasing documents and keeps the ordered quantity of
 * quality info records up to date. Each public check reads the current document from the shared
 * context, walks its detail lines, and looks up the quality info record for the line's plant,
 * material and vendor together with the control key. It throws an exception to stop the save when
 * a block, a missing record or an exhausted release quantity applies. The purchase order update
 * adds each line's quantity change, found by getOrderedQuantityChange, to the stored ordered
 * quantity. Invoice checking instead sets block flags and the header payment block on the entity.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_RequestForQuotationDtl;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EQM_DefineControlKeys;
import com.vellelia.erp.billentity.EQM_DeliveryBlock;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordPO;
import com.vellelia.erp.billentity.MM_Contract;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_RequestForQuotation;
import com.vellelia.erp.billentity.MM_SourceList;
import com.vellelia.erp.billentity.QM_DeliveryBlock;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_QualityInfoRecordProcurement;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class QualityInfoRecordProcurementFormula extends EntityContextAction {

	public QualityInfoRecordProcurementFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns the signed base-quantity change of one purchase order line, taken from the row state
	 * of its data table rather than from isRoot. States 1 and 2 give new minus original, for
	 * example original 10 and new 15 gives +5. State 3 gives minus the new quantity, so 15 becomes
	 * -15. Any other state gives minus the new quantity when isRoot is true, and zero otherwise.
	 */
	private BigDecimal getOrderedQuantityChange(EMM_PurchaseOrderDtl dtlEntity, boolean isRoot) throws Throwable {
		DataTable table = dtlEntity.rst;
		BigDecimal oDtlBaseQuantity = TypeConvertor.toBigDecimal(table.getOriginalObject("BaseQuantity"));
		BigDecimal nDtlBaseQuantity = dtlEntity.getBaseQuantity();

		BigDecimal result = BigDecimal.ZERO;
		if (isRoot) {
			result = nDtlBaseQuantity.negate();
		}
		// 按行状态计算数量变化
		if (table.getState() == 1 || table.getState() == 2) {
			result = nDtlBaseQuantity.subtract(oDtlBaseQuantity);
		} else if (table.getState() == 3) {
			result = nDtlBaseQuantity.negate();
		}
		if (BigDecimal.ZERO.compareTo(result) == 0) { // 没有改变的已下达数量
			return result;
		}
		return result;
	}

	// 按采购订单更新质量信息记录的已订购数量
	public void updateQualityInfoRecordProcurementOrderedQuantityByPO(boolean isRoot) throws Throwable {
		MM_PurchaseOrder purchaseOrderEntity = MM_PurchaseOrder.parseEntity(this._context);
		DataTable dataTable = this.getDocument().getDataTable("EMM_PurchaseOrderDtl");
		// When not called as root, the filter is cleared and reapplied so that every line is
		// parsed, not only the visible ones.
		if (!isRoot) {
			dataTable.setFilter(null);
			dataTable.filter();
		}
		List<EMM_PurchaseOrderDtl> dtls = EMM_PurchaseOrderDtl.parseRowset(dataTable);

		for (EMM_PurchaseOrderDtl dtlEntity : dtls) {
			int isActiveQM = dtlEntity.getIsActiveQM();
			// Only lines with QM active change the record; lines without a vendor, plant or
			// material are skipped by the next test.
			if (isActiveQM != 1) {
				continue;
			}
			Long vendorID = purchaseOrderEntity.getVendorID();
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();
			if (vendorID > 0 && plantID > 0 && materialID > 0) {

				QM_QualityInfoRecordProcurement qmQualityInfo = QM_QualityInfoRecordProcurement.loader(this._context)
						.PlantID(plantID).MaterialID(materialID).VendorID(vendorID).load();
				if (qmQualityInfo == null) {
					continue;
				}
				// Records that do not track release quantity keep their ordered quantity
				// unchanged.
				if (qmQualityInfo.getIsReleaseQtyActive() != 1) {
					continue;
				}
				BigDecimal orderedQuantity = qmQualityInfo.getOrderedQuantity();
				BigDecimal nBaseQuantity = getOrderedQuantityChange(dtlEntity, isRoot);
				if (BigDecimal.ZERO.compareTo(nBaseQuantity) == 0) { // 没有改变的已下达数量
					continue;
				}
				orderedQuantity = orderedQuantity.add(nBaseQuantity);
				// The ordered quantity is floored at zero. For example, ordered 4 with a change of
				// -10 gives -6, which is stored as 0.
				if (orderedQuantity.compareTo(BigDecimal.ZERO) == -1) {
					orderedQuantity = BigDecimal.ZERO;
				}
				qmQualityInfo.setOrderedQuantity(orderedQuantity);
				// Each changed record is saved on its own inside the loop, so a document with
				// several lines for the same key loads and saves that record once per line.
				this.save(qmQualityInfo);
			}
		}
	}

	// 检查原料物料采购时的放行数量
	private void checkPOReleaseQuantity(EMM_PurchaseOrderDtl dtlEntity, EQM_QualityInfoRecordPO qmQualityInfo,
			Long documentDate) throws Throwable {
		String errorMessage = "";
		Long materialID = dtlEntity.getMaterialID();
		BK_Material materialEntity = BK_Material.load(this._context, materialID);

		// Called with isRoot false, so only new, modified or state-3 rows produce a non-zero
		// change.
		BigDecimal nBaseQuantity = getOrderedQuantityChange(dtlEntity, false);
		int isReleaseQtyActive = qmQualityInfo.getIsReleaseQtyActive();
		// The attainable quantity is computed before the release quantity is reduced on the next
		// line. With release 100, ordered 90 and change 15, attainable is 10.
		BigDecimal attainableQuantity = qmQualityInfo.getReleaseQuantity().subtract(qmQualityInfo.getOrderedQuantity());
		qmQualityInfo.setReleaseQuantity(qmQualityInfo.getReleaseQuantity().subtract(nBaseQuantity));

		// 放行至于此日期
		Long releaseUntilDate = qmQualityInfo.getReleaseUntilDate();

		// The release-until date is checked first and whether or not release quantity is active.
		// Both dates are Long values compared numerically, and the sequence is inserted into %s.
		if (releaseUntilDate < documentDate.longValue()) {
			errorMessage = "第%s行采购订单仅当 " + releaseUntilDate + "后发布（由于质量原因）";
			throw new Exception(String.format(errorMessage, dtlEntity.getSequence()));
		}

		if (isReleaseQtyActive == 1) {// 启用发布数量校验
			// A negative attainable quantity means earlier orders already exceed the release, for
			// example release 100 and ordered 105 gives -5. Otherwise the line fails when its own
			// change overdraws the remainder: 10 - 15 = -5, and the message reports 10 as still
			// allowed.
			if (attainableQuantity.compareTo(BigDecimal.ZERO) == -1) {
				errorMessage = "第%s行物料" + materialEntity.getCode() + "依照QM的批准数量已经超出";
				throw new Exception(String.format(errorMessage, dtlEntity.getSequence()));
			} else if (attainableQuantity.subtract(nBaseQuantity).compareTo(BigDecimal.ZERO) == -1) {
				Long measureUnitID = qmQualityInfo.getMeasureUnitID();
				V_Unit unitEntity = V_Unit.load(this._context, measureUnitID);
				errorMessage = "第%s行物料" + materialEntity.getCode() + "由于质量原因 , 仅 "
						+ formatQuantity(attainableQuantity) + " " + unitEntity.getCode() + "仍同意采购";
				throw new Exception(String.format(errorMessage, dtlEntity.getSequence()));
			}
		}
	}

	// 采购订单阻止内容校验
	public void checkPOQualityInfoRecordProcurement() throws Throwable {
		String errorMessage = "";
		MM_PurchaseOrder purchaseOrderEntity = MM_PurchaseOrder.parseEntity(this._context);
		List<EMM_PurchaseOrderDtl> dtls = purchaseOrderEntity.emm_purchaseOrderDtls();
		if (dtls == null) {
			return;
		}
		for (EMM_PurchaseOrderDtl dtlEntity : dtls) {
			int isActiveQM = dtlEntity.getIsActiveQM();
			Long qmControlKeyID = dtlEntity.getQMControlKeyID();
			// A line is checked when either QM is active or a control key is set; only lines with
			// neither are skipped.
			if (isActiveQM == 0 && qmControlKeyID <= 0) {
				continue;
			}

			Long vendorID = purchaseOrderEntity.getVendorID();
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();

			if (vendorID > 0 && plantID > 0 && materialID > 0) {
				BK_Plant plantEntity = BK_Plant.load(this._context, plantID);
				BK_Material materialEntity = BK_Material.load(this._context, materialID);
				EGS_Material_Plant qmStatus_MaterialPlant = EGS_Material_Plant.loader(this._context).SOID(materialID)
						.PlantID(plantID).load();

				// A missing material-plant row, or a Status_QM other than 1, falls to the else
				// branch and throws, so every checked line needs a QM view at its plant.
				if (qmStatus_MaterialPlant != null && qmStatus_MaterialPlant.getStatus_QM() == 1) {
					EQM_QualityInfoRecordPO qmQualityInfo = EQM_QualityInfoRecordPO.loader(this._context)
							.PlantID(plantID).MaterialID(materialID).VendorID(vendorID).load();
					EQM_DefineControlKeys qmControlKeys = EQM_DefineControlKeys.load(this._context, qmControlKeyID);

					if (qmQualityInfo != null) {// 存在质量信息记录

						// Only message modes other than "I" and "W" run the block and
						// release-quantity checks. With those two modes an existing record lets
						// the line pass.
						if (!qmControlKeys.getMessageMode().equalsIgnoreCase("I")
								&& !qmControlKeys.getMessageMode().equalsIgnoreCase("W")) {
							Long documentDate = purchaseOrderEntity.getDocumentDate();
							Long blockFunctionID = qmQualityInfo.getBlockFunctionID();
							// The block stops the order only when the record names a block
							// function, the control key has IsBlockInactive 0, and that delivery
							// block has its purchase order flag set.
							if (blockFunctionID > 0) {
								if (qmControlKeys.getIsBlockInactive() == 0) {
									QM_DeliveryBlock deliveryBlock = QM_DeliveryBlock.load(this._context, blockFunctionID);
									if (deliveryBlock.getIsPurchaseOrder() == 1) {// 由质量原因冻结物料的采购
										errorMessage = "因质量原因冻结物料 " + materialEntity.getCode() + " 的采购";
										throw new Exception(errorMessage);
									}
								}
							}
							checkPOReleaseQuantity(dtlEntity, qmQualityInfo, documentDate);
						}
					} else {
						// With no quality info record, the line passes unless the control key
						// requires release.
						if (qmControlKeys.getIsReleaseRequired() == 0) {
							continue;
						} else {
							errorMessage = "物料" + materialEntity.getCode() + "不存在QM信息记录";
							throw new Exception(errorMessage);
						}
					}

				} else {// 对应工厂下没有QM视图
					errorMessage = "物料" + materialEntity.getCode() + "在工厂" + plantEntity.getCode() + "下没有维护QM视图";
					throw new Exception(errorMessage);
				}
			}
		}
	}

	// 检查评估是否冻结发票
	public void InvoiceBlocked_QM() throws Throwable {
		MM_IncomingInvoice incomingInvoiceEntity = MM_IncomingInvoice.parseEntity(this._context);

		// The block with code "01" is loaded once and serves as the baseline: a header block equal
		// to it may be replaced below.
		EMM_PaymentBlocked paymentBlocked = EMM_PaymentBlocked.loader(this._context).Code("01").load();
		Long oPaymentBlockedID = paymentBlocked.getOID();
		List<EMM_IncomingInvoiceDtl> dtls = incomingInvoiceEntity.emm_incomingInvoiceDtls();
		for (EMM_IncomingInvoiceDtl dtlEntity : dtls) {
			Long srcPOBillDtlID = dtlEntity.getSrcPOBillDtlID();
			Long srcMSEGBillDtlID = dtlEntity.getSrcMSEGBillDtlID();
			// Only invoice lines that trace back to both a purchase order line and a goods receipt
			// line are checked.
			if (srcPOBillDtlID > 0 && srcMSEGBillDtlID > 0) {
				EMM_PurchaseOrderDtl orderDtlEntity = EMM_PurchaseOrderDtl.load(this._context, srcPOBillDtlID);
				if (orderDtlEntity == null || orderDtlEntity.getIsActiveQM() == 0
						|| orderDtlEntity.getQMControlKeyID() <= 0) {
					continue;
				}
				EQM_DefineControlKeys controlKeyEntity = EQM_DefineControlKeys
						.load(this._context, orderDtlEntity.getQMControlKeyID());
				// Control keys with IsBlockInvoice 0 never block the invoice, whatever the
				// inspection lots say.
				if (controlKeyEntity.getIsBlockInvoice() == 0) {
					continue;
				}
				// Inspection lots are matched on all four source IDs: order, order line, receipt
				// and receipt line.
				List<EQM_InspectionLot> inLotEntity = EQM_InspectionLot.loader(this._context)
						.POOrderID(dtlEntity.getSrcPOBillID()).PODtlID(dtlEntity.getSrcPOBillDtlID())
						.MSEGBillID(dtlEntity.getSrcMSEGBillID()).MSEGDtlID(dtlEntity.getSrcMSEGBillDtlID()).loadList();
				if (inLotEntity == null || inLotEntity.size() == 0) {
					continue;
				} else {
					for (EQM_InspectionLot iLot : inLotEntity) {
						QM_InspectionLot iLotEntity = QM_InspectionLot.load(this._context, iLot.getOID());
						InspectionLotStatusFormula inspectionLotStsF = new InspectionLotStatusFormula(this._context);
						// A lot blocks the line when isLTCA returns false and its UD valuation
						// code is not "A". The first such lot ends the loop, so at most one lot
						// per line changes the header.
						if (!inspectionLotStsF.isLTCA(iLotEntity) && !iLot.getUDValuationCode().equalsIgnoreCase("A")) {
							dtlEntity.setIsBlocked(1);
							dtlEntity.setIsBlockedByQuality(1);
							// A header block other than the "01" one is left in place. Otherwise
							// the header payment block is set to the one with code "R".
							if (incomingInvoiceEntity.getPaymentBlockedID() > 0
									&& !incomingInvoiceEntity.getPaymentBlockedID().equals(oPaymentBlockedID))
								break;
							EMM_PaymentBlocked eRPaymentBlocked = EMM_PaymentBlocked.loader(this._context).Code("R")
									.load();
							Long rPaymentBlockedID = eRPaymentBlocked.getOID();
							incomingInvoiceEntity.setPaymentBlockedID(rPaymentBlockedID);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Prints whole numbers without decimals and others with up to three. 12.00 equals its int
	 * value 12 and prints "12". 12.34567 does not, and prints "12.346" under DecimalFormat's
	 * default half-even rounding.
	 */
	private static String formatQuantity(BigDecimal baseQuantity) {
		DecimalFormat df = new DecimalFormat("###");
		DecimalFormat df1 = new DecimalFormat("###.###");
		BigDecimal baseQuantity2 = new BigDecimal(baseQuantity.intValue());
		if (baseQuantity2.compareTo(baseQuantity) == 0) {
			return df.format(baseQuantity);
		}
		return df1.format(baseQuantity);
	}

	/**
	 * Rejects a record that duplicates another record's material, vendor and plant. The three
	 * arguments are field keys of the form, and tableKey names the table to search.
	 */
	public void checkQualityInfoRecordProcurement(String tableKey, String qualityMaterialID, String qualityVendorID,
			String qualityPlantID) throws Throwable {
		// Each field key is mapped to its data column through the form's IDLookup. An unmapped key
		// throws before any query is built.
		IDLookup idl = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		String qualityMaterialID1 = idl.getColumnKeyByFieldKey(qualityMaterialID);
		if (StringUtil.isBlankOrStrNull(qualityMaterialID1))
			throw new Exception("不存在key为：" + qualityMaterialID + "的数据源字段,请修正");

		String qualityVendorID1 = idl.getColumnKeyByFieldKey(qualityVendorID);
		if (StringUtil.isBlankOrStrNull(qualityVendorID1))
			throw new Exception("不存在key为：" + qualityVendorID + "的数据源字段,请修正");

		String qualityPlantID1 = idl.getColumnKeyByFieldKey(qualityPlantID);
		if (StringUtil.isBlankOrStrNull(qualityPlantID1))
			throw new Exception("不存在key为：" + qualityPlantID + "的数据源字段,请修正");

		String materialID = "";
		String vendorID = "";
		String plantID = "";
		// Numeric head values are used as they are. Any other value is wrapped in single quotes
		// before being passed as a parameter.
		if (StringUtil.isNumeric(this.getDocument().getHeadFieldValue(qualityMaterialID))) {
			materialID = this.getDocument().getHeadFieldValue(qualityMaterialID).toString();
		} else {
			materialID = "'" + this.getDocument().getHeadFieldValue(qualityMaterialID).toString() + "'";
		}
		if (StringUtil.isNumeric(this.getDocument().getHeadFieldValue(qualityVendorID))) {
			vendorID = this.getDocument().getHeadFieldValue(qualityVendorID).toString();
		} else {
			vendorID = "'" + this.getDocument().getHeadFieldValue(qualityVendorID).toString() + "'";
		}
		if (StringUtil.isNumeric(this.getDocument().getHeadFieldValue(qualityPlantID))) {
			plantID = this.getDocument().getHeadFieldValue(qualityPlantID).toString();
		} else {
			plantID = "'" + this.getDocument().getHeadFieldValue(qualityPlantID).toString() + "'";
		}
		Long oid = this.getDocument().getID();
		SqlString sql = new SqlString();
		// The query excludes the document's own OID, so re-saving an existing record does not
		// count as a duplicate of itself.
		sql.append("select * from ", tableKey, " where ", qualityMaterialID1, " = ").appendPara(materialID)
				.append(" and ", qualityVendorID1, " = ").appendPara(vendorID).append(" and ", qualityPlantID1, " = ")
				.appendPara(plantID).append(" and oid<> ").appendPara(oid);
		DataTable dt = this.getResultSet(sql);
		dt.first();
		// Any matching row at all causes the exception.
		if (dt.size() > 0) {
			throw new Exception("已经存在质量信息记录");
		}
	}

	// 采购合同阻止内容校验
	public void checkMM_ContractQualityInfoRecordProcurement() throws Throwable {
		String errorMessage = "";
		MM_Contract contractEntity = MM_Contract.parseEntity(this._context);
		List<EMM_ContractDtl> dtls = contractEntity.emm_contractDtls();
		for (EMM_ContractDtl dtlEntity : dtls) {
			Long vendorID = contractEntity.getVendorID();
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();

			if (vendorID > 0 && plantID > 0 && materialID > 0) {
				BK_Material materialEntity = BK_Material.load(this._context, materialID);
				if(materialEntity == null)
					continue;; 
				// Contract lines use their own procurement QM flag, IsActiveQM4Procurement,
				// together with the line's control key.
				int isActiveQM = dtlEntity.getIsActiveQM4Procurement();
				Long qmControlKeyID = dtlEntity.getQMControlKeyID();
				if (isActiveQM == 0 && qmControlKeyID <= 0) {
					continue;
				}
				EQM_QualityInfoRecordPO qmQualityInfo = EQM_QualityInfoRecordPO.loader(this._context).PlantID(plantID)
						.MaterialID(materialID).VendorID(vendorID).load();
				EQM_DefineControlKeys qmControlKeys = EQM_DefineControlKeys.load(this._context, qmControlKeyID);
				if (qmQualityInfo == null && qmControlKeys.getIsReleaseRequired() == 1) {
					errorMessage = "物料 " + materialEntity.getCode() + " 不存在QM信息记录";
					throw new Exception(errorMessage);
				}
			}
		}
	}

	// 询报价阻止内容校验
	public void checkMM_RequestForQuotationQualityInfoRecordProcurement() throws Throwable {
		String errorMessage = "";
		MM_RequestForQuotation requestForQuotationEntity = MM_RequestForQuotation.parseEntity(this._context);
		List<EMM_RequestForQuotationDtl> dtls = requestForQuotationEntity.emm_requestForQuotationDtls();
		for (EMM_RequestForQuotationDtl dtlEntity : dtls) {
			Long vendorID = requestForQuotationEntity.getVendorID();
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();

			if (vendorID > 0 && plantID > 0 && materialID > 0) {
				BK_Material materialEntity = BK_Material.load(this._context, materialID);
				if (materialEntity == null)
					continue;
				int isActiveQM = dtlEntity.getIsActiveProcurementQM();
				Long qmControlKeyID = dtlEntity.getQMControlKeyID();
				if (isActiveQM == 0 && qmControlKeyID <= 0) {
					continue;
				}
				EQM_QualityInfoRecordPO qmQualityInfo = EQM_QualityInfoRecordPO.loader(this._context).PlantID(plantID)
						.MaterialID(materialID).VendorID(vendorID).load();
				if (qmQualityInfo == null)
					continue;
				Long blockFunctionID = qmQualityInfo.getBlockFunctionID();
				if (blockFunctionID <= 0) {
					continue;
				}
				EQM_DeliveryBlock deliveryBlock = EQM_DeliveryBlock.load(this._context, blockFunctionID);
				EQM_DefineControlKeys qmControlKeys = EQM_DefineControlKeys.load(this._context, qmControlKeyID);
				// Each continue here lets the line pass. The exception is reached only when every
				// condition holds.
				if (qmControlKeys.getIsBlockInactive() == 1) {
					continue;
				}
				if (deliveryBlock.getIsQuotationRequest() != 1) {
					continue;
				}
				if (qmControlKeys.getMessageMode().equalsIgnoreCase("_")
						|| qmControlKeys.getMessageMode().equalsIgnoreCase("E")) {
					errorMessage = "因质量原因冻结物料 " + materialEntity.getCode() + " 的采购";
					throw new Exception(errorMessage);
				}
			}
		}
	}

	// 货源清单阻止内容校验
	public void checkMM_SourceListQualityInfoRecordProcurement() throws Throwable {
		String errorMessage = "";
		MM_SourceList sourceListEntity = MM_SourceList.parseEntity(this._context);
		List<EMM_SourceList> dtls = sourceListEntity.emm_sourceLists();
		for (EMM_SourceList dtlEntity : dtls) {
			Long vendorID = dtlEntity.getVendorID();
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();

			if (vendorID > 0 && plantID > 0 && materialID > 0) {
				BK_Vendor vendorEntity = BK_Vendor.load(this._context, vendorID);
				BK_Plant plantEntity = BK_Plant.load(this._context, plantID);
				BK_Material materialEntity = BK_Material.load(this._context, materialID);
				if (materialEntity == null)
					continue;
				EGS_Material_Plant materialPlantEntity = EGS_Material_Plant.loader(this._context).SOID(materialID)
						.PlantID(plantID).load();
				// Materials without an active QM view at the plant are skipped here, whereas the
				// purchase order check throws in this case.
				if (materialPlantEntity == null || materialPlantEntity.getStatus_QM() != 1) {
					continue;
				}
				Long qmControlKeyID = materialPlantEntity.getQMControlKeyID();
				if (qmControlKeyID <= 0) {
					continue;
				}
				EQM_QualityInfoRecordPO qmQualityInfo = EQM_QualityInfoRecordPO.loader(this._context).PlantID(plantID)
						.MaterialID(materialID).VendorID(vendorID).load();
				if (qmQualityInfo == null)
					continue;
				Long blockFunctionID = qmQualityInfo.getBlockFunctionID();
				if (blockFunctionID <= 0) {
					continue;
				}
				EQM_DeliveryBlock deliveryBlock = EQM_DeliveryBlock.load(this._context, blockFunctionID);
				EQM_DefineControlKeys qmControlKeys = EQM_DefineControlKeys.load(this._context, qmControlKeyID);
				if (qmControlKeys.getIsBlockInactive() == 1) {
					continue;
				}
				// Only delivery blocks with the source-determination flag set affect source lists.
				if (deliveryBlock.getIsSourceDetermination() != 1) {
					continue;
				}
				if (qmControlKeys.getMessageMode().equalsIgnoreCase("_")
						|| qmControlKeys.getMessageMode().equalsIgnoreCase("E")) {
					errorMessage = "由于工厂  " + plantEntity.getCode() + " 的物料 " + materialEntity.getCode()
							+ " 的质量原因而冻结供应商 " + vendorEntity.getCode();
					throw new Exception(errorMessage);
				}

			}
		}
	}

	// 收货阻止内容校验
	public void checkMM_GoodsReceiptQualityInfoRecordProcurement() throws Throwable {
		String errorMessage = "";
		MM_GoodsReceipt goodsReceiptEntity = MM_GoodsReceipt.parseEntity(this._context);
		List<EMM_GoodsReceiptDtl> dtls = goodsReceiptEntity.emm_goodsReceiptDtls();
		for (EMM_GoodsReceiptDtl dtlEntity : dtls) {
			Long poOrderId = dtlEntity.getSrcPOBillID();
			// Receipt lines without a source purchase order line are skipped. The QM flag and
			// control key are read from that order line, located by both its header and line IDs.
			Long poOrderDtlId = dtlEntity.getSrcPOBillDtlID();
			if (poOrderDtlId <= 0) {
				continue;
			}
			EMM_PurchaseOrderDtl poDtlEntity = EMM_PurchaseOrderDtl.loader(this._context).SOID(poOrderId)
					.OID(poOrderDtlId).load();

			int isActiveQM = poDtlEntity.getIsActiveQM();
			Long qmControlKeyID = poDtlEntity.getQMControlKeyID();
			if (isActiveQM == 0 && qmControlKeyID <= 0) {
				continue;
			}
			Long vendorID = dtlEntity.getVendorID();
			Long plantID = dtlEntity.getPlantID();
			Long materialID = dtlEntity.getMaterialID();

			if (vendorID > 0 && plantID > 0 && materialID > 0) {
				BK_Vendor vendorEntity = BK_Vendor.load(this._context, vendorID);
				BK_Plant plantEntity = BK_Plant.load(this._context, plantID);
				BK_Material materialEntity = BK_Material.load(this._context, materialID);
				EQM_QualityInfoRecordPO qmQualityInfo = EQM_QualityInfoRecordPO.loader(this._context).PlantID(plantID)
						.MaterialID(materialID).VendorID(vendorID).load();
				EQM_DefineControlKeys qmControlKeys = EQM_DefineControlKeys.load(this._context, qmControlKeyID);

				// With no record, the line fails only when release is required. The message names
				// the line sequence, material, vendor and plant.
				if (qmQualityInfo == null) {
					if (qmControlKeys.getIsReleaseRequired() == 0) {
						continue;
					} else {
						errorMessage = "第%s行物料 " + materialEntity.getCode() + " ,供应商 " + vendorEntity.getCode()
								+ " 和工厂 " + plantEntity.getCode() + " 的质量信息记录未找到";
						throw new Exception(String.format(errorMessage, dtlEntity.getSequence()));
					}
				}
				// The block applies only when a block function is set, the control key has
				// IsBlockInactive 0, the delivery block has its goods-receipt flag set, and the
				// message mode is "_" or "E".
				Long blockFunctionID = qmQualityInfo.getBlockFunctionID();
				if (blockFunctionID <= 0) {
					continue;
				}
				if (qmControlKeys.getIsBlockInactive() == 1) {
					continue;
				}
				EQM_DeliveryBlock deliveryBlock = EQM_DeliveryBlock.load(this._context, blockFunctionID);
				if (deliveryBlock.getIsGoodsReceipt() != 1) {
					continue;
				}

				if (qmControlKeys.getMessageMode().equalsIgnoreCase("_")
						|| qmControlKeys.getMessageMode().equalsIgnoreCase("E")) {
					errorMessage = "物料 " + materialEntity.getCode() + " 和供应商 " + vendorEntity.getCode() + " 的货物接收冻结";
					throw new Exception(errorMessage);
				}
			}
		}
	}

	// 质量控制码确认
	public Long getQMControlKeyID(Long iMaterialID, Long iPlant) throws Throwable {
		if (iMaterialID > 0 && iPlant > 0) {
			BK_Material materialEntity = BK_Material.load(this._context, iMaterialID);
			if(materialEntity != null && materialEntity.getIsQM_ProcurementIsActive() != 0) {
				EGS_Material_Plant materialPlantEntity = EGS_Material_Plant.loader(this._context).SOID(iMaterialID)
						.PlantID(iPlant).load();
				if (materialPlantEntity != null && materialPlantEntity.getStatus_QM() == 1) {
					return materialPlantEntity.getQMControlKeyID();
				}
				return 0L;
			}
			return 0L;
		}
		return 0L;
	}
}
