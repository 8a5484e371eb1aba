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
 * EFI_SpecialGL(EFI_SpecialGL)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_SpecialGL_Loader extends AbstractTableLoader<EFI_SpecialGL_Loader> {

    /**
     * Binds the loader to the EFI_SpecialGL table name.
     */
    protected EFI_SpecialGL_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_SpecialGL.EFI_SpecialGL);
    }
    
    /**
     * Filters on the IsRelatedToCreditLimit flag with an int value, matching the int that
     * EFI_SpecialGL.getIsRelatedToCreditLimit returns.
     */
    public EFI_SpecialGL_Loader IsRelatedToCreditLimit(int value) throws Throwable {
        addMetaColumnValue(EFI_SpecialGL.IsRelatedToCreditLimit, value);
        return this;
    }
    
    /**
     * Filters on OID. With other filters chained, a row must match the OID as well as the rest.
     */
    public EFI_SpecialGL_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SpecialGL.OID, value);
        return this;
    }
    
    public EFI_SpecialGL_Loader ReconAccountType(String value) throws Throwable {
        addMetaColumnValue(EFI_SpecialGL.ReconAccountType, value);
        return this;
    }
    
    /**
     * Single-row query without orderBys. A null result gives null, and otherwise row 0 is wrapped
     * using the OID read from that row.
     */
    @Override
    public EFI_SpecialGL load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_SpecialGL.EFI_SpecialGL);
        if (rst == null) {
            return null;
        }
        return new EFI_SpecialGL(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_SpecialGL loadNotNull() throws Throwable {
        EFI_SpecialGL result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_SpecialGL.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_SpecialGL> loadList() throws Throwable {
        // Filtered, ordered multi-row query. Each row becomes an EFI_SpecialGL that shares rst and
        // holds its own row index and OID.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_SpecialGL.EFI_SpecialGL);
        int length = rst == null ? 0 : rst.size();
        // No rows, whether rst is null or empty, returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_SpecialGL> resultList = new ArrayList<EFI_SpecialGL>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_SpecialGL tmp = new EFI_SpecialGL(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and passes a null result to the list not-null error helper.
     */
    @Override
    public List<EFI_SpecialGL> loadListNotNull() throws Throwable {
        List<EFI_SpecialGL> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_SpecialGL.class);
        }
        return result;
    }
    
}
