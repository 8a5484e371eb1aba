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
 * EGS_DictKeyToOrg(EGS_DictKeyToOrg)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_DictKeyToOrg_Loader extends AbstractTableLoader<EGS_DictKeyToOrg_Loader> {

    /**
     * Protected. Callers get one through EGS_DictKeyToOrg.loader.
     */
    protected EGS_DictKeyToOrg_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_DictKeyToOrg.EGS_DictKeyToOrg);
    }
    
    /**
     * Records a DictItemKey condition and returns this for chaining, e.g.
     * loader(ctx).DictItemKey(k).loadFirst().
     */
    public EGS_DictKeyToOrg_Loader DictItemKey(String value) throws Throwable {
        addMetaColumnValue(EGS_DictKeyToOrg.DictItemKey, value);
        return this;
    }
    
    @Override
    public EGS_DictKeyToOrg load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_DictKeyToOrg.EGS_DictKeyToOrg);
        if (rst == null) {
            return null;
        }
        return new EGS_DictKeyToOrg(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_DictKeyToOrg loadNotNull() throws Throwable {
        EGS_DictKeyToOrg result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_DictKeyToOrg.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_DictKeyToOrg> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_DictKeyToOrg.EGS_DictKeyToOrg);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_DictKeyToOrg> resultList = new ArrayList<EGS_DictKeyToOrg>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_DictKeyToOrg tmp = new EGS_DictKeyToOrg(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_DictKeyToOrg> loadListNotNull() throws Throwable {
        List<EGS_DictKeyToOrg> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_DictKeyToOrg.class);
        }
        return result;
    }
    
    /**
     * Because loadList returns null when there are no rows, get(0) runs only on a non-empty list.
     * The first entity follows orderBys, unlike load.
     */
    public EGS_DictKeyToOrg loadFirst() throws Throwable {
        List<EGS_DictKeyToOrg> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
