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
 * ECO_WIPVoucherDtl(ECO_WIPVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPVoucherDtl extends AbstractTableEntity {
    /**
     * Wraps one row of the ECO_WIPVoucherDtl table as a typed entity belonging to the
     * CO_WIPVoucher bill, with every column key declared as a string constant. Getters and setters
     * read and write the bound row through the inherited value_Long, value_String, value_Int,
     * value_BigDecimal and valueByColumnName helpers, and each setter returns this for chaining.
     * The static key2ColumnNames map, filled once when the class loads, backs getColumnNameByKey
     * and the sort keys accepted by ECO_WIPVoucherDtl_Loader. Entities come either from that
     * loader, which builds them standalone over a query result, or from getTableEntities and
     * getTableEntitie, which build them over a table held in a parent bill's document. The
     * ECO_WIPVoucherDtl constant declared here is the table key that the standalone path uses.
     */
    public static final String ECO_WIPVoucherDtl = "ECO_WIPVoucherDtl";
    /**
     * Only subclasses and code in this package can call this constructor, and it binds no context,
     * table or row.
     */
    protected ECO_WIPVoucherDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a table inside a parent bill. The caller supplies
     * tableKey, so the same class can wrap a table stored under another key, and getBillEntity
     * later returns this parent.
     */
    public ECO_WIPVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by ECO_WIPVoucherDtl_Loader over a query result. tableKey falls back to
     * the ECO_WIPVoucherDtl constant, and billEntity is not assigned here, so getBillEntity
     * returns whatever the inherited field already holds.
     */
    public ECO_WIPVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_WIPVoucherDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The head table ECO_WIPVoucherHead reports the same bill key, CO_WIPVoucher, so both row
     * types belong to one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_WIPVoucher.CO_WIPVoucher;
    }
    
    /**
     * Every key constant holds a string identical to its own name, so the same text serves as both
     * field key and column name. ObjResource and ObjectResource, and likewise SaleOrderDtlID and
     * SaleOrderDtlOID, are separate columns despite their similar names.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualConfirmQuantity = "ActualConfirmQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FiscalYear = "FiscalYear";
    public static final String IdentityID = "IdentityID";
    public static final String IssueCost = "IssueCost";
    public static final String IssueProcessQuantity = "IssueProcessQuantity";
    public static final String IssueQuantity = "IssueQuantity";
    public static final String ItemFiscalYear = "ItemFiscalYear";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjResource = "ObjResource";
    public static final String ObjectResource = "ObjectResource";
    public static final String ObjectType = "ObjectType";
    public static final String PS_WBSElementID = "PS_WBSElementID";
    public static final String PlantID = "PlantID";
    public static final String PreConsumeMoney = "PreConsumeMoney";
    public static final String PreConsumeQuantity = "PreConsumeQuantity";
    public static final String ProcessCost = "ProcessCost";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String SOID = "SOID";
    public static final String SaleOrderDtlID = "SaleOrderDtlID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderItemRow = "SaleOrderItemRow";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String Sequence = "Sequence";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcPlantID = "SrcPlantID";
    public static final String SrcValuationTypeID = "SrcValuationTypeID";
    public static final String SumReciptUseQuantity = "SumReciptUseQuantity";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each numbered money and quantity group runs from 1 to 12. This class gives none of them a
     * typed getter or setter; they are listed in key2ColumnNames, so they can still be named by
     * key, for example in the loader's orderBy.
     */
    public static final String WIPChangeMoney1 = "WIPChangeMoney1";
    public static final String WIPChangeMoney10 = "WIPChangeMoney10";
    public static final String WIPChangeMoney11 = "WIPChangeMoney11";
    public static final String WIPChangeMoney12 = "WIPChangeMoney12";
    public static final String WIPChangeMoney2 = "WIPChangeMoney2";
    public static final String WIPChangeMoney3 = "WIPChangeMoney3";
    public static final String WIPChangeMoney4 = "WIPChangeMoney4";
    public static final String WIPChangeMoney5 = "WIPChangeMoney5";
    public static final String WIPChangeMoney6 = "WIPChangeMoney6";
    public static final String WIPChangeMoney7 = "WIPChangeMoney7";
    public static final String WIPChangeMoney8 = "WIPChangeMoney8";
    public static final String WIPChangeMoney9 = "WIPChangeMoney9";
    public static final String WIPChangeQuantity1 = "WIPChangeQuantity1";
    public static final String WIPChangeQuantity10 = "WIPChangeQuantity10";
    public static final String WIPChangeQuantity11 = "WIPChangeQuantity11";
    public static final String WIPChangeQuantity12 = "WIPChangeQuantity12";
    public static final String WIPChangeQuantity2 = "WIPChangeQuantity2";
    public static final String WIPChangeQuantity3 = "WIPChangeQuantity3";
    public static final String WIPChangeQuantity4 = "WIPChangeQuantity4";
    public static final String WIPChangeQuantity5 = "WIPChangeQuantity5";
    public static final String WIPChangeQuantity6 = "WIPChangeQuantity6";
    public static final String WIPChangeQuantity7 = "WIPChangeQuantity7";
    public static final String WIPChangeQuantity8 = "WIPChangeQuantity8";
    public static final String WIPChangeQuantity9 = "WIPChangeQuantity9";
    public static final String WIPMLMoney1 = "WIPMLMoney1";
    public static final String WIPMLMoney10 = "WIPMLMoney10";
    public static final String WIPMLMoney11 = "WIPMLMoney11";
    public static final String WIPMLMoney12 = "WIPMLMoney12";
    public static final String WIPMLMoney2 = "WIPMLMoney2";
    public static final String WIPMLMoney3 = "WIPMLMoney3";
    public static final String WIPMLMoney4 = "WIPMLMoney4";
    public static final String WIPMLMoney5 = "WIPMLMoney5";
    public static final String WIPMLMoney6 = "WIPMLMoney6";
    public static final String WIPMLMoney7 = "WIPMLMoney7";
    public static final String WIPMLMoney8 = "WIPMLMoney8";
    public static final String WIPMLMoney9 = "WIPMLMoney9";
    public static final String WIPMoney1 = "WIPMoney1";
    public static final String WIPMoney10 = "WIPMoney10";
    public static final String WIPMoney11 = "WIPMoney11";
    public static final String WIPMoney12 = "WIPMoney12";
    public static final String WIPMoney2 = "WIPMoney2";
    public static final String WIPMoney3 = "WIPMoney3";
    public static final String WIPMoney4 = "WIPMoney4";
    public static final String WIPMoney5 = "WIPMoney5";
    public static final String WIPMoney6 = "WIPMoney6";
    public static final String WIPMoney7 = "WIPMoney7";
    public static final String WIPMoney8 = "WIPMoney8";
    public static final String WIPMoney9 = "WIPMoney9";
    public static final String WIPQuantity1 = "WIPQuantity1";
    public static final String WIPQuantity10 = "WIPQuantity10";
    public static final String WIPQuantity11 = "WIPQuantity11";
    public static final String WIPQuantity12 = "WIPQuantity12";
    public static final String WIPQuantity2 = "WIPQuantity2";
    public static final String WIPQuantity3 = "WIPQuantity3";
    public static final String WIPQuantity4 = "WIPQuantity4";
    public static final String WIPQuantity5 = "WIPQuantity5";
    public static final String WIPQuantity6 = "WIPQuantity6";
    public static final String WIPQuantity7 = "WIPQuantity7";
    public static final String WIPQuantity8 = "WIPQuantity8";
    public static final String WIPQuantity9 = "WIPQuantity9";
    /**
     * Maps a field key to its column name, and every entry maps a key to the identical string, so
     * WIPMoney3 gives WIPMoney3. HashMap lookup is case-sensitive and returns null for any key
     * that is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // These puts run in the static initializer when the class is first initialized, so the map
        // is complete before any instance, or any loader reading
        // ECO_WIPVoucherDtl.key2ColumnNames, can query it.
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualConfirmQuantity", ActualConfirmQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IssueCost", IssueCost);
        key2ColumnNames.put("IssueProcessQuantity", IssueProcessQuantity);
        key2ColumnNames.put("IssueQuantity", IssueQuantity);
        key2ColumnNames.put("ItemFiscalYear", ItemFiscalYear);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjResource", ObjResource);
        key2ColumnNames.put("ObjectResource", ObjectResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("PS_WBSElementID", PS_WBSElementID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PreConsumeMoney", PreConsumeMoney);
        key2ColumnNames.put("PreConsumeQuantity", PreConsumeQuantity);
        key2ColumnNames.put("ProcessCost", ProcessCost);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderDtlID", SaleOrderDtlID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderItemRow", SaleOrderItemRow);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcPlantID", SrcPlantID);
        key2ColumnNames.put("SrcValuationTypeID", SrcValuationTypeID);
        key2ColumnNames.put("SumReciptUseQuantity", SumReciptUseQuantity);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WIPChangeMoney1", WIPChangeMoney1);
        key2ColumnNames.put("WIPChangeMoney10", WIPChangeMoney10);
        key2ColumnNames.put("WIPChangeMoney11", WIPChangeMoney11);
        key2ColumnNames.put("WIPChangeMoney12", WIPChangeMoney12);
        key2ColumnNames.put("WIPChangeMoney2", WIPChangeMoney2);
        key2ColumnNames.put("WIPChangeMoney3", WIPChangeMoney3);
        key2ColumnNames.put("WIPChangeMoney4", WIPChangeMoney4);
        key2ColumnNames.put("WIPChangeMoney5", WIPChangeMoney5);
        key2ColumnNames.put("WIPChangeMoney6", WIPChangeMoney6);
        key2ColumnNames.put("WIPChangeMoney7", WIPChangeMoney7);
        key2ColumnNames.put("WIPChangeMoney8", WIPChangeMoney8);
        key2ColumnNames.put("WIPChangeMoney9", WIPChangeMoney9);
        key2ColumnNames.put("WIPChangeQuantity1", WIPChangeQuantity1);
        key2ColumnNames.put("WIPChangeQuantity10", WIPChangeQuantity10);
        key2ColumnNames.put("WIPChangeQuantity11", WIPChangeQuantity11);
        key2ColumnNames.put("WIPChangeQuantity12", WIPChangeQuantity12);
        key2ColumnNames.put("WIPChangeQuantity2", WIPChangeQuantity2);
        key2ColumnNames.put("WIPChangeQuantity3", WIPChangeQuantity3);
        key2ColumnNames.put("WIPChangeQuantity4", WIPChangeQuantity4);
        key2ColumnNames.put("WIPChangeQuantity5", WIPChangeQuantity5);
        key2ColumnNames.put("WIPChangeQuantity6", WIPChangeQuantity6);
        key2ColumnNames.put("WIPChangeQuantity7", WIPChangeQuantity7);
        key2ColumnNames.put("WIPChangeQuantity8", WIPChangeQuantity8);
        key2ColumnNames.put("WIPChangeQuantity9", WIPChangeQuantity9);
        key2ColumnNames.put("WIPMLMoney1", WIPMLMoney1);
        key2ColumnNames.put("WIPMLMoney10", WIPMLMoney10);
        key2ColumnNames.put("WIPMLMoney11", WIPMLMoney11);
        key2ColumnNames.put("WIPMLMoney12", WIPMLMoney12);
        key2ColumnNames.put("WIPMLMoney2", WIPMLMoney2);
        key2ColumnNames.put("WIPMLMoney3", WIPMLMoney3);
        key2ColumnNames.put("WIPMLMoney4", WIPMLMoney4);
        key2ColumnNames.put("WIPMLMoney5", WIPMLMoney5);
        key2ColumnNames.put("WIPMLMoney6", WIPMLMoney6);
        key2ColumnNames.put("WIPMLMoney7", WIPMLMoney7);
        key2ColumnNames.put("WIPMLMoney8", WIPMLMoney8);
        key2ColumnNames.put("WIPMLMoney9", WIPMLMoney9);
        key2ColumnNames.put("WIPMoney1", WIPMoney1);
        key2ColumnNames.put("WIPMoney10", WIPMoney10);
        key2ColumnNames.put("WIPMoney11", WIPMoney11);
        key2ColumnNames.put("WIPMoney12", WIPMoney12);
        key2ColumnNames.put("WIPMoney2", WIPMoney2);
        key2ColumnNames.put("WIPMoney3", WIPMoney3);
        key2ColumnNames.put("WIPMoney4", WIPMoney4);
        key2ColumnNames.put("WIPMoney5", WIPMoney5);
        key2ColumnNames.put("WIPMoney6", WIPMoney6);
        key2ColumnNames.put("WIPMoney7", WIPMoney7);
        key2ColumnNames.put("WIPMoney8", WIPMoney8);
        key2ColumnNames.put("WIPMoney9", WIPMoney9);
        key2ColumnNames.put("WIPQuantity1", WIPQuantity1);
        key2ColumnNames.put("WIPQuantity10", WIPQuantity10);
        key2ColumnNames.put("WIPQuantity11", WIPQuantity11);
        key2ColumnNames.put("WIPQuantity12", WIPQuantity12);
        key2ColumnNames.put("WIPQuantity2", WIPQuantity2);
        key2ColumnNames.put("WIPQuantity3", WIPQuantity3);
        key2ColumnNames.put("WIPQuantity4", WIPQuantity4);
        key2ColumnNames.put("WIPQuantity5", WIPQuantity5);
        key2ColumnNames.put("WIPQuantity6", WIPQuantity6);
        key2ColumnNames.put("WIPQuantity7", WIPQuantity7);
        key2ColumnNames.put("WIPQuantity8", WIPQuantity8);
        key2ColumnNames.put("WIPQuantity9", WIPQuantity9);
    }

    /**
     * Resolves keys only through key2ColumnNames, so a key outside the listed constants yields
     * null; for example, sumReciptUseQuantity with a lowercase first letter finds no entry.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through the inherited typed helpers, and the Java return type
     * follows the helper chosen, here Long for an ID column.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public ECO_WIPVoucherDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * Read as a String through value_String, unlike IssueQuantity and ReceiptQuantity, which this
     * class reads as BigDecimal.
     */
    public String getActualConfirmQuantity() throws Throwable {
        return value_String(ActualConfirmQuantity);
    }
    
    /**
     * BaseUnitID has only this setter in this class and no matching getter.
     */
    public ECO_WIPVoucherDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_WIPVoucherDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * The primitive int return type means callers never receive null here; how an empty column is
     * turned into an int is decided by value_Int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Setters pass the column constant and value to valueByColumnName and return this, so several
     * columns of one row can be set in a single chain.
     */
    public ECO_WIPVoucherDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public ECO_WIPVoucherDtl setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * Cost and quantity columns come back as BigDecimal through value_BigDecimal, which keeps
     * decimal amounts exact for callers doing arithmetic on them.
     */
    public BigDecimal getIssueCost() throws Throwable {
        return value_BigDecimal(IssueCost);
    }
    
    public BigDecimal getIssueProcessQuantity() throws Throwable {
        return value_BigDecimal(IssueProcessQuantity);
    }
    
    public ECO_WIPVoucherDtl setIssueProcessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(IssueProcessQuantity, value);
        return this;
    }
    
    public BigDecimal getIssueQuantity() throws Throwable {
        return value_BigDecimal(IssueQuantity);
    }
    
    public int getItemFiscalYear() throws Throwable {
        return value_Int(ItemFiscalYear);
    }
    
    public ECO_WIPVoucherDtl setItemFiscalYear(int value) throws Throwable {
        valueByColumnName(ItemFiscalYear, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_WIPVoucherDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class; primaryID reads its value through this method.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ObjResource and ObjectResource are distinct columns: ObjResource has both a getter and a
     * setter, while ObjectResource has only a setter.
     */
    public String getObjResource() throws Throwable {
        return value_String(ObjResource);
    }
    
    public ECO_WIPVoucherDtl setObjResource(String value) throws Throwable {
        valueByColumnName(ObjResource, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl setObjectResource(String value) throws Throwable {
        valueByColumnName(ObjectResource, value);
        return this;
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_WIPVoucherDtl setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public Long getPS_WBSElementID() throws Throwable {
        return value_Long(PS_WBSElementID);
    }
    
    public ECO_WIPVoucherDtl setPS_WBSElementID(Long value) throws Throwable {
        valueByColumnName(PS_WBSElementID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_WIPVoucherDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PreConsumeMoney and PreConsumeQuantity have getters only, as do ProcessCost and
     * ReceiptQuantity.
     */
    public BigDecimal getPreConsumeMoney() throws Throwable {
        return value_BigDecimal(PreConsumeMoney);
    }
    
    public BigDecimal getPreConsumeQuantity() throws Throwable {
        return value_BigDecimal(PreConsumeQuantity);
    }
    
    public BigDecimal getProcessCost() throws Throwable {
        return value_BigDecimal(ProcessCost);
    }
    
    public BigDecimal getReceiptQuantity() throws Throwable {
        return value_BigDecimal(ReceiptQuantity);
    }
    
    public Long getSaleOrderDtlID() throws Throwable {
        return value_Long(SaleOrderDtlID);
    }
    
    public ECO_WIPVoucherDtl setSaleOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlID, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID, SaleOrderItemNumber and SaleOrderSOID have getters only, while
     * SaleOrderDtlID, SaleOrderItemRow and SalesOrderID have both getters and setters.
     */
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public int getSaleOrderItemNumber() throws Throwable {
        return value_Int(SaleOrderItemNumber);
    }
    
    public int getSaleOrderItemRow() throws Throwable {
        return value_Int(SaleOrderItemRow);
    }
    
    public ECO_WIPVoucherDtl setSaleOrderItemRow(int value) throws Throwable {
        valueByColumnName(SaleOrderItemRow, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public Long getSalesOrderID() throws Throwable {
        return value_Long(SalesOrderID);
    }
    
    public ECO_WIPVoucherDtl setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    /**
     * Sequence has only this setter in this class.
     */
    public ECO_WIPVoucherDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public ECO_WIPVoucherDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    public Long getSrcPlantID() throws Throwable {
        return value_Long(SrcPlantID);
    }
    
    public ECO_WIPVoucherDtl setSrcPlantID(Long value) throws Throwable {
        valueByColumnName(SrcPlantID, value);
        return this;
    }
    
    public Long getSrcValuationTypeID() throws Throwable {
        return value_Long(SrcValuationTypeID);
    }
    
    public ECO_WIPVoucherDtl setSrcValuationTypeID(Long value) throws Throwable {
        valueByColumnName(SrcValuationTypeID, value);
        return this;
    }
    
    /**
     * The column key is spelled SumReciptUseQuantity and the getter follows that spelling, so any
     * key lookup must use exactly this text.
     */
    public BigDecimal getSumReciptUseQuantity() throws Throwable {
        return value_BigDecimal(SumReciptUseQuantity);
    }
    
    /**
     * WBSElementID and PS_WBSElementID are separate columns: WBSElementID has only this getter,
     * while PS_WBSElementID has both a getter and a setter.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * The primary ID is the value in the bound row's OID column, read through getOID rather than
     * kept in a separate field.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader instance bound to the given context, and the caller adds
     * filters to that instance.
     */
    public static ECO_WIPVoucherDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_WIPVoucherDtl_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent document's table stored under tableKey, passing
     * context, parent, clz and map through unchanged. When the document has no such table, result
     * is set to EntityUtil.newSmallArrayList() instead of being left null.
     */
    public static List<ECO_WIPVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_WIPVoucherDtl> clz, final Map<Long, ECO_WIPVoucherDtl> map) throws Throwable {
        List<ECO_WIPVoucherDtl> result = null;

        // The lookup through parent.document.get_impl(tableKey) decides the branch: a non-null
        // table, even one with zero rows, gets an EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_WIPVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's tableKey table and wraps it with the
     * bill-bound constructor. The result stays null when the table is absent, has zero rows, or
     * has no matching OID.
     */
    public static ECO_WIPVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_WIPVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter entirely on an empty table, where no row could match.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if fastFilter returned row indexes {4, 7}, the entity
            // is bound to row 4 and row 7 is ignored.
            result = new ECO_WIPVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
