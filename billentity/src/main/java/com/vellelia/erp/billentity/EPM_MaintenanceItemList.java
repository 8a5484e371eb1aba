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
 * EPM_MaintenanceItemList(EPM_MaintenanceItemList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceItemList extends AbstractTableEntity {
    /**
     * Table key used as tableKey when an entity is built without a parent bill.
     */
    public static final String EPM_MaintenanceItemList = "EPM_MaintenanceItemList";
    /**
     * Protected no-argument constructor that only calls super(); no row or table key is bound.
     */
    protected EPM_MaintenanceItemList() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data inside the parent bill and keeps the caller's tableKey instead
     * of the class constant.
     */
    public EPM_MaintenanceItemList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds without a parent bill, fixing the key to EPM_MaintenanceItemList; billEntity is left
     * unassigned here.
     */
    public EPM_MaintenanceItemList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceItemList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PM_MaintenanceItem bill key.
        return PM_MaintenanceItem.PM_MaintenanceItem;
    }
    
    public static final String EquipmentID = "EquipmentID";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String O_EquipmentID = "O_EquipmentID";
    public static final String O_FunctionalLocationID = "O_FunctionalLocationID";
    public static final String O_MaterialID = "O_MaterialID";
    public static final String SNNumber = "SNNumber";
    public static final String UII = "UII";
    /**
     * Maps all eleven keys to identical column names; the O_ prefixed keys appear here but have no
     * getters or setters in this class, and getColumnNameByKey returns null for any unlisted key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("EquipmentSOID", EquipmentSOID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("FunctionalLocationSOID", FunctionalLocationSOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("O_EquipmentID", O_EquipmentID);
        key2ColumnNames.put("O_FunctionalLocationID", O_FunctionalLocationID);
        key2ColumnNames.put("O_MaterialID", O_MaterialID);
        key2ColumnNames.put("SNNumber", SNNumber);
        key2ColumnNames.put("UII", UII);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes EquipmentID into the bound row; only the setter exists for this column.
     */
    public EPM_MaintenanceItemList setEquipmentID(Long value) throws Throwable {
        valueByColumnName(EquipmentID, value);
        return this;
    }
    
    /**
     * EquipmentSOID is read as a Long and kept separate from EquipmentID.
     */
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public EPM_MaintenanceItemList setEquipmentSOID(Long value) throws Throwable {
        valueByColumnName(EquipmentSOID, value);
        return this;
    }
    
    /**
     * Writes FunctionalLocationID; there is no matching getter here.
     */
    public EPM_MaintenanceItemList setFunctionalLocationID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationID, value);
        return this;
    }
    
    /**
     * Reads FunctionalLocationSOID as a Long, apart from FunctionalLocationID.
     */
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    public EPM_MaintenanceItemList setFunctionalLocationSOID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationSOID, value);
        return this;
    }
    
    /**
     * Reads MaterialID as a Long; setMaterialID writes the same column.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPM_MaintenanceItemList setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Overwrites the OID column of the bound row, which changes what getOID and primaryID return
     * afterwards.
     */
    public EPM_MaintenanceItemList setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * SNNumber is read and written as a String.
     */
    public String getSNNumber() throws Throwable {
        return value_String(SNNumber);
    }
    
    public EPM_MaintenanceItemList setSNNumber(String value) throws Throwable {
        valueByColumnName(SNNumber, value);
        return this;
    }
    
    /**
     * UII is kept as a String with both getter and setter.
     */
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    public EPM_MaintenanceItemList setUII(String value) throws Throwable {
        valueByColumnName(UII, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column, so it follows any value set through setOID.
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList over the parent document's table at tableKey with clz and map, or
     * the list from EntityUtil.newSmallArrayList() when that table is missing, so the result is
     * never null.
     */
    public static List<EPM_MaintenanceItemList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceItemList> clz, final Map<Long, EPM_MaintenanceItemList> map) throws Throwable {
        List<EPM_MaintenanceItemList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceItemList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null for a missing or empty table or an OID with no matching row; otherwise it wraps
     * the first match only, e.g. indices {4, 9} bind row 4.
     */
    public static EPM_MaintenanceItemList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceItemList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenanceItemList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
