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
 * EPS_Activity_Service(EPS_Activity_Service)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_Activity_Service_Loader extends AbstractTableLoader<EPS_Activity_Service_Loader> {

    /**
     * Protected, so instances are created through EPS_Activity_Service.loader. The superclass
     * receives the table key that the load methods query.
     */
    protected EPS_Activity_Service_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_Activity_Service.EPS_Activity_Service);
    }
    
    /**
     * Adds a condition on the SOID column and returns this loader, so conditions can be chained
     * before a load call.
     */
    public EPS_Activity_Service_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity_Service.SOID, value);
        return this;
    }
    
    @Override
    public EPS_Activity_Service load() throws Throwable {
        // Fetches the data for a single result. A null table means nothing was found, and it is
        // passed on as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_Activity_Service.EPS_Activity_Service);
        if (rst == null) {
            return null;
        }
        // Binds to row 0 and reads that row's OID from the OID system column. The entity is built
        // without a bill, so its tableKey is the class constant.
        return new EPS_Activity_Service(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but when load gives null it calls throwTableEntityNotNullError with this
     * entity class.
     */
    @Override
    public EPS_Activity_Service loadNotNull() throws Throwable {
        EPS_Activity_Service result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_Activity_Service.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_Activity_Service> loadList() throws Throwable {
        // orderBys, a field of the superclass, decides the row order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_Activity_Service.EPS_Activity_Service);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a table with zero rows both give null here, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPS_Activity_Service> resultList = new ArrayList<EPS_Activity_Service>(length);
        // The OID column index is looked up once and reused for every row. All the entities share
        // the same DataTable rst, each bound to its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_Activity_Service tmp = new EPS_Activity_Service(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * When loadList gives null, calls throwTableEntityListNotNullError with this entity class;
     * otherwise returns the list unchanged.
     */
    @Override
    public List<EPS_Activity_Service> loadListNotNull() throws Throwable {
        List<EPS_Activity_Service> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_Activity_Service.class);
        }
        return result;
    }
    
}
