/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_InboundDeliveryDtl(EMM_InboundDeliveryDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_InboundDeliveryDtl_Loader extends AbstractTableLoader<EMM_InboundDeliveryDtl_Loader> {

    /**
     * Protected; callers obtain an instance through EMM_InboundDeliveryDtl.loader, which passes
     * this table's key so that conditions and queries target this table.
     */
    protected EMM_InboundDeliveryDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl);
    }
    
    /**
     * Adds a condition on the SOID column and returns this, so calls chain, e.g.
     * loader(ctx).SOID(id).loadList().
     */
    public EMM_InboundDeliveryDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_InboundDeliveryDtl.SOID, value);
        return this;
    }
    
    /**
     * Adds a condition on the SrcSOID column in the same way and can be chained with SOID.
     */
    public EMM_InboundDeliveryDtl_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_InboundDeliveryDtl.SrcSOID, value);
        return this;
    }
    
    /**
     * Runs the query with the collected conditions and returns null when no table comes back;
     * otherwise it wraps row 0 only, using that row's OID, so any further matching rows are
     * ignored.
     */
    @Override
    public EMM_InboundDeliveryDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_InboundDeliveryDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but passes a null result to throwTableEntityNotNullError instead of
     * returning it.
     */
    @Override
    public EMM_InboundDeliveryDtl loadNotNull() throws Throwable {
        EMM_InboundDeliveryDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_InboundDeliveryDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the query with the conditions and orderBys and returns null, not an empty list, when
     * there is no table or it has no rows; each row becomes an entity over the same result table.
     */
    @Override
    public List<EMM_InboundDeliveryDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_InboundDeliveryDtl> resultList = new ArrayList<EMM_InboundDeliveryDtl>(length);
        // The OID column index is looked up once before the loop rather than by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_InboundDeliveryDtl tmp = new EMM_InboundDeliveryDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Works like loadList, but passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_InboundDeliveryDtl> loadListNotNull() throws Throwable {
        List<EMM_InboundDeliveryDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_InboundDeliveryDtl.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list through loadList and returns its first element, so orderBy, desc and
     * asc decide which row comes back; returns null when nothing matches.
     */
    public EMM_InboundDeliveryDtl loadFirst() throws Throwable {
        List<EMM_InboundDeliveryDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates fieldKey through key2ColumnNames before ordering, so an unknown key gives
     * OrderByExpression a null column name.
     */
    public EMM_InboundDeliveryDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_InboundDeliveryDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader type, so chained calls keep access to methods such as
     * SOID and orderBy.
     */
    @Override
    public EMM_InboundDeliveryDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_InboundDeliveryDtl_Loader asc() {
        super.asc();
        return this;
    }
}
