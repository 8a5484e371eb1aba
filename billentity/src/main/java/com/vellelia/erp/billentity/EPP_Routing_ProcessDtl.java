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
 * EPP_Routing_ProcessDtl(EPP_Routing_ProcessDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_ProcessDtl extends AbstractTableEntity {
    /**
     * Table key, also used as the tableKey of the four-argument constructor.
     */
    public static final String EPP_Routing_ProcessDtl = "EPP_Routing_ProcessDtl";
    protected EPP_Routing_ProcessDtl() {
        super();
    }
    
    /**
     * Row wrapper tied to a parent bill: keeps billEntity and the given tableKey and works on the
     * row at rowIndex of data.
     */
    public EPP_Routing_ProcessDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form without a parent bill; the table key is fixed to this class's table name and billEntity
     * is not assigned.
     */
    public EPP_Routing_ProcessDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_ProcessDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity, which only the six-argument constructor assigns in
        // this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports PP_ProcessSelect as the owning bill key, independent of which parent was passed
        // to the six-argument constructor.
        return PP_ProcessSelect.PP_ProcessSelect;
    }
    
    /**
     * Each constant is a field key whose text equals its column name; the getters and setters pass
     * these names straight to the value_ readers and to valueByColumnName.
     */
    public static final String ActiveTypeID = "ActiveTypeID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CostValidID = "CostValidID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Denominator = "Denominator";
    public static final String IsOutsourcing = "IsOutsourcing";
    public static final String ItemNo = "ItemNo";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String ModifyNumberID = "ModifyNumberID";
    public static final String ModifyNumberToID = "ModifyNumberToID";
    public static final String NetPrice = "NetPrice";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String Notes = "Notes";
    public static final String Numerator = "Numerator";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentSequenceNo = "ParentSequenceNo";
    public static final String PlannedDeliveryDays = "PlannedDeliveryDays";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String ProcessNo = "ProcessNo";
    public static final String ProcessPlantID = "ProcessPlantID";
    public static final String ProcessUnitID = "ProcessUnitID";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SOID = "SOID";
    public static final String ScrapRate = "ScrapRate";
    public static final String Sequence = "Sequence";
    public static final String SortTerm = "SortTerm";
    public static final String StandardValueKeyID = "StandardValueKeyID";
    public static final String Text = "Text";
    public static final String UnitID = "UnitID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String VendorID = "VendorID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Listed with the other columns, but this class only writes it, through a setter taking a
     * BigDecimal.
     */
    public static final String WorkCenter_CheckRule_NODB = "WorkCenter_CheckRule_NODB";
    public static final String WorkTime = "WorkTime";
    public static final String WorkUnitID = "WorkUnitID";
    /**
     * Filled once in the static block with all 45 keys, each mapped to itself; getColumnNameByKey
     * reads it, so a key not listed here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActiveTypeID", ActiveTypeID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostValidID", CostValidID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Denominator", Denominator);
        key2ColumnNames.put("IsOutsourcing", IsOutsourcing);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("ModifyNumberID", ModifyNumberID);
        key2ColumnNames.put("ModifyNumberToID", ModifyNumberToID);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("Numerator", Numerator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentSequenceNo", ParentSequenceNo);
        key2ColumnNames.put("PlannedDeliveryDays", PlannedDeliveryDays);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("ProcessPlantID", ProcessPlantID);
        key2ColumnNames.put("ProcessUnitID", ProcessUnitID);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ScrapRate", ScrapRate);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SortTerm", SortTerm);
        key2ColumnNames.put("StandardValueKeyID", StandardValueKeyID);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
        key2ColumnNames.put("WorkCenter_CheckRule_NODB", WorkCenter_CheckRule_NODB);
        key2ColumnNames.put("WorkTime", WorkTime);
        key2ColumnNames.put("WorkUnitID", WorkUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Plain HashMap lookup in key2ColumnNames; an unknown key returns null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID columns such as ActiveTypeID are read as Long through value_Long; quantity, price and
     * rate columns below use value_BigDecimal, and count-like columns use value_Int.
     */
    public Long getActiveTypeID() throws Throwable {
        return value_Long(ActiveTypeID);
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * An ID of 0 returns EPP_ControlCode.getInstance() with no load; any other ID is read again
     * and passed to EPP_ControlCode.load with context cast to RichDocumentContext, e.g. 0 gives
     * getInstance(), 1001 loads record 1001.
     */
    public EPP_ControlCode getControlCode() throws Throwable {
        if (value_Long(ControlCodeID).equals(0L)) {
            return EPP_ControlCode.getInstance();
        } else {
            return EPP_ControlCode.load((RichDocumentContext)context, value_Long(ControlCodeID));
        }
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several can be chained, e.g.
     * setControlCodeID(a).setCostCenterID(b).
     */
    public EPP_Routing_ProcessDtl setControlCodeID(Long value) throws Throwable {
        valueByColumnName(ControlCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EPP_Routing_ProcessDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EPP_Routing_ProcessDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * CostElementID has a getter but no setter, so it is only read through this class.
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public Long getCostValidID() throws Throwable {
        return value_Long(CostValidID);
    }
    
    public EPP_Routing_ProcessDtl setCostValidID(Long value) throws Throwable {
        valueByColumnName(CostValidID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Numerator and Denominator are separate int columns read by value_Int; this class only reads
     * them and computes no ratio.
     */
    public int getDenominator() throws Throwable {
        return value_Int(Denominator);
    }
    
    /**
     * IsOutsourcing comes back as an int, not a boolean, so callers compare it against a number.
     */
    public int getIsOutsourcing() throws Throwable {
        return value_Int(IsOutsourcing);
    }
    
    /**
     * ItemNo, ProcessNo, Notes, Text, SortTerm and ParentSequenceNo are all strings read by
     * value_String.
     */
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getModifyNumberID() throws Throwable {
        return value_Long(ModifyNumberID);
    }
    
    /**
     * ModifyNumberID and ModifyNumberToID are separate columns, each with its own getter and
     * setter.
     */
    public EPP_Routing_ProcessDtl setModifyNumberID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberID, value);
        return this;
    }
    
    public Long getModifyNumberToID() throws Throwable {
        return value_Long(ModifyNumberToID);
    }
    
    public EPP_Routing_ProcessDtl setModifyNumberToID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberToID, value);
        return this;
    }
    
    /**
     * NetPrice, NetPriceAmount and PriceQuantity are separate BigDecimal columns; no getter here
     * derives one from the others.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public BigDecimal getNetPriceAmount() throws Throwable {
        return value_BigDecimal(NetPriceAmount);
    }
    
    public Long getNetPriceCurrencyID() throws Throwable {
        return value_Long(NetPriceCurrencyID);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EPP_Routing_ProcessDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public int getNumerator() throws Throwable {
        return value_Int(Numerator);
    }
    
    /**
     * OID identifies this row and backs primaryID; POID and SOID are further ID columns, and only
     * POID has accessors here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EPP_Routing_ProcessDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public String getParentSequenceNo() throws Throwable {
        return value_String(ParentSequenceNo);
    }
    
    /**
     * PlannedDeliveryDays is read as an int through value_Int.
     */
    public int getPlannedDeliveryDays() throws Throwable {
        return value_Int(PlannedDeliveryDays);
    }
    
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public EPP_Routing_ProcessDtl setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public Long getProcessPlantID() throws Throwable {
        return value_Long(ProcessPlantID);
    }
    
    public EPP_Routing_ProcessDtl setProcessPlantID(Long value) throws Throwable {
        valueByColumnName(ProcessPlantID, value);
        return this;
    }
    
    public Long getProcessUnitID() throws Throwable {
        return value_Long(ProcessUnitID);
    }
    
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public BigDecimal getScrapRate() throws Throwable {
        return value_BigDecimal(ScrapRate);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public String getSortTerm() throws Throwable {
        return value_String(SortTerm);
    }
    
    /**
     * StandardValueKeyID can be written but has no getter in this class.
     */
    public EPP_Routing_ProcessDtl setStandardValueKeyID(Long value) throws Throwable {
        valueByColumnName(StandardValueKeyID, value);
        return this;
    }
    
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public EPP_Routing_ProcessDtl setText(String value) throws Throwable {
        valueByColumnName(Text, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Validity dates are stored and returned as Long values, not date objects; ValidFromDate and
     * ValidEndDate each have a getter and setter pair.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public EPP_Routing_ProcessDtl setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public EPP_Routing_ProcessDtl setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPP_Routing_ProcessDtl setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * Writes the WorkCenter_CheckRule_NODB column with a BigDecimal; there is no matching getter.
     */
    public EPP_Routing_ProcessDtl setWorkCenter_CheckRule_NODB(BigDecimal value) throws Throwable {
        valueByColumnName(WorkCenter_CheckRule_NODB, value);
        return this;
    }
    
    /**
     * WorkTime is a BigDecimal while its unit is a separate Long ID in WorkUnitID; the two are not
     * combined here.
     */
    public BigDecimal getWorkTime() throws Throwable {
        return value_BigDecimal(WorkTime);
    }
    
    public Long getWorkUnitID() throws Throwable {
        return value_Long(WorkUnitID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value read through getOID.
        return getOID();
    }
    
    public static EPP_Routing_ProcessDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Builds a new EPP_Routing_ProcessDtl_Loader for the given context on every call.
        return new EPP_Routing_ProcessDtl_Loader(context);
    }
    public static List<EPP_Routing_ProcessDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_ProcessDtl> clz, final Map<Long, EPP_Routing_ProcessDtl> map) throws Throwable {
        List<EPP_Routing_ProcessDtl> result = null;

        // Needs a non-null parent, since parent.document is read directly; tableKey selects which
        // table of that document is wrapped.
        DataTable curRst = parent.document.get_impl(tableKey);
        // When the table exists, the result is an EntityArrayList over it with clz and map;
        // otherwise a new list from EntityUtil.newSmallArrayList, so the caller always gets a
        // list.
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_ProcessDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose OID equals oid with fastFilter and wraps the first match, e.g. matches at
     * rows {3, 8} give an entity at row 3; a missing or empty table, or no match, returns null.
     */
    public static EPP_Routing_ProcessDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_ProcessDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_Routing_ProcessDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
