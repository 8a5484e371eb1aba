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
 * EGS_SubstitutionSchemeSubDtl(EGS_SubstitutionSchemeSubDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SubstitutionSchemeSubDtl_Loader extends AbstractTableLoader<EGS_SubstitutionSchemeSubDtl_Loader> {

    /**
     * Binds the loader to the context and the EGS_SubstitutionSchemeSubDtl table key.
     */
    protected EGS_SubstitutionSchemeSubDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SubstitutionSchemeSubDtl.EGS_SubstitutionSchemeSubDtl);
    }
    
    /**
     * Passes the POID column key and value to addMetaColumnValue and returns this loader, so calls
     * chain, e.g. loader(ctx).POID(parentOid).loadList().
     */
    public EGS_SubstitutionSchemeSubDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionSchemeSubDtl.POID, value);
        return this;
    }
    
    /**
     * Returns null if findTableEntityData finds no table. Otherwise it builds an entity from row 0
     * alone, reading the OID by the system key.
     */
    @Override
    public EGS_SubstitutionSchemeSubDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SubstitutionSchemeSubDtl.EGS_SubstitutionSchemeSubDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_SubstitutionSchemeSubDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * If load gives null, this class is handed to throwTableEntityNotNullError.
     */
    @Override
    public EGS_SubstitutionSchemeSubDtl loadNotNull() throws Throwable {
        EGS_SubstitutionSchemeSubDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SubstitutionSchemeSubDtl.class);
        }
        return result;
    }
    
    /**
     * Uses the inherited orderBys in the query, then wraps each row as an entity that shares rst
     * with the others.
     */
    @Override
    public List<EGS_SubstitutionSchemeSubDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SubstitutionSchemeSubDtl.EGS_SubstitutionSchemeSubDtl);
        // Zero rows and a null table both end in a null return, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SubstitutionSchemeSubDtl> resultList = new ArrayList<EGS_SubstitutionSchemeSubDtl>(length);
        // The OID column index is resolved once and then reused by index for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SubstitutionSchemeSubDtl tmp = new EGS_SubstitutionSchemeSubDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList leads to throwTableEntityListNotNullError for this class.
     */
    @Override
    public List<EGS_SubstitutionSchemeSubDtl> loadListNotNull() throws Throwable {
        List<EGS_SubstitutionSchemeSubDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SubstitutionSchemeSubDtl.class);
        }
        return result;
    }
    
}
