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
 * EFI_DocSplitCharacteristic(EFI_DocSplitCharacteristic)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitCharacteristic_Loader extends AbstractTableLoader<EFI_DocSplitCharacteristic_Loader> {

    /**
     * Ties the loader to the EFI_DocSplitCharacteristic table key, which the lookups pass again
     * along with the loader.
     */
    protected EFI_DocSplitCharacteristic_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_DocSplitCharacteristic.EFI_DocSplitCharacteristic);
    }
    
    /**
     * Records a String value for the FieldType column and returns the loader for chaining, as in
     * FieldType(t).loadList(). The value travels with the loader into the EntityContext lookups.
     */
    public EFI_DocSplitCharacteristic_Loader FieldType(String value) throws Throwable {
        addMetaColumnValue(EFI_DocSplitCharacteristic.FieldType, value);
        return this;
    }
    
    @Override
    public EFI_DocSplitCharacteristic load() throws Throwable {
        // Null comes back only when no table is found. Otherwise row 0 becomes the entity, with
        // its OID read from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitCharacteristic.EFI_DocSplitCharacteristic);
        if (rst == null) {
            return null;
        }
        return new EFI_DocSplitCharacteristic(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitCharacteristic loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError with the entity class;
        // otherwise the entity is returned.
        EFI_DocSplitCharacteristic result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_DocSplitCharacteristic.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitCharacteristic> loadList() throws Throwable {
        // The inherited orderBys is passed along to order the rows of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitCharacteristic.EFI_DocSplitCharacteristic);
        // No table and zero rows both give length 0 and a null result, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitCharacteristic> resultList = new ArrayList<EFI_DocSplitCharacteristic>(length);
        // The OID column index is found once. Every entity shares rst at its own row, so three
        // rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_DocSplitCharacteristic tmp = new EFI_DocSplitCharacteristic(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitCharacteristic> loadListNotNull() throws Throwable {
        // A null list goes to throwTableEntityListNotNullError with the entity class; otherwise
        // the list is returned.
        List<EFI_DocSplitCharacteristic> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_DocSplitCharacteristic.class);
        }
        return result;
    }
    
}
