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
 * EGS_BusinessAreaTOPlant(EGS_BusinessAreaTOPlant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_BusinessAreaTOPlant_Loader extends AbstractTableLoader<EGS_BusinessAreaTOPlant_Loader> {

    /**
     * Protected. Obtain it from EGS_BusinessAreaTOPlant.loader, which fixes the table key passed
     * here.
     */
    protected EGS_BusinessAreaTOPlant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_BusinessAreaTOPlant.EGS_BusinessAreaTOPlant);
    }
    
    /**
     * Adds a DivisionID condition and returns this, so it chains with PlantID. It must be called
     * before the load method it should affect, since that method hands this loader to
     * EntityContext.
     */
    public EGS_BusinessAreaTOPlant_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(EGS_BusinessAreaTOPlant.DivisionID, value);
        return this;
    }
    
    /**
     * Same contract for PlantID. Calling both, as in loader(ctx).DivisionID(d).PlantID(p), puts
     * both conditions on the loader passed to EntityContext.
     */
    public EGS_BusinessAreaTOPlant_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EGS_BusinessAreaTOPlant.PlantID, value);
        return this;
    }
    
    @Override
    public EGS_BusinessAreaTOPlant load() throws Throwable {
        // A non-null result is wrapped from its row 0, with the oid read by the system OID key. A
        // null result is passed straight through.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_BusinessAreaTOPlant.EGS_BusinessAreaTOPlant);
        if (rst == null) {
            return null;
        }
        return new EGS_BusinessAreaTOPlant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_BusinessAreaTOPlant loadNotNull() throws Throwable {
        // Turns a missing row into the not-null error for EGS_BusinessAreaTOPlant.
        EGS_BusinessAreaTOPlant result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_BusinessAreaTOPlant.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_BusinessAreaTOPlant> loadList() throws Throwable {
        // orderBys is forwarded, so the list follows any ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_BusinessAreaTOPlant.EGS_BusinessAreaTOPlant);
        // Null and empty tables both count as 0 rows and produce null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_BusinessAreaTOPlant> resultList = new ArrayList<EGS_BusinessAreaTOPlant>(length);
        // One index lookup serves every row. Each entity shares rst and differs only in rowIndex,
        // from 0 up to length minus 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_BusinessAreaTOPlant tmp = new EGS_BusinessAreaTOPlant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_BusinessAreaTOPlant> loadListNotNull() throws Throwable {
        List<EGS_BusinessAreaTOPlant> result = loadList();
        // A null list from loadList becomes the list-not-null error.
        if (result == null) {
            throwTableEntityListNotNullError(EGS_BusinessAreaTOPlant.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList rather than load, so the whole matching list is built and the element
     * at index 0 is returned. With no rows it returns null. Because loadList never returns an
     * empty list, get(0) always finds an element.
     */
    public EGS_BusinessAreaTOPlant loadFirst() throws Throwable {
        List<EGS_BusinessAreaTOPlant> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
