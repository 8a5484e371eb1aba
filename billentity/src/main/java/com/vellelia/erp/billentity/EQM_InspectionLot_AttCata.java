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
 * EQM_InspectionLot_AttCata(EQM_InspectionLot_AttCata)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLot_AttCata extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by
     * EQM_InspectionLot_AttCataLoader.
     */
    public static final String EQM_InspectionLot_AttCata = "EQM_InspectionLot_AttCata";
    protected EQM_InspectionLot_AttCata() {
        super();
    }
    
    /**
     * Used for rows in a parent bill's document. It records billEntity and the caller's tableKey.
     */
    public EQM_InspectionLot_AttCata(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EQM_InspectionLot_AttCataLoader for rows read on their own. The key is the default
     * constant and billEntity is not set here.
     */
    public EQM_InspectionLot_AttCata(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionLot_AttCata;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the key constant of QM_InspectionLot.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_InspectionLot.QM_InspectionLot;
    }
    
    /**
     * CatalogTypesID and IsSelectSet have no getters in this class. They appear as setters on
     * EQM_InspectionLot_AttCataLoader.
     */
    public static final String CatalogTypesID = "CatalogTypesID";
    public static final String IsSelectSet = "IsSelectSet";
    public static final String OID = "OID";
    public static final String SelectedSetsOrCodeGroup = "SelectedSetsOrCodeGroup";
    public static final String SelectedSetsOrCodeGroupID = "SelectedSetsOrCodeGroupID";
    /**
     * Every key maps to an identical column name. getColumnNameByKey returns null for keys not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogTypesID", CatalogTypesID);
        key2ColumnNames.put("IsSelectSet", IsSelectSet);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectedSetsOrCodeGroup", SelectedSetsOrCodeGroup);
        key2ColumnNames.put("SelectedSetsOrCodeGroupID", SelectedSetsOrCodeGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectedSetsOrCodeGroup is read as a String, and the related SelectedSetsOrCodeGroupID below
     * is read as a Long.
     */
    public String getSelectedSetsOrCodeGroup() throws Throwable {
        return value_String(SelectedSetsOrCodeGroup);
    }
    
    public Long getSelectedSetsOrCodeGroupID() throws Throwable {
        return value_Long(SelectedSetsOrCodeGroupID);
    }
    
    /**
     * The primary id is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no column values set yet.
     */
    public static EQM_InspectionLot_AttCataLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionLot_AttCataLoader(context);
    }
    /**
     * Builds an EntityArrayList over the parent's tableKey table using clz and map. If
     * parent.document holds no such table, the result comes from EntityUtil.newSmallArrayList
     * instead.
     */
    public static List<EQM_InspectionLot_AttCata> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspectionLot_AttCata> clz, final Map<Long, EQM_InspectionLot_AttCata> map) throws Throwable {
        List<EQM_InspectionLot_AttCata> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspectionLot_AttCata>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by oid in the parent's tableKey table. Returns null when the table is
     * missing, has no rows, or has no matching OID_SYS_KEY.
     */
    public static EQM_InspectionLot_AttCata getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspectionLot_AttCata result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When fastFilter yields several rows, for example {2, 7}, only row 2 is wrapped.
            result = new EQM_InspectionLot_AttCata(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
