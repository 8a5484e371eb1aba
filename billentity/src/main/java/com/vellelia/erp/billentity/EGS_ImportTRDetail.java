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
 * EGS_ImportTRDetail(EGS_ImportTRDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ImportTRDetail extends AbstractTableEntity {
    /**
     * Table key of this entity; it is the default tableKey of the loader-side constructor and the
     * table name the loader queries.
     */
    public static final String EGS_ImportTRDetail = "EGS_ImportTRDetail";
    /**
     * Empty instance with no context or row; protected, so only subclasses and package code use
     * it.
     */
    protected EGS_ImportTRDetail() {
        super();
    }
    
    /**
     * Ties the entity to row rowIndex of data inside billEntity under tableKey; this is how
     * getTableEntitie builds it, keeping the parent bill reachable through getBillEntity.
     */
    public EGS_ImportTRDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor used by the loader: no parent bill is assigned here, and tableKey is always this
     * table's own key.
     */
    public EGS_ImportTRDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ImportTRDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives the key constant of ImportTRansRequest as the owning bill, the same bill the other
     * ImportTR tables name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ImportTRansRequest.ImportTRansRequest;
    }
    
    public static final String ClientCode = "ClientCode";
    public static final String ExecutionSequence = "ExecutionSequence";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    /**
     * SOID has no getter or setter in this class; it is reachable through key2ColumnNames and as a
     * filter on the loader.
     */
    public static final String SOID = "SOID";
    public static final String SourceTRSOID = "SourceTRSOID";
    public static final String TRDomain = "TRDomain";
    public static final String TRNotes = "TRNotes";
    public static final String TRRequestCode = "TRRequestCode";
    public static final String TRStatus = "TRStatus";
    public static final String UserCode = "UserCode";
    /**
     * Field key to column name, all identical strings; besides getColumnNameByKey, the loader's
     * orderBy uses this map, so a key not listed here, such as "Foo", becomes a null column name
     * there.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientCode", ClientCode);
        key2ColumnNames.put("ExecutionSequence", ExecutionSequence);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SourceTRSOID", SourceTRSOID);
        key2ColumnNames.put("TRDomain", TRDomain);
        key2ColumnNames.put("TRNotes", TRNotes);
        key2ColumnNames.put("TRRequestCode", TRRequestCode);
        key2ColumnNames.put("TRStatus", TRStatus);
        key2ColumnNames.put("UserCode", UserCode);
    }

    /**
     * Looks only in key2ColumnNames; an unlisted key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining, e.g.
     * setTRRequestCode(code).setTRStatus(s).setExecutionSequence(1) fills one row.
     */
    public EGS_ImportTRDetail setClientCode(String value) throws Throwable {
        valueByColumnName(ClientCode, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so null cannot be passed for ExecutionSequence, unlike the Long and
     * String setters.
     */
    public EGS_ImportTRDetail setExecutionSequence(int value) throws Throwable {
        valueByColumnName(ExecutionSequence, value);
        return this;
    }
    
    public EGS_ImportTRDetail setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * OID read as Long through value_Long; primaryID relies on this, so the row's identity is this
     * column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SourceTRSOID is written as a Long; the loader can filter on the same column.
     */
    public EGS_ImportTRDetail setSourceTRSOID(Long value) throws Throwable {
        valueByColumnName(SourceTRSOID, value);
        return this;
    }
    
    public EGS_ImportTRDetail setTRDomain(String value) throws Throwable {
        valueByColumnName(TRDomain, value);
        return this;
    }
    
    public EGS_ImportTRDetail setTRNotes(String value) throws Throwable {
        valueByColumnName(TRNotes, value);
        return this;
    }
    
    public String getTRRequestCode() throws Throwable {
        return value_String(TRRequestCode);
    }
    
    public EGS_ImportTRDetail setTRRequestCode(String value) throws Throwable {
        valueByColumnName(TRRequestCode, value);
        return this;
    }
    
    public EGS_ImportTRDetail setTRStatus(String value) throws Throwable {
        valueByColumnName(TRStatus, value);
        return this;
    }
    
    public EGS_ImportTRDetail setUserCode(String value) throws Throwable {
        valueByColumnName(UserCode, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader each time, so conditions and ordering are never shared between
     * queries.
     */
    public static EGS_ImportTRDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ImportTRDetail_Loader(context);
    }
    /**
     * Gives a live EntityArrayList over the parent document's table under tableKey, with map
     * passed through; if that table is missing, an empty small list comes back rather than null.
     */
    public static List<EGS_ImportTRDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ImportTRDetail> clz, final Map<Long, EGS_ImportTRDetail> map) throws Throwable {
        List<EGS_ImportTRDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ImportTRDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the table is missing or empty or no row's OID system column equals oid; otherwise
     * the first matching row index from fastFilter is wrapped, even if more rows match.
     */
    public static EGS_ImportTRDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ImportTRDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ImportTRDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
