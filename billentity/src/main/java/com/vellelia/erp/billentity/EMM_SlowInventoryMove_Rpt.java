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
 * EMM_SlowInventoryMove_Rpt(EMM_SlowInventoryMove_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SlowInventoryMove_Rpt extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and as the default tableKey of standalone
     * entities.
     */
    public static final String EMM_SlowInventoryMove_Rpt = "EMM_SlowInventoryMove_Rpt";
    protected EMM_SlowInventoryMove_Rpt() {
        // Creates an entity with no data bound; reachable only from subclasses or this package.
        super();
    }
    
    /**
     * Bill-bound form: keeps a reference to the owning bill and takes the table key from the
     * caller, which getTableEntitie uses when it wraps a row found in the parent document.
     */
    public EMM_SlowInventoryMove_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form over a DataTable row; tableKey is fixed to EMM_SlowInventoryMove_Rpt and
     * billEntity is not set.
     */
    public EMM_SlowInventoryMove_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SlowInventoryMove_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill assigned by the six-argument constructor; for standalone entities it is
        // whatever the inherited field holds.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this report table to the MM_SlowInventoryMove_Rpt bill through that class's key
        // constant.
        return MM_SlowInventoryMove_Rpt.MM_SlowInventoryMove_Rpt;
    }
    
    public static final String CurrencyID = "CurrencyID";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from key to column name for the ten columns, filled once by the static block
     * when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys map to null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column on this entity's row through valueByColumnName and returns the
     * same entity, so a row can be filled in one chained expression; here only the OID has a
     * getter.
     */
    public EMM_SlowInventoryMove_Rpt setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EMM_SlowInventoryMove_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Money and Quantity are written as BigDecimal values.
     */
    public EMM_SlowInventoryMove_Rpt setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_SlowInventoryMove_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate is written as a Long, the same type the ID columns use.
     */
    public EMM_SlowInventoryMove_Rpt setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public EMM_SlowInventoryMove_Rpt setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * SpecialIdentity is the only column here set from a String.
     */
    public EMM_SlowInventoryMove_Rpt setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    public EMM_SlowInventoryMove_Rpt setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public EMM_SlowInventoryMove_Rpt setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column is the primary id.
        return getOID();
    }
    
    /**
     * Builds the list of rows for tableKey in the parent's document; parent must be non-null
     * because its document is read directly.
     */
    public static List<EMM_SlowInventoryMove_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SlowInventoryMove_Rpt> clz, final Map<Long, EMM_SlowInventoryMove_Rpt> map) throws Throwable {
        List<EMM_SlowInventoryMove_Rpt> result = null;

        // A null result means the document holds no table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists the list is bound to context, parent, key, class and the
            // caller's map, even if it has zero rows.
            result = new EntityArrayList<EMM_SlowInventoryMove_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // Missing table: a list from EntityUtil.newSmallArrayList is returned, never null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table; returns null when the table is missing, has
     * zero rows, or holds no row with that OID.
     */
    public static EMM_SlowInventoryMove_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SlowInventoryMove_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check stops the filter from running on an empty table.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns indices of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used; with bks of [2, 5] the entity is bound to row 2, while
            // its id is the oid argument, not reread from the row.
            result = new EMM_SlowInventoryMove_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
