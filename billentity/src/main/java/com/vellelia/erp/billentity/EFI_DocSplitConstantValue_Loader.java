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
 * EFI_DocSplitConstantValue(EFI_DocSplitConstantValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitConstantValue_Loader extends AbstractTableLoader<EFI_DocSplitConstantValue_Loader> {

    /**
     * Binds the loader to the EFI_DocSplitConstantValue table key, passed again by load and
     * loadList.
     */
    protected EFI_DocSplitConstantValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_DocSplitConstantValue.EFI_DocSplitConstantValue);
    }
    
    /**
     * Records a SOID value on the loader and returns it for chaining, as in SOID(id).loadList().
     * The value goes with the loader into the EntityContext lookups.
     */
    public EFI_DocSplitConstantValue_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_DocSplitConstantValue.SOID, value);
        return this;
    }
    
    @Override
    public EFI_DocSplitConstantValue load() throws Throwable {
        // Only a null table gives a null result. Otherwise row 0 becomes the entity, with its OID
        // read from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitConstantValue.EFI_DocSplitConstantValue);
        if (rst == null) {
            return null;
        }
        return new EFI_DocSplitConstantValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitConstantValue loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with the entity class; a
        // found entity is returned unchanged.
        EFI_DocSplitConstantValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_DocSplitConstantValue.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitConstantValue> loadList() throws Throwable {
        // The inherited orderBys is included so any ordering on this loader sets the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitConstantValue.EFI_DocSplitConstantValue);
        // A missing table and a zero-row table both give length 0, so null is returned instead of
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitConstantValue> resultList = new ArrayList<EFI_DocSplitConstantValue>(length);
        // The OID column index is resolved once. Each entity then shares rst at its own row; for
        // example, five rows give entities at rows 0 to 4 in a list of capacity 5.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_DocSplitConstantValue tmp = new EFI_DocSplitConstantValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitConstantValue> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError with the entity class;
        // otherwise the list is returned.
        List<EFI_DocSplitConstantValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_DocSplitConstantValue.class);
        }
        return result;
    }
    
}
