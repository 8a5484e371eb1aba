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
 * EFM_CommitVoucher(EFM_CommitVoucher)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_CommitVoucher_Loader extends AbstractTableLoader<EFM_CommitVoucher_Loader> {

    /**
     * Protected, so code outside the package and its subclasses reaches it through
     * EFM_CommitVoucher.loader, which creates a new loader per call.
     */
    protected EFM_CommitVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_CommitVoucher.EFM_CommitVoucher);
    }
    
    /**
     * Records AmountType as a column value and returns this, so criteria chain, e.g.
     * AmountType(a).CompanyCode(c).ReferItem(1).loadList(); load and loadList hand this loader to
     * EntityContext, which is how the values reach the lookup.
     */
    public EFM_CommitVoucher_Loader AmountType(String value) throws Throwable {
        addMetaColumnValue(EFM_CommitVoucher.AmountType, value);
        return this;
    }
    
    public EFM_CommitVoucher_Loader CompanyCode(Long value) throws Throwable {
        addMetaColumnValue(EFM_CommitVoucher.CompanyCode, value);
        return this;
    }
    
    public EFM_CommitVoucher_Loader FromDocNumber(String value) throws Throwable {
        addMetaColumnValue(EFM_CommitVoucher.FromDocNumber, value);
        return this;
    }
    
    public EFM_CommitVoucher_Loader ReferItem(int value) throws Throwable {
        addMetaColumnValue(EFM_CommitVoucher.ReferItem, value);
        return this;
    }
    
    public EFM_CommitVoucher_Loader SubSettingNumber(int value) throws Throwable {
        addMetaColumnValue(EFM_CommitVoucher.SubSettingNumber, value);
        return this;
    }
    
    @Override
    public EFM_CommitVoucher load() throws Throwable {
        // Null means nothing matched; otherwise only row 0 becomes an entity, its OID read by the
        // system key column name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_CommitVoucher.EFM_CommitVoucher);
        if (rst == null) {
            return null;
        }
        return new EFM_CommitVoucher(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_CommitVoucher loadNotNull() throws Throwable {
        // Reports a null from load through throwTableEntityNotNullError for EFM_CommitVoucher.
        EFM_CommitVoucher result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_CommitVoucher.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_CommitVoucher> loadList() throws Throwable {
        // Passes orderBys, so the rows come back in any order set on the loader; load does not
        // pass it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_CommitVoucher.EFM_CommitVoucher);
        // A null or empty table both give length 0 and a null list; use loadListNotNull when a
        // list is needed.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_CommitVoucher> resultList = new ArrayList<EFM_CommitVoucher>(length);
        // The OID column index is resolved once; each row then reads its OID by index, and every
        // entity shares rst with its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFM_CommitVoucher tmp = new EFM_CommitVoucher(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_CommitVoucher> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, is reported through
        // throwTableEntityListNotNullError.
        List<EFM_CommitVoucher> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_CommitVoucher.class);
        }
        return result;
    }
    
}
