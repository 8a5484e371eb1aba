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
 * EFI_CrossCpyCodeAccount(EFI_CrossCpyCodeAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_CrossCpyCodeAccount_Loader extends AbstractTableLoader<EFI_CrossCpyCodeAccount_Loader> {

    /**
     * Queries EFI_CrossCpyCodeAccount rows by ClearCompanyCodeID, PostingCompanyCodeID and
     * TransactionKeyID. Each setter records its column value through addMetaColumnValue and
     * returns the loader, so the calls chain before a load call. load hands the loader to
     * EntityContext and wraps row 0, and loadList wraps every returned row over one shared
     * DataTable, passing the inherited orderBys. The NotNull variants route a null result to the
     * base-class throw helpers. Criteria live on the loader instance, so they must be set before
     * loading.
     */
    protected EFI_CrossCpyCodeAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_CrossCpyCodeAccount.EFI_CrossCpyCodeAccount);
    }
    
    public EFI_CrossCpyCodeAccount_Loader ClearCompanyCodeID(Long value) throws Throwable {
        // The condition is recorded on this loader and takes effect only when load or loadList
        // runs.
        addMetaColumnValue(EFI_CrossCpyCodeAccount.ClearCompanyCodeID, value);
        return this;
    }
    
    public EFI_CrossCpyCodeAccount_Loader PostingCompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_CrossCpyCodeAccount.PostingCompanyCodeID, value);
        return this;
    }
    
    public EFI_CrossCpyCodeAccount_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_CrossCpyCodeAccount.TransactionKeyID, value);
        return this;
    }
    
    @Override
    public EFI_CrossCpyCodeAccount load() throws Throwable {
        // This single-row path receives no orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_CrossCpyCodeAccount.EFI_CrossCpyCodeAccount);
        if (rst == null) {
            return null;
        }
        // Only a null table counts as no match. Otherwise row 0's OID, read by system key, becomes
        // the entity id, so with several matching rows only the first is returned.
        return new EFI_CrossCpyCodeAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_CrossCpyCodeAccount loadNotNull() throws Throwable {
        EFI_CrossCpyCodeAccount result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_CrossCpyCodeAccount.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_CrossCpyCodeAccount> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_CrossCpyCodeAccount.EFI_CrossCpyCodeAccount);
        // A null table gives length 0, so a missing table and an empty one both return null below.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_CrossCpyCodeAccount> resultList = new ArrayList<EFI_CrossCpyCodeAccount>(length);
        // The OID column index is resolved once rather than per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and reads only its own rowIndex.
            EFI_CrossCpyCodeAccount tmp = new EFI_CrossCpyCodeAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_CrossCpyCodeAccount> loadListNotNull() throws Throwable {
        // Null from loadList means no rows matched, so this branch is the empty case.
        List<EFI_CrossCpyCodeAccount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_CrossCpyCodeAccount.class);
        }
        return result;
    }
    
}
