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
 * ECO_Version_ctrAreaYearDtl(ECO_Version_ctrAreaYearDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_Version_ctrAreaYearDtl_Loader extends AbstractTableLoader<ECO_Version_ctrAreaYearDtl_Loader> {

    /**
     * Loader over the ECO_Version_ctrAreaYearDtl table. Filter calls can be chained before load or
     * loadList.
     */
    protected ECO_Version_ctrAreaYearDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_Version_ctrAreaYearDtl.ECO_Version_ctrAreaYearDtl);
    }
    
    /**
     * Each filter method adds an equality condition through addMetaColumnValue and returns this
     * for chaining.
     */
    public ECO_Version_ctrAreaYearDtl_Loader ControllingAreaDtlID(Long value) throws Throwable {
        addMetaColumnValue(ECO_Version_ctrAreaYearDtl.ControllingAreaDtlID, value);
        return this;
    }
    
    /**
     * Takes a String to match the text-typed FiscalYear column.
     */
    public ECO_Version_ctrAreaYearDtl_Loader FiscalYear(String value) throws Throwable {
        addMetaColumnValue(ECO_Version_ctrAreaYearDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Takes a primitive int, which is boxed when it is handed to addMetaColumnValue.
     */
    public ECO_Version_ctrAreaYearDtl_Loader IsLockVersion(int value) throws Throwable {
        addMetaColumnValue(ECO_Version_ctrAreaYearDtl.IsLockVersion, value);
        return this;
    }
    
    /**
     * POID and SOID are filter-only; the entity class has no getter for either.
     */
    public ECO_Version_ctrAreaYearDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ECO_Version_ctrAreaYearDtl.POID, value);
        return this;
    }
    
    public ECO_Version_ctrAreaYearDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_Version_ctrAreaYearDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found. Otherwise row 0 is wrapped with the OID from its
     * OID_SYS_KEY column, and further rows in rst are ignored.
     */
    @Override
    public ECO_Version_ctrAreaYearDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_Version_ctrAreaYearDtl.ECO_Version_ctrAreaYearDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_Version_ctrAreaYearDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Replaces load's null result with the error from throwTableEntityNotNullError.
     */
    @Override
    public ECO_Version_ctrAreaYearDtl loadNotNull() throws Throwable {
        ECO_Version_ctrAreaYearDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_Version_ctrAreaYearDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null when there are no rows, never an empty list. orderBys comes from the base,
     * since this loader declares no orderBy method. All entities share rst and are told apart by
     * row index.
     */
    @Override
    public List<ECO_Version_ctrAreaYearDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_Version_ctrAreaYearDtl.ECO_Version_ctrAreaYearDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_Version_ctrAreaYearDtl> resultList = new ArrayList<ECO_Version_ctrAreaYearDtl>(length);
        // The OID column index is looked up once and reused on each pass of the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_Version_ctrAreaYearDtl tmp = new ECO_Version_ctrAreaYearDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Replaces loadList's null result with the error from throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_Version_ctrAreaYearDtl> loadListNotNull() throws Throwable {
        List<ECO_Version_ctrAreaYearDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_Version_ctrAreaYearDtl.class);
        }
        return result;
    }
    
}
