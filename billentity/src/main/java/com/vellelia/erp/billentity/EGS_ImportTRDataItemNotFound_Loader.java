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
 * EGS_ImportTRDataItemNotFound(EGS_ImportTRDataItemNotFound)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ImportTRDataItemNotFound_Loader extends AbstractTableLoader<EGS_ImportTRDataItemNotFound_Loader> {

    /**
     * Protected, so callers get it through EGS_ImportTRDataItemNotFound.loader; the query is tied
     * to that table's key from the start.
     */
    protected EGS_ImportTRDataItemNotFound_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound);
    }
    
    /**
     * Records value for the NotFindTRCode column among this loader's conditions and returns this,
     * so further calls can be chained before load.
     */
    public EGS_ImportTRDataItemNotFound_Loader NotFindTRCode(String value) throws Throwable {
        addMetaColumnValue(EGS_ImportTRDataItemNotFound.NotFindTRCode, value);
        return this;
    }
    
    @Override
    public EGS_ImportTRDataItemNotFound load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound);
        if (rst == null) {
            return null;
        }
        return new EGS_ImportTRDataItemNotFound(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ImportTRDataItemNotFound loadNotNull() throws Throwable {
        EGS_ImportTRDataItemNotFound result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ImportTRDataItemNotFound.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ImportTRDataItemNotFound> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ImportTRDataItemNotFound> resultList = new ArrayList<EGS_ImportTRDataItemNotFound>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ImportTRDataItemNotFound tmp = new EGS_ImportTRDataItemNotFound(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ImportTRDataItemNotFound> loadListNotNull() throws Throwable {
        List<EGS_ImportTRDataItemNotFound> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ImportTRDataItemNotFound.class);
        }
        return result;
    }
    
}
