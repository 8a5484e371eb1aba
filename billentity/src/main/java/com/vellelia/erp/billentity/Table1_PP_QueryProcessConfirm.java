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
 * Table1_PP_QueryProcessConfirm(Table1_PP_QueryProcessConfirm)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table1_PP_QueryProcessConfirm extends AbstractTableEntity {
    public static final String Table1_PP_QueryProcessConfirm = "Table1_PP_QueryProcessConfirm";
    /**
     * The no-argument form assigns neither billEntity nor tableKey.
     */
    protected Table1_PP_QueryProcessConfirm() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given oid and records the owning bill and
     * the table key it was read under; getTableEntitie builds entities this way.
     */
    public Table1_PP_QueryProcessConfirm(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without assigning billEntity, and fixes the table key to this table's own name
     * instead of taking one from the caller.
     */
    public Table1_PP_QueryProcessConfirm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table1_PP_QueryProcessConfirm;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill form for this table is PP_QueryProcessConfirmByMES, whatever tableKey
        // the entity was built with.
        return PP_QueryProcessConfirmByMES.PP_QueryProcessConfirmByMES;
    }
    
    public static final String MES_RM_LotID = "MES_RM_LotID";
    public static final String MES_RM_RouteStep = "MES_RM_RouteStep";
    public static final String MES_RM_SourceDtlID = "MES_RM_SourceDtlID";
    public static final String OID = "OID";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Maps each field key to its column name; every entry here maps a key to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MES_RM_LotID", MES_RM_LotID);
        key2ColumnNames.put("MES_RM_RouteStep", MES_RM_RouteStep);
        key2ColumnNames.put("MES_RM_SourceDtlID", MES_RM_SourceDtlID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    /**
     * HashMap.get gives null for an unknown key, so getColumnNameByKey("OID") returns "OID" while
     * getColumnNameByKey("LotID") returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads one column of the bound row through the typed value_ helper of the base
     * class.
     */
    public Long getMES_RM_LotID() throws Throwable {
        return value_Long(MES_RM_LotID);
    }
    
    public String getMES_RM_RouteStep() throws Throwable {
        return value_String(MES_RM_RouteStep);
    }
    
    public Long getMES_RM_SourceDtlID() throws Throwable {
        return value_Long(MES_RM_SourceDtlID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * The primary id is the OID column value, so it matches the oid used to look rows up in
     * getTableEntitie.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the document holds a table under tableKey, returns an EntityArrayList over it that is
     * also handed the caller's map. Otherwise it returns an empty small list, and the map is not
     * passed on.
     */
    public static List<Table1_PP_QueryProcessConfirm> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table1_PP_QueryProcessConfirm> clz, final Map<Long, Table1_PP_QueryProcessConfirm> map) throws Throwable {
        List<Table1_PP_QueryProcessConfirm> result = null;

        // A null result means the document has no table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table1_PP_QueryProcessConfirm>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty or when no row carries the oid; otherwise it
     * returns an entity bound to the matching row with parent as its bill.
     */
    public static Table1_PP_QueryProcessConfirm getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table1_PP_QueryProcessConfirm result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid. For example, [4,
            // 9] binds row 4 only, so with duplicate OIDs the first match wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table1_PP_QueryProcessConfirm(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
