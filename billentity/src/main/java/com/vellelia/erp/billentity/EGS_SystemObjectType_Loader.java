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
 * EGS_SystemObjectType(EGS_SystemObjectType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemObjectType_Loader extends AbstractTableLoader<EGS_SystemObjectType_Loader> {

    /**
     * The loader is tied to the EGS_SystemObjectType table key, so every query it runs uses that
     * table.
     */
    protected EGS_SystemObjectType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SystemObjectType.EGS_SystemObjectType);
    }
    
    /**
     * BillTableKey is the only filter this loader offers. It passes the column key and a String to
     * addMetaColumnValue and returns the loader for chaining.
     */
    public EGS_SystemObjectType_Loader BillTableKey(String value) throws Throwable {
        addMetaColumnValue(EGS_SystemObjectType.BillTableKey, value);
        return this;
    }
    
    @Override
    public EGS_SystemObjectType load() throws Throwable {
        // Null from the lookup means no entity. Otherwise row 0 is wrapped, with its OID taken
        // from the OID system column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SystemObjectType.EGS_SystemObjectType);
        if (rst == null) {
            return null;
        }
        return new EGS_SystemObjectType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SystemObjectType loadNotNull() throws Throwable {
        EGS_SystemObjectType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SystemObjectType.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SystemObjectType> loadList() throws Throwable {
        // The ordering kept in orderBys is passed through, so the list keeps the row order of the
        // result table.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SystemObjectType.EGS_SystemObjectType);
        int length = rst == null ? 0 : rst.size();
        // Covers both a null table and an empty one, returning null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_SystemObjectType> resultList = new ArrayList<EGS_SystemObjectType>(length);
        // Looks up the OID column index once, before the loop that reads one OID per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SystemObjectType tmp = new EGS_SystemObjectType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SystemObjectType> loadListNotNull() throws Throwable {
        // Any null from loadList, meaning no matching rows, goes to
        // throwTableEntityListNotNullError for this class.
        List<EGS_SystemObjectType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SystemObjectType.class);
        }
        return result;
    }
    
}
