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
 * EPP_ProjectChange_BOM(EPP_ProjectChange_BOM)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProjectChange_BOM extends AbstractTableEntity {
    /**
     * Table key for the standalone constructor and for EPP_ProjectChange_BOM_Loader. Rows inside a
     * bill document take their key from the caller instead.
     */
    public static final String EPP_ProjectChange_BOM = "EPP_ProjectChange_BOM";
    protected EPP_ProjectChange_BOM() {
        super();
    }
    
    /**
     * Constructor for rows inside a parent bill document. It records billEntity, so getBillEntity
     * returns the owner, and takes tableKey from the caller instead of fixing it. getTableEntitie
     * builds its result this way.
     */
    public EPP_ProjectChange_BOM(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by EPP_ProjectChange_BOM_Loader. It leaves billEntity to the superclass
     * and fixes tableKey to this table.
     */
    public EPP_ProjectChange_BOM(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProjectChange_BOM;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_EngineeringChange bill key, where the production tables return
     * null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_EngineeringChange.PP_EngineeringChange;
    }
    
    public static final String BOMBillID = "BOMBillID";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String IsLocking = "IsLocking";
    public static final String MaterialDescribe = "MaterialDescribe";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    public static final String ValidFromDate = "ValidFromDate";
    /**
     * Field-key lookup filled once when the class initializes. Keys not put in the static block
     * resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMBillID", BOMBillID);
        key2ColumnNames.put("BOMUsageID", BOMUsageID);
        key2ColumnNames.put("IsLocking", IsLocking);
        key2ColumnNames.put("MaterialDescribe", MaterialDescribe);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so several columns can be set
     * in one chain, e.g. bom.setPlantID(p).setMaterialID(m).setBOMUsageID(u).
     */
    public EPP_ProjectChange_BOM setBOMBillID(Long value) throws Throwable {
        valueByColumnName(BOMBillID, value);
        return this;
    }
    
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    public EPP_ProjectChange_BOM setBOMUsageID(Long value) throws Throwable {
        valueByColumnName(BOMUsageID, value);
        return this;
    }
    
    /**
     * IsLocking is read through value_Int as a primitive int; there is no setter for it here.
     */
    public int getIsLocking() throws Throwable {
        return value_Int(IsLocking);
    }
    
    public EPP_ProjectChange_BOM setMaterialDescribe(String value) throws Throwable {
        valueByColumnName(MaterialDescribe, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_ProjectChange_BOM setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_ProjectChange_BOM setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ValidFromDate is written as a Long value, and this class has no getter for it.
     */
    public EPP_ProjectChange_BOM setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    /**
     * Identity is the row's OID column, through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new query builder for this table on each call.
     */
    public static EPP_ProjectChange_BOM_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProjectChange_BOM_Loader(context);
    }
    /**
     * Gives the list view of this table inside the parent's document. parent, clz and map are
     * handed to EntityArrayList whenever the document holds a table under tableKey.
     */
    public static List<EPP_ProjectChange_BOM> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProjectChange_BOM> clz, final Map<Long, EPP_ProjectChange_BOM> map) throws Throwable {
        List<EPP_ProjectChange_BOM> result = null;

        // Dereferences parent.document, so parent must be non-null and must carry a document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProjectChange_BOM>(context, parent, tableKey, clz, map);
        } else {
            // No table under tableKey gives a list from EntityUtil.newSmallArrayList instead of an
            // EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table. Returns null if that table is missing
     * or empty, or if no row has that OID.
     */
    public static EPP_ProjectChange_BOM getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProjectChange_BOM result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the OID system column returns the matching row indexes. Only bks[0],
            // the first index returned, is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-owned constructor, so the entity reports parent as its bill and keeps
            // the caller's tableKey.
            result = new EPP_ProjectChange_BOM(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
