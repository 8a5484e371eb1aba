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
 * EDMS_DefineObjectLinks(EDMS_DefineObjectLinks)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DefineObjectLinks extends AbstractTableEntity {
    /**
     * Table key constant, used as the default tableKey and by EDMS_DefineObjectLinks_Loader to
     * name the queried table.
     */
    public static final String EDMS_DefineObjectLinks = "EDMS_DefineObjectLinks";
    /**
     * Protected no-argument constructor, usable only by subclasses and package code.
     */
    protected EDMS_DefineObjectLinks() {
        super();
    }
    
    /**
     * Links row rowIndex of data to the parent bill and keeps the caller's tableKey as given.
     */
    public EDMS_DefineObjectLinks(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no parent assigned here, as built by EDMS_DefineObjectLinks_Loader;
     * tableKey defaults to EDMS_DefineObjectLinks.
     */
    public EDMS_DefineObjectLinks(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DefineObjectLinks;
    }
    
    /**
     * Returns the parent set only by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Owned by the DMS_DocumentType bill, the same bill key EDMS_DefineObjectLinkKeys returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_DocumentType.DMS_DocumentType;
    }
    
    public static final String DocumentVersion = "DocumentVersion";
    public static final String FormKey = "FormKey";
    public static final String FormTableKey = "FormTableKey";
    public static final String FormType = "FormType";
    public static final String IsCustomView = "IsCustomView";
    public static final String IsDeletionBlock = "IsDeletionBlock";
    public static final String IsDetail = "IsDetail";
    public static final String IsRatio = "IsRatio";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String WhenNewVersion = "WhenNewVersion";
    /**
     * Identity map over twelve columns. SOID and Sequence are registered here and filtered or
     * ordered on by the loader, though this class has no getters for them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentVersion", DocumentVersion);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormTableKey", FormTableKey);
        key2ColumnNames.put("FormType", FormType);
        key2ColumnNames.put("IsCustomView", IsCustomView);
        key2ColumnNames.put("IsDeletionBlock", IsDeletionBlock);
        key2ColumnNames.put("IsDetail", IsDetail);
        key2ColumnNames.put("IsRatio", IsRatio);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("WhenNewVersion", WhenNewVersion);
    }

    /**
     * Returns null for any key not among the twelve registered ones.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DocumentVersion, FormKey, FormTableKey and WhenNewVersion come back as strings through
     * value_String.
     */
    public String getDocumentVersion() throws Throwable {
        return value_String(DocumentVersion);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public String getFormTableKey() throws Throwable {
        return value_String(FormTableKey);
    }
    
    /**
     * FormType and the four Is columns are read as primitive ints through value_Int.
     */
    public int getFormType() throws Throwable {
        return value_Int(FormType);
    }
    
    public int getIsCustomView() throws Throwable {
        return value_Int(IsCustomView);
    }
    
    public int getIsDeletionBlock() throws Throwable {
        return value_Int(IsDeletionBlock);
    }
    
    public int getIsDetail() throws Throwable {
        return value_Int(IsDetail);
    }
    
    public int getIsRatio() throws Throwable {
        return value_Int(IsRatio);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getWhenNewVersion() throws Throwable {
        return value_String(WhenNewVersion);
    }
    
    /**
     * Row identity is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder; its FormKey, FormTableKey, IsCustomView, IsDetail and SOID methods
     * add conditions before load or loadList runs.
     */
    public static EDMS_DefineObjectLinks_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDMS_DefineObjectLinks_Loader(context);
    }
    /**
     * Returns a list that is never null: an EntityArrayList over the parent's table when it
     * exists, otherwise an empty small list from EntityUtil.
     */
    public static List<EDMS_DefineObjectLinks> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_DefineObjectLinks> clz, final Map<Long, EDMS_DefineObjectLinks> map) throws Throwable {
        List<EDMS_DefineObjectLinks> result = null;

        // A null from get_impl means the document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_DefineObjectLinks>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. Returns null if the table is missing, empty, or
     * lacks that OID.
     */
    public static EDMS_DefineObjectLinks getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_DefineObjectLinks result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index, bks[0], is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDMS_DefineObjectLinks(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
