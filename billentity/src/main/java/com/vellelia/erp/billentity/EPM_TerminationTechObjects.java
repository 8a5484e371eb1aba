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
 * EPM_TerminationTechObjects(EPM_TerminationTechObjects)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_TerminationTechObjects extends AbstractTableEntity {
    /**
     * Table key of this entity. It is the fixed tableKey of the four-argument constructor and the
     * table the loader queries.
     */
    public static final String EPM_TerminationTechObjects = "EPM_TerminationTechObjects";
    protected EPM_TerminationTechObjects() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a parent bill's table, using the caller's tableKey so the row is
     * read under the parent's key for it.
     */
    public EPM_TerminationTechObjects(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Loader-side constructor that fixes tableKey to EPM_TerminationTechObjects and leaves
     * billEntity unassigned, so getBillEntity returns the inherited field as is.
     */
    public EPM_TerminationTechObjects(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_TerminationTechObjects;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key declared on PM_TakeUpDataTransfer as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_TakeUpDataTransfer.PM_TakeUpDataTransfer;
    }
    
    /**
     * Key constants whose values equal their column names.
     */
    public static final String DynTechObjectID = "DynTechObjectID";
    public static final String DynTechObjectIDItemKey = "DynTechObjectIDItemKey";
    public static final String OID = "OID";
    /**
     * Identity map filled once by the static block. getColumnNameByKey returns null for a key not
     * among these three.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynTechObjectID", DynTechObjectID);
        key2ColumnNames.put("DynTechObjectIDItemKey", DynTechObjectIDItemKey);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the bound row through valueByColumnName and returns this, so both setters can be
     * chained on one entity.
     */
    public EPM_TerminationTechObjects setDynTechObjectID(Long value) throws Throwable {
        valueByColumnName(DynTechObjectID, value);
        return this;
    }
    
    public EPM_TerminationTechObjects setDynTechObjectIDItemKey(String value) throws Throwable {
        valueByColumnName(DynTechObjectIDItemKey, value);
        return this;
    }
    
    /**
     * OID of the bound row, used as primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader, which the loader's protected constructor otherwise keeps from callers
     * outside the package.
     */
    public static EPM_TerminationTechObjects_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_TerminationTechObjects_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's tableKey table when it exists, even
     * with zero rows. It falls back to EntityUtil's small list only when the table is absent.
     */
    public static List<EPM_TerminationTechObjects> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_TerminationTechObjects> clz, final Map<Long, EPM_TerminationTechObjects> map) throws Throwable {
        List<EPM_TerminationTechObjects> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_TerminationTechObjects>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row with OID equal to oid. It returns null if the table is absent, empty, or
     * lacks that OID.
     */
    public static EPM_TerminationTechObjects getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_TerminationTechObjects result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When fastFilter returns several indexes, only the first is used; {3, 8} binds the
            // entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_TerminationTechObjects(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
