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
 * EFI_OpenClosePostPeriod(EFI_OpenClosePostPeriod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenClosePostPeriod_Loader extends AbstractTableLoader<EFI_OpenClosePostPeriod_Loader> {

    /**
     * Hands the base loader the EFI_OpenClosePostPeriod table key. Filters must be added before a
     * load call, because each load method passes this loader to EntityContext.
     */
    protected EFI_OpenClosePostPeriod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_OpenClosePostPeriod.EFI_OpenClosePostPeriod);
    }
    
    /**
     * Each filter method records an equality condition on its column through addMetaColumnValue
     * and returns this, so filters can be chained.
     */
    public EFI_OpenClosePostPeriod_Loader AccountType(String value) throws Throwable {
        addMetaColumnValue(EFI_OpenClosePostPeriod.AccountType, value);
        return this;
    }
    
    public EFI_OpenClosePostPeriod_Loader EndAccountCode(String value) throws Throwable {
        addMetaColumnValue(EFI_OpenClosePostPeriod.EndAccountCode, value);
        return this;
    }
    
    public EFI_OpenClosePostPeriod_Loader PostPeriodTypeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_OpenClosePostPeriod.PostPeriodTypeID, value);
        return this;
    }
    
    public EFI_OpenClosePostPeriod_Loader StartAccountCode(String value) throws Throwable {
        addMetaColumnValue(EFI_OpenClosePostPeriod.StartAccountCode, value);
        return this;
    }
    
    public EFI_OpenClosePostPeriod_Loader StartFiscalYear(int value) throws Throwable {
        addMetaColumnValue(EFI_OpenClosePostPeriod.StartFiscalYear, value);
        return this;
    }
    
    /**
     * This overload pairs StartFiscalYear with the caller's operator string instead of plain
     * equality, through addMetaColumnValueObjectOperator.
     */
    public EFI_OpenClosePostPeriod_Loader StartFiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_OpenClosePostPeriod.StartFiscalYear, operator, value);
        return this;
    }
    
    @Override
    public EFI_OpenClosePostPeriod load() throws Throwable {
        // Returns null when EntityContext finds no data for this loader's conditions.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_OpenClosePostPeriod.EFI_OpenClosePostPeriod);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result, reading its OID by the system key at that row. Any
        // further rows are ignored, and the entity gets no bill entity.
        return new EFI_OpenClosePostPeriod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_OpenClosePostPeriod loadNotNull() throws Throwable {
        // Loads a single row as load() does, then hands the null case to
        // throwTableEntityNotNullError with this entity class.
        EFI_OpenClosePostPeriod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_OpenClosePostPeriod.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_OpenClosePostPeriod> loadList() throws Throwable {
        // Queries with the same conditions plus the base class's orderBys, so rows come back in
        // the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_OpenClosePostPeriod.EFI_OpenClosePostPeriod);
        // Gives null, not an empty list, when there is no result or the result has 0 rows.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_OpenClosePostPeriod> resultList = new ArrayList<EFI_OpenClosePostPeriod>(length);
        // Resolves the OID column index once, before the loop, instead of looking the key up on
        // every row. For 3 rows the loop then builds entities on rows 0, 1 and 2 of the same
        // table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_OpenClosePostPeriod tmp = new EFI_OpenClosePostPeriod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_OpenClosePostPeriod> loadListNotNull() throws Throwable {
        // Reuses loadList and passes a null list to throwTableEntityListNotNullError.
        List<EFI_OpenClosePostPeriod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_OpenClosePostPeriod.class);
        }
        return result;
    }
    
}
