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
 * ECO_SettleVoucherSend(ECO_SettleVoucherSend)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleVoucherSend extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey by the four-argument constructor and by
     * ECO_SettleVoucherSend_Loader.
     */
    public static final String ECO_SettleVoucherSend = "ECO_SettleVoucherSend";
    /**
     * No-arg constructor leaves data, row and table key to the base class.
     */
    protected ECO_SettleVoucherSend() {
        super();
    }
    
    /**
     * For a row held inside a bill document: keeps the parent so getBillEntity returns it, and
     * keeps the caller's tableKey, which may differ from the class constant.
     */
    public ECO_SettleVoucherSend(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For a standalone row, such as one built by the loader; billEntity is not assigned here, and
     * tableKey is fixed to the class constant.
     */
    public ECO_SettleVoucherSend(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SettleVoucherSend;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_SettleVoucher.CO_SettleVoucher;
    }
    
    /**
     * Each column constant's value is identical to its name, so the same string serves as key and
     * as column name.
     */
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessTransaction = "BusinessTransaction";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DCIndicator = "DCIndicator";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String ItemMoney = "ItemMoney";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String SOID = "SOID";
    /**
     * Static lookup shared by all instances, filled once in the static block below with every key
     * mapped to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessTransaction", BusinessTransaction);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DCIndicator", DCIndicator);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("ItemMoney", ItemMoney);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read this entity's row through the typed base accessors; setters write through
     * valueByColumnName and return this, so calls chain, for example
     * setPlantID(p).setCurrencyID(c).
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public ECO_SettleVoucherSend setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public String getBusinessTransaction() throws Throwable {
        return value_String(BusinessTransaction);
    }
    
    public ECO_SettleVoucherSend setBusinessTransaction(String value) throws Throwable {
        valueByColumnName(BusinessTransaction, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_SettleVoucherSend setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public ECO_SettleVoucherSend setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public String getDCIndicator() throws Throwable {
        return value_String(DCIndicator);
    }
    
    public ECO_SettleVoucherSend setDCIndicator(String value) throws Throwable {
        valueByColumnName(DCIndicator, value);
        return this;
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public ECO_SettleVoucherSend setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * The only money column here, read as BigDecimal, so no floating-point rounding is introduced
     * by this accessor.
     */
    public BigDecimal getItemMoney() throws Throwable {
        return value_BigDecimal(ItemMoney);
    }
    
    public ECO_SettleVoucherSend setItemMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemMoney, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_SettleVoucherSend setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class; it also backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_SettleVoucherSend setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public ECO_SettleVoucherSend setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * SOID has only a setter here; reading it back needs the base accessors with the SOID key.
     */
    public ECO_SettleVoucherSend setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader bound to the given context, on which conditions such as SOID
     * are then added.
     */
    public static ECO_SettleVoucherSend_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SettleVoucherSend_Loader(context);
    }
    /**
     * Looks up the table under tableKey in the parent's document; parent must be non-null because
     * its document is dereferenced. A present table yields an EntityArrayList bound to parent,
     * key, class and map; an absent one yields an empty list from EntityUtil.
     */
    public static List<ECO_SettleVoucherSend> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SettleVoucherSend> clz, final Map<Long, ECO_SettleVoucherSend> map) throws Throwable {
        List<ECO_SettleVoucherSend> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_SettleVoucherSend>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has zero rows, or has no row with the given OID;
     * otherwise it wraps the matching row under the parent.
     */
    public static ECO_SettleVoucherSend getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SettleVoucherSend result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose system OID equals oid; if several match,
            // only the first index, bks[0], is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_SettleVoucherSend(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
