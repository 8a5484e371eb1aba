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
 * EBC_ManualFIToConsVoucherRstDtl(EBC_ManualFIToConsVoucherRstDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ManualFIToConsVoucherRstDtl extends AbstractTableEntity {
    /**
     * Wraps one row of the EBC_ManualFIToConsVoucherRstDtl table, which belongs to the
     * BC_ManualFIToConsVoucherRst bill. Each row records a financial voucher (FIVoucherSOID,
     * FIVoucherDocNo), its context (chart, company code, dimension, fiscal year, version), the
     * linked BCVoucherSOID, a message and a record type. Values are written through
     * valueByColumnName, and RecordType and OID can also be read back. The static getTableEntities
     * and getTableEntitie reach rows held in a bill document, the first as a list over the whole
     * table and the second by OID. This constant is the default table key.
     */
    public static final String EBC_ManualFIToConsVoucherRstDtl = "EBC_ManualFIToConsVoucherRstDtl";
    protected EBC_ManualFIToConsVoucherRstDtl() {
        super();
    }
    
    /**
     * Bill-bound form: keeps the owning bill and the table key the row was found under, so
     * getBillEntity returns that bill.
     */
    public EBC_ManualFIToConsVoucherRstDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the table key is set to this class's table, and billEntity is not assigned.
     */
    public EBC_ManualFIToConsVoucherRstDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ManualFIToConsVoucherRstDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the BC_ManualFIToConsVoucherRst bill.
        return BC_ManualFIToConsVoucherRst.BC_ManualFIToConsVoucherRst;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String BCVoucherSOID = "BCVoucherSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DimensionID = "DimensionID";
    public static final String FIVoucherDocNo = "FIVoucherDocNo";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String FiscalYear = "FiscalYear";
    public static final String Message = "Message";
    public static final String OID = "OID";
    public static final String RecordType = "RecordType";
    public static final String VersionID = "VersionID";
    /**
     * Each key maps to an identical column name. getColumnNameByKey returns null for a key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("BCVoucherSOID", BCVoucherSOID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FIVoucherDocNo", FIVoucherDocNo);
        key2ColumnNames.put("FIVoucherSOID", FIVoucherSOID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("Message", Message);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RecordType", RecordType);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes through valueByColumnName and returns this, so a whole row can be filled
     * in one chain, for example setCompanyCodeID(c).setFiscalYear(y).setMessage(m).
     */
    public EBC_ManualFIToConsVoucherRstDtl setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public EBC_ManualFIToConsVoucherRstDtl setBCVoucherSOID(Long value) throws Throwable {
        valueByColumnName(BCVoucherSOID, value);
        return this;
    }
    
    public EBC_ManualFIToConsVoucherRstDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EBC_ManualFIToConsVoucherRstDtl setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * The document number is stored as text, while FIVoucherSOID holds the voucher's Long id.
     */
    public EBC_ManualFIToConsVoucherRstDtl setFIVoucherDocNo(String value) throws Throwable {
        valueByColumnName(FIVoucherDocNo, value);
        return this;
    }
    
    public EBC_ManualFIToConsVoucherRstDtl setFIVoucherSOID(Long value) throws Throwable {
        valueByColumnName(FIVoucherSOID, value);
        return this;
    }
    
    /**
     * FiscalYear takes a primitive int, so it cannot be set to null.
     */
    public EBC_ManualFIToConsVoucherRstDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EBC_ManualFIToConsVoucherRstDtl setMessage(String value) throws Throwable {
        valueByColumnName(Message, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RecordType is the one column here that is both read and written. value_Int returns a
     * primitive int.
     */
    public int getRecordType() throws Throwable {
        return value_Int(RecordType);
    }
    
    /**
     * Writes RecordType as a primitive int.
     */
    public EBC_ManualFIToConsVoucherRstDtl setRecordType(int value) throws Throwable {
        valueByColumnName(RecordType, value);
        return this;
    }
    
    public EBC_ManualFIToConsVoucherRstDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID of the bound row.
        return getOID();
    }
    
    public static List<EBC_ManualFIToConsVoucherRstDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ManualFIToConsVoucherRstDtl> clz, final Map<Long, EBC_ManualFIToConsVoucherRstDtl> map) throws Throwable {
        List<EBC_ManualFIToConsVoucherRstDtl> result = null;

        // The document's table is found by tableKey. If it is absent, EntityUtil.newSmallArrayList
        // supplies the result, so it is never null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList gets the parent, tableKey, class and the caller's Long-keyed
            // map.
            result = new EntityArrayList<EBC_ManualFIToConsVoucherRstDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EBC_ManualFIToConsVoucherRstDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ManualFIToConsVoucherRstDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null is returned when the table is missing or empty, or when no row carries this OID.
        if (curRst != null && curRst.size() > 0) {
            // Of the row indexes fastFilter returns for oid, only the first, bks[0], is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built with the bill-bound constructor, so it keeps parent and
            // tableKey.
            result = new EBC_ManualFIToConsVoucherRstDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
