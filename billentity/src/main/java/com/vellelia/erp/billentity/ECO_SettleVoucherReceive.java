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
 * ECO_SettleVoucherReceive(ECO_SettleVoucherReceive)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleVoucherReceive extends AbstractTableEntity {
    /**
     * This table key is the fixed tableKey of the standalone constructor, and it is the table the
     * loader reads.
     */
    public static final String ECO_SettleVoucherReceive = "ECO_SettleVoucherReceive";
    protected ECO_SettleVoucherReceive() {
        super();
    }
    
    /**
     * This constructor is for rows held by a bill document. It keeps the parent billEntity and the
     * caller's tableKey, as getTableEntitie does.
     */
    public ECO_SettleVoucherReceive(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This standalone constructor leaves billEntity unassigned and fixes tableKey to
     * ECO_SettleVoucherReceive.
     */
    public ECO_SettleVoucherReceive(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SettleVoucherReceive;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_SettleVoucher.CO_SettleVoucher;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ByCostEle = "ByCostEle";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DivisionID = "DivisionID";
    public static final String DynCostObjectID = "DynCostObjectID";
    public static final String IsToWIP = "IsToWIP";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String RecCatagory = "RecCatagory";
    public static final String RecOrderCategory = "RecOrderCategory";
    public static final String ReceiveCostObj = "ReceiveCostObj";
    public static final String ReceiveCostObjectID = "ReceiveCostObjectID";
    public static final String ReceiveCostObjectIDItemKey = "ReceiveCostObjectIDItemKey";
    public static final String ReceiveShowTxt = "ReceiveShowTxt";
    public static final String ReceiverCostElementID = "ReceiverCostElementID";
    public static final String ReceiverCurrencyID = "ReceiverCurrencyID";
    public static final String ReceiverMoney = "ReceiverMoney";
    public static final String SOID = "SOID";
    public static final String SendBusinessAreaID = "SendBusinessAreaID";
    public static final String SendFunctionalAreaID = "SendFunctionalAreaID";
    public static final String SendProfitCenterID = "SendProfitCenterID";
    public static final String SettleCategory = "SettleCategory";
    public static final String SettlementType = "SettlementType";
    /**
     * Maps each field key to an identical column name. getColumnNameByKey gives null for any key
     * not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ByCostEle", ByCostEle);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DynCostObjectID", DynCostObjectID);
        key2ColumnNames.put("IsToWIP", IsToWIP);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RecCatagory", RecCatagory);
        key2ColumnNames.put("RecOrderCategory", RecOrderCategory);
        key2ColumnNames.put("ReceiveCostObj", ReceiveCostObj);
        key2ColumnNames.put("ReceiveCostObjectID", ReceiveCostObjectID);
        key2ColumnNames.put("ReceiveCostObjectIDItemKey", ReceiveCostObjectIDItemKey);
        key2ColumnNames.put("ReceiveShowTxt", ReceiveShowTxt);
        key2ColumnNames.put("ReceiverCostElementID", ReceiverCostElementID);
        key2ColumnNames.put("ReceiverCurrencyID", ReceiverCurrencyID);
        key2ColumnNames.put("ReceiverMoney", ReceiverMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SendBusinessAreaID", SendBusinessAreaID);
        key2ColumnNames.put("SendFunctionalAreaID", SendFunctionalAreaID);
        key2ColumnNames.put("SendProfitCenterID", SendProfitCenterID);
        key2ColumnNames.put("SettleCategory", SettleCategory);
        key2ColumnNames.put("SettlementType", SettlementType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads this entity's row through a typed accessor, here value_Long. Each setter
     * writes through valueByColumnName and returns this, so calls chain.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public ECO_SettleVoucherReceive setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * ByCostEle is an int read through value_Int, so a missing value cannot come back as null;
     * what it becomes is decided in value_Int.
     */
    public int getByCostEle() throws Throwable {
        return value_Int(ByCostEle);
    }
    
    public ECO_SettleVoucherReceive setByCostEle(int value) throws Throwable {
        valueByColumnName(ByCostEle, value);
        return this;
    }
    
    /**
     * CostCenterID has both a getter and a setter, both going through this row.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_SettleVoucherReceive setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * CostElementID has only a getter here. The receiver-side ReceiverCostElementID has both a
     * getter and a setter.
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    /**
     * CurrencyID is read-only in this class, while ReceiverCurrencyID can also be set.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DivisionID can be read and written on this row.
     */
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public ECO_SettleVoucherReceive setDivisionID(Long value) throws Throwable {
        valueByColumnName(DivisionID, value);
        return this;
    }
    
    /**
     * DynCostObjectID has only a getter here.
     */
    public Long getDynCostObjectID() throws Throwable {
        return value_Long(DynCostObjectID);
    }
    
    /**
     * IsToWIP is an int column, read with value_Int and written back with an int.
     */
    public int getIsToWIP() throws Throwable {
        return value_Int(IsToWIP);
    }
    
    public ECO_SettleVoucherReceive setIsToWIP(int value) throws Throwable {
        valueByColumnName(IsToWIP, value);
        return this;
    }
    
    /**
     * Money is read-only here as a BigDecimal, while ReceiverMoney is the amount this class can
     * write.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    /**
     * OID is read as a Long. This class has no setter for OID, and primaryID() returns it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The RecCatagory constant matches its column key string exactly, so changing its spelling
     * changes which column is read and written.
     */
    public String getRecCatagory() throws Throwable {
        return value_String(RecCatagory);
    }
    
    public ECO_SettleVoucherReceive setRecCatagory(String value) throws Throwable {
        valueByColumnName(RecCatagory, value);
        return this;
    }
    
    /**
     * RecOrderCategory is a separate String column from RecCatagory and has its own getter and
     * setter.
     */
    public String getRecOrderCategory() throws Throwable {
        return value_String(RecOrderCategory);
    }
    
    public ECO_SettleVoucherReceive setRecOrderCategory(String value) throws Throwable {
        valueByColumnName(RecOrderCategory, value);
        return this;
    }
    
    /**
     * ReceiveCostObj (String), ReceiveCostObjectID (Long) and ReceiveCostObjectIDItemKey (String)
     * are three distinct columns, each set on its own.
     */
    public String getReceiveCostObj() throws Throwable {
        return value_String(ReceiveCostObj);
    }
    
    public ECO_SettleVoucherReceive setReceiveCostObj(String value) throws Throwable {
        valueByColumnName(ReceiveCostObj, value);
        return this;
    }
    
    public Long getReceiveCostObjectID() throws Throwable {
        return value_Long(ReceiveCostObjectID);
    }
    
    public ECO_SettleVoucherReceive setReceiveCostObjectID(Long value) throws Throwable {
        valueByColumnName(ReceiveCostObjectID, value);
        return this;
    }
    
    public String getReceiveCostObjectIDItemKey() throws Throwable {
        return value_String(ReceiveCostObjectIDItemKey);
    }
    
    public ECO_SettleVoucherReceive setReceiveCostObjectIDItemKey(String value) throws Throwable {
        valueByColumnName(ReceiveCostObjectIDItemKey, value);
        return this;
    }
    
    /**
     * ReceiveShowTxt is a String column with a getter and a setter.
     */
    public String getReceiveShowTxt() throws Throwable {
        return value_String(ReceiveShowTxt);
    }
    
    public ECO_SettleVoucherReceive setReceiveShowTxt(String value) throws Throwable {
        valueByColumnName(ReceiveShowTxt, value);
        return this;
    }
    
    /**
     * ReceiverCostElementID is written here independently of CostElementID, which has only a
     * getter.
     */
    public Long getReceiverCostElementID() throws Throwable {
        return value_Long(ReceiverCostElementID);
    }
    
    public ECO_SettleVoucherReceive setReceiverCostElementID(Long value) throws Throwable {
        valueByColumnName(ReceiverCostElementID, value);
        return this;
    }
    
    /**
     * ReceiverCurrencyID is writable here, while CurrencyID is only readable.
     */
    public Long getReceiverCurrencyID() throws Throwable {
        return value_Long(ReceiverCurrencyID);
    }
    
    public ECO_SettleVoucherReceive setReceiverCurrencyID(Long value) throws Throwable {
        valueByColumnName(ReceiverCurrencyID, value);
        return this;
    }
    
    /**
     * ReceiverMoney goes through value_BigDecimal and is written back as a BigDecimal.
     */
    public BigDecimal getReceiverMoney() throws Throwable {
        return value_BigDecimal(ReceiverMoney);
    }
    
    public ECO_SettleVoucherReceive setReceiverMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiverMoney, value);
        return this;
    }
    
    /**
     * SOID is a Long column that can be read and written.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public ECO_SettleVoucherReceive setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * The three Send* columns (business area, functional area, profit center) each have a Long
     * getter and a setter on this row.
     */
    public Long getSendBusinessAreaID() throws Throwable {
        return value_Long(SendBusinessAreaID);
    }
    
    public ECO_SettleVoucherReceive setSendBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(SendBusinessAreaID, value);
        return this;
    }
    
    public Long getSendFunctionalAreaID() throws Throwable {
        return value_Long(SendFunctionalAreaID);
    }
    
    public ECO_SettleVoucherReceive setSendFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(SendFunctionalAreaID, value);
        return this;
    }
    
    public Long getSendProfitCenterID() throws Throwable {
        return value_Long(SendProfitCenterID);
    }
    
    public ECO_SettleVoucherReceive setSendProfitCenterID(Long value) throws Throwable {
        valueByColumnName(SendProfitCenterID, value);
        return this;
    }
    
    /**
     * SettleCategory has only a getter, while SettlementType below has only a setter.
     */
    public String getSettleCategory() throws Throwable {
        return value_String(SettleCategory);
    }
    
    /**
     * Writes SettlementType and returns this; this class offers no getter for that column.
     */
    public ECO_SettleVoucherReceive setSettlementType(String value) throws Throwable {
        valueByColumnName(SettlementType, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader per call, so conditions never leak between queries.
     */
    public static ECO_SettleVoucherReceive_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SettleVoucherReceive_Loader(context);
    }
    /**
     * Looks up tableKey in the parent's document. If the table exists, this returns an
     * EntityArrayList over it, passing clz and map through. If it does not, this returns
     * EntityUtil.newSmallArrayList(), never null.
     */
    public static List<ECO_SettleVoucherReceive> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SettleVoucherReceive> clz, final Map<Long, ECO_SettleVoucherReceive> map) throws Throwable {
        List<ECO_SettleVoucherReceive> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_SettleVoucherReceive>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing or empty, or if fastFilter finds no row with this oid
     * under OID_SYS_KEY. Otherwise the first matching row index is used, e.g. bks = {2, 7} gives
     * row 2.
     */
    public static ECO_SettleVoucherReceive getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SettleVoucherReceive result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_SettleVoucherReceive(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
