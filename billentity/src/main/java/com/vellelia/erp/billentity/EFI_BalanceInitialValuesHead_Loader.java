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
 * EFI_BalanceInitialValuesHead(EFI_BalanceInitialValuesHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BalanceInitialValuesHead_Loader extends AbstractTableLoader<EFI_BalanceInitialValuesHead_Loader> {

    /**
     * Binds the loader to the context and the EFI_BalanceInitialValuesHead table key repeated in
     * every query below.
     */
    protected EFI_BalanceInitialValuesHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BalanceInitialValuesHead.EFI_BalanceInitialValuesHead);
    }
    
    /**
     * Each criterion method adds its column/value pair through addMetaColumnValue and returns
     * this, e.g. ClientID(c).CompanyCodeID(cc).LedgerID(l).PeriodID(p).load() narrows by all four
     * columns given.
     */
    public EFI_BalanceInitialValuesHead_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BalanceInitialValuesHead.ClientID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BalanceInitialValuesHead.CompanyCodeID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesHead_Loader LedgerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BalanceInitialValuesHead.LedgerID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesHead_Loader PeriodID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BalanceInitialValuesHead.PeriodID, value);
        return this;
    }
    
    /**
     * Single-row lookup; only row 0 of the returned data is wrapped, so any further matching rows
     * are ignored.
     */
    @Override
    public EFI_BalanceInitialValuesHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BalanceInitialValuesHead.EFI_BalanceInitialValuesHead);
        // No match gives null; loadNotNull handles this case differently.
        if (rst == null) {
            return null;
        }
        // The OID comes from row 0 by the SystemField.OID_SYS_KEY key, and the entity is built on
        // rowIndex 0.
        return new EFI_BalanceInitialValuesHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError with the entity
     * class.
     */
    @Override
    public EFI_BalanceInitialValuesHead loadNotNull() throws Throwable {
        EFI_BalanceInitialValuesHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BalanceInitialValuesHead.class);
        }
        return result;
    }
    
    /**
     * Multi-row lookup that passes the base loader's orderBys, which decide the order of the list.
     */
    @Override
    public List<EFI_BalanceInitialValuesHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BalanceInitialValuesHead.EFI_BalanceInitialValuesHead);
        // Null and empty results both count as zero rows and yield null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BalanceInitialValuesHead> resultList = new ArrayList<EFI_BalanceInitialValuesHead>(length);
        // The OID column index is found once; each loop pass reads its row's OID from that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity points into the same DataTable at its own row index.
            EFI_BalanceInitialValuesHead tmp = new EFI_BalanceInitialValuesHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, with the no-rows null sent to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_BalanceInitialValuesHead> loadListNotNull() throws Throwable {
        List<EFI_BalanceInitialValuesHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BalanceInitialValuesHead.class);
        }
        return result;
    }
    
}
