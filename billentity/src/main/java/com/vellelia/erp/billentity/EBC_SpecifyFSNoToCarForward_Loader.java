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
 * EBC_SpecifyFSNoToCarForward(EBC_SpecifyFSNoToCarForward)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_SpecifyFSNoToCarForward_Loader extends AbstractTableLoader<EBC_SpecifyFSNoToCarForward_Loader> {

    /**
     * Protected constructor that ties the loader to the EBC_SpecifyFSNoToCarForward table key.
     * Callers obtain it through EBC_SpecifyFSNoToCarForward.loader(context).
     */
    protected EBC_SpecifyFSNoToCarForward_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_SpecifyFSNoToCarForward.EBC_SpecifyFSNoToCarForward);
    }
    
    /**
     * Records an AccountChartID condition through addMetaColumnValue and returns this, so
     * BaseVersionID or a load call can follow directly.
     */
    public EBC_SpecifyFSNoToCarForward_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpecifyFSNoToCarForward.AccountChartID, value);
        return this;
    }
    
    public EBC_SpecifyFSNoToCarForward_Loader BaseVersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpecifyFSNoToCarForward.BaseVersionID, value);
        return this;
    }
    
    @Override
    public EBC_SpecifyFSNoToCarForward load() throws Throwable {
        // The single lookup uses the collected conditions but not orderBys, which only loadList
        // passes on.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_SpecifyFSNoToCarForward.EBC_SpecifyFSNoToCarForward);
        if (rst == null) {
            // Null means no match; callers that need an entity should use loadNotNull.
            return null;
        }
        // Builds the entity on row 0, taking its OID from the system OID column of that row.
        return new EBC_SpecifyFSNoToCarForward(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_SpecifyFSNoToCarForward loadNotNull() throws Throwable {
        EBC_SpecifyFSNoToCarForward result = load();
        // A null from load is passed to throwTableEntityNotNullError with the entity class.
        if (result == null) {
            throwTableEntityNotNullError(EBC_SpecifyFSNoToCarForward.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_SpecifyFSNoToCarForward> loadList() throws Throwable {
        // The list lookup passes the collected conditions and the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_SpecifyFSNoToCarForward.EBC_SpecifyFSNoToCarForward);
        // A null table counts as zero rows, so both cases return null below rather than an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_SpecifyFSNoToCarForward> resultList = new ArrayList<EBC_SpecifyFSNoToCarForward>(length);
        // The OID column index is resolved once from metadata and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex; for two rows, entities at 0
            // and 1 are added in lookup order.
            EBC_SpecifyFSNoToCarForward tmp = new EBC_SpecifyFSNoToCarForward(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_SpecifyFSNoToCarForward> loadListNotNull() throws Throwable {
        List<EBC_SpecifyFSNoToCarForward> result = loadList();
        // Null here covers both no table and zero rows, since loadList folds both into null.
        if (result == null) {
            throwTableEntityListNotNullError(EBC_SpecifyFSNoToCarForward.class);
        }
        return result;
    }
    
}
