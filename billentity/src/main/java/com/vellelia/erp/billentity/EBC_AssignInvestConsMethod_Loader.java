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
 * EBC_AssignInvestConsMethod(EBC_AssignInvestConsMethod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AssignInvestConsMethod_Loader extends AbstractTableLoader<EBC_AssignInvestConsMethod_Loader> {

    /**
     * Every find call below targets the EBC_AssignInvestConsMethod table.
     */
    protected EBC_AssignInvestConsMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AssignInvestConsMethod.EBC_AssignInvestConsMethod);
    }
    
    /**
     * Each condition method adds one column condition through addMetaColumnValue and returns this,
     * so filters chain before load() or loadList().
     */
    public EBC_AssignInvestConsMethod_Loader ConsGroupID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.ConsGroupID, value);
        return this;
    }
    
    public EBC_AssignInvestConsMethod_Loader ConsUnitID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.ConsUnitID, value);
        return this;
    }
    
    /**
     * Array overload: the whole Long[] is handed to addMetaColumnValue as a single value for
     * ConsUnitID.
     */
    public EBC_AssignInvestConsMethod_Loader ConsUnitID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.ConsUnitID, value);
        return this;
    }
    
    public EBC_AssignInvestConsMethod_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.DimensionID, value);
        return this;
    }
    
    /**
     * The plain int overload uses addMetaColumnValue. The two-argument overload below uses the
     * operator path instead.
     */
    public EBC_AssignInvestConsMethod_Loader EndFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.EndFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The operator string goes unchanged, together with the value, to
     * addMetaColumnValueObjectOperator. That lets EndFiscalYearPeriod and StartFiscalYearPeriod
     * carry a comparison rather than a plain value.
     */
    public EBC_AssignInvestConsMethod_Loader EndFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_AssignInvestConsMethod.EndFiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * OID can be a condition too, combined with the others in the same chain.
     */
    public EBC_AssignInvestConsMethod_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.OID, value);
        return this;
    }
    
    public EBC_AssignInvestConsMethod_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.StartFiscalYearPeriod, value);
        return this;
    }
    
    public EBC_AssignInvestConsMethod_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_AssignInvestConsMethod.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_AssignInvestConsMethod_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignInvestConsMethod.VersionID, value);
        return this;
    }
    
    /**
     * Wraps only the first row, and returns null when nothing is found. It uses the four-argument
     * constructor, so no bill entity is attached to the result.
     */
    @Override
    public EBC_AssignInvestConsMethod load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AssignInvestConsMethod.EBC_AssignInvestConsMethod);
        if (rst == null) {
            return null;
        }
        return new EBC_AssignInvestConsMethod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Variant of load() for callers that need a row: a missing row is reported through
     * throwTableEntityNotNullError with this class.
     */
    @Override
    public EBC_AssignInvestConsMethod loadNotNull() throws Throwable {
        EBC_AssignInvestConsMethod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AssignInvestConsMethod.class);
        }
        return result;
    }
    
    /**
     * Rows follow orderBys. A null or zero-row result gives null, not an empty list.
     */
    @Override
    public List<EBC_AssignInvestConsMethod> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AssignInvestConsMethod.EBC_AssignInvestConsMethod);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AssignInvestConsMethod> resultList = new ArrayList<EBC_AssignInvestConsMethod>(length);
        // The OID column index is resolved once, before the row loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps its own row of the shared rst, e.g. rowIndex 2 with the OID read
            // from row 2.
            EBC_AssignInvestConsMethod tmp = new EBC_AssignInvestConsMethod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Variant of loadList() for callers that need rows: the null case goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_AssignInvestConsMethod> loadListNotNull() throws Throwable {
        List<EBC_AssignInvestConsMethod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AssignInvestConsMethod.class);
        }
        return result;
    }
    
}
