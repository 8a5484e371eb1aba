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
 * EGS_IntegrationMoveControl(EGS_IntegrationMoveControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationMoveControl_Loader extends AbstractTableLoader<EGS_IntegrationMoveControl_Loader> {

    /**
     * Gives the superclass the context and the EGS_IntegrationMoveControl table key. This loader
     * adds no column-condition methods of its own.
     */
    protected EGS_IntegrationMoveControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IntegrationMoveControl.EGS_IntegrationMoveControl);
    }
    
    @Override
    public EGS_IntegrationMoveControl load() throws Throwable {
        // Queries with this loader as the criteria holder. A null result is the not-found case.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IntegrationMoveControl.EGS_IntegrationMoveControl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and reads its OID by the system OID key. The entity keeps the full table but
        // only row 0 is used.
        return new EGS_IntegrationMoveControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IntegrationMoveControl loadNotNull() throws Throwable {
        // Delegates to load and passes the class to throwTableEntityNotNullError when the result
        // is null.
        EGS_IntegrationMoveControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IntegrationMoveControl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IntegrationMoveControl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IntegrationMoveControl.EGS_IntegrationMoveControl);
        // A null or zero-row table gives length 0, and the method then returns null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IntegrationMoveControl> resultList = new ArrayList<EGS_IntegrationMoveControl>(length);
        // The OID column index is looked up once by key and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity references the same table at its row index, so three rows give entities
            // on rows 0, 1 and 2.
            EGS_IntegrationMoveControl tmp = new EGS_IntegrationMoveControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IntegrationMoveControl> loadListNotNull() throws Throwable {
        // Passes the class to throwTableEntityListNotNullError when loadList returns null, which
        // includes the zero-row case.
        List<EGS_IntegrationMoveControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IntegrationMoveControl.class);
        }
        return result;
    }
    
}
