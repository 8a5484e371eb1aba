/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDMS_DocumentType(EDMS_DocumentType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentType extends AbstractTableEntity {
    /**
     * Table key constant; it names the table for the constructor, the static load and
     * EDMS_DocumentType_Loader.
     */
    public static final String EDMS_DocumentType = "EDMS_DocumentType";
    /**
     * Protected no-argument constructor, usable only by subclasses and package code.
     */
    protected EDMS_DocumentType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data; this class has no constructor that takes a parent bill.
     */
    public EDMS_DocumentType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DocumentType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null bill key: this table is not declared as part of a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String ClassificationID = "ClassificationID";
    public static final String Code = "Code";
    public static final String FileSize = "FileSize";
    public static final String IsVersionAllocation = "IsVersionAllocation";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String WorkstationApplicationID = "WorkstationApplicationID";
    /**
     * Identity map from field key to column name over eight columns; unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("FileSize", FileSize);
        key2ColumnNames.put("IsVersionAllocation", IsVersionAllocation);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("WorkstationApplicationID", WorkstationApplicationID);
    }

    /**
     * Plain lookup in key2ColumnNames; an unregistered key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads one column of the bound row with the value_ helper matching its return
     * type: Long for IDs, String for Code and Notes, BigDecimal for FileSize, int for
     * IsVersionAllocation.
     */
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public BigDecimal getFileSize() throws Throwable {
        return value_BigDecimal(FileSize);
    }
    
    public int getIsVersionAllocation() throws Throwable {
        return value_Int(IsVersionAllocation);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getWorkstationApplicationID() throws Throwable {
        return value_Long(WorkstationApplicationID);
    }
    
    /**
     * Row identity is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table; its OID method adds an OID condition.
     */
    public static EDMS_DocumentType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDMS_DocumentType_Loader(context);
    }
    
    /**
     * Fetches the row whose primary key is primaryValue and wraps row 0. Its OID is taken from
     * primaryValue, not read back from the data.
     */
    public static EDMS_DocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EDMS_DocumentType, primaryValue);
        // A null or zero-row result hands the entity class and primaryValue to
        // throwTableEntityNotNullError before any row is wrapped.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EDMS_DocumentType.class, primaryValue);
        }
        return new EDMS_DocumentType(context, data, primaryValue, 0);
    }

}
