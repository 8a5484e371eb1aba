/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_Routing_ProcessSequence(EPP_Routing_ProcessSequence)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_ProcessSequence extends AbstractTableEntity {
    /**
     * This is the table key under which rows of this entity are stored and looked up. The
     * direct-row constructor uses it as the default tableKey, and the loader uses it too.
     */
    public static final String EPP_Routing_ProcessSequence = "EPP_Routing_ProcessSequence";
    protected EPP_Routing_ProcessSequence() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill document. It keeps the owning bill entity and the table
     * key the row was found under, which is how getTableEntitie builds its result.
     */
    public EPP_Routing_ProcessSequence(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read straight from the table, as the loader does. No bill entity is passed in,
     * and tableKey is set to the table's own name.
     */
    public EPP_Routing_ProcessSequence(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_ProcessSequence;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill that was passed to the bill-aware constructor.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports PP_Routing as the bill key this table belongs to.
        return PP_Routing.PP_Routing;
    }
    
    public static final String BeginProcess = "BeginProcess";
    public static final String EndProcess = "EndProcess";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String ModifyNumberID = "ModifyNumberID";
    public static final String ModifyNumberToID = "ModifyNumberToID";
    public static final String OID = "OID";
    public static final String ReferenceSequence = "ReferenceSequence";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SequenceNo = "SequenceNo";
    public static final String SequenceText = "SequenceText";
    public static final String SequenceType = "SequenceType";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Each field key maps to a column name with identical text; for example, "SequenceNo" maps to
     * "SequenceNo". The map is filled once in the static block and shared by every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BeginProcess", BeginProcess);
        key2ColumnNames.put("EndProcess", EndProcess);
        key2ColumnNames.put("LotSizeFrom", LotSizeFrom);
        key2ColumnNames.put("LotSizeTo", LotSizeTo);
        key2ColumnNames.put("ModifyNumberID", ModifyNumberID);
        key2ColumnNames.put("ModifyNumberToID", ModifyNumberToID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReferenceSequence", ReferenceSequence);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SequenceNo", SequenceNo);
        key2ColumnNames.put("SequenceText", SequenceText);
        key2ColumnNames.put("SequenceType", SequenceType);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // This is a plain HashMap lookup, so an unknown key gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row by column name through value_String, value_Long or value_Int. The
     * helper each getter calls fixes the Java type it returns.
     */
    public String getBeginProcess() throws Throwable {
        return value_String(BeginProcess);
    }
    
    public String getEndProcess() throws Throwable {
        return value_String(EndProcess);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several columns can be set in
     * one chain.
     */
    public EPP_Routing_ProcessSequence setLotSizeFrom(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeFrom, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence setLotSizeTo(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeTo, value);
        return this;
    }
    
    public Long getModifyNumberID() throws Throwable {
        return value_Long(ModifyNumberID);
    }
    
    public EPP_Routing_ProcessSequence setModifyNumberID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberID, value);
        return this;
    }
    
    public Long getModifyNumberToID() throws Throwable {
        return value_Long(ModifyNumberToID);
    }
    
    public EPP_Routing_ProcessSequence setModifyNumberToID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberToID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReferenceSequence() throws Throwable {
        return value_String(ReferenceSequence);
    }
    
    /**
     * Sequence is read and written as an int, not as a Long or String.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_Routing_ProcessSequence setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getSequenceNo() throws Throwable {
        return value_String(SequenceNo);
    }
    
    public EPP_Routing_ProcessSequence setSequenceNo(String value) throws Throwable {
        valueByColumnName(SequenceNo, value);
        return this;
    }
    
    public String getSequenceText() throws Throwable {
        return value_String(SequenceText);
    }
    
    public EPP_Routing_ProcessSequence setSequenceText(String value) throws Throwable {
        valueByColumnName(SequenceText, value);
        return this;
    }
    
    public int getSequenceType() throws Throwable {
        return value_Int(SequenceType);
    }
    
    public EPP_Routing_ProcessSequence setSequenceType(int value) throws Throwable {
        valueByColumnName(SequenceType, value);
        return this;
    }
    
    /**
     * Validity dates are held as Long values, not as a date type, and the loader filters them the
     * same way.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public EPP_Routing_ProcessSequence setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public EPP_Routing_ProcessSequence setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is simply the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Creates a query builder for this table. The loader's constructor is protected, so this
     * method is how callers outside the package get one.
     */
    public static EPP_Routing_ProcessSequence_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_ProcessSequence_Loader(context);
    }
    /**
     * Never returns null. If the parent document holds the table, the result is an EntityArrayList
     * tied to the parent, tableKey, class and map; otherwise it is an empty small list from
     * EntityUtil.
     */
    public static List<EPP_Routing_ProcessSequence> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_ProcessSequence> clz, final Map<Long, EPP_Routing_ProcessSequence> map) throws Throwable {
        List<EPP_Routing_ProcessSequence> result = null;

        // A null result here means the document has no table under tableKey, which selects the
        // empty-list branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_ProcessSequence>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table and wraps it using the
     * bill-aware constructor.
     */
    public static EPP_Routing_ProcessSequence getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_ProcessSequence result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null is returned when the table is absent, has no rows, or has no row carrying this OID.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of the matching rows, and only the first one is used.
            // With matches at rows [4, 7], the entity is bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_Routing_ProcessSequence(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
