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
 * EHR_CreditRatingDtl(EHR_CreditRatingDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditRatingDtl_Loader extends AbstractTableLoader<EHR_CreditRatingDtl_Loader> {

    protected EHR_CreditRatingDtl_Loader(RichDocumentContext context) throws Throwable {
        // Gives the base loader the EHR_CreditRatingDtl table key.
        super(context, EHR_CreditRatingDtl.EHR_CreditRatingDtl);
    }
    
    public EHR_CreditRatingDtl_Loader SOID(Long value) throws Throwable {
        // Hands the SOID value to addMetaColumnValue and returns this loader. SOID is the only
        // filter this loader offers.
        addMetaColumnValue(EHR_CreditRatingDtl.SOID, value);
        return this;
    }
    
    @Override
    public EHR_CreditRatingDtl load() throws Throwable {
        // The loader, with its recorded SOID condition, is the query argument.
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_CreditRatingDtl.EHR_CreditRatingDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and reads its OID by the system OID key.
        return new EHR_CreditRatingDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EHR_CreditRatingDtl loadNotNull() throws Throwable {
        EHR_CreditRatingDtl result = load();
        if (result == null) {
            // Reached only when load returned null. The entity class is passed to the base error
            // helper.
            throwTableEntityNotNullError(EHR_CreditRatingDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EHR_CreditRatingDtl> loadList() throws Throwable {
        // The orderBys collected in the base class are passed along. This loader has no orderBy
        // method of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_CreditRatingDtl.EHR_CreditRatingDtl);
        int length = rst == null ? 0 : rst.size();
        // No table and zero rows both return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EHR_CreditRatingDtl> resultList = new ArrayList<EHR_CreditRatingDtl>(length);
        // The index of the OID column is looked up once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity is tied to the shared table at its own row index.
            EHR_CreditRatingDtl tmp = new EHR_CreditRatingDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EHR_CreditRatingDtl> loadListNotNull() throws Throwable {
        List<EHR_CreditRatingDtl> result = loadList();
        if (result == null) {
            // Handles the null result of loadList, which covers both no table and zero rows.
            throwTableEntityListNotNullError(EHR_CreditRatingDtl.class);
        }
        return result;
    }
    
}
