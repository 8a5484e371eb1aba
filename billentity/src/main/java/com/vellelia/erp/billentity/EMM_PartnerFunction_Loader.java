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
 * EMM_PartnerFunction(EMM_PartnerFunction)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerFunction_Loader extends AbstractTableLoader<EMM_PartnerFunction_Loader> {

    /**
     * Binds the loader to the EMM_PartnerFunction table key. Instances come from
     * EMM_PartnerFunction.loader(context).
     */
    protected EMM_PartnerFunction_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PartnerFunction.EMM_PartnerFunction);
    }
    
    /**
     * Adds a condition on the Code column and returns this for chaining.
     */
    public EMM_PartnerFunction_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_PartnerFunction.Code, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found. Otherwise it wraps row 0, with its OID read by the
     * system key. Any extra matching rows are ignored.
     */
    @Override
    public EMM_PartnerFunction load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PartnerFunction.EMM_PartnerFunction);
        if (rst == null) {
            return null;
        }
        return new EMM_PartnerFunction(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the error raised by throwTableEntityNotNullError.
     */
    @Override
    public EMM_PartnerFunction loadNotNull() throws Throwable {
        EMM_PartnerFunction result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PartnerFunction.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there are no rows. Otherwise it builds one entity per
     * row; all of them share the same DataTable, and each reads its OID from the column index
     * looked up once. For example, 2 rows give entities at rowIndex 0 and 1.
     */
    @Override
    public List<EMM_PartnerFunction> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PartnerFunction.EMM_PartnerFunction);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PartnerFunction> resultList = new ArrayList<EMM_PartnerFunction>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PartnerFunction tmp = new EMM_PartnerFunction(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into the error raised by throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_PartnerFunction> loadListNotNull() throws Throwable {
        List<EMM_PartnerFunction> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PartnerFunction.class);
        }
        return result;
    }
    
}
