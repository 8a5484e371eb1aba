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
 * ESD_PartnerDeterProcedureAss(ESD_PartnerDeterProcedureAss)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PartnerDeterProcedureAss_Loader extends AbstractTableLoader<ESD_PartnerDeterProcedureAss_Loader> {

    /**
     * Collects filter values on the partner-determination assignment table's ID columns and turns
     * the matching rows into ESD_PartnerDeterProcedureAss entities. Each filter method records one
     * column value and returns this, so a query reads as a chain such as
     * loader(ctx).SalesDocumentTypesID(a).SD_ItemCategoriesID(b).load(). load takes the first
     * matching row and loadList takes every row. The NotNull forms raise the inherited error
     * rather than return null.
     */
    protected ESD_PartnerDeterProcedureAss_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PartnerDeterProcedureAss.ESD_PartnerDeterProcedureAss);
    }
    
    /**
     * Filter values are stored under the entity's column-name constants, so renaming a constant in
     * ESD_PartnerDeterProcedureAss also changes the column queried here.
     */
    public ESD_PartnerDeterProcedureAss_Loader CustomerAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PartnerDeterProcedureAss.CustomerAccountGroupID, value);
        return this;
    }
    
    public ESD_PartnerDeterProcedureAss_Loader DeliveryBillingTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PartnerDeterProcedureAss.DeliveryBillingTypeID, value);
        return this;
    }
    
    /**
     * Item_SD_BillingDocumentTypeID and SD_BillingDocumentTypeID are separate columns; setting one
     * does not constrain the other.
     */
    public ESD_PartnerDeterProcedureAss_Loader Item_SD_BillingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PartnerDeterProcedureAss.Item_SD_BillingDocumentTypeID, value);
        return this;
    }
    
    public ESD_PartnerDeterProcedureAss_Loader SD_BillingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PartnerDeterProcedureAss.SD_BillingDocumentTypeID, value);
        return this;
    }
    
    public ESD_PartnerDeterProcedureAss_Loader SD_ItemCategoriesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PartnerDeterProcedureAss.SD_ItemCategoriesID, value);
        return this;
    }
    
    public ESD_PartnerDeterProcedureAss_Loader SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PartnerDeterProcedureAss.SalesDocumentTypesID, value);
        return this;
    }
    
    @Override
    public ESD_PartnerDeterProcedureAss load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PartnerDeterProcedureAss.ESD_PartnerDeterProcedureAss);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, with its OID read by the system OID key. Any extra rows
        // the finder returns are not wrapped.
        return new ESD_PartnerDeterProcedureAss(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PartnerDeterProcedureAss loadNotNull() throws Throwable {
        ESD_PartnerDeterProcedureAss result = load();
        if (result == null) {
            // Reached only when load gave null; otherwise the loaded entity is returned unchanged.
            throwTableEntityNotNullError(ESD_PartnerDeterProcedureAss.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PartnerDeterProcedureAss> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PartnerDeterProcedureAss.ESD_PartnerDeterProcedureAss);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a table with no rows both come back as null rather than an empty
        // list.
        if (length == 0) {
            return null;
        }
        List<ESD_PartnerDeterProcedureAss> resultList = new ArrayList<ESD_PartnerDeterProcedureAss>(length);
        // The OID column index is resolved once, outside the loop. Each entity shares rst and
        // holds its own row index, so a two-row result yields rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_PartnerDeterProcedureAss tmp = new ESD_PartnerDeterProcedureAss(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PartnerDeterProcedureAss> loadListNotNull() throws Throwable {
        List<ESD_PartnerDeterProcedureAss> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PartnerDeterProcedureAss.class);
        }
        return result;
    }
    
}
