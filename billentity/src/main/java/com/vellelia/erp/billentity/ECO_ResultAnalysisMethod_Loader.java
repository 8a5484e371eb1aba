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
 * ECO_ResultAnalysisMethod(ECO_ResultAnalysisMethod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisMethod_Loader extends AbstractTableLoader<ECO_ResultAnalysisMethod_Loader> {

    /**
     * ECO_ResultAnalysisMethod.loader calls this, passing the table key of
     * ECO_ResultAnalysisMethod to the superclass.
     */
    protected ECO_ResultAnalysisMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ResultAnalysisMethod.ECO_ResultAnalysisMethod);
    }
    
    /**
     * Each condition method records its column and value through addMetaColumnValue and returns
     * this, so conditions chain, for example
     * loader(ctx).ControllingAreaID(a).ResultAnalysisVersionID(v).
     */
    public ECO_ResultAnalysisMethod_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisMethod.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ResultAnalysisMethod_Loader ResultAnalysisKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisMethod.ResultAnalysisKeyID, value);
        return this;
    }
    
    public ECO_ResultAnalysisMethod_Loader ResultAnalysisVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisMethod.ResultAnalysisVersionID, value);
        return this;
    }
    
    @Override
    public ECO_ResultAnalysisMethod load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ResultAnalysisMethod.ECO_ResultAnalysisMethod);
        if (rst == null) {
            return null;
        }
        return new ECO_ResultAnalysisMethod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ResultAnalysisMethod loadNotNull() throws Throwable {
        ECO_ResultAnalysisMethod result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ResultAnalysisMethod.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ResultAnalysisMethod> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ResultAnalysisMethod.ECO_ResultAnalysisMethod);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ResultAnalysisMethod> resultList = new ArrayList<ECO_ResultAnalysisMethod>(length);
        // The OID column index is found once, then each row reads its OID by that index, so three
        // rows give three entities sharing rst with row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ResultAnalysisMethod tmp = new ECO_ResultAnalysisMethod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ResultAnalysisMethod> loadListNotNull() throws Throwable {
        List<ECO_ResultAnalysisMethod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ResultAnalysisMethod.class);
        }
        return result;
    }
    
}
