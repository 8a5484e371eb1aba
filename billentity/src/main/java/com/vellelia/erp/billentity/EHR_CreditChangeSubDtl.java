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
 * EHR_CreditChangeSubDtl(EHR_CreditChangeSubDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditChangeSubDtl extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor sets it as tableKey, the loader uses it as
     * its table, and loaders can filter on it.
     */
    public static final String EHR_CreditChangeSubDtl = "EHR_CreditChangeSubDtl";
    /**
     * Creates an entity with no data table or row attached.
     */
    protected EHR_CreditChangeSubDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie for rows that live inside a parent bill document. It records the
     * parent bill and the caller's table key instead of the fixed key.
     */
    public EHR_CreditChangeSubDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // Assigning billEntity here is what lets getBillEntity return the parent. The other
        // constructor leaves the field unassigned.
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read straight from the table. No parent bill is set, and
     * tableKey is always the EHR_CreditChangeSubDtl constant.
     */
    public EHR_CreditChangeSubDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_CreditChangeSubDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table reports the HR_Employee bill key, unlike the unbound tables in this package,
        // which return null.
        return HR_Employee.HR_Employee;
    }
    
    public static final String IsNew = "IsNew";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Score = "Score";
    public static final String SrcFormDocumentNumber = "SrcFormDocumentNumber";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcFormKeyID = "SrcFormKeyID";
    public static final String UpdateDate = "UpdateDate";
    public static final String UpdateDirection = "UpdateDirection";
    public static final String UpdateYearMonth = "UpdateYearMonth";
    /**
     * Maps each field key to a column name of the same spelling. getColumnNameByKey resolves keys
     * through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsNew", IsNew);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Score", Score);
        key2ColumnNames.put("SrcFormDocumentNumber", SrcFormDocumentNumber);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcFormKeyID", SrcFormKeyID);
        key2ColumnNames.put("UpdateDate", UpdateDate);
        key2ColumnNames.put("UpdateDirection", UpdateDirection);
        key2ColumnNames.put("UpdateYearMonth", UpdateYearMonth);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks the key up in key2ColumnNames. A key outside the ten listed gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this entity, so several fields can
     * be set in one chained expression.
     */
    public EHR_CreditChangeSubDtl setIsNew(int value) throws Throwable {
        valueByColumnName(IsNew, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EHR_CreditChangeSubDtl setPOID(Long value) throws Throwable {
        // POID links this row to its parent record. The loader's POID method can later filter by
        // the same value.
        valueByColumnName(POID, value);
        return this;
    }
    
    public int getScore() throws Throwable {
        // Score is read as an int through value_Int.
        return value_Int(Score);
    }
    
    public EHR_CreditChangeSubDtl setScore(int value) throws Throwable {
        valueByColumnName(Score, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl setSrcFormDocumentNumber(String value) throws Throwable {
        valueByColumnName(SrcFormDocumentNumber, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl setSrcFormKeyID(Long value) throws Throwable {
        valueByColumnName(SrcFormKeyID, value);
        return this;
    }
    
    /**
     * UpdateDate is passed in as a Long, not as a date type.
     */
    public EHR_CreditChangeSubDtl setUpdateDate(Long value) throws Throwable {
        valueByColumnName(UpdateDate, value);
        return this;
    }
    
    public int getUpdateDirection() throws Throwable {
        // UpdateDirection is an int. The loader's UpdateDirection method filters on the same
        // column.
        return value_Int(UpdateDirection);
    }
    
    public EHR_CreditChangeSubDtl setUpdateDirection(int value) throws Throwable {
        valueByColumnName(UpdateDirection, value);
        return this;
    }
    
    public EHR_CreditChangeSubDtl setUpdateYearMonth(int value) throws Throwable {
        valueByColumnName(UpdateYearMonth, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    public static EHR_CreditChangeSubDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader for this table bound to the given context.
        return new EHR_CreditChangeSubDtl_Loader(context);
    }
    public static List<EHR_CreditChangeSubDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EHR_CreditChangeSubDtl> clz, final Map<Long, EHR_CreditChangeSubDtl> map) throws Throwable {
        // The null starting value is always replaced: one of the two branches below assigns
        // result.
        List<EHR_CreditChangeSubDtl> result = null;

        // Reads the table of the given key from the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the list is an EntityArrayList built from the context,
            // parent, table key, class and the caller's map.
            result = new EntityArrayList<EHR_CreditChangeSubDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the parent document has no such table, a separate small list from EntityUtil is
            // returned instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EHR_CreditChangeSubDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EHR_CreditChangeSubDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or one with zero rows skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid. For oid 1001 found only
            // on row 4, bks is [4].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching row also returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. With duplicate OIDs on rows 4 and 7, the entity is
            // bound to row 4.
            result = new EHR_CreditChangeSubDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
