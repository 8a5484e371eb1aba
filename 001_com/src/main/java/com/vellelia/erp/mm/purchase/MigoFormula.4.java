package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_DocumentTypes;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_QualityManage;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

public class MigoFormula extends EntityContextAction {

    public Long getHeadMoveType(Long materialDocumentID, String controlCode) throws Throwable {
        // The material document is expected to exist. The first loaded row is used.
        EMM_MaterialDocument emm_MaterialDocument = EMM_MaterialDocument.loader(getMidContext()).SOID(materialDocumentID).loadList().get(0);
        Long moveTypeID = emm_MaterialDocument.getMoveTypeID();
        MovementTypeFormula serviceFormula = new MovementTypeFormula(this.getMidContext());
        Long LastMoveTypeID = 0L;
        EMM_MoveType moveType = EMM_MoveType.loader(getMidContext()).SOID(moveTypeID).load();
        // Only A02 and A05 derive a follow-up move type. Any other control code returns 0 without
        // an error.
        if (controlCode.equalsIgnoreCase("A02")) {
            LastMoveTypeID = serviceFormula.getReturnDeliveryMoveTypeID(moveTypeID);
            // A zero ID means the move type has no RL follow-up configured. This is reported as an
            // error rather than returned.
            if (LastMoveTypeID.longValue() == 0) {
                throw new Exception("物料凭证中的移动类型" + moveType.getCode() + " " + moveType.getName() + "未定义RL后续移动类型");
            }
        } else if (controlCode.equalsIgnoreCase("A05")) {
            LastMoveTypeID = serviceFormula.getSFMoveTypeID2(moveTypeID);
            if (LastMoveTypeID.longValue() == 0) {
                throw new Exception("物料凭证中的移动类型" + moveType.getCode() + " " + moveType.getName() + "未定义SF后续移动类型");
            }
        }
        return LastMoveTypeID;
    }

    public void setStockType(Long oid) throws Throwable {
        MM_GoodsReceipt gr = MM_GoodsReceipt.parseEntity(this.getMidContext());
        EMM_GoodsReceiptDtl grDtl = gr.emm_goodsReceiptDtl(oid);
        // The detail must exist on the parsed goods receipt. A missing line aborts with its ID in
        // the message.
        if (null == grDtl) {
            throw new UserException(-1, "表单 billDtlID " + oid);
        }
        Long moveTypeID = grDtl.getMoveTypeID();
        MoveType moveType = MoveType.load(this.getMidContext(), moveTypeID);
        String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
        RichDocument document = getDocument();

        // Stock type is preset only for 103, 107 and 124. It comes from the first stock type row
        // matching the line's bill direction.
        if (moveTypeInnerCode.equals("103") || moveTypeInnerCode.equals("107") || moveTypeInnerCode.equals("124")) {
            EMM_MoveType_StockType emm_moveType_stockType = moveType.emm_moveType_StockTypes("BillDirection", grDtl.getDirection()).get(0);
            document.setValue("StockType", oid, emm_moveType_stockType.getStockType());
            // The storage location is cleared whenever the stock type is reset, so a location
            // chosen earlier is not kept.
            document.setValue("StorageLocationID", oid, 0L);
        }
    }

