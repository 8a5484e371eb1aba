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
 * EGS_COACAssignCpyCodeDtl(EGS_COACAssignCpyCodeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_COACAssignCpyCodeDtl_Loader extends AbstractTableLoader<EGS_COACAssignCpyCodeDtl_Loader> {

    /**
     * Protected; reached through EGS_COACAssignCpyCodeDtl.loader, which supplies the table key the
     * queries use.
     */
    protected EGS_COACAssignCpyCodeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_COACAssignCpyCodeDtl.EGS_COACAssignCpyCodeDtl);
    }
    
    /**
     * Records a CompanyCodeID condition and returns this for chaining. It only affects load calls
     * made after it.
     */
    public EGS_COACAssignCpyCodeDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_COACAssignCpyCodeDtl.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Same for ControllingAreaID. With both, as in
     * loader(ctx).CompanyCodeID(c).ControllingAreaID(a).loadList(), both conditions travel with
     * the loader to EntityContext.
     */
    public EGS_COACAssignCpyCodeDtl_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_COACAssignCpyCodeDtl.ControllingAreaID, value);
        return this;
    }
    
    @Override
    public EGS_COACAssignCpyCodeDtl load() throws Throwable {
        // A returned table is wrapped from row 0, with its oid read by the system OID key. Null
        // passes through unchanged.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_COACAssignCpyCodeDtl.EGS_COACAssignCpyCodeDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_COACAssignCpyCodeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_COACAssignCpyCodeDtl loadNotNull() throws Throwable {
        // A missing row becomes the not-null error for EGS_COACAssignCpyCodeDtl instead of null.
        EGS_COACAssignCpyCodeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_COACAssignCpyCodeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_COACAssignCpyCodeDtl> loadList() throws Throwable {
        // Forwards orderBys so the row order follows any ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_COACAssignCpyCodeDtl.EGS_COACAssignCpyCodeDtl);
        // A null or empty table gives length 0, and the method then returns null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_COACAssignCpyCodeDtl> resultList = new ArrayList<EGS_COACAssignCpyCodeDtl>(length);
        // Resolved once before the loop. Row i's OID becomes the oid of the i-th entity, and all
        // entities share rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_COACAssignCpyCodeDtl tmp = new EGS_COACAssignCpyCodeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_COACAssignCpyCodeDtl> loadListNotNull() throws Throwable {
        List<EGS_COACAssignCpyCodeDtl> result = loadList();
        // A null list means no match and is turned into the list-not-null error.
        if (result == null) {
            throwTableEntityListNotNullError(EGS_COACAssignCpyCodeDtl.class);
        }
        return result;
    }
    
}
