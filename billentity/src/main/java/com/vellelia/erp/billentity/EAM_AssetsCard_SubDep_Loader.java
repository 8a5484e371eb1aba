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
 * EAM_AssetsCard_SubDep(EAM_AssetsCard_SubDep)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_SubDep_Loader extends AbstractTableLoader<EAM_AssetsCard_SubDep_Loader> {

    /**
     * Ties the loader to the EAM_AssetsCard_SubDep table key. Every query below runs against that
     * table.
     */
    protected EAM_AssetsCard_SubDep_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep);
    }
    
    /**
     * Passes the value to addMetaColumnValue under the DepreciationAreaID key and returns this
     * loader. It can therefore be chained with SOID before load or loadList.
     */
    public EAM_AssetsCard_SubDep_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard_SubDep.DepreciationAreaID, value);
        return this;
    }
    
    public EAM_AssetsCard_SubDep_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard_SubDep.SOID, value);
        return this;
    }
    
    /**
     * Returns null when no table is found. Otherwise it wraps row 0, with the OID read from that
     * row by the system key column.
     */
    @Override
    public EAM_AssetsCard_SubDep load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetsCard_SubDep(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends the no-row case to throwTableEntityNotNullError, naming the entity class.
     */
    @Override
    public EAM_AssetsCard_SubDep loadNotNull() throws Throwable {
        EAM_AssetsCard_SubDep result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetsCard_SubDep.class);
        }
        return result;
    }
    
    /**
     * Returns null instead of an empty list when there are no rows. The inherited orderBys are
     * passed on, although this loader declares no orderBy of its own. The OID column index is
     * resolved once before the loop, and every entity shares rst at its own row index.
     */
    @Override
    public List<EAM_AssetsCard_SubDep> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetsCard_SubDep> resultList = new ArrayList<EAM_AssetsCard_SubDep>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetsCard_SubDep tmp = new EAM_AssetsCard_SubDep(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null loadList result into throwTableEntityListNotNullError.
     */
    @Override
    public List<EAM_AssetsCard_SubDep> loadListNotNull() throws Throwable {
        List<EAM_AssetsCard_SubDep> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetsCard_SubDep.class);
        }
        return result;
    }
    
}
