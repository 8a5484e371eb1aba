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
 * ESD_SalePartnerHead(ESD_SalePartnerHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnerHead_Loader extends AbstractTableLoader<ESD_SalePartnerHead_Loader> {

    /**
     * Targets ESD_SalePartnerHead's table key; the constructor is protected, so instances come
     * from outside this class's public API.
     */
    protected ESD_SalePartnerHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalePartnerHead.ESD_SalePartnerHead);
    }
    
    /**
     * Records an SOID condition and returns this so it can chain into a load method.
     */
    public ESD_SalePartnerHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalePartnerHead.SOID, value);
        return this;
    }
    
    @Override
    public ESD_SalePartnerHead load() throws Throwable {
        // Queries with the recorded conditions; a null result becomes null, otherwise the entity
        // is bound to row 0 with that row's OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalePartnerHead.ESD_SalePartnerHead);
        if (rst == null) {
            return null;
        }
        return new ESD_SalePartnerHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SalePartnerHead loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with the entity class.
        ESD_SalePartnerHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalePartnerHead.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SalePartnerHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalePartnerHead.ESD_SalePartnerHead);
        // Null and empty results both give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SalePartnerHead> resultList = new ArrayList<ESD_SalePartnerHead>(length);
        // The OID column index is found once; with two rows, entities are made on rows 0 and 1 of
        // the shared DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SalePartnerHead tmp = new ESD_SalePartnerHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SalePartnerHead> loadListNotNull() throws Throwable {
        // A null from loadList is routed to throwTableEntityListNotNullError.
        List<ESD_SalePartnerHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalePartnerHead.class);
        }
        return result;
    }
    
}
