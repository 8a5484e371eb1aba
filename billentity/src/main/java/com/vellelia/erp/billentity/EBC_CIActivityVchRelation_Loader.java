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
 * EBC_CIActivityVchRelation(EBC_CIActivityVchRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActivityVchRelation_Loader extends AbstractTableLoader<EBC_CIActivityVchRelation_Loader> {

    /**
     * Protected; obtained through EBC_CIActivityVchRelation.loader, and fixed to the default table
     * key.
     */
    protected EBC_CIActivityVchRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIActivityVchRelation.EBC_CIActivityVchRelation);
    }
    
    /**
     * Adds an AddInvestDataSOID match for a single value and returns this for chaining.
     */
    public EBC_CIActivityVchRelation_Loader AddInvestDataSOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIActivityVchRelation.AddInvestDataSOID, value);
        return this;
    }
    
    /**
     * Array overload: passes every value in the array for the AddInvestDataSOID column in one
     * condition.
     */
    public EBC_CIActivityVchRelation_Loader AddInvestDataSOID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_CIActivityVchRelation.AddInvestDataSOID, value);
        return this;
    }
    
    /**
     * Adds a ConsGroupID match and returns this, so it combines with AddInvestDataSOID in one
     * chain.
     */
    public EBC_CIActivityVchRelation_Loader ConsGroupID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIActivityVchRelation.ConsGroupID, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found. Otherwise it wraps row 0 only, using the standalone
     * constructor, so the result has the default table key.
     */
    @Override
    public EBC_CIActivityVchRelation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIActivityVchRelation.EBC_CIActivityVchRelation);
        if (rst == null) {
            return null;
        }
        return new EBC_CIActivityVchRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result to throwTableEntityNotNullError.
     */
    @Override
    public EBC_CIActivityVchRelation loadNotNull() throws Throwable {
        EBC_CIActivityVchRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIActivityVchRelation.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when nothing matches. Otherwise it returns one entity
     * per row, sharing one DataTable and sorted by any orderBys.
     */
    @Override
    public List<EBC_CIActivityVchRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIActivityVchRelation.EBC_CIActivityVchRelation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIActivityVchRelation> resultList = new ArrayList<EBC_CIActivityVchRelation>(length);
        // The OID column index is resolved once, before the loop reads each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CIActivityVchRelation tmp = new EBC_CIActivityVchRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList; a null list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_CIActivityVchRelation> loadListNotNull() throws Throwable {
        List<EBC_CIActivityVchRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIActivityVchRelation.class);
        }
        return result;
    }
    
    /**
     * Deletes through EntityContext using this loader's whereExpression and the loader itself. Set
     * conditions such as ConsGroupID or AddInvestDataSOID before calling, since they shape which
     * rows are removed.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EBC_CIActivityVchRelation.class, whereExpression, this);
    }
    
}
