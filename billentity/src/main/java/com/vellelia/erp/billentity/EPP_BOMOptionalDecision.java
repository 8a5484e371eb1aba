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
 * EPP_BOMOptionalDecision(EPP_BOMOptionalDecision)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMOptionalDecision extends AbstractTableEntity {
    /**
     * Table key. It is stored by the standalone constructor, while the six-argument one uses the
     * caller's key.
     */
    public static final String EPP_BOMOptionalDecision = "EPP_BOMOptionalDecision";
    /**
     * Runs only the superclass no-argument constructor, so no key or bill is set.
     */
    protected EPP_BOMOptionalDecision() {
        super();
    }
    
    /**
     * Built by getTableEntitie. It ties the entity to a row of data, to the owning bill and to the
     * given table key.
     */
    public EPP_BOMOptionalDecision(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It uses this table's own key and leaves billEntity unassigned.
     */
    public EPP_BOMOptionalDecision(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BOMOptionalDecision;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the bill key constant from PP_BOMOptionalDecision.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_BOMOptionalDecision.PP_BOMOptionalDecision;
    }
    
    public static final String BOMUsageID = "BOMUsageID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SelectBOM = "SelectBOM";
    /**
     * Identity map for five keys used by getColumnNameByKey. Any other key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMUsageID", BOMUsageID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SelectBOM", SelectBOM);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BOMUsageID, MaterialID and PlantID are read as Long through value_Long.
     */
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * SelectBOM comes back as an int through value_Int.
     */
    public int getSelectBOM() throws Throwable {
        return value_Int(SelectBOM);
    }
    
    /**
     * The row's OID column is its primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table named tableKey, handing clz and map
     * through. It falls back to a small list from EntityUtil when the document has no such table,
     * so result is never left at its null start.
     */
    public static List<EPP_BOMOptionalDecision> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_BOMOptionalDecision> clz, final Map<Long, EPP_BOMOptionalDecision> map) throws Throwable {
        List<EPP_BOMOptionalDecision> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_BOMOptionalDecision>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose system OID equals oid. It returns null when the
     * table is missing or empty, or when fastFilter gives null or no indices. Matches {0, 3} bind
     * row 0.
     */
    public static EPP_BOMOptionalDecision getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_BOMOptionalDecision result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_BOMOptionalDecision(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
