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
 * ECO_SourceStrItem_CtrAreaDtl(ECO_SourceStrItem_CtrAreaDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SourceStrItem_CtrAreaDtl_Loader extends AbstractTableLoader<ECO_SourceStrItem_CtrAreaDtl_Loader> {

    /**
     * Binds the loader to the ECO_SourceStrItem_CtrAreaDtl table key that every lookup below uses.
     * The constructor is protected, so only code in this package or a subclass can create one.
     */
    protected ECO_SourceStrItem_CtrAreaDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SourceStrItem_CtrAreaDtl.ECO_SourceStrItem_CtrAreaDtl);
    }
    
    /**
     * Each filter call records one column-value condition on this loader and returns the same
     * instance, so conditions can chain. For example, SOID(a).SourceControllingAreaID(b).load()
     * queries with both conditions recorded.
     */
    public ECO_SourceStrItem_CtrAreaDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SourceStrItem_CtrAreaDtl.SOID, value);
        return this;
    }
    
    public ECO_SourceStrItem_CtrAreaDtl_Loader SourceControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SourceStrItem_CtrAreaDtl.SourceControllingAreaID, value);
        return this;
    }
    
    /**
     * Looks up data that matches the recorded conditions. A null table means no match and is
     * returned as null. Otherwise only row 0 is wrapped, with its OID read from the system OID
     * column.
     */
    @Override
    public ECO_SourceStrItem_CtrAreaDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SourceStrItem_CtrAreaDtl.ECO_SourceStrItem_CtrAreaDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_SourceStrItem_CtrAreaDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but passes a null result to throwTableEntityNotNullError with
     * the entity class instead of returning it.
     */
    @Override
    public ECO_SourceStrItem_CtrAreaDtl loadNotNull() throws Throwable {
        ECO_SourceStrItem_CtrAreaDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SourceStrItem_CtrAreaDtl.class);
        }
        return result;
    }
    
    /**
     * orderBys is inherited loader state that is applied to the list query. A null table and a
     * zero-row table both give null, not an empty list, so callers must check for null.
     */
    @Override
    public List<ECO_SourceStrItem_CtrAreaDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SourceStrItem_CtrAreaDtl.ECO_SourceStrItem_CtrAreaDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SourceStrItem_CtrAreaDtl> resultList = new ArrayList<ECO_SourceStrItem_CtrAreaDtl>(length);
        // The OID column index is resolved once before the loop, instead of by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index. For example,
            // three rows yield entities at rows 0, 1 and 2.
            ECO_SourceStrItem_CtrAreaDtl tmp = new ECO_SourceStrItem_CtrAreaDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for an empty result into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_SourceStrItem_CtrAreaDtl> loadListNotNull() throws Throwable {
        List<ECO_SourceStrItem_CtrAreaDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SourceStrItem_CtrAreaDtl.class);
        }
        return result;
    }
    
}
