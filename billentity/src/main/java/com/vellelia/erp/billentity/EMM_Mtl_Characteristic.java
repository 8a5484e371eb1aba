/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EMM_Mtl_Characteristic(EMM_Mtl_Characteristic)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Mtl_Characteristic extends AbstractTableEntity {
    /**
     * This is the table key. The standalone constructor uses it as tableKey, and the loader hands
     * it to its superclass.
     */
    public static final String EMM_Mtl_Characteristic = "EMM_Mtl_Characteristic";
    /**
     * The no-argument constructor only calls super and leaves context, data and table key unset.
     */
    protected EMM_Mtl_Characteristic() {
        super();
    }
    
    /**
     * This form ties the row to a parent bill entity and an explicit table key. getTableEntitie
     * uses it for rows found inside a parent document.
     */
    public EMM_Mtl_Characteristic(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This standalone form sets tableKey to the default constant and leaves billEntity unassigned.
     * It is used by parseRowset and by the loader.
     */
    public EMM_Mtl_Characteristic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Mtl_Characteristic;
    }
    
    /**
     * This wraps one row of data and behaves the same as the four-argument constructor.
     */
    public static EMM_Mtl_Characteristic parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_Mtl_Characteristic(context, data, oid, rowIndex);
    }
    
    /**
     * This overload passes a null context to the one above.
     */
    public static EMM_Mtl_Characteristic parseRowset(DataTable data, Long oid, int rowIndex) {
        return parseRowset(null, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null, but a table with zero rows gives an empty list. This differs from
     * the loader's loadList, which returns null in both cases.
     */
    public static List<EMM_Mtl_Characteristic> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        // The list is sized to the row count, so no resizing happens while adding.
        List<EMM_Mtl_Characteristic> result = new ArrayList<EMM_Mtl_Characteristic>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by its system key name for every row, and then that row is wrapped.
            // For example, a table of two rows gives entities for rows 0 and 1 that share data.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_Mtl_Characteristic resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * This overload passes a null context to the list form above.
     */
    public static List<EMM_Mtl_Characteristic> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key for this table is V_Material.V_Material, whatever tableKey the instance holds.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Material.V_Material;
    }
    
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String IsAdd = "IsAdd";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentClassificationID = "ParentClassificationID";
    public static final String ReferenceBill = "ReferenceBill";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * The map sends each key to an equal column name. getColumnNameByKey uses it here, and the
     * loader's orderBy uses it to turn a field key into a column name.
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
        key2ColumnNames.put("ReferenceBill", ReferenceBill);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * A key with no entry in key2ColumnNames resolves to null, because HashMap.get returns null
     * for it.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the current row with value_Long, value_Int or value_String, using the
     * column constants as keys.
     */
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so several calls chain, for
     * example setPOID(p).setSequence(1).setIsAdd(0).
     */
    public EMM_Mtl_Characteristic setCategoryTypeID(Long value) throws Throwable {
        valueByColumnName(CategoryTypeID, value);
        return this;
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public EMM_Mtl_Characteristic setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public EMM_Mtl_Characteristic setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    /**
     * IsAdd is stored and read as an int, not a boolean.
     */
    public int getIsAdd() throws Throwable {
        return value_Int(IsAdd);
    }
    
    public EMM_Mtl_Characteristic setIsAdd(int value) throws Throwable {
        valueByColumnName(IsAdd, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_Mtl_Characteristic setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * POID, ReferenceBill and SOID have setters in this class but no getters.
     */
    public EMM_Mtl_Characteristic setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getParentClassificationID() throws Throwable {
        return value_Long(ParentClassificationID);
    }
    
    public EMM_Mtl_Characteristic setParentClassificationID(Long value) throws Throwable {
        valueByColumnName(ParentClassificationID, value);
        return this;
    }
    
    public EMM_Mtl_Characteristic setReferenceBill(String value) throws Throwable {
        valueByColumnName(ReferenceBill, value);
        return this;
    }
    
    public EMM_Mtl_Characteristic setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Sequence is an int column, read with value_Int and written with the setter below.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_Mtl_Characteristic setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The primary id is the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this public factory is how code outside the
     * package gets a loader bound to a context.
     */
    public static EMM_Mtl_Characteristic_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_Mtl_Characteristic_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, this returns an EntityArrayList over
     * it using the class and map. Otherwise it returns a fresh list from
     * EntityUtil.newSmallArrayList, never null.
     */
    public static List<EMM_Mtl_Characteristic> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Mtl_Characteristic> clz, final Map<Long, EMM_Mtl_Characteristic> map) throws Throwable {
        List<EMM_Mtl_Characteristic> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Mtl_Characteristic>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * This returns null when the table is missing, when it has zero rows, or when no row carries
     * this oid.
     */
    public static EMM_Mtl_Characteristic getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Mtl_Characteristic result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter lists the indexes of rows whose OID equals oid. Only bks[0] is wrapped,
            // so with duplicate OIDs the first match is taken.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_Mtl_Characteristic(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
