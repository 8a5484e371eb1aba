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
 * EBC_RuleTarget(EBC_RuleTarget)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_RuleTarget extends AbstractTableEntity {
    /**
     * Table key for this entity; the shorter constructor and the loader use it.
     */
    public static final String EBC_RuleTarget = "EBC_RuleTarget";
    /**
     * Protected, so instances come from the public constructors, the loader or getTableEntitie.
     */
    protected EBC_RuleTarget() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with object ID oid and records the owning bill and
     * table key, so getBillEntity returns that bill.
     */
    public EBC_RuleTarget(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows read without an owning bill, such as those from a loader. billEntity is not
     * assigned, and the table key is fixed to EBC_RuleTarget.
     */
    public EBC_RuleTarget(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_RuleTarget;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the BC_ReclassifyMethodRule bill key as the bill this table belongs to.
        return BC_ReclassifyMethodRule.BC_ReclassifyMethodRule;
    }
    
    /**
     * Thirteen column constants. PartnerConsUnitID and SOID have no getter or setter here; every
     * other non-OID constant has both.
     */
    public static final String CharacteristicID = "CharacteristicID";
    public static final String DynCreditValueID = "DynCreditValueID";
    public static final String DynCreditValueIDItemKey = "DynCreditValueIDItemKey";
    public static final String DynDebitValueID = "DynDebitValueID";
    public static final String DynDebitValueIDItemKey = "DynDebitValueIDItemKey";
    public static final String IsDynCreditDebitDefaultValue = "IsDynCreditDebitDefaultValue";
    public static final String IsDynCreditValueIDEnable = "IsDynCreditValueIDEnable";
    public static final String IsDynDebitDefaultValue = "IsDynDebitDefaultValue";
    public static final String IsDynDebitValueIDEnable = "IsDynDebitValueIDEnable";
    public static final String OID = "OID";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Identity mapping from field key to column name, filled once by the static block;
     * getColumnNameByKey reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("DynCreditValueID", DynCreditValueID);
        key2ColumnNames.put("DynCreditValueIDItemKey", DynCreditValueIDItemKey);
        key2ColumnNames.put("DynDebitValueID", DynDebitValueID);
        key2ColumnNames.put("DynDebitValueIDItemKey", DynDebitValueIDItemKey);
        key2ColumnNames.put("IsDynCreditDebitDefaultValue", IsDynCreditDebitDefaultValue);
        key2ColumnNames.put("IsDynCreditValueIDEnable", IsDynCreditValueIDEnable);
        key2ColumnNames.put("IsDynDebitDefaultValue", IsDynDebitDefaultValue);
        key2ColumnNames.put("IsDynDebitValueIDEnable", IsDynDebitValueIDEnable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys that are not among the thirteen constants, for example a misspelled one, return
        // null rather than throwing.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through value_Long, value_String or value_Int by column constant. Setters write
     * through valueByColumnName and return this for chaining.
     */
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public EBC_RuleTarget setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    /**
     * The credit side is stored as an ID (DynCreditValueID) and a separate String
     * (DynCreditValueIDItemKey). Setting one does not change the other, so a caller that changes
     * the ID must set the item key itself if both are to stay in step.
     */
    public Long getDynCreditValueID() throws Throwable {
        return value_Long(DynCreditValueID);
    }
    
    public EBC_RuleTarget setDynCreditValueID(Long value) throws Throwable {
        valueByColumnName(DynCreditValueID, value);
        return this;
    }
    
    public String getDynCreditValueIDItemKey() throws Throwable {
        return value_String(DynCreditValueIDItemKey);
    }
    
    public EBC_RuleTarget setDynCreditValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynCreditValueIDItemKey, value);
        return this;
    }
    
    /**
     * The debit side mirrors the credit side: a Long ID column and a separate String item-key
     * column, each written independently.
     */
    public Long getDynDebitValueID() throws Throwable {
        return value_Long(DynDebitValueID);
    }
    
    public EBC_RuleTarget setDynDebitValueID(Long value) throws Throwable {
        valueByColumnName(DynDebitValueID, value);
        return this;
    }
    
    public String getDynDebitValueIDItemKey() throws Throwable {
        return value_String(DynDebitValueIDItemKey);
    }
    
    public EBC_RuleTarget setDynDebitValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynDebitValueIDItemKey, value);
        return this;
    }
    
    /**
     * The IsDyn columns are read and written as primitive int, not boolean, so a caller passes a
     * number such as 0 or 1.
     */
    public int getIsDynCreditDebitDefaultValue() throws Throwable {
        return value_Int(IsDynCreditDebitDefaultValue);
    }
    
    public EBC_RuleTarget setIsDynCreditDebitDefaultValue(int value) throws Throwable {
        valueByColumnName(IsDynCreditDebitDefaultValue, value);
        return this;
    }
    
    /**
     * The enable columns for the credit and debit value IDs are independent, so enabling one
     * leaves the other unchanged.
     */
    public int getIsDynCreditValueIDEnable() throws Throwable {
        return value_Int(IsDynCreditValueIDEnable);
    }
    
    public EBC_RuleTarget setIsDynCreditValueIDEnable(int value) throws Throwable {
        valueByColumnName(IsDynCreditValueIDEnable, value);
        return this;
    }
    
    public int getIsDynDebitDefaultValue() throws Throwable {
        return value_Int(IsDynDebitDefaultValue);
    }
    
    public EBC_RuleTarget setIsDynDebitDefaultValue(int value) throws Throwable {
        valueByColumnName(IsDynDebitDefaultValue, value);
        return this;
    }
    
    public int getIsDynDebitValueIDEnable() throws Throwable {
        return value_Int(IsDynDebitValueIDEnable);
    }
    
    public EBC_RuleTarget setIsDynDebitValueIDEnable(int value) throws Throwable {
        valueByColumnName(IsDynDebitValueIDEnable, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is read and written as a primitive int, so it cannot be set to null through these
     * methods.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EBC_RuleTarget setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EBC_RuleTarget_Loader each time, so filters are not shared between calls.
     */
    public static EBC_RuleTarget_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_RuleTarget_Loader(context);
    }
    /**
     * Returns an EntityArrayList bound to the parent's table under tableKey and the caller's map
     * when that table exists. Otherwise it returns a new small list from EntityUtil, so the result
     * is never null. parent and parent.document must be non-null.
     */
    public static List<EBC_RuleTarget> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_RuleTarget> clz, final Map<Long, EBC_RuleTarget> map) throws Throwable {
        List<EBC_RuleTarget> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_RuleTarget>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with system OID equal to oid and wraps it with parent as the owning bill.
     * Returns null when the table is missing, empty or has no match. When several rows match, e.g.
     * {1, 6}, row 1 is used.
     */
    public static EBC_RuleTarget getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_RuleTarget result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_RuleTarget(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
