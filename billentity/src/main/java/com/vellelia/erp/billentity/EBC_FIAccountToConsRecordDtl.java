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
 * EBC_FIAccountToConsRecordDtl(EBC_FIAccountToConsRecordDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_FIAccountToConsRecordDtl extends AbstractTableEntity {
    /**
     * Default table key used by the four-argument constructor. The six-argument constructor takes
     * the key from the caller instead.
     */
    public static final String EBC_FIAccountToConsRecordDtl = "EBC_FIAccountToConsRecordDtl";
    protected EBC_FIAccountToConsRecordDtl() {
        super();
    }
    
    /**
     * Used for rows inside a bill document. It keeps billEntity as the owner and uses the caller's
     * tableKey instead of the constant.
     */
    public EBC_FIAccountToConsRecordDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: it sets tableKey to the constant and does not assign billEntity.
     */
    public EBC_FIAccountToConsRecordDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_FIAccountToConsRecordDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill set by the six-argument constructor. For entities from the
        // four-argument one, it returns whatever the inherited field holds.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Rows of this table belong to the bill keyed by
        // BC_FIAccountToConsRecord.BC_FIAccountToConsRecord.
        return BC_FIAccountToConsRecord.BC_FIAccountToConsRecord;
    }
    
    public static final String AccountID = "AccountID";
    public static final String FSItemID = "FSItemID";
    public static final String Message = "Message";
    public static final String OID = "OID";
    /**
     * Maps each of the four field keys to the identical column name, e.g. "FSItemID" to
     * "FSItemID". Any other key yields null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("Message", Message);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through valueByColumnName and returns this, so AccountID,
     * FSItemID and Message can be set in one chain.
     */
    public EBC_FIAccountToConsRecordDtl setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EBC_FIAccountToConsRecordDtl setFSItemID(Long value) throws Throwable {
        valueByColumnName(FSItemID, value);
        return this;
    }
    
    public EBC_FIAccountToConsRecordDtl setMessage(String value) throws Throwable {
        valueByColumnName(Message, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the row's OID column value.
        return getOID();
    }
    
    /**
     * parent must not be null, because its document is read for tableKey. If that table exists,
     * this returns an EntityArrayList over it built with context, parent, clz and map; otherwise
     * it returns a new small list from EntityUtil.
     */
    public static List<EBC_FIAccountToConsRecordDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_FIAccountToConsRecordDtl> clz, final Map<Long, EBC_FIAccountToConsRecordDtl> map) throws Throwable {
        List<EBC_FIAccountToConsRecordDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_FIAccountToConsRecordDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing, has no rows, or holds no row with this oid. fastFilter
     * on the system OID column gives the matching row indexes, and with several matches only the
     * first, bks[0], is wrapped.
     */
    public static EBC_FIAccountToConsRecordDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_FIAccountToConsRecordDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_FIAccountToConsRecordDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
