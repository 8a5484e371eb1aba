/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EMM_ValuationCategoryToPlant(EMM_ValuationCategoryToPlant)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ValuationCategoryToPlant extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor and EMM_ValuationCategoryToPlant_Loader use
     * it.
     */
    public static final String EMM_ValuationCategoryToPlant = "EMM_ValuationCategoryToPlant";
    protected EMM_ValuationCategoryToPlant() {
        super();
    }
    
    /**
     * Used for rows held in a parent bill's document. It sets billEntity and takes tableKey from
     * the caller, which is how getTableEntitie passes on the key it looked up.
     */
    public EMM_ValuationCategoryToPlant(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, as the loader builds it. tableKey is fixed to this table's key, and
     * billEntity is not assigned here.
     */
    public EMM_ValuationCategoryToPlant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ValuationCategoryToPlant;
    }
    
    /**
     * Returns billEntity, which only the six-argument constructor sets in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike a null bill key, this names MM_SplitValuationLocalDefine's key as the bill this table
     * belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_SplitValuationLocalDefine.MM_SplitValuationLocalDefine;
    }
    
    public static final String Activated = "Activated";
    public static final String GlobalCategoriesID = "GlobalCategoriesID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Maps each of the four keys to itself. Any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Activated", Activated);
        key2ColumnNames.put("GlobalCategoriesID", GlobalCategoriesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Returns the raw int from value_Int, uninterpreted here.
     */
    public int getActivated() throws Throwable {
        return value_Int(Activated);
    }
    
    public Long getGlobalCategoriesID() throws Throwable {
        return value_Long(GlobalCategoriesID);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so several setter calls can be chained on
     * one entity.
     */
    public EMM_ValuationCategoryToPlant setGlobalCategoriesID(Long value) throws Throwable {
        valueByColumnName(GlobalCategoriesID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader per call, since its constructor is protected.
     */
    public static EMM_ValuationCategoryToPlant_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ValuationCategoryToPlant_Loader(context);
    }
    /**
     * Builds the list of entities for one table of a parent bill. The parent's document lookup
     * under tableKey decides which kind of list is returned.
     */
    public static List<EMM_ValuationCategoryToPlant> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ValuationCategoryToPlant> clz, final Map<Long, EMM_ValuationCategoryToPlant> map) throws Throwable {
        List<EMM_ValuationCategoryToPlant> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // If the table exists, context, parent, tableKey, class and map all go to EntityArrayList.
        // If it does not, the result is a new small list from EntityUtil.
        if (curRst != null) {
            result = new EntityArrayList<EMM_ValuationCategoryToPlant>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_ValuationCategoryToPlant getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ValuationCategoryToPlant result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or one with zero rows returns null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // Finds the rows whose OID equals oid. If rows 2 and 5 match, bks is {2, 5}, and the
            // entity is built on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match also returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching row is bound, with the parent as billEntity and the caller's
            // tableKey kept.
            result = new EMM_ValuationCategoryToPlant(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
