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
 * ECO_MaterialLedgerDtl(ECO_MaterialLedgerDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialLedgerDtl extends AbstractTableEntity {
    /**
     * Table key for this detail table. The four-argument constructor stores it as the entity's
     * table key, so entities built that way always name this table and never one chosen by the
     * caller.
     */
    public static final String ECO_MaterialLedgerDtl = "ECO_MaterialLedgerDtl";
    /**
     * No-argument constructor. Being protected, it can be called only from subclasses and from
     * classes in this package. Nothing in this class binds such an instance to a context, table or
     * row.
     */
    protected ECO_MaterialLedgerDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a data table owned by a bill. The superclass receives the
     * context, table, oid and row index. This constructor then stores the bill and the table key
     * in fields it inherits, which getBillEntity and the superclass read later. getTableEntitie
     * builds its entities through this form, passing the row index it found by filtering on OID.
     */
    public ECO_MaterialLedgerDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // getBillEntity returns this field unchanged, so the bill must be stored here. The
        // four-argument constructor never assigns it.
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds the entity to a row with no owning bill. The table key is fixed to the class constant,
     * so a caller that needs a different key must use the six-argument constructor.
     */
    public ECO_MaterialLedgerDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialLedgerDtl;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. This class never assigns the field
     * for entities made with the four-argument or no-argument constructor, so for those the result
     * is whatever the superclass left there.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is read from the CO_MaterialLedger constant, so changing that constant changes
     * which bill this table reports as its owner.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialLedger.CO_MaterialLedger;
    }
    
    /**
     * Each column constant below holds the same text as its own identifier. The getters and
     * setters pass these constants to the inherited accessors, so pointing a member at a different
     * column means changing the string value, not only the identifier.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String AccountID = "AccountID";
    public static final String ActivityID = "ActivityID";
    public static final String AllocatedCostMoney = "AllocatedCostMoney";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String ChangePriceDtermDel = "ChangePriceDtermDel";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CurrencyType = "CurrencyType";
    public static final String DisplayMaterialID = "DisplayMaterialID";
    public static final String DisplayPlantID = "DisplayPlantID";
    public static final String DisplayVersionID = "DisplayVersionID";
    public static final String DisplayWBSElementID = "DisplayWBSElementID";
    public static final String DivisionID = "DivisionID";
    public static final String ExchRateDifference = "ExchRateDifference";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MLDtlRowNo = "MLDtlRowNo";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialUpdateStructureID = "MaterialUpdateStructureID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MovingPrice = "MovingPrice";
    public static final String MtlUpdateStructureCategory = "MtlUpdateStructureCategory";
    public static final String MtlUpdateStructureCategoryBak = "MtlUpdateStructureCategoryBak";
    public static final String NetworkID = "NetworkID";
    public static final String NotAsignType = "NotAsignType";
    public static final String NotDistributedType = "NotDistributedType";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String OrgProcessCategory = "OrgProcessCategory";
    public static final String OrgSrcBillKey = "OrgSrcBillKey";
    public static final String OriginSrcFormKey = "OriginSrcFormKey";
    public static final String POID = "POID";
    public static final String PPVersionID = "PPVersionID";
    public static final String ParentGlobalValuationTypeID = "ParentGlobalValuationTypeID";
    public static final String ParentSaleOrderDtlOID = "ParentSaleOrderDtlOID";
    public static final String ParentSaleOrderItemNumber = "ParentSaleOrderItemNumber";
    public static final String ParentSaleOrderSOID = "ParentSaleOrderSOID";
    public static final String ParentSalesOrderDtlID = "ParentSalesOrderDtlID";
    public static final String ParentSalesOrderID = "ParentSalesOrderID";
    public static final String ParentSalesOrderItemNumber = "ParentSalesOrderItemNumber";
    public static final String ParentValuationTypeID = "ParentValuationTypeID";
    public static final String ParentWBSElementID = "ParentWBSElementID";
    public static final String PlantID = "PlantID";
    public static final String PriceDifference = "PriceDifference";
    public static final String PriceType = "PriceType";
    public static final String ProcessCategoryAlt = "ProcessCategoryAlt";
    public static final String ProcessCategoryDeter = "ProcessCategoryDeter";
    public static final String ProcessCategoryProcess = "ProcessCategoryProcess";
    public static final String ProductID = "ProductID";
    public static final String ProductionMaterialID = "ProductionMaterialID";
    public static final String ProductionPlantID = "ProductionPlantID";
    public static final String ProjectID = "ProjectID";
    public static final String ReCalQty = "ReCalQty";
    public static final String RefMaterialDocumentNo = "RefMaterialDocumentNo";
    public static final String SDBillDtlID = "SDBillDtlID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SalesOrderDocNum = "SalesOrderDocNum";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String SalesOrderItemNumber = "SalesOrderItemNumber";
    public static final String SettleItemType = "SettleItemType";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StandardPrice = "StandardPrice";
    public static final String StockChangeMoney = "StockChangeMoney";
    public static final String SubAdjustMoney = "SubAdjustMoney";
    public static final String SubAdjustQty = "SubAdjustQty";
    public static final String SumSubAdjustQty = "SumSubAdjustQty";
    public static final String TransactionType = "TransactionType";
    public static final String UnitID = "UnitID";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationAreaIDItemKey = "ValuationAreaIDItemKey";
    public static final String ValuationGroupCode = "ValuationGroupCode";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String ValueOfTotalStock = "ValueOfTotalStock";
    public static final String VoucherBillID = "VoucherBillID";
    public static final String VoucherDtlID = "VoucherDtlID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WIPObjectType = "WIPObjectType";
    public static final String WipYearPeriod = "WipYearPeriod";
    /**
     * Shared lookup from key to column name, filled once by the static block when the class loads.
     * Every entry maps a key to the identical string, e.g. "PlantID" to "PlantID". The map is
     * public, static and a plain HashMap, so all instances share it, and any entry added or
     * removed through it affects every entity of this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // These entries must stay in step with the constants above. A constant with no entry here
        // makes getColumnNameByKey return null for that key.
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AllocatedCostMoney", AllocatedCostMoney);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("ChangePriceDtermDel", ChangePriceDtermDel);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CurrencyType", CurrencyType);
        key2ColumnNames.put("DisplayMaterialID", DisplayMaterialID);
        key2ColumnNames.put("DisplayPlantID", DisplayPlantID);
        key2ColumnNames.put("DisplayVersionID", DisplayVersionID);
        key2ColumnNames.put("DisplayWBSElementID", DisplayWBSElementID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("ExchRateDifference", ExchRateDifference);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MLDtlRowNo", MLDtlRowNo);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialUpdateStructureID", MaterialUpdateStructureID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("MovingPrice", MovingPrice);
        key2ColumnNames.put("MtlUpdateStructureCategory", MtlUpdateStructureCategory);
        key2ColumnNames.put("MtlUpdateStructureCategoryBak", MtlUpdateStructureCategoryBak);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("NotAsignType", NotAsignType);
        key2ColumnNames.put("NotDistributedType", NotDistributedType);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("OrgProcessCategory", OrgProcessCategory);
        key2ColumnNames.put("OrgSrcBillKey", OrgSrcBillKey);
        key2ColumnNames.put("OriginSrcFormKey", OriginSrcFormKey);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PPVersionID", PPVersionID);
        key2ColumnNames.put("ParentGlobalValuationTypeID", ParentGlobalValuationTypeID);
        key2ColumnNames.put("ParentSaleOrderDtlOID", ParentSaleOrderDtlOID);
        key2ColumnNames.put("ParentSaleOrderItemNumber", ParentSaleOrderItemNumber);
        key2ColumnNames.put("ParentSaleOrderSOID", ParentSaleOrderSOID);
        key2ColumnNames.put("ParentSalesOrderDtlID", ParentSalesOrderDtlID);
        key2ColumnNames.put("ParentSalesOrderID", ParentSalesOrderID);
        key2ColumnNames.put("ParentSalesOrderItemNumber", ParentSalesOrderItemNumber);
        key2ColumnNames.put("ParentValuationTypeID", ParentValuationTypeID);
        key2ColumnNames.put("ParentWBSElementID", ParentWBSElementID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceDifference", PriceDifference);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("ProcessCategoryAlt", ProcessCategoryAlt);
        key2ColumnNames.put("ProcessCategoryDeter", ProcessCategoryDeter);
        key2ColumnNames.put("ProcessCategoryProcess", ProcessCategoryProcess);
        key2ColumnNames.put("ProductID", ProductID);
        key2ColumnNames.put("ProductionMaterialID", ProductionMaterialID);
        key2ColumnNames.put("ProductionPlantID", ProductionPlantID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ReCalQty", ReCalQty);
        key2ColumnNames.put("RefMaterialDocumentNo", RefMaterialDocumentNo);
        key2ColumnNames.put("SDBillDtlID", SDBillDtlID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SalesOrderDocNum", SalesOrderDocNum);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("SalesOrderItemNumber", SalesOrderItemNumber);
        key2ColumnNames.put("SettleItemType", SettleItemType);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("StockChangeMoney", StockChangeMoney);
        key2ColumnNames.put("SubAdjustMoney", SubAdjustMoney);
        key2ColumnNames.put("SubAdjustQty", SubAdjustQty);
        key2ColumnNames.put("SumSubAdjustQty", SumSubAdjustQty);
        key2ColumnNames.put("TransactionType", TransactionType);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationAreaIDItemKey", ValuationAreaIDItemKey);
        key2ColumnNames.put("ValuationGroupCode", ValuationGroupCode);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("ValueOfTotalStock", ValueOfTotalStock);
        key2ColumnNames.put("VoucherBillID", VoucherBillID);
        key2ColumnNames.put("VoucherDtlID", VoucherDtlID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WIPObjectType", WIPObjectType);
        key2ColumnNames.put("WipYearPeriod", WipYearPeriod);
    }

    /**
     * Resolves a key through key2ColumnNames by an exact, case-sensitive HashMap lookup.
     * "MaterialID" yields "MaterialID", while "materialid" or any key missing from the static
     * block yields null, which the caller then receives as the column name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through the inherited valueByColumnName and returns this, so
     * calls can be chained, e.g. setPlantID(p).setMaterialID(m). AccountChartID has a setter but
     * no getter here, so reading it back needs the inherited accessors called with the column
     * constant.
     */
    public ECO_MaterialLedgerDtl setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    /**
     * The getters read through value_Long, value_BigDecimal, value_Int or value_String. The
     * accessor a getter uses fixes the Java type it returns, so switching a getter to another
     * accessor changes its signature for every caller.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public ECO_MaterialLedgerDtl setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    /**
     * ActivityID, like AccountID, has both a getter and a setter, so values written here can be
     * read back through this class.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public ECO_MaterialLedgerDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * AllocatedCostMoney has a getter but no setter in this class. Code that must write this
     * amount has to go through valueByColumnName with the constant.
     */
    public BigDecimal getAllocatedCostMoney() throws Throwable {
        return value_BigDecimal(AllocatedCostMoney);
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * BaseQuantity is written as a BigDecimal. This setter does not round or change scale, so the
     * value goes to valueByColumnName exactly as the caller built it.
     */
    public ECO_MaterialLedgerDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * The parameter is a primitive int, so this setter can never pass null for
     * ChangePriceDtermDel. There is no getter for this column here.
     */
    public ECO_MaterialLedgerDtl setChangePriceDtermDel(int value) throws Throwable {
        valueByColumnName(ChangePriceDtermDel, value);
        return this;
    }
    
    /**
     * CompanyCodeID and CostCenterID are Long columns. Their getters return the boxed type, so
     * callers comparing values should use equals rather than ==.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_MaterialLedgerDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_MaterialLedgerDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * CurrencyID and CurrencyType have setters only. CurrencyType takes a String, unlike the Long
     * CurrencyID, so the two are separate columns that a caller has to set independently.
     */
    public ECO_MaterialLedgerDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl setCurrencyType(String value) throws Throwable {
        valueByColumnName(CurrencyType, value);
        return this;
    }
    
    /**
     * DisplayMaterialID, DisplayPlantID, DisplayVersionID and DisplayWBSElementID are columns
     * separate from MaterialID, PlantID and WBSElementID. No setter in this class copies one into
     * the other, so each pair is kept in step only by callers.
     */
    public Long getDisplayMaterialID() throws Throwable {
        return value_Long(DisplayMaterialID);
    }
    
    public ECO_MaterialLedgerDtl setDisplayMaterialID(Long value) throws Throwable {
        valueByColumnName(DisplayMaterialID, value);
        return this;
    }
    
    public Long getDisplayPlantID() throws Throwable {
        return value_Long(DisplayPlantID);
    }
    
    public ECO_MaterialLedgerDtl setDisplayPlantID(Long value) throws Throwable {
        valueByColumnName(DisplayPlantID, value);
        return this;
    }
    
    public Long getDisplayVersionID() throws Throwable {
        return value_Long(DisplayVersionID);
    }
    
    public ECO_MaterialLedgerDtl setDisplayVersionID(Long value) throws Throwable {
        valueByColumnName(DisplayVersionID, value);
        return this;
    }
    
    public Long getDisplayWBSElementID() throws Throwable {
        return value_Long(DisplayWBSElementID);
    }
    
    public ECO_MaterialLedgerDtl setDisplayWBSElementID(Long value) throws Throwable {
        valueByColumnName(DisplayWBSElementID, value);
        return this;
    }
    
    /**
     * DivisionID has a setter only.
     */
    public ECO_MaterialLedgerDtl setDivisionID(Long value) throws Throwable {
        valueByColumnName(DivisionID, value);
        return this;
    }
    
    /**
     * ExchRateDifference and PriceDifference are both BigDecimal columns with getters and setters.
     * Neither setter touches the other column or any total such as ValueOfTotalStock.
     */
    public BigDecimal getExchRateDifference() throws Throwable {
        return value_BigDecimal(ExchRateDifference);
    }
    
    public ECO_MaterialLedgerDtl setExchRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(ExchRateDifference, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three separate columns, and each setter
     * writes only its own. A caller that changes the year or the period must also set
     * FiscalYearPeriod, or the three will disagree. The getters return a primitive int, so none of
     * them can hand null to a caller.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_MaterialLedgerDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MaterialLedgerDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public ECO_MaterialLedgerDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * GlobalValuationTypeID and ParentGlobalValuationTypeID have getters only, so this class
     * cannot write either column.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * MLDtlRowNo is read and written as a primitive int. It is a column value and is separate from
     * the rowIndex handed to the constructors.
     */
    public int getMLDtlRowNo() throws Throwable {
        return value_Int(MLDtlRowNo);
    }
    
    public ECO_MaterialLedgerDtl setMLDtlRowNo(int value) throws Throwable {
        valueByColumnName(MLDtlRowNo, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Writes MaterialID only. DisplayMaterialID and ProductionMaterialID are distinct columns and
     * stay as they were.
     */
    public ECO_MaterialLedgerDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialUpdateStructureID has a setter only. The related MtlUpdateStructureCategory columns
     * below are set separately.
     */
    public ECO_MaterialLedgerDtl setMaterialUpdateStructureID(Long value) throws Throwable {
        valueByColumnName(MaterialUpdateStructureID, value);
        return this;
    }
    
    /**
     * MoveTypeID is a Long column with both a getter and a setter.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public ECO_MaterialLedgerDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * MovingPrice and StandardPrice have setters only. Writing one never changes the other, and
     * neither setter updates PriceType.
     */
    public ECO_MaterialLedgerDtl setMovingPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MovingPrice, value);
        return this;
    }
    
    /**
     * MtlUpdateStructureCategory and MtlUpdateStructureCategoryBak are independent columns.
     * Setting one leaves the other unchanged, so copying a value into the Bak column is up to the
     * caller.
     */
    public String getMtlUpdateStructureCategory() throws Throwable {
        return value_String(MtlUpdateStructureCategory);
    }
    
    public ECO_MaterialLedgerDtl setMtlUpdateStructureCategory(String value) throws Throwable {
        valueByColumnName(MtlUpdateStructureCategory, value);
        return this;
    }
    
    public String getMtlUpdateStructureCategoryBak() throws Throwable {
        return value_String(MtlUpdateStructureCategoryBak);
    }
    
    public ECO_MaterialLedgerDtl setMtlUpdateStructureCategoryBak(String value) throws Throwable {
        valueByColumnName(MtlUpdateStructureCategoryBak, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public ECO_MaterialLedgerDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * NotAsignType and NotDistributedType are String columns with getters and setters. Neither
     * setter checks the value against a fixed set.
     */
    public String getNotAsignType() throws Throwable {
        return value_String(NotAsignType);
    }
    
    public ECO_MaterialLedgerDtl setNotAsignType(String value) throws Throwable {
        valueByColumnName(NotAsignType, value);
        return this;
    }
    
    public String getNotDistributedType() throws Throwable {
        return value_String(NotDistributedType);
    }
    
    public ECO_MaterialLedgerDtl setNotDistributedType(String value) throws Throwable {
        valueByColumnName(NotDistributedType, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public ECO_MaterialLedgerDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * OID is read from the column on every call. primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Overwrites the OID column. Because primaryID delegates to getOID, the entity reports the new
     * value as its primary ID from then on.
     */
    public ECO_MaterialLedgerDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public ECO_MaterialLedgerDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderID has a getter only, while OrderCategory has both accessors.
     */
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    /**
     * OrgProcessCategory is separate from ProcessCategoryAlt, ProcessCategoryDeter and
     * ProcessCategoryProcess. No setter here copies one into another.
     */
    public String getOrgProcessCategory() throws Throwable {
        return value_String(OrgProcessCategory);
    }
    
    public ECO_MaterialLedgerDtl setOrgProcessCategory(String value) throws Throwable {
        valueByColumnName(OrgProcessCategory, value);
        return this;
    }
    
    /**
     * OrgSrcBillKey has both accessors, while OriginSrcFormKey below has only a getter.
     */
    public String getOrgSrcBillKey() throws Throwable {
        return value_String(OrgSrcBillKey);
    }
    
    public ECO_MaterialLedgerDtl setOrgSrcBillKey(String value) throws Throwable {
        valueByColumnName(OrgSrcBillKey, value);
        return this;
    }
    
    public String getOriginSrcFormKey() throws Throwable {
        return value_String(OriginSrcFormKey);
    }
    
    /**
     * POID has a setter only.
     */
    public ECO_MaterialLedgerDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * PPVersionID is separate from DisplayVersionID.
     */
    public Long getPPVersionID() throws Throwable {
        return value_Long(PPVersionID);
    }
    
    public ECO_MaterialLedgerDtl setPPVersionID(Long value) throws Throwable {
        valueByColumnName(PPVersionID, value);
        return this;
    }
    
    /**
     * The Parent columns spelled SaleOrder (DtlOID, ItemNumber, SOID) have getters only. The
     * columns spelled SalesOrder (ID, DtlID, ItemNumber) have both accessors. They are distinct
     * columns, so writing one spelling leaves the other unchanged.
     */
    public Long getParentGlobalValuationTypeID() throws Throwable {
        return value_Long(ParentGlobalValuationTypeID);
    }
    
    public Long getParentSaleOrderDtlOID() throws Throwable {
        return value_Long(ParentSaleOrderDtlOID);
    }
    
    /**
     * Returns a primitive int, unlike the Long IDs around it.
     */
    public int getParentSaleOrderItemNumber() throws Throwable {
        return value_Int(ParentSaleOrderItemNumber);
    }
    
    public Long getParentSaleOrderSOID() throws Throwable {
        return value_Long(ParentSaleOrderSOID);
    }
    
    public Long getParentSalesOrderDtlID() throws Throwable {
        return value_Long(ParentSalesOrderDtlID);
    }
    
    public ECO_MaterialLedgerDtl setParentSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(ParentSalesOrderDtlID, value);
        return this;
    }
    
    public Long getParentSalesOrderID() throws Throwable {
        return value_Long(ParentSalesOrderID);
    }
    
    public ECO_MaterialLedgerDtl setParentSalesOrderID(Long value) throws Throwable {
        valueByColumnName(ParentSalesOrderID, value);
        return this;
    }
    
    public int getParentSalesOrderItemNumber() throws Throwable {
        return value_Int(ParentSalesOrderItemNumber);
    }
    
    public ECO_MaterialLedgerDtl setParentSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(ParentSalesOrderItemNumber, value);
        return this;
    }
    
    /**
     * ParentValuationTypeID and ValuationTypeID are separate columns, and each setter writes only
     * its own.
     */
    public Long getParentValuationTypeID() throws Throwable {
        return value_Long(ParentValuationTypeID);
    }
    
    public ECO_MaterialLedgerDtl setParentValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ParentValuationTypeID, value);
        return this;
    }
    
    /**
     * ParentWBSElementID, WBSElementID and DisplayWBSElementID are three separate Long columns.
     */
    public Long getParentWBSElementID() throws Throwable {
        return value_Long(ParentWBSElementID);
    }
    
    public ECO_MaterialLedgerDtl setParentWBSElementID(Long value) throws Throwable {
        valueByColumnName(ParentWBSElementID, value);
        return this;
    }
    
    /**
     * PlantID is separate from DisplayPlantID and ProductionPlantID. Setting it writes no other
     * column.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MaterialLedgerDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getPriceDifference() throws Throwable {
        return value_BigDecimal(PriceDifference);
    }
    
    public ECO_MaterialLedgerDtl setPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference, value);
        return this;
    }
    
    /**
     * PriceType is a String column. Its value is not checked against MovingPrice or StandardPrice
     * in this class.
     */
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    public ECO_MaterialLedgerDtl setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    /**
     * ProcessCategoryAlt and ProcessCategoryDeter have setters only. ProcessCategoryProcess below
     * has both accessors.
     */
    public ECO_MaterialLedgerDtl setProcessCategoryAlt(String value) throws Throwable {
        valueByColumnName(ProcessCategoryAlt, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl setProcessCategoryDeter(String value) throws Throwable {
        valueByColumnName(ProcessCategoryDeter, value);
        return this;
    }
    
    public String getProcessCategoryProcess() throws Throwable {
        return value_String(ProcessCategoryProcess);
    }
    
    public ECO_MaterialLedgerDtl setProcessCategoryProcess(String value) throws Throwable {
        valueByColumnName(ProcessCategoryProcess, value);
        return this;
    }
    
    /**
     * ProductID and ProductionMaterialID are separate Long columns with both accessors.
     */
    public Long getProductID() throws Throwable {
        return value_Long(ProductID);
    }
    
    public ECO_MaterialLedgerDtl setProductID(Long value) throws Throwable {
        valueByColumnName(ProductID, value);
        return this;
    }
    
    public Long getProductionMaterialID() throws Throwable {
        return value_Long(ProductionMaterialID);
    }
    
    public ECO_MaterialLedgerDtl setProductionMaterialID(Long value) throws Throwable {
        valueByColumnName(ProductionMaterialID, value);
        return this;
    }
    
    public Long getProductionPlantID() throws Throwable {
        return value_Long(ProductionPlantID);
    }
    
    public ECO_MaterialLedgerDtl setProductionPlantID(Long value) throws Throwable {
        valueByColumnName(ProductionPlantID, value);
        return this;
    }
    
    /**
     * ProjectID has a setter only.
     */
    public ECO_MaterialLedgerDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    /**
     * ReCalQty is a BigDecimal column, written unchanged and separate from BaseQuantity.
     */
    public BigDecimal getReCalQty() throws Throwable {
        return value_BigDecimal(ReCalQty);
    }
    
    public ECO_MaterialLedgerDtl setReCalQty(BigDecimal value) throws Throwable {
        valueByColumnName(ReCalQty, value);
        return this;
    }
    
    /**
     * RefMaterialDocumentNo is stored as a String.
     */
    public String getRefMaterialDocumentNo() throws Throwable {
        return value_String(RefMaterialDocumentNo);
    }
    
    public ECO_MaterialLedgerDtl setRefMaterialDocumentNo(String value) throws Throwable {
        valueByColumnName(RefMaterialDocumentNo, value);
        return this;
    }
    
    /**
     * SDBillDtlID has both accessors.
     */
    public Long getSDBillDtlID() throws Throwable {
        return value_Long(SDBillDtlID);
    }
    
    public ECO_MaterialLedgerDtl setSDBillDtlID(Long value) throws Throwable {
        valueByColumnName(SDBillDtlID, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID, SaleOrderItemNumber and SaleOrderSOID have getters only. Their SalesOrder
     * counterparts (SalesOrderDtlID, SalesOrderItemNumber, SalesOrderID) are separate columns with
     * setters too, so writing a SalesOrder value does not change these.
     */
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public int getSaleOrderItemNumber() throws Throwable {
        return value_Int(SaleOrderItemNumber);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    /**
     * SalesOrderDocNum is a String column separate from the Long SalesOrderID.
     */
    public String getSalesOrderDocNum() throws Throwable {
        return value_String(SalesOrderDocNum);
    }
    
    public ECO_MaterialLedgerDtl setSalesOrderDocNum(String value) throws Throwable {
        valueByColumnName(SalesOrderDocNum, value);
        return this;
    }
    
    public Long getSalesOrderDtlID() throws Throwable {
        return value_Long(SalesOrderDtlID);
    }
    
    public ECO_MaterialLedgerDtl setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    public Long getSalesOrderID() throws Throwable {
        return value_Long(SalesOrderID);
    }
    
    public ECO_MaterialLedgerDtl setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    public int getSalesOrderItemNumber() throws Throwable {
        return value_Int(SalesOrderItemNumber);
    }
    
    public ECO_MaterialLedgerDtl setSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNumber, value);
        return this;
    }
    
    /**
     * SettleItemType and SpecialIdentity are String columns with both accessors.
     */
    public String getSettleItemType() throws Throwable {
        return value_String(SettleItemType);
    }
    
    public ECO_MaterialLedgerDtl setSettleItemType(String value) throws Throwable {
        valueByColumnName(SettleItemType, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public ECO_MaterialLedgerDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcBillKey, SrcOID and SrcSOID are written independently. SrcSOID has no getter in this
     * class.
     */
    public String getSrcBillKey() throws Throwable {
        return value_String(SrcBillKey);
    }
    
    public ECO_MaterialLedgerDtl setSrcBillKey(String value) throws Throwable {
        valueByColumnName(SrcBillKey, value);
        return this;
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public ECO_MaterialLedgerDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    /**
     * StockChangeMoney has a getter only.
     */
    public BigDecimal getStockChangeMoney() throws Throwable {
        return value_BigDecimal(StockChangeMoney);
    }
    
    /**
     * SubAdjustMoney has both accessors. Writing it does not change SubAdjustQty or
     * SumSubAdjustQty.
     */
    public BigDecimal getSubAdjustMoney() throws Throwable {
        return value_BigDecimal(SubAdjustMoney);
    }
    
    public ECO_MaterialLedgerDtl setSubAdjustMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SubAdjustMoney, value);
        return this;
    }
    
    /**
     * SubAdjustQty and SumSubAdjustQty are separate columns. No code in this class adds quantities
     * into the sum, so SumSubAdjustQty holds whatever a caller last wrote.
     */
    public BigDecimal getSubAdjustQty() throws Throwable {
        return value_BigDecimal(SubAdjustQty);
    }
    
    public ECO_MaterialLedgerDtl setSubAdjustQty(BigDecimal value) throws Throwable {
        valueByColumnName(SubAdjustQty, value);
        return this;
    }
    
    public BigDecimal getSumSubAdjustQty() throws Throwable {
        return value_BigDecimal(SumSubAdjustQty);
    }
    
    public ECO_MaterialLedgerDtl setSumSubAdjustQty(BigDecimal value) throws Throwable {
        valueByColumnName(SumSubAdjustQty, value);
        return this;
    }
    
    /**
     * TransactionType is a String column with both accessors.
     */
    public String getTransactionType() throws Throwable {
        return value_String(TransactionType);
    }
    
    public ECO_MaterialLedgerDtl setTransactionType(String value) throws Throwable {
        valueByColumnName(TransactionType, value);
        return this;
    }
    
    /**
     * UnitID has a setter only.
     */
    public ECO_MaterialLedgerDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * ValuationAreaID takes a Long, while ValuationAreaIDItemKey takes a String. They are separate
     * columns set through separate calls.
     */
    public ECO_MaterialLedgerDtl setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl setValuationAreaIDItemKey(String value) throws Throwable {
        valueByColumnName(ValuationAreaIDItemKey, value);
        return this;
    }
    
    /**
     * ValuationGroupCode has a setter only.
     */
    public ECO_MaterialLedgerDtl setValuationGroupCode(String value) throws Throwable {
        valueByColumnName(ValuationGroupCode, value);
        return this;
    }
    
    /**
     * ValuationTypeID has both accessors.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ECO_MaterialLedgerDtl setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * ValueOfTotalStock is written unchanged. It is not computed here from quantities or prices.
     */
    public BigDecimal getValueOfTotalStock() throws Throwable {
        return value_BigDecimal(ValueOfTotalStock);
    }
    
    public ECO_MaterialLedgerDtl setValueOfTotalStock(BigDecimal value) throws Throwable {
        valueByColumnName(ValueOfTotalStock, value);
        return this;
    }
    
    /**
     * VoucherBillID and VoucherDtlID have setters only and are written independently.
     */
    public ECO_MaterialLedgerDtl setVoucherBillID(Long value) throws Throwable {
        valueByColumnName(VoucherBillID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl setVoucherDtlID(Long value) throws Throwable {
        valueByColumnName(VoucherDtlID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_MaterialLedgerDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * WIPObjectType has a setter only. WipYearPeriod below is a separate int column with both
     * accessors.
     */
    public ECO_MaterialLedgerDtl setWIPObjectType(String value) throws Throwable {
        valueByColumnName(WIPObjectType, value);
        return this;
    }
    
    public int getWipYearPeriod() throws Throwable {
        return value_Int(WipYearPeriod);
    }
    
    public ECO_MaterialLedgerDtl setWipYearPeriod(int value) throws Throwable {
        valueByColumnName(WipYearPeriod, value);
        return this;
    }
    
    /**
     * Reads the OID column on every call rather than keeping the oid argument given to a
     * constructor, so a later setOID changes what this returns.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new ECO_MaterialLedgerDtl_Loader for the given context on every call. Nothing is
     * cached between calls.
     */
    public static ECO_MaterialLedgerDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MaterialLedgerDtl_Loader(context);
    }
    /**
     * Builds the entity list for one table of the parent bill. If parent.document has no table
     * under tableKey, the list comes from EntityUtil.newSmallArrayList, and clz and map go unused.
     * Otherwise an EntityArrayList built from the context, parent, key, class and map is returned.
     * The two branches return different list types.
     */
    public static List<ECO_MaterialLedgerDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MaterialLedgerDtl> clz, final Map<Long, ECO_MaterialLedgerDtl> map) throws Throwable {
        List<ECO_MaterialLedgerDtl> result = null;

        // parent is used without a check, so a null parent, or a parent whose document is null,
        // throws NullPointerException here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // A table that exists but has no rows still takes this branch. Only a missing table
            // takes the else branch.
            result = new EntityArrayList<ECO_MaterialLedgerDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table and wraps it. Returns null when the table is
     * missing, when it has no rows, or when no row matches. Otherwise it builds the entity with
     * the six-argument constructor, so the bill and the table key are set on it.
     */
    public static ECO_MaterialLedgerDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MaterialLedgerDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter entirely for an empty table, leaving result null.
        if (curRst != null && curRst.size() > 0) {
            // Filters on SystemField.OID_SYS_KEY for the given oid. The returned array supplies
            // the row index used below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty filter result means no row matched. The method then returns the
            // still-null result instead of throwing.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used. If the filter returns {3, 8}, the entity is built on row 3 and
            // row 8 is ignored. The oid argument itself, not a value read back from the row, is
            // handed to the constructor.
            result = new ECO_MaterialLedgerDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        // Still null here when the table was missing or empty.
        return result;
    }
}
