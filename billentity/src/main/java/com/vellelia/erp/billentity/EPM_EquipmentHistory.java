/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * EPM_EquipmentHistory(EPM_EquipmentHistory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_EquipmentHistory extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey.
     */
    public static final String EPM_EquipmentHistory = "EPM_EquipmentHistory";
    protected EPM_EquipmentHistory() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under a parent bill entity and a caller-chosen table key;
     * getTableEntitie creates entities this way.
     */
    public EPM_EquipmentHistory(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without a parent bill and fixes tableKey to this class's table key.
     */
    public EPM_EquipmentHistory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_EquipmentHistory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_Equipment as the bill that owns these history rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_Equipment.PM_Equipment;
    }
    
    public static final String Direction = "Direction";
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String InstallOrDismantDate = "InstallOrDismantDate";
    public static final String InstallOrDismantTime = "InstallOrDismantTime";
    public static final String OID = "OID";
    /**
     * Maps each field key to the same column name; unknown keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("InstallOrDismantDate", InstallOrDismantDate);
        key2ColumnNames.put("InstallOrDismantTime", InstallOrDismantTime);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a field key through key2ColumnNames; a key not listed gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Direction is written as a primitive int, so it cannot be set to null through this setter.
     */
    public EPM_EquipmentHistory setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Each setter writes one column of the wrapped row through valueByColumnName and returns this
     * for chaining.
     */
    public EPM_EquipmentHistory setEquipmentID(Long value) throws Throwable {
        valueByColumnName(EquipmentID, value);
        return this;
    }
    
    public EPM_EquipmentHistory setFunctionalLocationID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationID, value);
        return this;
    }
    
    /**
     * InstallOrDismantDate is stored as a Long, while InstallOrDismantTime below holds a
     * Timestamp.
     */
    public EPM_EquipmentHistory setInstallOrDismantDate(Long value) throws Throwable {
        valueByColumnName(InstallOrDismantDate, value);
        return this;
    }
    
    public EPM_EquipmentHistory setInstallOrDismantTime(Timestamp value) throws Throwable {
        valueByColumnName(InstallOrDismantTime, value);
        return this;
    }
    
    /**
     * Reads the OID column of the wrapped row as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList built over the parent document's tableKey table with clz and map
     * when that table exists, and otherwise a small empty list from EntityUtil, so callers never
     * get null.
     */
    public static List<EPM_EquipmentHistory> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_EquipmentHistory> clz, final Map<Long, EPM_EquipmentHistory> map) throws Throwable {
        List<EPM_EquipmentHistory> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_EquipmentHistory>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Searches the parent's tableKey table for rows whose OID system column equals oid and wraps
     * the first hit; the result is null if the table is missing, empty, or has no match. With hits
     * {2, 7}, for example, the entity wraps row 2.
     */
    public static EPM_EquipmentHistory getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_EquipmentHistory result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_EquipmentHistory(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
