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
 * EQM_InspectionLot_AttCata(EQM_InspectionLot_AttCata)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLot_AttCataLoader extends AbstractTableLoader<EQM_InspectionLot_AttCataLoader> {

    /**
     * Created through EQM_InspectionLot_AttCata.loader. It binds the loader to the
     * EQM_InspectionLot_AttCata key.
     */
    protected EQM_InspectionLot_AttCataLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionLot_AttCata.EQM_InspectionLot_AttCata);
    }
    
    /**
     * Each setter stores its value under the matching EQM_InspectionLot_AttCata key constant and
     * returns this, so setters chain before load or loadList.
     */
    public EQM_InspectionLot_AttCataLoader CatalogTypesID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot_AttCata.CatalogTypesID, value);
        return this;
    }
    
    /**
     * IsSelectSet takes a primitive int, so it cannot be passed null, unlike the Long setters.
     */
    public EQM_InspectionLot_AttCataLoader IsSelectSet(int value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot_AttCata.IsSelectSet, value);
        return this;
    }
    
    /**
     * The text value is passed to addMetaColumnValue as given.
     */
    public EQM_InspectionLot_AttCataLoader SelectedSetsOrCodeGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot_AttCata.SelectedSetsOrCodeGroup, value);
        return this;
    }
    
    public EQM_InspectionLot_AttCataLoader SelectedSetsOrCodeGroupID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot_AttCata.SelectedSetsOrCodeGroupID, value);
        return this;
    }
    
    /**
     * A null table gives a null result. Otherwise only row 0 is wrapped, with its id read from
     * SystemField.OID_SYS_KEY, and any further rows are left unread.
     */
    @Override
    public EQM_InspectionLot_AttCata load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionLot_AttCata.EQM_InspectionLot_AttCata);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionLot_AttCata(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the not-null error for EQM_InspectionLot_AttCata.class.
     */
    @Override
    public EQM_InspectionLot_AttCata loadNotNull() throws Throwable {
        EQM_InspectionLot_AttCata result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionLot_AttCata.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys. A null table or zero rows yields null, not an empty list.
     */
    @Override
    public List<EQM_InspectionLot_AttCata> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionLot_AttCata.EQM_InspectionLot_AttCata);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionLot_AttCata> resultList = new ArrayList<EQM_InspectionLot_AttCata>(length);
        // The OID column index is found once and reused for each row, and each entity keeps its
        // own row index within the shared rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionLot_AttCata tmp = new EQM_InspectionLot_AttCata(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList returns null for no rows, this raises the list error in that case.
     */
    @Override
    public List<EQM_InspectionLot_AttCata> loadListNotNull() throws Throwable {
        List<EQM_InspectionLot_AttCata> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionLot_AttCata.class);
        }
        return result;
    }
    
}
