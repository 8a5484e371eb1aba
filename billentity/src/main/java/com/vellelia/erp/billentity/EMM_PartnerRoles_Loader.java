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
 * EMM_PartnerRoles(EMM_PartnerRoles)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerRoles_Loader extends AbstractTableLoader<EMM_PartnerRoles_Loader> {

    /**
     * Binds the loader to the EMM_PartnerRoles table key. Instances come from
     * EMM_PartnerRoles.loader(context).
     */
    protected EMM_PartnerRoles_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PartnerRoles.EMM_PartnerRoles);
    }
    
    /**
     * Each condition method adds its column and value through addMetaColumnValue and returns this.
     * This lets a call such as Code(c).PartnerType(t).loadList() build up the filter.
     */
    public EMM_PartnerRoles_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_PartnerRoles.Code, value);
        return this;
    }
    
    public EMM_PartnerRoles_Loader CustomerHierarchyTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PartnerRoles.CustomerHierarchyTypeID, value);
        return this;
    }
    
    public EMM_PartnerRoles_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PartnerRoles.OID, value);
        return this;
    }
    
    public EMM_PartnerRoles_Loader PartnerType(String value) throws Throwable {
        addMetaColumnValue(EMM_PartnerRoles.PartnerType, value);
        return this;
    }
    
    /**
     * Requires a loader with no where expression yet; otherwise it throws an Exception whose
     * message forbids other conditions before a primary-key load. It then adds an OID condition
     * and calls loadNotNull, so a missing row raises an error instead of returning null.
     */
    public EMM_PartnerRoles load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0, with the OID read by the
     * system key. Any further rows are ignored.
     */
    @Override
    public EMM_PartnerRoles load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PartnerRoles.EMM_PartnerRoles);
        if (rst == null) {
            return null;
        }
        return new EMM_PartnerRoles(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the error raised by throwTableEntityNotNullError. load(Long)
     * relies on this.
     */
    @Override
    public EMM_PartnerRoles loadNotNull() throws Throwable {
        EMM_PartnerRoles result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PartnerRoles.class);
        }
        return result;
    }
    
    /**
     * Returns null for no rows, not an empty list. Otherwise the OID column index is found once,
     * and one entity is made per row over the same DataTable. For example, 3 rows give entities at
     * rowIndex 0, 1 and 2.
     */
    @Override
    public List<EMM_PartnerRoles> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PartnerRoles.EMM_PartnerRoles);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PartnerRoles> resultList = new ArrayList<EMM_PartnerRoles>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PartnerRoles tmp = new EMM_PartnerRoles(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into the error raised by throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_PartnerRoles> loadListNotNull() throws Throwable {
        List<EMM_PartnerRoles> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PartnerRoles.class);
        }
        return result;
    }
    
}
