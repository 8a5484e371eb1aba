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
 * ESD_DevelopResult(ESD_DevelopResult)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_DevelopResult_Loader extends AbstractTableLoader<ESD_DevelopResult_Loader> {

    /**
     * Binds the loader to the ESD_DevelopResult table key, so load and loadList below both query
     * that table.
     */
    protected ESD_DevelopResult_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_DevelopResult.ESD_DevelopResult);
    }
    
    /**
     * Passes value to addMetaColumnValue under the MaterialID column and returns this loader, so
     * calls chain, e.g. MaterialID(m).POID(p).load().
     */
    public ESD_DevelopResult_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ESD_DevelopResult.MaterialID, value);
        return this;
    }
    
    /**
     * Same pattern as MaterialID, but for the POID column.
     */
    public ESD_DevelopResult_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ESD_DevelopResult.POID, value);
        return this;
    }
    
    @Override
    public ESD_DevelopResult load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_DevelopResult.ESD_DevelopResult);
        if (rst == null) {
            return null;
        }
        return new ESD_DevelopResult(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_DevelopResult loadNotNull() throws Throwable {
        ESD_DevelopResult result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_DevelopResult.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_DevelopResult> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_DevelopResult.ESD_DevelopResult);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_DevelopResult> resultList = new ArrayList<ESD_DevelopResult>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_DevelopResult tmp = new ESD_DevelopResult(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_DevelopResult> loadListNotNull() throws Throwable {
        List<ESD_DevelopResult> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_DevelopResult.class);
        }
        return result;
    }
    
}
