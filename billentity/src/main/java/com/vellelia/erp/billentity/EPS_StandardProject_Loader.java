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
 * EPS_StandardProject(EPS_StandardProject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_StandardProject_Loader extends AbstractTableLoader<EPS_StandardProject_Loader> {

    /**
     * Binds the loader to the EPS_StandardProject table, so conditions added later apply to that
     * table.
     */
    protected EPS_StandardProject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_StandardProject.EPS_StandardProject);
    }
    
    /**
     * Adds an OID condition through addMetaColumnValue and returns this for chaining.
     */
    public EPS_StandardProject_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_StandardProject.OID, value);
        return this;
    }
    
    @Override
    public EPS_StandardProject load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_StandardProject.EPS_StandardProject);
        if (rst == null) {
            return null;
        }
        return new EPS_StandardProject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_StandardProject loadNotNull() throws Throwable {
        EPS_StandardProject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_StandardProject.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_StandardProject> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_StandardProject.EPS_StandardProject);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_StandardProject> resultList = new ArrayList<EPS_StandardProject>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_StandardProject tmp = new EPS_StandardProject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_StandardProject> loadListNotNull() throws Throwable {
        List<EPS_StandardProject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_StandardProject.class);
        }
        return result;
    }
    
}
