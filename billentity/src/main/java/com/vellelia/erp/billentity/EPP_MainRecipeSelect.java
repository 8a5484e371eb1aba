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
 * EPP_MainRecipeSelect(EPP_MainRecipeSelect)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MainRecipeSelect extends AbstractTableEntity {
    /**
     * Name of the table these rows live in; the four-argument constructor uses it as the table
     * key, and its value matches the class name.
     */
    public static final String EPP_MainRecipeSelect = "EPP_MainRecipeSelect";
    /**
     * Bare constructor that only runs the superclass constructor. It assigns neither a table key
     * nor a bill entity.
     */
    protected EPP_MainRecipeSelect() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as the entity with key oid and ties it to the parent bill entity
     * that getBillEntity returns. It keeps the caller's tableKey, which may differ from
     * EPP_MainRecipeSelect; getTableEntitie builds rows this way.
     */
    public EPP_MainRecipeSelect(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This constructor does not attach the row to a bill entity, and it fixes the table key to
     * EPP_MainRecipeSelect.
     */
    public EPP_MainRecipeSelect(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MainRecipeSelect;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor; the four-argument
     * constructor does not assign one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PP_MainRecipeSelect, through that class's key constant, as the bill whose metadata
     * this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MainRecipeSelect.PP_MainRecipeSelect;
    }
    
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Recipe = "Recipe";
    public static final String RecipeGroup = "RecipeGroup";
    public static final String RecipeText = "RecipeText";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    /**
     * Every entry maps a key to an identical column name, so a lookup only filters keys: any name
     * outside these eight gets null from HashMap.get. The map is static and public, so all rows
     * share one instance, which the block below fills once when the class initialises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Recipe", Recipe);
        key2ColumnNames.put("RecipeGroup", RecipeGroup);
        key2ColumnNames.put("RecipeText", RecipeText);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingStatusID", RoutingStatusID);
        key2ColumnNames.put("RoutingUsageID", RoutingUsageID);
    }

    /**
     * Resolves a key through key2ColumnNames; an unregistered key yields null rather than an
     * exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Each setter passes its value to valueByColumnName under the column constant and returns
     * this, so calls chain, e.g. row.setPlantID(p).setRecipeGroup(g).setRecipeText(t).
     */
    public EPP_MainRecipeSelect setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Recipe is written as an int, and this class has no getter for it.
     */
    public EPP_MainRecipeSelect setRecipe(int value) throws Throwable {
        valueByColumnName(Recipe, value);
        return this;
    }
    
    public EPP_MainRecipeSelect setRecipeGroup(String value) throws Throwable {
        valueByColumnName(RecipeGroup, value);
        return this;
    }
    
    public EPP_MainRecipeSelect setRecipeText(String value) throws Throwable {
        valueByColumnName(RecipeText, value);
        return this;
    }
    
    public EPP_MainRecipeSelect setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    public EPP_MainRecipeSelect setRoutingStatusID(Long value) throws Throwable {
        valueByColumnName(RoutingStatusID, value);
        return this;
    }
    
    public EPP_MainRecipeSelect setRoutingUsageID(Long value) throws Throwable {
        valueByColumnName(RoutingUsageID, value);
        return this;
    }
    
    /**
     * The primary key is this row's OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds no table under tableKey, the result comes from
     * EntityUtil.newSmallArrayList. Otherwise it is an EntityArrayList over that table, given
     * context, parent, tableKey, clz and map as passed.
     */
    public static List<EPP_MainRecipeSelect> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MainRecipeSelect> clz, final Map<Long, EPP_MainRecipeSelect> map) throws Throwable {
        List<EPP_MainRecipeSelect> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MainRecipeSelect>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table under tableKey is missing or has no rows, or when no row's
     * system OID equals oid. Only the first match is used: if fastFilter gives {3, 7}, the entity
     * wraps row 3.
     */
    public static EPP_MainRecipeSelect getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MainRecipeSelect result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_MainRecipeSelect(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
