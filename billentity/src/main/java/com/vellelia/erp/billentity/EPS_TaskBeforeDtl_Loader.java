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
 * EPS_TaskBeforeDtl(EPS_TaskBeforeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskBeforeDtl_Loader extends AbstractTableLoader<EPS_TaskBeforeDtl_Loader> {

    /**
     * Passes the context and the EPS_TaskBeforeDtl table key to AbstractTableLoader. Outside this
     * package, instances come from EPS_TaskBeforeDtl.loader.
     */
    protected EPS_TaskBeforeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_TaskBeforeDtl.EPS_TaskBeforeDtl);
    }
    
    /**
     * Condition methods add a column key and value through addMetaColumnValue and return this for
     * chaining. This loader offers no ProjectID condition, only the four shown.
     */
    public EPS_TaskBeforeDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskBeforeDtl.OID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl_Loader ProjectPlanID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskBeforeDtl.ProjectPlanID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskBeforeDtl.SOID, value);
        return this;
    }
    
    public EPS_TaskBeforeDtl_Loader TaskID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskBeforeDtl.TaskID, value);
        return this;
    }
    
    /**
     * The whereExpression check means no other condition may be set before a primary-key load.
     * After adding the OID, it delegates to loadNotNull, so an unknown key is raised as an error.
     */
    public EPS_TaskBeforeDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EPS_TaskBeforeDtl load() throws Throwable {
        // Conditions collected on this loader go to findTableEntityData. A null table ends the
        // load with null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_TaskBeforeDtl.EPS_TaskBeforeDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only. The OID comes from the system OID column of that row.
        return new EPS_TaskBeforeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_TaskBeforeDtl loadNotNull() throws Throwable {
        // Same lookup as load(); a null result is passed to throwTableEntityNotNullError with this
        // class.
        EPS_TaskBeforeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_TaskBeforeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_TaskBeforeDtl> loadList() throws Throwable {
        // Passes orderBys along with the conditions, so the rows come back sorted by them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_TaskBeforeDtl.EPS_TaskBeforeDtl);
        // rst may be null. Both null and size 0 set length to 0, and the method returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_TaskBeforeDtl> resultList = new ArrayList<EPS_TaskBeforeDtl>(length);
        // The index is resolved once by key, then each row's OID is read by that index. Every
        // entity points at the same DataTable at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_TaskBeforeDtl tmp = new EPS_TaskBeforeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_TaskBeforeDtl> loadListNotNull() throws Throwable {
        // Converts an empty result into an error, so callers never need a null check on this list.
        List<EPS_TaskBeforeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_TaskBeforeDtl.class);
        }
        return result;
    }
    
}
