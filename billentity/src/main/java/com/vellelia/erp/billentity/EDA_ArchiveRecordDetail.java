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
 * EDA_ArchiveRecordDetail(EDA_ArchiveRecordDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_ArchiveRecordDetail extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor and for the loader, which queries this
     * table by it.
     */
    public static final String EDA_ArchiveRecordDetail = "EDA_ArchiveRecordDetail";
    protected EDA_ArchiveRecordDetail() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's document. billEntity and tableKey come from the caller,
     * matching the key getTableEntitie used to fetch the DataTable.
     */
    public EDA_ArchiveRecordDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: tableKey is this table's constant, and billEntity is not
     * assigned here.
     */
    public EDA_ArchiveRecordDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_ArchiveRecordDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports ArchiveRecord.ArchiveRecord as the bill key for this table.
        return ArchiveRecord.ArchiveRecord;
    }
    
    public static final String ArchiveDataDocNoCode = "ArchiveDataDocNoCode";
    public static final String ArchiveDataSOID = "ArchiveDataSOID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Every key maps to the identical column name. SOID is listed here with no getter or setter in
     * this class, and EDA_ArchiveRecordDetail_Loader.SOID uses that constant as a column
     * condition.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ArchiveDataDocNoCode", ArchiveDataDocNoCode);
        key2ColumnNames.put("ArchiveDataSOID", ArchiveDataSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write into the current row through valueByColumnName and return this for chaining,
     * for example setArchiveDataSOID(id).setArchiveDataDocNoCode(code).
     */
    public EDA_ArchiveRecordDetail setArchiveDataDocNoCode(String value) throws Throwable {
        valueByColumnName(ArchiveDataDocNoCode, value);
        return this;
    }
    
    /**
     * ArchiveDataSOID is a Long read through value_Long; it is a separate column from SOID.
     */
    public Long getArchiveDataSOID() throws Throwable {
        return value_Long(ArchiveDataSOID);
    }
    
    public EDA_ArchiveRecordDetail setArchiveDataSOID(Long value) throws Throwable {
        valueByColumnName(ArchiveDataSOID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader. Conditions such as SOID are added on that instance before
     * load or loadList is called.
     */
    public static EDA_ArchiveRecordDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDA_ArchiveRecordDetail_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when parent.document has one under
     * tableKey, using the caller's class and map. When it has none, the result comes from
     * EntityUtil.newSmallArrayList instead and is not bound to the parent.
     */
    public static List<EDA_ArchiveRecordDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDA_ArchiveRecordDetail> clz, final Map<Long, EDA_ArchiveRecordDetail> map) throws Throwable {
        List<EDA_ArchiveRecordDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDA_ArchiveRecordDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has zero rows, or has no row whose OID equals oid.
     * When several rows match, only bks[0] is wrapped: matches [2, 5] give an entity on row 2.
     */
    public static EDA_ArchiveRecordDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDA_ArchiveRecordDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDA_ArchiveRecordDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
