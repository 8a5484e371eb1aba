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
 * ESD_CrossCpyCodeAccount(ESD_CrossCpyCodeAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CrossCpyCodeAccount_Loader extends AbstractTableLoader<ESD_CrossCpyCodeAccount_Loader> {

    protected ESD_CrossCpyCodeAccount_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to the ESD_CrossCpyCodeAccount table key; the same context is later
        // used for the lookup and for every entity built from its result.
        super(context, ESD_CrossCpyCodeAccount.ESD_CrossCpyCodeAccount);
    }
    
    /**
     * Records the receiving company code under its column key and returns this loader for
     * chaining; the value reaches the query because the load methods pass this loader to
     * EntityContext.
     */
    public ESD_CrossCpyCodeAccount_Loader ReceiveCompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CrossCpyCodeAccount.ReceiveCompanyCodeID, value);
        return this;
    }
    
    /**
     * Same chaining pattern, keyed by SendCompanyCodeID; typically paired with
     * ReceiveCompanyCodeID before a load call.
     */
    public ESD_CrossCpyCodeAccount_Loader SendCompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CrossCpyCodeAccount.SendCompanyCodeID, value);
        return this;
    }
    
    @Override
    public ESD_CrossCpyCodeAccount load() throws Throwable {
        // Single-row lookup driven by the recorded column values; a null table means no match and
        // gives a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CrossCpyCodeAccount.ESD_CrossCpyCodeAccount);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its system OID value as the entity's oid, so extra matching
        // rows are not returned here.
        return new ESD_CrossCpyCodeAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CrossCpyCodeAccount loadNotNull() throws Throwable {
        // Reuses load; its null result is passed to throwTableEntityNotNullError with the entity
        // class.
        ESD_CrossCpyCodeAccount result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CrossCpyCodeAccount.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CrossCpyCodeAccount> loadList() throws Throwable {
        // Multi-row lookup that also passes the inherited orderBys, so results follow any ordering
        // set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CrossCpyCodeAccount.ESD_CrossCpyCodeAccount);
        // No table and zero rows both lead to a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CrossCpyCodeAccount> resultList = new ArrayList<ESD_CrossCpyCodeAccount>(length);
        // The OID column index is resolved once and reused inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by row; 2 rows give entities at rows 0 and 1
            // in table order.
            ESD_CrossCpyCodeAccount tmp = new ESD_CrossCpyCodeAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CrossCpyCodeAccount> loadListNotNull() throws Throwable {
        // Covers both the no-table and zero-row cases, since loadList returns null for each.
        List<ESD_CrossCpyCodeAccount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CrossCpyCodeAccount.class);
        }
        return result;
    }
    
}
