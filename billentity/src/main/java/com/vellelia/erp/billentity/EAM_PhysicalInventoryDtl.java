/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_PhysicalInventoryDtl(EAM_PhysicalInventoryDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_PhysicalInventoryDtl extends AbstractTableEntity {
    public static final String EAM_PhysicalInventoryDtl = "EAM_PhysicalInventoryDtl";
    protected EAM_PhysicalInventoryDtl() {
        super();
    }
    
    public EAM_PhysicalInventoryDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EAM_PhysicalInventoryDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_PhysicalInventoryDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_PhysicalInventoryList.AM_PhysicalInventoryList;
    }
    
    public static final String AfterInventoryPosition = "AfterInventoryPosition";
    public static final String AfterRpbCostCenterID = "AfterRpbCostCenterID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetClassID = "AssetClassID";
    public static final String AssetDescription = "AssetDescription";
    public static final String BeforeInventoryPosition = "BeforeInventoryPosition";
    public static final String BeforeRpbCostCenterID = "BeforeRpbCostCenterID";
    public static final String CapitalizationDate = "CapitalizationDate";
    public static final String CostCenterID = "CostCenterID";
    public static final String DealResult = "DealResult";
    public static final String InventoryResult = "InventoryResult";
    public static final String IsInventoryLoss = "IsInventoryLoss";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AfterInventoryPosition", AfterInventoryPosition);
        key2ColumnNames.put("AfterRpbCostCenterID", AfterRpbCostCenterID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetClassID", AssetClassID);
        key2ColumnNames.put("AssetDescription", AssetDescription);
        key2ColumnNames.put("BeforeInventoryPosition", BeforeInventoryPosition);
        key2ColumnNames.put("BeforeRpbCostCenterID", BeforeRpbCostCenterID);
        key2ColumnNames.put("CapitalizationDate", CapitalizationDate);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DealResult", DealResult);
        key2ColumnNames.put("InventoryResult", InventoryResult);
        key2ColumnNames.put("IsInventoryLoss", IsInventoryLoss);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAfterInventoryPosition() throws Throwable {
        return value_String(AfterInventoryPosition);
    }
    
    public EAM_PhysicalInventoryDtl setAfterInventoryPosition(String value) throws Throwable {
        valueByColumnName(AfterInventoryPosition, value);
        return this;
    }
    
    public Long getAfterRpbCostCenterID() throws Throwable {
        return value_Long(AfterRpbCostCenterID);
    }
    
    public EAM_PhysicalInventoryDtl setAfterRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(AfterRpbCostCenterID, value);
        return this;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_PhysicalInventoryDtl setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public Long getAssetClassID() throws Throwable {
        return value_Long(AssetClassID);
    }
    
    public EAM_PhysicalInventoryDtl setAssetClassID(Long value) throws Throwable {
        valueByColumnName(AssetClassID, value);
        return this;
    }
    
    public String getAssetDescription() throws Throwable {
        return value_String(AssetDescription);
    }
    
    public EAM_PhysicalInventoryDtl setAssetDescription(String value) throws Throwable {
        valueByColumnName(AssetDescription, value);
        return this;
    }
    
    public String getBeforeInventoryPosition() throws Throwable {
        return value_String(BeforeInventoryPosition);
    }
    
    public EAM_PhysicalInventoryDtl setBeforeInventoryPosition(String value) throws Throwable {
        valueByColumnName(BeforeInventoryPosition, value);
        return this;
    }
    
    public Long getBeforeRpbCostCenterID() throws Throwable {
        return value_Long(BeforeRpbCostCenterID);
    }
    
    public EAM_PhysicalInventoryDtl setBeforeRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(BeforeRpbCostCenterID, value);
        return this;
    }
    
    public EAM_PhysicalInventoryDtl setCapitalizationDate(Long value) throws Throwable {
        valueByColumnName(CapitalizationDate, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EAM_PhysicalInventoryDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EAM_PhysicalInventoryDtl setDealResult(int value) throws Throwable {
        valueByColumnName(DealResult, value);
        return this;
    }
    
    public int getInventoryResult() throws Throwable {
        return value_Int(InventoryResult);
    }
    
    public EAM_PhysicalInventoryDtl setInventoryResult(int value) throws Throwable {
        valueByColumnName(InventoryResult, value);
        return this;
    }
    
    public int getIsInventoryLoss() throws Throwable {
        return value_Int(IsInventoryLoss);
    }
    
    public EAM_PhysicalInventoryDtl setIsInventoryLoss(int value) throws Throwable {
        valueByColumnName(IsInventoryLoss, value);
        return this;
    }
    
    public String getMainAssetNumber() throws Throwable {
        return value_String(MainAssetNumber);
    }
    
    public EAM_PhysicalInventoryDtl setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EAM_PhysicalInventoryDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_PhysicalInventoryDtl> clz, final Map<Long, EAM_PhysicalInventoryDtl> map) throws Throwable {
        List<EAM_PhysicalInventoryDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_PhysicalInventoryDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_PhysicalInventoryDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_PhysicalInventoryDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_PhysicalInventoryDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
