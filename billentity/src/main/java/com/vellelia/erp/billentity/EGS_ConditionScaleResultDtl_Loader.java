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
 * EGS_ConditionScaleResultDtl(EGS_ConditionScaleResultDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionScaleResultDtl_Loader extends AbstractTableLoader<EGS_ConditionScaleResultDtl_Loader> {

    /**
     * Points the loader at the EGS_ConditionScaleResultDtl table via the entity's constant.
     */
    protected EGS_ConditionScaleResultDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ConditionScaleResultDtl.EGS_ConditionScaleResultDtl);
    }
    
    /**
     * Records an SOID value through addMetaColumnValue and returns this, so it can be chained
     * straight into a load call.
     */
    public EGS_ConditionScaleResultDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionScaleResultDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null if findTableEntityData yields no table. Otherwise it builds the entity from row
     * 0, reading that row's OID by the system OID column key.
     */
    @Override
    public EGS_ConditionScaleResultDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ConditionScaleResultDtl.EGS_ConditionScaleResultDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_ConditionScaleResultDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load becomes a call to throwTableEntityNotNullError naming this entity class; a
     * found entity is returned.
     */
    @Override
    public EGS_ConditionScaleResultDtl loadNotNull() throws Throwable {
        EGS_ConditionScaleResultDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ConditionScaleResultDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ConditionScaleResultDtl> loadList() throws Throwable {
        // The query goes through findTableEntityDataList with the inherited orderBys, so rows come
        // back in whatever order those define.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ConditionScaleResultDtl.EGS_ConditionScaleResultDtl);
        // Both a missing table and a table with zero rows give length 0, and loadList then returns
        // null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ConditionScaleResultDtl> resultList = new ArrayList<EGS_ConditionScaleResultDtl>(length);
        // Resolving the OID column index once lets every row read its OID by index. Row k becomes
        // an entity with rowIndex k over the same table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ConditionScaleResultDtl tmp = new EGS_ConditionScaleResultDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList triggers throwTableEntityListNotNullError with the entity class;
     * otherwise the list is returned as built.
     */
    @Override
    public List<EGS_ConditionScaleResultDtl> loadListNotNull() throws Throwable {
        List<EGS_ConditionScaleResultDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ConditionScaleResultDtl.class);
        }
        return result;
    }
    
}
