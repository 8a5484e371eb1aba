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
 * EFI_InterfaceType(EFI_InterfaceType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_InterfaceType_Loader extends AbstractTableLoader<EFI_InterfaceType_Loader> {

    /**
     * Ties the loader to the EFI_InterfaceType table; instances are created through
     * EFI_InterfaceType.loader.
     */
    protected EFI_InterfaceType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_InterfaceType.EFI_InterfaceType);
    }
    
    /**
     * Records Code as a filter value and returns this, so it can be chained before load or
     * loadList.
     */
    public EFI_InterfaceType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EFI_InterfaceType.Code, value);
        return this;
    }
    
    /**
     * Returns null only when EntityContext returns no table; otherwise the entity is built from
     * row 0, with its OID taken from the system OID column.
     */
    @Override
    public EFI_InterfaceType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_InterfaceType.EFI_InterfaceType);
        if (rst == null) {
            return null;
        }
        return new EFI_InterfaceType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and hands a null result to throwTableEntityNotNullError.
     */
    @Override
    public EFI_InterfaceType loadNotNull() throws Throwable {
        EFI_InterfaceType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_InterfaceType.class);
        }
        return result;
    }
    
    /**
     * Yields null instead of an empty list for a null or zero-row table; otherwise it builds one
     * entity per row, all sharing the same DataTable, with each OID read from the column index
     * found once before the loop.
     */
    @Override
    public List<EFI_InterfaceType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_InterfaceType.EFI_InterfaceType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_InterfaceType> resultList = new ArrayList<EFI_InterfaceType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_InterfaceType tmp = new EFI_InterfaceType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, except that an absent result is passed to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_InterfaceType> loadListNotNull() throws Throwable {
        List<EFI_InterfaceType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_InterfaceType.class);
        }
        return result;
    }
    
}
