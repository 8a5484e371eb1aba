/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_TCodeValidAuthFieldValue(EAU_TCodeValidAuthFieldValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_TCodeValidAuthFieldValue_Loader extends AbstractTableLoader<EAU_TCodeValidAuthFieldValue_Loader> {

    /**
     * Protected, so instances come only from this package or a subclass. The table key handed to
     * the base loader names the table that every later load reads.
     */
    protected EAU_TCodeValidAuthFieldValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_TCodeValidAuthFieldValue.EAU_TCodeValidAuthFieldValue);
    }
    
    /**
     * Records a single SOID value on this loader and returns the same loader, so further
     * conditions and a final load call can be chained.
     */
    public EAU_TCodeValidAuthFieldValue_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAU_TCodeValidAuthFieldValue.SOID, value);
        return this;
    }
    
    /**
     * Array form of SOID: the whole array is recorded against the same SOID column in one call,
     * rather than a single value.
     */
    public EAU_TCodeValidAuthFieldValue_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_TCodeValidAuthFieldValue.SOID, value);
        return this;
    }
    
    @Override
    public EAU_TCodeValidAuthFieldValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_TCodeValidAuthFieldValue.EAU_TCodeValidAuthFieldValue);
        if (rst == null) {
            return null;
        }
        return new EAU_TCodeValidAuthFieldValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_TCodeValidAuthFieldValue loadNotNull() throws Throwable {
        EAU_TCodeValidAuthFieldValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_TCodeValidAuthFieldValue.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_TCodeValidAuthFieldValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_TCodeValidAuthFieldValue.EAU_TCodeValidAuthFieldValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_TCodeValidAuthFieldValue> resultList = new ArrayList<EAU_TCodeValidAuthFieldValue>(length);
        // The OID column index is found once by key and then reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_TCodeValidAuthFieldValue tmp = new EAU_TCodeValidAuthFieldValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_TCodeValidAuthFieldValue> loadListNotNull() throws Throwable {
        List<EAU_TCodeValidAuthFieldValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_TCodeValidAuthFieldValue.class);
        }
        return result;
    }
    
}
