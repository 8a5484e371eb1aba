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
 * EPP_BulletinIDNumber(EPP_BulletinIDNumber)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BulletinIDNumber_Loader extends AbstractTableLoader<EPP_BulletinIDNumber_Loader> {

    /**
     * Protected, so callers obtain it through EPP_BulletinIDNumber.loader(context). Registers the
     * table key with the base loader.
     */
    protected EPP_BulletinIDNumber_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BulletinIDNumber.EPP_BulletinIDNumber);
    }
    
    /**
     * Uses only row 0 of the query result, taking its OID from the OID system column. Returns null
     * when the query yields no table.
     */
    @Override
    public EPP_BulletinIDNumber load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BulletinIDNumber.EPP_BulletinIDNumber);
        if (rst == null) {
            return null;
        }
        return new EPP_BulletinIDNumber(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is reported through throwTableEntityNotNullError before
     * anything is returned.
     */
    @Override
    public EPP_BulletinIDNumber loadNotNull() throws Throwable {
        EPP_BulletinIDNumber result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BulletinIDNumber.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no table or zero rows. Callers that
     * need a list should use loadListNotNull.
     */
    @Override
    public List<EPP_BulletinIDNumber> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BulletinIDNumber.EPP_BulletinIDNumber);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BulletinIDNumber> resultList = new ArrayList<EPP_BulletinIDNumber>(length);
        // Resolves the OID column index once, so each row reads its OID by index instead of by
        // key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BulletinIDNumber tmp = new EPP_BulletinIDNumber(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and reports a null result through throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_BulletinIDNumber> loadListNotNull() throws Throwable {
        List<EPP_BulletinIDNumber> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BulletinIDNumber.class);
        }
        return result;
    }
    
}
