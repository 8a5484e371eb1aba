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
 * EGS_IGTransactionKeyEx(EGS_IGTransactionKeyEx)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_IGTransactionKeyEx extends AbstractTableEntity {
    /**
     * Wraps one row of the EGS_IGTransactionKeyEx table as a typed entity that belongs to the
     * TransactionKey bill, and offers three static ways to reach such rows. The loader queries the
     * table by column values. getTableEntities binds a list to the table inside a parent bill's
     * document. getTableEntitie picks one row of that table by OID. Columns are read through the
     * inherited value_ accessors, using the names in key2ColumnNames, and the table-name constant
     * below doubles as the default tableKey.
     */
    public static final String EGS_IGTransactionKeyEx = "EGS_IGTransactionKeyEx";
    protected EGS_IGTransactionKeyEx() {
        super();
    }
    
    /**
     * Used for a row held inside a bill. The base constructor first binds context, data, OID and
     * row index; then billEntity and the caller's tableKey are stored, so getBillEntity returns
     * this parent.
     */
    public EGS_IGTransactionKeyEx(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for a standalone row, as the loader builds it. billEntity is not assigned here, and
     * tableKey falls back to this table's own name.
     */
    public EGS_IGTransactionKeyEx(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_IGTransactionKeyEx;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return TransactionKey.TransactionKey;
    }
    
    public static final String ExNum = "ExNum";
    public static final String IGInfluencingFactorID = "IGInfluencingFactorID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Each key maps to the identical column name, so getColumnNameByKey returns these four names
     * unchanged and returns null (HashMap.get) for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExNum", ExNum);
        key2ColumnNames.put("IGInfluencingFactorID", IGInfluencingFactorID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getExNum() throws Throwable {
        return value_Int(ExNum);
    }
    
    public Long getIGInfluencingFactorID() throws Throwable {
        return value_Long(IGInfluencingFactorID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_IGTransactionKeyEx_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_IGTransactionKeyEx_Loader(context);
    }
    /**
     * If the parent's document holds the named table, returns an EntityArrayList bound to it,
     * passing the class and the caller's OID-to-entity map through. If the document has no such
     * table, returns a new empty small list, never null.
     */
    public static List<EGS_IGTransactionKeyEx> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_IGTransactionKeyEx> clz, final Map<Long, EGS_IGTransactionKeyEx> map) throws Throwable {
        List<EGS_IGTransactionKeyEx> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_IGTransactionKeyEx>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the parent-table row whose OID equals oid and attaches the parent. Returns null when
     * the table is missing, has zero rows, or fastFilter finds no match. If several rows share the
     * OID, only the first index, bks[0], is used.
     */
    public static EGS_IGTransactionKeyEx getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_IGTransactionKeyEx result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_IGTransactionKeyEx(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
