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
 * EAM_AssetCard_CostSharing(EAM_AssetCard_CostSharing)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_CostSharing_Loader extends AbstractTableLoader<EAM_AssetCard_CostSharing_Loader> {

    /**
     * Binds the loader to the EAM_AssetCard_CostSharing table key. The constructor is protected,
     * so code outside the package cannot create this loader directly.
     */
    protected EAM_AssetCard_CostSharing_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetCard_CostSharing.EAM_AssetCard_CostSharing);
    }
    
    /**
     * Records the value as a condition on the SOID column through addMetaColumnValue. It returns
     * this same loader, so conditions can be chained before load or loadList.
     */
    public EAM_AssetCard_CostSharing_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard_CostSharing.SOID, value);
        return this;
    }
    
    @Override
    public EAM_AssetCard_CostSharing load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped, even if the table holds more
        // rows, and its OID is read through the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetCard_CostSharing.EAM_AssetCard_CostSharing);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetCard_CostSharing(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssetCard_CostSharing loadNotNull() throws Throwable {
        // Runs the same lookup as load. A null result is handed to throwTableEntityNotNullError
        // with this entity class instead of being returned.
        EAM_AssetCard_CostSharing result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetCard_CostSharing.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssetCard_CostSharing> loadList() throws Throwable {
        // Applies the collected conditions and orderBys. A null table and a table with zero rows
        // both give null, not an empty list. The OID column index is resolved once before the
        // loop. Every entity then shares rst and differs only by its row index, so three rows give
        // entities at rows 0, 1 and 2.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetCard_CostSharing.EAM_AssetCard_CostSharing);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetCard_CostSharing> resultList = new ArrayList<EAM_AssetCard_CostSharing>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetCard_CostSharing tmp = new EAM_AssetCard_CostSharing(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssetCard_CostSharing> loadListNotNull() throws Throwable {
        // Passes the null from loadList, which also covers the zero-row case, to the list not-null
        // error helper.
        List<EAM_AssetCard_CostSharing> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetCard_CostSharing.class);
        }
        return result;
    }
    
}
