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
 * EFI_DefineConsts(EFI_DefineConsts)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DefineConsts_Loader extends AbstractTableLoader<EFI_DefineConsts_Loader> {

    /**
     * Binds the loader to the EFI_DefineConsts table key, which load and loadList pass again to
     * EntityContext.
     */
    protected EFI_DefineConsts_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_DefineConsts.EFI_DefineConsts);
    }
    
    /**
     * Records an OID value on this loader and returns the loader for chaining, as in
     * OID(id).load().
     */
    public EFI_DefineConsts_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_DefineConsts.OID, value);
        return this;
    }
    
    /**
     * Records the same OID column with an explicit operator string through
     * addMetaColumnValueObjectOperator. The operator is passed on as given and is not checked
     * here.
     */
    public EFI_DefineConsts_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_DefineConsts.OID, operator, value);
        return this;
    }
    
    @Override
    public EFI_DefineConsts load() throws Throwable {
        // Null is returned only when no table comes back. Otherwise row 0 alone becomes the
        // entity, with its OID read from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DefineConsts.EFI_DefineConsts);
        if (rst == null) {
            return null;
        }
        return new EFI_DefineConsts(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DefineConsts loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError with the entity class; a
        // found entity is returned unchanged.
        EFI_DefineConsts result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_DefineConsts.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DefineConsts> loadList() throws Throwable {
        // Ordering recorded in the inherited orderBys goes into the list lookup.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DefineConsts.EFI_DefineConsts);
        // No table and an empty table both give length 0, so the result is null, never an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_DefineConsts> resultList = new ArrayList<EFI_DefineConsts>(length);
        // The OID column index is looked up once. Each row then yields an entity that shares rst
        // at its own index; two rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_DefineConsts tmp = new EFI_DefineConsts(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DefineConsts> loadListNotNull() throws Throwable {
        // A null list is handed to throwTableEntityListNotNullError with the entity class;
        // otherwise the list is returned.
        List<EFI_DefineConsts> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_DefineConsts.class);
        }
        return result;
    }
    
}
