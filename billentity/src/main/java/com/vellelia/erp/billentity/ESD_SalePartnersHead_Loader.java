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
 * ESD_SalePartnersHead(ESD_SalePartnersHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnersHead_Loader extends AbstractTableLoader<ESD_SalePartnersHead_Loader> {

    /**
     * Protected, so callers outside the package get an instance from
     * ESD_SalePartnersHead.loader(context). The superclass receives the same table key the entity
     * uses.
     */
    protected ESD_SalePartnersHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalePartnersHead.ESD_SalePartnersHead);
    }
    
    /**
     * Adds an SOID condition to the ones this loader passes to EntityContext, and returns this so
     * more conditions or a load can follow.
     */
    public ESD_SalePartnersHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalePartnersHead.SOID, value);
        return this;
    }
    
    /**
     * Queries with this loader's conditions and wraps row 0 of the result, reading its OID from
     * that row. Returns null when no table comes back, and any rows past the first are not
     * wrapped.
     */
    @Override
    public ESD_SalePartnersHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalePartnersHead.ESD_SalePartnersHead);
        if (rst == null) {
            return null;
        }
        return new ESD_SalePartnersHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a null result is handed to throwTableEntityNotNullError with this
     * entity's class.
     */
    @Override
    public ESD_SalePartnersHead loadNotNull() throws Throwable {
        ESD_SalePartnersHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalePartnersHead.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no table or zero rows, so callers
     * must check. The orderBys field from the superclass goes with the query to set row order.
     */
    @Override
    public List<ESD_SalePartnersHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalePartnersHead.ESD_SalePartnersHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SalePartnersHead> resultList = new ArrayList<ESD_SalePartnersHead>(length);
        // The OID column index is found once, before the loop. Every entity then shares the same
        // DataTable at its own row, e.g. three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SalePartnersHead tmp = new ESD_SalePartnersHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Like loadList, but an absent list is handed to throwTableEntityListNotNullError instead of
     * being returned.
     */
    @Override
    public List<ESD_SalePartnersHead> loadListNotNull() throws Throwable {
        List<ESD_SalePartnersHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalePartnersHead.class);
        }
        return result;
    }
    
}
