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
 * EPP_MRPController(EPP_MRPController)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPController_Loader extends AbstractTableLoader<EPP_MRPController_Loader> {

    /**
     * Protected, so callers get a loader from EPP_MRPController.loader(context); the table key
     * tells the base class which table the collected conditions apply to.
     */
    protected EPP_MRPController_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MRPController.EPP_MRPController);
    }
    
    /**
     * Each filter method adds one column condition through addMetaColumnValue and returns this, so
     * calls chain and conditions accumulate, e.g. loader(ctx).PlantID(p).UseCode(u).load() queries
     * with both.
     */
    public EPP_MRPController_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_MRPController.Code, value);
        return this;
    }
    
    public EPP_MRPController_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPController.OID, value);
        return this;
    }
    
    public EPP_MRPController_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPController.PlantID, value);
        return this;
    }
    
    public EPP_MRPController_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EPP_MRPController.UseCode, value);
        return this;
    }
    
    @Override
    public EPP_MRPController load() throws Throwable {
        // Only a null result counts as no match; otherwise the OID of row 0 is read by column key
        // and the entity is bound to that row, so any further matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MRPController.EPP_MRPController);
        if (rst == null) {
            return null;
        }
        return new EPP_MRPController(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MRPController loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError with this
        // entity class.
        EPP_MRPController result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MRPController.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MRPController> loadList() throws Throwable {
        // orderBys, inherited from the base loader, sets the row order, which becomes the order of
        // the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MRPController.EPP_MRPController);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty one both yield null, never an empty list, so callers must
        // check for null.
        if (length == 0) {
            return null;
        }
        List<EPP_MRPController> resultList = new ArrayList<EPP_MRPController>(length);
        // The OID column index is resolved once, so each row in the loop is read by index; every
        // entity shares rst and differs only in its row index, e.g. three rows give entities on
        // rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MRPController tmp = new EPP_MRPController(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MRPController> loadListNotNull() throws Throwable {
        List<EPP_MRPController> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MRPController.class);
        }
        return result;
    }
    
    /**
     * Taking index 0 is sound because loadList returns null rather than an empty list; this still
     * fetches every matching row to keep one.
     */
    public EPP_MRPController loadFirst() throws Throwable {
        List<EPP_MRPController> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
