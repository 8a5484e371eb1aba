/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EAM_AssetsCard(EAM_AssetsCard)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard extends AbstractTableEntity {
    /**
     * Table key for asset cards. load and the constructor without a bill entity both use it.
     */
    public static final String EAM_AssetsCard = "EAM_AssetsCard";
    /**
     * Bare constructor that runs only the superclass constructor; billEntity and tableKey are not
     * assigned here.
     */
    protected EAM_AssetsCard() {
        super();
    }
    
    /**
     * Row inside a bill. It keeps billEntity for getBillEntity and stores the caller's tableKey,
     * which getTableEntitie passes through unchanged.
     */
    public EAM_AssetsCard(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row outside a bill, used by parseRowset and load. No bill entity is set here, and tableKey
     * is fixed to EAM_AssetsCard.
     */
    public EAM_AssetsCard(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsCard;
    }
    
    /**
     * Wraps one row without reading anything from it; the OID comes from the caller, not from the
     * row.
     */
    public static EAM_AssetsCard parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetsCard(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity, in row order. Each entity reads its OID from the
     * system OID column of its own row, and all of them share the same DataTable. A null table
     * gives null, while a table with no rows gives an empty list; a table of three rows gives
     * entities at row indexes 0, 1 and 2.
     */
    public static List<EAM_AssetsCard> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetsCard> result = new ArrayList<EAM_AssetsCard>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetsCard resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, with a null context passed on to every entity.
     */
    public static List<EAM_AssetsCard> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links asset card rows to the AM_AssetsCard bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetsCard.AM_AssetsCard;
    }
    
    public static final String AssetsCardStatus = "AssetsCardStatus";
    public static final String AssetsClassID = "AssetsClassID";
    public static final String AssetsLongText = "AssetsLongText";
    public static final String AssetsNo = "AssetsNo";
    public static final String AssetsQuantity = "AssetsQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CapitalizationDate = "CapitalizationDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DeactivationDate = "DeactivationDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EconomicUseID = "EconomicUseID";
    public static final String InvestOrderID = "InvestOrderID";
    public static final String IsAS91 = "IsAS91";
    public static final String OID = "OID";
    public static final String OrginalAssetsNo = "OrginalAssetsNo";
    public static final String PurchaseFiscalPeriod = "PurchaseFiscalPeriod";
    public static final String SOID = "SOID";
    public static final String SecondaryNumber = "SecondaryNumber";
    public static final String SubjectPositioningCodeID = "SubjectPositioningCodeID";
    public static final String UniqueNumber = "UniqueNumber";
    public static final String UseStateID = "UseStateID";
    /**
     * Maps field keys to column names, each to an identical string. getColumnNameByKey returns
     * null for any key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsCardStatus", AssetsCardStatus);
        key2ColumnNames.put("AssetsClassID", AssetsClassID);
        key2ColumnNames.put("AssetsLongText", AssetsLongText);
        key2ColumnNames.put("AssetsNo", AssetsNo);
        key2ColumnNames.put("AssetsQuantity", AssetsQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CapitalizationDate", CapitalizationDate);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DeactivationDate", DeactivationDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EconomicUseID", EconomicUseID);
        key2ColumnNames.put("InvestOrderID", InvestOrderID);
        key2ColumnNames.put("IsAS91", IsAS91);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrginalAssetsNo", OrginalAssetsNo);
        key2ColumnNames.put("PurchaseFiscalPeriod", PurchaseFiscalPeriod);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SecondaryNumber", SecondaryNumber);
        key2ColumnNames.put("SubjectPositioningCodeID", SubjectPositioningCodeID);
        key2ColumnNames.put("UniqueNumber", UniqueNumber);
        key2ColumnNames.put("UseStateID", UseStateID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The card status is stored as an int and read through value_Int.
     */
    public int getAssetsCardStatus() throws Throwable {
        return value_Int(AssetsCardStatus);
    }
    
    /**
     * Writes the status through valueByColumnName and returns this so setters can chain, as in
     * card.setAssetsCardStatus(s).setUseStateID(id).
     */
    public EAM_AssetsCard setAssetsCardStatus(int value) throws Throwable {
        valueByColumnName(AssetsCardStatus, value);
        return this;
    }
    
    public Long getAssetsClassID() throws Throwable {
        return value_Long(AssetsClassID);
    }
    
    public String getAssetsLongText() throws Throwable {
        return value_String(AssetsLongText);
    }
    
    public String getAssetsNo() throws Throwable {
        return value_String(AssetsNo);
    }
    
    public int getAssetsQuantity() throws Throwable {
        return value_Int(AssetsQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * CapitalizationDate is held as a Long, not as a date type; setDeactivationDate below takes a
     * Long in the same way.
     */
    public Long getCapitalizationDate() throws Throwable {
        return value_Long(CapitalizationDate);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EAM_AssetsCard setDeactivationDate(Long value) throws Throwable {
        valueByColumnName(DeactivationDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Writes EconomicUseID through valueByColumnName and returns this; a null argument is handed
     * to that call unchanged.
     */
    public EAM_AssetsCard setEconomicUseID(Long value) throws Throwable {
        valueByColumnName(EconomicUseID, value);
        return this;
    }
    
    public Long getInvestOrderID() throws Throwable {
        return value_Long(InvestOrderID);
    }
    
    /**
     * IsAS91 is read as an int through value_Int, not as a boolean.
     */
    public int getIsAS91() throws Throwable {
        return value_Int(IsAS91);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrginalAssetsNo() throws Throwable {
        return value_String(OrginalAssetsNo);
    }
    
    /**
     * The purchase fiscal period is an int, read through value_Int.
     */
    public int getPurchaseFiscalPeriod() throws Throwable {
        return value_Int(PurchaseFiscalPeriod);
    }
    
    public int getSecondaryNumber() throws Throwable {
        return value_Int(SecondaryNumber);
    }
    
    public Long getSubjectPositioningCodeID() throws Throwable {
        return value_Long(SubjectPositioningCodeID);
    }
    
    /**
     * Writes UseStateID and returns this for chaining, like the other setters.
     */
    public EAM_AssetsCard setUseStateID(Long value) throws Throwable {
        valueByColumnName(UseStateID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new EAM_AssetsCard_Loader bound to the given context.
     */
    public static EAM_AssetsCard_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetsCard_Loader(context);
    }
    
    /**
     * Loads one card by primary key through EntityContext.findTableEntityData. A null or empty
     * result goes to AbstractTableLoader.throwTableEntityNotNullError with the class and the key.
     * Otherwise row 0 is wrapped, and primaryValue becomes its OID rather than a value read from
     * the row.
     */
    public static EAM_AssetsCard load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_AssetsCard, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_AssetsCard.class, primaryValue);
        }
        return new EAM_AssetsCard(context, data, primaryValue, 0);
    }

    /**
     * When the parent document has no table under tableKey, returns a new small list from
     * EntityUtil instead of null. Otherwise it returns an EntityArrayList built from context,
     * parent, tableKey, clz and map.
     */
    public static List<EAM_AssetsCard> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetsCard> clz, final Map<Long, EAM_AssetsCard> map) throws Throwable {
        List<EAM_AssetsCard> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetsCard>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing, has no rows, or has no row with this OID.
     * With several matches only the first index is used: for {2, 5} the card wraps row 2, with
     * parent as its bill and the given tableKey.
     */
    public static EAM_AssetsCard getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetsCard result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetsCard(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
