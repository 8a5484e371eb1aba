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
 * EFI_OCRResultRecord(EFI_OCRResultRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRResultRecord extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor, and by EFI_OCRResultRecord_Loader as the
     * table it queries.
     */
    public static final String EFI_OCRResultRecord = "EFI_OCRResultRecord";
    protected EFI_OCRResultRecord() {
        super();
    }
    
    /**
     * Keeps the owning bill and the table key. getTableEntitie uses this form for the first row
     * whose OID matches oid.
     */
    public EFI_OCRResultRecord(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This is the form EFI_OCRResultRecord_Loader uses. Records it loads therefore carry tableKey
     * EFI_OCRResultRecord and have no bill assigned by this constructor.
     */
    public EFI_OCRResultRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRResultRecord;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from the FI_OCRResultRecord constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRResultRecord.FI_OCRResultRecord;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FileContentMD5 = "FileContentMD5";
    public static final String FileName = "FileName";
    public static final String FilePath = "FilePath";
    public static final String InvoiceTypeBill = "InvoiceTypeBill";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SourceOID = "SourceOID";
    /**
     * Each key maps to an identical string, which restricts getColumnNameByKey to these eight
     * columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FileContentMD5", FileContentMD5);
        key2ColumnNames.put("FileName", FileName);
        key2ColumnNames.put("FilePath", FilePath);
        key2ColumnNames.put("InvoiceTypeBill", InvoiceTypeBill);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SourceOID", SourceOID);
    }

    /**
     * Returns null for any key not present in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through the inherited value_String and value_Long. Setters write through
     * valueByColumnName and return this for chaining.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EFI_OCRResultRecord setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * This is the column whose value EFI_OCRResultRecord_Loader.FileContentMD5 records before a
     * load.
     */
    public EFI_OCRResultRecord setFileContentMD5(String value) throws Throwable {
        valueByColumnName(FileContentMD5, value);
        return this;
    }
    
    public EFI_OCRResultRecord setFileName(String value) throws Throwable {
        valueByColumnName(FileName, value);
        return this;
    }
    
    public EFI_OCRResultRecord setFilePath(String value) throws Throwable {
        valueByColumnName(FilePath, value);
        return this;
    }
    
    public EFI_OCRResultRecord setInvoiceTypeBill(String value) throws Throwable {
        valueByColumnName(InvoiceTypeBill, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Unlike the two head entities, this class lets callers write OID. primaryID reads this same
     * column.
     */
    public EFI_OCRResultRecord setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * SOID and SourceOID are separate Long columns, and each has its own setter.
     */
    public EFI_OCRResultRecord setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public Long getSourceOID() throws Throwable {
        return value_Long(SourceOID);
    }
    
    public EFI_OCRResultRecord setSourceOID(Long value) throws Throwable {
        valueByColumnName(SourceOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Callers outside this package reach the protected loader constructor through this factory.
     */
    public static EFI_OCRResultRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_OCRResultRecord_Loader(context);
    }
    /**
     * A present table, even one with no rows, gives an EntityArrayList; an absent table gives the
     * list from EntityUtil.newSmallArrayList.
     */
    public static List<EFI_OCRResultRecord> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRResultRecord> clz, final Map<Long, EFI_OCRResultRecord> map) throws Throwable {
        List<EFI_OCRResultRecord> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRResultRecord>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no OID matches. Otherwise it wraps
     * the first matching row only.
     */
    public static EFI_OCRResultRecord getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRResultRecord result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OCRResultRecord(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
