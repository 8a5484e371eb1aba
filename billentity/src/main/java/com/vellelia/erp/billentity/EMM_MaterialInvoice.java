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
 * EMM_MaterialInvoice(EMM_MaterialInvoice)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialInvoice extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it, while the six-argument one takes
     * the key from its caller.
     */
    public static final String EMM_MaterialInvoice = "EMM_MaterialInvoice";
    protected EMM_MaterialInvoice() {
        super();
    }
    
    /**
     * Constructor for rows that belong to a bill. It records the parent bill entity and takes
     * tableKey from the caller, so the class can wrap rows stored in the parent document under a
     * key other than EMM_MaterialInvoice. getTableEntitie uses it.
     */
    public EMM_MaterialInvoice(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor: it assigns no bill entity and fixes tableKey to EMM_MaterialInvoice.
     */
    public EMM_MaterialInvoice(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MaterialInvoice;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent recorded by the six-argument constructor. The four-argument
        // constructor does not assign it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The table's bill key is MM_IncomingInvoice's key, unlike the period and profile tables,
        // which return null here.
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    /**
     * Each column constant equals its own name and also serves as the key into key2ColumnNames.
     */
    public static final String Amount = "Amount";
    public static final String BaseUnit = "BaseUnit";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String DC = "DC";
    public static final String DebitCredit = "DebitCredit";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String LocalMoney = "LocalMoney";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialInvoiceOID = "MaterialInvoiceOID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PostMoney = "PostMoney";
    public static final String PreviousLocalMoney = "PreviousLocalMoney";
    public static final String PreviousStockQuantity = "PreviousStockQuantity";
    public static final String PreviousStockValue = "PreviousStockValue";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String RevaluationMoney = "RevaluationMoney";
    public static final String SrcIncomingInvoiceDtlID = "SrcIncomingInvoiceDtlID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxRate = "TaxRate";
    public static final String UnplannedDeliveryCostMoney = "UnplannedDeliveryCostMoney";
    public static final String UnplannedDeliveryCosts = "UnplannedDeliveryCosts";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled by the static block below and read by getColumnNameByKey. A column added as a
     * constant but not put here gives null when looked up by key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Amount", Amount);
        key2ColumnNames.put("BaseUnit", BaseUnit);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("DC", DC);
        key2ColumnNames.put("DebitCredit", DebitCredit);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("LocalMoney", LocalMoney);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialInvoiceOID", MaterialInvoiceOID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostMoney", PostMoney);
        key2ColumnNames.put("PreviousLocalMoney", PreviousLocalMoney);
        key2ColumnNames.put("PreviousStockQuantity", PreviousStockQuantity);
        key2ColumnNames.put("PreviousStockValue", PreviousStockValue);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RevaluationMoney", RevaluationMoney);
        key2ColumnNames.put("SrcIncomingInvoiceDtlID", SrcIncomingInvoiceDtlID);
        key2ColumnNames.put("SrcSaleOrderBillDtlID", SrcSaleOrderBillDtlID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("UnplannedDeliveryCostMoney", UnplannedDeliveryCostMoney);
        key2ColumnNames.put("UnplannedDeliveryCosts", UnplannedDeliveryCosts);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    /**
     * BaseUnit and BaseUnitID are separate columns, and both are read as Long.
     */
    public Long getBaseUnit() throws Throwable {
        return value_Long(BaseUnit);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * DC and DebitCredit are separate int columns. Only DebitCredit has a setter here, so writes
     * through this class reach DebitCredit alone.
     */
    public int getDC() throws Throwable {
        return value_Int(DC);
    }
    
    public int getDebitCredit() throws Throwable {
        return value_Int(DebitCredit);
    }
    
    /**
     * Writes through valueByColumnName into the wrapped row and returns this. Setters can
     * therefore be chained, for example setDebitCredit(d).setMoney(m).setLocalMoney(l).
     */
    public EMM_MaterialInvoice setDebitCredit(int value) throws Throwable {
        valueByColumnName(DebitCredit, value);
        return this;
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public BigDecimal getLocalMoney() throws Throwable {
        return value_BigDecimal(LocalMoney);
    }
    
    /**
     * LocalMoney and PreviousLocalMoney are written independently, and setting one leaves the
     * other as it was.
     */
    public EMM_MaterialInvoice setLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalMoney, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getMaterialInvoiceOID() throws Throwable {
        return value_Long(MaterialInvoiceOID);
    }
    
    /**
     * Money, LocalMoney, PostMoney and RevaluationMoney are distinct BigDecimal columns. Only
     * Money and LocalMoney among them have setters.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EMM_MaterialInvoice setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getPostMoney() throws Throwable {
        return value_BigDecimal(PostMoney);
    }
    
    public BigDecimal getPreviousLocalMoney() throws Throwable {
        return value_BigDecimal(PreviousLocalMoney);
    }
    
    public EMM_MaterialInvoice setPreviousLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousLocalMoney, value);
        return this;
    }
    
    /**
     * PreviousStockQuantity and PreviousStockValue have setters but no getters in this class, so
     * their values are written here and read elsewhere by column name.
     */
    public EMM_MaterialInvoice setPreviousStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousStockQuantity, value);
        return this;
    }
    
    public EMM_MaterialInvoice setPreviousStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousStockValue, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * Quantity is a BigDecimal column, so fractional quantities pass through unchanged.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public BigDecimal getRevaluationMoney() throws Throwable {
        return value_BigDecimal(RevaluationMoney);
    }
    
    public Long getSrcIncomingInvoiceDtlID() throws Throwable {
        return value_Long(SrcIncomingInvoiceDtlID);
    }
    
    /**
     * Sets the link to the source incoming-invoice detail row's ID. SrcSaleOrderBillDtlID has only
     * a getter.
     */
    public EMM_MaterialInvoice setSrcIncomingInvoiceDtlID(Long value) throws Throwable {
        valueByColumnName(SrcIncomingInvoiceDtlID, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillDtlID() throws Throwable {
        return value_Long(SrcSaleOrderBillDtlID);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    /**
     * UnplannedDeliveryCostMoney and UnplannedDeliveryCosts are two columns. Only
     * UnplannedDeliveryCosts can be set here.
     */
    public BigDecimal getUnplannedDeliveryCostMoney() throws Throwable {
        return value_BigDecimal(UnplannedDeliveryCostMoney);
    }
    
    public BigDecimal getUnplannedDeliveryCosts() throws Throwable {
        return value_BigDecimal(UnplannedDeliveryCosts);
    }
    
    public EMM_MaterialInvoice setUnplannedDeliveryCosts(BigDecimal value) throws Throwable {
        valueByColumnName(UnplannedDeliveryCosts, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the wrapped row.
        return getOID();
    }
    
    /**
     * Returns the rows stored under tableKey in the parent's document as entities of clz. When
     * that table exists, the list is an EntityArrayList bound to context, parent, tableKey, clz
     * and map. Otherwise it falls back to EntityUtil.newSmallArrayList().
     */
    public static List<EMM_MaterialInvoice> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_MaterialInvoice> clz, final Map<Long, EMM_MaterialInvoice> map) throws Throwable {
        List<EMM_MaterialInvoice> result = null;

        // parent is dereferenced here, so a null parent throws NullPointerException.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_MaterialInvoice>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row in the parent's tableKey table whose OID equals oid. It returns null when the
     * table is absent or empty, or when no row matches. When fastFilter reports several rows, the
     * first index wins: [4, 9] yields an entity over row 4.
     */
    public static EMM_MaterialInvoice getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_MaterialInvoice result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering an empty table, which leaves result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor so the entity keeps both its parent and the key it
            // was found under.
            result = new EMM_MaterialInvoice(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
