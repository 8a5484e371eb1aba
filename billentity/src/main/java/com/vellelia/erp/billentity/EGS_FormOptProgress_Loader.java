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
 * EGS_FormOptProgress(EGS_FormOptProgress)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_FormOptProgress_Loader extends AbstractTableLoader<EGS_FormOptProgress_Loader> {

    /**
     * Binds the loader to the EGS_FormOptProgress table key. That same constant is passed to
     * EntityContext by load and loadList. The constructor is protected, so only this package or a
     * subclass can create a loader.
     */
    protected EGS_FormOptProgress_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_FormOptProgress.EGS_FormOptProgress);
    }
    
    /**
     * Adds an ActiveFormKey condition to the lookup and returns this loader, so conditions can be
     * chained, e.g. ActiveFormKey(k).OptKey(o).load().
     */
    public EGS_FormOptProgress_Loader ActiveFormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_FormOptProgress.ActiveFormKey, value);
        return this;
    }
    
    /**
     * Adds an OptKey condition and returns this loader for further chaining.
     */
    public EGS_FormOptProgress_Loader OptKey(String value) throws Throwable {
        addMetaColumnValue(EGS_FormOptProgress.OptKey, value);
        return this;
    }
    
    @Override
    public EGS_FormOptProgress load() throws Throwable {
        // When EntityContext finds nothing, load returns null. Otherwise the entity is bound to
        // row 0 of the returned table, using the OID read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_FormOptProgress.EGS_FormOptProgress);
        if (rst == null) {
            return null;
        }
        return new EGS_FormOptProgress(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_FormOptProgress loadNotNull() throws Throwable {
        // Runs the same lookup as load and hands the null case to throwTableEntityNotNullError,
        // passing the entity class.
        EGS_FormOptProgress result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_FormOptProgress.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_FormOptProgress> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_FormOptProgress.EGS_FormOptProgress);
        // A null table and a zero-row table both give length 0. Both make loadList return null
        // rather than an empty list, so callers must null-check or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_FormOptProgress> resultList = new ArrayList<EGS_FormOptProgress>(length);
        // The OID column index is looked up once before the loop, and each row then reads its OID
        // by that index. Every entity built here wraps the same DataTable rst and differs only in
        // rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_FormOptProgress tmp = new EGS_FormOptProgress(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_FormOptProgress> loadListNotNull() throws Throwable {
        // A null result here covers both "no table" and "no rows"; that case goes to
        // throwTableEntityListNotNullError.
        List<EGS_FormOptProgress> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_FormOptProgress.class);
        }
        return result;
    }
    
}
