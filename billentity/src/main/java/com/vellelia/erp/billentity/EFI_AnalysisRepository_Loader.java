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
 * EFI_AnalysisRepository(EFI_AnalysisRepository)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AnalysisRepository_Loader extends AbstractTableLoader<EFI_AnalysisRepository_Loader> {

    /**
     * Binds the loader to the context and to the EFI_AnalysisRepository table key. It is reached
     * through EFI_AnalysisRepository.loader.
     */
    protected EFI_AnalysisRepository_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AnalysisRepository.EFI_AnalysisRepository);
    }
    
    /**
     * AccountID and AnalysisString each pass their key and value to addMetaColumnValue and return
     * this, so both filters can chain before a load call.
     */
    public EFI_AnalysisRepository_Loader AccountID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AnalysisRepository.AccountID, value);
        return this;
    }
    
    public EFI_AnalysisRepository_Loader AnalysisString(String value) throws Throwable {
        addMetaColumnValue(EFI_AnalysisRepository.AnalysisString, value);
        return this;
    }
    
    @Override
    public EFI_AnalysisRepository load() throws Throwable {
        // A null table returns null. Otherwise only row 0 becomes an entity, using its OID and row
        // index 0.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AnalysisRepository.EFI_AnalysisRepository);
        if (rst == null) {
            return null;
        }
        return new EFI_AnalysisRepository(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_AnalysisRepository loadNotNull() throws Throwable {
        // When load finds nothing, the entity class is passed to throwTableEntityNotNullError.
        EFI_AnalysisRepository result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AnalysisRepository.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_AnalysisRepository> loadList() throws Throwable {
        // The query honours orderBys. A null or empty table returns null, not an empty list. Each
        // row becomes an entity over the shared rst, keyed by its OID at that row index.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AnalysisRepository.EFI_AnalysisRepository);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_AnalysisRepository> resultList = new ArrayList<EFI_AnalysisRepository>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_AnalysisRepository tmp = new EFI_AnalysisRepository(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_AnalysisRepository> loadListNotNull() throws Throwable {
        // Routes a null list from loadList to throwTableEntityListNotNullError with the entity
        // class.
        List<EFI_AnalysisRepository> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AnalysisRepository.class);
        }
        return result;
    }
    
    /**
     * Builds the full list through loadList and returns its first element, so the order set by
     * orderBys decides which row comes back. It returns null when there are no rows, and every
     * matching row is still turned into an entity first.
     */
    public EFI_AnalysisRepository loadFirst() throws Throwable {
        List<EFI_AnalysisRepository> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
