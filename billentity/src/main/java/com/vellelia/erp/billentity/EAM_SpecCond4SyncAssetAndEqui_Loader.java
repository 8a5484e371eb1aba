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
 * EAM_SpecCond4SyncAssetAndEqui(EAM_SpecCond4SyncAssetAndEqui)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_SpecCond4SyncAssetAndEqui_Loader extends AbstractTableLoader<EAM_SpecCond4SyncAssetAndEqui_Loader> {

    /**
     * Protected, so it is obtained through EAM_SpecCond4SyncAssetAndEqui.loader(context). It tells
     * the superclass which table to query.
     */
    protected EAM_SpecCond4SyncAssetAndEqui_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_SpecCond4SyncAssetAndEqui.EAM_SpecCond4SyncAssetAndEqui);
    }
    
    /**
     * Adds a column condition through addMetaColumnValue and returns this, so further conditions
     * can be chained.
     */
    public EAM_SpecCond4SyncAssetAndEqui_Loader AssetsClassID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SpecCond4SyncAssetAndEqui.AssetsClassID, value);
        return this;
    }
    
    /**
     * CreateAsset and CreateEquipment take primitive int values, so unlike the Long conditions
     * these can never be null.
     */
    public EAM_SpecCond4SyncAssetAndEqui_Loader CreateAsset(int value) throws Throwable {
        addMetaColumnValue(EAM_SpecCond4SyncAssetAndEqui.CreateAsset, value);
        return this;
    }
    
    public EAM_SpecCond4SyncAssetAndEqui_Loader CreateEquipment(int value) throws Throwable {
        addMetaColumnValue(EAM_SpecCond4SyncAssetAndEqui.CreateEquipment, value);
        return this;
    }
    
    public EAM_SpecCond4SyncAssetAndEqui_Loader EquipCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SpecCond4SyncAssetAndEqui.EquipCategoryID, value);
        return this;
    }
    
    public EAM_SpecCond4SyncAssetAndEqui_Loader TechObjectTypeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_SpecCond4SyncAssetAndEqui.TechObjectTypeID, value);
        return this;
    }
    
    /**
     * Single-row lookup through EntityContext.findTableEntityData. It returns null when nothing is
     * found.
     */
    @Override
    public EAM_SpecCond4SyncAssetAndEqui load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_SpecCond4SyncAssetAndEqui.EAM_SpecCond4SyncAssetAndEqui);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, using the OID read from that row, and builds the entity without a
        // parent bill.
        return new EAM_SpecCond4SyncAssetAndEqui(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is handed to throwTableEntityNotNullError with this
     * entity class.
     */
    @Override
    public EAM_SpecCond4SyncAssetAndEqui loadNotNull() throws Throwable {
        EAM_SpecCond4SyncAssetAndEqui result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_SpecCond4SyncAssetAndEqui.class);
        }
        return result;
    }
    
    /**
     * Queries with the chained conditions and the inherited orderBys. It returns null rather than
     * an empty list when there are no rows or no table.
     */
    @Override
    public List<EAM_SpecCond4SyncAssetAndEqui> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_SpecCond4SyncAssetAndEqui.EAM_SpecCond4SyncAssetAndEqui);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_SpecCond4SyncAssetAndEqui> resultList = new ArrayList<EAM_SpecCond4SyncAssetAndEqui>(length);
        // The OID column position is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares the one DataTable and is told its own rowIndex. Two rows give
        // entities for rows 0 and 1.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_SpecCond4SyncAssetAndEqui tmp = new EAM_SpecCond4SyncAssetAndEqui(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList is handed to throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<EAM_SpecCond4SyncAssetAndEqui> loadListNotNull() throws Throwable {
        List<EAM_SpecCond4SyncAssetAndEqui> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_SpecCond4SyncAssetAndEqui.class);
        }
        return result;
    }
    
}
