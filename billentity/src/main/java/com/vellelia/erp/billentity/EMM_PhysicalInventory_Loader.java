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
 * EMM_PhysicalInventory(EMM_PhysicalInventory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PhysicalInventory_Loader extends AbstractTableLoader<EMM_PhysicalInventory_Loader> {

    /**
     * Binds the loader to the EMM_PhysicalInventory table key, which orderBy also uses to resolve
     * field keys.
     */
    protected EMM_PhysicalInventory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PhysicalInventory.EMM_PhysicalInventory);
    }
    
    /**
     * The reversal flag is passed as an int condition. The method returns this so further
     * conditions can be chained.
     */
    public EMM_PhysicalInventory_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventory.IsReversed, value);
        return this;
    }
    
    /**
     * Adds a single OID condition.
     */
    public EMM_PhysicalInventory_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventory.OID, value);
        return this;
    }
    
    /**
     * Array overload that hands the whole array to addMetaColumnValue as one condition value, so
     * several ids can go into one query.
     */
    public EMM_PhysicalInventory_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventory.OID, value);
        return this;
    }
    
    /**
     * The posting status is passed as an int code.
     */
    public EMM_PhysicalInventory_Loader PostStatus(int value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventory.PostStatus, value);
        return this;
    }
    
    @Override
    public EMM_PhysicalInventory load() throws Throwable {
        // Conditions and this loader go to findTableEntityData. Only a null table counts as not
        // found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PhysicalInventory.EMM_PhysicalInventory);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0, identified by the OID read under the system key.
        return new EMM_PhysicalInventory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PhysicalInventory loadNotNull() throws Throwable {
        // Turns a null from load into the error from throwTableEntityNotNullError.
        EMM_PhysicalInventory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PhysicalInventory.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PhysicalInventory> loadList() throws Throwable {
        // The orderBys passed here are the ones built up by orderBy, asc and desc on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PhysicalInventory.EMM_PhysicalInventory);
        int length = rst == null ? 0 : rst.size();
        // Zero rows returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_PhysicalInventory> resultList = new ArrayList<EMM_PhysicalInventory>(length);
        // Reads the OID column by index inside the loop. Five rows give five entities at rows 0 to
        // 4 that share rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PhysicalInventory tmp = new EMM_PhysicalInventory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PhysicalInventory> loadListNotNull() throws Throwable {
        // Passes a null list to throwTableEntityListNotNullError.
        List<EMM_PhysicalInventory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PhysicalInventory.class);
        }
        return result;
    }
    
    /**
     * Converts a field key to its column name through key2ColumnNames. orderBy("DocumentNumber")
     * becomes OrderByExpression("DocumentNumber"), while a key not in the map passes null to
     * OrderByExpression.
     */
    public EMM_PhysicalInventory_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_PhysicalInventory.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader type, so a chain such as orderBy(key).desc().loadList()
     * keeps working.
     */
    @Override
    public EMM_PhysicalInventory_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing of the return type as desc, so the chain stays on
     * EMM_PhysicalInventory_Loader.
     */
    @Override
    public EMM_PhysicalInventory_Loader asc() {
        super.asc();
        return this;
    }
}
