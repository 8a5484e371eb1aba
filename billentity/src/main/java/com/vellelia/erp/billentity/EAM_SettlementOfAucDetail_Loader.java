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
 * EAM_SettlementOfAucDetail(EAM_SettlementOfAucDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_SettlementOfAucDetail_Loader extends AbstractTableLoader<EAM_SettlementOfAucDetail_Loader> {

    /**
     * Protected, so callers obtain the loader through EAM_SettlementOfAucDetail.loader(context).
     * The superclass is given the table key to query.
     */
    protected EAM_SettlementOfAucDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail);
    }
    
    /**
     * Each condition method records a column and value through addMetaColumnValue and returns
     * this. For example, loader(ctx).AssetCardSOID(a).TransactionTypeID(t).loadList() adds two
     * column conditions before the query runs.
     */
    public EAM_SettlementOfAucDetail_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.AssetCardSOID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail_Loader AssetsCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.AssetsCardID, value);
        return this;
    }
    
    /**
     * String-valued conditions on BusinessDocumentFormKey and ChangeBillKey go through the same
     * addMetaColumnValue call as the Long ones.
     */
    public EAM_SettlementOfAucDetail_Loader BusinessDocumentFormKey(String value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.BusinessDocumentFormKey, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail_Loader BusinessDocumentSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.BusinessDocumentSOID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail_Loader BusinessTypeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.BusinessTypeID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail_Loader ChangeBillID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.ChangeBillID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail_Loader ChangeBillKey(String value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.ChangeBillKey, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.DepreciationAreaID, value);
        return this;
    }
    
    public EAM_SettlementOfAucDetail_Loader TransactionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SettlementOfAucDetail.TransactionTypeID, value);
        return this;
    }
    
    /**
     * Runs the single-row lookup through EntityContext.findTableEntityData. A null result means
     * nothing was found, and the method then returns null rather than throwing.
     */
    @Override
    public EAM_SettlementOfAucDetail load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read with the system OID key, and the four-argument
        // constructor is used, so the entity has no parent bill.
        return new EAM_SettlementOfAucDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Performs the same lookup as load, but a null result is passed to
     * throwTableEntityNotNullError together with this entity class.
     */
    @Override
    public EAM_SettlementOfAucDetail loadNotNull() throws Throwable {
        EAM_SettlementOfAucDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_SettlementOfAucDetail.class);
        }
        return result;
    }
    
    /**
     * Queries with the accumulated conditions and the inherited orderBys. It returns null, not an
     * empty list, when the table is absent or yields no rows.
     */
    @Override
    public List<EAM_SettlementOfAucDetail> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_SettlementOfAucDetail.EAM_SettlementOfAucDetail);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_SettlementOfAucDetail> resultList = new ArrayList<EAM_SettlementOfAucDetail>(length);
        // The OID column index is resolved once before the loop, not once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // All entities share the same DataTable and differ only by rowIndex. With 3 rows the list
        // holds entities for rows 0, 1 and 2, in query order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_SettlementOfAucDetail tmp = new EAM_SettlementOfAucDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * An empty result from loadList, which arrives as null, is passed to
     * throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<EAM_SettlementOfAucDetail> loadListNotNull() throws Throwable {
        List<EAM_SettlementOfAucDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_SettlementOfAucDetail.class);
        }
        return result;
    }
    
    /**
     * Returns element 0 of loadListNotNull, so which row comes first depends on orderBys. The
     * empty case goes through loadListNotNull before get(0) is reached.
     */
    public EAM_SettlementOfAucDetail loadFirstNotNull() throws Throwable {
        List<EAM_SettlementOfAucDetail> result = loadListNotNull();
        return result.get(0);
    }
    
}
