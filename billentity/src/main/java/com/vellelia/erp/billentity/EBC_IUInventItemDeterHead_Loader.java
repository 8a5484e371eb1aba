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
 * EBC_IUInventItemDeterHead(EBC_IUInventItemDeterHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventItemDeterHead_Loader extends AbstractTableLoader<EBC_IUInventItemDeterHead_Loader> {

    /**
     * Binds the loader to the request context and to the EBC_IUInventItemDeterHead table name, and
     * every query below runs against that table.
     */
    protected EBC_IUInventItemDeterHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_IUInventItemDeterHead.EBC_IUInventItemDeterHead);
    }
    
    /**
     * Records an AccountChartID condition through addMetaColumnValue and returns this loader, so
     * filters chain, e.g. loader.AccountChartID(a).VersionID(v).load().
     */
    public EBC_IUInventItemDeterHead_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventItemDeterHead.AccountChartID, value);
        return this;
    }
    
    public EBC_IUInventItemDeterHead_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventItemDeterHead.DimensionID, value);
        return this;
    }
    
    public EBC_IUInventItemDeterHead_Loader FSItemID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventItemDeterHead.FSItemID, value);
        return this;
    }
    
    public EBC_IUInventItemDeterHead_Loader ProductGroupID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventItemDeterHead.ProductGroupID, value);
        return this;
    }
    
    /**
     * Like the other filter methods, each call adds one more recorded condition to the same
     * loader.
     */
    public EBC_IUInventItemDeterHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventItemDeterHead.VersionID, value);
        return this;
    }
    
    /**
     * Hands this loader, with every recorded condition, to EntityContext.findTableEntityData; a
     * null table means nothing matched and null is returned.
     */
    @Override
    public EBC_IUInventItemDeterHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_IUInventItemDeterHead.EBC_IUInventItemDeterHead);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and reads its OID by the system OID key, so if several rows match, the
        // first one returned becomes the entity.
        return new EBC_IUInventItemDeterHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns the null from load into a throwTableEntityNotNullError call for callers that require a
     * matching row.
     */
    @Override
    public EBC_IUInventItemDeterHead loadNotNull() throws Throwable {
        EBC_IUInventItemDeterHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_IUInventItemDeterHead.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_IUInventItemDeterHead> loadList() throws Throwable {
        // Unlike load, this also passes orderBys, so the list follows any ordering set on the
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_IUInventItemDeterHead.EBC_IUInventItemDeterHead);
        int length = rst == null ? 0 : rst.size();
        // Yields null rather than an empty list when the table is absent or has zero rows, so
        // callers must null-check or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EBC_IUInventItemDeterHead> resultList = new ArrayList<EBC_IUInventItemDeterHead>(length);
        // Looks up the OID column index once, outside the loop, instead of resolving the key for
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity gets the same rst plus its own rowIndex, e.g. the entity for rowIndex 2
            // reads row 2 and carries that row's OID.
            EBC_IUInventItemDeterHead tmp = new EBC_IUInventItemDeterHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reports an error through throwTableEntityListNotNullError in place of the null that loadList
     * returns for no matches.
     */
    @Override
    public List<EBC_IUInventItemDeterHead> loadListNotNull() throws Throwable {
        List<EBC_IUInventItemDeterHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_IUInventItemDeterHead.class);
        }
        return result;
    }
    
}
