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
 * EGS_SubstitutionPoint(EGS_SubstitutionPoint)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SubstitutionPoint_Loader extends AbstractTableLoader<EGS_SubstitutionPoint_Loader> {

    /**
     * Binds the loader to the caller's context and to the EGS_SubstitutionPoint table key, which
     * every load method below passes on again.
     */
    protected EGS_SubstitutionPoint_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SubstitutionPoint.EGS_SubstitutionPoint);
    }
    
    /**
     * Hands the SubstitutionApplicationAreaID column key and the value to the inherited
     * addMetaColumnValue. It returns this loader so calls can chain, e.g.
     * loader(ctx).SubstitutionApplicationAreaID(id).load().
     */
    public EGS_SubstitutionPoint_Loader SubstitutionApplicationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionPoint.SubstitutionApplicationAreaID, value);
        return this;
    }
    
    /**
     * Returns null when findTableEntityData gives no table. Otherwise it wraps only row 0 and
     * reads that row's OID by the system OID key.
     */
    @Override
    public EGS_SubstitutionPoint load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SubstitutionPoint.EGS_SubstitutionPoint);
        if (rst == null) {
            return null;
        }
        return new EGS_SubstitutionPoint(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * When load returns null, this passes the entity class to throwTableEntityNotNullError instead
     * of returning the null.
     */
    @Override
    public EGS_SubstitutionPoint loadNotNull() throws Throwable {
        EGS_SubstitutionPoint result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SubstitutionPoint.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per row. All of them share the same DataTable rst, and each keeps its own
     * rowIndex and OID.
     */
    @Override
    public List<EGS_SubstitutionPoint> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SubstitutionPoint.EGS_SubstitutionPoint);
        // A null table and a table with zero rows both lead to null, never to an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SubstitutionPoint> resultList = new ArrayList<EGS_SubstitutionPoint>(length);
        // The OID column index is found once here and reused for every row, instead of looking the
        // column up by key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SubstitutionPoint tmp = new EGS_SubstitutionPoint(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList goes to throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<EGS_SubstitutionPoint> loadListNotNull() throws Throwable {
        List<EGS_SubstitutionPoint> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SubstitutionPoint.class);
        }
        return result;
    }
    
}
