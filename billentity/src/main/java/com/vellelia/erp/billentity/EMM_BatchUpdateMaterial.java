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
 * EMM_BatchUpdateMaterial(EMM_BatchUpdateMaterial)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchUpdateMaterial extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it as tableKey, so a row built
     * without a parent bill is always tied to this table name.
     */
    public static final String EMM_BatchUpdateMaterial = "EMM_BatchUpdateMaterial";
    /**
     * Assigns no context, data or row, so the getters and setters have no row to work on until the
     * superclass state is filled in some other way.
     */
    protected EMM_BatchUpdateMaterial() {
        super();
    }
    
    /**
     * Row bound to a parent bill. billEntity is stored for getBillEntity, and tableKey comes from
     * the caller, so the same column constants can read a table that the parent document holds
     * under another key. getTableEntitie builds rows this way, passing the row index it found by
     * OID.
     */
    public EMM_BatchUpdateMaterial(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row. billEntity is not assigned here, and the table key is fixed to
     * EMM_BatchUpdateMaterial rather than passed in.
     */
    public EMM_BatchUpdateMaterial(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_BatchUpdateMaterial;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the MM_BatchUpdateMaterial bill key, not this table's own name, as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_BatchUpdateMaterial.MM_BatchUpdateMaterial;
    }
    
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialView = "MaterialView";
    public static final String NewValue = "NewValue";
    public static final String NewValueID = "NewValueID";
    public static final String OID = "OID";
    public static final String OriginalValue = "OriginalValue";
    public static final String OriginalValueID = "OriginalValueID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SelectField = "SelectField";
    public static final String UpdateFieldCode = "UpdateFieldCode";
    public static final String UpdateFieldName = "UpdateFieldName";
    public static final String UpdateFieldTableID = "UpdateFieldTableID";
    public static final String UpdateFieldTableName = "UpdateFieldTableName";
    /**
     * Maps each field key to its column name. Every entry maps a key to an identical string, so a
     * lookup gives back its argument for these fifteen keys and null for any other key. The map is
     * public and mutable, so an entry added elsewhere changes getColumnNameByKey for all
     * instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialView", MaterialView);
        key2ColumnNames.put("NewValue", NewValue);
        key2ColumnNames.put("NewValueID", NewValueID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginalValue", OriginalValue);
        key2ColumnNames.put("OriginalValueID", OriginalValueID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("UpdateFieldCode", UpdateFieldCode);
        key2ColumnNames.put("UpdateFieldName", UpdateFieldName);
        key2ColumnNames.put("UpdateFieldTableID", UpdateFieldTableID);
        key2ColumnNames.put("UpdateFieldTableName", UpdateFieldTableName);
    }

    /**
     * Resolves a key through key2ColumnNames, giving null for any key the static block did not
     * register.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName under its column constant and returns this, so
     * calls chain, for example setMaterialID(m).setPlantID(p).setNewValue(v).
     */
    public EMM_BatchUpdateMaterial setDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(DistributionChannelID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_BatchUpdateMaterial setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public String getMaterialView() throws Throwable {
        return value_String(MaterialView);
    }
    
    public EMM_BatchUpdateMaterial setMaterialView(String value) throws Throwable {
        valueByColumnName(MaterialView, value);
        return this;
    }
    
    public String getNewValue() throws Throwable {
        return value_String(NewValue);
    }
    
    public EMM_BatchUpdateMaterial setNewValue(String value) throws Throwable {
        valueByColumnName(NewValue, value);
        return this;
    }
    
    public Long getNewValueID() throws Throwable {
        return value_Long(NewValueID);
    }
    
    public EMM_BatchUpdateMaterial setNewValueID(Long value) throws Throwable {
        valueByColumnName(NewValueID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_BatchUpdateMaterial setOriginalValue(String value) throws Throwable {
        valueByColumnName(OriginalValue, value);
        return this;
    }
    
    public EMM_BatchUpdateMaterial setOriginalValueID(Long value) throws Throwable {
        valueByColumnName(OriginalValueID, value);
        return this;
    }
    
    public EMM_BatchUpdateMaterial setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EMM_BatchUpdateMaterial setSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Read through value_Int as a primitive int, unlike the Long and String getters, so a caller
     * can never get null back from this method.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public String getUpdateFieldCode() throws Throwable {
        return value_String(UpdateFieldCode);
    }
    
    public EMM_BatchUpdateMaterial setUpdateFieldCode(String value) throws Throwable {
        valueByColumnName(UpdateFieldCode, value);
        return this;
    }
    
    public EMM_BatchUpdateMaterial setUpdateFieldName(String value) throws Throwable {
        valueByColumnName(UpdateFieldName, value);
        return this;
    }
    
    public Long getUpdateFieldTableID() throws Throwable {
        return value_Long(UpdateFieldTableID);
    }
    
    public EMM_BatchUpdateMaterial setUpdateFieldTableID(Long value) throws Throwable {
        valueByColumnName(UpdateFieldTableID, value);
        return this;
    }
    
    public String getUpdateFieldTableName() throws Throwable {
        return value_String(UpdateFieldTableName);
    }
    
    public EMM_BatchUpdateMaterial setUpdateFieldTableName(String value) throws Throwable {
        valueByColumnName(UpdateFieldTableName, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the row this entity points at.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of rows for tableKey in the parent's document. When the document has that
     * table, the rows are wrapped in an EntityArrayList with clz and map. When it does not, a new
     * list from EntityUtil.newSmallArrayList is returned instead of null, so callers get a list in
     * both cases.
     */
    public static List<EMM_BatchUpdateMaterial> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_BatchUpdateMaterial> clz, final Map<Long, EMM_BatchUpdateMaterial> map) throws Throwable {
        List<EMM_BatchUpdateMaterial> result = null;

        // Reads parent.document directly, so parent and its document must be non-null. A null
        // table is the case that chooses the empty-list branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_BatchUpdateMaterial>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose system OID equals oid. It returns null when the table is absent,
     * when it has no rows, or when no row matches.
     */
    public static EMM_BatchUpdateMaterial getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_BatchUpdateMaterial result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking size first means fastFilter never runs on an empty table, and an empty table
        // gives null through the final return.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Both a null index array and a zero-length one count as no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. If fastFilter returns [3, 7], the entity
            // wraps row 3 and row 7 is ignored.
            result = new EMM_BatchUpdateMaterial(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
