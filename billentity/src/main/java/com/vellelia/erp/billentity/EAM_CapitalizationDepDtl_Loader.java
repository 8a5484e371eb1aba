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
 * EAM_CapitalizationDepDtl(EAM_CapitalizationDepDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_CapitalizationDepDtl_Loader extends AbstractTableLoader<EAM_CapitalizationDepDtl_Loader> {

    /**
     * Binds the loader to the EAM_CapitalizationDepDtl table key, which every filter and lookup in
     * this loader then uses.
     */
    protected EAM_CapitalizationDepDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_CapitalizationDepDtl.EAM_CapitalizationDepDtl);
    }
    
    /**
     * Records DepreciationAreaID as a filter value and returns this loader, so it can chain with
     * SOID before a lookup.
     */
    public EAM_CapitalizationDepDtl_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_CapitalizationDepDtl.DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Records SOID the same way. For example, SOID(s).DepreciationAreaID(d).load() records both
     * values before one lookup.
     */
    public EAM_CapitalizationDepDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_CapitalizationDepDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAM_CapitalizationDepDtl load() throws Throwable {
        // The lookup runs with every filter recorded so far, and a null table gives a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_CapitalizationDepDtl.EAM_CapitalizationDepDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key column name. Any further
        // rows are not turned into entities by load.
        return new EAM_CapitalizationDepDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_CapitalizationDepDtl loadNotNull() throws Throwable {
        // Maps a null result from load to throwTableEntityNotNullError, so callers that require a
        // row get a failure at this point.
        EAM_CapitalizationDepDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_CapitalizationDepDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_CapitalizationDepDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_CapitalizationDepDtl.EAM_CapitalizationDepDtl);
        // A null table and a table with no rows both return null, never an empty list, so
        // loadListNotNull is the variant to use when a list is required.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_CapitalizationDepDtl> resultList = new ArrayList<EAM_CapitalizationDepDtl>(length);
        // The OID column index is resolved once, and the loop then reads each row's OID by
        // position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same result table, so a three-row result yields entities at
            // row indexes 0, 1 and 2 sharing one DataTable.
            EAM_CapitalizationDepDtl tmp = new EAM_CapitalizationDepDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_CapitalizationDepDtl> loadListNotNull() throws Throwable {
        // Maps a null from loadList, meaning no matching rows, to
        // throwTableEntityListNotNullError.
        List<EAM_CapitalizationDepDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_CapitalizationDepDtl.class);
        }
        return result;
    }
    
}
