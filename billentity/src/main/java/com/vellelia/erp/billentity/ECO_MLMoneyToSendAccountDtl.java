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
 * ECO_MLMoneyToSendAccountDtl(ECO_MLMoneyToSendAccountDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLMoneyToSendAccountDtl extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns and that load passes to
     * EntityContext.findTableEntityData to find a row.
     */
    public static final String ECO_MLMoneyToSendAccountDtl = "ECO_MLMoneyToSendAccountDtl";
    protected ECO_MLMoneyToSendAccountDtl() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a table inside a parent bill, taking billEntity and tableKey from
     * the caller. getTableEntitie uses this form.
     */
    public ECO_MLMoneyToSendAccountDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by load. billEntity is not assigned here, so the entity is tied to its table row alone
     * and tableKey is fixed to the class constant.
     */
    public ECO_MLMoneyToSendAccountDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLMoneyToSendAccountDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_MLMoneyToSendAccount as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLMoneyToSendAccount.CO_MLMoneyToSendAccount;
    }
    
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String MaterialID = "MaterialID";
    public static final String OBPostingQuantity = "OBPostingQuantity";
    public static final String ODChangeMoney = "ODChangeMoney";
    public static final String ODPostDate = "ODPostDate";
    public static final String OID = "OID";
    public static final String OutboundDeliveryDtlID = "OutboundDeliveryDtlID";
    public static final String OutboundDeliveryID = "OutboundDeliveryID";
    public static final String OutboundDeliveryNO = "OutboundDeliveryNO";
    public static final String PeriodAsign = "PeriodAsign";
    public static final String PlantID = "PlantID";
    public static final String SIChangeMoney = "SIChangeMoney";
    public static final String SIPostingQuantity = "SIPostingQuantity";
    public static final String SYChangeMoney = "SYChangeMoney";
    public static final String SYQuantity = "SYQuantity";
    public static final String SalesOrderDocNum = "SalesOrderDocNum";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String SalesOrderItemNumber = "SalesOrderItemNumber";
    public static final String SourceBillDtlID = "SourceBillDtlID";
    public static final String SourceBillID = "SourceBillID";
    /**
     * Lookup behind getColumnNameByKey. All 23 entries map a name to itself, so a field key and
     * its column name are the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OBPostingQuantity", OBPostingQuantity);
        key2ColumnNames.put("ODChangeMoney", ODChangeMoney);
        key2ColumnNames.put("ODPostDate", ODPostDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutboundDeliveryDtlID", OutboundDeliveryDtlID);
        key2ColumnNames.put("OutboundDeliveryID", OutboundDeliveryID);
        key2ColumnNames.put("OutboundDeliveryNO", OutboundDeliveryNO);
        key2ColumnNames.put("PeriodAsign", PeriodAsign);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SIChangeMoney", SIChangeMoney);
        key2ColumnNames.put("SIPostingQuantity", SIPostingQuantity);
        key2ColumnNames.put("SYChangeMoney", SYChangeMoney);
        key2ColumnNames.put("SYQuantity", SYQuantity);
        key2ColumnNames.put("SalesOrderDocNum", SalesOrderDocNum);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("SalesOrderItemNumber", SalesOrderItemNumber);
        key2ColumnNames.put("SourceBillDtlID", SourceBillDtlID);
        key2ColumnNames.put("SourceBillID", SourceBillID);
    }

    /**
     * Returns null for any key that is not in key2ColumnNames, because HashMap.get does so.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, as in
     * setFiscalYear(y).setFiscalPeriod(p).
     */
    public ECO_MLMoneyToSendAccountDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is written independently of FiscalYear and FiscalPeriod. Nothing in this
     * class derives one from the others, so a caller that changes one must set the rest itself.
     */
    public ECO_MLMoneyToSendAccountDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * MaterialID has both a getter and a setter, so a value read from one row can be copied to
     * another.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLMoneyToSendAccountDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Quantity and money columns take BigDecimal, and the value is handed to valueByColumnName as
     * given.
     */
    public ECO_MLMoneyToSendAccountDtl setOBPostingQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OBPostingQuantity, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountDtl setODChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ODChangeMoney, value);
        return this;
    }
    
    /**
     * The post date is set as a Long, not as a date object.
     */
    public ECO_MLMoneyToSendAccountDtl setODPostDate(Long value) throws Throwable {
        valueByColumnName(ODPostDate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOutboundDeliveryDtlID() throws Throwable {
        return value_Long(OutboundDeliveryDtlID);
    }
    
    public ECO_MLMoneyToSendAccountDtl setOutboundDeliveryDtlID(Long value) throws Throwable {
        valueByColumnName(OutboundDeliveryDtlID, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountDtl setOutboundDeliveryID(Long value) throws Throwable {
        valueByColumnName(OutboundDeliveryID, value);
        return this;
    }
    
    /**
     * The delivery number and the sales order document number are stored as Strings, in columns
     * separate from their Long ID columns.
     */
    public ECO_MLMoneyToSendAccountDtl setOutboundDeliveryNO(String value) throws Throwable {
        valueByColumnName(OutboundDeliveryNO, value);
        return this;
    }
    
    /**
     * PeriodAsign takes a String. This class puts no limit on the values it accepts.
     */
    public ECO_MLMoneyToSendAccountDtl setPeriodAsign(String value) throws Throwable {
        valueByColumnName(PeriodAsign, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MLMoneyToSendAccountDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getSIChangeMoney() throws Throwable {
        return value_BigDecimal(SIChangeMoney);
    }
    
    /**
     * The SI, SY and OD money columns each have their own setter. None of the setters computes one
     * of these columns from another or from a quantity.
     */
    public ECO_MLMoneyToSendAccountDtl setSIChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SIChangeMoney, value);
        return this;
    }
    
    public BigDecimal getSIPostingQuantity() throws Throwable {
        return value_BigDecimal(SIPostingQuantity);
    }
    
    public ECO_MLMoneyToSendAccountDtl setSIPostingQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(SIPostingQuantity, value);
        return this;
    }
    
    public BigDecimal getSYChangeMoney() throws Throwable {
        return value_BigDecimal(SYChangeMoney);
    }
    
    public ECO_MLMoneyToSendAccountDtl setSYChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SYChangeMoney, value);
        return this;
    }
    
    public BigDecimal getSYQuantity() throws Throwable {
        return value_BigDecimal(SYQuantity);
    }
    
    public ECO_MLMoneyToSendAccountDtl setSYQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(SYQuantity, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountDtl setSalesOrderDocNum(String value) throws Throwable {
        valueByColumnName(SalesOrderDocNum, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountDtl setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountDtl setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this method cannot write null to the item number column.
     */
    public ECO_MLMoneyToSendAccountDtl setSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNumber, value);
        return this;
    }
    
    /**
     * Reads back the link that setSourceBillDtlID writes on the same row.
     */
    public Long getSourceBillDtlID() throws Throwable {
        return value_Long(SourceBillDtlID);
    }
    
    public ECO_MLMoneyToSendAccountDtl setSourceBillDtlID(Long value) throws Throwable {
        valueByColumnName(SourceBillDtlID, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountDtl setSourceBillID(Long value) throws Throwable {
        valueByColumnName(SourceBillID, value);
        return this;
    }
    
    /**
     * The entity's identity is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads one detail row straight from its primary key, with no parent bill involved.
     */
    public static ECO_MLMoneyToSendAccountDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_MLMoneyToSendAccountDtl, primaryValue);
        // Calls the not-found error helper when the lookup returns null or a table with zero rows.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_MLMoneyToSendAccountDtl.class, primaryValue);
        }
        // Binds to row 0 of the returned table. primaryValue is passed on as the OID rather than
        // read again from the row.
        return new ECO_MLMoneyToSendAccountDtl(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent's table when the parent document has one under
     * tableKey. Otherwise it falls back to EntityUtil.newSmallArrayList().
     */
    public static List<ECO_MLMoneyToSendAccountDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLMoneyToSendAccountDtl> clz, final Map<Long, ECO_MLMoneyToSendAccountDtl> map) throws Throwable {
        List<ECO_MLMoneyToSendAccountDtl> result = null;

        // The parent's document field is read before any null check, so parent must not be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLMoneyToSendAccountDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row whose OID matches, or null when the table is missing, has no rows, or
     * contains no such OID.
     */
    public static ECO_MLMoneyToSendAccountDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLMoneyToSendAccountDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used: if fastFilter returned {2, 5}, the entity
            // would sit on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLMoneyToSendAccountDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
