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
 * EMM_GeneralAccountInvoice(EMM_GeneralAccountInvoice)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_GeneralAccountInvoice extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey, and
     * EMM_GeneralAccountInvoice_Loader passes it to its superclass.
     */
    public static final String EMM_GeneralAccountInvoice = "EMM_GeneralAccountInvoice";
    /**
     * Leaves context, data and row unset; being protected, it is open only to subclasses and this
     * package.
     */
    protected EMM_GeneralAccountInvoice() {
        super();
    }
    
    /**
     * Used for rows held inside a bill document: keeps the owning bill entity and the key of the
     * row's table within that document.
     */
    public EMM_GeneralAccountInvoice(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read by the loader; billEntity is not assigned here, and tableKey is fixed to
     * the EMM_GeneralAccountInvoice constant.
     */
    public EMM_GeneralAccountInvoice(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_GeneralAccountInvoice;
    }
    
    /**
     * Returns the bill entity set by the six-argument constructor; for loader-built entities it is
     * whatever the superclass field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is MM_IncomingInvoice, so this table is tied to that bill rather than to one
     * named after the table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    /**
     * Each column constant holds the same text as its name, and the accessors below read and write
     * the current row through them.
     */
    public static final String AccountDebitCredit = "AccountDebitCredit";
    public static final String ActivityID = "ActivityID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DCAccount = "DCAccount";
    public static final String GLAccountID = "GLAccountID";
    public static final String LocalAmount = "LocalAmount";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String SrcIncomingInvoiceBillDtlID = "SrcIncomingInvoiceBillDtlID";
    public static final String SrcIncomingInvoiceDtlOID = "SrcIncomingInvoiceDtlOID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxRate = "TaxRate";
    public static final String TotalAmount = "TotalAmount";
    public static final String TotalMoney = "TotalMoney";
    public static final String UnitID = "UnitID";
    public static final String UnplannedDeliveryCostMoney = "UnplannedDeliveryCostMoney";
    public static final String UnplannedDeliveryCosts = "UnplannedDeliveryCosts";
    public static final String VoucherDirection = "VoucherDirection";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps every column key to the identical name, so a lookup returns its argument for the 26
     * keys listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountDebitCredit", AccountDebitCredit);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DCAccount", DCAccount);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("LocalAmount", LocalAmount);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SrcIncomingInvoiceBillDtlID", SrcIncomingInvoiceBillDtlID);
        key2ColumnNames.put("SrcIncomingInvoiceDtlOID", SrcIncomingInvoiceDtlOID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("TotalAmount", TotalAmount);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UnplannedDeliveryCostMoney", UnplannedDeliveryCostMoney);
        key2ColumnNames.put("UnplannedDeliveryCosts", UnplannedDeliveryCosts);
        key2ColumnNames.put("VoucherDirection", VoucherDirection);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Used to resolve a column key; a key outside the map returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int as a primitive int, so callers get an int rather than a nullable
     * object.
     */
    public int getAccountDebitCredit() throws Throwable {
        return value_Int(AccountDebitCredit);
    }
    
    /**
     * Only AccountDebitCredit, DCAccount and UnplannedDeliveryCosts have setters in this class;
     * every setter writes through valueByColumnName and returns this for chaining.
     */
    public EMM_GeneralAccountInvoice setAccountDebitCredit(int value) throws Throwable {
        valueByColumnName(AccountDebitCredit, value);
        return this;
    }
    
    /**
     * ID columns such as this one are read as Long objects through value_Long.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * DCAccount, like AccountDebitCredit, is an int column with both a getter and a setter.
     */
    public int getDCAccount() throws Throwable {
        return value_Int(DCAccount);
    }
    
    public EMM_GeneralAccountInvoice setDCAccount(int value) throws Throwable {
        valueByColumnName(DCAccount, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    /**
     * Amount, quantity and rate columns are read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getLocalAmount() throws Throwable {
        return value_BigDecimal(LocalAmount);
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    /**
     * OID has no setter here and backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public Long getSrcIncomingInvoiceBillDtlID() throws Throwable {
        return value_Long(SrcIncomingInvoiceBillDtlID);
    }
    
    public Long getSrcIncomingInvoiceDtlOID() throws Throwable {
        return value_Long(SrcIncomingInvoiceDtlOID);
    }
    
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    public BigDecimal getTotalAmount() throws Throwable {
        return value_BigDecimal(TotalAmount);
    }
    
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * UnplannedDeliveryCostMoney and UnplannedDeliveryCosts are separate columns; only
     * UnplannedDeliveryCosts has a setter.
     */
    public BigDecimal getUnplannedDeliveryCostMoney() throws Throwable {
        return value_BigDecimal(UnplannedDeliveryCostMoney);
    }
    
    public BigDecimal getUnplannedDeliveryCosts() throws Throwable {
        return value_BigDecimal(UnplannedDeliveryCosts);
    }
    
    public EMM_GeneralAccountInvoice setUnplannedDeliveryCosts(BigDecimal value) throws Throwable {
        valueByColumnName(UnplannedDeliveryCosts, value);
        return this;
    }
    
    /**
     * Another int column; this class gives it no setter.
     */
    public int getVoucherDirection() throws Throwable {
        return value_Int(VoucherDirection);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * The row's OID column serves as the entity's primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this factory is how code outside the package
     * obtains one.
     */
    public static EMM_GeneralAccountInvoice_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_GeneralAccountInvoice_Loader(context);
    }
    /**
     * Wraps the table stored under tableKey in the parent's document as an EntityArrayList with
     * clz and map; when the document holds no such table, a small list from EntityUtil is returned
     * instead.
     */
    public static List<EMM_GeneralAccountInvoice> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_GeneralAccountInvoice> clz, final Map<Long, EMM_GeneralAccountInvoice> map) throws Throwable {
        List<EMM_GeneralAccountInvoice> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_GeneralAccountInvoice>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with the given OID.
     */
    public static EMM_GeneralAccountInvoice getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_GeneralAccountInvoice result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID equals oid; only the first is used,
            // so {2, 5} binds the entity to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps parent and tableKey, so it stays bound to the bill and table it was
            // found in.
            result = new EMM_GeneralAccountInvoice(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
