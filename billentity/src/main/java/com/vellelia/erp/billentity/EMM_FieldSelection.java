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
 * EMM_FieldSelection(EMM_FieldSelection)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_FieldSelection extends AbstractTableEntity {
    /**
     * Default tableKey for the stand-alone constructor.
     */
    public static final String EMM_FieldSelection = "EMM_FieldSelection";
    protected EMM_FieldSelection() {
        super();
    }
    
    /**
     * Used by getTableEntitie. It stores the parent bill and the caller's table key, so an
     * instance can point at a table whose key differs from the class constant.
     */
    public EMM_FieldSelection(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. tableKey becomes the class constant, and billEntity is not assigned
     * here.
     */
    public EMM_FieldSelection(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_FieldSelection;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key comes from the MoveType constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MoveType.MoveType;
    }
    
    /**
     * The Identity_* keys below are read as ints by their getters.
     */
    public static final String Identity_E = "Identity_E";
    public static final String Identity_K = "Identity_K";
    public static final String Identity_O = "Identity_O";
    public static final String Identity_Q = "Identity_Q";
    public static final String Identity_V = "Identity_V";
    public static final String Identity_W = "Identity_W";
    public static final String IsInitMoneyDisplay = "IsInitMoneyDisplay";
    public static final String Money561 = "Money561";
    public static final String MoveTypeText = "MoveTypeText";
    public static final String OID = "OID";
    public static final String PlantEqual = "PlantEqual";
    public static final String SOID = "SOID";
    public static final String Searchprocedure = "Searchprocedure";
    public static final String SpecialIdentity = "SpecialIdentity";
    /**
     * Each key maps to an identical column name. It is filled once in the static block and shared
     * by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Identity_E", Identity_E);
        key2ColumnNames.put("Identity_K", Identity_K);
        key2ColumnNames.put("Identity_O", Identity_O);
        key2ColumnNames.put("Identity_Q", Identity_Q);
        key2ColumnNames.put("Identity_V", Identity_V);
        key2ColumnNames.put("Identity_W", Identity_W);
        key2ColumnNames.put("IsInitMoneyDisplay", IsInitMoneyDisplay);
        key2ColumnNames.put("Money561", Money561);
        key2ColumnNames.put("MoveTypeText", MoveTypeText);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantEqual", PlantEqual);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Searchprocedure", Searchprocedure);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
    }

    /**
     * Returns null for any key not put into the map above. For example, "PlantEqual" gives
     * "PlantEqual", and "Plant" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each int getter below reads through value_Int. The conversion to int happens in the base
     * class.
     */
    public int getIdentity_E() throws Throwable {
        return value_Int(Identity_E);
    }
    
    public int getIdentity_K() throws Throwable {
        return value_Int(Identity_K);
    }
    
    public int getIdentity_O() throws Throwable {
        return value_Int(Identity_O);
    }
    
    public int getIdentity_Q() throws Throwable {
        return value_Int(Identity_Q);
    }
    
    public int getIdentity_V() throws Throwable {
        return value_Int(Identity_V);
    }
    
    public int getIdentity_W() throws Throwable {
        return value_Int(Identity_W);
    }
    
    public int getIsInitMoneyDisplay() throws Throwable {
        return value_Int(IsInitMoneyDisplay);
    }
    
    public int getMoney561() throws Throwable {
        return value_Int(Money561);
    }
    
    /**
     * MoveTypeText and SpecialIdentity are the two string columns with both a getter and a setter.
     */
    public String getMoveTypeText() throws Throwable {
        return value_String(MoveTypeText);
    }
    
    /**
     * Writes the column and returns this for chaining.
     */
    public EMM_FieldSelection setMoveTypeText(String value) throws Throwable {
        valueByColumnName(MoveTypeText, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPlantEqual() throws Throwable {
        return value_Int(PlantEqual);
    }
    
    /**
     * Read as a Long through value_Long, although most of the other non-ID flags here are ints.
     */
    public Long getSearchprocedure() throws Throwable {
        return value_Long(Searchprocedure);
    }
    
    /**
     * SpecialIdentity is also a filter on EMM_FieldSelection_Loader.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * Returns this, so setMoveTypeText and setSpecialIdentity can be chained.
     */
    public EMM_FieldSelection setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to context.
     */
    public static EMM_FieldSelection_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_FieldSelection_Loader(context);
    }
    /**
     * Gives a list view of the parent document's rows under tableKey. If the document has no such
     * table, the result comes from EntityUtil.newSmallArrayList instead. clz and map are passed to
     * EntityArrayList unchanged.
     */
    public static List<EMM_FieldSelection> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_FieldSelection> clz, final Map<Long, EMM_FieldSelection> map) throws Throwable {
        List<EMM_FieldSelection> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_FieldSelection>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row has this OID.
     */
    public static EMM_FieldSelection getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_FieldSelection result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null table and a table with zero rows both skip filtering and return null.
        if (curRst != null && curRst.size() > 0) {
            // Collects the indexes of the rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped. If the matches are {0, 4}, the entity is bound to
            // row 0.
            result = new EMM_FieldSelection(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
