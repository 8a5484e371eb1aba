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
 * ESD_PackingInstructionsDtl(ESD_PackingInstructionsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PackingInstructionsDtl_Loader extends AbstractTableLoader<ESD_PackingInstructionsDtl_Loader> {

    /**
     * Binds the loader to the default detail table key, which the lookups below pass again.
     */
    protected ESD_PackingInstructionsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PackingInstructionsDtl.ESD_PackingInstructionsDtl);
    }
    
    /**
     * Each condition method records its value with addMetaColumnValue and returns this loader, so
     * conditions can be chained, as in SOID(s).Material(m).loadList().
     */
    public ESD_PackingInstructionsDtl_Loader ItemCategory(String value) throws Throwable {
        addMetaColumnValue(ESD_PackingInstructionsDtl.ItemCategory, value);
        return this;
    }
    
    public ESD_PackingInstructionsDtl_Loader Material(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackingInstructionsDtl.Material, value);
        return this;
    }
    
    public ESD_PackingInstructionsDtl_Loader PackingInstruction(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackingInstructionsDtl.PackingInstruction, value);
        return this;
    }
    
    public ESD_PackingInstructionsDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackingInstructionsDtl.SOID, value);
        return this;
    }
    
    @Override
    public ESD_PackingInstructionsDtl load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped, through the four-argument
        // constructor, so the entity has no parent bill.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PackingInstructionsDtl.ESD_PackingInstructionsDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_PackingInstructionsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PackingInstructionsDtl loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError with this
        // entity class.
        ESD_PackingInstructionsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PackingInstructionsDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PackingInstructionsDtl> loadList() throws Throwable {
        // The list lookup carries the inherited orderBys, which load does not use.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PackingInstructionsDtl.ESD_PackingInstructionsDtl);
        // Both a missing table and a zero-row table give null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PackingInstructionsDtl> resultList = new ArrayList<ESD_PackingInstructionsDtl>(length);
        // The OID column index is resolved once, then each row is read by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one table rst and differ by row index, so a two-row table
            // gives entities over rows 0 and 1, each without a parent bill.
            ESD_PackingInstructionsDtl tmp = new ESD_PackingInstructionsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PackingInstructionsDtl> loadListNotNull() throws Throwable {
        // A null from loadList goes to throwTableEntityListNotNullError.
        List<ESD_PackingInstructionsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PackingInstructionsDtl.class);
        }
        return result;
    }
    
}
