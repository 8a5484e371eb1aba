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
 * EHR_MonthlyPointsLimitsDtl(EHR_MonthlyPointsLimitsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_MonthlyPointsLimitsDtl_Loader extends AbstractTableLoader<EHR_MonthlyPointsLimitsDtl_Loader> {

    /**
     * Ties the loader to the EHR_MonthlyPointsLimitsDtl key used in load and loadList.
     */
    protected EHR_MonthlyPointsLimitsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_MonthlyPointsLimitsDtl.EHR_MonthlyPointsLimitsDtl);
    }
    
    /**
     * Adds a SOID condition and returns this for chaining, e.g.
     * SOID(id).UpdateDirection(dir).loadList().
     */
    public EHR_MonthlyPointsLimitsDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EHR_MonthlyPointsLimitsDtl.SOID, value);
        return this;
    }
    
    /**
     * The int argument is autoboxed when it is passed to the inherited helper alongside the
     * UpdateDirection column key.
     */
    public EHR_MonthlyPointsLimitsDtl_Loader UpdateDirection(int value) throws Throwable {
        addMetaColumnValue(EHR_MonthlyPointsLimitsDtl.UpdateDirection, value);
        return this;
    }
    
    /**
     * Null when no table comes back; otherwise the entity for row 0, with its OID read by the
     * OID_SYS_KEY key.
     */
    @Override
    public EHR_MonthlyPointsLimitsDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_MonthlyPointsLimitsDtl.EHR_MonthlyPointsLimitsDtl);
        if (rst == null) {
            return null;
        }
        return new EHR_MonthlyPointsLimitsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls the not-null error helper for this class when load returns null.
     */
    @Override
    public EHR_MonthlyPointsLimitsDtl loadNotNull() throws Throwable {
        EHR_MonthlyPointsLimitsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_MonthlyPointsLimitsDtl.class);
        }
        return result;
    }
    
    /**
     * A missing or empty result gives null, so the list is never empty when it is not null.
     */
    @Override
    public List<EHR_MonthlyPointsLimitsDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_MonthlyPointsLimitsDtl.EHR_MonthlyPointsLimitsDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_MonthlyPointsLimitsDtl> resultList = new ArrayList<EHR_MonthlyPointsLimitsDtl>(length);
        // Looks up the OID column index once so the loop reads by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points at the shared result table with its own row index.
            EHR_MonthlyPointsLimitsDtl tmp = new EHR_MonthlyPointsLimitsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reaches the list not-null error helper whenever loadList gives null.
     */
    @Override
    public List<EHR_MonthlyPointsLimitsDtl> loadListNotNull() throws Throwable {
        List<EHR_MonthlyPointsLimitsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_MonthlyPointsLimitsDtl.class);
        }
        return result;
    }
    
}
