/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_TCodeAuthorityObjectRelDtl(EAU_TCodeAuthorityObjectRelDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_TCodeAuthorityObjectRelDtl_Loader extends AbstractTableLoader<EAU_TCodeAuthorityObjectRelDtl_Loader> {

    /**
     * Protected; obtained through EAU_TCodeAuthorityObjectRelDtl.loader(context).
     */
    protected EAU_TCodeAuthorityObjectRelDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_TCodeAuthorityObjectRelDtl.EAU_TCodeAuthorityObjectRelDtl);
    }
    
    /**
     * Records TCodeID as a filter value and returns this, e.g. loader(ctx).TCodeID(t).loadList().
     */
    public EAU_TCodeAuthorityObjectRelDtl_Loader TCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAU_TCodeAuthorityObjectRelDtl.TCodeID, value);
        return this;
    }
    
    /**
     * Array overload of TCodeID that passes the whole array to addMetaColumnValue under the
     * TCodeID column.
     */
    public EAU_TCodeAuthorityObjectRelDtl_Loader TCodeID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_TCodeAuthorityObjectRelDtl.TCodeID, value);
        return this;
    }
    
    /**
     * Null when nothing is found. Otherwise an entity over row 0 only, with the OID of that row.
     */
    @Override
    public EAU_TCodeAuthorityObjectRelDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_TCodeAuthorityObjectRelDtl.EAU_TCodeAuthorityObjectRelDtl);
        if (rst == null) {
            return null;
        }
        return new EAU_TCodeAuthorityObjectRelDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is passed to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EAU_TCodeAuthorityObjectRelDtl loadNotNull() throws Throwable {
        EAU_TCodeAuthorityObjectRelDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_TCodeAuthorityObjectRelDtl.class);
        }
        return result;
    }
    
    /**
     * Gives null instead of an empty list when the query yields no rows, so callers that iterate
     * directly must check for null first or use loadListNotNull.
     */
    @Override
    public List<EAU_TCodeAuthorityObjectRelDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_TCodeAuthorityObjectRelDtl.EAU_TCodeAuthorityObjectRelDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_TCodeAuthorityObjectRelDtl> resultList = new ArrayList<EAU_TCodeAuthorityObjectRelDtl>(length);
        // The OID column index is computed once before the loop. With rows 0 to 3 the list holds
        // four entities in row order, all over the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_TCodeAuthorityObjectRelDtl tmp = new EAU_TCodeAuthorityObjectRelDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList is passed to throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<EAU_TCodeAuthorityObjectRelDtl> loadListNotNull() throws Throwable {
        List<EAU_TCodeAuthorityObjectRelDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_TCodeAuthorityObjectRelDtl.class);
        }
        return result;
    }
    
}
