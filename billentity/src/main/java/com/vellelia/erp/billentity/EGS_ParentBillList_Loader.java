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
 * EGS_ParentBillList(EGS_ParentBillList)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ParentBillList_Loader extends AbstractTableLoader<EGS_ParentBillList_Loader> {

    /**
     * Targets the EGS_ParentBillList table; the constructor is protected, so callers get a loader
     * through EGS_ParentBillList.loader.
     */
    protected EGS_ParentBillList_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ParentBillList.EGS_ParentBillList);
    }
    
    /**
     * Adds an SOID filter, the only filter this loader offers, and returns this for chaining.
     */
    public EGS_ParentBillList_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ParentBillList.SOID, value);
        return this;
    }
    
    @Override
    public EGS_ParentBillList load() throws Throwable {
        // Runs the query with the SOID filter if one was set; a null table is passed back as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ParentBillList.EGS_ParentBillList);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, so when several rows match, the first one returned by EntityContext
        // wins.
        return new EGS_ParentBillList(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ParentBillList loadNotNull() throws Throwable {
        // Calls the inherited not-null error helper for this class when load gives null.
        EGS_ParentBillList result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ParentBillList.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ParentBillList> loadList() throws Throwable {
        // This loader has no orderBy method of its own, but the inherited orderBys field is still
        // passed to the query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ParentBillList.EGS_ParentBillList);
        int length = rst == null ? 0 : rst.size();
        // Zero rows and a null table both give null rather than an empty list; loadListNotNull is
        // the variant that reports this case.
        if (length == 0) {
            return null;
        }
        List<EGS_ParentBillList> resultList = new ArrayList<EGS_ParentBillList>(length);
        // The OID index is resolved once; every entity shares rst and stores only its own row
        // index and OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ParentBillList tmp = new EGS_ParentBillList(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ParentBillList> loadListNotNull() throws Throwable {
        List<EGS_ParentBillList> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ParentBillList.class);
        }
        return result;
    }
    
}
