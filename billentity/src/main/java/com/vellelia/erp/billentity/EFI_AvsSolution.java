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
 * EFI_AvsSolution(EFI_AvsSolution)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AvsSolution extends AbstractTableEntity {
    /**
     * Table key constant; it becomes tableKey only through the four-argument constructor.
     */
    public static final String EFI_AvsSolution = "EFI_AvsSolution";
    protected EFI_AvsSolution() {
        super();
    }
    
    /**
     * Constructor for rows owned by a bill: stores the parent bill entity and the caller's
     * tableKey, which is what getTableEntitie passes through.
     */
    public EFI_AvsSolution(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor: sets no billEntity and fixes tableKey to EFI_AvsSolution.
     */
    public EFI_AvsSolution(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AvsSolution;
    }
    
    /**
     * Returns the stored bill entity, which only the six-argument constructor sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_AccountBalanceCond as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_AccountBalanceCond.FI_AccountBalanceCond;
    }
    
    public static final String Avs_BillKey = "Avs_BillKey";
    public static final String Avs_ClientID = "Avs_ClientID";
    public static final String Avs_CreateID = "Avs_CreateID";
    public static final String Avs_FavoriteID = "Avs_FavoriteID";
    public static final String Condition_AVS = "Condition_AVS";
    public static final String Dbcolumn_AVS = "Dbcolumn_AVS";
    public static final String Field_AVS = "Field_AVS";
    public static final String Leftbracket_AVS = "Leftbracket_AVS";
    public static final String OID = "OID";
    public static final String Relation_AVS = "Relation_AVS";
    public static final String Rightbracket_AVS = "Rightbracket_AVS";
    public static final String Value_AVS = "Value_AVS";
    public static final String Value_AVSItemKey = "Value_AVSItemKey";
    /**
     * Maps each field key to an identical column name; getColumnNameByKey looks keys up here and
     * yields null for unknown ones.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Avs_BillKey", Avs_BillKey);
        key2ColumnNames.put("Avs_ClientID", Avs_ClientID);
        key2ColumnNames.put("Avs_CreateID", Avs_CreateID);
        key2ColumnNames.put("Avs_FavoriteID", Avs_FavoriteID);
        key2ColumnNames.put("Condition_AVS", Condition_AVS);
        key2ColumnNames.put("Dbcolumn_AVS", Dbcolumn_AVS);
        key2ColumnNames.put("Field_AVS", Field_AVS);
        key2ColumnNames.put("Leftbracket_AVS", Leftbracket_AVS);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Relation_AVS", Relation_AVS);
        key2ColumnNames.put("Rightbracket_AVS", Rightbracket_AVS);
        key2ColumnNames.put("Value_AVS", Value_AVS);
        key2ColumnNames.put("Value_AVSItemKey", Value_AVSItemKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName under its column constant and returns this, so
     * several fields of one row can be set in a single chain.
     */
    public EFI_AvsSolution setAvs_BillKey(String value) throws Throwable {
        valueByColumnName(Avs_BillKey, value);
        return this;
    }
    
    public EFI_AvsSolution setAvs_ClientID(Long value) throws Throwable {
        valueByColumnName(Avs_ClientID, value);
        return this;
    }
    
    public EFI_AvsSolution setAvs_CreateID(Long value) throws Throwable {
        valueByColumnName(Avs_CreateID, value);
        return this;
    }
    
    public EFI_AvsSolution setAvs_FavoriteID(Long value) throws Throwable {
        valueByColumnName(Avs_FavoriteID, value);
        return this;
    }
    
    /**
     * Condition_AVS, Leftbracket_AVS, Relation_AVS and Rightbracket_AVS take primitive ints, so
     * none of them can be set to null through these setters.
     */
    public EFI_AvsSolution setCondition_AVS(int value) throws Throwable {
        valueByColumnName(Condition_AVS, value);
        return this;
    }
    
    public EFI_AvsSolution setDbcolumn_AVS(String value) throws Throwable {
        valueByColumnName(Dbcolumn_AVS, value);
        return this;
    }
    
    public EFI_AvsSolution setField_AVS(String value) throws Throwable {
        valueByColumnName(Field_AVS, value);
        return this;
    }
    
    public EFI_AvsSolution setLeftbracket_AVS(int value) throws Throwable {
        valueByColumnName(Leftbracket_AVS, value);
        return this;
    }
    
    /**
     * The OID is read as a Long through value_Long; there is no OID setter here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_AvsSolution setRelation_AVS(int value) throws Throwable {
        valueByColumnName(Relation_AVS, value);
        return this;
    }
    
    public EFI_AvsSolution setRightbracket_AVS(int value) throws Throwable {
        valueByColumnName(Rightbracket_AVS, value);
        return this;
    }
    
    public EFI_AvsSolution setValue_AVS(String value) throws Throwable {
        valueByColumnName(Value_AVS, value);
        return this;
    }
    
    public EFI_AvsSolution setValue_AVSItemKey(String value) throws Throwable {
        valueByColumnName(Value_AVSItemKey, value);
        return this;
    }
    
    /**
     * The primary ID is the OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for tableKey on the parent's document: if that table exists, an
     * EntityArrayList bound to context, parent, class and the caller's map; otherwise a list from
     * EntityUtil.newSmallArrayList, so callers always get a list and never null.
     */
    public static List<EFI_AvsSolution> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_AvsSolution> clz, final Map<Long, EFI_AvsSolution> map) throws Throwable {
        List<EFI_AvsSolution> result = null;

        // A null table is treated as the document having no data for tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_AvsSolution>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID; returns null if the table is missing or empty, or if no row carries
     * that OID.
     */
    public static EFI_AvsSolution getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_AvsSolution result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID column equals oid; only bks[0] is
            // used, e.g. bks = {4} builds the entity on row 4, and with several matches the first
            // index wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Both a null array and an empty one mean no match, and result is still null here.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_AvsSolution(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
