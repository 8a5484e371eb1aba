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
 * ESD_AssignAccountGroup(ESD_AssignAccountGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignAccountGroup_Loader extends AbstractTableLoader<ESD_AssignAccountGroup_Loader> {

    /**
     * The constructor is protected, so loaders come from ESD_AssignAccountGroup.loader. The table
     * key passed here selects the table queried.
     */
    protected ESD_AssignAccountGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignAccountGroup.ESD_AssignAccountGroup);
    }
    
    /**
     * Each setter hands its column key and value, possibly null, to addMetaColumnValue and returns
     * this loader so calls can be chained in any order.
     */
    public ESD_AssignAccountGroup_Loader CustomerAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignAccountGroup.CustomerAccountGroupID, value);
        return this;
    }
    
    public ESD_AssignAccountGroup_Loader CustomerHierarchyTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignAccountGroup.CustomerHierarchyTypeID, value);
        return this;
    }
    
    /**
     * HighCustomerAccountGroupID is a separate column from CustomerAccountGroupID, so one query
     * can constrain both.
     */
    public ESD_AssignAccountGroup_Loader HighCustomerAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignAccountGroup.HighCustomerAccountGroupID, value);
        return this;
    }
    
    /**
     * Calls EntityContext.findTableEntityData with the context, this loader carrying the values
     * set so far, and the table key. Null means no match and is returned as null.
     */
    @Override
    public ESD_AssignAccountGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignAccountGroup.ESD_AssignAccountGroup);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, with its OID read by the system key. Any other rows in
        // the table are ignored.
        return new ESD_AssignAccountGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a null result to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public ESD_AssignAccountGroup loadNotNull() throws Throwable {
        ESD_AssignAccountGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignAccountGroup.class);
        }
        return result;
    }
    
    /**
     * Fetches all matches with the inherited orderBys, so the list follows any ordering set on
     * this loader.
     */
    @Override
    public List<ESD_AssignAccountGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignAccountGroup.ESD_AssignAccountGroup);
        // A null table or an empty one makes length 0, and then null is returned, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignAccountGroup> resultList = new ArrayList<ESD_AssignAccountGroup>(length);
        // The OID column index is found once before the loop rather than on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every row becomes an entity sharing the DataTable and keeping its row index. Five rows
        // give five entities at indexes 0 to 4, in table order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignAccountGroup tmp = new ESD_AssignAccountGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null result, from a missing or empty table, into a call to
     * throwTableEntityListNotNullError for this entity class.
     */
    @Override
    public List<ESD_AssignAccountGroup> loadListNotNull() throws Throwable {
        List<ESD_AssignAccountGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignAccountGroup.class);
        }
        return result;
    }
    
}
