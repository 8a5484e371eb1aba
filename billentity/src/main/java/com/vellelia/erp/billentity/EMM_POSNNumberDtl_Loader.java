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
 * EMM_POSNNumberDtl(EMM_POSNNumberDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_POSNNumberDtl_Loader extends AbstractTableLoader<EMM_POSNNumberDtl_Loader> {

    /**
     * Binds this loader to the context and to the EMM_POSNNumberDtl table key, which load and
     * loadList pass on when they run the query.
     */
    protected EMM_POSNNumberDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_POSNNumberDtl.EMM_POSNNumberDtl);
    }
    
    /**
     * Records one column/value pair through addMetaColumnValue and returns this same loader, so
     * conditions chain, e.g. MaterialID(m).SNNumber(s).load(). The loader itself is then handed to
     * the lookup in load and loadList.
     */
    public EMM_POSNNumberDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POSNNumberDtl.MaterialID, value);
        return this;
    }
    
    public EMM_POSNNumberDtl_Loader POBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POSNNumberDtl.POBillDtlID, value);
        return this;
    }
    
    public EMM_POSNNumberDtl_Loader SNNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_POSNNumberDtl.SNNumber, value);
        return this;
    }
    
    @Override
    public EMM_POSNNumberDtl load() throws Throwable {
        // Only row 0 of the result is wrapped, with its OID read by key from that row. Any further
        // rows are ignored, and an absent result gives null rather than an entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_POSNNumberDtl.EMM_POSNNumberDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_POSNNumberDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_POSNNumberDtl loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError together with
        // the entity class.
        EMM_POSNNumberDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_POSNNumberDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_POSNNumberDtl> loadList() throws Throwable {
        // Unlike load, this query passes the inherited orderBys. An absent table and a table with
        // zero rows both end in null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_POSNNumberDtl.EMM_POSNNumberDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_POSNNumberDtl> resultList = new ArrayList<EMM_POSNNumberDtl>(length);
        // The OID column index is resolved once, outside the loop. Every entity shares rst and
        // differs only in rowIndex, so three rows give entities on rows 0, 1 and 2, each carrying
        // its own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_POSNNumberDtl tmp = new EMM_POSNNumberDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_POSNNumberDtl> loadListNotNull() throws Throwable {
        // Delegates to loadList and passes a null list, meaning no rows, to
        // throwTableEntityListNotNullError with the entity class.
        List<EMM_POSNNumberDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_POSNNumberDtl.class);
        }
        return result;
    }
    
}
