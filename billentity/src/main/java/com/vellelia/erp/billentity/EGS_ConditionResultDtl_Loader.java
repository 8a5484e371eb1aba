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
 * EGS_ConditionResultDtl(EGS_ConditionResultDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionResultDtl_Loader extends AbstractTableLoader<EGS_ConditionResultDtl_Loader> {

    /**
     * Ties the loader to the EGS_ConditionResultDtl table named by the entity's constant.
     */
    protected EGS_ConditionResultDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ConditionResultDtl.EGS_ConditionResultDtl);
    }
    
    /**
     * SOID is the one column setter offered here; it records the value through addMetaColumnValue
     * and returns this for chaining.
     */
    public EGS_ConditionResultDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionResultDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_ConditionResultDtl load() throws Throwable {
        // A null table from findTableEntityData makes load return null. Otherwise only row 0 is
        // wrapped, with its OID read by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ConditionResultDtl.EGS_ConditionResultDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_ConditionResultDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * When load gives null, throwTableEntityNotNullError is called with the entity class;
     * otherwise the loaded row is returned.
     */
    @Override
    public EGS_ConditionResultDtl loadNotNull() throws Throwable {
        EGS_ConditionResultDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ConditionResultDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ConditionResultDtl> loadList() throws Throwable {
        // The inherited orderBys are passed to the query. A null table and a zero-row table both
        // lead to a null return, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ConditionResultDtl.EGS_ConditionResultDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ConditionResultDtl> resultList = new ArrayList<EGS_ConditionResultDtl>(length);
        // The OID column index is found once, and each row i then becomes an entity at row index i
        // sharing the one DataTable. For example, two rows give entities for rows 0 and 1 in table
        // order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ConditionResultDtl tmp = new EGS_ConditionResultDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into a call to throwTableEntityListNotNullError with the entity class;
     * a non-null list passes through unchanged.
     */
    @Override
    public List<EGS_ConditionResultDtl> loadListNotNull() throws Throwable {
        List<EGS_ConditionResultDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ConditionResultDtl.class);
        }
        return result;
    }
    
}
