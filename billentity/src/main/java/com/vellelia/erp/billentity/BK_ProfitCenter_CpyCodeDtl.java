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
 * BK_ProfitCenter_CpyCodeDtl(BK_ProfitCenter_CpyCodeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_ProfitCenter_CpyCodeDtl extends AbstractTableEntity {
    /**
     * Default table key; the standalone constructor uses it, while the parent-bound constructor
     * takes its key from the caller.
     */
    public static final String BK_ProfitCenter_CpyCodeDtl = "BK_ProfitCenter_CpyCodeDtl";
    /**
     * No-argument constructor that leaves all row binding to the base class.
     */
    protected BK_ProfitCenter_CpyCodeDtl() {
        super();
    }
    
    /**
     * Used for rows that live inside a parent bill's document: records the parent as billEntity
     * and keeps the caller's tableKey, so the same class can wrap a table stored under another
     * key.
     */
    public BK_ProfitCenter_CpyCodeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor, used by the loader; it does not set billEntity, unlike the
     * six-argument form.
     */
    public BK_ProfitCenter_CpyCodeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_ProfitCenter_CpyCodeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_ProfitCenter.V_ProfitCenter;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * IsAssigned has a column key and a loader condition, but this class defines no getter for it.
     */
    public static final String IsAssigned = "IsAssigned";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Four entries, each mapping a key to the identical string, read by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsAssigned", IsAssigned);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static BK_ProfitCenter_CpyCodeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader with no conditions; add CompanyCodeID, IsAssigned or SOID before
        // loading.
        return new BK_ProfitCenter_CpyCodeDtl_Loader(context);
    }
    /**
     * Reads the table stored under tableKey in the parent's document; if present, wraps it in an
     * EntityArrayList with the class and the caller's map, otherwise returns a new list from
     * EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<BK_ProfitCenter_CpyCodeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_ProfitCenter_CpyCodeDtl> clz, final Map<Long, BK_ProfitCenter_CpyCodeDtl> map) throws Throwable {
        List<BK_ProfitCenter_CpyCodeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_ProfitCenter_CpyCodeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's document has no such table, the table is empty, or no row
     * carries the given oid.
     */
    public static BK_ProfitCenter_CpyCodeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_ProfitCenter_CpyCodeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID column equals oid; if several rows
            // share the oid, only the first index, bks[0], is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_ProfitCenter_CpyCodeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