    /**
     * 判断是否为SD无关转储有关订单的移动类型(重要!!)
     */
    public boolean checkUb351Allocate() throws Throwable {
        MM_Allocate mm_allocate = MM_Allocate.parseEntity(this.getMidContext());
        Long movementTypeID = mm_allocate.getMoveTypeID();
        MoveType moveType = MoveType.load(this.getMidContext(), movementTypeID);
        String innerCode = moveType.getMoveTypeInnerCode();
        // 1.为351,352
        if (!innerCode.equalsIgnoreCase("351") && !innerCode.equalsIgnoreCase("352")) {
            return false;
        }
        Long headSrcPOBillID = mm_allocate.getHeadSrcPOBillID();
        MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), headSrcPOBillID);
        Long documentTypeID = purchaseOrder.getDocumentTypeID();
        MM_DocumentTypes documentTypes = MM_DocumentTypes.load(this.getMidContext(), documentTypeID);
        String control = documentTypes.getControl();
        // 2.为SD转储'T'
        if (!control.equalsIgnoreCase("T")) {
            throw new UserException(-1, "请选择转储类型的订单!");
        }
        // 3.为与SD无关的转储
        int sTOType = purchaseOrder.getSTOType();
        // Only STO type 3 passes. Any other transport order type is an error, not a false result.
        if (sTOType != 3) {
            throw new UserException(-1, "请选择与SD无关的转储订单!");
        }
        return true;
    }

    private SqlString buildFocusQuantitySql(MigoPara mp, boolean isShelfExist, boolean isQIExist) throws Throwable {
        // Flag 0 never matches the flag 3 branch, so this overload always uses the head move type
        // code.
        return buildFocusQuantitySql(mp, isShelfExist, isQIExist, 0);
    }

    /**
     * 按参考单据和移动类型生成 Focus_Quantity 的计算表达式
     */
    private SqlString buildFocusQuantitySql(MigoPara mp, boolean isShelfExist, boolean isQIExist, int flag) throws Throwable {
        SqlString focusQuantitySql = new SqlString();
        String headMoveTypeCode = "";
        String referenceDocument = mp.getReferenceDocument();
        // R02 leaves the head move type code empty because that branch uses only BusinessQuantity
        // and never compares codes.
        if (!referenceDocument.equalsIgnoreCase("R02")) {
            headMoveTypeCode = mp.getMovementTypeCode();
        }
        if (referenceDocument.equalsIgnoreCase("R01")) {// 采购订单
            if (isQIExist) {
                // Flag 3 selects the quantity pushed for 351 but not yet received, whatever the
                // head move type.
                if (flag == 3) {
                    focusQuantitySql.append("EMM_PurchaseOrderDtl.OverPushGRQuantity351-EMM_PurchaseOrderDtl.OverPushGRQuantity");
                } else if (headMoveTypeCode.equalsIgnoreCase("101")) {
                    // Return items count against the order quantity. Other items count against the
                    // quantity posted by the stock transport order.
                    focusQuantitySql.append("CASE WHEN EMM_PurchaseOrderDtl.IsReturnItem = 1 THEN EMM_PurchaseOrderDtl.Quantity-EMM_PurchaseOrderDtl.OverPushGRQuantity ELSE EMM_PurchaseOrderDtl.OverPushSTOPostingQuantity-EMM_PurchaseOrderDtl.OverPushGRQuantity END");
                } else if (headMoveTypeCode.equalsIgnoreCase("122")) {
                    focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
                }
            } else {
                if (headMoveTypeCode.equalsIgnoreCase("101") || headMoveTypeCode.equalsIgnoreCase("103")
                        || headMoveTypeCode.equalsIgnoreCase("107")) {
                    // Open quantity is the order quantity, minus 103 receipts not yet followed by
                    // 105 or reversed by 124, minus 107 receipts not reversed by 109, minus direct
                    // receipts. For example 100 − (40 − 10 − 5) − (0 − 0) − 20 = 55.
                    focusQuantitySql.append("EMM_PurchaseOrderDtl.Quantity-(EMM_PurchaseOrderDtl.OverPushGRQuantity103-EMM_PurchaseOrderDtl.OverPushGRQuantity105-EMM_PurchaseOrderDtl.OverPushGRQuantity124)-(EMM_PurchaseOrderDtl.OverPushGRQuantity107-EMM_PurchaseOrderDtl.OverPushGRQuantity109)-EMM_PurchaseOrderDtl.OverPushGRQuantity");
                } else if (headMoveTypeCode.equalsIgnoreCase("105") || headMoveTypeCode.equalsIgnoreCase("124")) {
                    focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity105-materialDocument.OverPushGRQuantity124");
                } else if (headMoveTypeCode.equalsIgnoreCase("109")) {
                    focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity109");
                } else if (headMoveTypeCode.equalsIgnoreCase("122")) {
                    focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
                } else if (headMoveTypeCode.equalsIgnoreCase("121")) {
                    focusQuantitySql.append("0.0");
                }
            }
        } else if (referenceDocument.equalsIgnoreCase("R04")) {// 内向交货单
            if (headMoveTypeCode.equalsIgnoreCase("101") || headMoveTypeCode.equalsIgnoreCase("103")
                    || headMoveTypeCode.equalsIgnoreCase("107")) {
                focusQuantitySql.append("inboundDelivery.BusinessQuantity-(inboundDelivery.OverPushGRQuantity103-inboundDelivery.OverPushGRQuantity105-inboundDelivery.OverPushGRQuantity124)-(inboundDelivery.OverPushGRQuantity107-inboundDelivery.OverPushGRQuantity109)-inboundDelivery.OverPushGRQuantity");
            } else if (headMoveTypeCode.equalsIgnoreCase("105") || headMoveTypeCode.equalsIgnoreCase("124")) {
                focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity105-materialDocument.OverPushGRQuantity124");
            } else if (headMoveTypeCode.equalsIgnoreCase("122")) {
                focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
            } else if (headMoveTypeCode.equalsIgnoreCase("109")) {
                focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity109");
            } else {
                // Under inbound and outbound deliveries, any head move type outside the listed
                // codes is rejected with an exception.
                throw new Exception();
            }
        } else if (referenceDocument.equalsIgnoreCase("R02")) {// 凭证行项目
            focusQuantitySql.append("materialDocument.BusinessQuantity");
        } else if (referenceDocument.equalsIgnoreCase("R05")) {// 交货单
            if (headMoveTypeCode.equalsIgnoreCase("101") || headMoveTypeCode.equalsIgnoreCase("103")
                    || headMoveTypeCode.equalsIgnoreCase("107")) {
                focusQuantitySql.append("outboundDelivery.BusinessQuantity-(outboundDelivery.OverPushGRQuantity103-outboundDelivery.OverPushGRQuantity105-outboundDelivery.OverPushGRQuantity124)-(outboundDelivery.OverPushGRQuantity107-outboundDelivery.OverPushGRQuantity109)-outboundDelivery.OverPushGRQuantity");
            } else if (headMoveTypeCode.equalsIgnoreCase("105") || headMoveTypeCode.equalsIgnoreCase("124")) {
                focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity105-materialDocument.OverPushGRQuantity124");
            } else if (headMoveTypeCode.equalsIgnoreCase("109")) {
                focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity109");
            } else if (headMoveTypeCode.equalsIgnoreCase("122")) {
                focusQuantitySql.append("materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122");
            } else {
                throw new Exception();
            }
        } else {
            // Reference documents other than R01, R02, R04 and R05 are rejected.
            throw new Exception();
        }
        // The alias is appended last so every branch yields a column named Focus_Quantity.
        focusQuantitySql.append(" Focus_Quantity");
        return focusQuantitySql;
    }

    private DataTable fillConfirmDtlID(DataTable dataTable) throws Throwable {
        for (int i = 0; i < dataTable.size(); i++) {
            Long confirmationControlID = dataTable.getLong(i, "ConfirmationControlID");
            InboundDeliveryFormula formula = new InboundDeliveryFormula(this.getMidContext());
            // ConfirmDtlID is filled only where the confirmation control assigns the goods
            // receipt. It takes the source confirmation line of the referenced material document.
            // The table is changed in place and returned.
            if (formula.getConfirmationControl_GRAssignment(confirmationControlID)) {
                EMM_MaterialDocument emm_materialDocument = EMM_MaterialDocument.load(this.getMidContext(),
                        dataTable.getLong(i, "GR_BillDtlID"));
                Long srcPOConfirmBillDtlID = emm_materialDocument.getSrcPOConfirmBillDtlID();
                dataTable.setLong(i, "ConfirmDtlID", srcPOConfirmBillDtlID);
            }
        }
        return dataTable;
    }

    private void fillStorageLocationAndBatchCode(DataTable dataTable) throws Throwable {
        for (int i = 0; i < dataTable.size(); i++) {
            Long inboundDeliveryBillDtlID = dataTable.getLong(i, "InboundDeliveryBillDtlID");
            // Only lines from an inbound delivery are touched. A zero storage location or an empty
            // batch code on the delivery leaves the existing value in place.
            if (inboundDeliveryBillDtlID > 0) {
                EMM_InboundDeliveryDtl emm_inboundDeliveryDtl = EMM_InboundDeliveryDtl.load(this.getMidContext(),
                        inboundDeliveryBillDtlID);
                if (emm_inboundDeliveryDtl.getStorageLocationID() > 0) {
                    dataTable.setLong(i, "StorageLocationID", emm_inboundDeliveryDtl.getStorageLocationID());
                }
                if (!BatchCodeUtils.isEmptyBatchCode(emm_inboundDeliveryDtl.getBatchCode())) {
                    dataTable.setString(i, "BatchCode", emm_inboundDeliveryDtl.getBatchCode());
                }
            }
        }
    }

    private DataTable buildConfirmFocusTable(DataTable dataTable) throws Throwable {
        DataTableMetaData cloneMetaData = dataTable.getMetaData();
        DataTable confirmFocusTable = new DataTable(cloneMetaData);
        for (int i = 0; i < dataTable.size(); i++) {
            Long confirmationControlID = dataTable.getLong(i, "ConfirmationControlID");
            InboundDeliveryFormula formula = new InboundDeliveryFormula(this.getMidContext());
            // Lines without GR assignment by confirmation are copied unchanged and keep the
            // Focus_Quantity computed by the query.
            if (!formula.getConfirmationControl_GRAssignment(confirmationControlID)) {
                ERPDataTableUtil.appendOneDtl(dataTable, confirmFocusTable, i);
                continue;
            }
            Long PO_BillID = dataTable.getLong(i, "PO_BillID");
            Long PO_BillDtlID = dataTable.getLong(i, "PO_BillDtlID");
            MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), PO_BillID);
            List<EMM_PurchaseOrderConfirm> purchaseOrderConfirms = purchaseOrder.emm_purchaseOrderConfirms("POID",
                    PO_BillDtlID);
            // A line whose confirmation control requires GR assignment but has no confirmations is
            // dropped from the result, not copied through.
            if (purchaseOrderConfirms.size() == 0) {// 无确认单
                continue;
            } else {
                List<Long> lstConfirmationCategoryID = formula.getConfirmationCategoryID4ExternalConfirmCategories();
                // Only confirmations whose category is in the external confirmation category list
                // take part.
                List<EMM_PurchaseOrderConfirm> purchaseOrderConfirmsNeww = EntityUtil.filter(purchaseOrderConfirms,
                        "ConfirmationCategoryID", lstConfirmationCategoryID);
                // For a line reached through an inbound delivery, only confirmations tied to that
                // same delivery line are kept.
                if (dataTable.getInt(i, "InboundDeliveryBillDtlID") > 0) {
                    purchaseOrderConfirmsNeww = EntityUtil.filter(purchaseOrderConfirmsNeww, "InboundDeliveryDtlID",
                            dataTable.getInt(i, "InboundDeliveryBillDtlID"));
                }

                List<EMM_MaterialDocument> materialDocumentList = null;
                boolean isFilter = false;
                // 如果确认单行项目多的时候(这里假定超过100认为数量多了),按采购订单查询出所有的物料凭证,然后使用filter筛选
                if (purchaseOrder.emm_purchaseOrderConfirms().size() > 100) {
                    isFilter = true;
                    materialDocumentList = EMM_MaterialDocument.loader(getMidContext()).SrcPOBillID(PO_BillID)
                            .IsReversed(0).loadList();
                }

                // Each external-category confirmation becomes its own output row, copied from
                // source row i. One purchase order line can therefore expand into several focus
                // rows.
                for (EMM_PurchaseOrderConfirm emm_purchaseOrderConfirm : purchaseOrderConfirmsNeww) {
                    ERPDataTableUtil.appendOneDtl(dataTable, confirmFocusTable, i);

                    BigDecimal tempQuantity1 = BigDecimal.ZERO;
                    BigDecimal tempQuantity2 = BigDecimal.ZERO;
                    List<EMM_MaterialDocument> materialDocuments = null;

                    // 累计该确认行已按103收货的数量
                    if (materialDocumentList != null) {
                        // All non-reversal move types with inner code 103 are summed, since
                        // several move types can share one inner code.
                        List<EMM_MoveType> moveTypes = EMM_MoveType.loader(getMidContext())
                                .MoveTypeInnerCode("103").IsReversalMoveType(0).loadList();
                        if (moveTypes != null) {
                            for (int k = 0; k < moveTypes.size(); k++) {
                                Long moveTypeID = moveTypes.get(k).getOID();
                                // 如果物料凭证多直接使用filter筛选,省去查询数据库的时间
                                if (isFilter) {
                                    materialDocuments = EntityUtil.filter(materialDocumentList,
                                            EntityUtil.toMap(
                                                    "SrcPOConfirmBillDtlID", emm_purchaseOrderConfirm.getOID(),
                                                    "MoveTypeID", moveTypeID));
                                } else {
                                    materialDocuments = EMM_MaterialDocument.loader(getMidContext())
                                            .SrcPOConfirmBillDtlID(emm_purchaseOrderConfirm.getOID())
                                            .IsReversed(0).MoveTypeID(moveTypeID).loadList();
                                }
                                if (materialDocuments != null) {
                                    for (EMM_MaterialDocument emm_MaterialDocument : materialDocuments) {
                                        tempQuantity1 = tempQuantity1.add(
                                                emm_MaterialDocument.getBusinessQuantity().subtract(
                                                        emm_MaterialDocument.getOverPushGRQuantity105()));
                                    }
                                }
                            }
                        }
                    }

                    // 累计该确认行已按107收货的数量
                    if (materialDocumentList != null) {
                        List<EMM_MoveType> moveTypes = EMM_MoveType.loader(getMidContext())
                                .MoveTypeInnerCode("107").IsReversalMoveType(0).loadList();
                        if (moveTypes != null) {
                            for (int k = 0; k < moveTypes.size(); k++) {
                                Long moveTypeID = moveTypes.get(k).getOID();
                                // 如果物料凭证多直接使用filter筛选,省去查询数据库的时间
                                if (isFilter) {
                                    materialDocuments = EntityUtil.filter(materialDocumentList,
                                            EntityUtil.toMap(
                                                    "SrcPOConfirmBillDtlID", emm_purchaseOrderConfirm.getOID(),
                                                    "MoveTypeID", moveTypeID));
                                } else {
                                    materialDocuments = EMM_MaterialDocument.loader(getMidContext())
                                            .SrcPOConfirmBillDtlID(emm_purchaseOrderConfirm.getOID())
                                            .IsReversed(0).MoveTypeID(moveTypeID).loadList();
                                }
                                if (materialDocuments != null) {
                                    for (EMM_MaterialDocument emm_MaterialDocument : materialDocuments) {
                                        tempQuantity2 = tempQuantity2.add(
                                                emm_MaterialDocument.getBusinessQuantity().subtract(
                                                        emm_MaterialDocument.getOverPushGRQuantity109()));
                                    }
                                }
                            }
                        }
                    }

                    // Focus_Quantity is the confirmed quantity minus ReduceNumber, minus the 103
                    // receipts net of 105 and the 107 receipts net of 109. For example 100 − 10 −
                    // (30 − 5) − (20 − 0) = 45. The row is then re-keyed to this confirmation and
                    // its inbound delivery line.
                    confirmFocusTable.setNumeric("Focus_Quantity",
                            emm_purchaseOrderConfirm.getQuantity().subtract(emm_purchaseOrderConfirm.getReduceNumber())
                                    .subtract(tempQuantity1.add(tempQuantity2)));
                    confirmFocusTable.setLong("ConfirmDtlID", emm_purchaseOrderConfirm.getOID());
                    confirmFocusTable.setLong("InboundDeliveryBillDtlID",
                            emm_purchaseOrderConfirm.getInboundDeliveryDtlID());
                    confirmFocusTable.setLong("InboundDeliveryBillID",
                            emm_purchaseOrderConfirm.getInboundDeliveryBillID());
                }
            }
        }
        return confirmFocusTable;
    }

    private void fillBatchCodeAndValuationType(DataTable dataTable) throws SQLException {

        for (int i = 0; i < dataTable.size(); i++) {
            // A blank batch code or "_" from the material document leaves the current batch code
            // unchanged.
            if (dataTable.getString(i, "msegbatchcode").length() > 0
                    && !dataTable.getString(i, "msegbatchcode").equalsIgnoreCase("_")) {
                String batchCode = dataTable.getString(i, "msegbatchcode");
                dataTable.setString(i, "batchcode", batchCode);// 批次
            }

            Long valuationTypeID = 0L;
            // The related valuation type is copied only when the line has none of its own and the
            // related one is positive.
            if (dataTable.getLong(i, "valuationtypeid") <= 0) {
                if (dataTable.getLong(i, "RELATION_valuationtypeid") > 0) {
                    valuationTypeID = dataTable.getLong(i, "RELATION_valuationtypeid");
                    dataTable.setLong(i, "valuationtypeid", valuationTypeID);// 评估类型ID
                }
            }
        }
    }

    @FunctionSetValue
    public DataTable dispatchGoodsReceiptService() throws Throwable {
        DataTable resultTable = null;
        RichDocument richDoc = this.getDocument();
        MetaForm metaForm = _context.getRichDocument().getMetaForm();
        // The form's source key selects the loader. Any other source returns null.
        if (ERPMetaFormUtil.getSourceKey(metaForm).equals("MM_GoodsReceipt")) {
            resultTable = this.loadGoodsReceiptTable();
        } else if (ERPMetaFormUtil.getSourceKey(metaForm).equals("MM_QualityManage")) {
            MM_QualityManage qualityManage = MM_QualityManage.parseDocument(richDoc);
            // Page parameters that are absent are passed as empty strings.
            MigoPara mp = new MigoPara(this, qualityManage.getTransEvent(),
                    qualityManage.getReferenceDocument_NODB4Other(), qualityManage.getSearchBillID_NODB4Other(),
                    qualityManage.getItemNumberOfSearch_NODB4Other(), qualityManage.getPlantID_NODB4Other(),
                    qualityManage.getMovementTypeID_NODB4Other(),
                    this.evalFormula("GetPara('_BillDtlIDs')", ""),
                    this.evalFormula("GetPara('_InboundDeliveryBillIDs')", ""),
                    this.evalFormula("GetPara('_MultiStyle')", ""),
                    this.evalFormula("GetPara('_BillIDs')", ""));
            resultTable = this.loadReferenceDocumentTable(mp, qualityManage.getReferenceDocument_NODB4Other(),
                    qualityManage.getIsSuggestZeroLines());
        }
        return resultTable;
    }
}
