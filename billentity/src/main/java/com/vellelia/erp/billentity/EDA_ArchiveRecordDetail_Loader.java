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
 * EDA_ArchiveRecordDetail(EDA_ArchiveRecordDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDA_ArchiveRecordDetail_Loader extends AbstractTableLoader<EDA_ArchiveRecordDetail_Loader> {

    /**
     * Ties the loader to the EDA_ArchiveRecordDetail table key that load and loadList query by.
     */
    protected EDA_ArchiveRecordDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail);
    }
    
    /**
     * Records value against the SOID column through addMetaColumnValue, and the later query
     * receives it through this loader. It returns this, as in loader(ctx).SOID(id).loadList().
     */
    public EDA_ArchiveRecordDetail_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EDA_ArchiveRecordDetail.SOID, value);
        return this;
    }
    
    @Override
    public EDA_ArchiveRecordDetail load() throws Throwable {
        // A null result means no match. Only row 0 is wrapped, with its oid taken from the OID
        // system column, even if more rows came back.
        DataTable rst = EntityContext.findTableEntityData(context, this, EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail);
        if (rst == null) {
            return null;
        }
        return new EDA_ArchiveRecordDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EDA_ArchiveRecordDetail loadNotNull() throws Throwable {
        // Delegates to load and hands a null result to throwTableEntityNotNullError instead of
        // returning it.
        EDA_ArchiveRecordDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDA_ArchiveRecordDetail.class);
        }
        return result;
    }
    
    @Override
    public List<EDA_ArchiveRecordDetail> loadList() throws Throwable {
        // Null and zero-row results both count as empty and give null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDA_ArchiveRecordDetail.EDA_ArchiveRecordDetail);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDA_ArchiveRecordDetail> resultList = new ArrayList<EDA_ArchiveRecordDetail>(length);
        // The OID column index is looked up once, then every row is wrapped over the shared rst:
        // two rows give entities on rows 0 and 1 with their own oids.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDA_ArchiveRecordDetail tmp = new EDA_ArchiveRecordDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EDA_ArchiveRecordDetail> loadListNotNull() throws Throwable {
        // Delegates to loadList and passes a null list to throwTableEntityListNotNullError.
        List<EDA_ArchiveRecordDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDA_ArchiveRecordDetail.class);
        }
        return result;
    }
    
}
