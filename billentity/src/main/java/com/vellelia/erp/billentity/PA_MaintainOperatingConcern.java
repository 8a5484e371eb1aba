/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PA_MaintainOperatingConcern(PA_MaintainOperatingConcern)<br>
 * 
 * @author 示例团队
 */
public class PA_MaintainOperatingConcern extends AbstractBillEntity {
    /**
     * Protected and empty; within this class instances are made only by parseDocument, which
     * attaches the document afterwards.
     */
    protected PA_MaintainOperatingConcern() {}

    /**
     * Serves as the source key that parseDocument checks the form against and as the key the
     * loader is built with.
     */
    public static final String PA_MaintainOperatingConcern = "PA_MaintainOperatingConcern";
    public static final String CurrencyID = "CurrencyID";
    public static final String IsUsed = "IsUsed";
    public static final String OperatingConcernID = "OperatingConcernID";
    public static final String PeriodTypeID = "PeriodTypeID";
    /**
     * Loaded characteristic rows; null until initEPA_MaintainOC_Characteristicss runs, after which
     * tableEntities hands out this same live list.
     */
    private List<EPA_MaintainOC_Characteristics> epa_maintainOC_Characteristicss;
    /**
     * Rows to drop from the loaded list; deleteALLTmp removes them and then resets this to null.
     */
    private List<EPA_MaintainOC_Characteristics> epa_maintainOC_Characteristics_tmp;
    /**
     * Created fresh on each initialisation and filled by getTableEntities alongside the list,
     * keyed by Long.
     */
    private Map<Long, EPA_MaintainOC_Characteristics> epa_maintainOC_CharacteristicsMap;
    /**
     * Guards the one-time load; once true, later init calls return at once, even if the list has
     * changed since.
     */
    private boolean epa_maintainOC_Characteristics_init;
    /**
     * The same list, tmp list, map and flag scheme as the characteristic fields, applied to
     * value-field rows.
     */
    private List<EPA_MaintainOC_ValueField> epa_maintainOC_ValueFields;
    private List<EPA_MaintainOC_ValueField> epa_maintainOC_ValueField_tmp;
    private Map<Long, EPA_MaintainOC_ValueField> epa_maintainOC_ValueFieldMap;
    private boolean epa_maintainOC_ValueField_init;
    
    /**
     * Lazily loads the characteristic rows from the document's context on first call: a new map is
     * created, getTableEntities fills both the list and the map, and only then is the flag set, so
     * a load that throws leaves the flag false and the next call tries again.
     */
    public void initEPA_MaintainOC_Characteristicss() throws Throwable {
        if (epa_maintainOC_Characteristics_init) {
            return;
        }
        epa_maintainOC_CharacteristicsMap = new HashMap<>();
        epa_maintainOC_Characteristicss = EPA_MaintainOC_Characteristics.getTableEntities(this.document.getContext(), this, EPA_MaintainOC_Characteristics.EPA_MaintainOC_Characteristics, EPA_MaintainOC_Characteristics.class, epa_maintainOC_CharacteristicsMap);
        epa_maintainOC_Characteristics_init = true;
    }
    
    /**
     * Lazy loader for value-field rows, with the same first-call-only and retry-after-failure
     * behaviour as the characteristics loader.
     */
    public void initEPA_MaintainOC_ValueFields() throws Throwable {
        if (epa_maintainOC_ValueField_init) {
            return;
        }
        epa_maintainOC_ValueFieldMap = new HashMap<>();
        epa_maintainOC_ValueFields = EPA_MaintainOC_ValueField.getTableEntities(this.document.getContext(), this, EPA_MaintainOC_ValueField.EPA_MaintainOC_ValueField, EPA_MaintainOC_ValueField.class, epa_maintainOC_ValueFieldMap);
        epa_maintainOC_ValueField_init = true;
    }
    
