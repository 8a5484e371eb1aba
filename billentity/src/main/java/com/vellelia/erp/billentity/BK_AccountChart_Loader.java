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
 * BK_AccountChart(BK_AccountChart)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_AccountChart_Loader extends AbstractTableLoader<BK_AccountChart_Loader> {

    /**
     * Protected, so callers get a loader through BK_AccountChart.loader(context); the table key
     * passed up names the table that every query runs against.
     */
    protected BK_AccountChart_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_AccountChart.BK_AccountChart);
    }
    
    /**
     * Adds an equality condition on OID and returns the same loader, so conditions chain.
     */
    public BK_AccountChart_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_AccountChart.OID, value);
        return this;
    }
    
    /**
     * Queries with the conditions collected so far. Null means no match; otherwise only the first
     * row is used, and its OID is read by the system OID key. Unlike BK_AccountChart.load, a
     * non-null table is not checked for zero rows here.
     */
    @Override
    public BK_AccountChart load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_AccountChart.BK_AccountChart);
        if (rst == null) {
            return null;
        }
        return new BK_AccountChart(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_AccountChart loadNotNull() throws Throwable {
        BK_AccountChart result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_AccountChart.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. The OID column index is found once
     * before the loop, and each entity shares rst, differing only by row index.
     */
    @Override
    public List<BK_AccountChart> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_AccountChart.BK_AccountChart);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_AccountChart> resultList = new ArrayList<BK_AccountChart>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_AccountChart tmp = new BK_AccountChart(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_AccountChart> loadListNotNull() throws Throwable {
        List<BK_AccountChart> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_AccountChart.class);
        }
        return result;
    }
    
}
