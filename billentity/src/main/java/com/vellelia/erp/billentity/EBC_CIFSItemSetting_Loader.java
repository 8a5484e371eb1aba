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
 * EBC_CIFSItemSetting(EBC_CIFSItemSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIFSItemSetting_Loader extends AbstractTableLoader<EBC_CIFSItemSetting_Loader> {

    /**
     * Binds the loader to the EBC_CIFSItemSetting table key, which every query built here uses.
     */
    protected EBC_CIFSItemSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIFSItemSetting.EBC_CIFSItemSetting);
    }
    
    /**
     * Criterion methods record a column key and value through addMetaColumnValue and return this
     * loader, so AccountChartID(a).DimensionID(b) chains before load or loadList.
     */
    public EBC_CIFSItemSetting_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIFSItemSetting.AccountChartID, value);
        return this;
    }
    
    public EBC_CIFSItemSetting_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIFSItemSetting.DimensionID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the table returned by EntityContext, taking its OID by the system key
     * column. A null table gives null, and any further rows are not wrapped.
     */
    @Override
    public EBC_CIFSItemSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIFSItemSetting.EBC_CIFSItemSetting);
        if (rst == null) {
            return null;
        }
        return new EBC_CIFSItemSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result, together with the entity class, to
     * throwTableEntityNotNullError before returning.
     */
    @Override
    public EBC_CIFSItemSetting loadNotNull() throws Throwable {
        EBC_CIFSItemSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIFSItemSetting.class);
        }
        return result;
    }
    
    /**
     * No table and an empty table both yield null, never an empty list. Otherwise two rows, for
     * example, give two entities at rows 0 and 1 that share the same DataTable.
     */
    @Override
    public List<EBC_CIFSItemSetting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIFSItemSetting.EBC_CIFSItemSetting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIFSItemSetting> resultList = new ArrayList<EBC_CIFSItemSetting>(length);
        // Resolves the OID column index once, so the loop below reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CIFSItemSetting tmp = new EBC_CIFSItemSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null that loadList returns for no rows to throwTableEntityListNotNullError before
     * returning.
     */
    @Override
    public List<EBC_CIFSItemSetting> loadListNotNull() throws Throwable {
        List<EBC_CIFSItemSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIFSItemSetting.class);
        }
        return result;
    }
    
}
