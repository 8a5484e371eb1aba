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
 * EMM_OMR4(EMM_OMR4)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_OMR4_Loader extends AbstractTableLoader<EMM_OMR4_Loader> {

    /**
     * Binds the loader to the EMM_OMR4 table. Conditions are added through T_CodeID before
     * loading.
     */
    protected EMM_OMR4_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_OMR4.EMM_OMR4);
    }
    
    /**
     * Adds a T_CodeID condition and returns this loader, so the call can be chained.
     */
    public EMM_OMR4_Loader T_CodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_OMR4.T_CodeID, value);
        return this;
    }
    
    /**
     * Uses only row 0 of the table from EntityContext.findTableEntityData, with the OID read by
     * the system key. Returns null if no table is found.
     */
    @Override
    public EMM_OMR4 load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_OMR4.EMM_OMR4);
        if (rst == null) {
            return null;
        }
        return new EMM_OMR4(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError with
     * EMM_OMR4.class.
     */
    @Override
    public EMM_OMR4 loadNotNull() throws Throwable {
        EMM_OMR4 result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_OMR4.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when the query gives no table or no rows. Otherwise
     * it returns one EMM_OMR4 per row, in the order of the result.
     */
    @Override
    public List<EMM_OMR4> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_OMR4.EMM_OMR4);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_OMR4> resultList = new ArrayList<EMM_OMR4>(length);
        // The OID column index is found once, and the loop reads every row by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_OMR4 tmp = new EMM_OMR4(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_OMR4> loadListNotNull() throws Throwable {
        List<EMM_OMR4> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_OMR4.class);
        }
        return result;
    }
    
}
