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
 * EPM_MaintOrderList_Rpt(EPM_MaintOrderList_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintOrderList_Rpt extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey, so rows
     * wrapped that way report this table.
     */
    public static final String EPM_MaintOrderList_Rpt = "EPM_MaintOrderList_Rpt";
    /**
     * Protected no-argument constructor that gives the base class no context, table or row.
     */
    protected EPM_MaintOrderList_Rpt() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a row owned by billEntity and keeps the caller's tableKey.
     * getTableEntitie uses this form once fastFilter has found the row index for an OID.
     */
    public EPM_MaintOrderList_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without an owning bill. billEntity is not assigned here, and tableKey is fixed
     * to EPM_MaintOrderList_Rpt whatever table data came from.
     */
    public EPM_MaintOrderList_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintOrderList_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key given to the base class for this table is that of PM_MaintOrderList_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintOrderList_Rpt.PM_MaintOrderList_Rpt;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String MaintenancePlanSOID = "MaintenancePlanSOID";
    public static final String OID = "OID";
    public static final String SelectField = "SelectField";
    /**
     * Each key maps to the same string as its column name. HashMap.get returns null for any other
     * key, so getColumnNameByKey resolves only these four keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("MaintenancePlanSOID", MaintenancePlanSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getMaintenancePlanSOID() throws Throwable {
        return value_Long(MaintenancePlanSOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When tableKey names a table in the parent's document, returns an EntityArrayList over it,
     * with clz and map passed through. Otherwise the list comes from EntityUtil.newSmallArrayList
     * and is not tied to the document.
     */
    public static List<EPM_MaintOrderList_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintOrderList_Rpt> clz, final Map<Long, EPM_MaintOrderList_Rpt> map) throws Throwable {
        List<EPM_MaintOrderList_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintOrderList_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. With
     * several matches the first index wins: bks of [4, 9] wraps row 4.
     */
    public static EPM_MaintOrderList_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintOrderList_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintOrderList_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
