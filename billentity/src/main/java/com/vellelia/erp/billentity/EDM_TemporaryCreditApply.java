/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDM_TemporaryCreditApply(EDM_TemporaryCreditApply)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDM_TemporaryCreditApply extends AbstractTableEntity {
    /**
     * Wraps one row of a temporary credit application: customer, credit control area, validity
     * start and end, apply date, create time and the temporary quota increase. Only the OID and
     * the quota are readable here, and the other columns serve the loader as filter or sort keys.
     * The loader's orderBy resolves field keys through key2ColumnNames, so that map must hold
     * every key used for sorting.
     */
    public static final String EDM_TemporaryCreditApply = "EDM_TemporaryCreditApply";
    protected EDM_TemporaryCreditApply() {
        super();
    }
    
    public EDM_TemporaryCreditApply(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDM_TemporaryCreditApply;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because no bill key is tied to this table.
        return null;
    }
    
    public static final String ApplyDate = "ApplyDate";
    public static final String CreateTime = "CreateTime";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CustomerID = "CustomerID";
    public static final String OID = "OID";
    public static final String TemporaryIncreaseQuota = "TemporaryIncreaseQuota";
    public static final String ValidityEndDate = "ValidityEndDate";
    public static final String ValidityStartDate = "ValidityStartDate";
    /**
     * Eight keys, each mapped to an equal column name; any other key yields null both here and in
     * the loader's orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ApplyDate", ApplyDate);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TemporaryIncreaseQuota", TemporaryIncreaseQuota);
        key2ColumnNames.put("ValidityEndDate", ValidityEndDate);
        key2ColumnNames.put("ValidityStartDate", ValidityStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The quota is read as a BigDecimal, so decimal amounts keep exact precision without
     * floating-point rounding.
     */
    public BigDecimal getTemporaryIncreaseQuota() throws Throwable {
        return value_BigDecimal(TemporaryIncreaseQuota);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a fresh loader with no conditions or ordering.
     */
    public static EDM_TemporaryCreditApply_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDM_TemporaryCreditApply_Loader(context);
    }
}
