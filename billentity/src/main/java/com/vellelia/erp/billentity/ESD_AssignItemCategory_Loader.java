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
 * ESD_AssignItemCategory(ESD_AssignItemCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignItemCategory_Loader extends AbstractTableLoader<ESD_AssignItemCategory_Loader> {

    /**
     * Hands the ESD_AssignItemCategory table key to the base loader. The constructor is protected,
     * so ESD_AssignItemCategory.loader is how outside callers get an instance.
     */
    protected ESD_AssignItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignItemCategory.ESD_AssignItemCategory);
    }
    
    /**
     * Records the DeliveryDocumentTypeID value through addMetaColumnValue and returns this, so
     * setters chain.
     */
    public ESD_AssignItemCategory_Loader DeliveryDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategory.DeliveryDocumentTypeID, value);
        return this;
    }
    
    /**
     * Records the HigherLevelItemCategoryID value and returns this loader.
     */
    public ESD_AssignItemCategory_Loader HigherLevelItemCategoryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategory.HigherLevelItemCategoryID, value);
        return this;
    }
    
    /**
     * IsDefault takes a primitive int, so unlike the Long setters it cannot carry null.
     */
    public ESD_AssignItemCategory_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategory.IsDefault, value);
        return this;
    }
    
    /**
     * Records the ItemCategoryGroupID value and returns this loader.
     */
    public ESD_AssignItemCategory_Loader ItemCategoryGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategory.ItemCategoryGroupID, value);
        return this;
    }
    
    /**
     * Records the ItemCategoryID value and returns this loader.
     */
    public ESD_AssignItemCategory_Loader ItemCategoryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategory.ItemCategoryID, value);
        return this;
    }
    
    /**
     * Records the ItemCategoryUsageID value and returns this loader.
     */
    public ESD_AssignItemCategory_Loader ItemCategoryUsageID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategory.ItemCategoryUsageID, value);
        return this;
    }
    
    /**
     * Records the SaleDocumentTypeID value and returns this loader.
     */
    public ESD_AssignItemCategory_Loader SaleDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignItemCategory.SaleDocumentTypeID, value);
        return this;
    }
    
    /**
     * Gives null when no table comes back. Otherwise it builds one entity from row 0, with the OID
     * read by the OID_SYS_KEY key; rows after the first are not wrapped.
     */
    @Override
    public ESD_AssignItemCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignItemCategory.ESD_AssignItemCategory);
        if (rst == null) {
            return null;
        }
        return new ESD_AssignItemCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and sends a null result to throwTableEntityNotNullError with
     * ESD_AssignItemCategory.class. Any other result is returned directly.
     */
    @Override
    public ESD_AssignItemCategory loadNotNull() throws Throwable {
        ESD_AssignItemCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignItemCategory.class);
        }
        return result;
    }
    
    /**
     * The caller gets null, never an empty list, for a missing or empty table. The OID column
     * position is resolved once before the loop. Every entity reuses the same DataTable with its
     * own row index, so four rows give entities for rows 0 to 3, in the order orderBys produced.
     */
    @Override
    public List<ESD_AssignItemCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignItemCategory.ESD_AssignItemCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignItemCategory> resultList = new ArrayList<ESD_AssignItemCategory>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignItemCategory tmp = new ESD_AssignItemCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList, meaning no rows, is passed to throwTableEntityListNotNullError. A
     * non-empty list is returned unchanged.
     */
    @Override
    public List<ESD_AssignItemCategory> loadListNotNull() throws Throwable {
        List<ESD_AssignItemCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignItemCategory.class);
        }
        return result;
    }
    
}
