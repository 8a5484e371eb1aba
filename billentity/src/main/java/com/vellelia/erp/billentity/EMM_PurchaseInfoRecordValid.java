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
 * EMM_PurchaseInfoRecordValid(EMM_PurchaseInfoRecordValid)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordValid extends AbstractTableEntity {
    /**
     * Table key constant. The standalone constructor stores it as tableKey, and the loader passes
     * it to its base constructor.
     */
    public static final String EMM_PurchaseInfoRecordValid = "EMM_PurchaseInfoRecordValid";
    protected EMM_PurchaseInfoRecordValid() {
        super();
    }
    
    /**
     * Bill-bound form: it keeps the parent bill entity for getBillEntity and the caller's table
     * key. getTableEntitie uses this form for rows found in the parent document.
     */
    public EMM_PurchaseInfoRecordValid(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by EMM_PurchaseInfoRecordValid_Loader for rows read by query; it
     * assigns no billEntity.
     */
    public EMM_PurchaseInfoRecordValid(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseInfoRecordValid;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_PurchaseInfoRecord as the owning bill for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseInfoRecord.MM_PurchaseInfoRecord;
    }
    
    public static final String OID = "OID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String ValidDateEnd = "ValidDateEnd";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidInfoType = "ValidInfoType";
    public static final String ValidPlantID = "ValidPlantID";
    public static final String ValidPurchasingOrgID = "ValidPurchasingOrgID";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Each field key maps to the same string as its column name, and getColumnNameByKey returns
     * null for keys missing from the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ValidDateEnd", ValidDateEnd);
        key2ColumnNames.put("ValidDateFrom", ValidDateFrom);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidInfoType", ValidInfoType);
        key2ColumnNames.put("ValidPlantID", ValidPlantID);
        key2ColumnNames.put("ValidPurchasingOrgID", ValidPurchasingOrgID);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence can be written here but not read back through this class; it takes a primitive int.
     */
    public EMM_PurchaseInfoRecordValid setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Date columns are held as Long values. Getters read them with value_Long, and setters write
     * through valueByColumnName and return this for chaining.
     */
    public Long getValidDateEnd() throws Throwable {
        return value_Long(ValidDateEnd);
    }
    
    public EMM_PurchaseInfoRecordValid setValidDateEnd(Long value) throws Throwable {
        valueByColumnName(ValidDateEnd, value);
        return this;
    }
    
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    public EMM_PurchaseInfoRecordValid setValidDateFrom(Long value) throws Throwable {
        valueByColumnName(ValidDateFrom, value);
        return this;
    }
    
    /**
     * ValidInfoType is a primitive int, so the getter reads it through value_Int.
     */
    public int getValidInfoType() throws Throwable {
        return value_Int(ValidInfoType);
    }
    
    public EMM_PurchaseInfoRecordValid setValidInfoType(int value) throws Throwable {
        valueByColumnName(ValidInfoType, value);
        return this;
    }
    
    public Long getValidPlantID() throws Throwable {
        return value_Long(ValidPlantID);
    }
    
    public EMM_PurchaseInfoRecordValid setValidPlantID(Long value) throws Throwable {
        valueByColumnName(ValidPlantID, value);
        return this;
    }
    
    public Long getValidPurchasingOrgID() throws Throwable {
        return value_Long(ValidPurchasingOrgID);
    }
    
    public EMM_PurchaseInfoRecordValid setValidPurchasingOrgID(Long value) throws Throwable {
        valueByColumnName(ValidPurchasingOrgID, value);
        return this;
    }
    
    /**
     * The row's OID is used as its primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table: each call creates a new
     * EMM_PurchaseInfoRecordValid_Loader on the given context, whose protected constructor can be
     * reached from this package.
     */
    public static EMM_PurchaseInfoRecordValid_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseInfoRecordValid_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, wraps it in an EntityArrayList that
     * carries clz and map. Otherwise it assigns the list from EntityUtil.newSmallArrayList instead
     * of leaving result null.
     */
    public static List<EMM_PurchaseInfoRecordValid> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseInfoRecordValid> clz, final Map<Long, EMM_PurchaseInfoRecordValid> map) throws Throwable {
        List<EMM_PurchaseInfoRecordValid> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseInfoRecordValid>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the first row whose OID equals oid and wraps it with the parent bill. Returns null
     * when the table is missing, has no rows, or fastFilter returns no index. For matches at rows
     * 4 and 7, the entity sits at row 4.
     */
    public static EMM_PurchaseInfoRecordValid getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseInfoRecordValid result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PurchaseInfoRecordValid(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
