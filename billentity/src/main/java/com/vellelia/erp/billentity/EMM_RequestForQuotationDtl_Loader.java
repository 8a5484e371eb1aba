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
 * EMM_RequestForQuotationDtl(EMM_RequestForQuotationDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_RequestForQuotationDtl_Loader extends AbstractTableLoader<EMM_RequestForQuotationDtl_Loader> {

    /**
     * Binds the loader to the EMM_RequestForQuotationDtl table key through the inherited
     * constructor. It is protected, so it can only be reached from this package or from
     * subclasses.
     */
    protected EMM_RequestForQuotationDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_RequestForQuotationDtl.EMM_RequestForQuotationDtl);
    }
    
    /**
     * Records value as a condition on the SOID column in the inherited loader state. It returns
     * this same loader, so further conditions can be chained before load or loadList runs the
     * lookup.
     */
    public EMM_RequestForQuotationDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_RequestForQuotationDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null only when the lookup gives back no table. Otherwise it wraps row 0 and takes
     * the entity's OID from that row's system OID column, so only the first row is used even when
     * several match.
     */
    @Override
    public EMM_RequestForQuotationDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_RequestForQuotationDtl.EMM_RequestForQuotationDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_RequestForQuotationDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but a null result becomes the inherited not-null error naming
     * this entity class instead of being returned.
     */
    @Override
    public EMM_RequestForQuotationDtl loadNotNull() throws Throwable {
        EMM_RequestForQuotationDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_RequestForQuotationDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_RequestForQuotationDtl> loadList() throws Throwable {
        // Passes the inherited orderBys so the rows come back in the requested order. A null table
        // and a table with zero rows both end in a null return, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_RequestForQuotationDtl.EMM_RequestForQuotationDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_RequestForQuotationDtl> resultList = new ArrayList<EMM_RequestForQuotationDtl>(length);
        // The OID column index is resolved once by key and reused for every row. Each entity
        // shares the one DataTable and gets its own row index; for example, three rows give
        // entities bound to rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_RequestForQuotationDtl tmp = new EMM_RequestForQuotationDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that the null it returns when there are no rows becomes the inherited
     * list-not-null error.
     */
    @Override
    public List<EMM_RequestForQuotationDtl> loadListNotNull() throws Throwable {
        List<EMM_RequestForQuotationDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_RequestForQuotationDtl.class);
        }
        return result;
    }
    
}
