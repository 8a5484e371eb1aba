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
 * EAM_DefinesTransVarDtl(EAM_DefinesTransVarDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_DefinesTransVarDtl_Loader extends AbstractTableLoader<EAM_DefinesTransVarDtl_Loader> {

    /**
     * Hands this table's key to the base loader. load and loadList pass that same key to
     * EntityContext later.
     */
    protected EAM_DefinesTransVarDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_DefinesTransVarDtl.EAM_DefinesTransVarDtl);
    }
    
    /**
     * Passes the ApprovalType column and value to addMetaColumnValue and returns this loader so
     * calls chain, e.g. loader(ctx).SOID(id).ApprovalType(1).loadList().
     */
    public EAM_DefinesTransVarDtl_Loader ApprovalType(int value) throws Throwable {
        addMetaColumnValue(EAM_DefinesTransVarDtl.ApprovalType, value);
        return this;
    }
    
    /**
     * Same chaining pattern as ApprovalType, adding the SOID column and its Long value.
     */
    public EAM_DefinesTransVarDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DefinesTransVarDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAM_DefinesTransVarDtl load() throws Throwable {
        // Only a null table gives null. Otherwise the entity takes the OID from row 0 and binds to
        // that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_DefinesTransVarDtl.EAM_DefinesTransVarDtl);
        if (rst == null) {
            return null;
        }
        return new EAM_DefinesTransVarDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_DefinesTransVarDtl loadNotNull() throws Throwable {
        // Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of
        // being returned.
        EAM_DefinesTransVarDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_DefinesTransVarDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_DefinesTransVarDtl> loadList() throws Throwable {
        // orderBys, inherited from the base loader, is passed together with the filters, so the
        // list follows the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_DefinesTransVarDtl.EAM_DefinesTransVarDtl);
        // A null table counts as zero rows, and zero rows give null rather than an empty list.
        // Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_DefinesTransVarDtl> resultList = new ArrayList<EAM_DefinesTransVarDtl>(length);
        // The OID column index is looked up once and reused for each row. Every entity shares the
        // same DataTable and differs only in its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_DefinesTransVarDtl tmp = new EAM_DefinesTransVarDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_DefinesTransVarDtl> loadListNotNull() throws Throwable {
        // A null list from loadList is passed to the list error helper.
        List<EAM_DefinesTransVarDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_DefinesTransVarDtl.class);
        }
        return result;
    }
    
}
