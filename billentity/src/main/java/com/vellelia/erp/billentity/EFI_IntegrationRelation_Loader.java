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
 * EFI_IntegrationRelation(EFI_IntegrationRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_IntegrationRelation_Loader extends AbstractTableLoader<EFI_IntegrationRelation_Loader> {

    /**
     * Binds the loader to the EFI_IntegrationRelation table key; every query, list load and delete
     * issued through this instance targets that table.
     */
    protected EFI_IntegrationRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_IntegrationRelation.EFI_IntegrationRelation);
    }
    
    /**
     * Each column setter records its value under the matching column key and returns this, so a
     * caller can chain several, e.g. SrcFormKey(a).SrcBillKey(b).load(), and every recorded value
     * travels with the loader when it is passed to EntityContext.
     */
    public EFI_IntegrationRelation_Loader SrcBillKey(String value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.SrcBillKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader SrcFormKey(String value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.SrcFormKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader SrcMSEGBillID(Long value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.SrcMSEGBillID, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader SrcMSEGBillKey(String value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.SrcMSEGBillKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.SrcSOID, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader TargetFormKey(String value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.TargetFormKey, value);
        return this;
    }
    
    /**
     * Variant that passes a caller-given operator string together with the value through
     * addMetaColumnValueObjectOperator, instead of the plain form used by the single-argument
     * TargetFormKey; the operator text is handed on unchanged.
     */
    public EFI_IntegrationRelation_Loader TargetFormKey(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_IntegrationRelation.TargetFormKey, operator, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader TargetSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.TargetSOID, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader TgtBillID(Long value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.TgtBillID, value);
        return this;
    }
    
    public EFI_IntegrationRelation_Loader TgtBillKey(String value) throws Throwable {
        addMetaColumnValue(EFI_IntegrationRelation.TgtBillKey, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no table; otherwise it wraps row 0 and reads that
     * row's OID from the system OID column, so if several rows come back only the first one
     * becomes the entity.
     */
    @Override
    public EFI_IntegrationRelation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_IntegrationRelation.EFI_IntegrationRelation);
        if (rst == null) {
            return null;
        }
        return new EFI_IntegrationRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is routed to throwTableEntityNotNullError instead of
     * being returned.
     */
    @Override
    public EFI_IntegrationRelation loadNotNull() throws Throwable {
        EFI_IntegrationRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_IntegrationRelation.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the table is null or has zero rows. Otherwise the OID
     * column index is looked up once, and each row index from 0 to length-1 becomes one entity
     * sharing the same DataTable; with 3 rows the list holds entities over rows 0, 1 and 2 in the
     * order the orderBys produce.
     */
    @Override
    public List<EFI_IntegrationRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_IntegrationRelation.EFI_IntegrationRelation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_IntegrationRelation> resultList = new ArrayList<EFI_IntegrationRelation>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_IntegrationRelation tmp = new EFI_IntegrationRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList gives for no rows into a throwTableEntityListNotNullError call.
     */
    @Override
    public List<EFI_IntegrationRelation> loadListNotNull() throws Throwable {
        List<EFI_IntegrationRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_IntegrationRelation.class);
        }
        return result;
    }
    
    /**
     * Loads the full list and takes element 0, so which row comes first follows orderBys; returns
     * null when nothing matches, because loadList signals that with null rather than an empty
     * list.
     */
    public EFI_IntegrationRelation loadFirst() throws Throwable {
        List<EFI_IntegrationRelation> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Removes rows of this table through EntityContext using the inherited whereExpression and
     * this loader, so it acts on whatever conditions the loader holds at the moment it is called.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EFI_IntegrationRelation.class, whereExpression, this);
    }
    
}
