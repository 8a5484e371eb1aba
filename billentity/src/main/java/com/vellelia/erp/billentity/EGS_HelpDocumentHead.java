/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_HelpDocumentHead(EGS_HelpDocumentHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_HelpDocumentHead extends AbstractTableEntity {
    /**
     * Table name; the standalone constructor uses it as the fixed tableKey, and the loader and
     * static load use it for lookups.
     */
    public static final String EGS_HelpDocumentHead = "EGS_HelpDocumentHead";
    /**
     * Calls only super(); no context, table, row or tableKey is set here.
     */
    protected EGS_HelpDocumentHead() {
        super();
    }
    
    /**
     * Binds the row to an owning bill entity under the caller's tableKey, so the same class can
     * wrap rows of a table stored under another key in the bill's document; getTableEntitie uses
     * this constructor.
     */
    public EGS_HelpDocumentHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row used by the loader and by static load; tableKey is fixed to the table name,
     * and billEntity is not assigned here.
     */
    public EGS_HelpDocumentHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_HelpDocumentHead;
    }
    
    /**
     * Returns the field set by the bill-bound constructor; for rows built by the standalone
     * constructor it is whatever the superclass leaves there.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Supplies the bill key constant of the HelpDocConfirmationCompletion class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return HelpDocConfirmationCompletion.HelpDocConfirmationCompletion;
    }
    
    /**
     * Column key constants, each equal to its own name; getters, setters, loader filters and
     * key2ColumnNames all use them.
     */
    public static final String CompletionProgress = "CompletionProgress";
    public static final String Define = "Define";
    public static final String DocEntryKey = "DocEntryKey";
    public static final String DocFormKey = "DocFormKey";
    public static final String DocGlossary = "DocGlossary";
    public static final String DocNormalText = "DocNormalText";
    public static final String DocTemplate = "DocTemplate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentType = "DocumentType";
    public static final String ExecResult_NODB = "ExecResult_NODB";
    public static final String IsComplete = "IsComplete";
    public static final String OID = "OID";
    /**
     * ProjectKey has no getter or setter in this class; the loader uses it only as a filter
     * column.
     */
    public static final String ProjectKey = "ProjectKey";
    public static final String Relation = "Relation";
    public static final String SelectField = "SelectField";
    public static final String Step = "Step";
    public static final String Use = "Use";
    /**
     * Static map shared by all instances. Each of the 17 keys maps to an identical column name, so
     * a lookup returns its argument for known keys and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompletionProgress", CompletionProgress);
        key2ColumnNames.put("Define", Define);
        key2ColumnNames.put("DocEntryKey", DocEntryKey);
        key2ColumnNames.put("DocFormKey", DocFormKey);
        key2ColumnNames.put("DocGlossary", DocGlossary);
        key2ColumnNames.put("DocNormalText", DocNormalText);
        key2ColumnNames.put("DocTemplate", DocTemplate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DocumentType", DocumentType);
        key2ColumnNames.put("ExecResult_NODB", ExecResult_NODB);
        key2ColumnNames.put("IsComplete", IsComplete);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectKey", ProjectKey);
        key2ColumnNames.put("Relation", Relation);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Step", Step);
        key2ColumnNames.put("Use", Use);
    }

    /**
     * Looks up the given key in key2ColumnNames; an unknown key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this so setters can be chained;
     * CompletionProgress has only a setter here.
     */
    public EGS_HelpDocumentHead setCompletionProgress(BigDecimal value) throws Throwable {
        valueByColumnName(CompletionProgress, value);
        return this;
    }
    
    /**
     * String getters read the current row's column through value_String.
     */
    public String getDefine() throws Throwable {
        return value_String(Define);
    }
    
    public String getDocEntryKey() throws Throwable {
        return value_String(DocEntryKey);
    }
    
    public String getDocFormKey() throws Throwable {
        return value_String(DocFormKey);
    }
    
    public String getDocGlossary() throws Throwable {
        return value_String(DocGlossary);
    }
    
    public String getDocNormalText() throws Throwable {
        return value_String(DocNormalText);
    }
    
    public String getDocTemplate() throws Throwable {
        return value_String(DocTemplate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getDocumentType() throws Throwable {
        return value_String(DocumentType);
    }
    
    /**
     * ExecResult_NODB has only a setter in this class; it returns this for chaining.
     */
    public EGS_HelpDocumentHead setExecResult_NODB(String value) throws Throwable {
        valueByColumnName(ExecResult_NODB, value);
        return this;
    }
    
    /**
     * IsComplete is read and written as an int through value_Int and valueByColumnName.
     */
    public int getIsComplete() throws Throwable {
        return value_Int(IsComplete);
    }
    
    public EGS_HelpDocumentHead setIsComplete(int value) throws Throwable {
        valueByColumnName(IsComplete, value);
        return this;
    }
    
    /**
     * OID has a getter and no setter here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRelation() throws Throwable {
        return value_String(Relation);
    }
    
    /**
     * SelectField is read as an int through value_Int and has no setter here.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public String getStep() throws Throwable {
        return value_String(Step);
    }
    
    public String getUse() throws Throwable {
        return value_String(Use);
    }
    
    /**
     * Reads the OID column of the current row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for condition-based queries: it returns a fresh loader to chain filters on,
     * followed by load or loadList.
     */
    public static EGS_HelpDocumentHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_HelpDocumentHead_Loader(context);
    }
    
    /**
     * Fetches by primary value. Unlike the loader's load, a missing row does not give null.
     */
    public static EGS_HelpDocumentHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_HelpDocumentHead, primaryValue);
        // Both null data and a table with zero rows go to the not-found error, which is given
        // primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_HelpDocumentHead.class, primaryValue);
        }
        // Wraps row 0 and passes primaryValue as the oid instead of reading it from the data.
        return new EGS_HelpDocumentHead(context, data, primaryValue, 0);
    }

    /**
     * The map argument is passed unchanged to EntityArrayList.
     */
    public static List<EGS_HelpDocumentHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_HelpDocumentHead> clz, final Map<Long, EGS_HelpDocumentHead> map) throws Throwable {
        List<EGS_HelpDocumentHead> result = null;

        // The bill's document is asked for the table under tableKey; a table that exists but has
        // no rows still takes the EntityArrayList branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_HelpDocumentHead>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no table under tableKey, the result comes from
            // EntityUtil.newSmallArrayList and is not bound to the parent.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose OID equals oid.
     */
    public static EGS_HelpDocumentHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_HelpDocumentHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose system OID equals oid; only the first is
            // used, so a result of {2, 5} wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is bound to parent and keeps the caller's tableKey.
            result = new EGS_HelpDocumentHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
