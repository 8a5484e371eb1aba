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
 * EAM_LeaseContract(EAM_LeaseContract)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaseContract_Loader extends AbstractTableLoader<EAM_LeaseContract_Loader> {

    /**
     * Binds this loader to the EAM_LeaseContract table. The constructor is protected, so instances
     * come from EAM_LeaseContract.loader.
     */
    protected EAM_LeaseContract_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_LeaseContract.EAM_LeaseContract);
    }
    
    /**
     * Records an AssetCardSOID condition, so a contract can be found from an asset card id. It
     * returns the loader so calls can be chained.
     */
    public EAM_LeaseContract_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_LeaseContract.AssetCardSOID, value);
        return this;
    }
    
    @Override
    public EAM_LeaseContract load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_LeaseContract.EAM_LeaseContract);
        if (rst == null) {
            return null;
        }
        return new EAM_LeaseContract(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_LeaseContract loadNotNull() throws Throwable {
        EAM_LeaseContract result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_LeaseContract.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_LeaseContract> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_LeaseContract.EAM_LeaseContract);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_LeaseContract> resultList = new ArrayList<EAM_LeaseContract>(length);
        // The OID column index is found once, so each row's OID is then read by index in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_LeaseContract tmp = new EAM_LeaseContract(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_LeaseContract> loadListNotNull() throws Throwable {
        List<EAM_LeaseContract> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_LeaseContract.class);
        }
        return result;
    }
    
}
