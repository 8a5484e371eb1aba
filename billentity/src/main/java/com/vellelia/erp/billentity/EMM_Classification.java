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
 * EMM_Classification(EMM_Classification)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Classification extends AbstractTableEntity {
    /**
     * Table key shared by the standalone constructor, load and the loader this class creates.
     */
    public static final String EMM_Classification = "EMM_Classification";
    protected EMM_Classification() {
        super();
    }
    
    /**
     * Used for rows held inside a bill document. The owning bill and the caller's tableKey are
     * stored, so the entity can report a table key other than EMM_Classification.
     */
    public EMM_Classification(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and by the loader. It attaches no bill and always uses this
     * class's own table key.
     */
    public EMM_Classification(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Classification;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. Entities made through the
     * four-argument constructor never set it in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_Classification as the owning bill key, whichever constructor built the entity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Classification.MM_Classification;
    }
    
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    public static final String ValidFrom = "ValidFrom";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Each of the five column keys maps to the same string. An unknown key passed to
     * getColumnNameByKey comes back as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("ValidFrom", ValidFrom);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * ValidFrom and ValidStartDate are separate columns, and both are read as Long values.
     */
    public Long getValidFrom() throws Throwable {
        return value_Long(ValidFrom);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder bound to this table. Conditions are added on the returned loader
     * before one of its load methods is called.
     */
    public static EMM_Classification_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_Classification_Loader(context);
    }
    
    /**
     * Looks up by primary value. A null or empty result raises the not-null error, and otherwise
     * row 0 becomes the entity, keyed by the requested value.
     */
    public static EMM_Classification load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_Classification, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_Classification.class, primaryValue);
        }
        return new EMM_Classification(context, data, primaryValue, 0);
    }

    /**
     * Looks up tableKey in the parent's document. If that table exists, the result is an
     * EntityArrayList over the parent, key, class and map. If it does not,
     * EntityUtil.newSmallArrayList supplies the list, so the caller never receives null from this
     * method.
     */
    public static List<EMM_Classification> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Classification> clz, final Map<Long, EMM_Classification> map) throws Throwable {
        List<EMM_Classification> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Classification>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table for tableKey. It returns null when that table is
     * missing, has no rows, or has no row with that OID.
     */
    public static EMM_Classification getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Classification result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid. With duplicates
            // such as [4, 7], only row 4 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_Classification(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
