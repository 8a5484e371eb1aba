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
 * EGS_IGInfluencingFactor(EGS_IGInfluencingFactor)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IGInfluencingFactor_Loader extends AbstractTableLoader<EGS_IGInfluencingFactor_Loader> {

    /**
     * Binds the loader to the EGS_IGInfluencingFactor table key, which every query below repeats.
     */
    protected EGS_IGInfluencingFactor_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IGInfluencingFactor.EGS_IGInfluencingFactor);
    }
    
    /**
     * Records an equality filter on Code and returns the same loader so calls chain, e.g.
     * loader(ctx).Code("A").SOID(7L).load().
     */
    public EGS_IGInfluencingFactor_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_IGInfluencingFactor.Code, value);
        return this;
    }
    
    /**
     * Chains like Code, adding a filter on SOID.
     */
    public EGS_IGInfluencingFactor_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGInfluencingFactor.SOID, value);
        return this;
    }
    
    @Override
    public EGS_IGInfluencingFactor load() throws Throwable {
        // The loader itself is passed in as the condition set collected by the filter methods.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IGInfluencingFactor.EGS_IGInfluencingFactor);
        // Only a null result counts as not found here.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped even if several rows match; its OID is read by the system key.
        return new EGS_IGInfluencingFactor(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IGInfluencingFactor loadNotNull() throws Throwable {
        // Delegates to load and routes a null result to throwTableEntityNotNullError.
        EGS_IGInfluencingFactor result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IGInfluencingFactor.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IGInfluencingFactor> loadList() throws Throwable {
        // orderBys is the inherited sort setting applied to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IGInfluencingFactor.EGS_IGInfluencingFactor);
        int length = rst == null ? 0 : rst.size();
        // A null table counts as zero rows, and zero rows yield null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_IGInfluencingFactor> resultList = new ArrayList<EGS_IGInfluencingFactor>(length);
        // The OID column index is looked up once, so each row in the loop is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex: three rows give entities at
            // rows 0, 1 and 2.
            EGS_IGInfluencingFactor tmp = new EGS_IGInfluencingFactor(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IGInfluencingFactor> loadListNotNull() throws Throwable {
        // A null from loadList, meaning zero rows, is routed to throwTableEntityListNotNullError.
        List<EGS_IGInfluencingFactor> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IGInfluencingFactor.class);
        }
        return result;
    }
    
}
