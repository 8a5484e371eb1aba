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
 * EMM_SetConfirmationControlDtl(EMM_SetConfirmationControlDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SetConfirmationControlDtl extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by EMM_SetConfirmationControlDtl_Loader.
     * The static lookups use the caller's key.
     */
    public static final String EMM_SetConfirmationControlDtl = "EMM_SetConfirmationControlDtl";
    protected EMM_SetConfirmationControlDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex of data inside a loaded bill, keeping that bill for getBillEntity and the
     * table key the caller passes.
     */
    public EMM_SetConfirmationControlDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row read outside any bill, as the loader does. billEntity is not assigned, and
     * tableKey is fixed to EMM_SetConfirmationControlDtl.
     */
    public EMM_SetConfirmationControlDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SetConfirmationControlDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Key of the bill this table belongs to, taken from the MM_SetConfirmationControl
        // constant.
        return MM_SetConfirmationControl.MM_SetConfirmationControl;
    }
    
    public static final String ConfirmationCategoryID = "ConfirmationCategoryID";
    public static final String ExternalConfirmCategoryID = "ExternalConfirmCategoryID";
    public static final String GRAssignment = "GRAssignment";
    public static final String GRRelevant = "GRRelevant";
    public static final String MRP = "MRP";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each of the seven keys to the identical column name. ExternalConfirmCategoryID and SOID
     * have no getter here, and SOID is one of the loader's filter columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConfirmationCategoryID", ConfirmationCategoryID);
        key2ColumnNames.put("ExternalConfirmCategoryID", ExternalConfirmCategoryID);
        key2ColumnNames.put("GRAssignment", GRAssignment);
        key2ColumnNames.put("GRRelevant", GRRelevant);
        key2ColumnNames.put("MRP", MRP);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ConfirmationCategoryID is read as a Long, and the same column can be filtered on through the
     * loader.
     */
    public Long getConfirmationCategoryID() throws Throwable {
        return value_Long(ConfirmationCategoryID);
    }
    
    /**
     * GRAssignment, GRRelevant and MRP are each read as a primitive int through value_Int.
     */
    public int getGRAssignment() throws Throwable {
        return value_Int(GRAssignment);
    }
    
    public int getGRRelevant() throws Throwable {
        return value_Int(GRRelevant);
    }
    
    public int getMRP() throws Throwable {
        return value_Int(MRP);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, to which SOID and ConfirmationCategoryID conditions can
     * be chained before loading.
     */
    public static EMM_SetConfirmationControlDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_SetConfirmationControlDtl_Loader(context);
    }
    /**
     * This class offers both the loader above for direct queries and these two lookups for rows
     * already inside a bill's document.
     */
    public static List<EMM_SetConfirmationControlDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SetConfirmationControlDtl> clz, final Map<Long, EMM_SetConfirmationControlDtl> map) throws Throwable {
        List<EMM_SetConfirmationControlDtl> result = null;

        // Reads the table under tableKey from the parent bill's document. A missing table falls
        // back to EntityUtil.newSmallArrayList instead of a null result.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Built whenever the table exists, even with zero rows, from the caller's class and
            // map.
            result = new EntityArrayList<EMM_SetConfirmationControlDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_SetConfirmationControlDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SetConfirmationControlDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table returns null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes with a matching OID. An empty or null result
            // returns null. With several matches the first index is bound, so {6, 8} gives row 6.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_SetConfirmationControlDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
