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
 * ECO_MLSettleVoucherDtl(ECO_MLSettleVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLSettleVoucherDtl extends AbstractTableEntity {
    /**
     * Table key for this detail table. It is the default tableKey of rows built without an owning
     * bill, and the table name that load passes to EntityContext.findTableEntityData.
     */
    public static final String ECO_MLSettleVoucherDtl = "ECO_MLSettleVoucherDtl";
    /**
     * The no-argument constructor is protected, so only this package and subclasses can create an
     * instance with no data table or row bound to it.
     */
    protected ECO_MLSettleVoucherDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a table that lives inside a bill. billEntity is stored
     * so getBillEntity can return it, and the caller's tableKey replaces the class default, so the
     * row is addressed under that key.
     */
    public ECO_MLSettleVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and by the loader. This constructor assigns no owning bill and
     * fixes the table key to ECO_MLSettleVoucherDtl.
     */
    public ECO_MLSettleVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLSettleVoucherDtl;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. The four-argument constructor never
     * assigns this field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The key of the bill this table belongs to comes from CO_MLSettleVoucher, not from this
     * class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLSettleVoucher.CO_MLSettleVoucher;
    }
    
    /**
     * Each column-key constant equals its own field name. The getters and setters below pass these
     * constants to the base-class value_ and valueByColumnName helpers to pick the column of the
     * bound row.
     */
    public static final String AccountID = "AccountID";
    public static final String ActivityID = "ActivityID";
    /**
     * ChangeQty and ChangeQuantity are two separate columns. Only ChangeQty has a setter here, so
     * writing it leaves ChangeQuantity as it was.
     */
    public static final String ChangeQty = "ChangeQty";
    public static final String ChangeQuantity = "ChangeQuantity";
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    /**
     * The exchange-rate difference (plain, MS and SL forms) and the price difference (plain, MS,
     * SL and UMB forms) are each a distinct BigDecimal column. Every accessor reads or writes only
     * its own column.
     */
    public static final String ExchRateDifference = "ExchRateDifference";
    public static final String FromMSOID = "FromMSOID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IsMakeVoucher = "IsMakeVoucher";
    public static final String MLLevel = "MLLevel";
    public static final String MSExchRateDifference = "MSExchRateDifference";
    public static final String MSPriceDifference = "MSPriceDifference";
    public static final String MaterialID = "MaterialID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String PlantID = "PlantID";
    public static final String PriceDifference = "PriceDifference";
    public static final String ProductID = "ProductID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String SDBillDtlID = "SDBillDtlID";
    public static final String SLExchRateDifference = "SLExchRateDifference";
    public static final String SLPriceDifference = "SLPriceDifference";
    public static final String SOID = "SOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String SalesOrderItemNumber = "SalesOrderItemNumber";
    public static final String SettleItemType = "SettleItemType";
    public static final String SrcMSOID = "SrcMSOID";
    public static final String TypeDesc = "TypeDesc";
    public static final String UMBPriceDifference = "UMBPriceDifference";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSID = "WBSID";
    /**
     * A static lookup filled once by the static block below. Every entry maps a key to the
     * identical string, so a listed key resolves to itself and any other key gets null from
     * HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ChangeQty", ChangeQty);
        key2ColumnNames.put("ChangeQuantity", ChangeQuantity);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("ExchRateDifference", ExchRateDifference);
        key2ColumnNames.put("FromMSOID", FromMSOID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IsMakeVoucher", IsMakeVoucher);
        key2ColumnNames.put("MLLevel", MLLevel);
        key2ColumnNames.put("MSExchRateDifference", MSExchRateDifference);
        key2ColumnNames.put("MSPriceDifference", MSPriceDifference);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceDifference", PriceDifference);
        key2ColumnNames.put("ProductID", ProductID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("SDBillDtlID", SDBillDtlID);
        key2ColumnNames.put("SLExchRateDifference", SLExchRateDifference);
        key2ColumnNames.put("SLPriceDifference", SLPriceDifference);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("SalesOrderItemNumber", SalesOrderItemNumber);
        key2ColumnNames.put("SettleItemType", SettleItemType);
        key2ColumnNames.put("SrcMSOID", SrcMSOID);
        key2ColumnNames.put("TypeDesc", TypeDesc);
        key2ColumnNames.put("UMBPriceDifference", UMBPriceDifference);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WBSID", WBSID);
    }

    /**
     * Resolves a key through key2ColumnNames. For example, "PlantID" yields "PlantID", while a key
     * missing from the map yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the bound row through the base-class helper for its column type:
     * value_Long for IDs, value_BigDecimal for amounts and quantities, value_Int and value_String
     * for the rest.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Each setter writes one column through valueByColumnName and returns this, so calls chain on
     * the same row, e.g. setMaterialID(m).setPlantID(p).setUnitID(u).
     */
    public ECO_MLSettleVoucherDtl setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    /**
     * ActivityID is read-only in this class; no setter is offered for it.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public BigDecimal getChangeQty() throws Throwable {
        return value_BigDecimal(ChangeQty);
    }
    
    public ECO_MLSettleVoucherDtl setChangeQty(BigDecimal value) throws Throwable {
        valueByColumnName(ChangeQty, value);
        return this;
    }
    
    /**
     * ChangeQuantity is read here but can only be written elsewhere.
     */
    public BigDecimal getChangeQuantity() throws Throwable {
        return value_BigDecimal(ChangeQuantity);
    }
    
    /**
     * CostCenterID, CurrencyID and AccountID are Long columns with both a getter and a setter.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_MLSettleVoucherDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public ECO_MLSettleVoucherDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public BigDecimal getExchRateDifference() throws Throwable {
        return value_BigDecimal(ExchRateDifference);
    }
    
    public ECO_MLSettleVoucherDtl setExchRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(ExchRateDifference, value);
        return this;
    }
    
    /**
     * FromMSOID can be written here, while the separate SrcMSOID column further down is read-only.
     */
    public Long getFromMSOID() throws Throwable {
        return value_Long(FromMSOID);
    }
    
    public ECO_MLSettleVoucherDtl setFromMSOID(Long value) throws Throwable {
        valueByColumnName(FromMSOID, value);
        return this;
    }
    
    /**
     * GlobalValuationTypeID is read-only here. The separate ValuationTypeID column has both a
     * getter and a setter.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * IsMakeVoucher is an int column read with value_Int, not a boolean, so callers compare it
     * against integer values.
     */
    public int getIsMakeVoucher() throws Throwable {
        return value_Int(IsMakeVoucher);
    }
    
    public ECO_MLSettleVoucherDtl setIsMakeVoucher(int value) throws Throwable {
        valueByColumnName(IsMakeVoucher, value);
        return this;
    }
    
    /**
     * MLLevel is an int column in this table. ECO_MLSortMaterial reads a column of the same name
     * as a String.
     */
    public int getMLLevel() throws Throwable {
        return value_Int(MLLevel);
    }
    
    public ECO_MLSettleVoucherDtl setMLLevel(int value) throws Throwable {
        valueByColumnName(MLLevel, value);
        return this;
    }
    
    public BigDecimal getMSExchRateDifference() throws Throwable {
        return value_BigDecimal(MSExchRateDifference);
    }
    
    public ECO_MLSettleVoucherDtl setMSExchRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(MSExchRateDifference, value);
        return this;
    }
    
    public BigDecimal getMSPriceDifference() throws Throwable {
        return value_BigDecimal(MSPriceDifference);
    }
    
    public ECO_MLSettleVoucherDtl setMSPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(MSPriceDifference, value);
        return this;
    }
    
    /**
     * MaterialID and PlantID have setters here and are also filter conditions on
     * ECO_MLSettleVoucherDtl_Loader.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLSettleVoucherDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * NetworkID and ProfitSegmentSOID are read-only in this class.
     */
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    /**
     * OID is read from the bound row's data, and primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory, SettleItemType and TypeDesc are text columns read with value_String.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public ECO_MLSettleVoucherDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MLSettleVoucherDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getPriceDifference() throws Throwable {
        return value_BigDecimal(PriceDifference);
    }
    
    public ECO_MLSettleVoucherDtl setPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference, value);
        return this;
    }
    
    public Long getProductID() throws Throwable {
        return value_Long(ProductID);
    }
    
    public ECO_MLSettleVoucherDtl setProductID(Long value) throws Throwable {
        valueByColumnName(ProductID, value);
        return this;
    }
    
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    /**
     * SDBillDtlID has both a getter and a setter, unlike the sales-order columns below, which are
     * split between read and write.
     */
    public Long getSDBillDtlID() throws Throwable {
        return value_Long(SDBillDtlID);
    }
    
    public ECO_MLSettleVoucherDtl setSDBillDtlID(Long value) throws Throwable {
        valueByColumnName(SDBillDtlID, value);
        return this;
    }
    
    public BigDecimal getSLExchRateDifference() throws Throwable {
        return value_BigDecimal(SLExchRateDifference);
    }
    
    public ECO_MLSettleVoucherDtl setSLExchRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(SLExchRateDifference, value);
        return this;
    }
    
    public BigDecimal getSLPriceDifference() throws Throwable {
        return value_BigDecimal(SLPriceDifference);
    }
    
    public ECO_MLSettleVoucherDtl setSLPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(SLPriceDifference, value);
        return this;
    }
    
    /**
     * SaleOrderItemID and SalesOrderDtlID are different columns despite the similar names. Only
     * SalesOrderDtlID can be set.
     */
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public Long getSalesOrderDtlID() throws Throwable {
        return value_Long(SalesOrderDtlID);
    }
    
    public ECO_MLSettleVoucherDtl setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    /**
     * SalesOrderID and SalesOrderItemNumber have setters but no getters here, although the loader
     * can filter on both.
     */
    public ECO_MLSettleVoucherDtl setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    public ECO_MLSettleVoucherDtl setSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNumber, value);
        return this;
    }
    
    public String getSettleItemType() throws Throwable {
        return value_String(SettleItemType);
    }
    
    public ECO_MLSettleVoucherDtl setSettleItemType(String value) throws Throwable {
        valueByColumnName(SettleItemType, value);
        return this;
    }
    
    public Long getSrcMSOID() throws Throwable {
        return value_Long(SrcMSOID);
    }
    
    public String getTypeDesc() throws Throwable {
        return value_String(TypeDesc);
    }
    
    public ECO_MLSettleVoucherDtl setTypeDesc(String value) throws Throwable {
        valueByColumnName(TypeDesc, value);
        return this;
    }
    
    public BigDecimal getUMBPriceDifference() throws Throwable {
        return value_BigDecimal(UMBPriceDifference);
    }
    
    public ECO_MLSettleVoucherDtl setUMBPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(UMBPriceDifference, value);
        return this;
    }
    
    /**
     * UnitID, ValuationTypeID, WBSElementID and WBSID are Long columns, each with a getter and a
     * setter.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ECO_MLSettleVoucherDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ECO_MLSettleVoucherDtl setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_MLSettleVoucherDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public Long getWBSID() throws Throwable {
        return value_Long(WBSID);
    }
    
    public ECO_MLSettleVoucherDtl setWBSID(Long value) throws Throwable {
        valueByColumnName(WBSID, value);
        return this;
    }
    
    /**
     * The primary ID is read from the row's OID column through getOID, not taken from the oid
     * argument given to a constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context. Conditions are added by chained calls, and the query
     * runs when load, loadList or one of their variants is called.
     */
    public static ECO_MLSettleVoucherDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MLSettleVoucherDtl_Loader(context);
    }
    
    /**
     * Finds the row by primary value through EntityContext.findTableEntityData. A null or empty
     * result goes to throwTableEntityNotNullError; otherwise the entity wraps row 0 with
     * primaryValue as its oid.
     */
    public static ECO_MLSettleVoucherDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_MLSettleVoucherDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_MLSettleVoucherDtl.class, primaryValue);
        }
        return new ECO_MLSettleVoucherDtl(context, data, primaryValue, 0);
    }

    /**
     * Builds a list over one table of the parent bill's document. If the table exists, the result
     * is an EntityArrayList bound to context, parent, tableKey, clz and map. If not, the result is
     * a new small list from EntityUtil, so this method never returns null.
     */
    public static List<ECO_MLSettleVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLSettleVoucherDtl> clz, final Map<Long, ECO_MLSettleVoucherDtl> map) throws Throwable {
        List<ECO_MLSettleVoucherDtl> result = null;

        // A null table from get_impl selects the fallback branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLSettleVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's table. It returns null when the table is
     * missing, is empty, or has no matching row.
     */
    public static ECO_MLSettleVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLSettleVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID key returns the indexes of matching rows. Only bks[0]
            // is used, so with duplicate OIDs later matches are ignored; e.g. bks = {3, 7} wraps
            // row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The result is bound to parent and tableKey, so its getBillEntity returns parent.
            result = new ECO_MLSettleVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
