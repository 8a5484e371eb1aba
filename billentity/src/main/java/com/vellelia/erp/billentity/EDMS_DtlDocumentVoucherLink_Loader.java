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
 * EDMS_DtlDocumentVoucherLink(EDMS_DtlDocumentVoucherLink)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDMS_DtlDocumentVoucherLink_Loader extends AbstractTableLoader<EDMS_DtlDocumentVoucherLink_Loader> {

    /**
     * Binds the loader to the EDMS_DtlDocumentVoucherLink table key, which load and loadList pass
     * again when they look up data, so every query from this loader targets that one table.
     */
    protected EDMS_DtlDocumentVoucherLink_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDMS_DtlDocumentVoucherLink.EDMS_DtlDocumentVoucherLink);
    }
    
    /**
     * Records a DocumentTypeID condition through addMetaColumnValue and returns this same loader,
     * so conditions can be chained, e.g. DocumentTypeID(a).POID(b).load(); nothing is read until
     * load or loadList runs.
     */
    public EDMS_DtlDocumentVoucherLink_Loader DocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DtlDocumentVoucherLink.DocumentTypeID, value);
        return this;
    }
    
    /**
     * Adds a POID condition to the same pending query; chaining order does not matter because each
     * call only records a value.
     */
    public EDMS_DtlDocumentVoucherLink_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DtlDocumentVoucherLink.POID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition the same way; it can be combined with the POID and DocumentTypeID
     * conditions before a load method is called.
     */
    public EDMS_DtlDocumentVoucherLink_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DtlDocumentVoucherLink.SOID, value);
        return this;
    }
    
    @Override
    public EDMS_DtlDocumentVoucherLink load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDMS_DtlDocumentVoucherLink.EDMS_DtlDocumentVoucherLink);
        if (rst == null) {
            return null;
        }
        return new EDMS_DtlDocumentVoucherLink(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EDMS_DtlDocumentVoucherLink loadNotNull() throws Throwable {
        EDMS_DtlDocumentVoucherLink result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDMS_DtlDocumentVoucherLink.class);
        }
        return result;
    }
    
    @Override
    public List<EDMS_DtlDocumentVoucherLink> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDMS_DtlDocumentVoucherLink.EDMS_DtlDocumentVoucherLink);
        // A missing table and a table with no rows both give length 0 and a null return; a table
        // with 3 rows gives a list of 3 entities on rows 0, 1 and 2.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDMS_DtlDocumentVoucherLink> resultList = new ArrayList<EDMS_DtlDocumentVoucherLink>(length);
        // The OID column index is resolved once by key before the loop, so each row then reads its
        // OID by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and is told only its own row index and OID.
            EDMS_DtlDocumentVoucherLink tmp = new EDMS_DtlDocumentVoucherLink(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EDMS_DtlDocumentVoucherLink> loadListNotNull() throws Throwable {
        List<EDMS_DtlDocumentVoucherLink> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDMS_DtlDocumentVoucherLink.class);
        }
        return result;
    }
    
}
