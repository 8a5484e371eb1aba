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
 * EGS_TreatExchangRateDiff(EGS_TreatExchangRateDiff)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TreatExchangRateDiff_Loader extends AbstractTableLoader<EGS_TreatExchangRateDiff_Loader> {

    /**
     * Binds the loader to the EGS_TreatExchangRateDiff table name, which every load method passes
     * to EntityContext.
     */
    protected EGS_TreatExchangRateDiff_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TreatExchangRateDiff.EGS_TreatExchangRateDiff);
    }
    
    /**
     * Records CompanyCodeID with its value through addMetaColumnValue and returns this loader,
     * e.g. loader(ctx).CompanyCodeID(id).load().
     */
    public EGS_TreatExchangRateDiff_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TreatExchangRateDiff.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EGS_TreatExchangRateDiff load() throws Throwable {
        // The loader, holding any CompanyCodeID recorded above, is handed to EntityContext with
        // the table name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TreatExchangRateDiff.EGS_TreatExchangRateDiff);
        // No table from EntityContext turns into a null entity for the caller.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped; its oid comes from the system OID column of that row.
        return new EGS_TreatExchangRateDiff(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TreatExchangRateDiff loadNotNull() throws Throwable {
        // Uses load for the lookup and calls throwTableEntityNotNullError with
        // EGS_TreatExchangRateDiff.class when load returns null.
        EGS_TreatExchangRateDiff result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TreatExchangRateDiff.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_TreatExchangRateDiff> loadList() throws Throwable {
        // The list query additionally passes orderBys, the ordering kept by the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TreatExchangRateDiff.EGS_TreatExchangRateDiff);
        // Null and empty tables both give length 0, which makes loadList return null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TreatExchangRateDiff> resultList = new ArrayList<EGS_TreatExchangRateDiff>(length);
        // The OID column index is found once; with 3 rows the loop creates 3 entities over the
        // same rst at row indexes 0, 1 and 2, each with its own oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TreatExchangRateDiff tmp = new EGS_TreatExchangRateDiff(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TreatExchangRateDiff> loadListNotNull() throws Throwable {
        // A null list, meaning no table or no rows, is passed to throwTableEntityListNotNullError.
        List<EGS_TreatExchangRateDiff> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TreatExchangRateDiff.class);
        }
        return result;
    }
    
}
