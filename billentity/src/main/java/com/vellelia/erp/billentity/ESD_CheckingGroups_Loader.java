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
 * ESD_CheckingGroups(ESD_CheckingGroups)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CheckingGroups_Loader extends AbstractTableLoader<ESD_CheckingGroups_Loader> {

    /**
     * Binds the loader to the ESD_CheckingGroups table key. It is protected, so callers obtain one
     * through ESD_CheckingGroups.loader.
     */
    protected ESD_CheckingGroups_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CheckingGroups.ESD_CheckingGroups);
    }
    
    /**
     * Records value for the Code column through addMetaColumnValue and returns this so calls
     * chain, e.g. loader(ctx).Code(c).load().
     */
    public ESD_CheckingGroups_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ESD_CheckingGroups.Code, value);
        return this;
    }
    
    @Override
    public ESD_CheckingGroups load() throws Throwable {
        // The loader passes itself, with its recorded column values, to the lookup. A null result
        // means no match, and null is returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CheckingGroups.ESD_CheckingGroups);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read by column key, so if several rows come back, the
        // rest are ignored.
        return new ESD_CheckingGroups(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CheckingGroups loadNotNull() throws Throwable {
        // Same lookup as load; a null result is passed to throwTableEntityNotNullError.
        ESD_CheckingGroups result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CheckingGroups.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CheckingGroups> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the row order of the list follows the sorting set
        // on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CheckingGroups.ESD_CheckingGroups);
        // Both a null table and a zero-row table give length 0, and this method then returns null,
        // not an empty list. Callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CheckingGroups> resultList = new ArrayList<ESD_CheckingGroups>(length);
        // The OID column index is resolved once and reused for every row. All entities share the
        // same rst and differ only in rowIndex: 3 rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_CheckingGroups tmp = new ESD_CheckingGroups(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CheckingGroups> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into throwTableEntityListNotNullError.
        List<ESD_CheckingGroups> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CheckingGroups.class);
        }
        return result;
    }
    
}
