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
 * EGS_SubstitutionSchemeHead(EGS_SubstitutionSchemeHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SubstitutionSchemeHead_Loader extends AbstractTableLoader<EGS_SubstitutionSchemeHead_Loader> {

    /**
     * Ties the loader to the context and to the EGS_SubstitutionSchemeHead table key.
     */
    protected EGS_SubstitutionSchemeHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SubstitutionSchemeHead.EGS_SubstitutionSchemeHead);
    }
    
    /**
     * Adds SubstitutionApplicationAreaID and the value through addMetaColumnValue and returns this
     * loader, so it can be combined with SubstitutionPointID in one chain.
     */
    public EGS_SubstitutionSchemeHead_Loader SubstitutionApplicationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionSchemeHead.SubstitutionApplicationAreaID, value);
        return this;
    }
    
    /**
     * Same pattern for the SubstitutionPointID column, e.g.
     * loader(ctx).SubstitutionApplicationAreaID(a).SubstitutionPointID(p).load() passes both
     * values before the query runs.
     */
    public EGS_SubstitutionSchemeHead_Loader SubstitutionPointID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionSchemeHead.SubstitutionPointID, value);
        return this;
    }
    
    /**
     * Returns null if findTableEntityData gives no table. Otherwise it wraps row 0 only, and any
     * further rows in the table are ignored.
     */
    @Override
    public EGS_SubstitutionSchemeHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SubstitutionSchemeHead.EGS_SubstitutionSchemeHead);
        if (rst == null) {
            return null;
        }
        return new EGS_SubstitutionSchemeHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load goes to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EGS_SubstitutionSchemeHead loadNotNull() throws Throwable {
        EGS_SubstitutionSchemeHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SubstitutionSchemeHead.class);
        }
        return result;
    }
    
    /**
     * Queries with the inherited orderBys and wraps every row. The entities share one DataTable,
     * each at its own rowIndex.
     */
    @Override
    public List<EGS_SubstitutionSchemeHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SubstitutionSchemeHead.EGS_SubstitutionSchemeHead);
        // A null table counts as zero rows, so both cases return null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SubstitutionSchemeHead> resultList = new ArrayList<EGS_SubstitutionSchemeHead>(length);
        // The OID column index is looked up once before the loop and then used for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SubstitutionSchemeHead tmp = new EGS_SubstitutionSchemeHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts a null list into a call to throwTableEntityListNotNullError for this class.
     */
    @Override
    public List<EGS_SubstitutionSchemeHead> loadListNotNull() throws Throwable {
        List<EGS_SubstitutionSchemeHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SubstitutionSchemeHead.class);
        }
        return result;
    }
    
}
