/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPS_BOMTransferResultDtl(EPS_BOMTransferResultDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BOMTransferResultDtl extends AbstractTableEntity {
    /**
     * Table key of this detail entity. It becomes the tableKey when no bill supplies one.
     */
    public static final String EPS_BOMTransferResultDtl = "EPS_BOMTransferResultDtl";
    protected EPS_BOMTransferResultDtl() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data inside billEntity's document, keeping the caller's tableKey.
     * getTableEntitie creates entities this way.
     */
    public EPS_BOMTransferResultDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row of a table fetched on its own, with tableKey set to the class constant and
     * billEntity not assigned here.
     */
    public EPS_BOMTransferResultDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BOMTransferResultDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is PS_BOMTransferResult, not a key named after this detail table. This
     * class offers no loader, so entities are reached through that bill's document.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_BOMTransferResult.PS_BOMTransferResult;
    }
    
    public static final String ActivityID = "ActivityID";
    public static final String CurrencyID = "CurrencyID";
    public static final String IsCostRelevancy = "IsCostRelevancy";
    public static final String IsPreRequirement = "IsPreRequirement";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OperationType = "OperationType";
    public static final String PlantID = "PlantID";
    public static final String ReferencePoint4BOMTransferID = "ReferencePoint4BOMTransferID";
    public static final String ReqQuantity = "ReqQuantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    /**
     * Maps each of the sixteen keys to an identical column name, so getColumnNameByKey returns a
     * listed key unchanged and null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("IsCostRelevancy", IsCostRelevancy);
        key2ColumnNames.put("IsPreRequirement", IsPreRequirement);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationType", OperationType);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ReferencePoint4BOMTransferID", ReferencePoint4BOMTransferID);
        key2ColumnNames.put("ReqQuantity", ReqQuantity);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * The parameter is a key despite its name, and keys missing from key2ColumnNames give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter in this class writes its column by name and returns this entity. A row can
     * therefore be filled in one chain, for example
     * setMaterialID(m).setPlantID(p).setReqQuantity(q).setUnitID(u).
     */
    public EPS_BOMTransferResultDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Flag columns such as IsCostRelevancy and IsPreRequirement take an int rather than a boolean.
     */
    public EPS_BOMTransferResultDtl setIsCostRelevancy(int value) throws Throwable {
        valueByColumnName(IsCostRelevancy, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setIsPreRequirement(int value) throws Throwable {
        valueByColumnName(IsPreRequirement, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * OID is the only column this class can read. All the other columns are write-only here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OperationType is stored as a String.
     */
    public EPS_BOMTransferResultDtl setOperationType(String value) throws Throwable {
        valueByColumnName(OperationType, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setReferencePoint4BOMTransferID(Long value) throws Throwable {
        valueByColumnName(ReferencePoint4BOMTransferID, value);
        return this;
    }
    
    /**
     * The required quantity is a BigDecimal. UnitID, set separately, gives the unit it is counted
     * in.
     */
    public EPS_BOMTransferResultDtl setReqQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReqQuantity, value);
        return this;
    }
    
    /**
     * The requirement date is passed as a Long, not as a date type, so callers must convert it
     * before calling.
     */
    public EPS_BOMTransferResultDtl setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public EPS_BOMTransferResultDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Identity is the OID column, the same value getOID returns.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table tableKey when that table exists,
     * and otherwise the list from EntityUtil.newSmallArrayList. Callers get a list rather than
     * null in both cases, and clz and map are passed on unchanged.
     */
    public static List<EPS_BOMTransferResultDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_BOMTransferResultDtl> clz, final Map<Long, EPS_BOMTransferResultDtl> map) throws Throwable {
        List<EPS_BOMTransferResultDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_BOMTransferResultDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row of the parent document's table tableKey whose OID system column equals oid. A
     * missing table, an empty table, or no match each give null.
     */
    public static EPS_BOMTransferResultDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_BOMTransferResultDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used: if fastFilter returned {4, 9}, the entity
            // binds to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_BOMTransferResultDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
