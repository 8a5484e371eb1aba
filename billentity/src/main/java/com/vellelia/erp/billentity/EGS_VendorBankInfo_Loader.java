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
 * EGS_VendorBankInfo(EGS_VendorBankInfo)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_VendorBankInfo_Loader extends AbstractTableLoader<EGS_VendorBankInfo_Loader> {

    /**
     * Passes the EGS_VendorBankInfo table key to the base loader; instances come from
     * EGS_VendorBankInfo.loader.
     */
    protected EGS_VendorBankInfo_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_VendorBankInfo.EGS_VendorBankInfo);
    }
    
    /**
     * Takes a primitive int and hands it with the IsDefaultAccount key to addMetaColumnValue,
     * returning this loader for chaining.
     */
    public EGS_VendorBankInfo_Loader IsDefaultAccount(int value) throws Throwable {
        addMetaColumnValue(EGS_VendorBankInfo.IsDefaultAccount, value);
        return this;
    }
    
    /**
     * Adds SOID the same way. For example, SOID(id).IsDefaultAccount(1) puts both values on one
     * loader.
     */
    public EGS_VendorBankInfo_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_VendorBankInfo.SOID, value);
        return this;
    }
    
    /**
     * A null table yields null; otherwise the entity wraps row 0 with its OID read by the system
     * OID key.
     */
    @Override
    public EGS_VendorBankInfo load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_VendorBankInfo.EGS_VendorBankInfo);
        if (rst == null) {
            return null;
        }
        return new EGS_VendorBankInfo(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null from load to throwTableEntityNotNullError rather than returning it.
     */
    @Override
    public EGS_VendorBankInfo loadNotNull() throws Throwable {
        EGS_VendorBankInfo result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_VendorBankInfo.class);
        }
        return result;
    }
    
    /**
     * Applies the inherited orderBys. Both a null table and zero rows give null, not an empty
     * list.
     */
    @Override
    public List<EGS_VendorBankInfo> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_VendorBankInfo.EGS_VendorBankInfo);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_VendorBankInfo> resultList = new ArrayList<EGS_VendorBankInfo>(length);
        // The OID column index is resolved once and reused. Two rows, for instance, give entities
        // at indices 0 and 1 over the shared rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_VendorBankInfo tmp = new EGS_VendorBankInfo(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and reports a null list through throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_VendorBankInfo> loadListNotNull() throws Throwable {
        List<EGS_VendorBankInfo> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_VendorBankInfo.class);
        }
        return result;
    }
    
}
