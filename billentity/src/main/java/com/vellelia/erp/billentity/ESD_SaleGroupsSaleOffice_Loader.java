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
 * ESD_SaleGroupsSaleOffice(ESD_SaleGroupsSaleOffice)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleGroupsSaleOffice_Loader extends AbstractTableLoader<ESD_SaleGroupsSaleOffice_Loader> {

    /**
     * Binds the loader to the ESD_SaleGroupsSaleOffice table key.
     */
    protected ESD_SaleGroupsSaleOffice_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleGroupsSaleOffice.ESD_SaleGroupsSaleOffice);
    }
    
    /**
     * Passes SD_SaleOfficeID and the value to addMetaColumnValue and returns this loader for
     * chaining, e.g. loader(ctx).SD_SaleOfficeID(o).loadList().
     */
    public ESD_SaleGroupsSaleOffice_Loader SD_SaleOfficeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleGroupsSaleOffice.SD_SaleOfficeID, value);
        return this;
    }
    
    /**
     * Runs the single-row query. A null table gives null. Otherwise row 0 is wrapped with its OID
     * read from the system OID column.
     */
    @Override
    public ESD_SaleGroupsSaleOffice load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleGroupsSaleOffice.ESD_SaleGroupsSaleOffice);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleGroupsSaleOffice(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public ESD_SaleGroupsSaleOffice loadNotNull() throws Throwable {
        ESD_SaleGroupsSaleOffice result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleGroupsSaleOffice.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and orderBys and returns one entity per row, all
     * sharing the same DataTable. No table or zero rows gives null rather than an empty list.
     */
    @Override
    public List<ESD_SaleGroupsSaleOffice> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleGroupsSaleOffice.ESD_SaleGroupsSaleOffice);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleGroupsSaleOffice> resultList = new ArrayList<ESD_SaleGroupsSaleOffice>(length);
        // The OID column index is found once. With three rows, entities are bound to rows 0, 1 and
        // 2 with each row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleGroupsSaleOffice tmp = new ESD_SaleGroupsSaleOffice(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and hands a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SaleGroupsSaleOffice> loadListNotNull() throws Throwable {
        List<ESD_SaleGroupsSaleOffice> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleGroupsSaleOffice.class);
        }
        return result;
    }
    
}
