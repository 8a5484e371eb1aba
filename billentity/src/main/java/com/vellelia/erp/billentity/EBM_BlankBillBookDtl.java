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
 * EBM_BlankBillBookDtl(EBM_BlankBillBookDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_BlankBillBookDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the loader's queries.
     */
    public static final String EBM_BlankBillBookDtl = "EBM_BlankBillBookDtl";
    /**
     * Creates an entity with no row, table key or bill attached.
     */
    protected EBM_BlankBillBookDtl() {
        super();
    }
    
    /**
     * Used for rows held inside a parent bill: keeps the parent as billEntity and takes tableKey
     * from the caller rather than the default constant, so the same class can wrap a table stored
     * under another key.
     */
    public EBM_BlankBillBookDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for standalone rows: binds row rowIndex under oid and sets the default
     * table key, but leaves billEntity unset.
     */
    public EBM_BlankBillBookDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_BlankBillBookDtl;
    }
    
    /**
     * Returns whichever bill was attached by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the head tables, this detail table reports BM_BlankBillBook's key as its bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BM_BlankBillBook.BM_BlankBillBook;
    }
    
    public static final String BillsNo = "BillsNo";
    public static final String BillsStatus = "BillsStatus";
    public static final String OID = "OID";
    /**
     * Maps each field key to a column name of the same text; getColumnNameByKey returns null for
     * any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillsNo", BillsNo);
        key2ColumnNames.put("BillsStatus", BillsStatus);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads BillsStatus from the bound row as an int through value_Int.
     */
    public int getBillsStatus() throws Throwable {
        return value_Int(BillsStatus);
    }
    
    /**
     * Writes BillsStatus into the bound row and returns this entity so further setters can be
     * chained.
     */
    public EBM_BlankBillBookDtl setBillsStatus(int value) throws Throwable {
        valueByColumnName(BillsStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the context, with no column values recorded yet.
     */
    public static EBM_BlankBillBookDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBM_BlankBillBookDtl_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over it
     * that uses the caller's clz and map. Otherwise returns a new small list from EntityUtil, so
     * callers get a list instead of null.
     */
    public static List<EBM_BlankBillBookDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBM_BlankBillBookDtl> clz, final Map<Long, EBM_BlankBillBookDtl> map) throws Throwable {
        List<EBM_BlankBillBookDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBM_BlankBillBookDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, empty, or has no row whose OID equals oid. If several
     * rows match, only the first index from fastFilter is wrapped, and the parent and tableKey are
     * attached to the result.
     */
    public static EBM_BlankBillBookDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBM_BlankBillBookDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBM_BlankBillBookDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
