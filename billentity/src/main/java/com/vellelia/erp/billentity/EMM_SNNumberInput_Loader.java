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
 * EMM_SNNumberInput(EMM_SNNumberInput)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_SNNumberInput_Loader extends AbstractTableLoader<EMM_SNNumberInput_Loader> {

    /**
     * Protected, so callers get a loader through EMM_SNNumberInput.loader. The loader is tied to
     * the EMM_SNNumberInput table key.
     */
    protected EMM_SNNumberInput_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_SNNumberInput.EMM_SNNumberInput);
    }
    
    /**
     * Each condition method records a column value through addMetaColumnValue and returns this, so
     * conditions chain, e.g. loader(ctx).POID(p).SNNumber(s).loadList().
     */
    public EMM_SNNumberInput_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberInput.POID, value);
        return this;
    }
    
    public EMM_SNNumberInput_Loader SNMaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberInput.SNMaterialID, value);
        return this;
    }
    
    public EMM_SNNumberInput_Loader SNNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberInput.SNNumber, value);
        return this;
    }
    
    public EMM_SNNumberInput_Loader SNReferenceBillKey(String value) throws Throwable {
        addMetaColumnValue(EMM_SNNumberInput.SNReferenceBillKey, value);
        return this;
    }
    
    @Override
    public EMM_SNNumberInput load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_SNNumberInput.EMM_SNNumberInput);
        if (rst == null) {
            return null;
        }
        return new EMM_SNNumberInput(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_SNNumberInput loadNotNull() throws Throwable {
        EMM_SNNumberInput result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_SNNumberInput.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_SNNumberInput> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_SNNumberInput.EMM_SNNumberInput);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_SNNumberInput> resultList = new ArrayList<EMM_SNNumberInput>(length);
        // The OID column index is looked up once, so each row in the loop reads its OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_SNNumberInput tmp = new EMM_SNNumberInput(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_SNNumberInput> loadListNotNull() throws Throwable {
        List<EMM_SNNumberInput> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_SNNumberInput.class);
        }
        return result;
    }
    
}
