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
 * EPS_CarryCommitmentDtl(EPS_CarryCommitmentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_CarryCommitmentDtl_Loader extends AbstractTableLoader<EPS_CarryCommitmentDtl_Loader> {

    /**
     * Binds the loader to the EPS_CarryCommitmentDtl table through the entity's key constant.
     */
    protected EPS_CarryCommitmentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl);
    }
    
    /**
     * Each filter method records a column condition with addMetaColumnValue and returns this, so
     * conditions chain, e.g. CommitmentsDtlID(id).IsReversal(0).OID(oid).
     */
    public EPS_CarryCommitmentDtl_Loader CarryCommitmentsDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CarryCommitmentDtl.CarryCommitmentsDtlID, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl_Loader CommitmentsDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CarryCommitmentDtl.CommitmentsDtlID, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl_Loader IsReversal(int value) throws Throwable {
        addMetaColumnValue(EPS_CarryCommitmentDtl.IsReversal, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CarryCommitmentDtl.OID, value);
        return this;
    }
    
    @Override
    public EPS_CarryCommitmentDtl load() throws Throwable {
        // Takes row 0 of the table EntityContext returns; any further rows in that result are not
        // used.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl);
        if (rst == null) {
            // A missing result gives null rather than an exception; loadNotNull is the variant
            // that reports absence.
            return null;
        }
        return new EPS_CarryCommitmentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_CarryCommitmentDtl loadNotNull() throws Throwable {
        EPS_CarryCommitmentDtl result = load();
        if (result == null) {
            // Reached only when load found nothing; otherwise the loaded entity passes straight
            // through.
            throwTableEntityNotNullError(EPS_CarryCommitmentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_CarryCommitmentDtl> loadList() throws Throwable {
        // The query applies the recorded conditions plus the base orderBys, and the list keeps
        // that row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null, not an empty list, so callers must check for null or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EPS_CarryCommitmentDtl> resultList = new ArrayList<EPS_CarryCommitmentDtl>(length);
        // The OID column index is found once before the loop, so each row reads its OID by index
        // instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index; with 3 rows they
            // wrap rows 0, 1 and 2.
            EPS_CarryCommitmentDtl tmp = new EPS_CarryCommitmentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_CarryCommitmentDtl> loadListNotNull() throws Throwable {
        List<EPS_CarryCommitmentDtl> result = loadList();
        if (result == null) {
            // Only an empty or missing result reaches this call; a non-empty list is returned
            // unchanged.
            throwTableEntityListNotNullError(EPS_CarryCommitmentDtl.class);
        }
        return result;
    }
    
}
