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
 * EMM_PartnerSchemaDtl(EMM_PartnerSchemaDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerSchemaDtl_Loader extends AbstractTableLoader<EMM_PartnerSchemaDtl_Loader> {

    /**
     * Binds the loader to the EMM_PartnerSchemaDtl table key. Instances come from
     * EMM_PartnerSchemaDtl.loader(context).
     */
    protected EMM_PartnerSchemaDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PartnerSchemaDtl.EMM_PartnerSchemaDtl);
    }
    
    /**
     * Each condition method adds its column and value through addMetaColumnValue and returns this.
     * A typical chain is SOID(id).IsPartnerMandatory(1).loadList().
     */
    public EMM_PartnerSchemaDtl_Loader IsPartnerMandatory(int value) throws Throwable {
        addMetaColumnValue(EMM_PartnerSchemaDtl.IsPartnerMandatory, value);
        return this;
    }
    
    public EMM_PartnerSchemaDtl_Loader PartnerFunctionID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PartnerSchemaDtl.PartnerFunctionID, value);
        return this;
    }
    
    public EMM_PartnerSchemaDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PartnerSchemaDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0, with its OID read by the
     * system key. It ignores orderBys and any further rows.
     */
    @Override
    public EMM_PartnerSchemaDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PartnerSchemaDtl.EMM_PartnerSchemaDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PartnerSchemaDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the error raised by throwTableEntityNotNullError.
     */
    @Override
    public EMM_PartnerSchemaDtl loadNotNull() throws Throwable {
        EMM_PartnerSchemaDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PartnerSchemaDtl.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys, so rows come back in the order set by orderBy, asc and desc. It returns
     * null, not an empty list, when there are no rows. Each row becomes an entity over the shared
     * DataTable, with its OID read through the column index found once.
     */
    @Override
    public List<EMM_PartnerSchemaDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PartnerSchemaDtl.EMM_PartnerSchemaDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PartnerSchemaDtl> resultList = new ArrayList<EMM_PartnerSchemaDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PartnerSchemaDtl tmp = new EMM_PartnerSchemaDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into the error raised by throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_PartnerSchemaDtl> loadListNotNull() throws Throwable {
        List<EMM_PartnerSchemaDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PartnerSchemaDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the OrderByExpression. A
     * key that is not in the map therefore passes a null column name.
     */
    public EMM_PartnerSchemaDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_PartnerSchemaDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chains like
     * orderBy(k).desc().loadList() keep compiling.
     */
    @Override
    public EMM_PartnerSchemaDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: it delegates to the superclass and narrows the return type for chaining.
     */
    @Override
    public EMM_PartnerSchemaDtl_Loader asc() {
        super.asc();
        return this;
    }
}
