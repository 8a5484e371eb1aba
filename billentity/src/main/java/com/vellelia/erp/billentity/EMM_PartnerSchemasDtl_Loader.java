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
 * EMM_PartnerSchemasDtl(EMM_PartnerSchemasDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerSchemasDtl_Loader extends AbstractTableLoader<EMM_PartnerSchemasDtl_Loader> {

    /**
     * Binds the loader to the context and to the table name EMM_PartnerSchemasDtl, which load and
     * loadList later pass to EntityContext. The constructor is protected, so only this package or
     * a subclass can create one.
     */
    protected EMM_PartnerSchemasDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PartnerSchemasDtl.EMM_PartnerSchemasDtl);
    }
    
    /**
     * Each column setter records one value through addMetaColumnValue and returns this, so calls
     * chain, e.g. SOID(id).PartnerIsMandatory(1).loadList(). The loader itself is what load and
     * loadList hand to EntityContext, so the recorded values travel with it.
     */
    public EMM_PartnerSchemasDtl_Loader NoChange(int value) throws Throwable {
        addMetaColumnValue(EMM_PartnerSchemasDtl.NoChange, value);
        return this;
    }
    
    /**
     * Takes a boxed Long, so a null can be passed on to addMetaColumnValue, unlike the int
     * setters.
     */
    public EMM_PartnerSchemasDtl_Loader PartnerFunctionID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PartnerSchemasDtl.PartnerFunctionID, value);
        return this;
    }
    
    public EMM_PartnerSchemasDtl_Loader PartnerIsMandatory(int value) throws Throwable {
        addMetaColumnValue(EMM_PartnerSchemasDtl.PartnerIsMandatory, value);
        return this;
    }
    
    public EMM_PartnerSchemasDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PartnerSchemasDtl.SOID, value);
        return this;
    }
    
    @Override
    public EMM_PartnerSchemasDtl load() throws Throwable {
        // A null result is returned as null, not as an error. Otherwise only row 0 is wrapped, its
        // OID column gives the entity key, and any further rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PartnerSchemasDtl.EMM_PartnerSchemasDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PartnerSchemasDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PartnerSchemasDtl loadNotNull() throws Throwable {
        // Runs the same lookup as load. The null case goes to throwTableEntityNotNullError with
        // this entity class instead of reaching the caller.
        EMM_PartnerSchemasDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PartnerSchemasDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PartnerSchemasDtl> loadList() throws Throwable {
        // Also passes orderBys, so the row order of the returned list follows the ordering held by
        // the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PartnerSchemasDtl.EMM_PartnerSchemasDtl);
        // A null table and a table with zero rows both give length 0. Either way null is returned
        // rather than an empty list, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PartnerSchemasDtl> resultList = new ArrayList<EMM_PartnerSchemasDtl>(length);
        // The OID column index is looked up once, outside the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable rst and is told apart only by its rowIndex.
            // For example, three rows give entities at indexes 0, 1 and 2, each with its own OID.
            EMM_PartnerSchemasDtl tmp = new EMM_PartnerSchemasDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PartnerSchemasDtl> loadListNotNull() throws Throwable {
        List<EMM_PartnerSchemasDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PartnerSchemasDtl.class);
        }
        return result;
    }
    
}
