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
 * ECO_CostEleAssignWIPRowMark(ECO_CostEleAssignWIPRowMark)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostEleAssignWIPRowMark_Loader extends AbstractTableLoader<ECO_CostEleAssignWIPRowMark_Loader> {

    /**
     * Binds the loader to the context and to ECO_CostEleAssignWIPRowMark's table key; callers
     * obtain it through ECO_CostEleAssignWIPRowMark.loader.
     */
    protected ECO_CostEleAssignWIPRowMark_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostEleAssignWIPRowMark.ECO_CostEleAssignWIPRowMark);
    }
    
    /**
     * Records a ControllingAreaID condition through addMetaColumnValue and returns this for
     * chaining, e.g. loader(ctx).ControllingAreaID(a).ResultsAnalysisVersionID(v).
     */
    public ECO_CostEleAssignWIPRowMark_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostEleAssignWIPRowMark.ControllingAreaID, value);
        return this;
    }
    
    /**
     * Records a ResultsAnalysisVersionID condition the same way; both conditions are applied by
     * whichever load method runs next.
     */
    public ECO_CostEleAssignWIPRowMark_Loader ResultsAnalysisVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostEleAssignWIPRowMark.ResultsAnalysisVersionID, value);
        return this;
    }
    
    @Override
    public ECO_CostEleAssignWIPRowMark load() throws Throwable {
        // Looks up data matching the recorded conditions, without the order-by list.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostEleAssignWIPRowMark.ECO_CostEleAssignWIPRowMark);
        // No data gives null; loadNotNull turns that case into an error.
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, taking its OID from the OID system column, so further matching rows
        // are ignored.
        return new ECO_CostEleAssignWIPRowMark(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostEleAssignWIPRowMark loadNotNull() throws Throwable {
        // Runs the same lookup as load; a null result goes to throwTableEntityNotNullError.
        ECO_CostEleAssignWIPRowMark result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostEleAssignWIPRowMark.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostEleAssignWIPRowMark> loadList() throws Throwable {
        // Passes orderBys, so loadList honours any order set on the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostEleAssignWIPRowMark.ECO_CostEleAssignWIPRowMark);
        int length = rst == null ? 0 : rst.size();
        // A null table and zero rows both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<ECO_CostEleAssignWIPRowMark> resultList = new ArrayList<ECO_CostEleAssignWIPRowMark>(length);
        // The OID column index is resolved once, and each row then reads its OID by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostEleAssignWIPRowMark tmp = new ECO_CostEleAssignWIPRowMark(context, rst, oid, rowIndex);
            // Each entity shares rst and differs only in rowIndex.
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostEleAssignWIPRowMark> loadListNotNull() throws Throwable {
        // A null from loadList is handed to throwTableEntityListNotNullError.
        List<ECO_CostEleAssignWIPRowMark> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostEleAssignWIPRowMark.class);
        }
        return result;
    }
    
}
