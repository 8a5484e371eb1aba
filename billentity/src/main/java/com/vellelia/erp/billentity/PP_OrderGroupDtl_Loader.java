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
 * PP_OrderGroupDtl(PP_OrderGroupDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class PP_OrderGroupDtl_Loader extends AbstractTableLoader<PP_OrderGroupDtl_Loader> {

    /**
     * Binds the loader to the PP_OrderGroupDtl table key; load() and loadList() pass the same key
     * again when they query through EntityContext.
     */
    protected PP_OrderGroupDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_OrderGroupDtl.PP_OrderGroupDtl);
    }
    
    /**
     * Records an SOID condition through addMetaColumnValue and returns this loader, so conditions
     * can be chained before a call to load() or loadList().
     */
    public PP_OrderGroupDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(PP_OrderGroupDtl.SOID, value);
        return this;
    }
    
    @Override
    public PP_OrderGroupDtl load() throws Throwable {
        // Only row 0 of the result is wrapped, and its OID is read by the system column key. A
        // null result gives null here rather than an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, PP_OrderGroupDtl.PP_OrderGroupDtl);
        if (rst == null) {
            return null;
        }
        return new PP_OrderGroupDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public PP_OrderGroupDtl loadNotNull() throws Throwable {
        PP_OrderGroupDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(PP_OrderGroupDtl.class);
        }
        return result;
    }
    
    @Override
    public List<PP_OrderGroupDtl> loadList() throws Throwable {
        // orderBys comes from the superclass, and it decides the row order that becomes the order
        // of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, PP_OrderGroupDtl.PP_OrderGroupDtl);
        // A null result and an empty table both give length 0, and then the method returns null,
        // not an empty list; loadListNotNull turns that case into an error.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<PP_OrderGroupDtl> resultList = new ArrayList<PP_OrderGroupDtl>(length);
        // The OID column index is looked up once and reused for each row. For a 3-row result,
        // entities are built for rowIndex 0, 1 and 2, and all of them wrap the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            PP_OrderGroupDtl tmp = new PP_OrderGroupDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<PP_OrderGroupDtl> loadListNotNull() throws Throwable {
        // Raises the list-not-found error when loadList gives null, which covers both a missing
        // result and zero rows.
        List<PP_OrderGroupDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(PP_OrderGroupDtl.class);
        }
        return result;
    }
    
}
