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
 * ESD_CustomerMaterialInfo(ESD_CustomerMaterialInfo)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CustomerMaterialInfo_Loader extends AbstractTableLoader<ESD_CustomerMaterialInfo_Loader> {

    /**
     * Targets the ESD_CustomerMaterialInfo table. Only code in this package or a subclass can
     * construct it; ESD_CustomerMaterialInfo.loader is one such caller.
     */
    protected ESD_CustomerMaterialInfo_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CustomerMaterialInfo.ESD_CustomerMaterialInfo);
    }
    
    /**
     * Each condition method records one column/value pair and returns this loader for chaining,
     * e.g. loader(ctx).CustomerID(c).MaterialID(m).PlantID(p).load().
     */
    public ESD_CustomerMaterialInfo_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerMaterialInfo.CustomerID, value);
        return this;
    }
    
    public ESD_CustomerMaterialInfo_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerMaterialInfo.DistributionChannelID, value);
        return this;
    }
    
    /**
     * IsDefault takes a primitive int, so this condition cannot be null.
     */
    public ESD_CustomerMaterialInfo_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(ESD_CustomerMaterialInfo.IsDefault, value);
        return this;
    }
    
    public ESD_CustomerMaterialInfo_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerMaterialInfo.MaterialID, value);
        return this;
    }
    
    public ESD_CustomerMaterialInfo_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerMaterialInfo.PlantID, value);
        return this;
    }
    
    public ESD_CustomerMaterialInfo_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerMaterialInfo.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Returns null when no table comes back. Otherwise it builds the entity on row 0, with the OID
     * read from that row by its system key. No orderBys are passed, so any ordering does not
     * choose the row.
     */
    @Override
    public ESD_CustomerMaterialInfo load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CustomerMaterialInfo.ESD_CustomerMaterialInfo);
        if (rst == null) {
            return null;
        }
        return new ESD_CustomerMaterialInfo(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Throwing variant of load: a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public ESD_CustomerMaterialInfo loadNotNull() throws Throwable {
        ESD_CustomerMaterialInfo result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CustomerMaterialInfo.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when nothing matched. This loader declares no orderBy
     * method of its own, so orderBys holds whatever the inherited API recorded. Each entity shares
     * rst and is bound at its own rowIndex with that row's OID.
     */
    @Override
    public List<ESD_CustomerMaterialInfo> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CustomerMaterialInfo.ESD_CustomerMaterialInfo);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CustomerMaterialInfo> resultList = new ArrayList<ESD_CustomerMaterialInfo>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_CustomerMaterialInfo tmp = new ESD_CustomerMaterialInfo(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Throwing variant of loadList: a null list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_CustomerMaterialInfo> loadListNotNull() throws Throwable {
        List<ESD_CustomerMaterialInfo> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CustomerMaterialInfo.class);
        }
        return result;
    }
    
}
