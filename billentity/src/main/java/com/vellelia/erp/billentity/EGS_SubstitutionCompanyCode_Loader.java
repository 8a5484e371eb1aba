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
 * EGS_SubstitutionCompanyCode(EGS_SubstitutionCompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SubstitutionCompanyCode_Loader extends AbstractTableLoader<EGS_SubstitutionCompanyCode_Loader> {

    /**
     * Ties every fetch to the EGS_SubstitutionCompanyCode table.
     */
    protected EGS_SubstitutionCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SubstitutionCompanyCode.EGS_SubstitutionCompanyCode);
    }
    
    /**
     * Adds a CompanyCodeID condition via addMetaColumnValue and returns this, so IsAudit and a
     * load call can follow in the same chain.
     */
    public EGS_SubstitutionCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    /**
     * IsAudit is filtered with an int value, unlike the Long ID filter above.
     */
    public EGS_SubstitutionCompanyCode_Loader IsAudit(int value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionCompanyCode.IsAudit, value);
        return this;
    }
    
    @Override
    public EGS_SubstitutionCompanyCode load() throws Throwable {
        // The loader, with its conditions, is handed to EntityContext. A null table returns null;
        // otherwise row 0 is wrapped, keyed by its OID_SYS_KEY value, and any later rows are not
        // read.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SubstitutionCompanyCode.EGS_SubstitutionCompanyCode);
        if (rst == null) {
            return null;
        }
        return new EGS_SubstitutionCompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SubstitutionCompanyCode loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with the entity class; a
        // found entity is returned unchanged.
        EGS_SubstitutionCompanyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SubstitutionCompanyCode.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SubstitutionCompanyCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SubstitutionCompanyCode.EGS_SubstitutionCompanyCode);
        // Missing and zero-row results both lead to null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SubstitutionCompanyCode> resultList = new ArrayList<EGS_SubstitutionCompanyCode>(length);
        // The OID column index is resolved once before the loop. Each entity wraps the shared rst
        // at its own row index; for example, three rows give entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SubstitutionCompanyCode tmp = new EGS_SubstitutionCompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SubstitutionCompanyCode> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError, otherwise the built list is
        // returned.
        List<EGS_SubstitutionCompanyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SubstitutionCompanyCode.class);
        }
        return result;
    }
    
}
