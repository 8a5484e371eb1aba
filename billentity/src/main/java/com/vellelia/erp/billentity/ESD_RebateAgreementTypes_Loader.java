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
 * ESD_RebateAgreementTypes(ESD_RebateAgreementTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateAgreementTypes_Loader extends AbstractTableLoader<ESD_RebateAgreementTypes_Loader> {

    /**
     * Binds the loader to the ESD_RebateAgreementTypes table; because it is protected, callers
     * outside the package get one through ESD_RebateAgreementTypes.loader(context).
     */
    protected ESD_RebateAgreementTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_RebateAgreementTypes.ESD_RebateAgreementTypes);
    }
    
    /**
     * Registers an OID condition and returns this, so conditions can be chained before load,
     * loadList or their NotNull forms.
     */
    public ESD_RebateAgreementTypes_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_RebateAgreementTypes.OID, value);
        return this;
    }
    
    @Override
    public ESD_RebateAgreementTypes load() throws Throwable {
        // Searches with the conditions added so far; null is the no-match result.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_RebateAgreementTypes.ESD_RebateAgreementTypes);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped; its oid is read from the OID system column by key.
        return new ESD_RebateAgreementTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_RebateAgreementTypes loadNotNull() throws Throwable {
        // Same as load, except that an absent row goes to throwTableEntityNotNullError instead of
        // coming back as null.
        ESD_RebateAgreementTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_RebateAgreementTypes.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_RebateAgreementTypes> loadList() throws Throwable {
        // orderBys comes from AbstractTableLoader, so the rows, and the list built from them,
        // follow any ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_RebateAgreementTypes.ESD_RebateAgreementTypes);
        int length = rst == null ? 0 : rst.size();
        // Both a null and a zero-row result give null, not an empty list; loadListNotNull exists
        // to turn that into an error.
        if (length == 0) {
            return null;
        }
        List<ESD_RebateAgreementTypes> resultList = new ArrayList<ESD_RebateAgreementTypes>(length);
        // The OID column index is looked up once, and every row reads its key by that index.
        // Example: three rows give three entities sharing rst, with rowIndex 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_RebateAgreementTypes tmp = new ESD_RebateAgreementTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_RebateAgreementTypes> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows at all, is reported through
        // throwTableEntityListNotNullError.
        List<ESD_RebateAgreementTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_RebateAgreementTypes.class);
        }
        return result;
    }
    
}
