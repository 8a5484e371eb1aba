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
 * EFM_PurchaseObjCode(EFM_PurchaseObjCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_PurchaseObjCode extends AbstractTableEntity {
    /**
     * Table key; standalone instances take it as their tableKey and the loader queries by it.
     */
    public static final String EFM_PurchaseObjCode = "EFM_PurchaseObjCode";
    protected EFM_PurchaseObjCode() {
        super();
    }
    
    /**
     * Binds a row of a bill document's table, keeping the caller's tableKey and the owning bill
     * entity.
     */
    public EFM_PurchaseObjCode(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row; billEntity is left unassigned and tableKey is this table's constant.
     */
    public EFM_PurchaseObjCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_PurchaseObjCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through FM_PurchaseObjCode's key constant.
        return FM_PurchaseObjCode.FM_PurchaseObjCode;
    }
    
    public static final String AmountType = "AmountType";
    public static final String BusinessTransaction = "BusinessTransaction";
    public static final String CommitItemID = "CommitItemID";
    public static final String CompanyCode = "CompanyCode";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FunctionScope = "FunctionScope";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GeneralLedger = "GeneralLedger";
    public static final String OID = "OID";
    public static final String ValType = "ValType";
    /**
     * Identity map for eleven columns, built once at class load and shared by every instance;
     * other keys look up to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AmountType", AmountType);
        key2ColumnNames.put("BusinessTransaction", BusinessTransaction);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CompanyCode", CompanyCode);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FunctionScope", FunctionScope);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GeneralLedger", GeneralLedger);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValType", ValType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AmountType, BusinessTransaction and ValType are written as Strings, while the ID-like
     * columns, including CompanyCode, FunctionScope and GeneralLedger, are written as Longs.
     */
    public EFM_PurchaseObjCode setAmountType(String value) throws Throwable {
        valueByColumnName(AmountType, value);
        return this;
    }
    
    public EFM_PurchaseObjCode setBusinessTransaction(String value) throws Throwable {
        valueByColumnName(BusinessTransaction, value);
        return this;
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a row can be filled in one
     * chain, e.g. setCommitItemID(...).setFundCenterID(...).setFundID(...).
     */
    public EFM_PurchaseObjCode setCommitItemID(Long value) throws Throwable {
        valueByColumnName(CommitItemID, value);
        return this;
    }
    
    public EFM_PurchaseObjCode setCompanyCode(Long value) throws Throwable {
        valueByColumnName(CompanyCode, value);
        return this;
    }
    
    /**
     * DocumentNumber and OID are the only columns this class reads back; the other columns have
     * setters only.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EFM_PurchaseObjCode setFunctionScope(Long value) throws Throwable {
        valueByColumnName(FunctionScope, value);
        return this;
    }
    
    public EFM_PurchaseObjCode setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public EFM_PurchaseObjCode setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    public EFM_PurchaseObjCode setGeneralLedger(Long value) throws Throwable {
        valueByColumnName(GeneralLedger, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFM_PurchaseObjCode setValType(String value) throws Throwable {
        valueByColumnName(ValType, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the bound row's OID.
        return getOID();
    }
    
    /**
     * Starts a query builder over this table.
     */
    public static EFM_PurchaseObjCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_PurchaseObjCode_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, even if it has
     * no rows; a missing table gives a new list from EntityUtil.newSmallArrayList instead.
     */
    public static List<EFM_PurchaseObjCode> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_PurchaseObjCode> clz, final Map<Long, EFM_PurchaseObjCode> map) throws Throwable {
        List<EFM_PurchaseObjCode> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_PurchaseObjCode>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing or empty table, or when no row carries this OID.
     */
    public static EFM_PurchaseObjCode getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_PurchaseObjCode result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index from fastFilter is used, so matches {0, 6} bind the entity to
            // row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_PurchaseObjCode(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
