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
 * ECO_SetCostControlLevel(ECO_SetCostControlLevel)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SetCostControlLevel extends AbstractTableEntity {
    /**
     * Table key for the four-argument constructor and the loader; the six-argument constructor
     * takes the caller's key.
     */
    public static final String ECO_SetCostControlLevel = "ECO_SetCostControlLevel";
    /**
     * Runs only the superclass no-argument constructor.
     */
    protected ECO_SetCostControlLevel() {
        super();
    }
    
    /**
     * Child-row binding: stores the parent bill entity so getBillEntity returns it and takes
     * tableKey from the caller, matching the lookup in getTableEntitie.
     */
    public ECO_SetCostControlLevel(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding with tableKey fixed to ECO_SetCostControlLevel; billEntity is not
     * assigned here.
     */
    public ECO_SetCostControlLevel(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SetCostControlLevel;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the CO_SetCostControlLevel bill through that bill's key constant.
        return CO_SetCostControlLevel.CO_SetCostControlLevel;
    }
    
    public static final String BBCostControlLevelID = "BBCostControlLevelID";
    public static final String BFCostControlLevelID = "BFCostControlLevelID";
    public static final String BLCostControlLevelID = "BLCostControlLevelID";
    public static final String BUBMCostControlLevelID = "BUBMCostControlLevelID";
    public static final String BUCostControlLevelID = "BUCostControlLevelID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Identity map from key to column name; getColumnNameByKey answers null for keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BBCostControlLevelID", BBCostControlLevelID);
        key2ColumnNames.put("BFCostControlLevelID", BFCostControlLevelID);
        key2ColumnNames.put("BLCostControlLevelID", BLCostControlLevelID);
        key2ColumnNames.put("BUBMCostControlLevelID", BUBMCostControlLevelID);
        key2ColumnNames.put("BUCostControlLevelID", BUCostControlLevelID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write each level reference through valueByColumnName and return this, e.g.
     * e.setPlantID(p).setMaterialID(m).setBUCostControlLevelID(l).
     */
    public ECO_SetCostControlLevel setBBCostControlLevelID(Long value) throws Throwable {
        valueByColumnName(BBCostControlLevelID, value);
        return this;
    }
    
    /**
     * BFCostControlLevelID is the only level column with a getter; the other four level columns
     * can only be written through this class.
     */
    public Long getBFCostControlLevelID() throws Throwable {
        return value_Long(BFCostControlLevelID);
    }
    
    public ECO_SetCostControlLevel setBFCostControlLevelID(Long value) throws Throwable {
        valueByColumnName(BFCostControlLevelID, value);
        return this;
    }
    
    public ECO_SetCostControlLevel setBLCostControlLevelID(Long value) throws Throwable {
        valueByColumnName(BLCostControlLevelID, value);
        return this;
    }
    
    public ECO_SetCostControlLevel setBUBMCostControlLevelID(Long value) throws Throwable {
        valueByColumnName(BUBMCostControlLevelID, value);
        return this;
    }
    
    public ECO_SetCostControlLevel setBUCostControlLevelID(Long value) throws Throwable {
        valueByColumnName(BUCostControlLevelID, value);
        return this;
    }
    
    /**
     * MaterialID and PlantID are set in the same chained way as the level columns and have no
     * getters here.
     */
    public ECO_SetCostControlLevel setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_SetCostControlLevel setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identifier is the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Returns a new loader with no conditions attached.
     */
    public static ECO_SetCostControlLevel_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SetCostControlLevel_Loader(context);
    }
    public static List<ECO_SetCostControlLevel> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SetCostControlLevel> clz, final Map<Long, ECO_SetCostControlLevel> map) throws Throwable {
        List<ECO_SetCostControlLevel> result = null;

        // The parent's document is checked for a DataTable under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // If the table exists, the result is an EntityArrayList bound to the given context,
            // parent, tableKey, class and map.
            result = new EntityArrayList<ECO_SetCostControlLevel>(context, parent, tableKey, clz, map);
        } else {
            // Otherwise an empty small list is returned, so callers never receive null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_SetCostControlLevel getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SetCostControlLevel result = null;

        // Returns null when the table is missing or has no rows.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID equals oid; a null or empty answer
            // returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is bound, e.g. indexes {3, 5} give an entity on row 3 with the
            // parent and tableKey attached.
            result = new ECO_SetCostControlLevel(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
