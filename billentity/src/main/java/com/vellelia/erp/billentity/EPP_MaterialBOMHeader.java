/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_MaterialBOMHeader(EPP_MaterialBOMHeader)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMHeader extends AbstractTableEntity {
    /**
     * Table key for this entity. The standalone constructor stores it as tableKey, and the loader
     * passes it to its base class, so it must match the key of the table in the data layer.
     */
    public static final String EPP_MaterialBOMHeader = "EPP_MaterialBOMHeader";
    protected EPP_MaterialBOMHeader() {
        super();
    }
    
    /**
     * Wraps one row of a table that belongs to a bill entity. The caller supplies tableKey, so the
     * same class can wrap a table kept under another key in the parent document, as
     * getTableEntitie does.
     */
    public EPP_MaterialBOMHeader(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps one row that has no owning bill, as the loader does for query results. tableKey is
     * fixed to EPP_MaterialBOMHeader, and billEntity is not assigned here.
     */
    public EPP_MaterialBOMHeader(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MaterialBOMHeader;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MaterialBOM.PP_MaterialBOM;
    }
    
    public static final String BOMStatusID = "BOMStatusID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String ModifyNumberID = "ModifyNumberID";
    public static final String ModifyNumberToID = "ModifyNumberToID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidToDate = "ValidToDate";
    /**
     * Maps each key this entity accepts to its column name. Every entry maps a name to the
     * identical string, so the map acts mainly as the set of known keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMStatusID", BOMStatusID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("ModifyNumberID", ModifyNumberID);
        key2ColumnNames.put("ModifyNumberToID", ModifyNumberToID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("ValidToDate", ValidToDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the BOM status ID from the wrapped row. Each setter below writes through
     * valueByColumnName and returns this, so calls can be chained.
     */
    public Long getBOMStatusID() throws Throwable {
        return value_Long(BOMStatusID);
    }
    
    public EPP_MaterialBOMHeader setBOMStatusID(Long value) throws Throwable {
        valueByColumnName(BOMStatusID, value);
        return this;
    }
    
    /**
     * BaseQuantity is read and written as a BigDecimal.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EPP_MaterialBOMHeader setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public Long getModifyNumberID() throws Throwable {
        return value_Long(ModifyNumberID);
    }
    
    public EPP_MaterialBOMHeader setModifyNumberID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberID, value);
        return this;
    }
    
    public Long getModifyNumberToID() throws Throwable {
        return value_Long(ModifyNumberToID);
    }
    
    public EPP_MaterialBOMHeader setModifyNumberToID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberToID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ValidFromDate and ValidToDate are read and written as Long values, not as date objects.
     */
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public EPP_MaterialBOMHeader setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    public Long getValidToDate() throws Throwable {
        return value_Long(ValidToDate);
    }
    
    public EPP_MaterialBOMHeader setValidToDate(Long value) throws Throwable {
        valueByColumnName(ValidToDate, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_MaterialBOMHeader_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MaterialBOMHeader_Loader(context);
    }
    /**
     * When the parent's document holds tableKey, returns an EntityArrayList bound to the parent,
     * class and map. When get_impl returns null, the list comes from
     * EntityUtil.newSmallArrayList() and is tied to neither.
     */
    public static List<EPP_MaterialBOMHeader> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MaterialBOMHeader> clz, final Map<Long, EPP_MaterialBOMHeader> map) throws Throwable {
        List<EPP_MaterialBOMHeader> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MaterialBOMHeader>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table. Returns null when the table is
     * missing, has no rows, or no row matches.
     */
    public static EPP_MaterialBOMHeader getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MaterialBOMHeader result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows. If several rows share the OID, the
            // first is used: for {2, 5}, the entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_MaterialBOMHeader(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
