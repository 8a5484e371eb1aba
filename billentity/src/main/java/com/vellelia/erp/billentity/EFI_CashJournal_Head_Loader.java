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
 * EFI_CashJournal_Head(EFI_CashJournal_Head)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_CashJournal_Head_Loader extends AbstractTableLoader<EFI_CashJournal_Head_Loader> {

    /**
     * Binds the loader to the EFI_CashJournal_Head table key. Conditions are then collected on
     * this instance.
     */
    protected EFI_CashJournal_Head_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_CashJournal_Head.EFI_CashJournal_Head);
    }
    
    /**
     * Adds a condition on BankContraFlag and returns this so further conditions can be chained.
     */
    public EFI_CashJournal_Head_Loader BankContraFlag(int value) throws Throwable {
        addMetaColumnValue(EFI_CashJournal_Head.BankContraFlag, value);
        return this;
    }
    
    /**
     * Adds a condition on OID with a single value. A call with a Long picks this overload.
     */
    public EFI_CashJournal_Head_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_CashJournal_Head.OID, value);
        return this;
    }
    
    /**
     * Overload for a Long[]. The whole array is handed to addMetaColumnValue as one value for the
     * OID column, so one loadList call can fetch several heads.
     */
    public EFI_CashJournal_Head_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_CashJournal_Head.OID, value);
        return this;
    }
    
    @Override
    public EFI_CashJournal_Head load() throws Throwable {
        // Returns null when the query finds nothing. Otherwise row 0 is wrapped and its OID is
        // read by the system key, so when several rows match, only the first becomes an entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_CashJournal_Head.EFI_CashJournal_Head);
        if (rst == null) {
            return null;
        }
        return new EFI_CashJournal_Head(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_CashJournal_Head loadNotNull() throws Throwable {
        // A null load is turned into the not-null error.
        EFI_CashJournal_Head result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_CashJournal_Head.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_CashJournal_Head> loadList() throws Throwable {
        // Applies the base loader's orderBys. A null or empty result gives null, not an empty
        // list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_CashJournal_Head.EFI_CashJournal_Head);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_CashJournal_Head> resultList = new ArrayList<EFI_CashJournal_Head>(length);
        // Finds the OID column index once for the loop. For example, two matching heads give two
        // entities at rows 0 and 1 of the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_CashJournal_Head tmp = new EFI_CashJournal_Head(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_CashJournal_Head> loadListNotNull() throws Throwable {
        // A null list, whether from no data or zero rows, goes to the list error helper.
        List<EFI_CashJournal_Head> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_CashJournal_Head.class);
        }
        return result;
    }
    
}
