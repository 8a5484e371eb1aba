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
 * EPS_NetworkConfirm_ParasSet(EPS_NetworkConfirm_ParasSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkConfirm_ParasSet_Loader extends AbstractTableLoader<EPS_NetworkConfirm_ParasSet_Loader> {

    /**
     * Protected, so callers do not build this loader directly; it hands the superclass the table
     * key constant of EPS_NetworkConfirm_ParasSet, the same key the load methods pass to
     * EntityContext.
     */
    protected EPS_NetworkConfirm_ParasSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_NetworkConfirm_ParasSet.EPS_NetworkConfirm_ParasSet);
    }
    
    /**
     * Records a NetworkTypeID condition in the loader's inherited state and returns this for
     * chaining; load and loadList hand this loader to EntityContext, which is where the condition
     * is read.
     */
    public EPS_NetworkConfirm_ParasSet_Loader NetworkTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirm_ParasSet.NetworkTypeID, value);
        return this;
    }
    
    /**
     * Same pattern for PlantID; call these before load or loadList, since the conditions are only
     * read when one of those runs.
     */
    public EPS_NetworkConfirm_ParasSet_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirm_ParasSet.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data; otherwise it wraps only row 0 of the result,
     * reading that row's OID from the OID_SYS_KEY column, so any further matching rows are
     * ignored.
     */
    @Override
    public EPS_NetworkConfirm_ParasSet load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_NetworkConfirm_ParasSet.EPS_NetworkConfirm_ParasSet);
        if (rst == null) {
            return null;
        }
        return new EPS_NetworkConfirm_ParasSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and, on null, hands the entity class to throwTableEntityNotNullError; a found
     * entity is returned unchanged.
     */
    @Override
    public EPS_NetworkConfirm_ParasSet loadNotNull() throws Throwable {
        EPS_NetworkConfirm_ParasSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_NetworkConfirm_ParasSet.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there is no table or it has zero rows. Otherwise the
     * OID column index is looked up once and each row becomes an entity over the same shared
     * DataTable; for example, three rows give entities at row indexes 0, 1 and 2. The inherited
     * orderBys is passed to the query.
     */
    @Override
    public List<EPS_NetworkConfirm_ParasSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_NetworkConfirm_ParasSet.EPS_NetworkConfirm_ParasSet);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_NetworkConfirm_ParasSet> resultList = new ArrayList<EPS_NetworkConfirm_ParasSet>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_NetworkConfirm_ParasSet tmp = new EPS_NetworkConfirm_ParasSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List counterpart of loadNotNull: a null from loadList goes to
     * throwTableEntityListNotNullError with the entity class.
     */
    @Override
    public List<EPS_NetworkConfirm_ParasSet> loadListNotNull() throws Throwable {
        List<EPS_NetworkConfirm_ParasSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_NetworkConfirm_ParasSet.class);
        }
        return result;
    }
    
}
