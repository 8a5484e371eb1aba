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
 * EFM_EditParaFileTole(EFM_EditParaFileTole)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_EditParaFileTole_Loader extends AbstractTableLoader<EFM_EditParaFileTole_Loader> {

    /**
     * Fixes the loader to the EFM_EditParaFileTole table key. EFM_EditParaFileTole.loader creates
     * one.
     */
    protected EFM_EditParaFileTole_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_EditParaFileTole.EFM_EditParaFileTole);
    }
    
    /**
     * Adds an AppComponent condition and returns this loader, so more conditions can be chained
     * before loading.
     */
    public EFM_EditParaFileTole_Loader AppComponent(String value) throws Throwable {
        addMetaColumnValue(EFM_EditParaFileTole.AppComponent, value);
        return this;
    }
    
    @Override
    public EFM_EditParaFileTole load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_EditParaFileTole.EFM_EditParaFileTole);
        if (rst == null) {
            return null;
        }
        return new EFM_EditParaFileTole(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_EditParaFileTole loadNotNull() throws Throwable {
        EFM_EditParaFileTole result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_EditParaFileTole.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_EditParaFileTole> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_EditParaFileTole.EFM_EditParaFileTole);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_EditParaFileTole> resultList = new ArrayList<EFM_EditParaFileTole>(length);
        // The OID column index is looked up once before the loop instead of once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and keeps its own row index. Three rows give entities at
            // rows 0, 1 and 2.
            EFM_EditParaFileTole tmp = new EFM_EditParaFileTole(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_EditParaFileTole> loadListNotNull() throws Throwable {
        List<EFM_EditParaFileTole> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_EditParaFileTole.class);
        }
        return result;
    }
    
}
