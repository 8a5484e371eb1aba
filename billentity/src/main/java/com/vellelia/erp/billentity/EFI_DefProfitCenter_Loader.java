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
 * EFI_DefProfitCenter(EFI_DefProfitCenter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DefProfitCenter_Loader extends AbstractTableLoader<EFI_DefProfitCenter_Loader> {

    /**
     * Binds this loader to the EFI_DefProfitCenter table key. load and loadList pass the same key
     * again, together with the loader itself, to the EntityContext lookups.
     */
    protected EFI_DefProfitCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_DefProfitCenter.EFI_DefProfitCenter);
    }
    
    /**
     * Records value for the CompanyCodeID column and returns this same loader so calls chain, as
     * in CompanyCodeID(id).load(). The value travels with the loader when load or loadList passes
     * this to EntityContext.
     */
    public EFI_DefProfitCenter_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_DefProfitCenter.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EFI_DefProfitCenter load() throws Throwable {
        // A null table is the only case treated as no data here. Otherwise only row 0 becomes an
        // entity, and its OID is read from the system OID column of that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DefProfitCenter.EFI_DefProfitCenter);
        if (rst == null) {
            return null;
        }
        return new EFI_DefProfitCenter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DefProfitCenter loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError together with the entity
        // class. A non-null entity is returned unchanged.
        EFI_DefProfitCenter result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_DefProfitCenter.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DefProfitCenter> loadList() throws Throwable {
        // orderBys comes from the base loader and is passed with the lookup, so any ordering set
        // on this loader shapes the row order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DefProfitCenter.EFI_DefProfitCenter);
        // A null table and a zero-row table both give length 0, so the caller gets null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_DefProfitCenter> resultList = new ArrayList<EFI_DefProfitCenter>(length);
        // The OID column index is found once, outside the loop. Every entity then wraps the same
        // DataTable at its own row; for example, three rows give entities at rows 0, 1 and 2 in a
        // list of capacity 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_DefProfitCenter tmp = new EFI_DefProfitCenter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DefProfitCenter> loadListNotNull() throws Throwable {
        // A null list, meaning no rows, is passed to throwTableEntityListNotNullError with the
        // entity class; otherwise the list is returned as built.
        List<EFI_DefProfitCenter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_DefProfitCenter.class);
        }
        return result;
    }
    
}
