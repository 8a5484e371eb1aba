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
 * EFI_DocSplitActiveCompanyCode(EFI_DocSplitActiveCompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitActiveCompanyCode_Loader extends AbstractTableLoader<EFI_DocSplitActiveCompanyCode_Loader> {

    /**
     * Binds the loader to the EFI_DocSplitActiveCompanyCode table key, which load and loadList
     * also pass to EntityContext.
     */
    protected EFI_DocSplitActiveCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_DocSplitActiveCompanyCode.EFI_DocSplitActiveCompanyCode);
    }
    
    /**
     * Records a CompanyCodeID value on this loader and returns the loader for chaining.
     */
    public EFI_DocSplitActiveCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_DocSplitActiveCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Records a SOID value the same way. It can be combined with CompanyCodeID, as in
     * CompanyCodeID(c).SOID(s).loadList(), and both values travel with the loader.
     */
    public EFI_DocSplitActiveCompanyCode_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_DocSplitActiveCompanyCode.SOID, value);
        return this;
    }
    
    @Override
    public EFI_DocSplitActiveCompanyCode load() throws Throwable {
        // Null is returned only when no table comes back. Otherwise row 0 alone becomes the
        // entity, even if more rows match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitActiveCompanyCode.EFI_DocSplitActiveCompanyCode);
        if (rst == null) {
            return null;
        }
        return new EFI_DocSplitActiveCompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitActiveCompanyCode loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with the entity class; a
        // found entity is returned unchanged.
        EFI_DocSplitActiveCompanyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_DocSplitActiveCompanyCode.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitActiveCompanyCode> loadList() throws Throwable {
        // The inherited orderBys is passed so any ordering set on the loader applies to the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitActiveCompanyCode.EFI_DocSplitActiveCompanyCode);
        // A missing table and an empty table both give length 0, so the method returns null
        // instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitActiveCompanyCode> resultList = new ArrayList<EFI_DocSplitActiveCompanyCode>(length);
        // The OID column index is computed once. Each entity then shares rst at its own row; for
        // example, rows 0 and 1 give two entities in a list of capacity 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_DocSplitActiveCompanyCode tmp = new EFI_DocSplitActiveCompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitActiveCompanyCode> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError with the entity class;
        // otherwise the list is returned.
        List<EFI_DocSplitActiveCompanyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_DocSplitActiveCompanyCode.class);
        }
        return result;
    }
    
}
