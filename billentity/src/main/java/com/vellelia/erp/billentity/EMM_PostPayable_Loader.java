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
 * EMM_PostPayable(EMM_PostPayable)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PostPayable_Loader extends AbstractTableLoader<EMM_PostPayable_Loader> {

    /**
     * Created through EMM_PostPayable.loader(context). The table name passed up is the one both
     * load paths query.
     */
    protected EMM_PostPayable_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PostPayable.EMM_PostPayable);
    }
    
    /**
     * Adds the company code ID against the CompanyCodeID column and returns this, so the filter
     * can be chained straight into load or loadList.
     */
    public EMM_PostPayable_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PostPayable.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EMM_PostPayable load() throws Throwable {
        // A null table yields null. Otherwise only row 0 of the returned table is wrapped, with
        // its OID read by column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PostPayable.EMM_PostPayable);
        if (rst == null) {
            return null;
        }
        return new EMM_PostPayable(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PostPayable loadNotNull() throws Throwable {
        // Only the null case from load reaches throwTableEntityNotNullError, which receives
        // EMM_PostPayable.class.
        EMM_PostPayable result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PostPayable.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PostPayable> loadList() throws Throwable {
        // A null table and a zero-row table both give null instead of an empty list. Row order
        // follows the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PostPayable.EMM_PostPayable);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PostPayable> resultList = new ArrayList<EMM_PostPayable>(length);
        // The OID column index is resolved once from the metadata. Each row i then yields an
        // entity at rowIndex i over the same rst, so two rows give entities at 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PostPayable tmp = new EMM_PostPayable(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PostPayable> loadListNotNull() throws Throwable {
        // The error helper is reached only when loadList gave null, which includes the zero-row
        // case.
        List<EMM_PostPayable> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PostPayable.class);
        }
        return result;
    }
    
}
