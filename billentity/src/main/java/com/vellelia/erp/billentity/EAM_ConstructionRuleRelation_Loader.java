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
 * EAM_ConstructionRuleRelation(EAM_ConstructionRuleRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_ConstructionRuleRelation_Loader extends AbstractTableLoader<EAM_ConstructionRuleRelation_Loader> {

    /**
     * Binds the loader to the EAM_ConstructionRuleRelation table name, so each query it builds
     * targets that table. The constructor is protected, so instances come from code in this
     * package or from a subclass.
     */
    protected EAM_ConstructionRuleRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation);
    }
    
    /**
     * Each filter method passes its column key and value to addMetaColumnValue in the base loader
     * and returns this, so calls chain, as in loader.AssetsCardID(a).RuleID(r).loadList(). The
     * loader is later handed to the lookup, which is how the collected values reach it.
     */
    public EAM_ConstructionRuleRelation_Loader AssetsCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRuleRelation.AssetsCardID, value);
        return this;
    }
    
    public EAM_ConstructionRuleRelation_Loader ChangeDetailID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRuleRelation.ChangeDetailID, value);
        return this;
    }
    
    /**
     * RowStatus takes a primitive int, unlike the Long filters, so this filter can never be given
     * null.
     */
    public EAM_ConstructionRuleRelation_Loader RowStatus(int value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRuleRelation.RowStatus, value);
        return this;
    }
    
    public EAM_ConstructionRuleRelation_Loader RuleID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRuleRelation.RuleID, value);
        return this;
    }
    
    @Override
    public EAM_ConstructionRuleRelation load() throws Throwable {
        // A null table means no match and yields null. Otherwise the entity is bound to row 0, and
        // its OID is read from that row's system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation);
        if (rst == null) {
            return null;
        }
        return new EAM_ConstructionRuleRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_ConstructionRuleRelation loadNotNull() throws Throwable {
        EAM_ConstructionRuleRelation result = load();
        // An empty single lookup goes to throwTableEntityNotNullError with the entity class, so
        // the report can name the table that had no row instead of passing null on.
        if (result == null) {
            throwTableEntityNotNullError(EAM_ConstructionRuleRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_ConstructionRuleRelation> loadList() throws Throwable {
        // The base loader's orderBys sets the row order, which fixes both the list order and which
        // entity loadFirstNotNull returns.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_ConstructionRuleRelation.EAM_ConstructionRuleRelation);
        // A null table and an empty one both give length 0 and a null return, not an empty list.
        // Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_ConstructionRuleRelation> resultList = new ArrayList<EAM_ConstructionRuleRelation>(length);
        // The OID column index is resolved once by key rather than per row. Each row then wraps
        // the same DataTable at its own index, so three rows give three entities at rows 0, 1 and
        // 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_ConstructionRuleRelation tmp = new EAM_ConstructionRuleRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_ConstructionRuleRelation> loadListNotNull() throws Throwable {
        List<EAM_ConstructionRuleRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_ConstructionRuleRelation.class);
        }
        return result;
    }
    
    public EAM_ConstructionRuleRelation loadFirstNotNull() throws Throwable {
        List<EAM_ConstructionRuleRelation> result = loadListNotNull();
        // Index 0 is read on the basis that loadListNotNull has already handled the null case, and
        // loadList returns null rather than an empty list.
        return result.get(0);
    }
    
}
