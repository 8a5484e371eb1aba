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
 * EMM_Settle_KDetail(EMM_Settle_KDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Settle_KDetail_Loader extends AbstractTableLoader<EMM_Settle_KDetail_Loader> {

    /**
     * Binds the loader to the context and the EMM_Settle_KDetail table key; callers obtain it
     * through EMM_Settle_KDetail.loader.
     */
    protected EMM_Settle_KDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Settle_KDetail.EMM_Settle_KDetail);
    }
    
    /**
     * Each condition method adds one column condition and returns this, so calls chain, e.g.
     * loader(ctx).IsSettleK(1).MSEGDtlOID(id).loadList().
     */
    public EMM_Settle_KDetail_Loader IsSettleK(int value) throws Throwable {
        addMetaColumnValue(EMM_Settle_KDetail.IsSettleK, value);
        return this;
    }
    
    /**
     * Adds a MSEGDtlOID condition and returns this loader.
     */
    public EMM_Settle_KDetail_Loader MSEGDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Settle_KDetail.MSEGDtlOID, value);
        return this;
    }
    
    /**
     * Plain SrcSettle_KDetailID condition, added through addMetaColumnValue.
     */
    public EMM_Settle_KDetail_Loader SrcSettle_KDetailID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Settle_KDetail.SrcSettle_KDetailID, value);
        return this;
    }
    
    /**
     * Operator variant: the caller's operator string goes unchanged to
     * addMetaColumnValueObjectOperator together with the value, so the caller chooses the
     * comparison.
     */
    public EMM_Settle_KDetail_Loader SrcSettle_KDetailID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_Settle_KDetail.SrcSettle_KDetailID, operator, value);
        return this;
    }
    
    /**
     * A null result table gives null; otherwise only row 0 is wrapped, through the four-argument
     * constructor, so the entity has no owning bill set.
     */
    @Override
    public EMM_Settle_KDetail load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Settle_KDetail.EMM_Settle_KDetail);
        if (rst == null) {
            return null;
        }
        return new EMM_Settle_KDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Like load, but a missing row goes to throwTableEntityNotNullError with the entity class
     * instead of returning null silently.
     */
    @Override
    public EMM_Settle_KDetail loadNotNull() throws Throwable {
        EMM_Settle_KDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Settle_KDetail.class);
        }
        return result;
    }
    
    /**
     * An absent or empty result yields null rather than an empty list. Otherwise the OID column
     * index is found once and row i becomes an entity over the shared rst at index i, e.g. two
     * rows give entities at rows 0 and 1.
     */
    @Override
    public List<EMM_Settle_KDetail> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Settle_KDetail.EMM_Settle_KDetail);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Settle_KDetail> resultList = new ArrayList<EMM_Settle_KDetail>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_Settle_KDetail tmp = new EMM_Settle_KDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List form of loadNotNull: a null from loadList is passed to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_Settle_KDetail> loadListNotNull() throws Throwable {
        List<EMM_Settle_KDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Settle_KDetail.class);
        }
        return result;
    }
    
}
