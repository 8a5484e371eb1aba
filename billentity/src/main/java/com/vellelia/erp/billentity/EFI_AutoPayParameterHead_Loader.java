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
 * EFI_AutoPayParameterHead(EFI_AutoPayParameterHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AutoPayParameterHead_Loader extends AbstractTableLoader<EFI_AutoPayParameterHead_Loader> {

    /**
     * Binds the loader to the context and the EFI_AutoPayParameterHead table key; load and
     * loadList pass the same key again when they query.
     */
    protected EFI_AutoPayParameterHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AutoPayParameterHead.EFI_AutoPayParameterHead);
    }
    
    /**
     * Each criterion method records a column/value pair through addMetaColumnValue under the
     * matching EFI_AutoPayParameterHead column constant and returns this, so calls chain before a
     * final load or loadList.
     */
    public EFI_AutoPayParameterHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EFI_AutoPayParameterHead.DocumentNumber, value);
        return this;
    }
    
    public EFI_AutoPayParameterHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AutoPayParameterHead.OID, value);
        return this;
    }
    
    /**
     * RunDate is taken as a Long, not a date object, so the caller must supply the numeric form
     * stored in the column.
     */
    public EFI_AutoPayParameterHead_Loader RunDate(Long value) throws Throwable {
        addMetaColumnValue(EFI_AutoPayParameterHead.RunDate, value);
        return this;
    }
    
    public EFI_AutoPayParameterHead_Loader RunID(String value) throws Throwable {
        addMetaColumnValue(EFI_AutoPayParameterHead.RunID, value);
        return this;
    }
    
    /**
     * Single-row lookup: EntityContext.findTableEntityData returns the matching data and only row
     * 0 is wrapped; any further rows in that table are ignored here.
     */
    @Override
    public EFI_AutoPayParameterHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AutoPayParameterHead.EFI_AutoPayParameterHead);
        // No matching data comes back as null rather than as an error; loadNotNull is the variant
        // that reacts to this case.
        if (rst == null) {
            return null;
        }
        // The OID is read at row 0 by the SystemField.OID_SYS_KEY column key and passed with
        // rowIndex 0, so the entity reads the first returned row.
        return new EFI_AutoPayParameterHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError with the entity
     * class.
     */
    @Override
    public EFI_AutoPayParameterHead loadNotNull() throws Throwable {
        EFI_AutoPayParameterHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AutoPayParameterHead.class);
        }
        return result;
    }
    
    /**
     * Multi-row lookup; the orderBys gathered in the base loader are passed along, so the list
     * order follows them.
     */
    @Override
    public List<EFI_AutoPayParameterHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AutoPayParameterHead.EFI_AutoPayParameterHead);
        // A null table and an empty table both count as zero rows, and either yields null instead
        // of an empty list, so callers must null-check.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_AutoPayParameterHead> resultList = new ArrayList<EFI_AutoPayParameterHead>(length);
        // The OID column index is looked up once before the loop; for three rows, rowIndex 0, 1
        // and 2 each read their OID from that same index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index and OID.
            EFI_AutoPayParameterHead tmp = new EFI_AutoPayParameterHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but the null result for no rows goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_AutoPayParameterHead> loadListNotNull() throws Throwable {
        List<EFI_AutoPayParameterHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AutoPayParameterHead.class);
        }
        return result;
    }
    
}
