/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EBM_Requisition(EBM_Requisition)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_Requisition extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, and load
     * passes it to EntityContext.findTableEntityData as the table to search, so renaming it
     * changes the table that both of them use.
     */
    public static final String EBM_Requisition = "EBM_Requisition";
    protected EBM_Requisition() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a bill's DataTable and records the owning bill entity
     * and the caller's table key. getTableEntitie builds entities through this constructor, so
     * getBillEntity returns that parent afterwards.
     */
    public EBM_Requisition(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row wrapper: tableKey is fixed to EBM_Requisition, and unlike the
     * six-argument constructor it does not assign billEntity. Both load in this class and the
     * loader's load methods use this form.
     */
    public EBM_Requisition(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_Requisition;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links the table to the bill key BM_Requisition.BM_Requisition. Tables in this document that
     * belong to no bill return null here instead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BM_Requisition.BM_Requisition;
    }
    
    public static final String BMBillTypeID = "BMBillTypeID";
    public static final String BankAccountID = "BankAccountID";
    public static final String BillMoney = "BillMoney";
    public static final String BillNumber = "BillNumber";
    public static final String BillStatus = "BillStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String HouseBankID = "HouseBankID";
    public static final String OID = "OID";
    public static final String ReceiveBank = "ReceiveBank";
    public static final String Receiveaccount = "Receiveaccount";
    public static final String SOID = "SOID";
    public static final String VendorID = "VendorID";
    /**
     * Shared static lookup from column key to column name, filled once in the static block below.
     * Every key maps to the constant with the same text, for example "BillMoney" to "BillMoney".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BMBillTypeID", BMBillTypeID);
        key2ColumnNames.put("BankAccountID", BankAccountID);
        key2ColumnNames.put("BillMoney", BillMoney);
        key2ColumnNames.put("BillNumber", BillNumber);
        key2ColumnNames.put("BillStatus", BillStatus);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReceiveBank", ReceiveBank);
        key2ColumnNames.put("Receiveaccount", Receiveaccount);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Answers only for the thirteen keys put into key2ColumnNames. Any other key, such as "Price",
     * yields null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBMBillTypeID() throws Throwable {
        return value_Long(BMBillTypeID);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public BigDecimal getBillMoney() throws Throwable {
        return value_BigDecimal(BillMoney);
    }
    
    /**
     * Returns a primitive int through value_Int, so the caller gets a number and not a nullable
     * Integer.
     */
    public int getBillStatus() throws Throwable {
        return value_Int(BillStatus);
    }
    
    /**
     * Writes through valueByColumnName into the bound row and returns this, so calls can chain,
     * for example req.setBillStatus(s).getBillStatus().
     */
    public EBM_Requisition setBillStatus(int value) throws Throwable {
        valueByColumnName(BillStatus, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReceiveBank() throws Throwable {
        return value_String(ReceiveBank);
    }
    
    public String getReceiveaccount() throws Throwable {
        return value_String(Receiveaccount);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The OID column serves as the primary key, so primaryID and getOID give the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions added on one loader never reach another.
     */
    public static EBM_Requisition_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBM_Requisition_Loader(context);
    }
    
    /**
     * Looks up one row by primary key. A null or empty result is handed to
     * throwTableEntityNotNullError with the requested key before row 0 is read. Otherwise the
     * entity wraps row 0 and keeps primaryValue as its oid instead of reading OID from the row.
     */
    public static EBM_Requisition load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBM_Requisition, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBM_Requisition.class, primaryValue);
        }
        return new EBM_Requisition(context, data, primaryValue, 0);
    }

    /**
     * Reads the table named tableKey from the parent's document. When it exists, the result is an
     * EntityArrayList over the parent, key, class and the caller's map. When get_impl returns
     * null, EntityUtil.newSmallArrayList supplies the list instead, so no EntityArrayList is built
     * over an absent table.
     */
    public static List<EBM_Requisition> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBM_Requisition> clz, final Map<Long, EBM_Requisition> map) throws Throwable {
        List<EBM_Requisition> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBM_Requisition>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system field equals oid and wraps it together with the parent and
     * tableKey. It returns null when the table is absent, when it has no rows, or when fastFilter
     * finds no match.
     */
    public static EBM_Requisition getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBM_Requisition result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is used: if fastFilter returned {3, 7}, the entity binds
            // to row 3.
            result = new EBM_Requisition(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
