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
 * EGS_HelpDocumentUpdateRst(EGS_HelpDocumentUpdateRst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_HelpDocumentUpdateRst extends AbstractTableEntity {
    /**
     * Table name; the standalone constructor uses it as the fixed tableKey.
     */
    public static final String EGS_HelpDocumentUpdateRst = "EGS_HelpDocumentUpdateRst";
    /**
     * Calls only super(); no context, table or row is set here.
     */
    protected EGS_HelpDocumentUpdateRst() {
        super();
    }
    
    /**
     * Bill-bound row under the caller's tableKey; getTableEntitie builds rows this way from the
     * parent's document.
     */
    public EGS_HelpDocumentUpdateRst(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with tableKey fixed to the table name; billEntity is not assigned here.
     */
    public EGS_HelpDocumentUpdateRst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_HelpDocumentUpdateRst;
    }
    
    /**
     * Returns the billEntity field, which only the bill-bound constructor sets in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Supplies the bill key constant of the HelpDocument class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return HelpDocument.HelpDocument;
    }
    
    /**
     * Column key constants, each equal to its own name; they feed the setters and key2ColumnNames.
     */
    public static final String ComponentKey = "ComponentKey";
    public static final String Dtl_Define = "Dtl_Define";
    public static final String Dtl_Relation = "Dtl_Relation";
    public static final String Dtl_Step = "Dtl_Step";
    public static final String Dtl_Use = "Dtl_Use";
    public static final String OID = "OID";
    public static final String ResultConstant = "ResultConstant";
    /**
     * Static map shared by every instance, with 7 identity entries; getColumnNameByKey returns
     * null for any key outside them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ComponentKey", ComponentKey);
        key2ColumnNames.put("Dtl_Define", Dtl_Define);
        key2ColumnNames.put("Dtl_Relation", Dtl_Relation);
        key2ColumnNames.put("Dtl_Step", Dtl_Step);
        key2ColumnNames.put("Dtl_Use", Dtl_Use);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResultConstant", ResultConstant);
    }

    /**
     * Resolves a key through key2ColumnNames; unknown keys give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a result row can be filled in
     * one chained expression.
     */
    public EGS_HelpDocumentUpdateRst setComponentKey(String value) throws Throwable {
        valueByColumnName(ComponentKey, value);
        return this;
    }
    
    /**
     * The Dtl_ columns (Define, Relation, Step, Use) have setters only and take Strings.
     */
    public EGS_HelpDocumentUpdateRst setDtl_Define(String value) throws Throwable {
        valueByColumnName(Dtl_Define, value);
        return this;
    }
    
    public EGS_HelpDocumentUpdateRst setDtl_Relation(String value) throws Throwable {
        valueByColumnName(Dtl_Relation, value);
        return this;
    }
    
    public EGS_HelpDocumentUpdateRst setDtl_Step(String value) throws Throwable {
        valueByColumnName(Dtl_Step, value);
        return this;
    }
    
    public EGS_HelpDocumentUpdateRst setDtl_Use(String value) throws Throwable {
        valueByColumnName(Dtl_Use, value);
        return this;
    }
    
    /**
     * OID is read-only here; it is read through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ResultConstant has only a setter in this class.
     */
    public EGS_HelpDocumentUpdateRst setResultConstant(String value) throws Throwable {
        valueByColumnName(ResultConstant, value);
        return this;
    }
    
    /**
     * Reads the row's OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList bound to parent, tableKey, clz and map when the document holds a
     * table under tableKey, even an empty one.
     */
    public static List<EGS_HelpDocumentUpdateRst> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_HelpDocumentUpdateRst> clz, final Map<Long, EGS_HelpDocumentUpdateRst> map) throws Throwable {
        List<EGS_HelpDocumentUpdateRst> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_HelpDocumentUpdateRst>(context, parent, tableKey, clz, map);
        } else {
            // With no table under tableKey, the list comes from EntityUtil.newSmallArrayList and
            // is not bound to parent.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row has this OID.
     */
    public static EGS_HelpDocumentUpdateRst getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_HelpDocumentUpdateRst result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used; a filter result of {3, 8} wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps parent and the caller's tableKey.
            result = new EGS_HelpDocumentUpdateRst(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
