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
 * EAM_TransactionTypeGroup(EAM_TransactionTypeGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_TransactionTypeGroup_Loader extends AbstractTableLoader<EAM_TransactionTypeGroup_Loader> {

    /**
     * Binds the loader to the EAM_TransactionTypeGroup table key for every condition added below.
     */
    protected EAM_TransactionTypeGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_TransactionTypeGroup.EAM_TransactionTypeGroup);
    }
    
    /**
     * Adds an equality condition on Classification and returns this for chaining.
     */
    public EAM_TransactionTypeGroup_Loader Classification(int value) throws Throwable {
        addMetaColumnValue(EAM_TransactionTypeGroup.Classification, value);
        return this;
    }
    
    /**
     * Adds an equality condition on OID; load(Long) also uses this method to look up a row by key.
     */
    public EAM_TransactionTypeGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAM_TransactionTypeGroup.OID, value);
        return this;
    }
    
    /**
     * Key lookup is refused with an exception when a where expression is already set, so no
     * earlier condition can quietly narrow the key match. After the guard it adds the OID
     * condition and delegates to loadNotNull, so a missing key ends in the not-found error instead
     * of null.
     */
    public EAM_TransactionTypeGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EAM_TransactionTypeGroup load() throws Throwable {
        // Runs the accumulated conditions; no match gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_TransactionTypeGroup.EAM_TransactionTypeGroup);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key.
        return new EAM_TransactionTypeGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_TransactionTypeGroup loadNotNull() throws Throwable {
        EAM_TransactionTypeGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_TransactionTypeGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_TransactionTypeGroup> loadList() throws Throwable {
        // Same conditions as load() plus any orderBys; null and empty results both lead to a null
        // list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_TransactionTypeGroup.EAM_TransactionTypeGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_TransactionTypeGroup> resultList = new ArrayList<EAM_TransactionTypeGroup>(length);
        // The OID column index is found once; each entity then shares the DataTable and keeps its
        // own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_TransactionTypeGroup tmp = new EAM_TransactionTypeGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_TransactionTypeGroup> loadListNotNull() throws Throwable {
        // Turns a null list into the standard list-not-found error for this class.
        List<EAM_TransactionTypeGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_TransactionTypeGroup.class);
        }
        return result;
    }
    
}
