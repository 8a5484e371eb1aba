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
 * EDMS_DocumentVoucherHead(EDMS_DocumentVoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentVoucherHead_Loader extends AbstractTableLoader<EDMS_DocumentVoucherHead_Loader> {

    /**
     * Protected, so instances come from EDMS_DocumentVoucherHead.loader(context). Binds the loader
     * to the head table's key.
     */
    protected EDMS_DocumentVoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDMS_DocumentVoucherHead.EDMS_DocumentVoucherHead);
    }
    
    /**
     * Each single-value filter records a condition on one column through addMetaColumnValue and
     * returns this, so calls chain, for example
     * loader(ctx).DocumentNumber("A1").VersionStatus(1).loadList().
     */
    public EDMS_DocumentVoucherHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherHead.DocumentNumber, value);
        return this;
    }
    
    public EDMS_DocumentVoucherHead_Loader DocumentPart(String value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherHead.DocumentPart, value);
        return this;
    }
    
    public EDMS_DocumentVoucherHead_Loader DocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherHead.DocumentTypeID, value);
        return this;
    }
    
    public EDMS_DocumentVoucherHead_Loader DocumentVersion(String value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherHead.DocumentVersion, value);
        return this;
    }
    
    public EDMS_DocumentVoucherHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherHead.OID, value);
        return this;
    }
    
    /**
     * Passes the given operator string along with the value through
     * addMetaColumnValueObjectOperator, instead of the plain addMetaColumnValue call used by
     * OID(Long).
     */
    public EDMS_DocumentVoucherHead_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EDMS_DocumentVoucherHead.OID, operator, value);
        return this;
    }
    
    public EDMS_DocumentVoucherHead_Loader SuperiorDocumentVoucherID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherHead.SuperiorDocumentVoucherID, value);
        return this;
    }
    
    public EDMS_DocumentVoucherHead_Loader VersionStatus(int value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentVoucherHead.VersionStatus, value);
        return this;
    }
    
    /**
     * Runs the query built from the recorded conditions. Returns null when nothing comes back;
     * otherwise wraps row 0, reading its primary value from the system OID column by key.
     */
    @Override
    public EDMS_DocumentVoucherHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDMS_DocumentVoucherHead.EDMS_DocumentVoucherHead);
        if (rst == null) {
            return null;
        }
        return new EDMS_DocumentVoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public EDMS_DocumentVoucherHead loadNotNull() throws Throwable {
        EDMS_DocumentVoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDMS_DocumentVoucherHead.class);
        }
        return result;
    }
    
    /**
     * Never returns an empty list: a null or zero-row result gives null. Otherwise it builds one
     * entity per row over the same DataTable, resolving the OID column index once before the loop.
     * orderBys carries any sort set through orderBy, desc or asc.
     */
    @Override
    public List<EDMS_DocumentVoucherHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDMS_DocumentVoucherHead.EDMS_DocumentVoucherHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDMS_DocumentVoucherHead> resultList = new ArrayList<EDMS_DocumentVoucherHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDMS_DocumentVoucherHead tmp = new EDMS_DocumentVoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<EDMS_DocumentVoucherHead> loadListNotNull() throws Throwable {
        List<EDMS_DocumentVoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDMS_DocumentVoucherHead.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps element 0. Because loadList returns null rather than an
     * empty list, get(0) is always in range here.
     */
    public EDMS_DocumentVoucherHead loadFirst() throws Throwable {
        List<EDMS_DocumentVoucherHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * fieldKey should be one of the head's registered keys, because it is translated through
     * key2ColumnNames before the order expression is built.
     */
    public EDMS_DocumentVoucherHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EDMS_DocumentVoucherHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader's own type, so ordering calls keep chaining; asc below
     * does the same.
     */
    @Override
    public EDMS_DocumentVoucherHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EDMS_DocumentVoucherHead_Loader asc() {
        super.asc();
        return this;
    }
}
