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
 * EQM_SelectedSetsDtl(EQM_SelectedSetsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_SelectedSetsDtl_Loader extends AbstractTableLoader<EQM_SelectedSetsDtl_Loader> {

    /**
     * Fixes the table key for all conditions and queries made through this loader.
     */
    protected EQM_SelectedSetsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_SelectedSetsDtl.EQM_SelectedSetsDtl);
    }
    
    /**
     * Each setter passes its column constant and value to addMetaColumnValue and returns this for
     * chaining.
     */
    public EQM_SelectedSetsDtl_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsDtl.Code, value);
        return this;
    }
    
    public EQM_SelectedSetsDtl_Loader CodeGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsDtl.CodeGroup, value);
        return this;
    }
    
    public EQM_SelectedSetsDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsDtl.OID, value);
        return this;
    }
    
    /**
     * Single SOID condition.
     */
    public EQM_SelectedSetsDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsDtl.SOID, value);
        return this;
    }
    
    /**
     * Overload taking an array of SOID values; the array goes to addMetaColumnValue unchanged, so
     * how several values are matched is decided there.
     */
    public EQM_SelectedSetsDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsDtl.SOID, value);
        return this;
    }
    
    /**
     * Null on no table; otherwise an entity over row 0 with its id from the OID system column and
     * no parent bill set.
     */
    @Override
    public EQM_SelectedSetsDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_SelectedSetsDtl.EQM_SelectedSetsDtl);
        if (rst == null) {
            return null;
        }
        return new EQM_SelectedSetsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_SelectedSetsDtl loadNotNull() throws Throwable {
        EQM_SelectedSetsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_SelectedSetsDtl.class);
        }
        return result;
    }
    
    /**
     * Lists every matching row, ordered by orderBys, using the standalone constructor, so none of
     * the entities has a parent bill.
     */
    @Override
    public List<EQM_SelectedSetsDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_SelectedSetsDtl.EQM_SelectedSetsDtl);
        // A null or empty table yields null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_SelectedSetsDtl> resultList = new ArrayList<EQM_SelectedSetsDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // The OID column index is found once before the loop, so with 4 rows each row's oid is
        // read at that index and the entities take indices 0 to 3.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_SelectedSetsDtl tmp = new EQM_SelectedSetsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list-not-null error when loadList returns null; otherwise it returns the same
     * list.
     */
    @Override
    public List<EQM_SelectedSetsDtl> loadListNotNull() throws Throwable {
        List<EQM_SelectedSetsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_SelectedSetsDtl.class);
        }
        return result;
    }
    
}
