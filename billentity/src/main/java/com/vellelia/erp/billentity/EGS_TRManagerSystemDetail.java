/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EGS_TRManagerSystemDetail(EGS_TRManagerSystemDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TRManagerSystemDetail extends AbstractTableEntity {
    /**
     * Default table key, stored by the four-argument constructor and used by the loader and the
     * static load.
     */
    public static final String EGS_TRManagerSystemDetail = "EGS_TRManagerSystemDetail";
    protected EGS_TRManagerSystemDetail() {
        super();
    }
    
    /**
     * Used for rows inside a loaded bill: records the parent bill entity and the caller's table
     * key, so reads and writes go to that bill's table.
     */
    public EGS_TRManagerSystemDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form for rows loaded directly; tableKey is fixed to the default constant and
     * billEntity is not assigned here.
     */
    public EGS_TRManagerSystemDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TRManagerSystemDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill through the TRManagerSystem class's TRManagerSystem constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return TRManagerSystem.TRManagerSystem;
    }
    
    /**
     * Column key constants; each value equals its own name and is the string passed to the typed
     * accessors below and to the loader's conditions.
     */
    public static final String ClientCode = "ClientCode";
    public static final String DomainCode = "DomainCode";
    public static final String DomainNotes = "DomainNotes";
    public static final String IsMainDomain = "IsMainDomain";
    public static final String IsSelect_NODB = "IsSelect_NODB";
    public static final String OID = "OID";
    public static final String Password = "Password";
    public static final String QueueName = "QueueName";
    public static final String SOID = "SOID";
    public static final String SourceTRMSOID = "SourceTRMSOID";
    public static final String SourceTRSOID = "SourceTRSOID";
    public static final String SystemTranDomainID = "SystemTranDomainID";
    public static final String TMSCFG = "TMSCFG";
    public static final String TRManagementSystemStatus = "TRManagementSystemStatus";
    public static final String TranDomainID = "TranDomainID";
    public static final String UserCode = "UserCode";
    public static final String WebService = "WebService";
    /**
     * Seventeen keys, each mapped to an identical column name; getColumnNameByKey resolves through
     * this map and gives null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientCode", ClientCode);
        key2ColumnNames.put("DomainCode", DomainCode);
        key2ColumnNames.put("DomainNotes", DomainNotes);
        key2ColumnNames.put("IsMainDomain", IsMainDomain);
        key2ColumnNames.put("IsSelect_NODB", IsSelect_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Password", Password);
        key2ColumnNames.put("QueueName", QueueName);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SourceTRMSOID", SourceTRMSOID);
        key2ColumnNames.put("SourceTRSOID", SourceTRSOID);
        key2ColumnNames.put("SystemTranDomainID", SystemTranDomainID);
        key2ColumnNames.put("TMSCFG", TMSCFG);
        key2ColumnNames.put("TRManagementSystemStatus", TRManagementSystemStatus);
        key2ColumnNames.put("TranDomainID", TranDomainID);
        key2ColumnNames.put("UserCode", UserCode);
        key2ColumnNames.put("WebService", WebService);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through inherited typed accessors such as value_String,
     * value_Long and value_Int, chosen to match each column's type.
     */
    public String getClientCode() throws Throwable {
        return value_String(ClientCode);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several can be chained, for
     * example setClientCode(a).setUserCode(b).setPassword(c).
     */
    public EGS_TRManagerSystemDetail setClientCode(String value) throws Throwable {
        valueByColumnName(ClientCode, value);
        return this;
    }
    
    public String getDomainCode() throws Throwable {
        return value_String(DomainCode);
    }
    
    public EGS_TRManagerSystemDetail setDomainCode(String value) throws Throwable {
        valueByColumnName(DomainCode, value);
        return this;
    }
    
    /**
     * DomainNotes has a setter here but no getter.
     */
    public EGS_TRManagerSystemDetail setDomainNotes(String value) throws Throwable {
        valueByColumnName(DomainNotes, value);
        return this;
    }
    
    /**
     * IsMainDomain is written as an int; this class offers no getter for it.
     */
    public EGS_TRManagerSystemDetail setIsMainDomain(int value) throws Throwable {
        valueByColumnName(IsMainDomain, value);
        return this;
    }
    
    /**
     * IsSelect_NODB is read as an int and has no setter here.
     */
    public int getIsSelect_NODB() throws Throwable {
        return value_Int(IsSelect_NODB);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPassword() throws Throwable {
        return value_String(Password);
    }
    
    public EGS_TRManagerSystemDetail setPassword(String value) throws Throwable {
        valueByColumnName(Password, value);
        return this;
    }
    
    public String getQueueName() throws Throwable {
        return value_String(QueueName);
    }
    
    public EGS_TRManagerSystemDetail setQueueName(String value) throws Throwable {
        valueByColumnName(QueueName, value);
        return this;
    }
    
    /**
     * SourceTRMSOID and SourceTRSOID are Long columns; the loader methods of the same names filter
     * on them.
     */
    public Long getSourceTRMSOID() throws Throwable {
        return value_Long(SourceTRMSOID);
    }
    
    public EGS_TRManagerSystemDetail setSourceTRMSOID(Long value) throws Throwable {
        valueByColumnName(SourceTRMSOID, value);
        return this;
    }
    
    public Long getSourceTRSOID() throws Throwable {
        return value_Long(SourceTRSOID);
    }
    
    public EGS_TRManagerSystemDetail setSourceTRSOID(Long value) throws Throwable {
        valueByColumnName(SourceTRSOID, value);
        return this;
    }
    
    /**
     * SystemTranDomainID is a Long column that the loader can also filter on.
     */
    public Long getSystemTranDomainID() throws Throwable {
        return value_Long(SystemTranDomainID);
    }
    
    public EGS_TRManagerSystemDetail setSystemTranDomainID(Long value) throws Throwable {
        valueByColumnName(SystemTranDomainID, value);
        return this;
    }
    
    public String getTMSCFG() throws Throwable {
        return value_String(TMSCFG);
    }
    
    public EGS_TRManagerSystemDetail setTMSCFG(String value) throws Throwable {
        valueByColumnName(TMSCFG, value);
        return this;
    }
    
    /**
     * TRManagementSystemStatus is written as a String and has no getter in this class.
     */
    public EGS_TRManagerSystemDetail setTRManagementSystemStatus(String value) throws Throwable {
        valueByColumnName(TRManagementSystemStatus, value);
        return this;
    }
    
    /**
     * TranDomainID is a Long column; the loader's TranDomainID condition filters on the same key.
     */
    public Long getTranDomainID() throws Throwable {
        return value_Long(TranDomainID);
    }
    
    public EGS_TRManagerSystemDetail setTranDomainID(Long value) throws Throwable {
        valueByColumnName(TranDomainID, value);
        return this;
    }
    
    public String getUserCode() throws Throwable {
        return value_String(UserCode);
    }
    
    public EGS_TRManagerSystemDetail setUserCode(String value) throws Throwable {
        valueByColumnName(UserCode, value);
        return this;
    }
    
    public String getWebService() throws Throwable {
        return value_String(WebService);
    }
    
    public EGS_TRManagerSystemDetail setWebService(String value) throws Throwable {
        valueByColumnName(WebService, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column's value in the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader with no conditions; add DomainCode, SOID, TranDomainID and the other filters
     * before load or loadList.
     */
    public static EGS_TRManagerSystemDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TRManagerSystemDetail_Loader(context);
    }
    
    /**
     * Fetches the row by primary value and raises throwTableEntityNotNullError when the result is
     * null or empty. The entity wraps row 0 and takes primaryValue as its OID instead of reading
     * it from the row.
     */
    public static EGS_TRManagerSystemDetail load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_TRManagerSystemDetail, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_TRManagerSystemDetail.class, primaryValue);
        }
        return new EGS_TRManagerSystemDetail(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList tied to the parent, table key, class and map when the parent's
     * document holds the table; otherwise a new list from EntityUtil.newSmallArrayList.
     */
    public static List<EGS_TRManagerSystemDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_TRManagerSystemDetail> clz, final Map<Long, EGS_TRManagerSystemDetail> map) throws Throwable {
        List<EGS_TRManagerSystemDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_TRManagerSystemDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table; null when the table is
     * absent, has no rows, or lacks that OID.
     */
    public static EGS_TRManagerSystemDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_TRManagerSystemDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID system field equals oid; only bks[0]
            // is wrapped, even if more rows match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_TRManagerSystemDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
