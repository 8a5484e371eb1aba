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
 * BK_BatchModifyFieldInfo(BK_BatchModifyFieldInfo)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_BatchModifyFieldInfo_Loader extends AbstractTableLoader<BK_BatchModifyFieldInfo_Loader> {

    /**
     * Protected constructor; every query made here targets the BK_BatchModifyFieldInfo table.
     */
    protected BK_BatchModifyFieldInfo_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo);
    }
    
    /**
     * Equality conditions on FieldKey and POID, each returning this so both can be chained before
     * loading, e.g. POID(p).FieldKey(k).load().
     */
    public BK_BatchModifyFieldInfo_Loader FieldKey(String value) throws Throwable {
        addMetaColumnValue(BK_BatchModifyFieldInfo.FieldKey, value);
        return this;
    }
    
    public BK_BatchModifyFieldInfo_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(BK_BatchModifyFieldInfo.POID, value);
        return this;
    }
    
    /**
     * Returns null when nothing matches; otherwise it uses row 0 only, reading its OID by the
     * system OID key. The entity is built with the standalone constructor, so it carries no parent
     * bill entity.
     */
    @Override
    public BK_BatchModifyFieldInfo load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo);
        if (rst == null) {
            return null;
        }
        return new BK_BatchModifyFieldInfo(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Routes a null from load to throwTableEntityNotNullError.
     */
    @Override
    public BK_BatchModifyFieldInfo loadNotNull() throws Throwable {
        BK_BatchModifyFieldInfo result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_BatchModifyFieldInfo.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there are no rows. The orderBys are passed to the
     * query, the OID column index is looked up once, and all entities share rst, each at its own
     * row index.
     */
    @Override
    public List<BK_BatchModifyFieldInfo> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_BatchModifyFieldInfo> resultList = new ArrayList<BK_BatchModifyFieldInfo>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_BatchModifyFieldInfo tmp = new BK_BatchModifyFieldInfo(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Routes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_BatchModifyFieldInfo> loadListNotNull() throws Throwable {
        List<BK_BatchModifyFieldInfo> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_BatchModifyFieldInfo.class);
        }
        return result;
    }
    
}
