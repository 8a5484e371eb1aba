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
 * EAM_AssetsCard_Depreciation(EAM_AssetsCard_Depreciation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_Depreciation_Loader extends AbstractTableLoader<EAM_AssetsCard_Depreciation_Loader> {

    /**
     * Protected, so code outside the package reaches it through
     * EAM_AssetsCard_Depreciation.loader. The constructor binds the loader to the depreciation
     * table key.
     */
    protected EAM_AssetsCard_Depreciation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation);
    }
    
    /**
     * Adds a DepreciationAreaID filter value through addMetaColumnValue and returns this for
     * chaining.
     */
    public EAM_AssetsCard_Depreciation_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard_Depreciation.DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Adds a DepreciationKeyID filter value and returns this for chaining.
     */
    public EAM_AssetsCard_Depreciation_Loader DepreciationKeyID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard_Depreciation.DepreciationKeyID, value);
        return this;
    }
    
    /**
     * Adds an SOID filter value. For example, loader(context).SOID(s).DepreciationAreaID(a).load()
     * records two filter values before the lookup runs.
     */
    public EAM_AssetsCard_Depreciation_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsCard_Depreciation.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives no table. Otherwise it wraps row 0, with the OID read
     * from that row's system OID column; any further rows are ignored.
     */
    @Override
    public EAM_AssetsCard_Depreciation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetsCard_Depreciation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs load and passes a null result to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EAM_AssetsCard_Depreciation loadNotNull() throws Throwable {
        EAM_AssetsCard_Depreciation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetsCard_Depreciation.class);
        }
        return result;
    }
    
    /**
     * Runs the list lookup with the loader's orderBys and returns null, not an empty list, when
     * the result is null or has no rows. The OID column index is found once, then read for each
     * row; three rows give entities at indexes 0, 1 and 2 over one DataTable.
     */
    @Override
    public List<EAM_AssetsCard_Depreciation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetsCard_Depreciation> resultList = new ArrayList<EAM_AssetsCard_Depreciation>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetsCard_Depreciation tmp = new EAM_AssetsCard_Depreciation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Runs loadList and passes a null result to throwTableEntityListNotNullError with this entity
     * class.
     */
    @Override
    public List<EAM_AssetsCard_Depreciation> loadListNotNull() throws Throwable {
        List<EAM_AssetsCard_Depreciation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetsCard_Depreciation.class);
        }
        return result;
    }
    
}
