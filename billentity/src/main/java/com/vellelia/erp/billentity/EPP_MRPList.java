/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * EPP_MRPList(EPP_MRPList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPList extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor assigns it as tableKey, while the
     * six-argument constructor takes its key from the caller instead.
     */
    public static final String EPP_MRPList = "EPP_MRPList";
    /**
     * Protected no-argument constructor that binds no row, context or bill; the superclass
     * defaults stay in place.
     */
    protected EPP_MRPList() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of a table inside a bill. billEntity and tableKey are
     * assigned after super(), so getBillEntity returns the owning bill. getTableEntitie calls this
     * with the tableKey it was given, so one class can sit over tables registered under different
     * keys.
     */
    public EPP_MRPList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding with no owning bill: billEntity is not assigned here, and tableKey is
     * fixed to the EPP_MRPList constant.
     */
    public EPP_MRPList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MRPList;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; for entities built with the
     * four-argument constructor, the field keeps whatever value it already had.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the PP_MRPList bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MRPList.PP_MRPList;
    }
    
    /**
     * Column keys. Each constant's text equals its column name, and getColumnNameByKey depends on
     * that.
     */
    public static final String AvaliableQuantity = "AvaliableQuantity";
    public static final String ClientID = "ClientID";
    public static final String ConsumptionAreaFlag = "ConsumptionAreaFlag";
    public static final String ConsumptionFlag = "ConsumptionFlag";
    public static final String DistributionFlag = "DistributionFlag";
    public static final String IsMRPFixed = "IsMRPFixed";
    public static final String LastMRPPlanTime = "LastMRPPlanTime";
    public static final String MRPDate = "MRPDate";
    public static final String MRPElement = "MRPElement";
    public static final String MRPElementCode = "MRPElementCode";
    public static final String MRPElementData = "MRPElementData";
    public static final String MRPElementDescription = "MRPElementDescription";
    public static final String MRPElementOID = "MRPElementOID";
    public static final String MRPElementSOID = "MRPElementSOID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ReceiptOrRequiremQuantity = "ReceiptOrRequiremQuantity";
    public static final String ReceiveOrSentPlantID = "ReceiveOrSentPlantID";
    public static final String SOID = "SOID";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SourceOrder = "SourceOrder";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each key to itself; it is filled once in the static block below. Keys are
     * case-sensitive because it is a plain HashMap.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvaliableQuantity", AvaliableQuantity);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ConsumptionAreaFlag", ConsumptionAreaFlag);
        key2ColumnNames.put("ConsumptionFlag", ConsumptionFlag);
        key2ColumnNames.put("DistributionFlag", DistributionFlag);
        key2ColumnNames.put("IsMRPFixed", IsMRPFixed);
        key2ColumnNames.put("LastMRPPlanTime", LastMRPPlanTime);
        key2ColumnNames.put("MRPDate", MRPDate);
        key2ColumnNames.put("MRPElement", MRPElement);
        key2ColumnNames.put("MRPElementCode", MRPElementCode);
        key2ColumnNames.put("MRPElementData", MRPElementData);
        key2ColumnNames.put("MRPElementDescription", MRPElementDescription);
        key2ColumnNames.put("MRPElementOID", MRPElementOID);
        key2ColumnNames.put("MRPElementSOID", MRPElementSOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ReceiptOrRequiremQuantity", ReceiptOrRequiremQuantity);
        key2ColumnNames.put("ReceiveOrSentPlantID", ReceiveOrSentPlantID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("SourceOrder", SourceOrder);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Resolves a key through key2ColumnNames. HashMap.get returns null for any key not put in the
     * static block, for example "mrpdate" in lower case.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes one column of the bound row through valueByColumnName and returns this,
     * so calls can be chained, as in setPlantID(p).setMaterialID(m). AvaliableQuantity is typed
     * String here, not a number.
     */
    public EPP_MRPList setAvaliableQuantity(String value) throws Throwable {
        valueByColumnName(AvaliableQuantity, value);
        return this;
    }
    
    public EPP_MRPList setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EPP_MRPList setConsumptionAreaFlag(int value) throws Throwable {
        valueByColumnName(ConsumptionAreaFlag, value);
        return this;
    }
    
    public EPP_MRPList setConsumptionFlag(int value) throws Throwable {
        valueByColumnName(ConsumptionFlag, value);
        return this;
    }
    
    public EPP_MRPList setDistributionFlag(int value) throws Throwable {
        valueByColumnName(DistributionFlag, value);
        return this;
    }
    
    public EPP_MRPList setIsMRPFixed(int value) throws Throwable {
        valueByColumnName(IsMRPFixed, value);
        return this;
    }
    
    /**
     * LastMRPPlanTime is written as a Timestamp, whereas MRPDate below is written as a Long.
     */
    public EPP_MRPList setLastMRPPlanTime(Timestamp value) throws Throwable {
        valueByColumnName(LastMRPPlanTime, value);
        return this;
    }
    
    public EPP_MRPList setMRPDate(Long value) throws Throwable {
        valueByColumnName(MRPDate, value);
        return this;
    }
    
    public EPP_MRPList setMRPElement(String value) throws Throwable {
        valueByColumnName(MRPElement, value);
        return this;
    }
    
    /**
     * Reads the element code of the bound row as a String through value_String.
     */
    public String getMRPElementCode() throws Throwable {
        return value_String(MRPElementCode);
    }
    
    public EPP_MRPList setMRPElementCode(String value) throws Throwable {
        valueByColumnName(MRPElementCode, value);
        return this;
    }
    
    public EPP_MRPList setMRPElementData(String value) throws Throwable {
        valueByColumnName(MRPElementData, value);
        return this;
    }
    
    public EPP_MRPList setMRPElementDescription(String value) throws Throwable {
        valueByColumnName(MRPElementDescription, value);
        return this;
    }
    
    /**
     * MRPElementOID and MRPElementSOID take Long ids, in the same way as the OID and SOID columns
     * of this table.
     */
    public EPP_MRPList setMRPElementOID(Long value) throws Throwable {
        valueByColumnName(MRPElementOID, value);
        return this;
    }
    
    public EPP_MRPList setMRPElementSOID(Long value) throws Throwable {
        valueByColumnName(MRPElementSOID, value);
        return this;
    }
    
    public EPP_MRPList setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_MRPList setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Unlike ScrapQuantity, the receipt or requirement quantity is read and written as a String,
     * so callers must convert it before doing arithmetic.
     */
    public String getReceiptOrRequiremQuantity() throws Throwable {
        return value_String(ReceiptOrRequiremQuantity);
    }
    
    public EPP_MRPList setReceiptOrRequiremQuantity(String value) throws Throwable {
        valueByColumnName(ReceiptOrRequiremQuantity, value);
        return this;
    }
    
    public EPP_MRPList setReceiveOrSentPlantID(Long value) throws Throwable {
        valueByColumnName(ReceiveOrSentPlantID, value);
        return this;
    }
    
    public EPP_MRPList setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * ScrapQuantity is the only column in this class typed BigDecimal.
     */
    public EPP_MRPList setScrapQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScrapQuantity, value);
        return this;
    }
    
    /**
     * Reads SourceOrder as a String; setSourceOrder below writes the same column.
     */
    public String getSourceOrder() throws Throwable {
        return value_String(SourceOrder);
    }
    
    public EPP_MRPList setSourceOrder(String value) throws Throwable {
        valueByColumnName(SourceOrder, value);
        return this;
    }
    
    public EPP_MRPList setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public EPP_MRPList setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EPP_MRPList setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows stored in the parent bill's document under tableKey. When that table
     * exists, the result is an EntityArrayList over it, built with clz and the caller's map. When
     * it does not exist, the result is EntityUtil.newSmallArrayList(). Either branch replaces the
     * null initial value.
     */
    public static List<EPP_MRPList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MRPList> clz, final Map<Long, EPP_MRPList> map) throws Throwable {
        List<EPP_MRPList> result = null;

        // parent and parent.document are dereferenced without a check, so a null parent fails
        // here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MRPList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent bill's table. It returns null when the table is missing,
     * the table is empty, or no row has that OID.
     */
    public static EPP_MRPList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MRPList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter when the table has no rows and falls through to the null
        // result.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID equals oid. If rows 3 and 7
            // both matched, bks would be [3, 7].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match, bks[0], is bound. The six-argument constructor carries parent
            // and tableKey, so getBillEntity returns the parent.
            result = new EPP_MRPList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
