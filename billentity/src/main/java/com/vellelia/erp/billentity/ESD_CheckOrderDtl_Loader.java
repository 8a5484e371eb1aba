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
 * ESD_CheckOrderDtl(ESD_CheckOrderDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CheckOrderDtl_Loader extends AbstractTableLoader<ESD_CheckOrderDtl_Loader> {

    /**
     * Binds the loader to the ESD_CheckOrderDtl table. ESD_CheckOrderDtl.loader(context) creates
     * loaders through this constructor.
     */
    protected ESD_CheckOrderDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CheckOrderDtl.ESD_CheckOrderDtl);
    }
    
    /**
     * Adds an OID condition and returns this, so further calls chain onto it.
     */
    public ESD_CheckOrderDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CheckOrderDtl.OID, value);
        return this;
    }
    
    @Override
    public ESD_CheckOrderDtl load() throws Throwable {
        // Single-row lookup using the recorded conditions. A null result means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CheckOrderDtl.ESD_CheckOrderDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity on row 0, taking its oid from that row's system OID column.
        return new ESD_CheckOrderDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CheckOrderDtl loadNotNull() throws Throwable {
        ESD_CheckOrderDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CheckOrderDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CheckOrderDtl> loadList() throws Throwable {
        // Multi-row lookup that also applies orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CheckOrderDtl.ESD_CheckOrderDtl);
        // Null and zero rows both lead to a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CheckOrderDtl> resultList = new ArrayList<ESD_CheckOrderDtl>(length);
        // Finds the OID column once. Each pass of the loop reads that column for one row and wraps
        // the row in its own entity, and all entities share rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_CheckOrderDtl tmp = new ESD_CheckOrderDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CheckOrderDtl> loadListNotNull() throws Throwable {
        List<ESD_CheckOrderDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CheckOrderDtl.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so the first row follows the loader's orderBys, unlike load. Every
     * matching row is still wrapped before the first one is taken.
     */
    public ESD_CheckOrderDtl loadFirst() throws Throwable {
        List<ESD_CheckOrderDtl> result = loadList();
        // loadList returns null rather than an empty list, so this check also keeps get(0) from
        // running when there are no rows.
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
