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
 * EFI_ScrapWithCustomer(EFI_ScrapWithCustomer)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ScrapWithCustomer extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey only by the four-argument constructor.
     */
    public static final String EFI_ScrapWithCustomer = "EFI_ScrapWithCustomer";
    protected EFI_ScrapWithCustomer() {
        super();
    }
    
    /**
     * Constructor for rows under a parent bill. It stores the parent as billEntity and uses the
     * caller's tableKey. getTableEntitie builds entities this way.
     */
    public EFI_ScrapWithCustomer(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to this table's constant and billEntity is not assigned.
     */
    public EFI_ScrapWithCustomer(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ScrapWithCustomer;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_Voucher's key constant as this table's bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_Voucher.FI_Voucher;
    }
    
    /**
     * Column keys, each constant's value equal to its name.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsCompletelyScrapped = "IsCompletelyScrapped";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PercentageRate = "PercentageRate";
    public static final String SOID = "SOID";
    public static final String TransactionTypeID = "TransactionTypeID";
    /**
     * Identity map over the eleven listed columns. getColumnNameByKey returns null for any other
     * key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetQuantity", AssetQuantity);
        key2ColumnNames.put("AssetValueDate", AssetValueDate);
        key2ColumnNames.put("ChangeMoney", ChangeMoney);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsCompletelyScrapped", IsCompletelyScrapped);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PercentageRate", PercentageRate);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TransactionTypeID", TransactionTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so a row can be
     * filled in one chain, for example setPOID(p).setCompanyCodeID(c).setChangeMoney(m).
     */
    public EFI_ScrapWithCustomer setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * AssetQuantity, ChangeMoney and PercentageRate take BigDecimal values.
     */
    public EFI_ScrapWithCustomer setAssetQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AssetQuantity, value);
        return this;
    }
    
    /**
     * AssetValueDate is stored as a Long value.
     */
    public EFI_ScrapWithCustomer setAssetValueDate(Long value) throws Throwable {
        valueByColumnName(AssetValueDate, value);
        return this;
    }
    
    public EFI_ScrapWithCustomer setChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ChangeMoney, value);
        return this;
    }
    
    public EFI_ScrapWithCustomer setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * IsCompletelyScrapped takes an int, unlike the Long and BigDecimal setters.
     */
    public EFI_ScrapWithCustomer setIsCompletelyScrapped(int value) throws Throwable {
        valueByColumnName(IsCompletelyScrapped, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID has both a getter and a setter. Of the other columns, only AssetCardSOID and OID can be
     * read back here.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EFI_ScrapWithCustomer setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EFI_ScrapWithCustomer setPercentageRate(BigDecimal value) throws Throwable {
        valueByColumnName(PercentageRate, value);
        return this;
    }
    
    public EFI_ScrapWithCustomer setTransactionTypeID(Long value) throws Throwable {
        valueByColumnName(TransactionTypeID, value);
        return this;
    }
    
    /**
     * Primary id is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for tableKey in the parent's document. When get_impl finds the table, an
     * EntityArrayList is made from the context, parent, key, class and the caller's map. When it
     * returns null, a small list from EntityUtil is returned instead of null.
     */
    public static List<EFI_ScrapWithCustomer> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_ScrapWithCustomer> clz, final Map<Long, EFI_ScrapWithCustomer> map) throws Throwable {
        List<EFI_ScrapWithCustomer> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_ScrapWithCustomer>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by oid in the parent document's table. The result is null when the table is
     * absent, is empty, or has no row with that OID.
     */
    public static EFI_ScrapWithCustomer getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_ScrapWithCustomer result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose OID system column equals oid. Only the
            // first is wrapped, so bks = {2, 7} gives the entity at row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_ScrapWithCustomer(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
