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
 * EGS_CndProcessConditionDtl(EGS_CndProcessConditionDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CndProcessConditionDtl_Loader extends AbstractTableLoader<EGS_CndProcessConditionDtl_Loader> {

    /**
     * Binds the loader to the EGS_CndProcessConditionDtl table key. Later queries repeat that key
     * when they call EntityContext.
     */
    protected EGS_CndProcessConditionDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CndProcessConditionDtl.EGS_CndProcessConditionDtl);
    }
    
    /**
     * Records a POID filter and returns this loader for chaining, for example
     * loader(ctx).POID(p).SOID(s).loadList().
     */
    public EGS_CndProcessConditionDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CndProcessConditionDtl.POID, value);
        return this;
    }
    
    /**
     * Records an SOID filter in the same way as POID; the boxed argument may be null and is passed
     * as given.
     */
    public EGS_CndProcessConditionDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CndProcessConditionDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CndProcessConditionDtl load() throws Throwable {
        // Queries with every filter added so far. A null table means no match and leads to a null
        // return.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CndProcessConditionDtl.EGS_CndProcessConditionDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, reading its OID by column key, so any further matches
        // are not returned.
        return new EGS_CndProcessConditionDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CndProcessConditionDtl loadNotNull() throws Throwable {
        // Calls load and passes a missing result to throwTableEntityNotNullError together with the
        // entity class.
        EGS_CndProcessConditionDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CndProcessConditionDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CndProcessConditionDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CndProcessConditionDtl.EGS_CndProcessConditionDtl);
        // Both a null table and an empty table produce length 0, and the method then returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CndProcessConditionDtl> resultList = new ArrayList<EGS_CndProcessConditionDtl>(length);
        // The OID column index is found once before the loop. Each entity shares rst at its own
        // row, so list position i is table row i.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_CndProcessConditionDtl tmp = new EGS_CndProcessConditionDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CndProcessConditionDtl> loadListNotNull() throws Throwable {
        // Builds on loadList and hands a null list to throwTableEntityListNotNullError.
        List<EGS_CndProcessConditionDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CndProcessConditionDtl.class);
        }
        return result;
    }
    
}
