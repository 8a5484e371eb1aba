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
 * EGS_ImAndExpParasDetail(EGS_ImAndExpParasDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ImAndExpParasDetail_Loader extends AbstractTableLoader<EGS_ImAndExpParasDetail_Loader> {

    /**
     * Fetches EGS_ImAndExpParasDetail rows, optionally filtered by SOID. SOID stores the value on
     * the loader and returns it. load and loadList pass the loader to EntityContext to get the
     * matching DataTable and wrap its rows. load keeps only the first row, while loadList wraps
     * every row. The NotNull variants call these and hand a null result to the inherited not-null
     * error.
     */
    protected EGS_ImAndExpParasDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ImAndExpParasDetail.EGS_ImAndExpParasDetail);
    }
    
    /**
     * Stores SOID as a column value on this loader and returns this so the call chains into load
     * or loadList.
     */
    public EGS_ImAndExpParasDetail_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ImAndExpParasDetail.SOID, value);
        return this;
    }
    
    /**
     * A null lookup result gives null. Otherwise only row 0 is wrapped, with its OID read from the
     * system OID column.
     */
    @Override
    public EGS_ImAndExpParasDetail load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ImAndExpParasDetail.EGS_ImAndExpParasDetail);
        if (rst == null) {
            return null;
        }
        return new EGS_ImAndExpParasDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ImAndExpParasDetail loadNotNull() throws Throwable {
        EGS_ImAndExpParasDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ImAndExpParasDetail.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows are found. The OID column index is resolved
     * once, then each row gets an entity sharing rst at its own index.
     */
    @Override
    public List<EGS_ImAndExpParasDetail> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ImAndExpParasDetail.EGS_ImAndExpParasDetail);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ImAndExpParasDetail> resultList = new ArrayList<EGS_ImAndExpParasDetail>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ImAndExpParasDetail tmp = new EGS_ImAndExpParasDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ImAndExpParasDetail> loadListNotNull() throws Throwable {
        List<EGS_ImAndExpParasDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ImAndExpParasDetail.class);
        }
        return result;
    }
    
}
