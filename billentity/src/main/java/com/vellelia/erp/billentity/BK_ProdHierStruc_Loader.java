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
 * BK_ProdHierStruc(BK_ProdHierStruc)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_ProdHierStruc_Loader extends AbstractTableLoader<BK_ProdHierStruc_Loader> {

    /**
     * Binds this loader to the BK_ProdHierStruc table key, which load and loadList pass on to
     * EntityContext.
     */
    protected BK_ProdHierStruc_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_ProdHierStruc.BK_ProdHierStruc);
    }
    
    public BK_ProdHierStruc_Loader OID(Long value) throws Throwable {
        // Adds an equality condition on OID and returns this loader, so it can chain straight into
        // load or loadList.
        addMetaColumnValue(BK_ProdHierStruc.OID, value);
        return this;
    }
    
    @Override
    public BK_ProdHierStruc load() throws Throwable {
        // A null table gives null; otherwise only row 0 is wrapped, with its OID read by the
        // OID_SYS_KEY column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_ProdHierStruc.BK_ProdHierStruc);
        if (rst == null) {
            return null;
        }
        return new BK_ProdHierStruc(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_ProdHierStruc loadNotNull() throws Throwable {
        // Same query as load; a null result goes to throwTableEntityNotNullError with the entity
        // class.
        BK_ProdHierStruc result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_ProdHierStruc.class);
        }
        return result;
    }
    
    @Override
    public List<BK_ProdHierStruc> loadList() throws Throwable {
        // orderBys is the list inherited from the base class; this loader declares no orderBy
        // method of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_ProdHierStruc.BK_ProdHierStruc);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, or no table at all, gives null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<BK_ProdHierStruc> resultList = new ArrayList<BK_ProdHierStruc>(length);
        // The OID column index is resolved once; each entity built below shares rst and keeps only
        // its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_ProdHierStruc tmp = new BK_ProdHierStruc(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_ProdHierStruc> loadListNotNull() throws Throwable {
        // A null list, meaning no matching rows, goes to throwTableEntityListNotNullError with the
        // entity class.
        List<BK_ProdHierStruc> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_ProdHierStruc.class);
        }
        return result;
    }
    
}
