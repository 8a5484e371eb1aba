/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_Material_Plant(EGS_Material_Plant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_Plant_Loader extends AbstractTableLoader<EGS_Material_Plant_Loader> {

    protected EGS_Material_Plant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Material_Plant.EGS_Material_Plant);
    }
    
    /**
     * Records a filter value for the BatchManagement column through addMetaColumnValue, then
     * returns this loader so that further filters, orderBy and a load call can be chained onto it.
     * The other single-argument column methods below follow the same pattern for their own
     * columns.
     */
    public EGS_Material_Plant_Loader BatchManagement(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.BatchManagement, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader FollowupItem(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.FollowupItem, value);
        return this;
    }
    
    /**
     * The value is stored against the MRP3_ConfigurableMaterialID column constant of
     * EGS_Material_Plant. That constant is the key the base class uses when it builds the filter.
     */
    public EGS_Material_Plant_Loader MRP3_ConfigurableMaterialID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.MRP3_ConfigurableMaterialID, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader MRPControllerID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.MRPControllerID, value);
        return this;
    }
    
    /**
     * Filters on OID, the column that load and loadList later read back through
     * SystemField.OID_SYS_KEY to identify each row.
     */
    public EGS_Material_Plant_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.OID, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.POID, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.PlantID, value);
        return this;
    }
    
    /**
     * This overload sends an operator string along with the value to
     * addMetaColumnValueObjectOperator. The base class interprets that operator string; this
     * method does not check it.
     */
    public EGS_Material_Plant_Loader PlantID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_Material_Plant.PlantID, operator, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader PurchaseType(String value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.PurchaseType, value);
        return this;
    }
    
    /**
     * This is the operator form of the PurchaseType filter. Apart from the String value type, it
     * is built the same way as the PlantID overload.
     */
    public EGS_Material_Plant_Loader PurchaseType(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_Material_Plant.PurchaseType, operator, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.SOID, value);
        return this;
    }
    
    /**
     * This overload passes a whole array of SOIDs through the same addMetaColumnValue call as the
     * single-value form. The base class decides how an array is matched.
     */
    public EGS_Material_Plant_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.SOID, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader SourceList(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.SourceList, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader StatusMRP(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.StatusMRP, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader StatusWorkingPlan(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.StatusWorkingPlan, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader Status_Inventory(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.Status_Inventory, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader Status_MRP(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.Status_MRP, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader Status_Plant(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.Status_Plant, value);
        return this;
    }
    
    /**
     * The operator is passed as given, with the int value boxed into the object parameter of
     * addMetaColumnValueObjectOperator.
     */
    public EGS_Material_Plant_Loader Status_Plant(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_Material_Plant.Status_Plant, operator, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader Status_Purchase(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.Status_Purchase, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader Status_QM(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.Status_QM, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader Status_SDPlant(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.Status_SDPlant, value);
        return this;
    }
    
    public EGS_Material_Plant_Loader Status_SDPlant_T(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_Plant.Status_SDPlant_T, value);
        return this;
    }
    
    @Override
    public EGS_Material_Plant load() throws Throwable {
        // Asks EntityContext for the table data matching the filters gathered on this loader. A
        // null result means nothing matched, and load then returns null rather than throwing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Material_Plant.EGS_Material_Plant);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the OID system column of that row. If the
        // filters match several rows, the rest are ignored here.
        return new EGS_Material_Plant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_Material_Plant loadNotNull() throws Throwable {
        // Delegates to load. When load finds nothing, the null result goes to
        // throwTableEntityNotNullError together with the entity class.
        EGS_Material_Plant result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Material_Plant.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Material_Plant> loadList() throws Throwable {
        // Unlike load, this passes the orderBys built up by orderBy, asc and desc, so the rows
        // come back in that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Material_Plant.EGS_Material_Plant);
        // A null table and an empty table both give length 0. Either way the method returns null
        // rather than an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_Material_Plant> resultList = new ArrayList<EGS_Material_Plant>(length);
        // The OID column index is resolved once, before the loop, rather than looked up by key on
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable. Each one is told apart only by its rowIndex
            // and the OID read from that row.
            EGS_Material_Plant tmp = new EGS_Material_Plant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Material_Plant> loadListNotNull() throws Throwable {
        // Delegates to loadList and passes a null result to throwTableEntityListNotNullError.
        List<EGS_Material_Plant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Material_Plant.class);
        }
        return result;
    }
    
    public EGS_Material_Plant loadFirst() throws Throwable {
        // Loads and wraps the full matching list just to take its first element. get(0) cannot go
        // out of range, because loadList returns null instead of an empty list.
        List<EGS_Material_Plant> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EGS_Material_Plant loadFirstNotNull() throws Throwable {
        // Relies on loadListNotNull handling the null case. When execution reaches get(0), the
        // list holds at least one element.
        List<EGS_Material_Plant> result = loadListNotNull();
        return result.get(0);
    }
    
    public EGS_Material_Plant_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through EGS_Material_Plant.key2ColumnNames
        // before the OrderByExpression is added to the order list used by loadList.
        super.orderBy(new OrderByExpression(EGS_Material_Plant.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_Material_Plant_Loader desc() {
        // Overridden only to narrow the return type. This keeps chains such as
        // orderBy(k).desc().loadList() typed as this loader.
        super.desc();
        return this;
    }
    
    @Override
    public EGS_Material_Plant_Loader asc() {
        super.asc();
        return this;
    }
}
