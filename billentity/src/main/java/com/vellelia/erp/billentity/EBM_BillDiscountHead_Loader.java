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
 * EBM_BillDiscountHead(EBM_BillDiscountHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_BillDiscountHead_Loader extends AbstractTableLoader<EBM_BillDiscountHead_Loader> {

    /**
     * Binds the loader to the EBM_BillDiscountHead table key, the same key that load and loadList
     * later hand to EntityContext when they query.
     */
    protected EBM_BillDiscountHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_BillDiscountHead.EBM_BillDiscountHead);
    }
    
    /**
     * Records the PostStatus value on this loader through addMetaColumnValue and returns the same
     * loader, so several conditions can be chained before load or loadList is called.
     */
    public EBM_BillDiscountHead_Loader PostStatus(int value) throws Throwable {
        addMetaColumnValue(EBM_BillDiscountHead.PostStatus, value);
        return this;
    }
    
    /**
     * Records SelectedBillID the same way as PostStatus; because the parameter is a boxed Long, a
     * null value is passed on to addMetaColumnValue as it is.
     */
    public EBM_BillDiscountHead_Loader SelectedBillID(Long value) throws Throwable {
        addMetaColumnValue(EBM_BillDiscountHead.SelectedBillID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no table. Otherwise only row 0 is wrapped, with its
     * OID read from the system key column, so any further matching rows are ignored.
     */
    @Override
    public EBM_BillDiscountHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_BillDiscountHead.EBM_BillDiscountHead);
        if (rst == null) {
            return null;
        }
        return new EBM_BillDiscountHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load; a null result is reported through throwTableEntityNotNullError with this
     * entity class rather than handed back to the caller.
     */
    @Override
    public EBM_BillDiscountHead loadNotNull() throws Throwable {
        EBM_BillDiscountHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_BillDiscountHead.class);
        }
        return result;
    }
    
    /**
     * Gives null, not an empty list, when there is no table or it has zero rows. All entities
     * built here share one DataTable and each keeps its own row index; for example, three rows
     * give entities at rows 0, 1 and 2.
     */
    @Override
    public List<EBM_BillDiscountHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_BillDiscountHead.EBM_BillDiscountHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBM_BillDiscountHead> resultList = new ArrayList<EBM_BillDiscountHead>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBM_BillDiscountHead tmp = new EBM_BillDiscountHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List form of loadNotNull: since loadList turns zero rows into null, an empty query is what
     * reaches throwTableEntityListNotNullError.
     */
    @Override
    public List<EBM_BillDiscountHead> loadListNotNull() throws Throwable {
        List<EBM_BillDiscountHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_BillDiscountHead.class);
        }
        return result;
    }
    
}
