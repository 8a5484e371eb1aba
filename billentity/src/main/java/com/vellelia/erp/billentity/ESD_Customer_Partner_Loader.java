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
 * ESD_Customer_Partner(ESD_Customer_Partner)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_Partner_Loader extends AbstractTableLoader<ESD_Customer_Partner_Loader> {

    /**
     * Binds the loader to the ESD_Customer_Partner table key, so every query built by the filter
     * methods below and run by load or loadList targets that table.
     */
    protected ESD_Customer_Partner_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_Customer_Partner.ESD_Customer_Partner);
    }
    
    /**
     * Each filter method hands one column key and its value to the base class's addMetaColumnValue
     * and returns this, so filters chain, as in .SOID(a).DivisionID(b).loadList(), before a load
     * method runs the query.
     */
    public ESD_Customer_Partner_Loader BusinessPartnerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.BusinessPartnerID, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.DistributionChannelID, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.DivisionID, value);
        return this;
    }
    
    /**
     * IsDefault takes a primitive int, unlike the Long filters, so a null value cannot be passed
     * for this column.
     */
    public ESD_Customer_Partner_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.IsDefault, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader MM_PartnerRolesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.MM_PartnerRolesID, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader PartnerDistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.PartnerDistributionChannelID, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader PartnerDivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.PartnerDivisionID, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader PartnerFunctionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.PartnerFunctionID, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader PartnerNumber(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.PartnerNumber, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader PartnerSaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.PartnerSaleOrganizationID, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.SOID, value);
        return this;
    }
    
    /**
     * This overload sends the caller's operator string with the SOID value to
     * addMetaColumnValueObjectOperator, unlike SOID(Long), which goes through addMetaColumnValue
     * without an operator.
     */
    public ESD_Customer_Partner_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_Customer_Partner.SOID, operator, value);
        return this;
    }
    
    public ESD_Customer_Partner_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_Partner.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Single-row lookup: returns null when findTableEntityData finds nothing, otherwise wraps one
     * row of the result as an entity.
     */
    @Override
    public ESD_Customer_Partner load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_Customer_Partner.ESD_Customer_Partner);
        if (rst == null) {
            return null;
        }
        // Only row 0 is used: its OID is read by the OID system key and the entity is bound to
        // that row of rst, so any further rows in rst are ignored.
        return new ESD_Customer_Partner(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_Customer_Partner loadNotNull() throws Throwable {
        // Same lookup as load, but a null result is passed to throwTableEntityNotNullError, so
        // this method relies on that call to end it instead of returning null.
        ESD_Customer_Partner result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_Customer_Partner.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_Customer_Partner> loadList() throws Throwable {
        // Unlike load, this passes the base class's orderBys along with the collected filters, so
        // the row order of rst, and of the list, follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_Customer_Partner.ESD_Customer_Partner);
        // A null table and a table with zero rows are treated alike: both make loadList return
        // null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_Customer_Partner> resultList = new ArrayList<ESD_Customer_Partner>(length);
        // The OID column index is looked up once, outside the loop, and reused to read each row's
        // OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst and differs only by row index; with 3 rows the list
            // holds entities bound to rows 0, 1 and 2, in that order.
            ESD_Customer_Partner tmp = new ESD_Customer_Partner(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_Customer_Partner> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into a throwTableEntityListNotNullError
        // call.
        List<ESD_Customer_Partner> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_Customer_Partner.class);
        }
        return result;
    }
    
}
