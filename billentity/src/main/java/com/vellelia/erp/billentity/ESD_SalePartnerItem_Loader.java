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
 * ESD_SalePartnerItem(ESD_SalePartnerItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnerItem_Loader extends AbstractTableLoader<ESD_SalePartnerItem_Loader> {

    /**
     * Protected constructor that points the base loader at the ESD_SalePartnerItem table key.
     */
    protected ESD_SalePartnerItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalePartnerItem.ESD_SalePartnerItem);
    }
    
    public ESD_SalePartnerItem_Loader POID(Long value) throws Throwable {
        // POID is the only filter on this loader. It records the condition and returns this for
        // chaining.
        addMetaColumnValue(ESD_SalePartnerItem.POID, value);
        return this;
    }
    
    @Override
    public ESD_SalePartnerItem load() throws Throwable {
        // The single-row lookup uses the recorded POID condition; a null table gives a null
        // result.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalePartnerItem.ESD_SalePartnerItem);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, with its OID read by system key name.
        return new ESD_SalePartnerItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SalePartnerItem loadNotNull() throws Throwable {
        // Reports a missing row through throwTableEntityNotNullError with this entity class
        // instead of returning null.
        ESD_SalePartnerItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalePartnerItem.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SalePartnerItem> loadList() throws Throwable {
        // The inherited orderBys are passed through, so the list follows their order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalePartnerItem.ESD_SalePartnerItem);
        // A null table and an empty table both lead to a null return rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SalePartnerItem> resultList = new ArrayList<ESD_SalePartnerItem>(length);
        // The OID column index is found once, so the loop reads each row by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and holds its own row index, in query order.
            ESD_SalePartnerItem tmp = new ESD_SalePartnerItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SalePartnerItem> loadListNotNull() throws Throwable {
        // No rows from loadList is reported through throwTableEntityListNotNullError.
        List<ESD_SalePartnerItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalePartnerItem.class);
        }
        return result;
    }
    
}
