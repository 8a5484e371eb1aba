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
 * EGS_AMDeterminaAccountBal(EGS_AMDeterminaAccountBal)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_AMDeterminaAccountBal_Loader extends AbstractTableLoader<EGS_AMDeterminaAccountBal_Loader> {

    protected EGS_AMDeterminaAccountBal_Loader(RichDocumentContext context) throws Throwable {
        // Ties the loader to the EGS_AMDeterminaAccountBal table key taken from the entity class.
        super(context, EGS_AMDeterminaAccountBal.EGS_AMDeterminaAccountBal);
    }
    
    /**
     * Passes a single SOID to addMetaColumnValue and returns this loader for chaining.
     */
    public EGS_AMDeterminaAccountBal_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountBal.SOID, value);
        return this;
    }
    
    /**
     * The array overload uses the same SOID key, so several SOID values can be given in one call;
     * how they are applied is left to addMetaColumnValue.
     */
    public EGS_AMDeterminaAccountBal_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountBal.SOID, value);
        return this;
    }
    
    @Override
    public EGS_AMDeterminaAccountBal load() throws Throwable {
        // This loader is passed in, so SOID values added earlier reach the lookup; null means
        // nothing was found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_AMDeterminaAccountBal.EGS_AMDeterminaAccountBal);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, with its OID read through the system OID key.
        return new EGS_AMDeterminaAccountBal(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_AMDeterminaAccountBal loadNotNull() throws Throwable {
        EGS_AMDeterminaAccountBal result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_AMDeterminaAccountBal.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_AMDeterminaAccountBal> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_AMDeterminaAccountBal.EGS_AMDeterminaAccountBal);
        // Missing and empty results both give length 0 and make the method return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_AMDeterminaAccountBal> resultList = new ArrayList<EGS_AMDeterminaAccountBal>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities share one DataTable, each on its own row, e.g. two rows give entities
            // on rows 0 and 1.
            EGS_AMDeterminaAccountBal tmp = new EGS_AMDeterminaAccountBal(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_AMDeterminaAccountBal> loadListNotNull() throws Throwable {
        List<EGS_AMDeterminaAccountBal> result = loadList();
        if (result == null) {
            // Reports the empty result through the base loader, since loadList signals zero rows
            // with null.
            throwTableEntityListNotNullError(EGS_AMDeterminaAccountBal.class);
        }
        return result;
    }
    
}
