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
 * EGS_DaInfaceAcptFldsSet(EGS_DaInfaceAcptFldsSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DaInfaceAcptFldsSet extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor uses it, while the six-argument constructor
     * takes the key from its caller.
     */
    public static final String EGS_DaInfaceAcptFldsSet = "EGS_DaInfaceAcptFldsSet";
    protected EGS_DaInfaceAcptFldsSet() {
        super();
    }
    
    /**
     * Used for rows held inside a parent bill: it stores the parent as billEntity and keeps the
     * caller's tableKey, so the same class can wrap rows stored under another key in the parent's
     * document.
     */
    public EGS_DaInfaceAcptFldsSet(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: no parent is stored, and tableKey is fixed to
     * EGS_DaInfaceAcptFldsSet.
     */
    public EGS_DaInfaceAcptFldsSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DaInfaceAcptFldsSet;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links the table to the bill key held in
     * DataInterfaceAcceptFieldsSet.DataInterfaceAcceptFieldsSet, unlike the Vest table, whose
     * method returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DataInterfaceAcceptFieldsSet.DataInterfaceAcceptFieldsSet;
    }
    
    /**
     * Holds both Sequence and SequenceNumber as separate columns, each with its own int getter.
     */
    public static final String DataInterfaceCode = "DataInterfaceCode";
    public static final String ExtFormKey = "ExtFormKey";
    public static final String FieldKey = "FieldKey";
    public static final String FormKey = "FormKey";
    public static final String OID = "OID";
    public static final String Required = "Required";
    public static final String Sequence = "Sequence";
    public static final String SequenceNumber = "SequenceNumber";
    /**
     * Populated by the static block and also read by EGS_DaInfaceAcptFldsSet_Loader.orderBy to
     * turn field keys into column names.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DataInterfaceCode", DataInterfaceCode);
        key2ColumnNames.put("ExtFormKey", ExtFormKey);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Required", Required);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SequenceNumber", SequenceNumber);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getExtFormKey() throws Throwable {
        return value_String(ExtFormKey);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRequired() throws Throwable {
        return value_Int(Required);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public int getSequenceNumber() throws Throwable {
        return value_Int(SequenceNumber);
    }
    
    /**
     * The only setter here: it writes SequenceNumber into the current row through
     * valueByColumnName and returns this for chaining.
     */
    public EGS_DaInfaceAcptFldsSet setSequenceNumber(int value) throws Throwable {
        valueByColumnName(SequenceNumber, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_DaInfaceAcptFldsSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_DaInfaceAcptFldsSet_Loader(context);
    }
    /**
     * Never returns null: if the parent's document holds a table under tableKey, the result is an
     * EntityArrayList bound to context, parent, class and map; otherwise it is a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EGS_DaInfaceAcptFldsSet> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_DaInfaceAcptFldsSet> clz, final Map<Long, EGS_DaInfaceAcptFldsSet> map) throws Throwable {
        List<EGS_DaInfaceAcptFldsSet> result = null;

        // parent and parent.document are dereferenced directly, so both must be non-null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_DaInfaceAcptFldsSet>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent, has no rows, or has no row with this oid;
     * otherwise it wraps the first matching row, so a filter result of {4, 7} wraps row 4.
     */
    public static EGS_DaInfaceAcptFldsSet getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_DaInfaceAcptFldsSet result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Filters on the OID system column, giving the indexes of the matching rows.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_DaInfaceAcptFldsSet(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
