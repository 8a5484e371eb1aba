/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EFI_InstallmentDetail(EFI_InstallmentDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_InstallmentDetail extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor stores it as tableKey, while the static
     * helpers take their table key from the caller.
     */
    public static final String EFI_InstallmentDetail = "EFI_InstallmentDetail";
    /**
     * Leaves context, data and row unset. It is protected, so only code in this package or a
     * subclass can use it.
     */
    protected EFI_InstallmentDetail() {
        super();
    }
    
    /**
     * Ties the row to a parent bill entity and to the caller's table key, which need not equal
     * EFI_InstallmentDetail. getTableEntitie builds rows this way.
     */
    public EFI_InstallmentDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form for rows read outside a bill. No billEntity is assigned here, and tableKey
     * is fixed to EFI_InstallmentDetail.
     */
    public EFI_InstallmentDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_InstallmentDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the billEntity field, which the shown code sets only in the six-argument
        // constructor.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the FI_InstallmentDetail bill key as the owning bill, not this table's own key.
        return FI_InstallmentDetail.FI_InstallmentDetail;
    }
    
    public static final String BaseLineDate = "BaseLineDate";
    public static final String ExpiryDate = "ExpiryDate";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String Percentage = "Percentage";
    /**
     * Maps column keys to column names. Every entry here maps a key to the identical name, e.g.
     * "Money" to "Money".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseLineDate", BaseLineDate);
        key2ColumnNames.put("ExpiryDate", ExpiryDate);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percentage", Percentage);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key outside the five entries above.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Dates are set as Long values, not date objects. Each setter writes through valueByColumnName
     * and returns this so calls can chain.
     */
    public EFI_InstallmentDetail setBaseLineDate(Long value) throws Throwable {
        valueByColumnName(BaseLineDate, value);
        return this;
    }
    
    public EFI_InstallmentDetail setExpiryDate(Long value) throws Throwable {
        valueByColumnName(ExpiryDate, value);
        return this;
    }
    
    /**
     * Money and Percentage are set as BigDecimal, so scale is kept as passed.
     */
    public EFI_InstallmentDetail setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * OID is read-only here: there is no setter, and primaryID delegates to this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_InstallmentDetail setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EFI_InstallmentDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_InstallmentDetail> clz, final Map<Long, EFI_InstallmentDetail> map) throws Throwable {
        List<EFI_InstallmentDetail> result = null;

        // Looks up the table in the parent's document by the caller's key, not by
        // EFI_InstallmentDetail.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the result is an EntityArrayList bound to the parent, the
            // key, the class and the caller's map.
            result = new EntityArrayList<EFI_InstallmentDetail>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields an empty list from EntityUtil rather than null, so callers
            // can iterate without a null check.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_InstallmentDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_InstallmentDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID matches. No match returns
            // null just below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used; e.g. if fastFilter returns {3, 7}, the entity sits on
            // row 3.
            result = new EFI_InstallmentDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
