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
 * EAM_LeaConRentDtl(EAM_LeaConRentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaConRentDtl_Loader extends AbstractTableLoader<EAM_LeaConRentDtl_Loader> {

    /**
     * Bound to the rent detail table key; callers obtain it through EAM_LeaConRentDtl.loader.
     */
    protected EAM_LeaConRentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_LeaConRentDtl.EAM_LeaConRentDtl);
    }
    
    /**
     * The only filter column here is SOID; it is added to the base loader and the loader is
     * returned for chaining.
     */
    public EAM_LeaConRentDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_LeaConRentDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAM_LeaConRentDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_LeaConRentDtl.EAM_LeaConRentDtl);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system OID key.
        return new EAM_LeaConRentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_LeaConRentDtl loadNotNull() throws Throwable {
        EAM_LeaConRentDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_LeaConRentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_LeaConRentDtl> loadList() throws Throwable {
        // Row order comes from orderBys, but this loader has no orderBy method of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_LeaConRentDtl.EAM_LeaConRentDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_LeaConRentDtl> resultList = new ArrayList<EAM_LeaConRentDtl>(length);
        // The OID column index is resolved once, and each entity keeps its own row index into the
        // shared table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_LeaConRentDtl tmp = new EAM_LeaConRentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_LeaConRentDtl> loadListNotNull() throws Throwable {
        List<EAM_LeaConRentDtl> result = loadList();
        if (result == null) {
            // No rows, which loadList reports as null, is turned into the base loader's list
            // not-null error.
            throwTableEntityListNotNullError(EAM_LeaConRentDtl.class);
        }
        return result;
    }
    
}
