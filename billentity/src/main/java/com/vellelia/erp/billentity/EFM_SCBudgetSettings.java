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
 * EFM_SCBudgetSettings(EFM_SCBudgetSettings)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_SCBudgetSettings extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns as tableKey.
     */
    public static final String EFM_SCBudgetSettings = "EFM_SCBudgetSettings";
    protected EFM_SCBudgetSettings() {
        super();
    }
    
    /**
     * Row bound to a parent bill entity and to a caller-chosen table key; getTableEntitie uses
     * this form once it has found the row index for an OID.
     */
    public EFM_SCBudgetSettings(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone row: tableKey is fixed to the constant above, and this constructor stores no
     * bill entity.
     */
    public EFM_SCBudgetSettings(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_SCBudgetSettings;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns whatever bill entity the six-argument constructor stored; the four-argument
        // constructor does not set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the FM_EditStatus key as the bill key this table belongs to.
        return FM_EditStatus.FM_EditStatus;
    }
    
    public static final String BCSValType = "BCSValType";
    public static final String BudgetCategories = "BudgetCategories";
    public static final String BudgetProcess = "BudgetProcess";
    public static final String BudgetType = "BudgetType";
    public static final String OID = "OID";
    public static final String RightsGroup = "RightsGroup";
    /**
     * Each key maps to an identical column name, so getColumnNameByKey returns its argument for
     * the six listed keys and null for anything else, e.g. "BudgetType" gives "BudgetType" while
     * "Budget" gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BCSValType", BCSValType);
        key2ColumnNames.put("BudgetCategories", BudgetCategories);
        key2ColumnNames.put("BudgetProcess", BudgetProcess);
        key2ColumnNames.put("BudgetType", BudgetType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RightsGroup", RightsGroup);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBCSValType() throws Throwable {
        return value_String(BCSValType);
    }
    
    /**
     * Setters write through valueByColumnName and return this entity, so several columns can be
     * set in one chained expression.
     */
    public EFM_SCBudgetSettings setBCSValType(String value) throws Throwable {
        valueByColumnName(BCSValType, value);
        return this;
    }
    
    public String getBudgetCategories() throws Throwable {
        return value_String(BudgetCategories);
    }
    
    public EFM_SCBudgetSettings setBudgetCategories(String value) throws Throwable {
        valueByColumnName(BudgetCategories, value);
        return this;
    }
    
    public String getBudgetProcess() throws Throwable {
        return value_String(BudgetProcess);
    }
    
    public EFM_SCBudgetSettings setBudgetProcess(String value) throws Throwable {
        valueByColumnName(BudgetProcess, value);
        return this;
    }
    
    /**
     * Unlike the other settable columns, BudgetType is read and written as Long.
     */
    public Long getBudgetType() throws Throwable {
        return value_Long(BudgetType);
    }
    
    public EFM_SCBudgetSettings setBudgetType(Long value) throws Throwable {
        valueByColumnName(BudgetType, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter; primaryID returns it as this row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRightsGroup() throws Throwable {
        return value_String(RightsGroup);
    }
    
    public EFM_SCBudgetSettings setRightsGroup(String value) throws Throwable {
        valueByColumnName(RightsGroup, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EFM_SCBudgetSettings> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_SCBudgetSettings> clz, final Map<Long, EFM_SCBudgetSettings> map) throws Throwable {
        List<EFM_SCBudgetSettings> result = null;

        // The table is looked up in the parent's document by the given key; when it is absent the
        // result is a list from EntityUtil.newSmallArrayList, never null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList receives the key, class and map rather than the DataTable found
            // above, so the table only decides which branch is taken.
            result = new EntityArrayList<EFM_SCBudgetSettings>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFM_SCBudgetSettings getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_SCBudgetSettings result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search, and the method returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID equals oid; when none match, the method
            // returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With several matches only the first index is used, e.g. matching rows [4, 7] yield
            // an entity on row 4.
            result = new EFM_SCBudgetSettings(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
