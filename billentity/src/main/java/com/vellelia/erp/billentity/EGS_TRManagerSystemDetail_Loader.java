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
 * EGS_TRManagerSystemDetail(EGS_TRManagerSystemDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TRManagerSystemDetail_Loader extends AbstractTableLoader<EGS_TRManagerSystemDetail_Loader> {

    /**
     * Protected, so callers reach it through EGS_TRManagerSystemDetail.loader; the table key given
     * to the base class is the table all queries search.
     */
    protected EGS_TRManagerSystemDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail);
    }
    
    /**
     * Each condition method adds its value for one column through addMetaColumnValue and returns
     * this, so filters chain, for example SourceTRMSOID(a).TranDomainID(b).
     */
    public EGS_TRManagerSystemDetail_Loader DomainCode(String value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemDetail.DomainCode, value);
        return this;
    }
    
    /**
     * Adds a condition on the SOID column.
     */
    public EGS_TRManagerSystemDetail_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemDetail.SOID, value);
        return this;
    }
    
    /**
     * Adds a condition on the SourceTRMSOID column.
     */
    public EGS_TRManagerSystemDetail_Loader SourceTRMSOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemDetail.SourceTRMSOID, value);
        return this;
    }
    
    /**
     * Adds a condition on the SourceTRSOID column.
     */
    public EGS_TRManagerSystemDetail_Loader SourceTRSOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemDetail.SourceTRSOID, value);
        return this;
    }
    
    /**
     * Adds a condition on the SystemTranDomainID column.
     */
    public EGS_TRManagerSystemDetail_Loader SystemTranDomainID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemDetail.SystemTranDomainID, value);
        return this;
    }
    
    /**
     * Adds a condition on the TranDomainID column.
     */
    public EGS_TRManagerSystemDetail_Loader TranDomainID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemDetail.TranDomainID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise the entity wraps row 0 of the result, so when
     * several rows match only the first is exposed.
     */
    @Override
    public EGS_TRManagerSystemDetail load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail);
        if (rst == null) {
            return null;
        }
        return new EGS_TRManagerSystemDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a missing row goes to throwTableEntityNotNullError rather than
     * coming back as null.
     */
    @Override
    public EGS_TRManagerSystemDetail loadNotNull() throws Throwable {
        EGS_TRManagerSystemDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TRManagerSystemDetail.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and orderBys; an absent or empty result returns null,
     * not an empty list.
     */
    @Override
    public List<EGS_TRManagerSystemDetail> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TRManagerSystemDetail> resultList = new ArrayList<EGS_TRManagerSystemDetail>(length);
        // The OID column index is looked up once by the system key and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable and differ only by row index, so two matching rows
            // give entities for rows 0 and 1.
            EGS_TRManagerSystemDetail tmp = new EGS_TRManagerSystemDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the error raised by throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_TRManagerSystemDetail> loadListNotNull() throws Throwable {
        List<EGS_TRManagerSystemDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TRManagerSystemDetail.class);
        }
        return result;
    }
    
}
