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
 * EAM_DepreciationKeyDtl(EAM_DepreciationKeyDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_DepreciationKeyDtl_Loader extends AbstractTableLoader<EAM_DepreciationKeyDtl_Loader> {

    /**
     * Binds the loader to the EAM_DepreciationKeyDtl table key, the same constant the entity class
     * defines, which load and loadList pass again to EntityContext.
     */
    protected EAM_DepreciationKeyDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_DepreciationKeyDtl.EAM_DepreciationKeyDtl);
    }
    
    /**
     * Records the SOID value as a condition through the inherited addMetaColumnValue and returns
     * this, so conditions can be chained before a load call.
     */
    public EAM_DepreciationKeyDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationKeyDtl.SOID, value);
        return this;
    }
    
    /**
     * Same pattern for the Sequence column, with the int value passed through unchanged.
     */
    public EAM_DepreciationKeyDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationKeyDtl.Sequence, value);
        return this;
    }
    
    @Override
    public EAM_DepreciationKeyDtl load() throws Throwable {
        // Single-row lookup using the conditions gathered on this loader; a null table means
        // nothing matched, and null is passed back to the caller.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_DepreciationKeyDtl.EAM_DepreciationKeyDtl);
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 by its column key and wraps only that row.
        return new EAM_DepreciationKeyDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_DepreciationKeyDtl loadNotNull() throws Throwable {
        EAM_DepreciationKeyDtl result = load();
        if (result == null) {
            // A null from load is handed to the inherited error helper along with the entity
            // class.
            throwTableEntityNotNullError(EAM_DepreciationKeyDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_DepreciationKeyDtl> loadList() throws Throwable {
        // Unlike load, this lookup also passes the inherited orderBys, so the rows come back in
        // the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_DepreciationKeyDtl.EAM_DepreciationKeyDtl);
        // A null table and an empty table both count as length 0, and both return null rather than
        // an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_DepreciationKeyDtl> resultList = new ArrayList<EAM_DepreciationKeyDtl>(length);
        // The OID column index is looked up once and reused for every row. For example, 3 rows
        // give three entities built over the same DataTable with row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_DepreciationKeyDtl tmp = new EAM_DepreciationKeyDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_DepreciationKeyDtl> loadListNotNull() throws Throwable {
        List<EAM_DepreciationKeyDtl> result = loadList();
        if (result == null) {
            // A missing or empty list goes to the list form of the error helper.
            throwTableEntityListNotNullError(EAM_DepreciationKeyDtl.class);
        }
        return result;
    }
    
}
