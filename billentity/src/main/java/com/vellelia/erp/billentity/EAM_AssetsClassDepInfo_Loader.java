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
 * EAM_AssetsClassDepInfo(EAM_AssetsClassDepInfo)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsClassDepInfo_Loader extends AbstractTableLoader<EAM_AssetsClassDepInfo_Loader> {

    /**
     * Binds the loader to the EAM_AssetsClassDepInfo table key. The constructor is protected, so
     * the entity's loader factory is the usual way to obtain one.
     */
    protected EAM_AssetsClassDepInfo_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetsClassDepInfo.EAM_AssetsClassDepInfo);
    }
    
    /**
     * Passes the AssetsClassID value to addMetaColumnValue and returns this loader. The three
     * filter methods can be chained in any order before a terminal call.
     */
    public EAM_AssetsClassDepInfo_Loader AssetsClassID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsClassDepInfo.AssetsClassID, value);
        return this;
    }
    
    /**
     * Same pattern, for the DepreciationAreaID column.
     */
    public EAM_AssetsClassDepInfo_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsClassDepInfo.DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Same pattern, for the DepreciationChartID column.
     */
    public EAM_AssetsClassDepInfo_Loader DepreciationChartID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsClassDepInfo.DepreciationChartID, value);
        return this;
    }
    
    /**
     * Returns null when no table is found. Otherwise only row 0 is wrapped, even when the filters
     * match several rows, and its OID is read from that row.
     */
    @Override
    public EAM_AssetsClassDepInfo load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetsClassDepInfo.EAM_AssetsClassDepInfo);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetsClassDepInfo(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Replaces a null load result with throwTableEntityNotNullError, naming the entity class.
     */
    @Override
    public EAM_AssetsClassDepInfo loadNotNull() throws Throwable {
        EAM_AssetsClassDepInfo result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetsClassDepInfo.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there are no rows, so callers must check for null. The
     * inherited orderBys decide the row order. The OID column index is found once. Example: 2
     * matching rows give entities at row indexes 0 and 1 over the same rst.
     */
    @Override
    public List<EAM_AssetsClassDepInfo> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetsClassDepInfo.EAM_AssetsClassDepInfo);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetsClassDepInfo> resultList = new ArrayList<EAM_AssetsClassDepInfo>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetsClassDepInfo tmp = new EAM_AssetsClassDepInfo(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts a null loadList result into throwTableEntityListNotNullError.
     */
    @Override
    public List<EAM_AssetsClassDepInfo> loadListNotNull() throws Throwable {
        List<EAM_AssetsClassDepInfo> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetsClassDepInfo.class);
        }
        return result;
    }
    
}
