/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_Material(BK_Material)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Material_Loader extends AbstractTableLoader<BK_Material_Loader> {

    /**
     * Binds the loader to the BK_Material table key; conditions are added by the column methods
     * below and run by the load methods.
     */
    protected BK_Material_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Material.BK_Material);
    }
    
    /**
     * Adds a single-value condition on Code and returns this for chaining.
     */
    public BK_Material_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Material.Code, value);
        return this;
    }
    
    /**
     * Array overload that passes the whole array to addMetaColumnValue as a single value; how
     * several codes are matched is up to the superclass.
     */
    public BK_Material_Loader Code(String[] value) throws Throwable {
        addMetaColumnValue(BK_Material.Code, value);
        return this;
    }
    
    /**
     * Passes the operator string through to addMetaColumnValueObjectOperator as given; which
     * operators are accepted, and what they do, is decided there.
     */
    public BK_Material_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_Material.Code, operator, value);
        return this;
    }
    
    /**
     * Adds a condition on CrossConfigMaterialID and returns this for chaining.
     */
    public BK_Material_Loader CrossConfigMaterialID(Long value) throws Throwable {
        addMetaColumnValue(BK_Material.CrossConfigMaterialID, value);
        return this;
    }
    
    public BK_Material_Loader Name(String value) throws Throwable {
        addMetaColumnValue(BK_Material.Name, value);
        return this;
    }
    
    /**
     * Adds an OID condition; load(Long) uses this method to add the primary-key condition.
     */
    public BK_Material_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Material.OID, value);
        return this;
    }
    
    /**
     * Array form of the OID condition; the array goes to addMetaColumnValue unchanged.
     */
    public BK_Material_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(BK_Material.OID, value);
        return this;
    }
    
    public BK_Material_Loader PackagingMaterialType(Long value) throws Throwable {
        addMetaColumnValue(BK_Material.PackagingMaterialType, value);
        return this;
    }
    
    /**
     * Array form for PackagingMaterialType, handled by addMetaColumnValue like the other array
     * overloads.
     */
    public BK_Material_Loader PackagingMaterialType(Long[] value) throws Throwable {
        addMetaColumnValue(BK_Material.PackagingMaterialType, value);
        return this;
    }
    
    public BK_Material_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_Material.SOID, value);
        return this;
    }
    
    public BK_Material_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(BK_Material.SOID, value);
        return this;
    }
    
    /**
     * Volume is compared as a BigDecimal value.
     */
    public BK_Material_Loader Volume(BigDecimal value) throws Throwable {
        addMetaColumnValue(BK_Material.Volume, value);
        return this;
    }
    
    /**
     * Loads a row by primary key. It throws a plain Exception if any condition was added before
     * the call, because whereExpression is then non-null. It then adds OID = primaryValue and
     * delegates to loadNotNull, so a missing row raises an error instead of returning null.
     */
    public BK_Material load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    /**
     * Returns null when no data is found; otherwise it wraps row 0 with that row's OID. When
     * several rows match, only the first is used.
     */
    @Override
    public BK_Material load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Material.BK_Material);
        if (rst == null) {
            return null;
        }
        return new BK_Material(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the framework's not-null error for BK_Material.
     */
    @Override
    public BK_Material loadNotNull() throws Throwable {
        BK_Material result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Material.class);
        }
        return result;
    }
    
    /**
     * Ordered by the accumulated orderBys; returns null, not an empty list, when rst is null or
     * has zero rows.
     */
    @Override
    public List<BK_Material> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Material.BK_Material);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Material> resultList = new ArrayList<BK_Material>(length);
        // Resolves the OID column index once before the loop; each row then gets its own
        // BK_Material built over the same DataTable with its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Material tmp = new BK_Material(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the framework's list-not-null error instead of passing on loadList's null result.
     */
    @Override
    public List<BK_Material> loadListNotNull() throws Throwable {
        List<BK_Material> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Material.class);
        }
        return result;
    }
    
    /**
     * Returns the first row of the ordered list, or null when nothing matches. Since loadList
     * never returns an empty list, get(0) always has an element.
     */
    public BK_Material loadFirst() throws Throwable {
        List<BK_Material> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
