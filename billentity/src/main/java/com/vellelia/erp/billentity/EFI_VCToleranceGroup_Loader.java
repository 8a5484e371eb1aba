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
 * EFI_VCToleranceGroup(EFI_VCToleranceGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VCToleranceGroup_Loader extends AbstractTableLoader<EFI_VCToleranceGroup_Loader> {

    /**
     * Binds the loader to the EFI_VCToleranceGroup table key, which every query built by the
     * filter methods below runs against.
     */
    protected EFI_VCToleranceGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VCToleranceGroup.EFI_VCToleranceGroup);
    }
    
    /**
     * Each filter hands its column key and value to addMetaColumnValue and returns this, so
     * filters chain, e.g. CompanyCodeID(c).UseCode(u).load().
     */
    public EFI_VCToleranceGroup_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VCToleranceGroup.CompanyCodeID, value);
        return this;
    }
    
    public EFI_VCToleranceGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VCToleranceGroup.OID, value);
        return this;
    }
    
    public EFI_VCToleranceGroup_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EFI_VCToleranceGroup.UseCode, value);
        return this;
    }
    
    @Override
    public EFI_VCToleranceGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VCToleranceGroup.EFI_VCToleranceGroup);
        // A null lookup result is the no-match case, and the caller gets null rather than an
        // exception.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, taking its OID from the system OID column; any further matching rows
        // are not returned.
        return new EFI_VCToleranceGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VCToleranceGroup loadNotNull() throws Throwable {
        EFI_VCToleranceGroup result = load();
        if (result == null) {
            // Hands the empty case to the inherited error helper, passing the entity class.
            throwTableEntityNotNullError(EFI_VCToleranceGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_VCToleranceGroup> loadList() throws Throwable {
        // The list query also passes the inherited orderBys, so row order follows any sort set on
        // the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VCToleranceGroup.EFI_VCToleranceGroup);
        int length = rst == null ? 0 : rst.size();
        // A null table and zero rows both give null, not an empty list, so callers of loadList
        // must check for null.
        if (length == 0) {
            return null;
        }
        List<EFI_VCToleranceGroup> resultList = new ArrayList<EFI_VCToleranceGroup>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index: three rows give
            // entities at rows 0, 1 and 2, each reading its OID through the column index found
            // once before the loop.
            EFI_VCToleranceGroup tmp = new EFI_VCToleranceGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VCToleranceGroup> loadListNotNull() throws Throwable {
        List<EFI_VCToleranceGroup> result = loadList();
        if (result == null) {
            // Turns the null from loadList into the inherited list error.
            throwTableEntityListNotNullError(EFI_VCToleranceGroup.class);
        }
        return result;
    }
    
}
