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
 * EMM_ItemCategories(EMM_ItemCategories)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ItemCategories_Loader extends AbstractTableLoader<EMM_ItemCategories_Loader> {

    /**
     * The constructor is protected, so loaders come from EMM_ItemCategories.loader(context); the
     * key passed to super names the queried table.
     */
    protected EMM_ItemCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ItemCategories.EMM_ItemCategories);
    }
    
    /**
     * ClientID, Code and OID each record a condition through addMetaColumnValue and return this.
     * Conditions combine on one loader, as in loader(ctx).ClientID(c).Code("A1").load().
     */
    public EMM_ItemCategories_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ItemCategories.ClientID, value);
        return this;
    }
    
    public EMM_ItemCategories_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_ItemCategories.Code, value);
        return this;
    }
    
    public EMM_ItemCategories_Loader OID(Long value) throws Throwable {
        // Filtering on OID here goes through the loader path, which returns null on no match. The
        // static EMM_ItemCategories.load throws in that case instead.
        addMetaColumnValue(EMM_ItemCategories.OID, value);
        return this;
    }
    
    @Override
    public EMM_ItemCategories load() throws Throwable {
        // Looks up one match using the conditions recorded on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ItemCategories.EMM_ItemCategories);
        if (rst == null) {
            // No match is reported as null rather than an error.
            return null;
        }
        // Wraps row 0 only, taking its OID from the system OID column, so when several rows match,
        // the rest are ignored.
        return new EMM_ItemCategories(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ItemCategories loadNotNull() throws Throwable {
        // Delegates to load and raises throwTableEntityNotNullError in place of null.
        EMM_ItemCategories result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ItemCategories.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ItemCategories> loadList() throws Throwable {
        // Passes orderBys, so ordering set on the loader decides list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ItemCategories.EMM_ItemCategories);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // No rows gives null, not an empty list.
            return null;
        }
        List<EMM_ItemCategories> resultList = new ArrayList<EMM_ItemCategories>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and wraps its own row index; two rows give entities on rows 0
            // and 1.
            EMM_ItemCategories tmp = new EMM_ItemCategories(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ItemCategories> loadListNotNull() throws Throwable {
        // Turns loadList's null into throwTableEntityListNotNullError, so a returned list is never
        // empty.
        List<EMM_ItemCategories> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ItemCategories.class);
        }
        return result;
    }
    
}
