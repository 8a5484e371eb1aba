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
 * ECO_AssignSourceGroup(ECO_AssignSourceGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_AssignSourceGroup_Loader extends AbstractTableLoader<ECO_AssignSourceGroup_Loader> {

    /**
     * Protected, reached through ECO_AssignSourceGroup.loader(context); it fixes the table key
     * that every query below passes.
     */
    protected ECO_AssignSourceGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_AssignSourceGroup.ECO_AssignSourceGroup);
    }
    
    /**
     * Adds CompanyCodeID to the filter values and returns this for chaining.
     */
    public ECO_AssignSourceGroup_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignSourceGroup.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Adds ControllingAreaID the same way, e.g.
     * loader(ctx).CompanyCodeID(c).ControllingAreaID(a).ValuationVariantID(v).load().
     */
    public ECO_AssignSourceGroup_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignSourceGroup.ControllingAreaID, value);
        return this;
    }
    
    /**
     * Adds ValuationVariantID as a filter value and returns this.
     */
    public ECO_AssignSourceGroup_Loader ValuationVariantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignSourceGroup.ValuationVariantID, value);
        return this;
    }
    
    @Override
    public ECO_AssignSourceGroup load() throws Throwable {
        // A null table from the filtered lookup means no match and is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_AssignSourceGroup.ECO_AssignSourceGroup);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, its OID read from that row; other matching rows need
        // loadList.
        return new ECO_AssignSourceGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_AssignSourceGroup loadNotNull() throws Throwable {
        // Hands a null from load() to throwTableEntityNotNullError with the entity class;
        // otherwise returns the entity.
        ECO_AssignSourceGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_AssignSourceGroup.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_AssignSourceGroup> loadList() throws Throwable {
        // Uses the filters plus the inherited orderBys. A null table and an empty table are both
        // treated as length 0, and the method then returns null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_AssignSourceGroup.ECO_AssignSourceGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_AssignSourceGroup> resultList = new ArrayList<ECO_AssignSourceGroup>(length);
        // The OID column index is resolved once for all rows. Example: 2 rows give entities at
        // rowIndex 0 and 1 that share one DataTable, each keyed by its own row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_AssignSourceGroup tmp = new ECO_AssignSourceGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_AssignSourceGroup> loadListNotNull() throws Throwable {
        // The null that loadList gives for no rows is handed to throwTableEntityListNotNullError.
        List<ECO_AssignSourceGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_AssignSourceGroup.class);
        }
        return result;
    }
    
}
