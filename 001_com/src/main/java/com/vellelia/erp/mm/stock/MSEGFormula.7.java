package com.vellelia.erp.mm.stock;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.EMM_SetAllowNegativeStocksDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_SetAllowNegativeStocks;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.wmsintegration.WMSIntegrationFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSEGFormula extends EntityContextAction {
    private void updateReturnedQuantity(EMM_MaterialDocument materialDoc, boolean isDel) throws Throwable{
        // Only business type detail "F" lines that have a reservation, a source line and a source
        // document are handled, and never hidden MBST lines or automatic lines.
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
        // On delete the quantity is subtracted, and it goes to the source's own source line, two
        // levels back. The source loaded above is then replaced.
        if (isDel) {
            qty = qty.negate();
            materialDoc_Src = EMM_MaterialDocument.loader(this.getMidContext()).OID(srcOID).load();
            Long srcOID2 = materialDoc_Src.getSrcOID();
            Long srcSOID2 = materialDoc_Src.getSrcSOID();
            mseg_src = MM_MSEG.load(this.getMidContext(), srcSOID2);
            materialDoc_Src = mseg_src.emm_materialDocument(srcOID2);
        }
        // Only the source document is saved, directly.
        materialDoc_Src.setReturnedQuantity(materialDoc_Src.getReturnedQuantity().add(qty));
        directSave(mseg_src);
    }
    @FunctionSetValue
    public void modifyIdentityIDItemKey() throws Throwable {
        MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
        MigoFormula.modifyMaterialDocument(mseg);
    }
    /**
     * Ten columns that together identify one stock balance. Each is mapped to a grid column key
     * and also used as a column name in the stock queries.
     */
    private static final String[] BalanceGroupByColumnName = {
            "PlantID",
            "MaterialID",
            "BaseUnitID",
            "StorageLocationID",
            "StoragePointID",
            "StockType",
            "SpecialIdentity",
            "IdentityID",
            "IdentityIDItemKey",
            "BatchCode", };
    public void checkMSEGMaterialStockView() throws Throwable {
        EMM_MaterialDocument detail = null;
        List<EMM_MaterialDocument> detailList = MM_MSEG.parseEntity(getMidContext()).emm_materialDocuments();
        for (int i = 0, n = detailList.size(); i < n; i++) {
            detail = detailList.get(i);
            // Lines without plant or material, and purchase-order lines whose account assignment
            // category has consume indicator "V", need no inventory view.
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
            // An inventory view counts only when the material-plant record exists and has
            // Status_Inventory 1. The first line without one stops the save.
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
        // Does nothing unless WMS is active.
        if (!wms.activateWMS())
            return;

        List<EMM_MaterialDocument> materialDocuments = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocuments();
        for(EMM_MaterialDocument materialDocument : materialDocuments){
            Long moveTypeID = materialDocument.getMoveTypeID();
            // 移动类型561
            if(EMM_MoveType.load(this.getMidContext(),moveTypeID).getMoveTypeInnerCode().equalsIgnoreCase("561")) {
                // 置空存储点
                materialDocument.setStoragePointID(0L);
            }
        }
    }
    public void checkStorage(String docKey) throws Throwable {
        // 检查库存，如果库存为负，判断物料允许是否负库存
        RichDocument doc = this.getDocument();
        DataTable dt = this.getDocument().getDataTable(docKey);
        if (dt.size() == 0)
            return;
        IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
        String directionColumnKey = lookup.getGridKeyByFieldKey("Direction");
        String me = lookup.getTableNameByFieldKey("Direction");
        int direction = 0;
        // When Direction is not a grid column it belongs to the header, and a header Direction of
        // 1 means no row is checked.
        if (directionColumnKey == null) {
            direction = doc.getDataTable(me).getInt("Direction");
            if (direction == 1) {
                return;
            }
        }

        DebugUtil.debug("checkStorage 库存检查开始！");

        // The position is saved here and restored afterwards, because the period-end check moves
        // it to row 0.
        int curBookMark = dt.getPos();
        SqlString backupBalanceCondition = new SqlString();
        List<Long> companyCodeIDs = new ArrayList<Long>();

        backupBalanceCondition.append("(");
        for (int i = 0; i < dt.size(); i++) {
            if (directionColumnKey != null) {
                direction = dt.getInt(i, "Direction");
            }
            // Rows with Direction 1 are never checked for shortage.
            if (direction == 1) {
                continue;
            }
            int materialID = dt.getInt(i, "MaterialID");
            if(materialID==0) {
                continue;
            }
            Long PlantID= dt.getLong(i, "PlantID");
            EGS_Material_Plant mp = EGS_Material_Plant.loader(_context).PlantID(PlantID).SOID(Long.valueOf(materialID)).load();
            // Phantom items are skipped.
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
            // Lines whose account assignment category has special identity "_" may go negative.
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
            // Each company code is kept once.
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
            // Drops the trailing " and " (5 characters), closes this row's group and adds " or"
            // for the next row.
            backupBalanceCondition.deleteRight(5).append(")", " or");
        }

        // 恢复bookMark
        dt.setPos(curBookMark);
        // Only the opening "(" is left, so no row needs checking.
        if (backupBalanceCondition.length() == 1) {
            DebugUtil.debug("checkStorage 库存检查完成！");
            return;
        }
        // Drops the trailing " or" (3 characters), giving "((...) or(...))".
        backupBalanceCondition.deleteRight(3).append(")");


        SqlString balanceCondition = new SqlString();
        balanceCondition.append("select * from EMM_MaterialStorage where QuantityBalance < 0 and ClientID=")
                .appendPara(this.getClientID()).append(" and ").append(backupBalanceCondition);

        DataTable resultSet = this.getMidContext().getResultSet(balanceCondition);


        // No negative current stock was found, so the period-end balance is checked for each
        // company code the checked rows belong to.
        if (resultSet.size() == 0) {
            // 扣减前无库存,但期初不会走库存检查,检查物料期初可能不够
            for (Long companyCodeID : companyCodeIDs) {
                // The fiscal period is read from the first row and used for every company code.
                dt.setPos(0);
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
    private void checkStorageShortage(DataTable dt, DataTable resultSet, int curBookMark, boolean isBalanceEnd) throws Throwable {
        IDLookup lookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
        Map<Integer, CheckStorageErrInfo> map = new HashMap<Integer, CheckStorageErrInfo>(resultSet.size());
        List<Integer> errRowList = new ArrayList<Integer>(resultSet.size());
        boolean isMatched = true;
        for (int i = 0, n = resultSet.size(); i < n; i++) {
            BigDecimal errQuantity = BigDecimal.ZERO;
            BigDecimal limitQuantity = null;
            if(isBalanceEnd){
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
                    // The result set is read by the field names themselves, while the grid is read
                    // through column keys, so these names must also be column names of both stock
                    // tables.
                    Object val1 = resultSet.getObject(i, (String)BalanceGroupByColumnName[k]);
                    Object val2 = dt.getObject(j, columnKey);
                    if (VarUtil.compare(val1, val2) != 0) {
                        isMatched = false;
                        break;
                    }
                }
                // isMatched stays true after a matching row and is reset only after a mismatch, so
                // a row is counted only if all ten balance columns equal the result row.
                if (isMatched) {
                    BigDecimal baseQuantity = dt.getNumeric(j, "BaseQuantity");
                    int sourceRow = dt.getInt(j, "SrcSequence");
                    if (sourceRow == 0 ){
                        sourceRow = dt.getInt(j, "Sequence");
                    }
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

        // Messages follow bookmark order, not the reverse order the rows were visited in.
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


    private boolean isNegativeStockAllowed(DataTable dt,int index) throws Throwable {
        Long MaterialID = dt.getLong(index,"MaterialID");
        Long PlantID = dt.getLong(index, "PlantID");

        // 物料工厂视图未允许负库存
        EGS_Material_Plant mp = EGS_Material_Plant.loader(getMidContext()).PlantID(PlantID).SOID(MaterialID).loadNotNull();
        // All of the following must allow negative stock. Any missing setting counts as not
        // allowed.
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
        // For a special identity the header column "Identity_" plus that identity decides, for
        // example "Identity_X". Otherwise the first detail line for the row's storage location
        // must have NegativeStocks 1.
        if (!specialIdentity.equalsIgnoreCase("_")) {
            return baza.getDataTable("EMM_SetAllowNegativeStocks").getInt("Identity_" + specialIdentity).intValue() == 1;
        } else {
            Long storageLocationID = dt.getLong(index, "StorageLocationID");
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

        // Applies only to documents whose header transaction code is MBST.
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
        String conditions = "";
        for(EMM_MaterialDocument md : mds) {
            if(md.getSrcPOBillDtlID()<=0) {
                continue;
            }
            // Only selected lines that come from a purchase order and are not exempt by
            // isReversalAllowedDespiteIR are checked.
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
            // Removes the leading comma from the list of source line IDs.
            conditions = conditions.substring(1);
            // Counts invoice lines whose head has no SrcInvoiceBillID and no ToInvoiceBillID.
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
                // Reversal is exempt when the order line has no GR-based invoice verification, or
                // has it and the move type allows reversal despite an invoice. A missing order
                // line or move type means the line is checked.
                if(isGRInvoice == 0 || (isGRInvoice == 1 && mvtIR == 1)) {
                    isReversalAllowedDespiteIR = true;
                }
            }
        }
        return isReversalAllowedDespiteIR;
    }
    public boolean checkReturnGoodsPush(Long SrcOID, BigDecimal quantity, Long storageLocationID) throws Throwable {
        if(SrcOID <= 0) {
            return true;
        }

        // The source line is searched among the lines of the current document.
        EMM_MaterialDocument mseg = MM_MSEG.parseEntity(this.getMidContext()).emm_materialDocument(SrcOID);
        // 获取单据生产订单
        if(mseg.getSrcPPOrderBillID()>0&&mseg.getOrderCategory().equalsIgnoreCase("10")) {
            // 根据生产订单收货数量判断退货是否超量
            EPP_ProductionOrder ppOrder = EPP_ProductionOrder.loader(this.getMidContext()).OID(mseg.getSrcPPOrderBillID()).load();
            // Only production-order category "10" lines are checked. Multi-project orders are
            // skipped.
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
        // Failure is signalled only by the exception, so the result is always true.
        return true;
    }

}
