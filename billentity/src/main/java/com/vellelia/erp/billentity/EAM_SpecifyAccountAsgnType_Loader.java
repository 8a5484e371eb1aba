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
 * EAM_SpecifyAccountAsgnType(EAM_SpecifyAccountAsgnType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_SpecifyAccountAsgnType_Loader extends AbstractTableLoader<EAM_SpecifyAccountAsgnType_Loader> {

    /**
     * Binds the loader to the EAM_SpecifyAccountAsgnType table key, so every condition added by
     * the filter methods below applies to that table's rows.
     */
    protected EAM_SpecifyAccountAsgnType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_SpecifyAccountAsgnType.EAM_SpecifyAccountAsgnType);
    }
    
    /**
     * Each filter method records one column/value condition through addMetaColumnValue and returns
     * this, so calls can be chained; conditions only accumulate here and take effect when one of
     * the load methods runs.
     */
    public EAM_SpecifyAccountAsgnType_Loader AccountAssignmentTypeInAA(int value) throws Throwable {
        addMetaColumnValue(EAM_SpecifyAccountAsgnType.AccountAssignmentTypeInAA, value);
        return this;
    }
    
    public EAM_SpecifyAccountAsgnType_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SpecifyAccountAsgnType.CompanyCodeID, value);
        return this;
    }
    
    public EAM_SpecifyAccountAsgnType_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SpecifyAccountAsgnType.DepreciationAreaID, value);
        return this;
    }
    
    public EAM_SpecifyAccountAsgnType_Loader IsAccountAssignment(int value) throws Throwable {
        addMetaColumnValue(EAM_SpecifyAccountAsgnType.IsAccountAssignment, value);
        return this;
    }
    
    @Override
    public EAM_SpecifyAccountAsgnType load() throws Throwable {
        // Runs the query built from this loader's accumulated conditions; a null result means no
        // row matched, and that is passed on as null instead of an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_SpecifyAccountAsgnType.EAM_SpecifyAccountAsgnType);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result is wrapped, with its OID read by column key; any further
        // matching rows are ignored.
        return new EAM_SpecifyAccountAsgnType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_SpecifyAccountAsgnType loadNotNull() throws Throwable {
        // Turns the null of load() into the standard not-found error for this entity class, so
        // callers never get a null back.
        EAM_SpecifyAccountAsgnType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_SpecifyAccountAsgnType.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_SpecifyAccountAsgnType> loadList() throws Throwable {
        // Applies the same conditions as load() plus any orderBys, so the list keeps the query's
        // row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_SpecifyAccountAsgnType.EAM_SpecifyAccountAsgnType);
        // A null table and an empty table both give length 0, and both lead to a null list rather
        // than an empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_SpecifyAccountAsgnType> resultList = new ArrayList<EAM_SpecifyAccountAsgnType>(length);
        // Looks up the OID column index once so the loop reads each row by index instead of by
        // key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only in its row index and OID.
            EAM_SpecifyAccountAsgnType tmp = new EAM_SpecifyAccountAsgnType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_SpecifyAccountAsgnType> loadListNotNull() throws Throwable {
        List<EAM_SpecifyAccountAsgnType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_SpecifyAccountAsgnType.class);
        }
        return result;
    }
    
}
