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
 * EFI_GeneralDocumentAnalysis(EFI_GeneralDocumentAnalysis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_GeneralDocumentAnalysis_Loader extends AbstractTableLoader<EFI_GeneralDocumentAnalysis_Loader> {

    /**
     * Protected; callers obtain it through EFI_GeneralDocumentAnalysis.loader, which passes the
     * table name on to the base.
     */
    protected EFI_GeneralDocumentAnalysis_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_GeneralDocumentAnalysis.EFI_GeneralDocumentAnalysis);
    }
    
    /**
     * Adds a POID condition and returns this so it can be chained before a load call.
     */
    public EFI_GeneralDocumentAnalysis_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EFI_GeneralDocumentAnalysis.POID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back; otherwise the entity is built on row 0 with that row's
     * OID, so with several matches only the first is used.
     */
    @Override
    public EFI_GeneralDocumentAnalysis load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_GeneralDocumentAnalysis.EFI_GeneralDocumentAnalysis);
        if (rst == null) {
            return null;
        }
        return new EFI_GeneralDocumentAnalysis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is handed to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public EFI_GeneralDocumentAnalysis loadNotNull() throws Throwable {
        EFI_GeneralDocumentAnalysis result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_GeneralDocumentAnalysis.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches; orderBys held by the base decide the
     * row order.
     */
    @Override
    public List<EFI_GeneralDocumentAnalysis> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_GeneralDocumentAnalysis.EFI_GeneralDocumentAnalysis);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_GeneralDocumentAnalysis> resultList = new ArrayList<EFI_GeneralDocumentAnalysis>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by rowIndex; e.g. two rows
            // give entities at rows 0 and 1.
            EFI_GeneralDocumentAnalysis tmp = new EFI_GeneralDocumentAnalysis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null of an empty result into a throwTableEntityListNotNullError call.
     */
    @Override
    public List<EFI_GeneralDocumentAnalysis> loadListNotNull() throws Throwable {
        List<EFI_GeneralDocumentAnalysis> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_GeneralDocumentAnalysis.class);
        }
        return result;
    }
    
}
