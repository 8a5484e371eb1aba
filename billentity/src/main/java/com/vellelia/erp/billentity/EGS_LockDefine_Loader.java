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
 * EGS_LockDefine(EGS_LockDefine)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_LockDefine_Loader extends AbstractTableLoader<EGS_LockDefine_Loader> {

    /**
     * Binds every query from this loader to the EGS_LockDefine table key; being protected, it can
     * only be constructed from this package or a subclass.
     */
    protected EGS_LockDefine_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_LockDefine.EGS_LockDefine);
    }
    
    /**
     * Code, LockBillKey and LockFormKey each add a column condition through addMetaColumnValue and
     * return this, so they chain, e.g. Code(a).LockBillKey(b).load(), and the query receives the
     * loader with every condition set so far.
     */
    public EGS_LockDefine_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_LockDefine.Code, value);
        return this;
    }
    
    public EGS_LockDefine_Loader LockBillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_LockDefine.LockBillKey, value);
        return this;
    }
    
    public EGS_LockDefine_Loader LockFormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_LockDefine.LockFormKey, value);
        return this;
    }
    
    @Override
    public EGS_LockDefine load() throws Throwable {
        // A null result gives null; otherwise the entity wraps row 0 only, taking the OID of that
        // row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_LockDefine.EGS_LockDefine);
        if (rst == null) {
            return null;
        }
        return new EGS_LockDefine(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_LockDefine loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row becomes the error from
        // throwTableEntityNotNullError instead of null.
        EGS_LockDefine result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_LockDefine.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_LockDefine> loadList() throws Throwable {
        // Rows come back in the order given by the inherited orderBys; a null or empty table makes
        // the method return null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_LockDefine.EGS_LockDefine);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_LockDefine> resultList = new ArrayList<EGS_LockDefine>(length);
        // The OID column index is found once; every entity shares the one DataTable and differs
        // only by its row index and the OID read from that row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_LockDefine tmp = new EGS_LockDefine(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_LockDefine> loadListNotNull() throws Throwable {
        // Raises throwTableEntityListNotNullError whenever loadList found no rows, so callers of
        // this method never see null.
        List<EGS_LockDefine> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_LockDefine.class);
        }
        return result;
    }
    
}
