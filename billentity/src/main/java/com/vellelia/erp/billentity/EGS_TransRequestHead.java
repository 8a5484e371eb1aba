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
 * EGS_TransRequestHead(EGS_TransRequestHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransRequestHead extends AbstractTableEntity {
    /**
     * Holds the table key. The standalone constructor uses it as tableKey, and the static load
     * method uses it to name the table it queries.
     */
    public static final String EGS_TransRequestHead = "EGS_TransRequestHead";
    protected EGS_TransRequestHead() {
        super();
    }
    
    /**
     * Builds an entity for a row inside a bill document. It keeps the parent bill and the key
     * under which that bill's document stores this table.
     */
    public EGS_TransRequestHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity for a standalone row, as both load paths do. It assigns no bill entity, and
     * tableKey is this table's own name.
     */
    public EGS_TransRequestHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransRequestHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the TransRequest bill's key.
        return TransRequest.TransRequest;
    }
    
    /**
     * Column key constants, each equal to its column name. key2ColumnNames maps them for
     * getColumnNameByKey.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String STRDocumentNumber = "STRDocumentNumber";
    public static final String SourceTRDocumentNumber = "SourceTRDocumentNumber";
    public static final String TRClient = "TRClient";
    public static final String TRNotes = "TRNotes";
    public static final String TRStatus = "TRStatus";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("STRDocumentNumber", STRDocumentNumber);
        key2ColumnNames.put("SourceTRDocumentNumber", SourceTRDocumentNumber);
        key2ColumnNames.put("TRClient", TRClient);
        key2ColumnNames.put("TRNotes", TRNotes);
        key2ColumnNames.put("TRStatus", TRStatus);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is missing from the map gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getTRClient() throws Throwable {
        // Reads TRClient as a plain string.
        return value_String(TRClient);
    }
    
    public String getTRNotes() throws Throwable {
        // Reads TRNotes as a plain string.
        return value_String(TRNotes);
    }
    
    public EGS_TransRequestHead setTRStatus(String value) throws Throwable {
        // Stores TRStatus as a String through valueByColumnName and returns this entity for
        // chaining.
        valueByColumnName(TRStatus, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader bound to the given context, so filters set on one loader
     * never affect another.
     */
    public static EGS_TransRequestHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TransRequestHead_Loader(context);
    }
    
    /**
     * Loads the row with the given primary key by calling EntityContext directly, without a
     * loader.
     */
    public static EGS_TransRequestHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_TransRequestHead, primaryValue);
        // A null table and a table with zero rows are both passed to throwTableEntityNotNullError,
        // along with the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_TransRequestHead.class, primaryValue);
        }
        // Wraps row 0 and passes primaryValue as the OID, instead of reading the OID from the row.
        return new EGS_TransRequestHead(context, data, primaryValue, 0);
    }

    /**
     * Returns a list bound to the parent document's table under tableKey when that table exists.
     * Otherwise it returns a new small list from EntityUtil. The clz and map arguments are passed
     * unchanged.
     */
    public static List<EGS_TransRequestHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_TransRequestHead> clz, final Map<Long, EGS_TransRequestHead> map) throws Throwable {
        List<EGS_TransRequestHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_TransRequestHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system key equals oid. It returns null when the table is missing, is
     * empty or has no match.
     */
    public static EGS_TransRequestHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_TransRequestHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is wrapped. For example, a result of [0, 2] gives the
            // entity for row 0.
            result = new EGS_TransRequestHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
