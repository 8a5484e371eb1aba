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
 * EQM_QualityInfoRecordPO(EQM_QualityInfoRecordPO)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityInfoRecordPO_Loader extends AbstractTableLoader<EQM_QualityInfoRecordPO_Loader> {

    /**
     * Protected, so callers obtain instances through EQM_QualityInfoRecordPO.loader; the table key
     * passed to super names the table every query here reads.
     */
    protected EQM_QualityInfoRecordPO_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_QualityInfoRecordPO.EQM_QualityInfoRecordPO);
    }
    
    /**
     * Each filter method adds one column condition through addMetaColumnValue and returns this,
     * e.g. loader(ctx).MaterialID(m).PlantID(p).load().
     */
    public EQM_QualityInfoRecordPO_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityInfoRecordPO.MaterialID, value);
        return this;
    }
    
    public EQM_QualityInfoRecordPO_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityInfoRecordPO.PlantID, value);
        return this;
    }
    
    public EQM_QualityInfoRecordPO_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityInfoRecordPO.VendorID, value);
        return this;
    }
    
    @Override
    public EQM_QualityInfoRecordPO load() throws Throwable {
        // A null table yields null; otherwise the first row is wrapped, and its OID is read from
        // that row's OID system column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_QualityInfoRecordPO.EQM_QualityInfoRecordPO);
        if (rst == null) {
            return null;
        }
        return new EQM_QualityInfoRecordPO(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_QualityInfoRecordPO loadNotNull() throws Throwable {
        // Same lookup as load, but a null result is passed to throwTableEntityNotNullError.
        EQM_QualityInfoRecordPO result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_QualityInfoRecordPO.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_QualityInfoRecordPO> loadList() throws Throwable {
        // Passes orderBys from the base loader, so the row order follows any ordering set on this
        // loader before the call.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_QualityInfoRecordPO.EQM_QualityInfoRecordPO);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty one both yield null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EQM_QualityInfoRecordPO> resultList = new ArrayList<EQM_QualityInfoRecordPO>(length);
        // The OID column index is resolved once before the loop; every entity shares rst and
        // differs only by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_QualityInfoRecordPO tmp = new EQM_QualityInfoRecordPO(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_QualityInfoRecordPO> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, goes to throwTableEntityListNotNullError.
        List<EQM_QualityInfoRecordPO> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_QualityInfoRecordPO.class);
        }
        return result;
    }
    
}
