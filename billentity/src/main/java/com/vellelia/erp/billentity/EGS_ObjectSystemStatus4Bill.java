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
 * EGS_ObjectSystemStatus4Bill(EGS_ObjectSystemStatus4Bill)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ObjectSystemStatus4Bill extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by EGS_ObjectSystemStatus4Bill_Loader.
     */
    public static final String EGS_ObjectSystemStatus4Bill = "EGS_ObjectSystemStatus4Bill";
    protected EGS_ObjectSystemStatus4Bill() {
        super();
    }
    
    public EGS_ObjectSystemStatus4Bill(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Ties the row to its parent bill entity and keeps the table key passed in, so the entity
        // reads the table the caller took the row from.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EGS_ObjectSystemStatus4Bill(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Loader path: no parent bill is assigned, and tableKey is fixed to
        // EGS_ObjectSystemStatus4Bill.
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ObjectSystemStatus4Bill;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_SNNumber.MM_SNNumber;
    }
    
    /**
     * Column key constants; each holds the same text as its name.
     */
    public static final String IsShow = "IsShow";
    public static final String IsStatusSelect = "IsStatusSelect";
    public static final String OID = "OID";
    public static final String PreSystemStatusID = "PreSystemStatusID";
    public static final String SOID = "SOID";
    public static final String SystemStatusCaption = "SystemStatusCaption";
    public static final String SystemStatusCode = "SystemStatusCode";
    public static final String SystemStatusID = "SystemStatusID";
    /**
     * The static block fills this map once at class initialisation, and all eight keys map to
     * identical column names.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsShow", IsShow);
        key2ColumnNames.put("IsStatusSelect", IsStatusSelect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PreSystemStatusID", PreSystemStatusID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SystemStatusCaption", SystemStatusCaption);
        key2ColumnNames.put("SystemStatusCode", SystemStatusCode);
        key2ColumnNames.put("SystemStatusID", SystemStatusID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsShow and IsStatusSelect are read and written as primitive ints, so the getters return an
     * int rather than null.
     */
    public int getIsShow() throws Throwable {
        return value_Int(IsShow);
    }
    
    /**
     * Setters write through valueByColumnName on this entity's row and return this for chaining.
     */
    public EGS_ObjectSystemStatus4Bill setIsShow(int value) throws Throwable {
        valueByColumnName(IsShow, value);
        return this;
    }
    
    public int getIsStatusSelect() throws Throwable {
        return value_Int(IsStatusSelect);
    }
    
    public EGS_ObjectSystemStatus4Bill setIsStatusSelect(int value) throws Throwable {
        valueByColumnName(IsStatusSelect, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PreSystemStatusID and SystemStatusID are boxed Longs; their setters accept null.
     */
    public Long getPreSystemStatusID() throws Throwable {
        return value_Long(PreSystemStatusID);
    }
    
    public EGS_ObjectSystemStatus4Bill setPreSystemStatusID(Long value) throws Throwable {
        valueByColumnName(PreSystemStatusID, value);
        return this;
    }
    
    /**
     * The status caption and code are Strings, handled by the same get and set pairing.
     */
    public String getSystemStatusCaption() throws Throwable {
        return value_String(SystemStatusCaption);
    }
    
    public EGS_ObjectSystemStatus4Bill setSystemStatusCaption(String value) throws Throwable {
        valueByColumnName(SystemStatusCaption, value);
        return this;
    }
    
    public String getSystemStatusCode() throws Throwable {
        return value_String(SystemStatusCode);
    }
    
    public EGS_ObjectSystemStatus4Bill setSystemStatusCode(String value) throws Throwable {
        valueByColumnName(SystemStatusCode, value);
        return this;
    }
    
    public Long getSystemStatusID() throws Throwable {
        return value_Long(SystemStatusID);
    }
    
    public EGS_ObjectSystemStatus4Bill setSystemStatusID(Long value) throws Throwable {
        valueByColumnName(SystemStatusID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader on the given context for queries against this table.
     */
    public static EGS_ObjectSystemStatus4Bill_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ObjectSystemStatus4Bill_Loader(context);
    }
    public static List<EGS_ObjectSystemStatus4Bill> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ObjectSystemStatus4Bill> clz, final Map<Long, EGS_ObjectSystemStatus4Bill> map) throws Throwable {
        List<EGS_ObjectSystemStatus4Bill> result = null;

        // Reads the table under tableKey from the parent's document. If it exists, the rows are
        // wrapped in an EntityArrayList with clz and map; otherwise EntityUtil.newSmallArrayList
        // supplies the list. So null is never returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ObjectSystemStatus4Bill>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_ObjectSystemStatus4Bill getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ObjectSystemStatus4Bill result = null;

        // Null is returned when the table is absent, has no rows, or contains no row with this
        // OID.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes, and only the first becomes the entity;
            // for example, bks of {2, 7} builds it on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ObjectSystemStatus4Bill(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
