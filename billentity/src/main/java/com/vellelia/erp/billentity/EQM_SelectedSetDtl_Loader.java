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
 * EQM_SelectedSetDtl(EQM_SelectedSetDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_SelectedSetDtl_Loader extends AbstractTableLoader<EQM_SelectedSetDtl_Loader> {

    /**
     * Binds the loader to the EQM_SelectedSetDtl table key before any condition is added.
     */
    protected EQM_SelectedSetDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_SelectedSetDtl.EQM_SelectedSetDtl);
    }
    
    /**
     * Each condition setter hands its column constant and value to addMetaColumnValue and returns
     * this, so filters chain before one of the load methods runs.
     */
    public EQM_SelectedSetDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetDtl.OID, value);
        return this;
    }
    
    public EQM_SelectedSetDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetDtl.SOID, value);
        return this;
    }
    
    public EQM_SelectedSetDtl_Loader SelectedCode(String value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetDtl.SelectedCode, value);
        return this;
    }
    
    public EQM_SelectedSetDtl_Loader SelectedCodeGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetDtl.SelectedCodeGroup, value);
        return this;
    }
    
    /**
     * Gives null when no table comes back; otherwise it returns an entity over row 0 only, even if
     * more rows matched.
     */
    @Override
    public EQM_SelectedSetDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_SelectedSetDtl.EQM_SelectedSetDtl);
        if (rst == null) {
            return null;
        }
        // The id comes from the OID system column of row 0, and the entity is bound to the same
        // row.
        return new EQM_SelectedSetDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_SelectedSetDtl loadNotNull() throws Throwable {
        EQM_SelectedSetDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_SelectedSetDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the list lookup with the set conditions and orderBys and wraps each row as an entity in
     * the order the table holds them.
     */
    @Override
    public List<EQM_SelectedSetDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_SelectedSetDtl.EQM_SelectedSetDtl);
        // A null table and a zero-row table both end in a null return, which loadListNotNull and
        // loadFirst depend on.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_SelectedSetDtl> resultList = new ArrayList<EQM_SelectedSetDtl>(length);
        // Looking up the OID column index once avoids a per-row key search; for 2 rows the
        // entities get indices 0 and 1 over the shared table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_SelectedSetDtl tmp = new EQM_SelectedSetDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts the null from loadList into the error from throwTableEntityListNotNullError.
     */
    @Override
    public List<EQM_SelectedSetDtl> loadListNotNull() throws Throwable {
        List<EQM_SelectedSetDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_SelectedSetDtl.class);
        }
        return result;
    }
    
    /**
     * Reuses the ordered list query, so the first entity follows orderBys rather than the
     * single-row lookup used by load; every row is still wrapped before all but one are dropped.
     */
    public EQM_SelectedSetDtl loadFirst() throws Throwable {
        List<EQM_SelectedSetDtl> result = loadList();
        if (result == null) {
            return null;
        }
        // Safe to index 0 here because loadList never returns an empty list, only null or a list
        // with at least one entry.
        return result.get(0);
    }
    
}
