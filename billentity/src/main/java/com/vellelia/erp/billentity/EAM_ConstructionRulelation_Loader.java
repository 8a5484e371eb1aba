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
 * EAM_ConstructionRulelation(EAM_ConstructionRulelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_ConstructionRulelation_Loader extends AbstractTableLoader<EAM_ConstructionRulelation_Loader> {

    /**
     * Ties this loader to the EAM_ConstructionRulelation table. The constructor is protected and
     * reached through EAM_ConstructionRulelation.loader.
     */
    protected EAM_ConstructionRulelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_ConstructionRulelation.EAM_ConstructionRulelation);
    }
    
    /**
     * Each filter hands its key and value to addMetaColumnValue and returns this for chaining. The
     * values reach the lookup because the loader itself is passed to EntityContext.
     */
    public EAM_ConstructionRulelation_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRulelation.AssetCardSOID, value);
        return this;
    }
    
    public EAM_ConstructionRulelation_Loader ChangeDetailID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRulelation.ChangeDetailID, value);
        return this;
    }
    
    /**
     * Filters on the rule ID column. It is one of the Long-valued filters and can be combined with
     * AssetCardSOID and ChangeDetailID.
     */
    public EAM_ConstructionRulelation_Loader DistributionRuleID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRulelation.DistributionRuleID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a RowStatus filter always carries a value.
     */
    public EAM_ConstructionRulelation_Loader RowStatus(int value) throws Throwable {
        addMetaColumnValue(EAM_ConstructionRulelation.RowStatus, value);
        return this;
    }
    
    @Override
    public EAM_ConstructionRulelation load() throws Throwable {
        // Null from the lookup gives null. Otherwise the entity wraps row 0 and takes its OID from
        // the system OID column of that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_ConstructionRulelation.EAM_ConstructionRulelation);
        if (rst == null) {
            return null;
        }
        return new EAM_ConstructionRulelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_ConstructionRulelation loadNotNull() throws Throwable {
        EAM_ConstructionRulelation result = load();
        // When load finds nothing, the class is passed to throwTableEntityNotNullError so the
        // report names this table.
        if (result == null) {
            throwTableEntityNotNullError(EAM_ConstructionRulelation.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_ConstructionRulelation> loadList() throws Throwable {
        // Row order comes from orderBys in the base loader and carries into the list and into
        // loadFirstNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_ConstructionRulelation.EAM_ConstructionRulelation);
        // Both a null and an empty table collapse to length 0, and the method then returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_ConstructionRulelation> resultList = new ArrayList<EAM_ConstructionRulelation>(length);
        // The OID column index is found once, then reused for every row. Each entity shares the
        // same DataTable and differs only in rowIndex and oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_ConstructionRulelation tmp = new EAM_ConstructionRulelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_ConstructionRulelation> loadListNotNull() throws Throwable {
        List<EAM_ConstructionRulelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_ConstructionRulelation.class);
        }
        return result;
    }
    
    public EAM_ConstructionRulelation loadFirstNotNull() throws Throwable {
        List<EAM_ConstructionRulelation> result = loadListNotNull();
        // Takes index 0 from loadListNotNull, since loadList gives null, never an empty list, when
        // nothing matches.
        return result.get(0);
    }
    
}
