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
 * EAU_EntryOperationTCodeRelation(EAU_EntryOperationTCodeRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_EntryOperationTCodeRelation_Loader extends AbstractTableLoader<EAU_EntryOperationTCodeRelation_Loader> {

    /**
     * Protected, so loaders are built from inside the package. The table key constant goes to
     * AbstractTableLoader, which ties every inherited lookup on this instance to that one table.
     */
    protected EAU_EntryOperationTCodeRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_EntryOperationTCodeRelation.EAU_EntryOperationTCodeRelation);
    }
    
    @Override
    public EAU_EntryOperationTCodeRelation load() throws Throwable {
        // The loader passes itself along, with any column values recorded on it before this call.
        // The inherited orderBys are used only by loadList, not by this single-row lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_EntryOperationTCodeRelation.EAU_EntryOperationTCodeRelation);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result is wrapped, and its OID is read by column key. Any further rows
        // the lookup returns are ignored here.
        return new EAU_EntryOperationTCodeRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_EntryOperationTCodeRelation loadNotNull() throws Throwable {
        // Delegates to load, so a null here means the lookup returned no table. The entity class
        // is handed to the inherited error helper for that case, and a non-null entity is returned
        // unchanged.
        EAU_EntryOperationTCodeRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_EntryOperationTCodeRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_EntryOperationTCodeRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_EntryOperationTCodeRelation.EAU_EntryOperationTCodeRelation);
        // A null table and a zero-row table are treated the same way: the caller gets null, not an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_EntryOperationTCodeRelation> resultList = new ArrayList<EAU_EntryOperationTCodeRelation>(length);
        // The OID column index is resolved once, before the loop, so each row is then read by
        // position. For three rows the list holds entities at rows 0, 1 and 2, all sharing the
        // same rst table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_EntryOperationTCodeRelation tmp = new EAU_EntryOperationTCodeRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_EntryOperationTCodeRelation> loadListNotNull() throws Throwable {
        // Null can only come from the no-rows case in loadList. The inherited list error helper
        // receives the entity class.
        List<EAU_EntryOperationTCodeRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_EntryOperationTCodeRelation.class);
        }
        return result;
    }
    
}
