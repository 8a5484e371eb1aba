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
 * EAM_SettlementOfAucDetail(EAM_SettlementOfAucDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_SettlementOfAucDetail extends AbstractTableEntity {
    /**
     * Table key. It is the default tableKey for the four-argument constructor and the table name
     * the loader queries.
     */
    public static final String EAM_SettlementOfAucDetail = "EAM_SettlementOfAucDetail";
    protected EAM_SettlementOfAucDetail() {
        super();
    }
    
    /**
     * Binds the entity to a row inside a parent bill: data and rowIndex pick the row, and
     * billEntity and tableKey are retained for getBillEntity.
     */
    public EAM_SettlementOfAucDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EAM_SettlementOfAucDetail_Loader for rows read straight from the table. billEntity
     * is not assigned here.
     */
    public EAM_SettlementOfAucDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_SettlementOfAucDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is taken from AM_SettlementOfAucDetail.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_SettlementOfAucDetail.AM_SettlementOfAucDetail;
    }
    
    public static final String APCBusinessMoney = "APCBusinessMoney";
    public static final String AcquistitionValueMoney = "AcquistitionValueMoney";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsCardID = "AssetsCardID";
    public static final String BusinessDocumentDtlOID = "BusinessDocumentDtlOID";
    public static final String BusinessDocumentFormKey = "BusinessDocumentFormKey";
    public static final String BusinessDocumentSOID = "BusinessDocumentSOID";
    public static final String BusinessTypeID = "BusinessTypeID";
    public static final String ChangeBillID = "ChangeBillID";
    public static final String ChangeBillKey = "ChangeBillKey";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String OID = "OID";
    public static final String RuleID = "RuleID";
    public static final String SourceChangeBillDtlID = "SourceChangeBillDtlID";
    public static final String TransactionTypeID = "TransactionTypeID";
    /**
     * Maps the nineteen column keys to names, each to the identical string. getColumnNameByKey
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("APCBusinessMoney", APCBusinessMoney);
        key2ColumnNames.put("AcquistitionValueMoney", AcquistitionValueMoney);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetValueDate", AssetValueDate);
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("BusinessDocumentDtlOID", BusinessDocumentDtlOID);
        key2ColumnNames.put("BusinessDocumentFormKey", BusinessDocumentFormKey);
        key2ColumnNames.put("BusinessDocumentSOID", BusinessDocumentSOID);
        key2ColumnNames.put("BusinessTypeID", BusinessTypeID);
        key2ColumnNames.put("ChangeBillID", ChangeBillID);
        key2ColumnNames.put("ChangeBillKey", ChangeBillKey);
        key2ColumnNames.put("ChangeMoney", ChangeMoney);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RuleID", RuleID);
        key2ColumnNames.put("SourceChangeBillDtlID", SourceChangeBillDtlID);
        key2ColumnNames.put("TransactionTypeID", TransactionTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write by column name into the bound row and return this, so they can be chained. For
     * example, detail.setAssetCardSOID(card).setAssetsCardID(id).setChangeMoney(amount) updates
     * three columns of the same row.
     */
    public EAM_SettlementOfAucDetail setAPCBusinessMoney(BigDecimal value) throws Throwable {
        valueByColumnName(APCBusinessMoney, value);
        return this;
    }
    
    /**
     * The acquisition value is written as a BigDecimal, like the other money columns
     * APCBusinessMoney and ChangeMoney.
     */
    public EAM_SettlementOfAucDetail setAcquistitionValueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AcquistitionValueMoney, value);
        return this;
    }
    
    /**
     * Reads the same column that setAssetCardSOID writes, on the same bound row.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_SettlementOfAucDetail setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * AssetValueDate is held as a Long rather than a date type, and the setter passes that Long
     * through.
     */
    public EAM_SettlementOfAucDetail setAssetValueDate(Long value) throws Throwable {
        valueByColumnName(AssetValueDate, value);
        return this;
    }
    
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    public EAM_SettlementOfAucDetail setAssetsCardID(Long value) throws Throwable {
        valueByColumnName(AssetsCardID, value);
        return this;
    }
    
    /**
     * BusinessDocumentDtlOID, BusinessDocumentSOID and BusinessDocumentFormKey are three separate
     * columns. Only the detail OID has a getter in this class, so the other two are set here but
     * not read back through typed methods.
     */
    public Long getBusinessDocumentDtlOID() throws Throwable {
        return value_Long(BusinessDocumentDtlOID);
    }
    
    public EAM_SettlementOfAucDetail setBusinessDocumentDtlOID(Long value) throws Throwable {
        valueByColumnName(BusinessDocumentDtlOID, value);
        return this;
    }
    
    /**
     * The form key is a String, unlike the Long identifier columns around it, and goes through the
     * same valueByColumnName call.
     */
    public EAM_SettlementOfAucDetail setBusinessDocumentFormKey(String value) throws Throwable {
        valueByColumnName(BusinessDocumentFormKey, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail setBusinessDocumentSOID(Long value) throws Throwable {
        valueByColumnName(BusinessDocumentSOID, value);
        return this;
    }
    
    /**
     * BusinessTypeID has a getter and setter pair over one column.
     */
    public Long getBusinessTypeID() throws Throwable {
        return value_Long(BusinessTypeID);
    }
    
    public EAM_SettlementOfAucDetail setBusinessTypeID(Long value) throws Throwable {
        valueByColumnName(BusinessTypeID, value);
        return this;
    }
    
    /**
     * ChangeBillID and ChangeBillKey are separate columns, so writing one leaves the other as it
     * was.
     */
    public EAM_SettlementOfAucDetail setChangeBillID(Long value) throws Throwable {
        valueByColumnName(ChangeBillID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail setChangeBillKey(String value) throws Throwable {
        valueByColumnName(ChangeBillKey, value);
        return this;
    }
    
    /**
     * ChangeMoney is read back as a BigDecimal, so it may be null when the row holds no value.
     */
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    public EAM_SettlementOfAucDetail setChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ChangeMoney, value);
        return this;
    }
    
    /**
     * ClientID, CompanyCodeID and DepreciationAreaID have setters only in this class, and each
     * writes its own column of the bound row.
     */
    public EAM_SettlementOfAucDetail setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here, and primaryID reads it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RuleID can be read and written on the same row.
     */
    public Long getRuleID() throws Throwable {
        return value_Long(RuleID);
    }
    
    public EAM_SettlementOfAucDetail setRuleID(Long value) throws Throwable {
        valueByColumnName(RuleID, value);
        return this;
    }
    
    /**
     * SourceChangeBillDtlID is a Long column with a read and write pair, like the other ID
     * columns.
     */
    public Long getSourceChangeBillDtlID() throws Throwable {
        return value_Long(SourceChangeBillDtlID);
    }
    
    public EAM_SettlementOfAucDetail setSourceChangeBillDtlID(Long value) throws Throwable {
        valueByColumnName(SourceChangeBillDtlID, value);
        return this;
    }
    
    /**
     * TransactionTypeID is also a loader condition, so the same column can be set here and used
     * for filtering there.
     */
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public EAM_SettlementOfAucDetail setTransactionTypeID(Long value) throws Throwable {
        valueByColumnName(TransactionTypeID, value);
        return this;
    }
    
    /**
     * The primary identifier is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for querying this table without a bill. It returns a new loader bound to
     * context, and condition methods are chained on that loader before load or loadList.
     */
    public static EAM_SettlementOfAucDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_SettlementOfAucDetail_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table for tableKey, passing the
     * caller's class and map through. When the document has no such table, it returns a new list
     * from EntityUtil.newSmallArrayList.
     */
    public static List<EAM_SettlementOfAucDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_SettlementOfAucDetail> clz, final Map<Long, EAM_SettlementOfAucDetail> map) throws Throwable {
        List<EAM_SettlementOfAucDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_SettlementOfAucDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose system OID column equals oid. Returns null if the table is missing,
     * empty, or has no matching row.
     */
    public static EAM_SettlementOfAucDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_SettlementOfAucDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match, bks[0], is bound, so any later rows with the same OID are
            // ignored.
            result = new EAM_SettlementOfAucDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
