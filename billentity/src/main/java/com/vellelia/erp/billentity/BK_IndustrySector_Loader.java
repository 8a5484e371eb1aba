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
 * BK_IndustrySector(BK_IndustrySector)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_IndustrySector_Loader extends AbstractTableLoader<BK_IndustrySector_Loader> {

    /**
     * Binds the loader to the BK_IndustrySector table key. Conditions added later through the
     * fluent methods are collected in the inherited loader state against this table.
     */
    protected BK_IndustrySector_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_IndustrySector.BK_IndustrySector);
    }
    
    /**
     * Records an equality condition on the Code column and returns the same loader, so calls can
     * be chained before load or loadList. The condition has no effect until one of those calls
     * passes this loader to EntityContext.
     */
    public BK_IndustrySector_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_IndustrySector.Code, value);
        return this;
    }
    
    @Override
    public BK_IndustrySector load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_IndustrySector.BK_IndustrySector);
        if (rst == null) {
            return null;
        }
        return new BK_IndustrySector(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is passed to throwTableEntityNotNullError, which
     * receives the entity class for its message.
     */
    @Override
    public BK_IndustrySector loadNotNull() throws Throwable {
        BK_IndustrySector result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_IndustrySector.class);
        }
        return result;
    }
    
    @Override
    public List<BK_IndustrySector> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_IndustrySector.BK_IndustrySector);
        // A null table and a table with zero rows are treated alike, so loadList returns null
        // rather than an empty list when nothing matches.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_IndustrySector> resultList = new ArrayList<BK_IndustrySector>(length);
        // The OID column index is resolved once, outside the loop, and then read for each row. For
        // a three-row result this yields three entities that share rst, at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_IndustrySector tmp = new BK_IndustrySector(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and passes its null case, meaning no table or no rows, to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_IndustrySector> loadListNotNull() throws Throwable {
        List<BK_IndustrySector> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_IndustrySector.class);
        }
        return result;
    }
    
}
