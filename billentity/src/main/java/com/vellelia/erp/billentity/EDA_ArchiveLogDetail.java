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
 * EDA_ArchiveLogDetail(EDA_ArchiveLogDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_ArchiveLogDetail extends AbstractTableEntity {
    /**
     * Table key, used as the default tableKey by the four-argument constructor.
     */
    public static final String EDA_ArchiveLogDetail = "EDA_ArchiveLogDetail";
    /**
     * Only calls super; no context, data table or row is bound.
     */
    protected EDA_ArchiveLogDetail() {
        super();
    }
    
    /**
     * Binds the row to its data table, OID and row index, and records the owning bill and table
     * key. getTableEntitie builds rows this way.
     */
    public EDA_ArchiveLogDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without an owning bill. tableKey falls back to EDA_ArchiveLogDetail, and
     * billEntity is not assigned here.
     */
    public EDA_ArchiveLogDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_ArchiveLogDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key of ArchiveLog as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ArchiveLog.ArchiveLog;
    }
    
    public static final String ArchiveDataDocNoCode = "ArchiveDataDocNoCode";
    public static final String ArchiveDataSOID = "ArchiveDataSOID";
    public static final String LogMessage = "LogMessage";
    public static final String LogStatus = "LogStatus";
    public static final String OID = "OID";
    /**
     * Maps each column key to itself. getColumnNameByKey reads it and gets null for any key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ArchiveDataDocNoCode", ArchiveDataDocNoCode);
        key2ColumnNames.put("ArchiveDataSOID", ArchiveDataSOID);
        key2ColumnNames.put("LogMessage", LogMessage);
        key2ColumnNames.put("LogStatus", LogStatus);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, for example
     * setLogStatus(1).setLogMessage(text).
     */
    public EDA_ArchiveLogDetail setArchiveDataDocNoCode(String value) throws Throwable {
        valueByColumnName(ArchiveDataDocNoCode, value);
        return this;
    }
    
    public EDA_ArchiveLogDetail setArchiveDataSOID(Long value) throws Throwable {
        valueByColumnName(ArchiveDataSOID, value);
        return this;
    }
    
    public EDA_ArchiveLogDetail setLogMessage(String value) throws Throwable {
        valueByColumnName(LogMessage, value);
        return this;
    }
    
    public EDA_ArchiveLogDetail setLogStatus(int value) throws Throwable {
        valueByColumnName(LogStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an empty list from EntityUtil when the parent document has no table under tableKey.
     * Otherwise it returns an EntityArrayList bound to the context, parent, key, class and the
     * caller's map; this method does not fill the map itself.
     */
    public static List<EDA_ArchiveLogDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDA_ArchiveLogDetail> clz, final Map<Long, EDA_ArchiveLogDetail> map) throws Throwable {
        List<EDA_ArchiveLogDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDA_ArchiveLogDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has the given OID. If
     * several rows match, the first index from fastFilter is used, so for {3, 5} the row at index
     * 3 is bound.
     */
    public static EDA_ArchiveLogDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDA_ArchiveLogDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDA_ArchiveLogDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
