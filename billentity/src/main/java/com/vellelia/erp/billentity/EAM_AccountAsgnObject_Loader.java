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
 * EAM_AccountAsgnObject(EAM_AccountAsgnObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AccountAsgnObject_Loader extends AbstractTableLoader<EAM_AccountAsgnObject_Loader> {

    /**
     * Every search by this loader targets the EAM_AccountAsgnObject table.
     */
    protected EAM_AccountAsgnObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AccountAsgnObject.EAM_AccountAsgnObject);
    }
    
    public EAM_AccountAsgnObject_Loader ActiveAccountAsgnObj(int value) throws Throwable {
        // Both setters add an int column condition through addMetaColumnValue and return this
        // loader, so they chain, e.g. ActiveAccountAsgnObj(1).load().
        addMetaColumnValue(EAM_AccountAsgnObject.ActiveAccountAsgnObj, value);
        return this;
    }
    
    public EAM_AccountAsgnObject_Loader IsActiveAccountAsgnObj(int value) throws Throwable {
        addMetaColumnValue(EAM_AccountAsgnObject.IsActiveAccountAsgnObj, value);
        return this;
    }
    
    @Override
    public EAM_AccountAsgnObject load() throws Throwable {
        // A null table from findTableEntityData means no match and yields null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AccountAsgnObject.EAM_AccountAsgnObject);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, taking its OID, even if several rows matched.
        return new EAM_AccountAsgnObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AccountAsgnObject loadNotNull() throws Throwable {
        EAM_AccountAsgnObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AccountAsgnObject.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AccountAsgnObject> loadList() throws Throwable {
        // orderBys is passed on to set the row order of the result.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AccountAsgnObject.EAM_AccountAsgnObject);
        // Both a null table and an empty one give null rather than an empty list, so callers must
        // check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AccountAsgnObject> resultList = new ArrayList<EAM_AccountAsgnObject>(length);
        // The OID column index is found once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable, each bound to its own row; three rows give
            // entities at indexes 0, 1 and 2.
            EAM_AccountAsgnObject tmp = new EAM_AccountAsgnObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AccountAsgnObject> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into a call to
        // throwTableEntityListNotNullError.
        List<EAM_AccountAsgnObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AccountAsgnObject.class);
        }
        return result;
    }
    
}
