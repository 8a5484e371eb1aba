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
 * EAM_BatchTransInCompanyDtl(EAM_BatchTransInCompanyDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_BatchTransInCompanyDtl_Loader extends AbstractTableLoader<EAM_BatchTransInCompanyDtl_Loader> {

    /**
     * Binds the loader to the EAM_BatchTransInCompanyDtl table key, which every filter and lookup
     * here then uses. Other code creates it through the entity's loader(context) factory.
     */
    protected EAM_BatchTransInCompanyDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl);
    }
    
    /**
     * Records SOID as a filter value and returns this loader, so further filters can be added
     * before the terminal call.
     */
    public EAM_BatchTransInCompanyDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_BatchTransInCompanyDtl.SOID, value);
        return this;
    }
    
    /**
     * Records TransReceiverID the same way. For example, SOID(a).TransReceiverID(b).loadList()
     * records two filter values before a single lookup.
     */
    public EAM_BatchTransInCompanyDtl_Loader TransReceiverID(Long value) throws Throwable {
        addMetaColumnValue(EAM_BatchTransInCompanyDtl.TransReceiverID, value);
        return this;
    }
    
    @Override
    public EAM_BatchTransInCompanyDtl load() throws Throwable {
        // The lookup uses the filters recorded so far, and a null table is passed on as a null
        // result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, using the standalone constructor. The entity therefore has the
        // default tableKey and no bill entity assigned.
        return new EAM_BatchTransInCompanyDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_BatchTransInCompanyDtl loadNotNull() throws Throwable {
        // Maps a null result from load to throwTableEntityNotNullError, so a missing row is
        // reported at this call.
        EAM_BatchTransInCompanyDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_BatchTransInCompanyDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_BatchTransInCompanyDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl);
        // A null table and a table with no rows both end in null, never an empty list. Callers
        // that need a list to iterate should use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_BatchTransInCompanyDtl> resultList = new ArrayList<EAM_BatchTransInCompanyDtl>(length);
        // The OID column index is resolved once, and each row in the loop then reads its OID by
        // that position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one result table and differ only by rowIndex. For example,
            // five rows give five entities with row indexes 0 through 4.
            EAM_BatchTransInCompanyDtl tmp = new EAM_BatchTransInCompanyDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_BatchTransInCompanyDtl> loadListNotNull() throws Throwable {
        List<EAM_BatchTransInCompanyDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_BatchTransInCompanyDtl.class);
        }
        return result;
    }
    
}
