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
 * EPS_AssignSettlementToProject(EPS_AssignSettlementToProject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_AssignSettlementToProject_Loader extends AbstractTableLoader<EPS_AssignSettlementToProject_Loader> {

    /**
     * Protected, so instances come from EPS_AssignSettlementToProject.loader. The superclass
     * receives the table key that every load method queries.
     */
    protected EPS_AssignSettlementToProject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_AssignSettlementToProject.EPS_AssignSettlementToProject);
    }
    
    /**
     * Adds a condition on the ProjectProfileID column and returns this loader, so more conditions
     * can be chained before a load call.
     */
    public EPS_AssignSettlementToProject_Loader ProjectProfileID(Long value) throws Throwable {
        addMetaColumnValue(EPS_AssignSettlementToProject.ProjectProfileID, value);
        return this;
    }
    
    @Override
    public EPS_AssignSettlementToProject load() throws Throwable {
        // A null table means no data was found, and load passes that on as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_AssignSettlementToProject.EPS_AssignSettlementToProject);
        if (rst == null) {
            return null;
        }
        // Binds to row 0 and reads its OID from the OID system column. With no bill attached,
        // tableKey becomes the class constant.
        return new EPS_AssignSettlementToProject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but when load gives null it calls throwTableEntityNotNullError with this
     * entity class.
     */
    @Override
    public EPS_AssignSettlementToProject loadNotNull() throws Throwable {
        EPS_AssignSettlementToProject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_AssignSettlementToProject.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_AssignSettlementToProject> loadList() throws Throwable {
        // orderBys, a field of the superclass, sets the order of the rows and so of the returned
        // entities.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_AssignSettlementToProject.EPS_AssignSettlementToProject);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows are both reported as null, never as an empty
        // list.
        if (length == 0) {
            return null;
        }
        List<EPS_AssignSettlementToProject> resultList = new ArrayList<EPS_AssignSettlementToProject>(length);
        // Finds the OID column index once and uses it for every row. Each entity shares rst and is
        // bound to its own rowIndex, so three rows give three entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_AssignSettlementToProject tmp = new EPS_AssignSettlementToProject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * When loadList gives null, calls throwTableEntityListNotNullError with this entity class;
     * otherwise returns the list.
     */
    @Override
    public List<EPS_AssignSettlementToProject> loadListNotNull() throws Throwable {
        List<EPS_AssignSettlementToProject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_AssignSettlementToProject.class);
        }
        return result;
    }
    
}
