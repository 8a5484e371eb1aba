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
 * EFI_ValuationVoucherHis(EFI_ValuationVoucherHis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ValuationVoucherHis_Loader extends AbstractTableLoader<EFI_ValuationVoucherHis_Loader> {

    /**
     * Binds the loader to the EFI_ValuationVoucherHis table key; EFI_ValuationVoucherHis.loader
     * creates instances.
     */
    protected EFI_ValuationVoucherHis_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ValuationVoucherHis.EFI_ValuationVoucherHis);
    }
    
    /**
     * The only filter: adds a HistoryID condition through addMetaColumnValue and returns this so a
     * load call can follow.
     */
    public EFI_ValuationVoucherHis_Loader HistoryID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationVoucherHis.HistoryID, value);
        return this;
    }
    
    @Override
    public EFI_ValuationVoucherHis load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ValuationVoucherHis.EFI_ValuationVoucherHis);
        // A null lookup means no match and returns null.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 with the OID read from the system OID column; further matches are not
        // returned.
        return new EFI_ValuationVoucherHis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ValuationVoucherHis loadNotNull() throws Throwable {
        EFI_ValuationVoucherHis result = load();
        if (result == null) {
            // No match becomes the inherited not-null error for this class.
            throwTableEntityNotNullError(EFI_ValuationVoucherHis.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ValuationVoucherHis> loadList() throws Throwable {
        // Passes the inherited orderBys to control row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ValuationVoucherHis.EFI_ValuationVoucherHis);
        int length = rst == null ? 0 : rst.size();
        // A null table and zero rows both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_ValuationVoucherHis> resultList = new ArrayList<EFI_ValuationVoucherHis>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst and differ only by rowIndex, e.g. rows 0 and 1 for two matches.
            EFI_ValuationVoucherHis tmp = new EFI_ValuationVoucherHis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ValuationVoucherHis> loadListNotNull() throws Throwable {
        List<EFI_ValuationVoucherHis> result = loadList();
        if (result == null) {
            // A null list from loadList becomes the inherited list error.
            throwTableEntityListNotNullError(EFI_ValuationVoucherHis.class);
        }
        return result;
    }
    
}
