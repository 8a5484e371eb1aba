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
 * EGS_EvaluationGroupCode(EGS_EvaluationGroupCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_EvaluationGroupCode_Loader extends AbstractTableLoader<EGS_EvaluationGroupCode_Loader> {

    /**
     * Binds the loader to the EGS_EvaluationGroupCode table key, which every lookup below also
     * passes to EntityContext.
     */
    protected EGS_EvaluationGroupCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_EvaluationGroupCode.EGS_EvaluationGroupCode);
    }
    
    public EGS_EvaluationGroupCode_Loader DynValuationAreaID(Long value) throws Throwable {
        // Each filter method adds one column condition to the loader's criteria and returns this,
        // so they chain, for example a ValuationAreaID condition followed by a ValuationGroupCode
        // condition.
        addMetaColumnValue(EGS_EvaluationGroupCode.DynValuationAreaID, value);
        return this;
    }
    
    public EGS_EvaluationGroupCode_Loader ValuationAreaID(Long value) throws Throwable {
        // Adds a ValuationAreaID condition, taken as a Long id.
        addMetaColumnValue(EGS_EvaluationGroupCode.ValuationAreaID, value);
        return this;
    }
    
    public EGS_EvaluationGroupCode_Loader ValuationGroupCode(String value) throws Throwable {
        // Adds a ValuationGroupCode condition, taken as a string code.
        addMetaColumnValue(EGS_EvaluationGroupCode.ValuationGroupCode, value);
        return this;
    }
    
    @Override
    public EGS_EvaluationGroupCode load() throws Throwable {
        // A null result means no row matched the conditions, and load returns null instead of
        // raising an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_EvaluationGroupCode.EGS_EvaluationGroupCode);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by column key, so if several rows match, the rest are
        // ignored.
        return new EGS_EvaluationGroupCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_EvaluationGroupCode loadNotNull() throws Throwable {
        // Uses load and sends a null result to throwTableEntityNotNullError for
        // EGS_EvaluationGroupCode.
        EGS_EvaluationGroupCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_EvaluationGroupCode.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_EvaluationGroupCode> loadList() throws Throwable {
        // The list query takes the inherited orderBys, so the entity order follows the rows the
        // lookup returns.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_EvaluationGroupCode.EGS_EvaluationGroupCode);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty one are both treated as length 0, and both give null rather
        // than an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_EvaluationGroupCode> resultList = new ArrayList<EGS_EvaluationGroupCode>(length);
        // The OID column index is found once before the loop; each entity shares rst and is bound
        // to its own row, so row i becomes element i of the list.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_EvaluationGroupCode tmp = new EGS_EvaluationGroupCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_EvaluationGroupCode> loadListNotNull() throws Throwable {
        // Uses loadList and sends a null result to throwTableEntityListNotNullError.
        List<EGS_EvaluationGroupCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_EvaluationGroupCode.class);
        }
        return result;
    }
    
}
