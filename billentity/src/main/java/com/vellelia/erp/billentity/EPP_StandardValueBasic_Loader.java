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
 * EPP_StandardValueBasic(EPP_StandardValueBasic)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_StandardValueBasic_Loader extends AbstractTableLoader<EPP_StandardValueBasic_Loader> {

    /**
     * Hands the EPP_StandardValueBasic table key to the base loader. load and loadList name the
     * same key again when they query.
     */
    protected EPP_StandardValueBasic_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_StandardValueBasic.EPP_StandardValueBasic);
    }
    
    /**
     * Records a ParameterID condition and returns this loader. Conditions can therefore be chained
     * before the final call, for example ParameterID(p).SOID(s).loadList().
     */
    public EPP_StandardValueBasic_Loader ParameterID(Long value) throws Throwable {
        addMetaColumnValue(EPP_StandardValueBasic.ParameterID, value);
        return this;
    }
    
    /**
     * Records an SOID condition the same way. It can be combined with ParameterID on one loader.
     */
    public EPP_StandardValueBasic_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_StandardValueBasic.SOID, value);
        return this;
    }
    
    @Override
    public EPP_StandardValueBasic load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_StandardValueBasic.EPP_StandardValueBasic);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system key column. Any further rows in
        // the result are not returned.
        return new EPP_StandardValueBasic(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_StandardValueBasic loadNotNull() throws Throwable {
        // A null from load is turned into an error through throwTableEntityNotNullError.
        EPP_StandardValueBasic result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_StandardValueBasic.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_StandardValueBasic> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_StandardValueBasic.EPP_StandardValueBasic);
        // A null table and an empty table both count as zero rows. Both make loadList return null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_StandardValueBasic> resultList = new ArrayList<EPP_StandardValueBasic>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only in its row index and OID.
            EPP_StandardValueBasic tmp = new EPP_StandardValueBasic(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_StandardValueBasic> loadListNotNull() throws Throwable {
        List<EPP_StandardValueBasic> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_StandardValueBasic.class);
        }
        return result;
    }
    
    public EPP_StandardValueBasic loadFirstNotNull() throws Throwable {
        // loadList gives null for zero rows, so a non-null list here holds at least one element
        // and index 0 exists.
        List<EPP_StandardValueBasic> result = loadListNotNull();
        return result.get(0);
    }
    
}
