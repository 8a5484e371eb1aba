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
 * EPA_ProfitSegmentDefine(EPA_ProfitSegmentDefine)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_ProfitSegmentDefine_Loader extends AbstractTableLoader<EPA_ProfitSegmentDefine_Loader> {

    /**
     * Binds the loader to the context and the EPA_ProfitSegmentDefine table key; instances come
     * from EPA_ProfitSegmentDefine.loader.
     */
    protected EPA_ProfitSegmentDefine_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_ProfitSegmentDefine.EPA_ProfitSegmentDefine);
    }
    
    /**
     * Records the value as a condition on the OperatingConcernID column and returns this loader so
     * further calls chain.
     */
    public EPA_ProfitSegmentDefine_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(EPA_ProfitSegmentDefine.OperatingConcernID, value);
        return this;
    }
    
    /**
     * Runs the query with the collected conditions; null data gives null, otherwise the entity
     * wraps row 0, with its OID read from that row's OID system column.
     */
    @Override
    public EPA_ProfitSegmentDefine load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_ProfitSegmentDefine.EPA_ProfitSegmentDefine);
        if (rst == null) {
            return null;
        }
        return new EPA_ProfitSegmentDefine(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a null result to throwTableEntityNotNullError instead of
     * returning it.
     */
    @Override
    public EPA_ProfitSegmentDefine loadNotNull() throws Throwable {
        EPA_ProfitSegmentDefine result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_ProfitSegmentDefine.class);
        }
        return result;
    }
    
    /**
     * Uses both conditions and orderBys; null data or zero rows returns null, not an empty list.
     */
    @Override
    public List<EPA_ProfitSegmentDefine> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_ProfitSegmentDefine.EPA_ProfitSegmentDefine);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_ProfitSegmentDefine> resultList = new ArrayList<EPA_ProfitSegmentDefine>(length);
        // The OID column index is found once, then one entity is built per row over the shared
        // DataTable, in the order the query returned.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_ProfitSegmentDefine tmp = new EPA_ProfitSegmentDefine(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and sends a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPA_ProfitSegmentDefine> loadListNotNull() throws Throwable {
        List<EPA_ProfitSegmentDefine> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_ProfitSegmentDefine.class);
        }
        return result;
    }
    
}
