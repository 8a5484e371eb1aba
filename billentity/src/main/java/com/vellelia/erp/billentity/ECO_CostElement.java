/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CostElement(ECO_CostElement)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostElement extends AbstractTableEntity {
    /**
     * Table key used by the short constructor and by static load, and passed to the loader.
     */
    public static final String ECO_CostElement = "ECO_CostElement";
    /**
     * Holder idiom: the JVM creates INSTANCE when LazyHolder is first touched, which happens in
     * getInstance. Class initialization ensures this creation happens once, even with concurrent
     * callers.
     */
    private static class LazyHolder {
        private static final ECO_CostElement INSTANCE = new ECO_CostElement();
    }

    /**
     * Returns the single instance built by the protected no-arg constructor; that instance is
     * bound to no row.
     */
    public static ECO_CostElement getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected ECO_CostElement() {
        super();
    }
    
    /**
     * Used by getTableEntitie for rows inside a parent bill's document. Keeps the given bill
     * entity and the caller's table key instead of the fixed ECO_CostElement key.
     */
    public ECO_CostElement(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read straight from the table, as by static load; this constructor does not
     * assign billEntity.
     */
    public ECO_CostElement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostElement;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key held by CO_CostElement.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostElement.CO_CostElement;
    }
    
    public static final String AccountID = "AccountID";
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostEleCategory = "CostEleCategory";
    public static final String CostElementCategory = "CostElementCategory";
    public static final String Enable = "Enable";
    public static final String IsPrimaryCostEle = "IsPrimaryCostEle";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String UseCode = "UseCode";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidDateTo = "ValidDateTo";
    /**
     * Each column key maps to the same name; getColumnNameByKey yields null for keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostEleCategory", CostEleCategory);
        key2ColumnNames.put("CostElementCategory", CostElementCategory);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("IsPrimaryCostEle", IsPrimaryCostEle);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("ValidDateFrom", ValidDateFrom);
        key2ColumnNames.put("ValidDateTo", ValidDateTo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every getter reads the current row by column key through the base value_ helpers. Enable has
     * a key but no getter here.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * CostEleCategory and CostElementCategory are separate columns, each read by its own getter.
     */
    public int getCostEleCategory() throws Throwable {
        return value_Int(CostEleCategory);
    }
    
    public int getCostElementCategory() throws Throwable {
        return value_Int(CostElementCategory);
    }
    
    public int getIsPrimaryCostEle() throws Throwable {
        return value_Int(IsPrimaryCostEle);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The validity bounds are read as Long values, not as date objects.
     */
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    public Long getValidDateTo() throws Throwable {
        return value_Long(ValidDateTo);
    }
    
    /**
     * The primary identifier is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_CostElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostElement_Loader(context);
    }
    
    /**
     * Looks the row up by primary value and wraps row 0. A null or empty table goes to the
     * not-null error helper, with the primary value included.
     */
    public static ECO_CostElement load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_CostElement, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_CostElement.class, primaryValue);
        }
        // The entity's oid is the requested primaryValue, not a value read back from the row.
        return new ECO_CostElement(context, data, primaryValue, 0);
    }

    public static List<ECO_CostElement> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostElement> clz, final Map<Long, ECO_CostElement> map) throws Throwable {
        List<ECO_CostElement> result = null;

        // Reads the table from the parent bill's document, not through a database query.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the list is an EntityArrayList bound to the parent, tableKey,
            // class and the caller's map. When the table is absent, a list from
            // EntityUtil.newSmallArrayList is returned instead of leaving result null.
            result = new EntityArrayList<ECO_CostElement>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table. Returns null if the table
     * is missing, has no rows, or has no matching row.
     */
    public static ECO_CostElement getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostElement result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the matching row indices, and only the first is used. If rows 4 and
            // 7 both carry the oid, the entity points at row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CostElement(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
