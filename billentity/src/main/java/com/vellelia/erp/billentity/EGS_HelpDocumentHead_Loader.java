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
 * EGS_HelpDocumentHead(EGS_HelpDocumentHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_HelpDocumentHead_Loader extends AbstractTableLoader<EGS_HelpDocumentHead_Loader> {

    /**
     * Binds the loader to the context and the EGS_HelpDocumentHead table name from the entity
     * class.
     */
    protected EGS_HelpDocumentHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_HelpDocumentHead.EGS_HelpDocumentHead);
    }
    
    /**
     * Each filter method hands one column key and value to addMetaColumnValue and returns this, so
     * several filters can be chained before a load call.
     */
    public EGS_HelpDocumentHead_Loader DocEntryKey(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentHead.DocEntryKey, value);
        return this;
    }
    
    public EGS_HelpDocumentHead_Loader DocFormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentHead.DocFormKey, value);
        return this;
    }
    
    public EGS_HelpDocumentHead_Loader DocGlossary(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentHead.DocGlossary, value);
        return this;
    }
    
    public EGS_HelpDocumentHead_Loader DocNormalText(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentHead.DocNormalText, value);
        return this;
    }
    
    public EGS_HelpDocumentHead_Loader DocTemplate(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentHead.DocTemplate, value);
        return this;
    }
    
    /**
     * Filters on DocumentType, which the entity reads back as a String.
     */
    public EGS_HelpDocumentHead_Loader DocumentType(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentHead.DocumentType, value);
        return this;
    }
    
    /**
     * Filters on ProjectKey, a column the entity exposes only through its key constant.
     */
    public EGS_HelpDocumentHead_Loader ProjectKey(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentHead.ProjectKey, value);
        return this;
    }
    
    @Override
    public EGS_HelpDocumentHead load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped even if the filters matched
        // several rows, and its OID is read from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_HelpDocumentHead.EGS_HelpDocumentHead);
        if (rst == null) {
            return null;
        }
        return new EGS_HelpDocumentHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_HelpDocumentHead loadNotNull() throws Throwable {
        // Delegates to load, and sends a null result to the inherited not-found error for
        // EGS_HelpDocumentHead.
        EGS_HelpDocumentHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_HelpDocumentHead.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_HelpDocumentHead> loadList() throws Throwable {
        // Uses the chained conditions plus the inherited orderBys, so the result follows the
        // query's sort order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_HelpDocumentHead.EGS_HelpDocumentHead);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_HelpDocumentHead> resultList = new ArrayList<EGS_HelpDocumentHead>(length);
        // The OID column index is resolved once; each row then yields an entity sharing rst, so
        // two rows give entities at row indices 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_HelpDocumentHead tmp = new EGS_HelpDocumentHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_HelpDocumentHead> loadListNotNull() throws Throwable {
        // Sends a null list to the inherited list not-found error instead of returning it.
        List<EGS_HelpDocumentHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_HelpDocumentHead.class);
        }
        return result;
    }
    
}
