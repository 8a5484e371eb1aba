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
 * EGS_AMDeterminaAccountHead(EGS_AMDeterminaAccountHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_AMDeterminaAccountHead_Loader extends AbstractTableLoader<EGS_AMDeterminaAccountHead_Loader> {

    /**
     * Ties the loader to the context and to the EGS_AMDeterminaAccountHead table name, which load
     * and loadList pass to their finders.
     */
    protected EGS_AMDeterminaAccountHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_AMDeterminaAccountHead.EGS_AMDeterminaAccountHead);
    }
    
    /**
     * Each condition method below hands its column key and value to addMetaColumnValue and returns
     * this loader, so the four IDs can be chained in any order before loading.
     */
    public EGS_AMDeterminaAccountHead_Loader AccountAllocationID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountHead.AccountAllocationID, value);
        return this;
    }
    
    /**
     * Adds the AccountChartID condition in the same chained way.
     */
    public EGS_AMDeterminaAccountHead_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountHead.AccountChartID, value);
        return this;
    }
    
    /**
     * Adds the DepreciationAreaID condition in the same chained way.
     */
    public EGS_AMDeterminaAccountHead_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountHead.DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Adds the DepreciationChartID condition, the last of the four ID filters.
     */
    public EGS_AMDeterminaAccountHead_Loader DepreciationChartID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountHead.DepreciationChartID, value);
        return this;
    }
    
    /**
     * Builds one entity from row 0 only, reading its OID by the system key; if the finder returns
     * several rows, the others are dropped, and a null finder result gives null.
     */
    @Override
    public EGS_AMDeterminaAccountHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_AMDeterminaAccountHead.EGS_AMDeterminaAccountHead);
        if (rst == null) {
            return null;
        }
        return new EGS_AMDeterminaAccountHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a null result to throwTableEntityNotNullError instead of
     * returning it.
     */
    @Override
    public EGS_AMDeterminaAccountHead loadNotNull() throws Throwable {
        EGS_AMDeterminaAccountHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_AMDeterminaAccountHead.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys to the list finder so rows keep that order; no table or zero rows both
     * return null, never an empty list.
     */
    @Override
    public List<EGS_AMDeterminaAccountHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_AMDeterminaAccountHead.EGS_AMDeterminaAccountHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_AMDeterminaAccountHead> resultList = new ArrayList<EGS_AMDeterminaAccountHead>(length);
        // Looks up the OID column position once and reuses it per row; each entity shares the one
        // DataTable and differs only by its row index and OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_AMDeterminaAccountHead tmp = new EGS_AMDeterminaAccountHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Relies on loadList's null for the empty case to raise throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_AMDeterminaAccountHead> loadListNotNull() throws Throwable {
        List<EGS_AMDeterminaAccountHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_AMDeterminaAccountHead.class);
        }
        return result;
    }
    
}
