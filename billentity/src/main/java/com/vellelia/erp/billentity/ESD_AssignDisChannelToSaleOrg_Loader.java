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
 * ESD_AssignDisChannelToSaleOrg(ESD_AssignDisChannelToSaleOrg)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignDisChannelToSaleOrg_Loader extends AbstractTableLoader<ESD_AssignDisChannelToSaleOrg_Loader> {

    /**
     * Protected; reached through ESD_AssignDisChannelToSaleOrg.loader(context), with the table key
     * selecting the table.
     */
    protected ESD_AssignDisChannelToSaleOrg_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignDisChannelToSaleOrg.ESD_AssignDisChannelToSaleOrg);
    }
    
    /**
     * Records value as a condition on DistributionChannelID and returns this, so it chains, e.g.
     * loader(ctx).SaleOrganizationID(s).DistributionChannelID(c).load().
     */
    public ESD_AssignDisChannelToSaleOrg_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignDisChannelToSaleOrg.DistributionChannelID, value);
        return this;
    }
    
    public ESD_AssignDisChannelToSaleOrg_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignDisChannelToSaleOrg.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Returns null if findTableEntityData finds nothing; otherwise wraps the first row only.
     */
    @Override
    public ESD_AssignDisChannelToSaleOrg load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignDisChannelToSaleOrg.ESD_AssignDisChannelToSaleOrg);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system key name, matching the row index 0 passed with
        // it.
        return new ESD_AssignDisChannelToSaleOrg(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load is passed to throwTableEntityNotNullError together with this entity
     * class.
     */
    @Override
    public ESD_AssignDisChannelToSaleOrg loadNotNull() throws Throwable {
        ESD_AssignDisChannelToSaleOrg result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignDisChannelToSaleOrg.class);
        }
        return result;
    }
    
    /**
     * Null table or zero rows both give null rather than an empty list; the inherited orderBys is
     * passed to findTableEntityDataList.
     */
    @Override
    public List<ESD_AssignDisChannelToSaleOrg> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignDisChannelToSaleOrg.ESD_AssignDisChannelToSaleOrg);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignDisChannelToSaleOrg> resultList = new ArrayList<ESD_AssignDisChannelToSaleOrg>(length);
        // Finds the OID column index once so each loop step reads by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and keeps only its own rowIndex; two rows give a list with
            // rows 0 and 1 in rst order.
            ESD_AssignDisChannelToSaleOrg tmp = new ESD_AssignDisChannelToSaleOrg(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList leads to throwTableEntityListNotNullError with this class.
     */
    @Override
    public List<ESD_AssignDisChannelToSaleOrg> loadListNotNull() throws Throwable {
        List<ESD_AssignDisChannelToSaleOrg> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignDisChannelToSaleOrg.class);
        }
        return result;
    }
    
}
