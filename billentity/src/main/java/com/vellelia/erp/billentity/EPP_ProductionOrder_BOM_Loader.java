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
 * EPP_ProductionOrder_BOM(EPP_ProductionOrder_BOM)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_BOM_Loader extends AbstractTableLoader<EPP_ProductionOrder_BOM_Loader> {

    /**
     * Binds the loader to the context and to the EPP_ProductionOrder_BOM table key, which load and
     * loadList later pass to EntityContext.
     */
    protected EPP_ProductionOrder_BOM_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM);
    }
    
    /**
     * Each criterion setter hands its column key and value to the inherited addMetaColumnValue and
     * returns this, so calls chain, e.g. PlantID(p).MaterialID(m) followed by loadList().
     */
    public EPP_ProductionOrder_BOM_Loader IsCoProduct(int value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_BOM.IsCoProduct, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader ItemCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_BOM.ItemCategoryID, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader ItemNo(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_BOM.ItemNo, value);
        return this;
    }
    
    /**
     * The two-argument overloads pass an operator string along with the value to
     * addMetaColumnValueObjectOperator instead of addMetaColumnValue; the operator text is not
     * checked here.
     */
    public EPP_ProductionOrder_BOM_Loader ItemNo(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionOrder_BOM.ItemNo, operator, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_BOM.MaterialID, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader MaterialID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionOrder_BOM.MaterialID, operator, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_BOM.PlantID, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader PlantID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionOrder_BOM.PlantID, operator, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader RequirementDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_BOM.RequirementDate, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader RequirementDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionOrder_BOM.RequirementDate, operator, value);
        return this;
    }
    
    public EPP_ProductionOrder_BOM_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_BOM.SOID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no table; otherwise wraps only row 0, reading its OID
     * by the system OID key, so any further rows in the result are not turned into entities.
     */
    @Override
    public EPP_ProductionOrder_BOM load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM);
        if (rst == null) {
            return null;
        }
        return new EPP_ProductionOrder_BOM(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Performs the same lookup as load; a null result is passed to throwTableEntityNotNullError
     * together with the entity class.
     */
    @Override
    public EPP_ProductionOrder_BOM loadNotNull() throws Throwable {
        EPP_ProductionOrder_BOM result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductionOrder_BOM.class);
        }
        return result;
    }
    
    /**
     * Uses the accumulated orderBys as well as the criteria; a null table and a zero-row table
     * both give null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<EPP_ProductionOrder_BOM> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductionOrder_BOM> resultList = new ArrayList<EPP_ProductionOrder_BOM>(length);
        // The OID column index is resolved once by key so the loop reads each row by index; every
        // entity shares the same DataTable and keeps its own row, e.g. three rows yield entities
        // at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductionOrder_BOM tmp = new EPP_ProductionOrder_BOM(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList never returns an empty list, this null check covers both a missing table
     * and zero matching rows.
     */
    @Override
    public List<EPP_ProductionOrder_BOM> loadListNotNull() throws Throwable {
        List<EPP_ProductionOrder_BOM> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductionOrder_BOM.class);
        }
        return result;
    }
    
}
