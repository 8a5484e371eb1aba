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
 * EDM_GiveawayTaxRuleSet(EDM_GiveawayTaxRuleSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDM_GiveawayTaxRuleSet_Loader extends AbstractTableLoader<EDM_GiveawayTaxRuleSet_Loader> {

    /**
     * Builds a query on EDM_GiveawayTaxRuleSet. DeliveryDocumentTypeID and SaleDocumentTypeID each
     * add a column condition, and the conditions present when load or loadList runs travel with
     * the loader to EntityContext. load wraps the first returned row, and loadList wraps each row
     * over the shared DataTable. The NotNull variants call the base error helpers when nothing
     * comes back.
     */
    protected EDM_GiveawayTaxRuleSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDM_GiveawayTaxRuleSet.EDM_GiveawayTaxRuleSet);
    }
    
    /**
     * Adds the delivery document type condition and returns this for chaining.
     */
    public EDM_GiveawayTaxRuleSet_Loader DeliveryDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EDM_GiveawayTaxRuleSet.DeliveryDocumentTypeID, value);
        return this;
    }
    
    /**
     * Can be combined with the delivery condition, so a query can match on both document types.
     */
    public EDM_GiveawayTaxRuleSet_Loader SaleDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EDM_GiveawayTaxRuleSet.SaleDocumentTypeID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back. Otherwise it wraps row 0 using that row's system OID,
     * and later rows are not used.
     */
    @Override
    public EDM_GiveawayTaxRuleSet load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDM_GiveawayTaxRuleSet.EDM_GiveawayTaxRuleSet);
        if (rst == null) {
            return null;
        }
        return new EDM_GiveawayTaxRuleSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and calls the not-null error helper on a null result.
     */
    @Override
    public EDM_GiveawayTaxRuleSet loadNotNull() throws Throwable {
        EDM_GiveawayTaxRuleSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDM_GiveawayTaxRuleSet.class);
        }
        return result;
    }
    
    /**
     * Returns null instead of an empty list when no rows match. The orderBys gathered on the
     * loader are passed to the list query.
     */
    @Override
    public List<EDM_GiveawayTaxRuleSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDM_GiveawayTaxRuleSet.EDM_GiveawayTaxRuleSet);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDM_GiveawayTaxRuleSet> resultList = new ArrayList<EDM_GiveawayTaxRuleSet>(length);
        // The OID column index is looked up once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDM_GiveawayTaxRuleSet tmp = new EDM_GiveawayTaxRuleSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and calls the list error helper on a null result.
     */
    @Override
    public List<EDM_GiveawayTaxRuleSet> loadListNotNull() throws Throwable {
        List<EDM_GiveawayTaxRuleSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDM_GiveawayTaxRuleSet.class);
        }
        return result;
    }
    
}
