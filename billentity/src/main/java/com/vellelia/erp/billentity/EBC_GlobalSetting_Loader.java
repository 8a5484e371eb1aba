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
 * EBC_GlobalSetting(EBC_GlobalSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_GlobalSetting_Loader extends AbstractTableLoader<EBC_GlobalSetting_Loader> {

    /**
     * Fixes the target table to EBC_GlobalSetting for every lookup made by this loader.
     */
    protected EBC_GlobalSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_GlobalSetting.EBC_GlobalSetting);
    }
    
    /**
     * Adds a ClientID condition via addMetaColumnValue and returns this loader for chaining, e.g.
     * EBC_GlobalSetting.loader(ctx).ClientID(id).load().
     */
    public EBC_GlobalSetting_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EBC_GlobalSetting.ClientID, value);
        return this;
    }
    
    /**
     * Null from EntityContext yields null; otherwise the entity wraps row 0 and reads its OID from
     * the OID system column of that row.
     */
    @Override
    public EBC_GlobalSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_GlobalSetting.EBC_GlobalSetting);
        if (rst == null) {
            return null;
        }
        return new EBC_GlobalSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes the null case to throwTableEntityNotNullError with the
     * EBC_GlobalSetting class.
     */
    @Override
    public EBC_GlobalSetting loadNotNull() throws Throwable {
        EBC_GlobalSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_GlobalSetting.class);
        }
        return result;
    }
    
    /**
     * The query also passes the inherited orderBys. Zero rows or no table give null, not an empty
     * list; otherwise one entity per row is built, all sharing the same table, with the OID column
     * index resolved once.
     */
    @Override
    public List<EBC_GlobalSetting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_GlobalSetting.EBC_GlobalSetting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_GlobalSetting> resultList = new ArrayList<EBC_GlobalSetting>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_GlobalSetting tmp = new EBC_GlobalSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List counterpart of loadNotNull, calling throwTableEntityListNotNullError when loadList
     * yields null.
     */
    @Override
    public List<EBC_GlobalSetting> loadListNotNull() throws Throwable {
        List<EBC_GlobalSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_GlobalSetting.class);
        }
        return result;
    }
    
}
