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
 * EMM_PR_SourceDtl(EMM_PR_SourceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PR_SourceDtl extends AbstractTableEntity {
    /**
     * Table key for this row type. Inside the class, the simple name EMM_PR_SourceDtl in an
     * expression means this String and not the class, because Java resolves a variable before a
     * type of the same name.
     */
    public static final String EMM_PR_SourceDtl = "EMM_PR_SourceDtl";
    /**
     * Creates an entity bound to no context, table or row. Only code in this package or subclasses
     * can call it.
     */
    protected EMM_PR_SourceDtl() {
        super();
    }
    
    /**
     * Creates an entity for a row inside a bill document. It keeps the owning bill entity, which
     * getBillEntity returns. The table key comes from the caller and is not fixed, so the same row
     * type can sit under whatever key the parent document uses. getTableEntitie passes its
     * tableKey through unchanged.
     */
    public EMM_PR_SourceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Creates an entity for the loader path. No bill entity is assigned here, and the table key is
     * fixed to EMM_PR_SourceDtl. The row is given by rowIndex within the shared DataTable, so
     * several entities can view one table.
     */
    public EMM_PR_SourceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PR_SourceDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PRAutomaticSupplier as the owning bill. The partner tables in this package return
     * null here instead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PRAutomaticSupplier.MM_PRAutomaticSupplier;
    }
    
    public static final String AgreementID = "AgreementID";
    public static final String AgreementItemNo = "AgreementItemNo";
    public static final String CurrencyID = "CurrencyID";
    public static final String IsUsed = "IsUsed";
    public static final String NetPrice = "NetPrice";
    public static final String OID = "OID";
    public static final String OrderUnitID = "OrderUnitID";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchaseOrganizationID = "PurchaseOrganizationID";
    public static final String QuotaArrangementOID = "QuotaArrangementOID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each field key to its column name. Every listed key maps to an identical string, so a
     * listed key comes back unchanged and any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AgreementID", AgreementID);
        key2ColumnNames.put("AgreementItemNo", AgreementItemNo);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("IsUsed", IsUsed);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderUnitID", OrderUnitID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchaseOrganizationID", PurchaseOrganizationID);
        key2ColumnNames.put("QuotaArrangementOID", QuotaArrangementOID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Resolves through key2ColumnNames only. A key that is not in the map yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column from the bound row with value_Long. Each setter writes through
     * valueByColumnName and returns this, so writes can be chained, as in
     * setVendorID(v).setPlantID(p).setNetPrice(price).
     */
    public Long getAgreementID() throws Throwable {
        return value_Long(AgreementID);
    }
    
    public EMM_PR_SourceDtl setAgreementID(Long value) throws Throwable {
        valueByColumnName(AgreementID, value);
        return this;
    }
    
    public Long getAgreementItemNo() throws Throwable {
        return value_Long(AgreementItemNo);
    }
    
    public EMM_PR_SourceDtl setAgreementItemNo(Long value) throws Throwable {
        valueByColumnName(AgreementItemNo, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_PR_SourceDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Read and written as BigDecimal, so the price keeps its decimal scale.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public EMM_PR_SourceDtl setNetPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NetPrice, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter, so the row identity cannot be changed through this entity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderUnitID() throws Throwable {
        return value_Long(OrderUnitID);
    }
    
    public EMM_PR_SourceDtl setOrderUnitID(Long value) throws Throwable {
        valueByColumnName(OrderUnitID, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_PR_SourceDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_PR_SourceDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    public EMM_PR_SourceDtl setPurchaseInfoRecordID(Long value) throws Throwable {
        valueByColumnName(PurchaseInfoRecordID, value);
        return this;
    }
    
    public Long getPurchaseOrganizationID() throws Throwable {
        return value_Long(PurchaseOrganizationID);
    }
    
    public EMM_PR_SourceDtl setPurchaseOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrganizationID, value);
        return this;
    }
    
    /**
     * QuotaArrangementOID is read-only here, although loaders can filter on it.
     */
    public Long getQuotaArrangementOID() throws Throwable {
        return value_Long(QuotaArrangementOID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_PR_SourceDtl setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * Uses the OID column as the primary id, so primaryID is the row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so conditions added for one query do not carry into the
     * next.
     */
    public static EMM_PR_SourceDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PR_SourceDtl_Loader(context);
    }
    /**
     * Looks the table up in the parent's document by tableKey. If the table exists, it returns an
     * EntityArrayList bound to the context, the parent, the class and the caller's map; the list
     * receives the map itself. If the table is absent, it returns a list from
     * EntityUtil.newSmallArrayList instead.
     */
    public static List<EMM_PR_SourceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PR_SourceDtl> clz, final Map<Long, EMM_PR_SourceDtl> map) throws Throwable {
        List<EMM_PR_SourceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PR_SourceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row whose OID equals oid.
     * Otherwise it wraps the first matching row. For example, if fastFilter returns {3, 7}, the
     * entity is bound to row 3 and row 7 is ignored.
     */
    public static EMM_PR_SourceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PR_SourceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PR_SourceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
