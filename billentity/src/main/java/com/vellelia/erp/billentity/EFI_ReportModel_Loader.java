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
 * EFI_ReportModel(EFI_ReportModel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ReportModel_Loader extends AbstractTableLoader<EFI_ReportModel_Loader> {

    /**
     * Targets the EFI_ReportModel table. Conditions are added by the chained column methods below
     * before one of the load calls.
     */
    protected EFI_ReportModel_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ReportModel.EFI_ReportModel);
    }
    
    /**
     * Adds a ReportCode condition through addMetaColumnValue and returns this for chaining, for
     * example loader(ctx).ReportCode(code).SOID(id).load().
     */
    public EFI_ReportModel_Loader ReportCode(String value) throws Throwable {
        addMetaColumnValue(EFI_ReportModel.ReportCode, value);
        return this;
    }
    
    public EFI_ReportModel_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ReportModel.SOID, value);
        return this;
    }
    
    /**
     * Returns null only when the lookup gives a null table. Any other result yields an entity for
     * row 0, with its oid read from that row's OID system column.
     */
    @Override
    public EFI_ReportModel load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ReportModel.EFI_ReportModel);
        if (rst == null) {
            return null;
        }
        return new EFI_ReportModel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null load result to throwTableEntityNotNullError. A found entity is returned
     * unchanged.
     */
    @Override
    public EFI_ReportModel loadNotNull() throws Throwable {
        EFI_ReportModel result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ReportModel.class);
        }
        return result;
    }
    
    /**
     * Loads every matching row in the order given by the inherited orderBys. A null table and a
     * table with zero rows both give null.
     */
    @Override
    public List<EFI_ReportModel> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ReportModel.EFI_ReportModel);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ReportModel> resultList = new ArrayList<EFI_ReportModel>(length);
        // The OID index is found once through the metadata, so each row's oid is then read by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Each entity wraps the shared table at its own row index. Two rows give entities at rows
        // 0 and 1.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_ReportModel tmp = new EFI_ReportModel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * The null that loadList returns for no rows goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_ReportModel> loadListNotNull() throws Throwable {
        List<EFI_ReportModel> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ReportModel.class);
        }
        return result;
    }
    
}
