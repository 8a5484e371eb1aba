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
 * ESD_AssCustomerAccountGroup(ESD_AssCustomerAccountGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssCustomerAccountGroup_Loader extends AbstractTableLoader<ESD_AssCustomerAccountGroup_Loader> {

    /**
     * The constructor is protected, so loaders are created through
     * ESD_AssCustomerAccountGroup.loader. The table key passed here decides the table queried.
     */
    protected ESD_AssCustomerAccountGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssCustomerAccountGroup.ESD_AssCustomerAccountGroup);
    }
    
    /**
     * Each of the three setters passes its column key and value, which may be null, to
     * addMetaColumnValue. Each returns this loader, so calls such as
     * CustomerAccountGroupID(a).CustomerHierarchyTypeID(b) chain.
     */
    public ESD_AssCustomerAccountGroup_Loader CustomerAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssCustomerAccountGroup.CustomerAccountGroupID, value);
        return this;
    }
    
    public ESD_AssCustomerAccountGroup_Loader CustomerHierarchyTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssCustomerAccountGroup.CustomerHierarchyTypeID, value);
        return this;
    }
    
    /**
     * Uses the HighCustomerAccountGroupID key, a separate column from CustomerAccountGroupID, so
     * both can be set on one query.
     */
    public ESD_AssCustomerAccountGroup_Loader HighCustomerAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssCustomerAccountGroup.HighCustomerAccountGroupID, value);
        return this;
    }
    
    /**
     * Sends the context, this loader with every value set so far, and the table key to
     * EntityContext.findTableEntityData. No result gives null.
     */
    @Override
    public ESD_AssCustomerAccountGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssCustomerAccountGroup.ESD_AssCustomerAccountGroup);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 alone, reading its OID through the system key. Further rows are ignored by
        // this method.
        return new ESD_AssCustomerAccountGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Like load, but null is routed to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public ESD_AssCustomerAccountGroup loadNotNull() throws Throwable {
        ESD_AssCustomerAccountGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssCustomerAccountGroup.class);
        }
        return result;
    }
    
    /**
     * Runs the multi-row lookup with the inherited orderBys, so the result order is set by this
     * loader.
     */
    @Override
    public List<ESD_AssCustomerAccountGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssCustomerAccountGroup.ESD_AssCustomerAccountGroup);
        // Both a null table and zero rows lead to a null return, never to an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssCustomerAccountGroup> resultList = new ArrayList<ESD_AssCustomerAccountGroup>(length);
        // The OID column index is looked up once and then used for every row of the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Builds one entity per row, all backed by the same DataTable. For example, 3 rows produce
        // entities at row indexes 0, 1 and 2, each holding its row's OID.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssCustomerAccountGroup tmp = new ESD_AssCustomerAccountGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes this entity class to throwTableEntityListNotNullError whenever loadList returns null,
     * covering both no table and no rows.
     */
    @Override
    public List<ESD_AssCustomerAccountGroup> loadListNotNull() throws Throwable {
        List<ESD_AssCustomerAccountGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssCustomerAccountGroup.class);
        }
        return result;
    }
    
}
