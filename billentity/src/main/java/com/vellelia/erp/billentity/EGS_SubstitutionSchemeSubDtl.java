/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_SubstitutionSchemeSubDtl(EGS_SubstitutionSchemeSubDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SubstitutionSchemeSubDtl extends AbstractTableEntity {
    /**
     * Table key string; the constructor writes it into tableKey, and
     * EGS_SubstitutionSchemeSubDtl_Loader uses it to choose the table it queries.
     */
    public static final String EGS_SubstitutionSchemeSubDtl = "EGS_SubstitutionSchemeSubDtl";
    protected EGS_SubstitutionSchemeSubDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, whose OID is oid. tableKey is assigned after the
     * base constructor returns.
     */
    public EGS_SubstitutionSchemeSubDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SubstitutionSchemeSubDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table carries no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConstantValue = "ConstantValue";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SubstitutionFormula = "SubstitutionFormula";
    public static final String SubstitutionSourceFieldKey = "SubstitutionSourceFieldKey";
    public static final String SubstitutionTargetFieldKey = "SubstitutionTargetFieldKey";
    public static final String SubstitutionType = "SubstitutionType";
    /**
     * Identity map from field key to column name for all seven columns listed above, e.g.
     * "SubstitutionTargetFieldKey" maps to itself. A key outside these seven yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConstantValue", ConstantValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SubstitutionFormula", SubstitutionFormula);
        key2ColumnNames.put("SubstitutionSourceFieldKey", SubstitutionSourceFieldKey);
        key2ColumnNames.put("SubstitutionTargetFieldKey", SubstitutionTargetFieldKey);
        key2ColumnNames.put("SubstitutionType", SubstitutionType);
    }

    /**
     * Delegates entirely to key2ColumnNames, so an unrecognised key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this row's ConstantValue column as a String through value_String.
     */
    public String getConstantValue() throws Throwable {
        return value_String(ConstantValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the SubstitutionFormula column of this row as a String.
     */
    public String getSubstitutionFormula() throws Throwable {
        return value_String(SubstitutionFormula);
    }
    
    /**
     * Returns the SubstitutionSourceFieldKey column as a String, unchanged.
     */
    public String getSubstitutionSourceFieldKey() throws Throwable {
        return value_String(SubstitutionSourceFieldKey);
    }
    
    /**
     * Returns the SubstitutionTargetFieldKey column as a String, unchanged.
     */
    public String getSubstitutionTargetFieldKey() throws Throwable {
        return value_String(SubstitutionTargetFieldKey);
    }
    
    /**
     * Reads SubstitutionType through value_Int as a primitive int, unlike getOID, which returns a
     * Long object.
     */
    public int getSubstitutionType() throws Throwable {
        return value_Int(SubstitutionType);
    }
    
    /**
     * This row's OID is its primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives callers outside the package a loader, since the loader constructor is protected.
     */
    public static EGS_SubstitutionSchemeSubDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SubstitutionSchemeSubDtl_Loader(context);
    }
}
