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
 * ESD_PackTransationProfile(ESD_PackTransationProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PackTransationProfile_Loader extends AbstractTableLoader<ESD_PackTransationProfile_Loader> {

    /**
     * Fixes the loader to ESD_PackTransationProfile's table key, which the lookups below pass
     * again.
     */
    protected ESD_PackTransationProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PackTransationProfile.ESD_PackTransationProfile);
    }
    
    /**
     * Records a Code condition with addMetaColumnValue and returns this loader, so that
     * Code(c).load() can be written as one chain.
     */
    public ESD_PackTransationProfile_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ESD_PackTransationProfile.Code, value);
        return this;
    }
    
    @Override
    public ESD_PackTransationProfile load() throws Throwable {
        // With a null table the result is null. Otherwise row 0 becomes the entity, with its OID
        // read by the system OID key, and any other rows are dropped.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PackTransationProfile.ESD_PackTransationProfile);
        if (rst == null) {
            return null;
        }
        return new ESD_PackTransationProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PackTransationProfile loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError with this
        // entity class.
        ESD_PackTransationProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PackTransationProfile.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PackTransationProfile> loadList() throws Throwable {
        // This list lookup also carries the inherited orderBys, which load does not use.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PackTransationProfile.ESD_PackTransationProfile);
        // Both a null table and an empty one give null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PackTransationProfile> resultList = new ArrayList<ESD_PackTransationProfile>(length);
        // The column index is resolved once, and each row's OID is then read by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the single table rst and differ by row index, so two rows give
            // entities on rows 0 and 1.
            ESD_PackTransationProfile tmp = new ESD_PackTransationProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PackTransationProfile> loadListNotNull() throws Throwable {
        // A null from loadList, whether from no table or zero rows, goes to
        // throwTableEntityListNotNullError.
        List<ESD_PackTransationProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PackTransationProfile.class);
        }
        return result;
    }
    
}
