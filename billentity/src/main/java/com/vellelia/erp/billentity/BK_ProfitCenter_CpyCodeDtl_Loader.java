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
 * BK_ProfitCenter_CpyCodeDtl(BK_ProfitCenter_CpyCodeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_ProfitCenter_CpyCodeDtl_Loader extends AbstractTableLoader<BK_ProfitCenter_CpyCodeDtl_Loader> {

    /**
     * Binds this loader to the BK_ProfitCenter_CpyCodeDtl table key used by load and loadList.
     */
    protected BK_ProfitCenter_CpyCodeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_ProfitCenter_CpyCodeDtl.BK_ProfitCenter_CpyCodeDtl);
    }
    
    public BK_ProfitCenter_CpyCodeDtl_Loader CompanyCodeID(Long value) throws Throwable {
        // Adds an equality condition on CompanyCodeID and returns this loader for chaining.
        addMetaColumnValue(BK_ProfitCenter_CpyCodeDtl.CompanyCodeID, value);
        return this;
    }
    
    public BK_ProfitCenter_CpyCodeDtl_Loader IsAssigned(int value) throws Throwable {
        // Takes a primitive int, unlike the Long-valued conditions, and passes it to the base
        // class as given.
        addMetaColumnValue(BK_ProfitCenter_CpyCodeDtl.IsAssigned, value);
        return this;
    }
    
    public BK_ProfitCenter_CpyCodeDtl_Loader SOID(Long value) throws Throwable {
        // Adds an equality condition on SOID and returns this loader, e.g.
        // SOID(s).IsAssigned(v).loadList() applies both conditions.
        addMetaColumnValue(BK_ProfitCenter_CpyCodeDtl.SOID, value);
        return this;
    }
    
    @Override
    public BK_ProfitCenter_CpyCodeDtl load() throws Throwable {
        // A null table gives null; otherwise only row 0 is wrapped, with its OID read by the
        // OID_SYS_KEY column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_ProfitCenter_CpyCodeDtl.BK_ProfitCenter_CpyCodeDtl);
        if (rst == null) {
            return null;
        }
        // Uses the four-argument constructor, so the entity has no parent billEntity and its
        // tableKey is the default constant.
        return new BK_ProfitCenter_CpyCodeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_ProfitCenter_CpyCodeDtl loadNotNull() throws Throwable {
        // Same query as load; a null result goes to throwTableEntityNotNullError with the entity
        // class.
        BK_ProfitCenter_CpyCodeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_ProfitCenter_CpyCodeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<BK_ProfitCenter_CpyCodeDtl> loadList() throws Throwable {
        // Passes the conditions and the inherited orderBys; this loader declares no orderBy method
        // of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_ProfitCenter_CpyCodeDtl.BK_ProfitCenter_CpyCodeDtl);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, or no table at all, gives null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<BK_ProfitCenter_CpyCodeDtl> resultList = new ArrayList<BK_ProfitCenter_CpyCodeDtl>(length);
        // The OID column index is resolved once; each entity shares rst and keeps only its own row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_ProfitCenter_CpyCodeDtl tmp = new BK_ProfitCenter_CpyCodeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_ProfitCenter_CpyCodeDtl> loadListNotNull() throws Throwable {
        // A null list, meaning no matching rows, goes to throwTableEntityListNotNullError with the
        // entity class.
        List<BK_ProfitCenter_CpyCodeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_ProfitCenter_CpyCodeDtl.class);
        }
        return result;
    }
    
}
