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
 * ECO_ActiveMaterialLedger(ECO_ActiveMaterialLedger)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActiveMaterialLedger_Loader extends AbstractTableLoader<ECO_ActiveMaterialLedger_Loader> {

    /**
     * Ties the loader to the ECO_ActiveMaterialLedger table key and the caller's context; callers
     * reach it through ECO_ActiveMaterialLedger.loader.
     */
    protected ECO_ActiveMaterialLedger_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActiveMaterialLedger.ECO_ActiveMaterialLedger);
    }
    
    /**
     * Each filter method adds one column condition and returns this. For example,
     * loader(ctx).CompanyCodeID(c).IsActive(1).load() matches on both columns.
     */
    public ECO_ActiveMaterialLedger_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActiveMaterialLedger.CompanyCodeID, value);
        return this;
    }
    
    public ECO_ActiveMaterialLedger_Loader DynValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActiveMaterialLedger.DynValuationAreaID, value);
        return this;
    }
    
    /**
     * The two flag filters take int values, matching the int that getIsActive returns.
     */
    public ECO_ActiveMaterialLedger_Loader IsActivateFullMonthPrice(int value) throws Throwable {
        addMetaColumnValue(ECO_ActiveMaterialLedger.IsActivateFullMonthPrice, value);
        return this;
    }
    
    public ECO_ActiveMaterialLedger_Loader IsActive(int value) throws Throwable {
        addMetaColumnValue(ECO_ActiveMaterialLedger.IsActive, value);
        return this;
    }
    
    public ECO_ActiveMaterialLedger_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActiveMaterialLedger.ValuationAreaID, value);
        return this;
    }
    
    @Override
    public ECO_ActiveMaterialLedger load() throws Throwable {
        // A null table yields null. Otherwise only row 0 becomes the entity, its oid read through
        // the OID system key, so several matches still give a single entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActiveMaterialLedger.ECO_ActiveMaterialLedger);
        if (rst == null) {
            return null;
        }
        return new ECO_ActiveMaterialLedger(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ActiveMaterialLedger loadNotNull() throws Throwable {
        ECO_ActiveMaterialLedger result = load();
        if (result == null) {
            // Raises the inherited not-null error when load finds nothing.
            throwTableEntityNotNullError(ECO_ActiveMaterialLedger.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ActiveMaterialLedger> loadList() throws Throwable {
        // Sends the chained conditions and the inherited orderBys list to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActiveMaterialLedger.ECO_ActiveMaterialLedger);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when nothing is found.
        if (length == 0) {
            return null;
        }
        List<ECO_ActiveMaterialLedger> resultList = new ArrayList<ECO_ActiveMaterialLedger>(length);
        // Resolves the OID column index once. Each row then becomes an entity that shares the
        // table, so four rows give entities at indexes 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActiveMaterialLedger tmp = new ECO_ActiveMaterialLedger(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ActiveMaterialLedger> loadListNotNull() throws Throwable {
        List<ECO_ActiveMaterialLedger> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActiveMaterialLedger.class);
        }
        return result;
    }
    
}
