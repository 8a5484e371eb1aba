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
 * EQM_QualityInfoRecordSD(EQM_QualityInfoRecordSD)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityInfoRecordSD_Loader extends AbstractTableLoader<EQM_QualityInfoRecordSD_Loader> {

    /**
     * Binds this loader to the EQM_QualityInfoRecordSD table key, which load and loadList pass to
     * EntityContext again when they query.
     */
    protected EQM_QualityInfoRecordSD_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_QualityInfoRecordSD.EQM_QualityInfoRecordSD);
    }
    
    /**
     * Records the customer value under the CustomerID column and returns the same loader, so calls
     * chain, e.g. loader.CustomerID(c).MaterialID(m).load(). The recorded values reach the query
     * because load and loadList pass this loader to EntityContext.
     */
    public EQM_QualityInfoRecordSD_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityInfoRecordSD.CustomerID, value);
        return this;
    }
    
    public EQM_QualityInfoRecordSD_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityInfoRecordSD.MaterialID, value);
        return this;
    }
    
    public EQM_QualityInfoRecordSD_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityInfoRecordSD.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Only a null table counts as not found. Otherwise the entity is built on row 0, with its OID
     * read by the system OID key, so any further matching rows are ignored.
     */
    @Override
    public EQM_QualityInfoRecordSD load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_QualityInfoRecordSD.EQM_QualityInfoRecordSD);
        if (rst == null) {
            return null;
        }
        return new EQM_QualityInfoRecordSD(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but hands the null case to throwTableEntityNotNullError with
     * this entity class before returning.
     */
    @Override
    public EQM_QualityInfoRecordSD loadNotNull() throws Throwable {
        EQM_QualityInfoRecordSD result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_QualityInfoRecordSD.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the table is null or has no rows, so callers must
     * check for null or use loadListNotNull.
     */
    @Override
    public List<EQM_QualityInfoRecordSD> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_QualityInfoRecordSD.EQM_QualityInfoRecordSD);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_QualityInfoRecordSD> resultList = new ArrayList<EQM_QualityInfoRecordSD>(length);
        // The OID column index is resolved once before the loop, rather than by key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one result table and differs only by row index, e.g. three
            // rows give entities on rows 0, 1 and 2.
            EQM_QualityInfoRecordSD tmp = new EQM_QualityInfoRecordSD(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * For callers that cannot handle null: the null from loadList goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EQM_QualityInfoRecordSD> loadListNotNull() throws Throwable {
        List<EQM_QualityInfoRecordSD> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_QualityInfoRecordSD.class);
        }
        return result;
    }
    
}
