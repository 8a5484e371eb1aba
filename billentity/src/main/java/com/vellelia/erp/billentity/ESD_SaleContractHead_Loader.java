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
 * ESD_SaleContractHead(ESD_SaleContractHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleContractHead_Loader extends AbstractTableLoader<ESD_SaleContractHead_Loader> {

    /**
     * Binds the loader to the ESD_SaleContractHead table key. Every query this loader runs targets
     * that table through the given context.
     */
    protected ESD_SaleContractHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleContractHead.ESD_SaleContractHead);
    }
    
    /**
     * Passes SoldToPartyID and the value to addMetaColumnValue and returns this loader, so calls
     * chain before load or loadList, e.g. loader.SoldToPartyID(id).loadList().
     */
    public ESD_SaleContractHead_Loader SoldToPartyID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleContractHead.SoldToPartyID, value);
        return this;
    }
    
    /**
     * Runs the single-row query for the conditions collected so far. A null table means no match
     * and gives null. Otherwise row 0 is wrapped, with its OID read from the system OID column of
     * that row.
     */
    @Override
    public ESD_SaleContractHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleContractHead.ESD_SaleContractHead);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleContractHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of being
     * handed to the caller.
     */
    @Override
    public ESD_SaleContractHead loadNotNull() throws Throwable {
        ESD_SaleContractHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleContractHead.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and the base loader's orderBys. Each row becomes an
     * entity over the same DataTable. No table or zero rows gives null, not an empty list.
     */
    @Override
    public List<ESD_SaleContractHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleContractHead.ESD_SaleContractHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleContractHead> resultList = new ArrayList<ESD_SaleContractHead>(length);
        // The OID column index is looked up once so the loop reads it by position. For three rows
        // the entities are bound to row indexes 0, 1 and 2, each with that row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleContractHead tmp = new ESD_SaleContractHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and hands a null list, meaning no rows, to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SaleContractHead> loadListNotNull() throws Throwable {
        List<ESD_SaleContractHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleContractHead.class);
        }
        return result;
    }
    
}
