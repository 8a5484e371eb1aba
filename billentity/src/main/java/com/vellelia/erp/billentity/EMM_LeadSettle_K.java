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
 * EMM_LeadSettle_K(EMM_LeadSettle_K)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_LeadSettle_K extends AbstractTableEntity {
    /**
     * Default table key. Only the four-argument constructor uses it; the six-argument one takes
     * the key from its caller.
     */
    public static final String EMM_LeadSettle_K = "EMM_LeadSettle_K";
    /**
     * No-data constructor. It is protected, so it is reachable only from this package or from
     * subclasses.
     */
    protected EMM_LeadSettle_K() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill document. It keeps the owning bill and the caller's
     * tableKey, which need not equal EMM_LeadSettle_K. getTableEntitie builds rows this way.
     */
    public EMM_LeadSettle_K(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone row constructor. tableKey is fixed to EMM_LeadSettle_K and billEntity is not set
     * here.
     */
    public EMM_LeadSettle_K(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_LeadSettle_K;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. After the four-argument constructor
     * it returns whatever value the base class field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key constant declared on MM_LeadSettle_K.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_LeadSettle_K.MM_LeadSettle_K;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalYear = "FiscalYear";
    public static final String IdentityID = "IdentityID";
    public static final String IsSettleK = "IsSettleK";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String MsgText_NODB = "MsgText_NODB";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String TaxAmount = "TaxAmount";
    public static final String TaxRate = "TaxRate";
    /**
     * Sixteen keys, each mapped to an identical string. getColumnNameByKey returns a listed key
     * unchanged and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IsSettleK", IsSettleK);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("MsgText_NODB", MsgText_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("TaxAmount", TaxAmount);
        key2ColumnNames.put("TaxRate", TaxRate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantities, money, tax amount and tax rate are read through value_BigDecimal, so decimal
     * digits are kept exactly rather than rounded to a binary double.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DocumentDate is read as a Long through value_Long, so callers get the stored number, not a
     * date object.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * FiscalYear and IsSettleK come back as primitive ints through value_Int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public int getIsSettleK() throws Throwable {
        return value_Int(IsSettleK);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public String getMsgText_NODB() throws Throwable {
        return value_String(MsgText_NODB);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getTaxAmount() throws Throwable {
        return value_BigDecimal(TaxAmount);
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document holds a table under tableKey, returns an EntityArrayList over it that
     * carries clz and map. Otherwise returns EntityUtil.newSmallArrayList(), so this method itself
     * never returns null.
     */
    public static List<EMM_LeadSettle_K> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_LeadSettle_K> clz, final Map<Long, EMM_LeadSettle_K> map) throws Throwable {
        List<EMM_LeadSettle_K> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_LeadSettle_K>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table under tableKey. It returns
     * null when that table is absent, has zero rows, or has no match.
     */
    public static EMM_LeadSettle_K getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_LeadSettle_K result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes and only the first is used. If it
            // returned {4, 7}, the entity would be bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_LeadSettle_K(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
