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
 * EMM_AssDocTypeOneStepUnderTol(EMM_AssDocTypeOneStepUnderTol)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_AssDocTypeOneStepUnderTol_Loader extends AbstractTableLoader<EMM_AssDocTypeOneStepUnderTol_Loader> {

    /**
     * Protected constructor, reached through EMM_AssDocTypeOneStepUnderTol.loader. It hands the
     * table key to the base loader.
     */
    protected EMM_AssDocTypeOneStepUnderTol_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_AssDocTypeOneStepUnderTol.EMM_AssDocTypeOneStepUnderTol);
    }
    
    /**
     * Adds an IssuePlantID condition and returns this, so a call such as
     * loader(ctx).IssuePlantID(p).ReceivePlantID(r).PurchasingDocumentTypeID(t) builds up three
     * conditions before load.
     */
    public EMM_AssDocTypeOneStepUnderTol_Loader IssuePlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssDocTypeOneStepUnderTol.IssuePlantID, value);
        return this;
    }
    
    public EMM_AssDocTypeOneStepUnderTol_Loader PurchasingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssDocTypeOneStepUnderTol.PurchasingDocumentTypeID, value);
        return this;
    }
    
    public EMM_AssDocTypeOneStepUnderTol_Loader ReceivePlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssDocTypeOneStepUnderTol.ReceivePlantID, value);
        return this;
    }
    
    @Override
    public EMM_AssDocTypeOneStepUnderTol load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_AssDocTypeOneStepUnderTol.EMM_AssDocTypeOneStepUnderTol);
        // No matching table yields null rather than an exception.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, taking that row's OID by system key.
        return new EMM_AssDocTypeOneStepUnderTol(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_AssDocTypeOneStepUnderTol loadNotNull() throws Throwable {
        // Delegates to load and calls throwTableEntityNotNullError when load returns null.
        EMM_AssDocTypeOneStepUnderTol result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_AssDocTypeOneStepUnderTol.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_AssDocTypeOneStepUnderTol> loadList() throws Throwable {
        // Passes the loader's inherited orderBys along with its filter conditions, so the list
        // order follows any ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_AssDocTypeOneStepUnderTol.EMM_AssDocTypeOneStepUnderTol);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both lead to null, never to an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_AssDocTypeOneStepUnderTol> resultList = new ArrayList<EMM_AssDocTypeOneStepUnderTol>(length);
        // The OID column index is looked up once, then reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity points into the same DataTable at its own row. Two rows give entities
            // for rows 0 and 1.
            EMM_AssDocTypeOneStepUnderTol tmp = new EMM_AssDocTypeOneStepUnderTol(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_AssDocTypeOneStepUnderTol> loadListNotNull() throws Throwable {
        // Converts a null list into throwTableEntityListNotNullError for this class.
        List<EMM_AssDocTypeOneStepUnderTol> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_AssDocTypeOneStepUnderTol.class);
        }
        return result;
    }
    
}
