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
 * ECO_Al_StrItem_SettleEleDtl(ECO_Al_StrItem_SettleEleDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_Al_StrItem_SettleEleDtl_Loader extends AbstractTableLoader<ECO_Al_StrItem_SettleEleDtl_Loader> {

    /**
     * Protected; obtained through ECO_Al_StrItem_SettleEleDtl.loader, with the table key fixed for
     * all queries.
     */
    protected ECO_Al_StrItem_SettleEleDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_Al_StrItem_SettleEleDtl.ECO_Al_StrItem_SettleEleDtl);
    }
    
    /**
     * Adds an equality filter on SOID and returns this for chaining.
     */
    public ECO_Al_StrItem_SettleEleDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_Al_StrItem_SettleEleDtl.SOID, value);
        return this;
    }
    
    /**
     * Adds an equality filter on SettleControllingAreaID; combined with SOID it narrows the rows
     * returned.
     */
    public ECO_Al_StrItem_SettleEleDtl_Loader SettleControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_Al_StrItem_SettleEleDtl.SettleControllingAreaID, value);
        return this;
    }
    
    /**
     * Returns null when the query finds no table; otherwise only row 0 is wrapped, using that
     * row's OID.
     */
    @Override
    public ECO_Al_StrItem_SettleEleDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_Al_StrItem_SettleEleDtl.ECO_Al_StrItem_SettleEleDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_Al_StrItem_SettleEleDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null result from load to throwTableEntityNotNullError.
     */
    @Override
    public ECO_Al_StrItem_SettleEleDtl loadNotNull() throws Throwable {
        ECO_Al_StrItem_SettleEleDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_Al_StrItem_SettleEleDtl.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per returned row, all sharing the one DataTable, after finding the OID
     * column index once. With no table or zero rows it returns null rather than an empty list.
     */
    @Override
    public List<ECO_Al_StrItem_SettleEleDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_Al_StrItem_SettleEleDtl.ECO_Al_StrItem_SettleEleDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_Al_StrItem_SettleEleDtl> resultList = new ArrayList<ECO_Al_StrItem_SettleEleDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_Al_StrItem_SettleEleDtl tmp = new ECO_Al_StrItem_SettleEleDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_Al_StrItem_SettleEleDtl> loadListNotNull() throws Throwable {
        List<ECO_Al_StrItem_SettleEleDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_Al_StrItem_SettleEleDtl.class);
        }
        return result;
    }
    
}
