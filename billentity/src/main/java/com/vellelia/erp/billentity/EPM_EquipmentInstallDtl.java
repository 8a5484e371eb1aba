/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.ArrayList;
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
 * EPM_EquipmentInstallDtl(EPM_EquipmentInstallDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_EquipmentInstallDtl extends AbstractTableEntity {
    /**
     * Table key of this entity; it is used as tableKey by the parent-less constructor and passed
     * to the loader.
     */
    public static final String EPM_EquipmentInstallDtl = "EPM_EquipmentInstallDtl";
    protected EPM_EquipmentInstallDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under a parent bill entity with a caller-chosen table key, as
     * getTableEntitie does.
     */
    public EPM_EquipmentInstallDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no parent bill and this class's table key; parseRowset and the loader both
     * build entities this way.
     */
    public EPM_EquipmentInstallDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_EquipmentInstallDtl;
    }
    
    /**
     * Wraps one row as given; the oid argument is taken from the caller and is not compared with
     * the row's own OID column.
     */
    public static EPM_EquipmentInstallDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPM_EquipmentInstallDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity in row order, reading each OID from the OID system
     * column by key; null data gives null and zero rows give an empty list, unlike the loader's
     * loadList, which returns null for zero rows. For example, two rows give entities at indexes 0
     * and 1 that share the same DataTable.
     */
    public static List<EPM_EquipmentInstallDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPM_EquipmentInstallDtl> result = new ArrayList<EPM_EquipmentInstallDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPM_EquipmentInstallDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same conversion with a null context, so the resulting entities carry no context.
     */
    public static List<EPM_EquipmentInstallDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the parent bill set by the six-argument constructor; the other constructors leave it
     * unset.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_Equipment as the bill that owns these install rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_Equipment.PM_Equipment;
    }
    
    public static final String ChildEquipmentID = "ChildEquipmentID";
    public static final String ChildEquipmentInstallTime = "ChildEquipmentInstallTime";
    public static final String ChilidPosition = "ChilidPosition";
    public static final String EquipmentInstallDate = "EquipmentInstallDate";
    public static final String OID = "OID";
    public static final String ParentName = "ParentName";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to the same column name; keys not put here resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChildEquipmentID", ChildEquipmentID);
        key2ColumnNames.put("ChildEquipmentInstallTime", ChildEquipmentInstallTime);
        key2ColumnNames.put("ChilidPosition", ChilidPosition);
        key2ColumnNames.put("EquipmentInstallDate", EquipmentInstallDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentName", ParentName);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ChildEquipmentID as a Long; its setter below writes the same column and returns this.
     */
    public Long getChildEquipmentID() throws Throwable {
        return value_Long(ChildEquipmentID);
    }
    
    public EPM_EquipmentInstallDtl setChildEquipmentID(Long value) throws Throwable {
        valueByColumnName(ChildEquipmentID, value);
        return this;
    }
    
    /**
     * ChildEquipmentInstallTime is held as a Timestamp, while EquipmentInstallDate is held as a
     * Long.
     */
    public Timestamp getChildEquipmentInstallTime() throws Throwable {
        return value_Timestamp(ChildEquipmentInstallTime);
    }
    
    public EPM_EquipmentInstallDtl setChildEquipmentInstallTime(Timestamp value) throws Throwable {
        valueByColumnName(ChildEquipmentInstallTime, value);
        return this;
    }
    
    /**
     * ChilidPosition can only be written here, since no getter is declared for it.
     */
    public EPM_EquipmentInstallDtl setChilidPosition(String value) throws Throwable {
        valueByColumnName(ChilidPosition, value);
        return this;
    }
    
    public Long getEquipmentInstallDate() throws Throwable {
        return value_Long(EquipmentInstallDate);
    }
    
    public EPM_EquipmentInstallDtl setEquipmentInstallDate(Long value) throws Throwable {
        valueByColumnName(EquipmentInstallDate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ParentName is read and written as a String through the same column key.
     */
    public String getParentName() throws Throwable {
        return value_String(ParentName);
    }
    
    public EPM_EquipmentInstallDtl setParentName(String value) throws Throwable {
        valueByColumnName(ParentName, value);
        return this;
    }
    
    /**
     * SOID can only be written on the entity, but the loader can also filter on it.
     */
    public EPM_EquipmentInstallDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh query builder for this table; conditions such as ChildEquipmentID or SOID
     * are added to it before load or loadList is called.
     */
    public static EPM_EquipmentInstallDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_EquipmentInstallDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's tableKey table when it exists, built
     * with clz and map, or a small empty list from EntityUtil when it does not.
     */
    public static List<EPM_EquipmentInstallDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_EquipmentInstallDtl> clz, final Map<Long, EPM_EquipmentInstallDtl> map) throws Throwable {
        List<EPM_EquipmentInstallDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_EquipmentInstallDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Uses fastFilter on the OID system column to find the row for oid and wraps only the first
     * match; the result is null when the table is missing, empty, or has no matching row.
     */
    public static EPM_EquipmentInstallDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_EquipmentInstallDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_EquipmentInstallDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
