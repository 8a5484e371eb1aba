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
 * EFM_DerivationRulesDict(EFM_DerivationRulesDict)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_DerivationRulesDict_Loader extends AbstractTableLoader<EFM_DerivationRulesDict_Loader> {

    /**
     * Binds the loader to the EFM_DerivationRulesDict table key; this class adds no column
     * criteria of its own, so a query uses what AbstractTableLoader offers and orderBys.
     */
    protected EFM_DerivationRulesDict_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_DerivationRulesDict.EFM_DerivationRulesDict);
    }
    
    @Override
    public EFM_DerivationRulesDict load() throws Throwable {
        // Null means no match; otherwise only row 0 becomes an entity, with its OID read by the
        // system key column name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_DerivationRulesDict.EFM_DerivationRulesDict);
        if (rst == null) {
            return null;
        }
        return new EFM_DerivationRulesDict(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_DerivationRulesDict loadNotNull() throws Throwable {
        // Reports a null from load through throwTableEntityNotNullError for
        // EFM_DerivationRulesDict.
        EFM_DerivationRulesDict result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_DerivationRulesDict.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_DerivationRulesDict> loadList() throws Throwable {
        // Passes orderBys, so the list follows any sort set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_DerivationRulesDict.EFM_DerivationRulesDict);
        // A null or empty table gives length 0 and a null list, not an empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_DerivationRulesDict> resultList = new ArrayList<EFM_DerivationRulesDict>(length);
        // Resolves the OID column index once; each entity then shares rst and gets its own
        // rowIndex, so two rows give entities at 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFM_DerivationRulesDict tmp = new EFM_DerivationRulesDict(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_DerivationRulesDict> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, is reported through
        // throwTableEntityListNotNullError.
        List<EFM_DerivationRulesDict> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_DerivationRulesDict.class);
        }
        return result;
    }
    
}
