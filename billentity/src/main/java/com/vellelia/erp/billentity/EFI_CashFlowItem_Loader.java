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
 * EFI_CashFlowItem(EFI_CashFlowItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_CashFlowItem_Loader extends AbstractTableLoader<EFI_CashFlowItem_Loader> {

    /**
     * Binds the loader to the EFI_CashFlowItem table. It is created through
     * EFI_CashFlowItem.loader.
     */
    protected EFI_CashFlowItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_CashFlowItem.EFI_CashFlowItem);
    }
    
    /**
     * Adds an equality condition on Code and returns this loader for chaining.
     */
    public EFI_CashFlowItem_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EFI_CashFlowItem.Code, value);
        return this;
    }
    
    /**
     * Adds an equality condition on ItemType. Both Code and ItemType can be combined before load
     * is called.
     */
    public EFI_CashFlowItem_Loader ItemType(int value) throws Throwable {
        addMetaColumnValue(EFI_CashFlowItem.ItemType, value);
        return this;
    }
    
    /**
     * Queries with the collected conditions and returns null on no data. Otherwise it wraps row 0,
     * with the OID read by the system OID key.
     */
    @Override
    public EFI_CashFlowItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_CashFlowItem.EFI_CashFlowItem);
        if (rst == null) {
            return null;
        }
        return new EFI_CashFlowItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Like load, but a null result is passed to throwTableEntityNotNullError for EFI_CashFlowItem.
     */
    @Override
    public EFI_CashFlowItem loadNotNull() throws Throwable {
        EFI_CashFlowItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_CashFlowItem.class);
        }
        return result;
    }
    
    /**
     * Returns every matching row in orderBys order. It returns null, not an empty list, when
     * nothing matches.
     */
    @Override
    public List<EFI_CashFlowItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_CashFlowItem.EFI_CashFlowItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_CashFlowItem> resultList = new ArrayList<EFI_CashFlowItem>(length);
        // The OID column position is looked up once, and each row's OID is read by that index. For
        // example, three rows produce entities at rows 0, 1 and 2 of the shared rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_CashFlowItem tmp = new EFI_CashFlowItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Sends a null from loadList to throwTableEntityListNotNullError for EFI_CashFlowItem.
     */
    @Override
    public List<EFI_CashFlowItem> loadListNotNull() throws Throwable {
        List<EFI_CashFlowItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_CashFlowItem.class);
        }
        return result;
    }
    
}
