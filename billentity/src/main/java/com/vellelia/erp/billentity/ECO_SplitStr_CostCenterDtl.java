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
 * ECO_SplitStr_CostCenterDtl(ECO_SplitStr_CostCenterDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SplitStr_CostCenterDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. It names the table in parent documents and in loader lookups, and
     * it is the default tableKey.
     */
    public static final String ECO_SplitStr_CostCenterDtl = "ECO_SplitStr_CostCenterDtl";
    protected ECO_SplitStr_CostCenterDtl() {
        super();
    }
    
    /**
     * Used for rows inside a parent bill document. The entity keeps the parent, which
     * getBillEntity returns, and the caller-supplied table key, which may differ from the default.
     */
    public ECO_SplitStr_CostCenterDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows fetched outside a bill, as the loader does. billEntity is not assigned here,
     * and the table key is fixed to this table's own key.
     */
    public ECO_SplitStr_CostCenterDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SplitStr_CostCenterDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports CO_SplitStructure as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_SplitStructure.CO_SplitStructure;
    }
    
    public static final String CostCenterID = "CostCenterID";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Maps each field key to its column name; here every key maps to the identical string.
     * getColumnNameByKey returns null for any key that is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * Read through value_Int, so the year comes back as a primitive int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * The primary ID is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_SplitStr_CostCenterDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SplitStr_CostCenterDtl_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * that parent, key, class and map. Otherwise it returns a new list from
     * EntityUtil.newSmallArrayList, so an absent table gives a list rather than null.
     */
    public static List<ECO_SplitStr_CostCenterDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SplitStr_CostCenterDtl> clz, final Map<Long, ECO_SplitStr_CostCenterDtl> map) throws Throwable {
        List<ECO_SplitStr_CostCenterDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_SplitStr_CostCenterDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, empty, or holds no row with the given OID.
     */
    public static ECO_SplitStr_CostCenterDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SplitStr_CostCenterDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID column equals oid, and only
            // the first index is used. For example, if it returns {4}, the entity wraps row 4 of
            // the parent's table.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_SplitStr_CostCenterDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
