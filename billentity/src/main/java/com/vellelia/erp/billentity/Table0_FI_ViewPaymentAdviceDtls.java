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
 * Table0_FI_ViewPaymentAdviceDtls(Table0_FI_ViewPaymentAdviceDtls)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_FI_ViewPaymentAdviceDtls extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns.
     */
    public static final String Table0_FI_ViewPaymentAdviceDtls = "Table0_FI_ViewPaymentAdviceDtls";
    protected Table0_FI_ViewPaymentAdviceDtls() {
        super();
    }
    
    /**
     * Keeps the caller's bill and table key alongside the row binding done by the base
     * constructor; getTableEntitie passes the matched row index here.
     */
    public Table0_FI_ViewPaymentAdviceDtls(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Unlike the six-argument form, this sets no billEntity and always uses the class constant as
     * the table key.
     */
    public Table0_FI_ViewPaymentAdviceDtls(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_FI_ViewPaymentAdviceDtls;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Bill key taken from FI_ViewPaymentAdviceDtls.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_ViewPaymentAdviceDtls.FI_ViewPaymentAdviceDtls;
    }
    
    public static final String ClearingCurrencyLeftMoney = "ClearingCurrencyLeftMoney";
    public static final String ClearingMoney = "ClearingMoney";
    public static final String CurrencyID = "CurrencyID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String Select_NODB = "Select_NODB";
    /**
     * Identity map from key to column name for the six columns above; getColumnNameByKey returns
     * null for any other key, such as a misspelled one.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearingCurrencyLeftMoney", ClearingCurrencyLeftMoney);
        key2ColumnNames.put("ClearingMoney", ClearingMoney);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Select_NODB", Select_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both amount getters read their columns as BigDecimal through the base accessor.
     */
    public BigDecimal getClearingCurrencyLeftMoney() throws Throwable {
        return value_BigDecimal(ClearingCurrencyLeftMoney);
    }
    
    public BigDecimal getClearingMoney() throws Throwable {
        return value_BigDecimal(ClearingMoney);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a primitive int through value_Int, unlike the Long and BigDecimal getters.
     */
    public int getSelect_NODB() throws Throwable {
        return value_Int(Select_NODB);
    }
    
    /**
     * OID doubles as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A table that exists but has zero rows still yields an EntityArrayList, since only null is
     * checked here; a missing table yields the EntityUtil small list instead, never null.
     */
    public static List<Table0_FI_ViewPaymentAdviceDtls> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_FI_ViewPaymentAdviceDtls> clz, final Map<Long, Table0_FI_ViewPaymentAdviceDtls> map) throws Throwable {
        List<Table0_FI_ViewPaymentAdviceDtls> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_FI_ViewPaymentAdviceDtls>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Unlike getTableEntities, this also treats an empty table as no match and returns null;
     * otherwise it filters on the system OID key and binds to the first matching row index, so
     * with indexes {2, 5} row 2 is used.
     */
    public static Table0_FI_ViewPaymentAdviceDtls getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_FI_ViewPaymentAdviceDtls result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check lets fastFilter run only on a table that has rows.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array both mean no row has this OID, so null is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table0_FI_ViewPaymentAdviceDtls(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
