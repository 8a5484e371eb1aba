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
 * EMM_PurchaseRequisitionDtl(EMM_PurchaseRequisitionDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseRequisitionDtl_Loader extends AbstractTableLoader<EMM_PurchaseRequisitionDtl_Loader> {

    /**
     * Protected, so only code in this package or a subclass can create it. It binds the loader to
     * the EMM_PurchaseRequisitionDtl table key, which the base class uses for every later query.
     */
    protected EMM_PurchaseRequisitionDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl);
    }
    
    /**
     * Each column method passes its value to the base class under the matching column constant and
     * returns this. This lets calls chain, for example loader.SOID(id).Sequence(1).loadList().
     */
    public EMM_PurchaseRequisitionDtl_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseRequisitionDtl.DocumentNumber, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl_Loader ItemNo(String value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseRequisitionDtl.ItemNo, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseRequisitionDtl.OID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl_Loader ReservationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseRequisitionDtl.ReservationID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseRequisitionDtl.SOID, value);
        return this;
    }
    
    /**
     * Sequence takes a primitive int, so unlike the Long and String columns it can never be passed
     * null.
     */
    public EMM_PurchaseRequisitionDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseRequisitionDtl.Sequence, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl_Loader SrcSaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseRequisitionDtl.SrcSaleOrderBillID, value);
        return this;
    }
    
    /**
     * Refuses to run once whereExpression is non-null. The check comes before OID(primaryValue),
     * so the key value itself can never trip it. The lookup then goes through loadNotNull rather
     * than load.
     */
    public EMM_PurchaseRequisitionDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EMM_PurchaseRequisitionDtl load() throws Throwable {
        // The entity is built from row 0 of the result only, reading its OID by key. A null result
        // gives null rather than an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PurchaseRequisitionDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PurchaseRequisitionDtl loadNotNull() throws Throwable {
        // When load() yields null, this hands the entity class to the base class not-null error
        // helper.
        EMM_PurchaseRequisitionDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseRequisitionDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PurchaseRequisitionDtl> loadList() throws Throwable {
        // orderBys from the base class sets the row order, and loadFirst depends on that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl);
        // A null table and a zero-row table both end in null, not an empty list, so callers of
        // loadList must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseRequisitionDtl> resultList = new ArrayList<EMM_PurchaseRequisitionDtl>(length);
        // The OID column index is looked up once and reused for every row, instead of being found
        // by key on each pass.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index. With three
            // matching rows, the list holds entities for rows 0, 1 and 2.
            EMM_PurchaseRequisitionDtl tmp = new EMM_PurchaseRequisitionDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PurchaseRequisitionDtl> loadListNotNull() throws Throwable {
        // loadList gives null only on no rows, so this helper is reached only in that case.
        List<EMM_PurchaseRequisitionDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseRequisitionDtl.class);
        }
        return result;
    }
    
    public EMM_PurchaseRequisitionDtl loadFirst() throws Throwable {
        // This still fetches the whole matching list and keeps only element 0. It returns null
        // when nothing matches.
        List<EMM_PurchaseRequisitionDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
