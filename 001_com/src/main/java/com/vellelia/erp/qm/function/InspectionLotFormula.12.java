package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionResultRecord;
import com.vellelia.erp.billentity.QM_UsageDecisionRecord;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {

    /**
     * Fills one material-document row of mseg for a usage decision. Quantity is in the lot's
     * business unit, and the base quantity is derived from the lot's ratio.
     */
    private void fillMaterialDocument(QM_UsageDecisionRecord record, QM_InspectionLot inspectionLot, MM_MSEG mseg,
                                      EMM_MaterialDocument materialDocument, Long moveTypeID, BigDecimal quantity,
                                      String moveTypeGroup, int validate0_12) throws Throwable {

        Long materialID = inspectionLot.getMaterialID();
        Long baseUnitID = inspectionLot.getBaseUnitID();
        Long plantID = inspectionLot.getPlantID();
        Long storageLocationID = inspectionLot.getStorageLocationID();
        Long storagePointID =  inspectionLot.getStoragePointID();
        Long postingDate = record.getMSEGPostingDate();
        String specialIdentity = inspectionLot.getSpecialIdentity();
        Long identityID = inspectionLot.getIdentityID();
        int isInspectionStock = record.getIsInspectionStock();
        Long documentDate = record.getMSEGDocumentDate();
        String headText = record.getMSEGHeadText();
        String qm11 = "QA11";
        Long txnCode = T_Code.loader(this._context).Code(qm11).load().getID();
        Long inspectionLotID = record.getBillID();
        String batchCode = record.getBatchCode();
        Long valuationTypeID = inspectionLot.getValuationTypeID();
        Long businessUnitID = inspectionLot.getBusinessUnitID();

        int order2BaseNumerator = inspectionLot.getOrder2BaseNumerator();
        int order2BaseDenominator = inspectionLot.getOrder2BaseDenominator();
        String dataBillKey = "QM_UsageDecisionRecord";

        BigDecimal quantity_base = BigDecimal.ZERO;
        if (order2BaseDenominator > 0) {
            // Rounding mode 4 is half-up at three decimals: 10 × 3 / 7 = 4.285714 becomes 4.286.
            // With a denominator of zero or less the base quantity stays zero.
            quantity_base = quantity.multiply( new BigDecimal(order2BaseNumerator) ).divide( new BigDecimal(order2BaseDenominator),3,4);
        }

        materialDocument.setInspectionGenerateMsegType("3");

        materialDocument.setInspectionLotPostingType( moveTypeGroup );
        materialDocument.setIsAllowReverse( 0 );
        materialDocument.setXAuto( validate0_12 );
        materialDocument.setInspectionLotID( inspectionLotID );

        // The line number is the row count of mseg at the time of the call, so numbering follows
        // the order in which rows are filled.
        materialDocument.setSequence( mseg.emm_materialDocuments().size() );
        materialDocument.setPlantID( plantID );
        materialDocument.setPostingDate( postingDate );
        materialDocument.setMoveTypeID( moveTypeID );

        // Groups are matched ignoring case. A group outside VMENGE01 to VMENGE07 sets none of the
        // group fields below.
        if ( moveTypeGroup.equalsIgnoreCase("VMENGE01") ) {		//01-放行

            // Only when validate0_12 is 1 do the target location and position replace the lot's
            // own. Here they are taken even when empty.
            if (validate0_12 == 1) {
                storageLocationID = record.getToUnrestrictedUseStLocID();	//转入非限制使用库存地点
                storagePointID = record.getToUnrestrictedUseSPID();			//转入非限制使用仓位
            }
            materialDocument.setReason4MovementID(record.getUnrestrictedUseMvmtReasonID());		//移动原因
            materialDocument.setNotesDtl(record.getUnrestrictedUseText());

        } else if ( moveTypeGroup.equalsIgnoreCase("VMENGE02") ) {	//02-报废

            materialDocument.setReason4MovementID(record.getScrapMvmtReasonID());				//移动原因
            materialDocument.setNotesDtl(record.getScrapText());
            materialDocument.setCostCenterID(record.getScrapCostCenterID());				//成本中心

        } else if ( moveTypeGroup.equalsIgnoreCase("VMENGE03") ) {	//03-样品使用

            materialDocument.setReason4MovementID(record.getSampleUsageMvmtReasonID());			//移动原因
            materialDocument.setNotesDtl(record.getSampleUsageText());
            materialDocument.setCostCenterID(record.getSampleUsageCostCenterID());		//成本中心

        } else if ( moveTypeGroup.equalsIgnoreCase("VMENGE04") ) {	//04-冻结

            if (validate0_12 == 1) {
                storageLocationID = record.getToBlockedStockStLocID();		//冻结库存地点
                storagePointID = record.getToBlockedStockSPID();			//冻结库存仓位
            }
            materialDocument.setReason4MovementID(record.getBlockedStockMvmtReasonID());		//移动原因
            materialDocument.setNotesDtl(record.getBlockedStockText());

        } else if ( moveTypeGroup.equalsIgnoreCase("VMENGE05") ) {	//05-储备
            if (validate0_12 == 1) {
                // Unlike release and blocking, reserves keep the lot's location and position
                // unless a target greater than zero is given.
                if (record.getToReservesStLocID() > 0) {
                    storageLocationID = record.getToReservesStLocID();		//待转移之非限制用途
                }
                if (record.getToReservesSPID() > 0) {
                    storagePointID = record.getToReservesSPID();			//待转移之非限制用途
                }
            }
            materialDocument.setReason4MovementID(record.getReservesMvmtReasonID());		//移动原因
            materialDocument.setNotesDtl(record.getReservesText());

        } else if ( moveTypeGroup.equalsIgnoreCase("VMENGE06") ) {	//06-转料

            if (validate0_12 == 1) {
                storageLocationID = record.getToNewMaterialStLocID();		//转料库存地点
                storagePointID = record.getToNewMaterialSPID();				//转料库存仓位
                // Switching material requires the new material to share the lot's base unit,
                // otherwise posting stops. The row is then posted in the base unit with ratio 1/1,
                // so the business quantity becomes the base quantity.
                if ( record.getNewMaterialID() > 0 &&
                        !record.getNewMaterialID().equals(materialID) ) {
                    materialID = record.getNewMaterialID();
                    BK_Material BK_materialf = BK_Material.load(this._context,materialID);
                    if ( !baseUnitID.equals( BK_materialf.getBaseUnitID() )) {
                        BK_Unit bkUnit = BK_Unit.load(this._context, baseUnitID);
                        BK_Unit materialUnit= BK_Unit.load(this._context,BK_materialf.getBaseUnitID());
                        throw new Exception("库存数量单位"+bkUnit.getCode()+"和"+materialUnit.getCode()+"不同");
                    }
                    businessUnitID = baseUnitID;
                    quantity = quantity_base;
                    order2BaseNumerator = 1;
                    order2BaseDenominator = 1;
                }
                // The new batch replaces the lot's batch whenever validate0_12 is 1, even if the
                // material stays the same.
                batchCode = record.getNewBatchCode();
            }
            materialDocument.setReason4MovementID(record.getNewMaterialMvmtReasonID());		//移动原因
            materialDocument.setNotesDtl(record.getNewMaterialText());

        } else if ( moveTypeGroup.equalsIgnoreCase("VMENGE07") ) {	//07-退货供应商

            Long srcPOBillID = inspectionLot.getPOOrderID();		//采购订单
            Long srcPOBillDtlID = inspectionLot.getPODtlID();		//采购订单明细

            Long srcGRBillID = inspectionLot.getSrcMSEGBillID();	//前序收货凭证
            Long srcGRBillDtlID = inspectionLot.getSrcMSEGBillDtlID();//前序收货 行明细

            Long srcSOID = inspectionLot.getSrcSOID();				//销售订单
            String orderCategory = inspectionLot.getOrderCategory();//订单范围
            Long orderNo = inspectionLot.getPP_ProductionOrderID();	//生产订单
            Long srcPurchaseOrderID = inspectionLot.getPOOrderID();
            MM_PurchaseOrder purchaseOrder = null;
            String srcPurchaseOrderNo = "";
            // The purchase order number stays empty when the lot has no purchase order or it
            // cannot be loaded.
            if (srcPurchaseOrderID > 0) {
                purchaseOrder = MM_PurchaseOrder.load(this._context, srcPurchaseOrderID);
                if (purchaseOrder != null) {
                    srcPurchaseOrderNo = purchaseOrder.getDocumentNumber();
                }
            }
            int srcPOItemNo = inspectionLot.getPOItem();
            // Stock type 2 is set only when the return comes out of inspection stock. Otherwise
            // the default is kept.
            if ( isInspectionStock == 1 ) {
                materialDocument.setStockType(2);	//在检库存
            }

            //移动原因
            materialDocument.setReason4MovementID(record.getReturnDeliveryMvmtReasonID());
            materialDocument.setNotesDtl(record.getReturnDeliveryText());
            //采购订单号
            materialDocument.setSrcPOBillID(srcPOBillID);
            //采购订单项目
            materialDocument.setSrcPOBillDtlID(srcPOBillDtlID);
            //收货单
            materialDocument.setSrcGRBillID(srcGRBillID);
            //收货单明细
            materialDocument.setSrcGRBillDtlID(srcGRBillDtlID);
            //订单范围
            materialDocument.setOrderCategory(orderCategory);
            //分配
            materialDocument.setOrderNo(orderNo);
            //生产订单
            materialDocument.setSrcPPOrderBillID(orderNo);
            //目标key
            materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(orderCategory));

            //采购凭证番号
            materialDocument.setSrcPurchaseOrderNo(srcPurchaseOrderNo);
            //采购凭证的项目No
            materialDocument.setSrcPOItemNo(srcPOItemNo);

            //销售订单
            materialDocument.setSrcSOID(srcSOID);
            //上一凭证号
            materialDocument.setPreMSEGBillID( inspectionLot.getMSEGBillID() );
            //上一凭证项目
            materialDocument.setPreMSEGBillDtlID( inspectionLot.getMSEGDtlID() );

            //出库交货单
            //出库交货单行号
            materialDocument.setSrcOutboundDeliveryBillID( inspectionLot.getSrcOutboundDeliveryBillID() );
            materialDocument.setSrcOutboundDeliveryBillDtlID( inspectionLot.getSrcOutboundDeliveryBillDtlID() );
            //采购外向交货单详细明细
            materialDocument.setSrcPOConfirmBillDtlID( inspectionLot.getSrcPOConfirmBillDtlID() );
            //前序发货凭证号
            materialDocument.setSrcOutboundDeliveryBillID( inspectionLot.getSrcOutboundDeliveryBillID() );
            //前序发货凭证行号
            materialDocument.setSrcOutboundDeliveryBillDtlID( inspectionLot.getSrcOutboundDeliveryBillDtlID() );
            //前序收货凭证号
            materialDocument.setSrcInboundDeliveryBillID( inspectionLot.getSrcInboundDeliveryBillID() );
            //前序收货凭证行号
            materialDocument.setSrcInboundDeliveryBillDtlID( inspectionLot.getSrcInboundDeliveryBillDtlID() );
        }

        materialDocument.setDocumentDate( documentDate );
        materialDocument.setNotes( headText );
        materialDocument.setStorageLocationID( storageLocationID );
        materialDocument.setStoragePointID( storagePointID );
        materialDocument.setMaterialID( materialID );
        materialDocument.setBaseUnitID( baseUnitID );
        materialDocument.setBaseQuantity( quantity_base );
        materialDocument.setBusinessUnitID( businessUnitID );

        materialDocument.setBusinessQuantity(quantity);

        materialDocument.setOrder2BaseNumerator( order2BaseNumerator );
        materialDocument.setOrder2BaseDenominator( order2BaseDenominator );

        materialDocument.setBatchCode( batchCode );

        // A batch that is empty or "_" is treated as no batch, so no dates or characteristics are
        // copied.
        if (materialID > 0 && plantID > 0 && !batchCode.equalsIgnoreCase("") && !batchCode.equalsIgnoreCase("_")) {
            BatchCodeFormula fBatch = new BatchCodeFormula( this._context );

            MM_BatchCode batchCode_Data = fBatch.getBatchCodeData(plantID, materialID, batchCode);

            if (batchCode_Data != null) {
                materialDocument.setDateOfManufacture( batchCode_Data.getDateOfManufacture() );
                materialDocument.setShelfLifeDate( batchCode_Data.getShelfLifeDate() );
                // Batch characteristics are attached to this row through its OID.
                copyBatchCharacteristics(batchCode_Data, mseg, materialDocument.getOID());
            }
        }
        materialDocument.setValuationTypeID( valuationTypeID );

        materialDocument.setDataBillKey( dataBillKey );
        materialDocument.setTCodeID( txnCode );

        materialDocument.setSpecialIdentity( specialIdentity );
        materialDocument.setIdentityID( identityID );
        materialDocument.setIdentityIDItemKey( MSEGUtils.getIdentityItemKey(specialIdentity) );
    }

    /**
     * Adds one return row per sub-row of the lot's receipt line. Each row reverses its sub-row, up
     * to the quantity still open.
     */
    private void createReturnDeliveryDocuments(QM_UsageDecisionRecord record, QM_InspectionLot inspectionLot, MM_MSEG mseg,
                                               EMM_MaterialDocument mmDocument, BigDecimal businessQuantity_Parent) throws Throwable {

        //非收货凭证不需要
        if (inspectionLot.getSrcMSEGBillDtlID() <= 0) {
            return;
        }

        Long postingDate = record.getMSEGPostingDate();
        Long documentDate = record.getMSEGDocumentDate();

        String qm11 = "QA11";
        Long txnCode = T_Code.loader(this._context).Code(qm11).load().getID();

        String dataBillKey = "QM_UsageDecisionRecord";
        Long preDocumentBillDtlID = mmDocument.getOID();

        EMM_MaterialDocument parentDocu = EMM_MaterialDocument.load( this._context, inspectionLot.getMSEGDtlID());
        List<EMM_MaterialDocument> subDocuments = EMM_MaterialDocument.loader(this._context)
                .SubParentBillDtlID( inspectionLot.getMSEGDtlID() )
                .loadList();
        BigDecimal parentBusinessQuantity = parentDocu.getBusinessQuantity();
        if (subDocuments != null) {
            for (EMM_MaterialDocument document : subDocuments) {
                // Sub-rows without a sub-detail key cannot be summed, so they are skipped.
                if (document.getSrcPOSubBillDtlID() <= 0) {
                    continue;
                }
                BigDecimal childQuantity = document.getBusinessQuantity();

                BigDecimal[] sumQuantities = this.sumSubDocumentQuantities(inspectionLot.getMSEGDtlID(), document.getSrcPOSubBillDtlID());
                BigDecimal sumBaseQuantity = sumQuantities[0];
                BigDecimal sumQuantity = sumQuantities[1];

                // Sub-rows with nothing left in either unit produce no return row.
                if ( sumBaseQuantity.compareTo(BigDecimal.ZERO) <= 0 ||
                        sumQuantity.compareTo(BigDecimal.ZERO) <= 0 ) {
                    continue;
                }

                BigDecimal quantity = sumBaseQuantity;
                BigDecimal businessQuantity = sumQuantity;

                // 按父项退货数量比例折算子项的退货数量
                BigDecimal returnQuantity = businessQuantity_Parent.multiply(childQuantity).divide(parentBusinessQuantity, 3, BigDecimal.ROUND_HALF_UP);
                // The scaled quantity replaces the remaining quantity only when it is smaller in
                // both business and base units, so a return never exceeds what is still open on
                // the sub-row.
                if ( returnQuantity.compareTo(sumQuantity) < 0 ) {

                    BigDecimal returnBaseQuantity = BigDecimal.ZERO;
                    // With a denominator of zero or less the base quantity stays zero, which is
                    // below any positive remainder and so passes the check below.
                    if (document.getOrder2BaseDenominator()> 0) {
                        returnBaseQuantity = returnQuantity.multiply( new BigDecimal( document.getOrder2BaseNumerator() ) )
                                .divide( new BigDecimal(document.getOrder2BaseDenominator()), 3, 4);
                    }
                    if ( returnBaseQuantity.compareTo(sumBaseQuantity)< 0 ) {
                        quantity = returnBaseQuantity;
                        businessQuantity = returnQuantity;
                    }
                }
                // When the record returns exactly the parent's whole business quantity, everything
                // still open is returned, so rounding in the scaled quantity cannot leave a
                // remainder.
                if ( record.getReturnDelivery().compareTo(parentBusinessQuantity) == 0 ){
                    quantity = sumBaseQuantity;
                    businessQuantity = sumQuantity;
                }

                EMM_MaterialDocument childDocument = mseg.newEMM_MaterialDocument();

                String moveTypeGroup = "VMENGE07";
                childDocument.setInspectionGenerateMsegType("3");			//检验生成物料凭证类型
                childDocument.setInspectionLotPostingType(moveTypeGroup);	//检验批凭证类型

                childDocument.setIsAllowReverse( 0 );

                childDocument.setSequence( mseg.emm_materialDocuments().size() );			//行号
                childDocument.setPlantID( document.getPlantID() );							//工厂
                childDocument.setPostingDate( postingDate );								//过账日期
                childDocument.setStorageLocationID( document.getStorageLocationID() );		//库存地点
                childDocument.setStoragePointID( document.getStoragePointID() );			//仓位
                childDocument.setDocumentDate( documentDate );								//凭证日期
                childDocument.setMaterialID( document.getMaterialID() );					//物料
                childDocument.setBaseUnitID( document.getBaseUnitID() );					//基本单位
                childDocument.setBaseQuantity( quantity );									//基本单位数量
                childDocument.setBusinessUnitID( document.getBusinessUnitID() );			//业务单位
                childDocument.setBusinessQuantity( businessQuantity );							//业务数量
                childDocument.setOrder2BaseNumerator( document.getOrder2BaseNumerator() );			//业务单位到基本单位转换的分子
                childDocument.setOrder2BaseDenominator( document.getOrder2BaseDenominator() );		//业务单位到基本单位转换的分母

                childDocument.setBatchCode( document.getBatchCode() );					//批次

                if ( document.getMaterialID() > 0 && document.getPlantID() > 0 && !document.getBatchCode().equalsIgnoreCase("") && !document.getBatchCode().equalsIgnoreCase("_")) {
                    BatchCodeFormula fBatch = new BatchCodeFormula( this._context );
                    MM_BatchCode batchCode_Data = fBatch.getBatchCodeData(document.getPlantID(), document.getMaterialID(), document.getBatchCode());

                    if (batchCode_Data != null) {
                        childDocument.setDateOfManufacture( batchCode_Data.getDateOfManufacture() );
                        childDocument.setShelfLifeDate( batchCode_Data.getShelfLifeDate() );
                        copyBatchCharacteristics(batchCode_Data, mseg, childDocument.getOID());
                    }
                }

                childDocument.setValuationTypeID( document.getValuationTypeID() );			//评估类型

                // The return row posts the reverse of the movement type on the receipt sub-row it
                // undoes.
                Long reverseMoveTypeID = new MovementTypeFormula(this._context).getReverseMoveTypeID( document.getMoveTypeID() );
                childDocument.setMoveTypeID( reverseMoveTypeID );							//移动类型

                childDocument.setDataBillKey( dataBillKey );								//DataBillKey
                childDocument.setTCodeID( txnCode );										//处理代码

                childDocument.setSpecialIdentity( document.getSpecialIdentity() );			//特殊标识
                childDocument.setIdentityID( document.getIdentityID() );					//标识

                childDocument.setIdentityIDItemKey( MSEGUtils.getIdentityItemKey(document.getSpecialIdentity()) );

                childDocument.setStockType( document.getStockType() );						//库存类型

                childDocument.setSrcPOBillID( document.getSrcPOBillID() );					//采购订单号
                childDocument.setSrcPOBillDtlID( document.getSrcPOBillDtlID() );			//采购订单项目
                childDocument.setSrcGRBillID( document.getSrcGRBillID() );					//GRN 收货单
                childDocument.setSrcGRBillDtlID( document.getSrcGRBillDtlID() );			//收货单明细
                childDocument.setOrderCategory( document.getOrderCategory() );				//订单范围
                childDocument.setOrderNo( document.getOrderNo() );							//分配
                childDocument.setOrderNoItemKey( MSEGUtils.getDicFromOrderCategory( document.getOrderCategory() ) );//目标key

                childDocument.setSrcPurchaseOrderNo( document.getSrcPurchaseOrderNo() );	//采购凭证番号
                childDocument.setSrcPOItemNo( document.getSrcPOItemNo() );					//采购凭证的项目No

                childDocument.setSrcSOID( document.getSrcSOID() );							//销售订单

                childDocument.setSrcOutboundDeliveryBillID( document.getSrcOutboundDeliveryBillID() );
                childDocument.setSrcOutboundDeliveryBillDtlID( document.getSrcOutboundDeliveryBillDtlID() );

                //采购外向交货单详细明细
                childDocument.setSrcPOConfirmBillDtlID( document.getSrcPOConfirmBillDtlID() );
                childDocument.setSrcOutboundDeliveryBillID( document.getSrcOutboundDeliveryBillID() );
                childDocument.setSrcOutboundDeliveryBillDtlID( document.getSrcOutboundDeliveryBillDtlID() );
                childDocument.setSrcInboundDeliveryBillID( document.getSrcInboundDeliveryBillID() );
                childDocument.setSrcInboundDeliveryBillDtlID( document.getSrcInboundDeliveryBillDtlID() );
                // Links the new sub-row to the return row being built. Its SrcPOSubBillDtlID is
                // copied unchanged, so later sums for the same receipt line find it through that
                // return row.
                childDocument.setSubParentBillDtlID(preDocumentBillDtlID);
                childDocument.setSrcPOSubBillDtlID(document.getSrcPOSubBillDtlID());
            }
        }
    }


    /**
     * Returns the net remaining quantity of one sub-row of a receipt line: index 0 in base units,
     * index 1 in business units.
     */
    private BigDecimal[] sumSubDocumentQuantities(Long mmdocDetailID, Long posubmsegdtlid) throws Throwable {
        BigDecimal[] result = new BigDecimal[2];

        // Starts from the sub-row under the receipt line with this sub-detail key. The caller
        // passes a key read from an existing sub-row of that same line, so this load finds one.
        EMM_MaterialDocument mmdocument = EMM_MaterialDocument.loader(_context)
                .SubParentBillDtlID(mmdocDetailID)		//检验批明细
                .SrcPOSubBillDtlID(posubmsegdtlid)		//检验批凭证的子项的外向交货单
                .load();

        // Every later document line that names the receipt line as its previous line contributes
        // its own matching sub-rows. Returns made earlier therefore lower the remaining quantity.
        List<EMM_MaterialDocument> preDocuments = EMM_MaterialDocument.loader(_context)
                .PreMSEGBillDtlID( mmdocDetailID )
                .loadList();

        // Each row counts as its quantity times the negated Direction. A row with Direction -1 and
        // quantity 40 adds +40, and one with Direction 1 and quantity 10 adds -10, leaving a net
        // 30.
        BigDecimal sumBaseQuantity =mmdocument.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(mmdocument.getDirection())).negate());
        BigDecimal sumQuantity = mmdocument.getBusinessQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(mmdocument.getDirection())).negate());

        if(preDocuments != null){

            for (EMM_MaterialDocument preDocument : preDocuments) {

                List<EMM_MaterialDocument> documents = EMM_MaterialDocument.loader(_context)
                        .SubParentBillDtlID(preDocument.getOID())
                        .SrcPOSubBillDtlID(posubmsegdtlid)
                        .loadList();

                if (documents != null) {

                    for (EMM_MaterialDocument document : documents) {

                        sumBaseQuantity= sumBaseQuantity.add(document.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(document.getDirection())).negate()));
                        sumQuantity= sumQuantity.add(document.getBusinessQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(document.getDirection())).negate()));


                    }
                }
            }
        }

        result[0] = sumBaseQuantity;
        result[1] = sumQuantity;

        return result;
    }

    /**
     * Recalculates the lot's count of open characteristics and its reject flag from a recorded
     * result, then sets status and saves the lot.
     */
    public void inspectionResultRecord(Long iLId, int type) throws Throwable {
        QM_InspectionResultRecord entity = QM_InspectionResultRecord.parseEntity(this._context);
        List<EQM_InspectionLot_InspChar> inspChars = null;
        int shortChars = 0;
        int isExistsRejectChars = 0;
        QM_InspectionLot inspectionLot = QM_InspectionLot.load(this._context, iLId);
        // Only type 0 counts characteristics. Types 1 and 2 only require their list to be
        // non-empty and save zero counts.
        if(type == 0)
        {
            inspChars=  entity.eqm_inspectionLot_InspChars();
            if(inspChars == null || inspChars.size() ==0){
               return;
            }else {
                for (EQM_InspectionLot_InspChar eInpLtInspChar : inspChars) {

                    if (eInpLtInspChar.getIsReject() == 1) {
                        isExistsRejectChars = 1;
                    }
                    String insStatus = eInpLtInspChar.getInspectionStatus();
                    // Characteristics in status 0, 4 or 5 are not counted as open.
                    if(!insStatus.equalsIgnoreCase("0") && !insStatus.equalsIgnoreCase("4") && !insStatus.equalsIgnoreCase("5")){
                        ++shortChars;
                    }
                }
                List<EQM_InspectionLot_InspChar> inspChars_ILI = inspectionLot.eqm_inspectionLot_InspChars();
                // Characteristics from a different process, or from a different nonzero inspection
                // point time, are counted from the saved lot. Those in the group being recorded
                // are counted from the form.
                for (EQM_InspectionLot_InspChar inspChar : inspChars_ILI) {
                    if (!inspChar.getParentProcessNo().equalsIgnoreCase(inspChars.get(0).getParentProcessNo()) ||
                            (!inspChar.getInspectionPointsTimeID().equals(inspChars.get(0).getInspectionPointsTimeID()) && inspChar.getInspectionPointsTimeID() != 0)) {
                        if(inspChar.getIsReject() == 1){
                            isExistsRejectChars = 1;
                        }
                        String insStatus = inspChar.getInspectionStatus();
                        if(!insStatus.equalsIgnoreCase("0") && !insStatus.equalsIgnoreCase("4") && !insStatus.equalsIgnoreCase("5")){
                            ++shortChars;
                        }
                    }
                }
            }

        }else if(type == 1){
            List<?> sampleExpands = entity.eqm_resultRecordSampleExpands();
            if (sampleExpands == null || sampleExpands.size() == 0) {
                return;
            }

        }else {
            List<?> charExpands = entity.eqm_resultRecordCharExpands();
            if(charExpands == null || charExpands.size() ==0){
                return;
            }
        }
        InspectionLotStatusFormula sfBill = new InspectionLotStatusFormula(this._context);
        // Both statuses are set before the counts are written and the lot is saved.
        sfBill.setSelect(inspectionLot, "INSP");
        sfBill.setSelect(inspectionLot, "RREC");

        inspectionLot.setShortChars(shortChars);
        inspectionLot.setIsExistsRejectChars(isExistsRejectChars);
        inspectionLot.setResultsRecordType( type);
         this.save(inspectionLot, "Macro_MidSave()");


    }

}
