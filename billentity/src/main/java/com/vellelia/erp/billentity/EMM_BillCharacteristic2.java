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
 * EMM_BillCharacteristic2(EMM_BillCharacteristic2)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_BillCharacteristic2 extends AbstractTableEntity {
    /**
     * Table key for this entity; only the four-argument constructor assigns it to tableKey, while
     * the bill-bound constructor takes its key from the caller.
     */
    public static final String EMM_BillCharacteristic2 = "EMM_BillCharacteristic2";
    /**
     * Kept protected so that only subclasses and same-package code can make an instance with no
     * row attached.
     */
    protected EMM_BillCharacteristic2() {
        super();
    }
    
    /**
     * Ties one row of data to an owning bill entity. getTableEntitie calls this with the key it
     * used to find the table, so tableKey can differ from the EMM_BillCharacteristic2 constant
     * when a bill holds these rows under another key.
     */
    public EMM_BillCharacteristic2(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: this constructor assigns no bill entity, so getBillEntity returns whatever
     * the inherited field already holds, and the table key is fixed to EMM_BillCharacteristic2.
     */
    public EMM_BillCharacteristic2(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_BillCharacteristic2;
    }
    
    /**
     * Returns the bill given to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key reported for this table comes from MM_Allocate, not from a class named after
     * this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Allocate.MM_Allocate;
    }
    
    /**
     * Each field key below is also the exact column name it stands for.
     */
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String IsAdd = "IsAdd";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentClassificationID = "ParentClassificationID";
    public static final String Sequence = "Sequence";
    /**
     * Identity map from field key to column name, filled once in the static block. Lookups are
     * case-sensitive, so "Sequence" yields "Sequence" while "sequence" yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("IsAdd", IsAdd);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentClassificationID", ParentClassificationID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Resolves a key through key2ColumnNames; a key that is not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    /**
     * IsAdd is read as a primitive int, unlike the Long id columns.
     */
    public int getIsAdd() throws Throwable {
        return value_Int(IsAdd);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParentClassificationID() throws Throwable {
        return value_Long(ParentClassificationID);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * The primary id is this row's OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map; otherwise falls back to
     * EntityUtil.newSmallArrayList. If parent or parent.document is null, the lookup throws
     * NullPointerException.
     */
    public static List<EMM_BillCharacteristic2> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_BillCharacteristic2> clz, final Map<Long, EMM_BillCharacteristic2> map) throws Throwable {
        List<EMM_BillCharacteristic2> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_BillCharacteristic2>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row's OID equals oid; otherwise
     * wraps the first match. Example: if fastFilter returns {3, 7}, the entity points at row 3 and
     * row 7 is ignored.
     */
    public static EMM_BillCharacteristic2 getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_BillCharacteristic2 result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter can yield null or an empty array; both mean no row matched.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_BillCharacteristic2(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
