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
 * EPP_ProductCostCollector(EPP_ProductCostCollector)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductCostCollector extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the static load.
     */
    public static final String EPP_ProductCostCollector = "EPP_ProductCostCollector";
    protected EPP_ProductCostCollector() {
        super();
    }
    
    /**
     * Binds a row to its parent bill entity and to the caller's tableKey; getTableEntitie builds
     * its rows this way.
     */
    public EPP_ProductCostCollector(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone wrapper with the default table key and no parent bill entity; the loader and
     * static load use it.
     */
    public EPP_ProductCostCollector(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductCostCollector;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; rows built with the four-argument
     * constructor leave it unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning bill's key, taken from the PP_ProductCostCollector constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductCostCollector.PP_ProductCostCollector;
    }
    
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaCode = "ControllingAreaCode";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PCCTypeID = "PCCTypeID";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlanPlantID = "PlanPlantID";
    public static final String PlantID = "PlantID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ResultAnalysisKeyID = "ResultAnalysisKeyID";
    /**
     * Static lookup from field key to column name; each key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaCode", ControllingAreaCode);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PCCTypeID", PCCTypeID);
        key2ColumnNames.put("PlanCostingVariantID", PlanCostingVariantID);
        key2ColumnNames.put("PlanPlantID", PlanPlantID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ResultAnalysisKeyID", ResultAnalysisKeyID);
    }

    /**
     * An unknown key gives null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID getters return the column as a Long through value_Long.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * ControllingAreaCode and DocumentNumber are read as Strings, unlike the ID columns.
     */
    public String getControllingAreaCode() throws Throwable {
        return value_String(ControllingAreaCode);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPCCTypeID() throws Throwable {
        return value_Long(PCCTypeID);
    }
    
    public Long getPlanCostingVariantID() throws Throwable {
        return value_Long(PlanCostingVariantID);
    }
    
    /**
     * Reads PlantID; when it equals 0 it returns BK_Plant.getInstance() without querying,
     * otherwise it loads the plant with that ID. For example, PlantID 0 never reaches
     * BK_Plant.load. The ID is read twice, once for the test and once for the load.
     */
    public BK_Plant getPlant() throws Throwable {
        if (value_Long(PlantID).equals(0L)) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load((RichDocumentContext)context, value_Long(PlantID));
        }
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Follows the same zero test as getPlant: ProductionVersionID 0 gives
     * EPP_ProductionVersion.getInstance(), and any other value loads that version.
     */
    public EPP_ProductionVersion getProductionVersion() throws Throwable {
        if (value_Long(ProductionVersionID).equals(0L)) {
            return EPP_ProductionVersion.getInstance();
        } else {
            return EPP_ProductionVersion.load((RichDocumentContext)context, value_Long(ProductionVersionID));
        }
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * Follows the same pattern: ResultAnalysisKeyID 0 gives ECO_ResultAnalysisKey.getInstance(),
     * and any other value loads that key.
     */
    public ECO_ResultAnalysisKey getResultAnalysisKey() throws Throwable {
        if (value_Long(ResultAnalysisKeyID).equals(0L)) {
            return ECO_ResultAnalysisKey.getInstance();
        } else {
            return ECO_ResultAnalysisKey.load((RichDocumentContext)context, value_Long(ResultAnalysisKeyID));
        }
    }
    
    public Long getResultAnalysisKeyID() throws Throwable {
        return value_Long(ResultAnalysisKeyID);
    }
    
    /**
     * The OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a conditional query; see EPP_ProductCostCollector_Loader.
     */
    public static EPP_ProductCostCollector_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductCostCollector_Loader(context);
    }
    
    /**
     * Loads one collector by primary key. A null or empty result is passed to
     * throwTableEntityNotNullError with the class and key. Row 0 is wrapped, and its oid is
     * primaryValue itself rather than a value read back from the data.
     */
    public static EPP_ProductCostCollector load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProductCostCollector, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProductCostCollector.class, primaryValue);
        }
        return new EPP_ProductCostCollector(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent document's table named tableKey when that table
     * exists, otherwise a new small list from EntityUtil. parent and its document must be
     * non-null, because both are dereferenced first.
     */
    public static List<EPP_ProductCostCollector> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductCostCollector> clz, final Map<Long, EPP_ProductCostCollector> map) throws Throwable {
        List<EPP_ProductCostCollector> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductCostCollector>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row whose OID equals oid in the parent's table named tableKey, or null when the
     * table is missing, empty, or has no match.
     */
    public static EPP_ProductCostCollector getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductCostCollector result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index from fastFilter is wrapped, so any other rows with the same OID
            // are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ProductCostCollector(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
