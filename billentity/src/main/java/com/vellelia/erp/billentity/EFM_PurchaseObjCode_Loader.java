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
 * EFM_PurchaseObjCode(EFM_PurchaseObjCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_PurchaseObjCode_Loader extends AbstractTableLoader<EFM_PurchaseObjCode_Loader> {

    /**
     * Binds the loader to the EFM_PurchaseObjCode table key, so every lookup made through the base
     * loader targets that table.
     */
    protected EFM_PurchaseObjCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_PurchaseObjCode.EFM_PurchaseObjCode);
    }
    
    /**
     * Each column method below passes its column key and value to addMetaColumnValue and returns
     * this same loader so calls chain, e.g. loader.AmountType(a).CompanyCode(b).load(); the
     * ID-like columns take Long and the others take String.
     */
    public EFM_PurchaseObjCode_Loader AmountType(String value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.AmountType, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader BusinessTransaction(String value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.BusinessTransaction, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader CommitItemID(Long value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.CommitItemID, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader CompanyCode(Long value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.CompanyCode, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader FunctionScope(Long value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.FunctionScope, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader FundCenterID(Long value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.FundCenterID, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader FundID(Long value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.FundID, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader GeneralLedger(Long value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.GeneralLedger, value);
        return this;
    }
    
    public EFM_PurchaseObjCode_Loader ValType(String value) throws Throwable {
        addMetaColumnValue(EFM_PurchaseObjCode.ValType, value);
        return this;
    }
    
    @Override
    public EFM_PurchaseObjCode load() throws Throwable {
        // The loader itself is passed in, so the values added by the column methods reach the
        // lookup; a null result means nothing was found and is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_PurchaseObjCode.EFM_PurchaseObjCode);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity: its OID is read through the system OID key, and the entity
        // keeps the whole DataTable with row index 0.
        return new EFM_PurchaseObjCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_PurchaseObjCode loadNotNull() throws Throwable {
        EFM_PurchaseObjCode result = load();
        if (result == null) {
            // A null from load is passed to throwTableEntityNotNullError together with the entity
            // class, which names the table that came back empty.
            throwTableEntityNotNullError(EFM_PurchaseObjCode.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_PurchaseObjCode> loadList() throws Throwable {
        // orderBys from the base loader is handed along, so the order of the rows, and therefore
        // of the list, follows whatever ordering was set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_PurchaseObjCode.EFM_PurchaseObjCode);
        // A missing table and a table with no rows both give length 0, and both make this method
        // return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_PurchaseObjCode> resultList = new ArrayList<EFM_PurchaseObjCode>(length);
        // The OID column index is found once by key and reused for every row, instead of looking
        // the key up again per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only in its row index; with three
            // rows the list holds entities on rows 0, 1 and 2, in that order.
            EFM_PurchaseObjCode tmp = new EFM_PurchaseObjCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_PurchaseObjCode> loadListNotNull() throws Throwable {
        List<EFM_PurchaseObjCode> result = loadList();
        if (result == null) {
            // Because loadList signals zero rows with null, this is where an empty result is
            // reported through throwTableEntityListNotNullError.
            throwTableEntityListNotNullError(EFM_PurchaseObjCode.class);
        }
        return result;
    }
    
}
