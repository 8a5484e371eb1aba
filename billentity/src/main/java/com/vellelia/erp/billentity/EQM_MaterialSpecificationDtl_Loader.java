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
 * EQM_MaterialSpecificationDtl(EQM_MaterialSpecificationDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_MaterialSpecificationDtl_Loader extends AbstractTableLoader<EQM_MaterialSpecificationDtl_Loader> {

    /**
     * Passing the table key to the superclass ties every condition and query built by this loader
     * to the EQM_MaterialSpecificationDtl table. The constructor is protected, so instances are
     * created from within this package or from subclasses.
     */
    protected EQM_MaterialSpecificationDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl);
    }
    
    /**
     * Records a ClassCharacteristicID condition in the condition state held by the superclass,
     * which load and loadList later read. It returns this same loader so several conditions can be
     * chained before a load call.
     */
    public EQM_MaterialSpecificationDtl_Loader ClassCharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EQM_MaterialSpecificationDtl.ClassCharacteristicID, value);
        return this;
    }
    
    /**
     * Filters the same column as the one-argument form, but the caller's operator string is passed
     * to the superclass together with the value. The caller chooses the comparison instead of
     * getting the one used by addMetaColumnValue.
     */
    public EQM_MaterialSpecificationDtl_Loader ClassCharacteristicID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EQM_MaterialSpecificationDtl.ClassCharacteristicID, operator, value);
        return this;
    }
    
    /**
     * CopyModel is filtered by a String value, not a Long ID. Otherwise it follows the same
     * record-and-return-this pattern.
     */
    public EQM_MaterialSpecificationDtl_Loader CopyModel(String value) throws Throwable {
        addMetaColumnValue(EQM_MaterialSpecificationDtl.CopyModel, value);
        return this;
    }
    
    public EQM_MaterialSpecificationDtl_Loader InspectionCharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EQM_MaterialSpecificationDtl.InspectionCharacteristicID, value);
        return this;
    }
    
    public EQM_MaterialSpecificationDtl_Loader InspectionCharacteristicID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EQM_MaterialSpecificationDtl.InspectionCharacteristicID, operator, value);
        return this;
    }
    
    /**
     * MaterialID only has the plain-value form; there is no operator overload for this column
     * here.
     */
    public EQM_MaterialSpecificationDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EQM_MaterialSpecificationDtl.MaterialID, value);
        return this;
    }
    
    @Override
    public EQM_MaterialSpecificationDtl load() throws Throwable {
        // Runs the accumulated conditions for a single-row lookup. A null table means nothing
        // matched, and load returns null instead of failing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl);
        if (rst == null) {
            return null;
        }
        // The entity wraps row 0 of the returned table. Its OID is read from that row by the
        // system OID key, so the entity's identity comes from the data rather than from any
        // condition the caller set.
        return new EQM_MaterialSpecificationDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_MaterialSpecificationDtl loadNotNull() throws Throwable {
        // Reuses load, so the query runs once. Only the null case is turned into the not-found
        // error for this entity class.
        EQM_MaterialSpecificationDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_MaterialSpecificationDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_MaterialSpecificationDtl> loadList() throws Throwable {
        // Also passes orderBys from the superclass, so list order follows any sort set on the
        // loader. A null table and a zero-row table both give length 0 and return null, not an
        // empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_MaterialSpecificationDtl> resultList = new ArrayList<EQM_MaterialSpecificationDtl>(length);
        // The OID column index is resolved once before the loop. Each row then reads its OID by
        // position. Every entity shares the same DataTable and differs only in rowIndex; for
        // example, a 3-row result yields entities for rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_MaterialSpecificationDtl tmp = new EQM_MaterialSpecificationDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_MaterialSpecificationDtl> loadListNotNull() throws Throwable {
        // Because loadList reports no rows as null, this variant raises the list not-found error
        // instead, so callers always get a non-null list.
        List<EQM_MaterialSpecificationDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_MaterialSpecificationDtl.class);
        }
        return result;
    }
    
}
