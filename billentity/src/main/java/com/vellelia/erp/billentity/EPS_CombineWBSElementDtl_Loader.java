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
 * EPS_CombineWBSElementDtl(EPS_CombineWBSElementDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_CombineWBSElementDtl_Loader extends AbstractTableLoader<EPS_CombineWBSElementDtl_Loader> {

    /**
     * Points the loader at the EPS_CombineWBSElementDtl table through the entity's key constant.
     */
    protected EPS_CombineWBSElementDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl);
    }
    
    /**
     * Adds a CombineWBSElementID condition with no explicit operator and returns this for
     * chaining.
     */
    public EPS_CombineWBSElementDtl_Loader CombineWBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CombineWBSElementDtl.CombineWBSElementID, value);
        return this;
    }
    
    /**
     * Overload that passes the caller's operator string to addMetaColumnValueObjectOperator with
     * the value, instead of the plain condition added above.
     */
    public EPS_CombineWBSElementDtl_Loader CombineWBSElementID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_CombineWBSElementDtl.CombineWBSElementID, operator, value);
        return this;
    }
    
    /**
     * Adds a WBSElementID condition; it can chain with either CombineWBSElementID form.
     */
    public EPS_CombineWBSElementDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CombineWBSElementDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public EPS_CombineWBSElementDtl load() throws Throwable {
        // Only row 0 of the returned table becomes the entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl);
        if (rst == null) {
            // No result gives null; loadNotNull is the variant that reports absence.
            return null;
        }
        return new EPS_CombineWBSElementDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_CombineWBSElementDtl loadNotNull() throws Throwable {
        EPS_CombineWBSElementDtl result = load();
        if (result == null) {
            // Called only when load returned null.
            throwTableEntityNotNullError(EPS_CombineWBSElementDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_CombineWBSElementDtl> loadList() throws Throwable {
        // Applies every recorded condition and the base orderBys; the list keeps that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_CombineWBSElementDtl.EPS_CombineWBSElementDtl);
        int length = rst == null ? 0 : rst.size();
        // An empty or missing table returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPS_CombineWBSElementDtl> resultList = new ArrayList<EPS_CombineWBSElementDtl>(length);
        // The OID column index is resolved once so each row reads its OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst and differ by rowIndex; 3 rows give rows 0, 1 and 2.
            EPS_CombineWBSElementDtl tmp = new EPS_CombineWBSElementDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_CombineWBSElementDtl> loadListNotNull() throws Throwable {
        List<EPS_CombineWBSElementDtl> result = loadList();
        if (result == null) {
            // Reached only when loadList returned null.
            throwTableEntityListNotNullError(EPS_CombineWBSElementDtl.class);
        }
        return result;
    }
    
}
