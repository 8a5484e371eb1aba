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
 * ECO_CKMLCRWIP(ECO_CKMLCRWIP)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CKMLCRWIP_Loader extends AbstractTableLoader<ECO_CKMLCRWIP_Loader> {

    /**
     * Protected, so it is reachable only from this package and subclasses; it binds the loader to
     * the ECO_CKMLCRWIP table key that the lookups below search.
     */
    protected ECO_CKMLCRWIP_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CKMLCRWIP.ECO_CKMLCRWIP);
    }
    
    /**
     * Adds the period under the FiscalYearPeriod column key and returns this so conditions chain.
     * The conditions reach the query only because load and loadList pass this loader to
     * EntityContext, so add them before calling either.
     */
    public ECO_CKMLCRWIP_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_CKMLCRWIP.FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_CKMLCRWIP_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CKMLCRWIP.PlantID, value);
        return this;
    }
    
    public ECO_CKMLCRWIP_Loader PlantID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_CKMLCRWIP.PlantID, value);
        return this;
    }
    
    @Override
    public ECO_CKMLCRWIP load() throws Throwable {
        // The orderBys list is not passed here, so ordering affects only loadList.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CKMLCRWIP.ECO_CKMLCRWIP);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read through the system OID column; any further rows
        // in the result are ignored.
        return new ECO_CKMLCRWIP(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CKMLCRWIP loadNotNull() throws Throwable {
        // A null from load, meaning no table was found, goes to throwTableEntityNotNullError
        // instead of being handed back.
        ECO_CKMLCRWIP result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CKMLCRWIP.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CKMLCRWIP> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CKMLCRWIP.ECO_CKMLCRWIP);
        // A null table and a table with zero rows are treated alike: both give null, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CKMLCRWIP> resultList = new ArrayList<ECO_CKMLCRWIP>(length);
        // The index is found once and reused per row; every entity shares rst and keeps its own
        // row index, so three rows yield entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CKMLCRWIP tmp = new ECO_CKMLCRWIP(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CKMLCRWIP> loadListNotNull() throws Throwable {
        List<ECO_CKMLCRWIP> result = loadList();
        // loadList gives null both for a missing table and for zero rows, and that null goes to
        // throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CKMLCRWIP.class);
        }
        return result;
    }
    
}
