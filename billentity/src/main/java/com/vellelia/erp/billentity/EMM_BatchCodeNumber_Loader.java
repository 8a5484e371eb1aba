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
 * EMM_BatchCodeNumber(EMM_BatchCodeNumber)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchCodeNumber_Loader extends AbstractTableLoader<EMM_BatchCodeNumber_Loader> {

    /**
     * Protected, so callers obtain a loader through EMM_BatchCodeNumber.loader. It registers the
     * table key with the base loader.
     */
    protected EMM_BatchCodeNumber_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_BatchCodeNumber.EMM_BatchCodeNumber);
    }
    
    @Override
    public EMM_BatchCodeNumber load() throws Throwable {
        // The loader itself is passed, so the lookup can use whatever conditions were set on it.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_BatchCodeNumber.EMM_BatchCodeNumber);
        // When no data is found, the result is null rather than an exception; loadNotNull relies
        // on this.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even if the table holds several rows. Its OID is read by column
        // key.
        return new EMM_BatchCodeNumber(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_BatchCodeNumber loadNotNull() throws Throwable {
        EMM_BatchCodeNumber result = load();
        if (result == null) {
            // Reached only when load returned null; the error helper receives the entity class.
            throwTableEntityNotNullError(EMM_BatchCodeNumber.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_BatchCodeNumber> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_BatchCodeNumber.EMM_BatchCodeNumber);
        // A null table and an empty one both count as length 0.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // Returns null instead of an empty list, which is the case loadListNotNull checks.
            return null;
        }
        List<EMM_BatchCodeNumber> resultList = new ArrayList<EMM_BatchCodeNumber>(length);
        // The OID column index is looked up once, before the loop. Every entity shares the same
        // DataTable and differs only in its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_BatchCodeNumber tmp = new EMM_BatchCodeNumber(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_BatchCodeNumber> loadListNotNull() throws Throwable {
        List<EMM_BatchCodeNumber> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_BatchCodeNumber.class);
        }
        return result;
    }
    
}
