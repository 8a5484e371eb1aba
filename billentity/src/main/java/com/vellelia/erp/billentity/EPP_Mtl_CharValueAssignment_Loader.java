/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Mtl_CharValueAssignment(EPP_Mtl_CharValueAssignment)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Mtl_CharValueAssignment_Loader extends AbstractTableLoader<EPP_Mtl_CharValueAssignment_Loader> {

    /**
     * Ties the loader to the EPP_Mtl_CharValueAssignment table key, which load and loadList hand
     * to EntityContext.
     */
    protected EPP_Mtl_CharValueAssignment_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Mtl_CharValueAssignment.EPP_Mtl_CharValueAssignment);
    }
    
    /**
     * Records the value under the CategoryTypeID column key via addMetaColumnValue and returns
     * this loader for chaining; each column method below follows the same pattern with its own
     * key.
     */
    public EPP_Mtl_CharValueAssignment_Loader CategoryTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Mtl_CharValueAssignment.CategoryTypeID, value);
        return this;
    }
    
    public EPP_Mtl_CharValueAssignment_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Mtl_CharValueAssignment.CharacteristicID, value);
        return this;
    }
    
    public EPP_Mtl_CharValueAssignment_Loader ClassificationBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Mtl_CharValueAssignment.ClassificationBillDtlID, value);
        return this;
    }
    
    public EPP_Mtl_CharValueAssignment_Loader ClassificationID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Mtl_CharValueAssignment.ClassificationID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, matching the entity's int IsAdd column.
     */
    public EPP_Mtl_CharValueAssignment_Loader IsAdd(int value) throws Throwable {
        addMetaColumnValue(EPP_Mtl_CharValueAssignment.IsAdd, value);
        return this;
    }
    
    public EPP_Mtl_CharValueAssignment_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Mtl_CharValueAssignment.MaterialID, value);
        return this;
    }
    
    public EPP_Mtl_CharValueAssignment_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Mtl_CharValueAssignment.SOID, value);
        return this;
    }
    
    @Override
    public EPP_Mtl_CharValueAssignment load() throws Throwable {
        // This loader, with its registered column values, is passed into the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Mtl_CharValueAssignment.EPP_Mtl_CharValueAssignment);
        // Nothing found gives null, not an entity.
        if (rst == null) {
            return null;
        }
        // Wraps only the first row, reading its OID from the system OID column; rows after row 0
        // are not returned by load.
        return new EPP_Mtl_CharValueAssignment(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Mtl_CharValueAssignment loadNotNull() throws Throwable {
        EPP_Mtl_CharValueAssignment result = load();
        if (result == null) {
            // A null result goes to throwTableEntityNotNullError with the entity class.
            throwTableEntityNotNullError(EPP_Mtl_CharValueAssignment.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Mtl_CharValueAssignment> loadList() throws Throwable {
        // orderBys, inherited from the base loader, carries the ordering that orderBy, asc and
        // desc set, so rows come back in that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Mtl_CharValueAssignment.EPP_Mtl_CharValueAssignment);
        int length = rst == null ? 0 : rst.size();
        // An empty or missing table gives null rather than an empty list, which loadListNotNull
        // checks for.
        if (length == 0) {
            return null;
        }
        List<EPP_Mtl_CharValueAssignment> resultList = new ArrayList<EPP_Mtl_CharValueAssignment>(length);
        // The OID column index is found once, before the loop, rather than per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps the shared DataTable at its own row, so list position equals row
            // index: the entity at position 2 is row 2.
            EPP_Mtl_CharValueAssignment tmp = new EPP_Mtl_CharValueAssignment(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Mtl_CharValueAssignment> loadListNotNull() throws Throwable {
        List<EPP_Mtl_CharValueAssignment> result = loadList();
        if (result == null) {
            // A null list, meaning no rows, is passed to throwTableEntityListNotNullError.
            throwTableEntityListNotNullError(EPP_Mtl_CharValueAssignment.class);
        }
        return result;
    }
    
    public EPP_Mtl_CharValueAssignment_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through key2ColumnNames before it is wrapped
        // in an OrderByExpression; a key not in that map yields null here.
        super.orderBy(new OrderByExpression(EPP_Mtl_CharValueAssignment.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_Mtl_CharValueAssignment_Loader desc() {
        // Calls the base method and returns this loader typed as this class, so a chain such as
        // orderBy("Sequence").desc().loadList() keeps this loader's own methods.
        super.desc();
        return this;
    }
    
    @Override
    public EPP_Mtl_CharValueAssignment_Loader asc() {
        // Like desc, it defers to the base class and returns this loader so the chain keeps this
        // subclass type.
        super.asc();
        return this;
    }
}
