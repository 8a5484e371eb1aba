/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EPS_Network(EPS_Network)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_Network extends AbstractTableEntity {
    /**
     * Table key constant. The standalone constructor uses it as tableKey, and load uses it as the
     * lookup key.
     */
    public static final String EPS_Network = "EPS_Network";
    /**
     * Holds the shared instance. The JVM initializes this class only when getInstance first
     * touches it. The instance comes from the no-argument constructor, so it carries no context,
     * data or row.
     */
    private static class LazyHolder {
        private static final EPS_Network INSTANCE = new EPS_Network();
    }

    /**
     * Returns the same holder instance on every call.
     */
    public static EPS_Network getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPS_Network() {
        super();
    }
    
    /**
     * Builds an entity for a row inside a bill's document. billEntity and tableKey come from the
     * caller, so the class can wrap a table stored under another key; getTableEntitie uses this
     * form.
     */
    public EPS_Network(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form for rows read straight from the table, as load uses it. tableKey is set to
     * EPS_Network, and billEntity keeps its inherited value.
     */
    public EPS_Network(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_Network;
    }
    
    /**
     * Returns the billEntity field, which only the bill-bound constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PS_Network's key constant as the bill this table belongs to, whereas EPS_Milestone
     * returns null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_Network.PS_Network;
    }
    
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String BusinessArea = "BusinessArea";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingArea = "ControllingArea";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostingSheetID = "CostingSheetID";
    public static final String Currency = "Currency";
    public static final String CurrencyID = "CurrencyID";
    public static final String FunctionalArea = "FunctionalArea";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String IsActvtAccAssign = "IsActvtAccAssign";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String Name = "Name";
    public static final String NetworkProfileID = "NetworkProfileID";
    public static final String NetworkType = "NetworkType";
    public static final String NetworkTypeID = "NetworkTypeID";
    public static final String OID = "OID";
    public static final String ObjectClass = "ObjectClass";
    public static final String OverheadKeyID = "OverheadKeyID";
    public static final String Plant = "Plant";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenter = "ProfitCenter";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProjectID = "ProjectID";
    public static final String ResRelevanceORGenOFPurchaseReq = "ResRelevanceORGenOFPurchaseReq";
    public static final String WBSElement = "WBSElement";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Keys and column names are identical. getColumnNameByKey resolves through this map and
     * returns null for a key that is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseSystemStatus", BaseSystemStatus);
        key2ColumnNames.put("BusinessArea", BusinessArea);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingArea", ControllingArea);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostingSheetID", CostingSheetID);
        key2ColumnNames.put("Currency", Currency);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FunctionalArea", FunctionalArea);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("IsActvtAccAssign", IsActvtAccAssign);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NetworkProfileID", NetworkProfileID);
        key2ColumnNames.put("NetworkType", NetworkType);
        key2ColumnNames.put("NetworkTypeID", NetworkTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectClass", ObjectClass);
        key2ColumnNames.put("OverheadKeyID", OverheadKeyID);
        key2ColumnNames.put("Plant", Plant);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenter", ProfitCenter);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ResRelevanceORGenOFPurchaseReq", ResRelevanceORGenOFPurchaseReq);
        key2ColumnNames.put("WBSElement", WBSElement);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseSystemStatus, IsActvtAccAssign and ResRelevanceORGenOFPurchaseReq are read as int
     * through value_Int. The ID columns use value_Long, and Code, Name and ObjectClass use
     * value_String.
     */
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    public Long getBusinessArea() throws Throwable {
        return value_Long(BusinessArea);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingArea() throws Throwable {
        return value_Long(ControllingArea);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostingSheetID() throws Throwable {
        return value_Long(CostingSheetID);
    }
    
    public Long getCurrency() throws Throwable {
        return value_Long(Currency);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFunctionalArea() throws Throwable {
        return value_Long(FunctionalArea);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public int getIsActvtAccAssign() throws Throwable {
        return value_Int(IsActvtAccAssign);
    }
    
    public Long getMRPControllerID() throws Throwable {
        return value_Long(MRPControllerID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getNetworkProfileID() throws Throwable {
        return value_Long(NetworkProfileID);
    }
    
    public Long getNetworkType() throws Throwable {
        return value_Long(NetworkType);
    }
    
    public Long getNetworkTypeID() throws Throwable {
        return value_Long(NetworkTypeID);
    }
    
    /**
     * getOID also backs primaryID, so the entity's identity is its OID column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    public Long getOverheadKeyID() throws Throwable {
        return value_Long(OverheadKeyID);
    }
    
    public Long getPlant() throws Throwable {
        return value_Long(Plant);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProfitCenter() throws Throwable {
        return value_Long(ProfitCenter);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public int getResRelevanceORGenOFPurchaseReq() throws Throwable {
        return value_Int(ResRelevanceORGenOFPurchaseReq);
    }
    
    public Long getWBSElement() throws Throwable {
        return value_Long(WBSElement);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPS_Network_Loader for building a filtered query with chained conditions.
     */
    public static EPS_Network_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_Network_Loader(context);
    }
    
    /**
     * Fetches rows by primary key. A null or zero-row table is passed to
     * throwTableEntityNotNullError together with the key. The entity is then built on row 0 with
     * primaryValue itself as oid, without reading the OID column.
     */
    public static EPS_Network load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_Network, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_Network.class, primaryValue);
        }
        return new EPS_Network(context, data, primaryValue, 0);
    }

    /**
     * Returns the parent bill's rows for tableKey as a list. When the parent's document has that
     * table, the list is an EntityArrayList tied to context, parent, tableKey, class and the
     * caller's map; otherwise it comes from EntityUtil.newSmallArrayList. Table size is not
     * checked, so a present but zero-row table still gets an EntityArrayList.
     */
    public static List<EPS_Network> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_Network> clz, final Map<Long, EPS_Network> map) throws Throwable {
        List<EPS_Network> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_Network>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a single row of the parent's table by OID and wraps it with the bill-bound
     * constructor, which keeps parent and tableKey.
     */
    public static EPS_Network getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_Network result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or zero-row table skips the search and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID_SYS_KEY matches oid. If it returned
            // 5 and 9, the entity would wrap row 5, the first index given.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match returns null instead of raising an error, unlike the static load.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_Network(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
