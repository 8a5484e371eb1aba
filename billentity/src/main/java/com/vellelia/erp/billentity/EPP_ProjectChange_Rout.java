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
 * EPP_ProjectChange_Rout(EPP_ProjectChange_Rout)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProjectChange_Rout extends AbstractTableEntity {
    public static final String EPP_ProjectChange_Rout = "EPP_ProjectChange_Rout";
    /**
     * Table key of this entity. The four-argument constructor falls back to it, and the loader's
     * superclass receives it as the table to read.
     */
    protected EPP_ProjectChange_Rout() {
        // The protected no-argument constructor calls only the superclass default and binds no
        // table, row, bill or key.
        super();
    }
    
    public EPP_ProjectChange_Rout(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Ties the entity to row rowIndex of data. The parent bill and the caller's table key are
        // stored after super, so getBillEntity returns that parent and getTableEntitie can pass
        // any key through.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EPP_ProjectChange_Rout(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Used by the loader for rows read outside a bill. billEntity stays as the superclass
        // leaves it, and tableKey becomes this class's own key.
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProjectChange_Rout;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the PP_EngineeringChange bill key, the same owning bill as
        // EPP_ProjectChange_Object.
        return PP_EngineeringChange.PP_EngineeringChange;
    }
    
    /**
     * Each column key constant equals its own name.
     */
    public static final String IsLocking = "IsLocking";
    public static final String OID = "OID";
    public static final String RoutBillID = "RoutBillID";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingListType = "RoutingListType";
    public static final String SOID = "SOID";
    public static final String ValidFromDate = "ValidFromDate";
    /**
     * Identity map filled once by the static block with all seven keys. A key outside it makes
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsLocking", IsLocking);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoutBillID", RoutBillID);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingListType", RoutingListType);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Direct map lookup: "RoutingGroup" resolves to "RoutingGroup", and an unknown key
        // resolves to null.
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsLocking() throws Throwable {
        // IsLocking is read as an int; no setter for it appears in this class.
        return value_Int(IsLocking);
    }
    
    public Long getOID() throws Throwable {
        // OID read from the bound row as a Long. primaryID returns this value.
        return value_Long(OID);
    }
    
    public EPP_ProjectChange_Rout setRoutBillID(Long value) throws Throwable {
        // The setters write through valueByColumnName and return this for chaining. RoutBillID and
        // ValidFromDate both take Long values.
        valueByColumnName(RoutBillID, value);
        return this;
    }
    
    public String getRoutingGroup() throws Throwable {
        // RoutingGroup has both a getter and a setter, both as String.
        return value_String(RoutingGroup);
    }
    
    public EPP_ProjectChange_Rout setRoutingGroup(String value) throws Throwable {
        valueByColumnName(RoutingGroup, value);
        return this;
    }
    
    public EPP_ProjectChange_Rout setRoutingListType(String value) throws Throwable {
        valueByColumnName(RoutingListType, value);
        return this;
    }
    
    public EPP_ProjectChange_Rout setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_ProjectChange_Rout_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call makes a separate loader, so filters from an earlier query are not reused.
        return new EPP_ProjectChange_Rout_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table under tableKey when the document has that
     * table. Otherwise it returns a new small list from EntityUtil, so the result is never null.
     */
    public static List<EPP_ProjectChange_Rout> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProjectChange_Rout> clz, final Map<Long, EPP_ProjectChange_Rout> map) throws Throwable {
        List<EPP_ProjectChange_Rout> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProjectChange_Rout>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose system OID equals oid. A missing table, an empty table or no match
     * returns null.
     */
    public static EPP_ProjectChange_Rout getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProjectChange_Rout result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If the OID occurs in more than one row, the first index found, bks[0], is the one
            // wrapped.
            result = new EPP_ProjectChange_Rout(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
