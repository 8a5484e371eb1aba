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
 * EPM_FunctionLocationDoc(EPM_FunctionLocationDoc)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_FunctionLocationDoc extends AbstractTableEntity {
    /**
     * Table key of this row type; the four-argument constructor also uses it as tableKey, so
     * standalone rows report this name.
     */
    public static final String EPM_FunctionLocationDoc = "EPM_FunctionLocationDoc";
    protected EPM_FunctionLocationDoc() {
        super();
    }
    
    /**
     * Row that belongs to a bill: keeps the owning bill for getBillEntity and takes tableKey from
     * the caller, so the row is looked up under whatever key the parent document uses, which need
     * not be EPM_FunctionLocationDoc.
     */
    public EPM_FunctionLocationDoc(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row with no bill attached: tableKey falls back to the table's own name, and billEntity is
     * not assigned here, so getBillEntity returns whatever the base class holds.
     */
    public EPM_FunctionLocationDoc(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_FunctionLocationDoc;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Bill key that the base class asks for through this hook; it names the
     * PM_FuncStructuralDisplay form, not this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_FuncStructuralDisplay.PM_FuncStructuralDisplay;
    }
    
    public static final String BOMBillDtlID = "BOMBillDtlID";
    public static final String BOMBillID = "BOMBillID";
    public static final String EquipmentID = "EquipmentID";
    public static final String FuncationLocationID = "FuncationLocationID";
    public static final String MaterialBOMDtlOID = "MaterialBOMDtlOID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Tree = "Tree";
    /**
     * Each key maps to the same column name; getColumnNameByKey returns null for any key not
     * listed, so a new column needs both a constant and an entry here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMBillDtlID", BOMBillDtlID);
        key2ColumnNames.put("BOMBillID", BOMBillID);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("FuncationLocationID", FuncationLocationID);
        key2ColumnNames.put("MaterialBOMDtlOID", MaterialBOMDtlOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Tree", Tree);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName into this entity's row and returns this, so
     * calls chain, e.g. setBOMBillID(a).setMaterialID(b).setTree(t).
     */
    public EPM_FunctionLocationDoc setBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(BOMBillDtlID, value);
        return this;
    }
    
    public EPM_FunctionLocationDoc setBOMBillID(Long value) throws Throwable {
        valueByColumnName(BOMBillID, value);
        return this;
    }
    
    public EPM_FunctionLocationDoc setEquipmentID(Long value) throws Throwable {
        valueByColumnName(EquipmentID, value);
        return this;
    }
    
    public EPM_FunctionLocationDoc setFuncationLocationID(Long value) throws Throwable {
        valueByColumnName(FuncationLocationID, value);
        return this;
    }
    
    /**
     * MaterialBOMDtlOID and OID are read-only from this class: they have getters but no setters.
     */
    public Long getMaterialBOMDtlOID() throws Throwable {
        return value_Long(MaterialBOMDtlOID);
    }
    
    public EPM_FunctionLocationDoc setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPM_FunctionLocationDoc setTree(String value) throws Throwable {
        valueByColumnName(Tree, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the table stored under tableKey in the parent's document as an EntityArrayList bound
     * to parent, clz and map; map is passed on as given.
     */
    public static List<EPM_FunctionLocationDoc> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_FunctionLocationDoc> clz, final Map<Long, EPM_FunctionLocationDoc> map) throws Throwable {
        List<EPM_FunctionLocationDoc> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only presence is checked: a table that exists but has no rows still yields an
        // EntityArrayList, while a missing table yields a small list from EntityUtil.
        if (curRst != null) {
            result = new EntityArrayList<EPM_FunctionLocationDoc>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by its system OID and returns null when the table is missing, has no rows, or
     * has no row with that OID.
     */
    public static EPM_FunctionLocationDoc getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_FunctionLocationDoc result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system column equals oid; for oid
            // 1001 stored at row 3 it returns [3].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows match, the first index is used, and the entity is bound to that
            // row of curRst.
            result = new EPM_FunctionLocationDoc(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
