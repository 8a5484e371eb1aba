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
 * ECM_PC_SubjectMatterDtl(ECM_PC_SubjectMatterDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECM_PC_SubjectMatterDtl_Loader extends AbstractTableLoader<ECM_PC_SubjectMatterDtl_Loader> {

    /**
     * Protected, so instances are obtained through ECM_PC_SubjectMatterDtl.loader, which fixes the
     * queried table.
     */
    protected ECM_PC_SubjectMatterDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECM_PC_SubjectMatterDtl.ECM_PC_SubjectMatterDtl);
    }
    
    /**
     * SOID is the only condition this loader offers. It records the value and returns this, for
     * example ECM_PC_SubjectMatterDtl.loader(ctx).SOID(id).loadList().
     */
    public ECM_PC_SubjectMatterDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECM_PC_SubjectMatterDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECM_PC_SubjectMatterDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECM_PC_SubjectMatterDtl.ECM_PC_SubjectMatterDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its oid read from that row's OID system field.
        return new ECM_PC_SubjectMatterDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public ECM_PC_SubjectMatterDtl loadNotNull() throws Throwable {
        ECM_PC_SubjectMatterDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECM_PC_SubjectMatterDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECM_PC_SubjectMatterDtl> loadList() throws Throwable {
        // The inherited orderBys are passed along with the SOID condition, so they decide the row
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECM_PC_SubjectMatterDtl.ECM_PC_SubjectMatterDtl);
        int length = rst == null ? 0 : rst.size();
        // Null and zero-row results both return null rather than an empty list. Use
        // loadListNotNull where null is not acceptable.
        if (length == 0) {
            return null;
        }
        List<ECM_PC_SubjectMatterDtl> resultList = new ArrayList<ECM_PC_SubjectMatterDtl>(length);
        // The column index is found once and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst and is told apart only by rowIndex.
            ECM_PC_SubjectMatterDtl tmp = new ECM_PC_SubjectMatterDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECM_PC_SubjectMatterDtl> loadListNotNull() throws Throwable {
        List<ECM_PC_SubjectMatterDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECM_PC_SubjectMatterDtl.class);
        }
        return result;
    }
    
}
