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
 * EGS_ImportTRFiles(EGS_ImportTRFiles)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ImportTRFiles_Loader extends AbstractTableLoader<EGS_ImportTRFiles_Loader> {

    /**
     * Protected; reached through EGS_ImportTRFiles.loader, with the query bound to that table's
     * key.
     */
    protected EGS_ImportTRFiles_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ImportTRFiles.EGS_ImportTRFiles);
    }
    
    /**
     * Records value for the ImportTRCode column among the loader's conditions and returns this for
     * chaining.
     */
    public EGS_ImportTRFiles_Loader ImportTRCode(String value) throws Throwable {
        addMetaColumnValue(EGS_ImportTRFiles.ImportTRCode, value);
        return this;
    }
    
    @Override
    public EGS_ImportTRFiles load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ImportTRFiles.EGS_ImportTRFiles);
        if (rst == null) {
            return null;
        }
        return new EGS_ImportTRFiles(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ImportTRFiles loadNotNull() throws Throwable {
        EGS_ImportTRFiles result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ImportTRFiles.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ImportTRFiles> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ImportTRFiles.EGS_ImportTRFiles);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ImportTRFiles> resultList = new ArrayList<EGS_ImportTRFiles>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ImportTRFiles tmp = new EGS_ImportTRFiles(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ImportTRFiles> loadListNotNull() throws Throwable {
        List<EGS_ImportTRFiles> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ImportTRFiles.class);
        }
        return result;
    }
    
}
