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
 * EBC_CharaSetDefaultValue(EBC_CharaSetDefaultValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CharaSetDefaultValue_Loader extends AbstractTableLoader<EBC_CharaSetDefaultValue_Loader> {

    /**
     * Points the loader at the EBC_CharaSetDefaultValue table. The constructor is protected, so
     * callers get a loader through EBC_CharaSetDefaultValue.loader.
     */
    protected EBC_CharaSetDefaultValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CharaSetDefaultValue.EBC_CharaSetDefaultValue);
    }
    
    /**
     * Records a condition on SOID and returns this same loader, so conditions can be chained, e.g.
     * loader(ctx).SOID(s).DynRefCharacteristic1ID(a).DynRefCharacteristic2ID(b).load().
     */
    public EBC_CharaSetDefaultValue_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CharaSetDefaultValue.SOID, value);
        return this;
    }
    
    public EBC_CharaSetDefaultValue_Loader DynRefCharacteristic1ID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CharaSetDefaultValue.DynRefCharacteristic1ID, value);
        return this;
    }
    
    public EBC_CharaSetDefaultValue_Loader DynRefCharacteristic2ID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CharaSetDefaultValue.DynRefCharacteristic2ID, value);
        return this;
    }
    
    @Override
    public EBC_CharaSetDefaultValue load() throws Throwable {
        // Queries with the conditions recorded so far. Unlike loadList, it does not pass orderBys,
        // so any ordering is not applied here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CharaSetDefaultValue.EBC_CharaSetDefaultValue);
        // A null table means no row matched, and the caller gets null instead of an entity.
        if (rst == null) {
            return null;
        }
        // Wraps only row 0. Its OID is read by the system OID key, so any further matching rows
        // are ignored.
        return new EBC_CharaSetDefaultValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_CharaSetDefaultValue loadNotNull() throws Throwable {
        EBC_CharaSetDefaultValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CharaSetDefaultValue.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_CharaSetDefaultValue> loadList() throws Throwable {
        // Passes the recorded conditions together with the inherited orderBys, so the row order
        // follows any ordering that was set.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CharaSetDefaultValue.EBC_CharaSetDefaultValue);
        // A null table counts as zero rows. Zero rows return null rather than an empty list, so
        // callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CharaSetDefaultValue> resultList = new ArrayList<EBC_CharaSetDefaultValue>(length);
        // The OID column index is resolved once before the loop, which avoids a lookup by key on
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only in its row index. For
            // example, 3 rows give entities at rows 0, 1 and 2, each with that row's OID.
            EBC_CharaSetDefaultValue tmp = new EBC_CharaSetDefaultValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_CharaSetDefaultValue> loadListNotNull() throws Throwable {
        List<EBC_CharaSetDefaultValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CharaSetDefaultValue.class);
        }
        return result;
    }
    
}
