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
 * ImpTRQueueSystemHisDtl(ImpTRQueueSystemHisDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ImpTRQueueSystemHisDtl extends AbstractTableEntity {
    /**
     * Table key of this detail table. The four-argument constructor uses it as the tableKey.
     */
    public static final String ImpTRQueueSystemHisDtl = "ImpTRQueueSystemHisDtl";
    /**
     * Kept protected, so it can only be called from subclasses or code in the same package. It
     * creates an entity that is not bound to any row.
     */
    protected ImpTRQueueSystemHisDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of the data table. The superclass receives the table, the OID
     * and the row index. The owning bill and the table key are kept here so that getBillEntity and
     * lookups by key work.
     */
    public ImpTRQueueSystemHisDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row with no owning bill. billEntity is not assigned here, and tableKey is
     * fixed to the class constant.
     */
    public ImpTRQueueSystemHisDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ImpTRQueueSystemHisDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the key of the owning bill, ImpTRQueueSystemHis, not this table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ImpTRQueueSystemHis.ImpTRQueueSystemHis;
    }
    
    public static final String ClientCode = "ClientCode";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String TRCode = "TRCode";
    public static final String UserCode = "UserCode";
    /**
     * Maps each column key to its column name. Every entry maps a key to the identical string, so
     * a lookup only confirms that the key is known.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientCode", ClientCode);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TRCode", TRCode);
        key2ColumnNames.put("UserCode", UserCode);
    }

    /**
     * Any key that was not put into the static map gives null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained.
     */
    public ImpTRQueueSystemHisDtl setClientCode(String value) throws Throwable {
        valueByColumnName(ClientCode, value);
        return this;
    }
    
    public ImpTRQueueSystemHisDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ImpTRQueueSystemHisDtl setTRCode(String value) throws Throwable {
        valueByColumnName(TRCode, value);
        return this;
    }
    
    public ImpTRQueueSystemHisDtl setUserCode(String value) throws Throwable {
        valueByColumnName(UserCode, value);
        return this;
    }
    
    /**
     * The primary ID is the value of the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row-entity list for tableKey in the parent's document. The map is handed to
     * EntityArrayList and shared with the caller. When the document holds no such table, a new
     * small list from EntityUtil is returned, never null.
     */
    public static List<ImpTRQueueSystemHisDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ImpTRQueueSystemHisDtl> clz, final Map<Long, ImpTRQueueSystemHisDtl> map) throws Throwable {
        List<ImpTRQueueSystemHisDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ImpTRQueueSystemHisDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose system OID equals oid. Returns null when the table is missing or empty,
     * or when no row matches. If several rows match, only the first index in bks is used.
     */
    public static ImpTRQueueSystemHisDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ImpTRQueueSystemHisDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ImpTRQueueSystemHisDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
