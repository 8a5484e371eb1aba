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
 * EFI_Account_CpyCode_FldState(EFI_Account_CpyCode_FldState)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_Account_CpyCode_FldState_Loader extends AbstractTableLoader<EFI_Account_CpyCode_FldState_Loader> {

    /**
     * Protected, so code outside the package and its subclasses cannot create it directly. It
     * binds the loader to the context and to the EFI_Account_CpyCode_FldState table key that every
     * load method queries.
     */
    protected EFI_Account_CpyCode_FldState_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_Account_CpyCode_FldState.EFI_Account_CpyCode_FldState);
    }
    
    /**
     * Each filter method hands its column key and value to addMetaColumnValue and returns this, so
     * conditions chain, e.g. CompanyCodeID(id).FieldKeyInVoucher(key).load().
     */
    public EFI_Account_CpyCode_FldState_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Account_CpyCode_FldState.CompanyCodeID, value);
        return this;
    }
    
    public EFI_Account_CpyCode_FldState_Loader FieldKeyInVoucher(String value) throws Throwable {
        addMetaColumnValue(EFI_Account_CpyCode_FldState.FieldKeyInVoucher, value);
        return this;
    }
    
    public EFI_Account_CpyCode_FldState_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Account_CpyCode_FldState.SOID, value);
        return this;
    }
    
    @Override
    public EFI_Account_CpyCode_FldState load() throws Throwable {
        // A null table gives null rather than an error. Otherwise only row 0 is used: the entity
        // takes that row's OID and row index 0, so any further rows in rst are not turned into
        // entities.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_Account_CpyCode_FldState.EFI_Account_CpyCode_FldState);
        if (rst == null) {
            return null;
        }
        return new EFI_Account_CpyCode_FldState(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_Account_CpyCode_FldState loadNotNull() throws Throwable {
        // Delegates to load and, when load yields null, passes the entity class to
        // throwTableEntityNotNullError.
        EFI_Account_CpyCode_FldState result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_Account_CpyCode_FldState.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_Account_CpyCode_FldState> loadList() throws Throwable {
        // orderBys is passed along, so list order follows any sort set on the loader. A null table
        // and a zero-row table both give length 0 and return null rather than an empty list, so
        // callers must check for null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_Account_CpyCode_FldState.EFI_Account_CpyCode_FldState);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_Account_CpyCode_FldState> resultList = new ArrayList<EFI_Account_CpyCode_FldState>(length);
        // The OID column index is found once and reused for every row. Each entity keeps the
        // shared table plus its own row index, e.g. row 2 becomes an entity over rst at rowIndex
        // 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_Account_CpyCode_FldState tmp = new EFI_Account_CpyCode_FldState(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_Account_CpyCode_FldState> loadListNotNull() throws Throwable {
        // Same null check as loadNotNull, but it reports through the list variant of the error
        // helper.
        List<EFI_Account_CpyCode_FldState> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_Account_CpyCode_FldState.class);
        }
        return result;
    }
    
}
