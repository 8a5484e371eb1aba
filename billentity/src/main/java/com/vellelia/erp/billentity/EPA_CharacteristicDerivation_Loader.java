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
 * EPA_CharacteristicDerivation(EPA_CharacteristicDerivation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_CharacteristicDerivation_Loader extends AbstractTableLoader<EPA_CharacteristicDerivation_Loader> {

    /**
     * Binds this loader to the EPA_CharacteristicDerivation table for all its queries.
     */
    protected EPA_CharacteristicDerivation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_CharacteristicDerivation.EPA_CharacteristicDerivation);
    }
    
    /**
     * Adds an OperatingConcernID condition through addMetaColumnValue and returns this for
     * chaining.
     */
    public EPA_CharacteristicDerivation_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(EPA_CharacteristicDerivation.OperatingConcernID, value);
        return this;
    }
    
    @Override
    public EPA_CharacteristicDerivation load() throws Throwable {
        // load does not pass orderBys, so orderBy, asc and desc do not change which row it
        // returns.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_CharacteristicDerivation.EPA_CharacteristicDerivation);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key; other rows are ignored here.
        return new EPA_CharacteristicDerivation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPA_CharacteristicDerivation loadNotNull() throws Throwable {
        EPA_CharacteristicDerivation result = load();
        // A missing row goes to throwTableEntityNotNullError with the entity class.
        if (result == null) {
            throwTableEntityNotNullError(EPA_CharacteristicDerivation.class);
        }
        return result;
    }
    
    @Override
    public List<EPA_CharacteristicDerivation> loadList() throws Throwable {
        // The ordering built by orderBy, asc and desc reaches the query through orderBys here.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_CharacteristicDerivation.EPA_CharacteristicDerivation);
        // A null or empty result gives length 0 and a null return instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_CharacteristicDerivation> resultList = new ArrayList<EPA_CharacteristicDerivation>(length);
        // The OID index is found once, then each row n becomes an entity over rst at rowIndex n.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_CharacteristicDerivation tmp = new EPA_CharacteristicDerivation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPA_CharacteristicDerivation> loadListNotNull() throws Throwable {
        // Null from loadList, including no matching rows, is reported through
        // throwTableEntityListNotNullError.
        List<EPA_CharacteristicDerivation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_CharacteristicDerivation.class);
        }
        return result;
    }
    
    /**
     * Translates the field key to its column via key2ColumnNames, so orderBy("StepNo") orders by
     * column StepNo; a key missing from the map passes null to OrderByExpression.
     */
    public EPA_CharacteristicDerivation_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPA_CharacteristicDerivation.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chaining keeps access to orderBy and
     * the filter methods.
     */
    @Override
    public EPA_CharacteristicDerivation_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Like desc, delegates to the inherited method and returns this subtype for chaining.
     */
    @Override
    public EPA_CharacteristicDerivation_Loader asc() {
        super.asc();
        return this;
    }
}
