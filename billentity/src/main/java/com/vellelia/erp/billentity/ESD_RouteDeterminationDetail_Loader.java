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
 * ESD_RouteDeterminationDetail(ESD_RouteDeterminationDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_RouteDeterminationDetail_Loader extends AbstractTableLoader<ESD_RouteDeterminationDetail_Loader> {

    /**
     * Binds the loader to the route determination table key, which EntityContext uses in load and
     * loadList to choose the table.
     */
    protected ESD_RouteDeterminationDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_RouteDeterminationDetail.ESD_RouteDeterminationDetail);
    }
    
    /**
     * Records the value as a condition on EndTransportationZoneID and returns this same loader, so
     * conditions chain, e.g. loader(ctx).ShippingConditionID(a).TransportationGroupID(b).load().
     */
    public ESD_RouteDeterminationDetail_Loader EndTransportationZoneID(Long value) throws Throwable {
        addMetaColumnValue(ESD_RouteDeterminationDetail.EndTransportationZoneID, value);
        return this;
    }
    
    public ESD_RouteDeterminationDetail_Loader ShippingConditionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_RouteDeterminationDetail.ShippingConditionID, value);
        return this;
    }
    
    public ESD_RouteDeterminationDetail_Loader StartTransportationZoneID(Long value) throws Throwable {
        addMetaColumnValue(ESD_RouteDeterminationDetail.StartTransportationZoneID, value);
        return this;
    }
    
    public ESD_RouteDeterminationDetail_Loader TransportationGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_RouteDeterminationDetail.TransportationGroupID, value);
        return this;
    }
    
    @Override
    public ESD_RouteDeterminationDetail load() throws Throwable {
        // The lookup uses all conditions recorded on this loader. A null result is passed straight
        // back as null; otherwise only row 0 is wrapped, with its OID read through the system OID
        // key.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_RouteDeterminationDetail.ESD_RouteDeterminationDetail);
        if (rst == null) {
            return null;
        }
        // Any rows after row 0 are not returned by load; loadList returns every row.
        return new ESD_RouteDeterminationDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_RouteDeterminationDetail loadNotNull() throws Throwable {
        // Runs the same lookup as load. When load gives null, throwTableEntityNotNullError is
        // called with this entity class, so a caller that gets past it holds a non-null entity.
        ESD_RouteDeterminationDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_RouteDeterminationDetail.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_RouteDeterminationDetail> loadList() throws Throwable {
        // The query passes orderBys as well as the recorded conditions, so the list comes back in
        // whatever order was set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_RouteDeterminationDetail.ESD_RouteDeterminationDetail);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both return null rather than an empty list, so
        // callers must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ESD_RouteDeterminationDetail> resultList = new ArrayList<ESD_RouteDeterminationDetail>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only by rowIndex. For three rows,
            // the entities point at rows 0, 1 and 2 in that order.
            ESD_RouteDeterminationDetail tmp = new ESD_RouteDeterminationDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_RouteDeterminationDetail> loadListNotNull() throws Throwable {
        // Null from loadList, meaning no rows, is routed to throwTableEntityListNotNullError.
        List<ESD_RouteDeterminationDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_RouteDeterminationDetail.class);
        }
        return result;
    }
    
}
