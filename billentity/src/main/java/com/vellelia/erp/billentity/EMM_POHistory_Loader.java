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
 * EMM_POHistory(EMM_POHistory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_POHistory_Loader extends AbstractTableLoader<EMM_POHistory_Loader> {

    /**
     * Protected, so loaders are obtained through EMM_POHistory.loader. Passes the EMM_POHistory
     * table key to the base class, and the load methods query that table.
     */
    protected EMM_POHistory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_POHistory.EMM_POHistory);
    }
    
    /**
     * Adds a condition on BillType through addMetaColumnValue and returns this, so filters chain,
     * e.g. loader(ctx).POID(id).SrcBillKey(key).loadList(). Every single-argument filter method
     * here works the same way on its own column.
     */
    public EMM_POHistory_Loader BillType(String value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.BillType, value);
        return this;
    }
    
    public EMM_POHistory_Loader BillofLadingNo(String value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.BillofLadingNo, value);
        return this;
    }
    
    public EMM_POHistory_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.CompanyCodeID, value);
        return this;
    }
    
    public EMM_POHistory_Loader ConditionRecordID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.ConditionRecordID, value);
        return this;
    }
    
    /**
     * Overload that passes an operator string with the value to addMetaColumnValueObjectOperator;
     * which operators are accepted is decided there. SrcOID has the same overload.
     */
    public EMM_POHistory_Loader ConditionRecordID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_POHistory.ConditionRecordID, operator, value);
        return this;
    }
    
    public EMM_POHistory_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.POID, value);
        return this;
    }
    
    public EMM_POHistory_Loader ReferenceDocumentOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.ReferenceDocumentOID, value);
        return this;
    }
    
    public EMM_POHistory_Loader ReferenceID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.ReferenceID, value);
        return this;
    }
    
    public EMM_POHistory_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.SOID, value);
        return this;
    }
    
    public EMM_POHistory_Loader SourceFormKey(String value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.SourceFormKey, value);
        return this;
    }
    
    public EMM_POHistory_Loader SourceOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.SourceOID, value);
        return this;
    }
    
    public EMM_POHistory_Loader SrcBillKey(String value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.SrcBillKey, value);
        return this;
    }
    
    public EMM_POHistory_Loader SrcOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_POHistory.SrcOID, value);
        return this;
    }
    
    public EMM_POHistory_Loader SrcOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_POHistory.SrcOID, operator, value);
        return this;
    }
    
    /**
     * Queries with this loader's conditions and returns null when the result is null. Otherwise
     * builds the entity from row 0, reading its oid from that row's system OID field; any further
     * rows are ignored.
     */
    @Override
    public EMM_POHistory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_POHistory.EMM_POHistory);
        if (rst == null) {
            return null;
        }
        return new EMM_POHistory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is passed to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public EMM_POHistory loadNotNull() throws Throwable {
        EMM_POHistory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_POHistory.class);
        }
        return result;
    }
    
    /**
     * Queries with the conditions and the inherited orderBys. A null or zero-row result returns
     * null, not an empty list. The OID column index is looked up once; each entity then binds to
     * its row of the shared rst, so three rows give entities at rows 0, 1 and 2.
     */
    @Override
    public List<EMM_POHistory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_POHistory.EMM_POHistory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_POHistory> resultList = new ArrayList<EMM_POHistory>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_POHistory tmp = new EMM_POHistory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but the null result for no rows is passed to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_POHistory> loadListNotNull() throws Throwable {
        List<EMM_POHistory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_POHistory.class);
        }
        return result;
    }
    
    /**
     * Loads the whole ordered list and returns its first element, so the result follows orderBys.
     * loadList gives either null or a list with at least one element, so get(0) is reached only
     * when a row exists.
     */
    public EMM_POHistory loadFirst() throws Throwable {
        List<EMM_POHistory> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
