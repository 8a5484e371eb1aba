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
 * EPM_ReferenceLocation(EPM_ReferenceLocation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_ReferenceLocation extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor, load and EPM_ReferenceLocation_Loader all
     * use this constant, while the six-argument constructor takes its key from the caller.
     */
    public static final String EPM_ReferenceLocation = "EPM_ReferenceLocation";
    protected EPM_ReferenceLocation() {
        super();
    }
    
    /**
     * Builds an entity for a row held inside a bill's document. It keeps the owning bill entity
     * and the caller's tableKey, so getBillEntity returns that bill. getTableEntitie uses this
     * constructor.
     */
    public EPM_ReferenceLocation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity for a row fetched on its own. It sets the table key to this class's
     * constant and leaves billEntity unassigned here.
     */
    public EPM_ReferenceLocation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_ReferenceLocation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives PM_ReferenceLocation's key as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_ReferenceLocation.PM_ReferenceLocation;
    }
    
    /**
     * Column-name constants, each equal to its field name. They are used by key2ColumnNames, by
     * the getters and setter, and by EPM_ReferenceLocation_Loader's filter methods.
     */
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsEquipmentInstallAllowed = "IsEquipmentInstallAllowed";
    public static final String IsSingleInstallation = "IsSingleInstallation";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MainWorkPlantID = "MainWorkPlantID";
    public static final String OID = "OID";
    public static final String Orig4ABCIndicatorID = "Orig4ABCIndicatorID";
    public static final String Orig4CatalogProfileID = "Orig4CatalogProfileID";
    public static final String Orig4MainWorkCenterID = "Orig4MainWorkCenterID";
    public static final String Orig4PlannerGroupID = "Orig4PlannerGroupID";
    public static final String Orig4PlanningPlantID = "Orig4PlanningPlantID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String ReferenceLocationName = "ReferenceLocationName";
    public static final String StructTypeID = "StructTypeID";
    public static final String SupReferenceLocationSOID = "SupReferenceLocationSOID";
    /**
     * Holds 18 entries, each mapping a name to the identical column name. DocumentNumber is listed
     * here and filtered on by the loader, although this class has no getter for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ABCIndicatorID", ABCIndicatorID);
        key2ColumnNames.put("CatalogProfileID", CatalogProfileID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IsEquipmentInstallAllowed", IsEquipmentInstallAllowed);
        key2ColumnNames.put("IsSingleInstallation", IsSingleInstallation);
        key2ColumnNames.put("MainWorkCenterID", MainWorkCenterID);
        key2ColumnNames.put("MainWorkPlantID", MainWorkPlantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Orig4ABCIndicatorID", Orig4ABCIndicatorID);
        key2ColumnNames.put("Orig4CatalogProfileID", Orig4CatalogProfileID);
        key2ColumnNames.put("Orig4MainWorkCenterID", Orig4MainWorkCenterID);
        key2ColumnNames.put("Orig4PlannerGroupID", Orig4PlannerGroupID);
        key2ColumnNames.put("Orig4PlanningPlantID", Orig4PlanningPlantID);
        key2ColumnNames.put("PlannerGroupID", PlannerGroupID);
        key2ColumnNames.put("PlanningPlantID", PlanningPlantID);
        key2ColumnNames.put("ReferenceLocationName", ReferenceLocationName);
        key2ColumnNames.put("StructTypeID", StructTypeID);
        key2ColumnNames.put("SupReferenceLocationSOID", SupReferenceLocationSOID);
    }

    /**
     * Resolves a key through key2ColumnNames. A known key returns the same string, and an unknown
     * key returns null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    /**
     * The two Is flags are read as primitive int through value_Int, unlike the ID columns, which
     * come back as Long objects.
     */
    public int getIsEquipmentInstallAllowed() throws Throwable {
        return value_Int(IsEquipmentInstallAllowed);
    }
    
    public int getIsSingleInstallation() throws Throwable {
        return value_Int(IsSingleInstallation);
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public Long getMainWorkPlantID() throws Throwable {
        return value_Long(MainWorkPlantID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Each Orig4 column is read as a String through value_String, while the matching plain ID
     * column is read as Long through value_Long.
     */
    public String getOrig4ABCIndicatorID() throws Throwable {
        return value_String(Orig4ABCIndicatorID);
    }
    
    public String getOrig4CatalogProfileID() throws Throwable {
        return value_String(Orig4CatalogProfileID);
    }
    
    public String getOrig4MainWorkCenterID() throws Throwable {
        return value_String(Orig4MainWorkCenterID);
    }
    
    public String getOrig4PlannerGroupID() throws Throwable {
        return value_String(Orig4PlannerGroupID);
    }
    
    public String getOrig4PlanningPlantID() throws Throwable {
        return value_String(Orig4PlanningPlantID);
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public String getReferenceLocationName() throws Throwable {
        return value_String(ReferenceLocationName);
    }
    
    public Long getStructTypeID() throws Throwable {
        return value_Long(StructTypeID);
    }
    
    public Long getSupReferenceLocationSOID() throws Throwable {
        return value_Long(SupReferenceLocationSOID);
    }
    
    /**
     * Writes the superior location's SOID into the bound row through valueByColumnName. It returns
     * this, so calls can be chained.
     */
    public EPM_ReferenceLocation setSupReferenceLocationSOID(Long value) throws Throwable {
        valueByColumnName(SupReferenceLocationSOID, value);
        return this;
    }
    
    /**
     * The primary key is read from the OID column of the bound row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each time, so filters such as DocumentNumber or
     * SupReferenceLocationSOID start empty.
     */
    public static EPM_ReferenceLocation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_ReferenceLocation_Loader(context);
    }
    
    /**
     * Loads one row by primary key. A null or empty table goes to throwTableEntityNotNullError
     * with primaryValue. Otherwise row 0 is wrapped with the caller's primaryValue as its oid,
     * through the constructor that has no bill.
     */
    public static EPM_ReferenceLocation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_ReferenceLocation, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_ReferenceLocation.class, primaryValue);
        }
        return new EPM_ReferenceLocation(context, data, primaryValue, 0);
    }

    /**
     * Looks up tableKey in the parent bill's document. If the table exists, even with zero rows,
     * it returns an EntityArrayList tied to the parent, the class and the caller's map. Only when
     * the table is absent does it fall back to EntityUtil.newSmallArrayList.
     */
    public static List<EPM_ReferenceLocation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_ReferenceLocation> clz, final Map<Long, EPM_ReferenceLocation> map) throws Throwable {
        List<EPM_ReferenceLocation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_ReferenceLocation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's tableKey table. It returns null
     * when the table is missing, has no rows or holds no match.
     */
    public static EPM_ReferenceLocation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_ReferenceLocation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID_SYS_KEY column matches. A null or
            // empty array means no match and ends the method with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if oid 42 matched rows 3 and 7, the entity would be
            // bound to row 3. The parent and tableKey are kept through the six-argument
            // constructor.
            result = new EPM_ReferenceLocation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
