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
 * EPS_OBS(EPS_OBS)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_OBS extends AbstractTableEntity {
    /**
     * Table key for standalone records. The four-argument constructor and load both use it.
     */
    public static final String EPS_OBS = "EPS_OBS";
    /**
     * Holder class. The JVM initialises it, and so builds INSTANCE, only on the first getInstance
     * call, which gives one shared instance created lazily without explicit locking.
     */
    private static class LazyHolder {
        private static final EPS_OBS INSTANCE = new EPS_OBS();
    }

    /**
     * Returns that single shared instance. It is built by the no-argument constructor, so it holds
     * no context, data table, OID or row.
     */
    public static EPS_OBS getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPS_OBS() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table. The caller supplies both the parent and the table key,
     * which may differ from EPS_OBS.
     */
    public EPS_OBS(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It sets no parent bill, and its table key is always EPS_OBS.
     */
    public EPS_OBS(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_OBS;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Two entries, Name and OID, each mapping a key to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the Name column of the bound row as a String through value_String.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Selects by table key and primaryValue. A null or empty result goes to
     * throwTableEntityNotNullError with the class and the key before construction. Otherwise row 0
     * is wrapped and primaryValue is used as the OID, not a value read from the row.
     */
    public static EPS_OBS load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_OBS, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_OBS.class, primaryValue);
        }
        return new EPS_OBS(context, data, primaryValue, 0);
    }

    /**
     * Chooses the list type by whether parent.document holds a table for tableKey. If it does, the
     * result is an EntityArrayList over it, tied to parent, clz and map; if not, it is a new list
     * from EntityUtil.newSmallArrayList.
     */
    public static List<EPS_OBS> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_OBS> clz, final Map<Long, EPS_OBS> map) throws Throwable {
        List<EPS_OBS> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_OBS>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table. It returns null if the table is
     * absent, empty or has no such row, and with duplicate matches only the first index is used.
     */
    public static EPS_OBS getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_OBS result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_OBS(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
