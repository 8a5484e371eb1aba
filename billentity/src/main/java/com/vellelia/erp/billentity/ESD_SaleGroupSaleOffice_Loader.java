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
 * ESD_SaleGroupSaleOffice(ESD_SaleGroupSaleOffice)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleGroupSaleOffice_Loader extends AbstractTableLoader<ESD_SaleGroupSaleOffice_Loader> {

    /**
     * Binds the loader to the ESD_SaleGroupSaleOffice table key.
     */
    protected ESD_SaleGroupSaleOffice_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleGroupSaleOffice.ESD_SaleGroupSaleOffice);
    }
    
    /**
     * Passes SaleOfficeID and the value to addMetaColumnValue and returns this loader. For
     * example, loader(ctx).SaleOfficeID(o).loadList() selects the rows for office o.
     */
    public ESD_SaleGroupSaleOffice_Loader SaleOfficeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleGroupSaleOffice.SaleOfficeID, value);
        return this;
    }
    
    /**
     * Runs the single-row query. A null table gives null. Otherwise row 0 is wrapped with its OID
     * from the system OID column.
     */
    @Override
    public ESD_SaleGroupSaleOffice load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleGroupSaleOffice.ESD_SaleGroupSaleOffice);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleGroupSaleOffice(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public ESD_SaleGroupSaleOffice loadNotNull() throws Throwable {
        ESD_SaleGroupSaleOffice result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleGroupSaleOffice.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and orderBys and builds one entity per row over the
     * shared table. No table or zero rows returns null, not an empty list.
     */
    @Override
    public List<ESD_SaleGroupSaleOffice> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleGroupSaleOffice.ESD_SaleGroupSaleOffice);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleGroupSaleOffice> resultList = new ArrayList<ESD_SaleGroupSaleOffice>(length);
        // The OID column index is resolved once before the loop. For two rows the entities get row
        // indexes 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleGroupSaleOffice tmp = new ESD_SaleGroupSaleOffice(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and sends a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SaleGroupSaleOffice> loadListNotNull() throws Throwable {
        List<ESD_SaleGroupSaleOffice> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleGroupSaleOffice.class);
        }
        return result;
    }
    
}
