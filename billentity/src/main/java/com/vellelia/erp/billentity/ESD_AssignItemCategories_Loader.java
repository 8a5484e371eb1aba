/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AssignItemCategories(ESD_AssignItemCategories)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignItemCategories_Loader extends AbstractTableLoader<ESD_AssignItemCategories_Loader> {

    /**
     * Binds the loader to the ESD_AssignItemCategories table key through the base class. The
     * constructor is protected, so callers normally obtain the loader from
     * ESD_AssignItemCategories.loader.
     */
    protected ESD_AssignItemCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignItemCategories.ESD_AssignItemCategories);
    }
    
    /**
     * Passes the DeliveryBillingTypeID value to addMetaColumnValue and returns this loader, so the
     * column setters can be chained in any order before a load call.
     */
    public ESD_AssignItemCategories_Loader DeliveryBillingTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategories.DeliveryBillingTypeID, value);
        return this;
    }
    
    /**
     * IsDefault takes a primitive int, unlike the Long id setters, so a null cannot be passed for
     * this column.
     */
    public ESD_AssignItemCategories_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategories.IsDefault, value);
        return this;
    }
    
    /**
     * Adds the ItemCategoryGroupsID value and returns the loader for chaining.
     */
    public ESD_AssignItemCategories_Loader ItemCategoryGroupsID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategories.ItemCategoryGroupsID, value);
        return this;
    }
    
    /**
     * Adds the ItemCategoryHigherLevelItemID value and returns the loader for chaining.
     */
    public ESD_AssignItemCategories_Loader ItemCategoryHigherLevelItemID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategories.ItemCategoryHigherLevelItemID, value);
        return this;
    }
    
    /**
     * Adds the ItemCategoryUsageID value and returns the loader for chaining.
     */
    public ESD_AssignItemCategories_Loader ItemCategoryUsageID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategories.ItemCategoryUsageID, value);
        return this;
    }
    
    /**
     * Adds the SalesDocumentTypesID value and returns the loader for chaining.
     */
    public ESD_AssignItemCategories_Loader SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategories.SalesDocumentTypesID, value);
        return this;
    }
    
    /**
     * A null table yields null. Otherwise only row 0 becomes an entity, with its OID read by the
     * OID_SYS_KEY column key rather than by index.
     */
    @Override
    public ESD_AssignItemCategories load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignItemCategories.ESD_AssignItemCategories);
        if (rst == null) {
            return null;
        }
        return new ESD_AssignItemCategories(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Relies on load for the lookup and passes the null case to throwTableEntityNotNullError with
     * the entity class. A found entity is returned as is.
     */
    @Override
    public ESD_AssignItemCategories loadNotNull() throws Throwable {
        ESD_AssignItemCategories result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignItemCategories.class);
        }
        return result;
    }
    
    /**
     * A missing table and an empty table are both reported as null, not as an empty list. The OID
     * column index is found once, and each row then becomes an entity over the same shared
     * DataTable. For example, a two-row result yields entities at row indexes 0 and 1, in the
     * order the lookup returned them under orderBys.
     */
    @Override
    public List<ESD_AssignItemCategories> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignItemCategories.ESD_AssignItemCategories);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignItemCategories> resultList = new ArrayList<ESD_AssignItemCategories>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignItemCategories tmp = new ESD_AssignItemCategories(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Since loadList folds zero rows into null, this method passes the empty case to
     * throwTableEntityListNotNullError. A non-empty list is returned unchanged.
     */
    @Override
    public List<ESD_AssignItemCategories> loadListNotNull() throws Throwable {
        List<ESD_AssignItemCategories> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignItemCategories.class);
        }
        return result;
    }
    
}
