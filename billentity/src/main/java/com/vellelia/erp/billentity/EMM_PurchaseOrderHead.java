/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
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
 * EMM_PurchaseOrderHead(EMM_PurchaseOrderHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseOrderHead extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor uses it as tableKey, and load and the loader query
     * under it.
     */
    public static final String EMM_PurchaseOrderHead = "EMM_PurchaseOrderHead";
    /**
     * The no-argument form sets no data, row, bill or table key.
     */
    protected EMM_PurchaseOrderHead() {
        super();
    }
    
    /**
     * Constructor for rows reached through an owning bill: it keeps the bill for getBillEntity and
     * takes the table key from the caller rather than the constant.
     */
    public EMM_PurchaseOrderHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: the table key is fixed to EMM_PurchaseOrderHead and billEntity is not
     * assigned here.
     */
    public EMM_PurchaseOrderHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseOrderHead;
    }
    
    public static EMM_PurchaseOrderHead parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_PurchaseOrderHead(context, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null, while an empty table gives an empty list. Each row's OID is read by
     * the system OID key and its row index is kept, so every entity reads from the same DataTable.
     */
    public static List<EMM_PurchaseOrderHead> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_PurchaseOrderHead> result = new ArrayList<EMM_PurchaseOrderHead>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_PurchaseOrderHead resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Overload without a context; every entity built through it receives null as its context.
     */
    public static List<EMM_PurchaseOrderHead> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the purchase order bill's key as this table's bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String IsExchangeRateFixed = "IsExchangeRateFixed";
    public static final String IsReturnToVendor = "IsReturnToVendor";
    public static final String OID = "OID";
    public static final String PurOrganizationID = "PurOrganizationID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SOID = "SOID";
    public static final String STOType = "STOType";
    public static final String SelectField = "SelectField";
    public static final String Status = "Status";
    public static final String SupplyingPlantCode = "SupplyingPlantCode";
    public static final String SupplyingPlantID = "SupplyingPlantID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each field key to its column name; here all 20 keys map to an identical string. The map
     * is filled once in the static block and read by getColumnNameByKey, columnNameByKey and the
     * loader's orderBy. An unlisted key yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("ExchangeRate", ExchangeRate);
        key2ColumnNames.put("IsExchangeRateFixed", IsExchangeRateFixed);
        key2ColumnNames.put("IsReturnToVendor", IsReturnToVendor);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurOrganizationID", PurOrganizationID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("STOType", STOType);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("SupplyingPlantCode", SupplyingPlantCode);
        key2ColumnNames.put("SupplyingPlantID", SupplyingPlantID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Base-class hook; despite its name, the parameter is a field key, e.g. "VendorID" gives
     * "VendorID".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Static form of the same lookup, for callers that hold no entity.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    /**
     * Each getter reads its column in the entity's current row through the base class's typed
     * reader, using the column constant as the name.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * The only setter on this class: it writes DocumentDate into the current row through the base
     * class and returns this for chaining.
     */
    public EMM_PurchaseOrderHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public int getIsExchangeRateFixed() throws Throwable {
        return value_Int(IsExchangeRateFixed);
    }
    
    public int getIsReturnToVendor() throws Throwable {
        return value_Int(IsReturnToVendor);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPurOrganizationID() throws Throwable {
        return value_Long(PurOrganizationID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public int getSTOType() throws Throwable {
        return value_Int(STOType);
    }
    
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public String getSupplyingPlantCode() throws Throwable {
        return value_String(SupplyingPlantCode);
    }
    
    public Long getSupplyingPlantID() throws Throwable {
        return value_Long(SupplyingPlantID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The primary key is the OID column of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader with no conditions, bound to the given context.
     */
    public static EMM_PurchaseOrderHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseOrderHead_Loader(context);
    }
    
    /**
     * Primary-key load without a loader. A null or empty result goes to the not-null error helper
     * with the key. Otherwise row 0 becomes the entity, and primaryValue is used as its OID rather
     * than being read back from the data.
     */
    public static EMM_PurchaseOrderHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PurchaseOrderHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PurchaseOrderHead.class, primaryValue);
        }
        return new EMM_PurchaseOrderHead(context, data, primaryValue, 0);
    }

    /**
     * Looks up the table stored under tableKey in the parent bill's document. If it is present,
     * the result is an EntityArrayList over it, built with the class and the caller's map. If it
     * is absent, the result comes from EntityUtil.newSmallArrayList.
     */
    public static List<EMM_PurchaseOrderHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseOrderHead> clz, final Map<Long, EMM_PurchaseOrderHead> map) throws Throwable {
        List<EMM_PurchaseOrderHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseOrderHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table. It returns null when the table is
     * missing, has no rows, or has no row with that OID.
     */
    public static EMM_PurchaseOrderHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseOrderHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the rows whose OID matches; when several rows share
            // the OID, only the first index bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The bill-bound constructor is used, so the entity keeps the parent and the given
            // tableKey.
            result = new EMM_PurchaseOrderHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
