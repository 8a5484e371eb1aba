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
 * EBC_PeriodCategory(EBC_PeriodCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_PeriodCategory_Loader extends AbstractTableLoader<EBC_PeriodCategory_Loader> {

    /**
     * Protected; callers obtain it through EBC_PeriodCategory.loader(context), which fixes the
     * table key.
     */
    protected EBC_PeriodCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_PeriodCategory.EBC_PeriodCategory);
    }
    
    /**
     * Records an SOID condition and returns this loader so calls chain.
     */
    public EBC_PeriodCategory_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_PeriodCategory.SOID, value);
        return this;
    }
    
    /**
     * Runs the query with the recorded conditions and returns null when no table comes back.
     */
    @Override
    public EBC_PeriodCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_PeriodCategory.EBC_PeriodCategory);
        if (rst == null) {
            return null;
        }
        // Reads row 0's system OID as the entity's oid and binds the entity to row 0.
        return new EBC_PeriodCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load goes to throwTableEntityNotNullError for EBC_PeriodCategory.
     */
    @Override
    public EBC_PeriodCategory loadNotNull() throws Throwable {
        EBC_PeriodCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_PeriodCategory.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys to the query; this loader declares no orderBy of its own.
     */
    @Override
    public List<EBC_PeriodCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_PeriodCategory.EBC_PeriodCategory);
        // Zero rows and a null table both give null rather than an empty list; loadListNotNull
        // relies on that null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_PeriodCategory> resultList = new ArrayList<EBC_PeriodCategory>(length);
        // The OID column index is computed once; each entity then shares rst and differs only in
        // its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_PeriodCategory tmp = new EBC_PeriodCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_PeriodCategory> loadListNotNull() throws Throwable {
        List<EBC_PeriodCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_PeriodCategory.class);
        }
        return result;
    }
    
}
