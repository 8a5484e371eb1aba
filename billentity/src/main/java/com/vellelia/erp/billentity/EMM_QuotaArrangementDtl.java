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
 * EMM_QuotaArrangementDtl(EMM_QuotaArrangementDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_QuotaArrangementDtl extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor and load use it as the table name.
     */
    public static final String EMM_QuotaArrangementDtl = "EMM_QuotaArrangementDtl";
    /**
     * Protected no-argument constructor that hands nothing to the superclass; only subclasses or
     * same-package code can call it.
     */
    protected EMM_QuotaArrangementDtl() {
        super();
    }
    
    /**
     * Row-in-bill form: billEntity and tableKey are set after super so getBillEntity returns this
     * bill and tableKey keeps the key the rows were read under.
     */
    public EMM_QuotaArrangementDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load: tableKey is fixed to EMM_QuotaArrangementDtl and billEntity is
     * not assigned here.
     */
    public EMM_QuotaArrangementDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_QuotaArrangementDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns MM_QuotaArrangement.MM_QuotaArrangement, the same bill key EMM_QuotaArrangement
     * reports, not a key of its own.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_QuotaArrangement.MM_QuotaArrangement;
    }
    
    /**
     * Twenty-eight columns, each value equal to its identifier. Similar pairs such as AllocateQty
     * and AllocatedQuantity, MaxQty and MaxQuantity, NumberofPeriod and NumberofPeriods,
     * QuotaBaseQty and QuotaBaseQuantity, or IsOnceIndicator and OnceIndicator are distinct
     * columns; writing one leaves the other unchanged.
     */
    public static final String AllocateQty = "AllocateQty";
    public static final String AllocatedQuantity = "AllocatedQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String IsOnceIndicator = "IsOnceIndicator";
    public static final String MaterialID = "MaterialID";
    public static final String MaxLotSize = "MaxLotSize";
    public static final String MaxQty = "MaxQty";
    public static final String MaxQuantity = "MaxQuantity";
    public static final String MaxReleaseQuantity = "MaxReleaseQuantity";
    public static final String MinLotSize = "MinLotSize";
    public static final String NumberofPeriod = "NumberofPeriod";
    public static final String NumberofPeriods = "NumberofPeriods";
    public static final String OID = "OID";
    public static final String OnceIndicator = "OnceIndicator";
    public static final String POID = "POID";
    public static final String PPlantID = "PPlantID";
    public static final String Period = "Period";
    public static final String PlantID = "PlantID";
    public static final String Priority = "Priority";
    public static final String ProcurementType = "ProcurementType";
    public static final String Quota = "Quota";
    public static final String QuotaBaseQty = "QuotaBaseQty";
    public static final String QuotaBaseQuantity = "QuotaBaseQuantity";
    public static final String QuotaRatio = "QuotaRatio";
    public static final String QuotainPerinper = "QuotainPerinper";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String VendorID = "VendorID";
    /**
     * Identity map of the twenty-eight columns built in the static block; any other key yields
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllocateQty", AllocateQty);
        key2ColumnNames.put("AllocatedQuantity", AllocatedQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("IsOnceIndicator", IsOnceIndicator);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaxLotSize", MaxLotSize);
        key2ColumnNames.put("MaxQty", MaxQty);
        key2ColumnNames.put("MaxQuantity", MaxQuantity);
        key2ColumnNames.put("MaxReleaseQuantity", MaxReleaseQuantity);
        key2ColumnNames.put("MinLotSize", MinLotSize);
        key2ColumnNames.put("NumberofPeriod", NumberofPeriod);
        key2ColumnNames.put("NumberofPeriods", NumberofPeriods);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OnceIndicator", OnceIndicator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PPlantID", PPlantID);
        key2ColumnNames.put("Period", Period);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("ProcurementType", ProcurementType);
        key2ColumnNames.put("Quota", Quota);
        key2ColumnNames.put("QuotaBaseQty", QuotaBaseQty);
        key2ColumnNames.put("QuotaBaseQuantity", QuotaBaseQuantity);
        key2ColumnNames.put("QuotaRatio", QuotaRatio);
        key2ColumnNames.put("QuotainPerinper", QuotainPerinper);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * The argument is looked up as a key, e.g. "VendorID" gives "VendorID" and "Vendor" gives
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AllocateQty has both a getter and a setter, read through value_BigDecimal and written
     * through valueByColumnName.
     */
    public BigDecimal getAllocateQty() throws Throwable {
        return value_BigDecimal(AllocateQty);
    }
    
    /**
     * Returns this so setters chain, e.g. setAllocateQty(a).setQuotaRatio(r).
     */
    public EMM_QuotaArrangementDtl setAllocateQty(BigDecimal value) throws Throwable {
        valueByColumnName(AllocateQty, value);
        return this;
    }
    
    public BigDecimal getAllocatedQuantity() throws Throwable {
        return value_BigDecimal(AllocatedQuantity);
    }
    
    /**
     * Writes only AllocatedQuantity; AllocateQty keeps its own value.
     */
    public EMM_QuotaArrangementDtl setAllocatedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AllocatedQuantity, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * IsOnceIndicator and OnceIndicator are both read as primitive int, each from its own column.
     */
    public int getIsOnceIndicator() throws Throwable {
        return value_Int(IsOnceIndicator);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public BigDecimal getMaxLotSize() throws Throwable {
        return value_BigDecimal(MaxLotSize);
    }
    
    public BigDecimal getMaxQty() throws Throwable {
        return value_BigDecimal(MaxQty);
    }
    
    public BigDecimal getMaxQuantity() throws Throwable {
        return value_BigDecimal(MaxQuantity);
    }
    
    public BigDecimal getMaxReleaseQuantity() throws Throwable {
        return value_BigDecimal(MaxReleaseQuantity);
    }
    
    public BigDecimal getMinLotSize() throws Throwable {
        return value_BigDecimal(MinLotSize);
    }
    
    /**
     * Both period counts are primitive int, from NumberofPeriod and NumberofPeriods respectively.
     */
    public int getNumberofPeriod() throws Throwable {
        return value_Int(NumberofPeriod);
    }
    
    public int getNumberofPeriods() throws Throwable {
        return value_Int(NumberofPeriods);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOnceIndicator() throws Throwable {
        return value_Int(OnceIndicator);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public Long getPPlantID() throws Throwable {
        return value_Long(PPlantID);
    }
    
    /**
     * Period and ProcurementType are read as String, unlike the numeric columns around them.
     */
    public String getPeriod() throws Throwable {
        return value_String(Period);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    public String getProcurementType() throws Throwable {
        return value_String(ProcurementType);
    }
    
    /**
     * Quota is a primitive int, while QuotaRatio, QuotaBaseQty and QuotaBaseQuantity are
     * BigDecimal.
     */
    public int getQuota() throws Throwable {
        return value_Int(Quota);
    }
    
    public BigDecimal getQuotaBaseQty() throws Throwable {
        return value_BigDecimal(QuotaBaseQty);
    }
    
    public BigDecimal getQuotaBaseQuantity() throws Throwable {
        return value_BigDecimal(QuotaBaseQuantity);
    }
    
    /**
     * Writes QuotaBaseQuantity only; getQuotaBaseQty reads a different column.
     */
    public EMM_QuotaArrangementDtl setQuotaBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(QuotaBaseQuantity, value);
        return this;
    }
    
    /**
     * QuotaRatio is written as a BigDecimal and returns this for chaining.
     */
    public EMM_QuotaArrangementDtl setQuotaRatio(BigDecimal value) throws Throwable {
        valueByColumnName(QuotaRatio, value);
        return this;
    }
    
    public BigDecimal getQuotainPerinper() throws Throwable {
        return value_BigDecimal(QuotainPerinper);
    }
    
    /**
     * QuotainPerinper is read and written as BigDecimal through its own column.
     */
    public EMM_QuotaArrangementDtl setQuotainPerinper(BigDecimal value) throws Throwable {
        valueByColumnName(QuotainPerinper, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Primary ID is the OID column via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EMM_QuotaArrangementDtl_Loader over the context on each call.
     */
    public static EMM_QuotaArrangementDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_QuotaArrangementDtl_Loader(context);
    }
    
    /**
     * Loads one row by primary value outside any bill: the table data is fetched through
     * EntityContext under this table's key, and the entity is bound to row 0 of the result with no
     * parent bill.
     */
    public static EMM_QuotaArrangementDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // The table key constant and the primary value select the data; the result may be null or
        // hold no rows.
        DataTable data = EntityContext.findTableEntityData(context, EMM_QuotaArrangementDtl, primaryValue);
        // A null or empty result is handed, with the class and primary value, to
        // AbstractTableLoader.throwTableEntityNotNullError.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_QuotaArrangementDtl.class, primaryValue);
        }
        // The four-argument constructor sets tableKey to EMM_QuotaArrangementDtl, and row index 0
        // is the first row of the fetched table.
        return new EMM_QuotaArrangementDtl(context, data, primaryValue, 0);
    }

    /**
     * An EntityArrayList when the parent document has a table under tableKey, including an empty
     * one; otherwise a new small list from EntityUtil, so callers never receive null.
     */
    public static List<EMM_QuotaArrangementDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_QuotaArrangementDtl> clz, final Map<Long, EMM_QuotaArrangementDtl> map) throws Throwable {
        List<EMM_QuotaArrangementDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_QuotaArrangementDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing, empty or has no row with this OID; otherwise it wraps
     * the first match, e.g. indices {6, 8} give row 6.
     */
    public static EMM_QuotaArrangementDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_QuotaArrangementDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Filtering uses the system OID key; a null or zero-length result returns the
            // still-null entity.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_QuotaArrangementDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
