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
 * ESD_CopyControlBill2SalesDtl(ESD_CopyControlBill2SalesDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlBill2SalesDtl_Loader extends AbstractTableLoader<ESD_CopyControlBill2SalesDtl_Loader> {

    /**
     * Protected; reached through ESD_CopyControlBill2SalesDtl.loader, and fixes the queried table
     * to that entity's key.
     */
    protected ESD_CopyControlBill2SalesDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CopyControlBill2SalesDtl.ESD_CopyControlBill2SalesDtl);
    }
    
    /**
     * Adds a condition on SD_ItemCategoriesID and returns this, so conditions chain, e.g.
     * loader(ctx).SOID(a).SD_ItemCategoriesID(b).loadList().
     */
    public ESD_CopyControlBill2SalesDtl_Loader SD_ItemCategoriesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlBill2SalesDtl.SD_ItemCategoriesID, value);
        return this;
    }
    
    /**
     * Adds a condition on the SOID column; like the other filter method it returns this loader.
     */
    public ESD_CopyControlBill2SalesDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlBill2SalesDtl.SOID, value);
        return this;
    }
    
    @Override
    public ESD_CopyControlBill2SalesDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CopyControlBill2SalesDtl.ESD_CopyControlBill2SalesDtl);
        // No match gives null here; loadNotNull is the variant that passes this case to an error
        // method instead.
        if (rst == null) {
            return null;
        }
        return new ESD_CopyControlBill2SalesDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CopyControlBill2SalesDtl loadNotNull() throws Throwable {
        ESD_CopyControlBill2SalesDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CopyControlBill2SalesDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CopyControlBill2SalesDtl> loadList() throws Throwable {
        // orderBys, held by the base loader, decides the row order and so which row
        // loadFirstNotNull returns.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CopyControlBill2SalesDtl.ESD_CopyControlBill2SalesDtl);
        int length = rst == null ? 0 : rst.size();
        // A missing or empty result gives null, not an empty list; callers must check, or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ESD_CopyControlBill2SalesDtl> resultList = new ArrayList<ESD_CopyControlBill2SalesDtl>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable rst and differs only in rowIndex and oid.
            ESD_CopyControlBill2SalesDtl tmp = new ESD_CopyControlBill2SalesDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CopyControlBill2SalesDtl> loadListNotNull() throws Throwable {
        List<ESD_CopyControlBill2SalesDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CopyControlBill2SalesDtl.class);
        }
        return result;
    }
    
    /**
     * Takes the first element of the list from loadListNotNull, which is the first row in orderBys
     * order.
     */
    public ESD_CopyControlBill2SalesDtl loadFirstNotNull() throws Throwable {
        List<ESD_CopyControlBill2SalesDtl> result = loadListNotNull();
        return result.get(0);
    }
    
}