    /**
     * Wraps an existing RichDocument rather than loading anything; the form's source key must
     * equal PA_MaintainOperatingConcern or a RuntimeException is thrown, and both row lists stay
     * unloaded until first accessed.
     */
    public static PA_MaintainOperatingConcern parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PA_MaintainOperatingConcern)) {
            throw new RuntimeException("数据对象不是PA_MaintainOperatingConcern(PA_MaintainOperatingConcern)的数据对象,无法生成PA_MaintainOperatingConcern(PA_MaintainOperatingConcern)实体.");
        }
        PA_MaintainOperatingConcern result = new PA_MaintainOperatingConcern();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs before each named row accessor: for each table whose list is loaded and whose tmp list
     * is non-empty, it removes every tmp row from the loaded list, then clears and nulls the tmp
     * list so the same rows are not removed twice; an empty tmp list is left in place.
     */
    private void deleteALLTmp() {
        if (epa_maintainOC_Characteristicss != null && epa_maintainOC_Characteristics_tmp != null && epa_maintainOC_Characteristics_tmp.size() > 0) {
            epa_maintainOC_Characteristicss.removeAll(epa_maintainOC_Characteristics_tmp);
            epa_maintainOC_Characteristics_tmp.clear();
            epa_maintainOC_Characteristics_tmp = null;
        }
        if (epa_maintainOC_ValueFields != null && epa_maintainOC_ValueField_tmp != null && epa_maintainOC_ValueField_tmp.size() > 0) {
            epa_maintainOC_ValueFields.removeAll(epa_maintainOC_ValueField_tmp);
            epa_maintainOC_ValueField_tmp.clear();
            epa_maintainOC_ValueField_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so adding to or removing from the result does not change the entity's own
     * list; tmp rows are purged before the lazy load.
     */
    public List<EPA_MaintainOC_Characteristics> epa_maintainOC_Characteristicss() throws Throwable {
        deleteALLTmp();
        initEPA_MaintainOC_Characteristicss();
        return new ArrayList<EPA_MaintainOC_Characteristics>(epa_maintainOC_Characteristicss);
    }
    
    /**
     * Same steps as the characteristics accessor: purge tmp rows, load on demand, return a copy.
     */
    public List<EPA_MaintainOC_ValueField> epa_maintainOC_ValueFields() throws Throwable {
        deleteALLTmp();
        initEPA_MaintainOC_ValueFields();
        return new ArrayList<EPA_MaintainOC_ValueField>(epa_maintainOC_ValueFields);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * The flag is read as an int rather than a boolean; setIsUsed writes it back and returns this
     * for chaining.
     */
    public int getIsUsed() throws Throwable {
        return value_Int(IsUsed);
    }
    
    public PA_MaintainOperatingConcern setIsUsed(int value) throws Throwable {
        setValue(IsUsed, value);
        return this;
    }
    
    public Long getPeriodTypeID() throws Throwable {
        return value_Long(PeriodTypeID);
    }
    
    /**
     * Unlike the named accessors, this hands out the internal list itself without purging tmp
     * rows, so changes made through it change the entity; classes are matched by identity, so a
     * subclass of either row class falls through to the message-less RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPA_MaintainOC_Characteristics.class) {
            initEPA_MaintainOC_Characteristicss();
            return (List<T>)epa_maintainOC_Characteristicss;
        }
        if (tableEntityClass == EPA_MaintainOC_ValueField.class) {
            initEPA_MaintainOC_ValueFields();
            return (List<T>)epa_maintainOC_ValueFields;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws the same exception, so no row of either table, or of any other class,
     * can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPA_MaintainOC_Characteristics.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPA_MaintainOC_ValueField.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Likewise throws for either row type and for anything else, so rows cannot be removed through
     * this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPA_MaintainOC_Characteristics) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPA_MaintainOC_ValueField) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Builds a new collection on each call holding the two row classes, characteristics first,
     * then value fields.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPA_MaintainOC_Characteristics.class);
        result.add((Class<T>)EPA_MaintainOC_ValueField.class);
        return result;
    }
    
    /**
     * Factory for a loader bound to the given context; the loader's constructor is protected, so
     * callers outside the package go through here.
     */
    public static PA_MaintainOperatingConcern_Loader loader(RichDocumentContext context) throws Throwable {
        return new PA_MaintainOperatingConcern_Loader(context);
    }
    
}
