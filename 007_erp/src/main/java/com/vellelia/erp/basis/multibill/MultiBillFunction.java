/*
 * Looks up one field of a record identified by its full primary key, given as alternating
 * field-key and value arguments. loadPropValue resolves the form's data object, maps field keys to
 * columns through IDLookup, checks them against the table's primary-key columns from a shared
 * cache, adds one equality per key column to the table loader and reads the field from the single
 * matching row. getPropValue and getPropValueAllowNull differ only when no record is found.
 */
package com.vellelia.erp.basis.multibill;

import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.erp.InitializeData.EntityPrimaryKey;
import com.vellelia.erp.InitializeData.InitializeData;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.WhereExpression;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiBillFunction extends EntityContextAction {
    public MultiBillFunction(RichDocumentContext context) {
        super(context);
    }

    /**
     * Table key to primary-key description, shared by all instances and filled lazily; a miss
     * reloads every entity's primary keys.
     */
    private static ConcurrentHashMap<String, EntityPrimaryKey> cache = new ConcurrentHashMap<String, EntityPrimaryKey>();

    private Object loadPropValue(boolean allowNullValue, String formKey, String fieldKey, Object... params) throws Throwable {
        MetaFormProfile formProfile = this.getMidContext().getMetaFactory().getMetaFormList().get(formKey);
        if (formProfile == null) {
            MessageFacade.throwException("WEBSERVICEINVOKER001");
        }

        MetaForm metaForm = formProfile.getForm();
        MetaDataObject dataObject = null;
        MetaDataSource metaDataSource = metaForm.getDataSource();
        if (metaDataSource != null) {
            // A data source that refers to another object by key is resolved through the meta
            // factory; otherwise its own data object is used.
            if (!ERPStringUtil.isBlankOrNull(metaDataSource.getRefObjectKey())) {
                dataObject = this.getMidContext().getMetaFactory().getDataObject(metaDataSource.getRefObjectKey());
            } else {
                dataObject = metaDataSource.getDataObject();
            }
        }
        if (dataObject == null) {
            MessageFacade.throwException("MultiBillFunction001");
        }

        // Only data objects of secondary type 2 pass; others are reported as MultiBillFunction002.
        if (dataObject.getSecondaryType().intValue() != 2) {
            MessageFacade.throwException("MultiBillFunction002");
        }

        if (params.length % 2 != 0) {
            // 参数个数必须为偶数
            MessageFacade.throwException("MultiBillFunction003");
        }

        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        MetaColumn metaColumn = null;
        if (!idLookup.containFieldKey(fieldKey)) {
            MessageFacade.throwException("FIELDLOCATIONUTIL000", formKey, fieldKey);
        } else {
            metaColumn = idLookup.getMetaColumnByFieldKey(fieldKey);
        }

        Map<String, Object> fieldMap = new HashMap<String, Object>();
        // Even positions are field keys, odd ones their values, e.g. ("Code", "A01", "Plant", 5)
        // gives two column entries; two field keys on the same column collapse into one entry, the
        // later value winning.
        for (int i = 0; i < params.length; i++) {
            Object pValue = params[i];
            if (i % 2 == 0) {
                String tmpFieldKey = pValue.toString();
                if (!idLookup.containFieldKey(tmpFieldKey)) {
                    MessageFacade.throwException("FIELDLOCATIONUTIL000", formKey, tmpFieldKey);
                }
                fieldMap.put(idLookup.getColumnKeyByFieldKey(tmpFieldKey), params[i + 1]);
            }
        }

        // The table to load comes from the first field key; the pairs are then matched against
        // that table's key columns.
        String tableKey = idLookup.getTableKeyByFieldKey(params[0].toString());
        EntityPrimaryKey entityKey = cache.get(tableKey);
        if (entityKey == null) {
            // 重新初始化主键信息
            List<EntityPrimaryKey> keys = InitializeData.readEntityPrimaryKey(this.getMidContext().getMetaFactory());
            // Each entity is stored under its primary table key, replacing any earlier entry, then
            // the requested table is looked up again.
            for (EntityPrimaryKey entityPrimaryKey : keys) {
                String tableKey2 = Entity.getPrimaryTableKey(entityPrimaryKey.getMetaForm());
                cache.put(tableKey2, entityPrimaryKey);
            }

            entityKey = cache.get(tableKey);
        }

        if (entityKey == null) {
            // 该表的主键初始化不了
            MessageFacade.throwException("MultiBillFunction004");
        }

        List<MetaColumn> columns = entityKey.getPrimaryColumns(tableKey);
        // Distinct supplied columns must equal the primary-key column count, and the loop below
        // demands a non-null value for each key column, so a null value fails with
        // MultiBillFunction006.
        if (columns.size() != fieldMap.size()) {
            // 提供的表的主键与实际的不一致,实际主键columnKey个数{0}
            MessageFacade.throwException("MultiBillFunction005", columns.size());
        }

        AbstractTableLoader loader = EntityClassNameMap.instance.getLoader(this.getMidContext(), formKey, tableKey);
        for (MetaColumn pMetaColumn : columns) {
            if (fieldMap.get(pMetaColumn.getKey()) == null) {
                // 提供的表的主键与实际的不一致,实际主键columnKey{0}
                MessageFacade.throwException("MultiBillFunction006", pMetaColumn.getKey());
            }

            // Without an existing where expression the first key column creates one; each further
            // column adds another equality, so all key columns must match.
            WhereExpression whereExpression = loader.getWhereExpression();
            if (whereExpression == null) {
                loader.setWhereExpression(WhereExpression.eq(pMetaColumn, fieldMap.get(pMetaColumn.getKey())));
            } else {
                whereExpression.addEQ(pMetaColumn, fieldMap.get(pMetaColumn.getKey()));
            }
        }

        AbstractTableEntity tableEntity = loader.loadTableEntity();
        // No row gives a null converted to the field's data type when nulls are allowed, otherwise
        // MultiBillFunction007; several rows give MultiBillFunction008.
        if (tableEntity == null || tableEntity.getDataTable().size() == 0) {
            // 未找到记录!
            if (allowNullValue) {
                return TypeConvertor.toDataType(metaColumn.getDataType(), null);
            }
            MessageFacade.throwException("MultiBillFunction007");
        } else {
            if (tableEntity.getDataTable().size() > 1) {
                // 找到多条记录!
                MessageFacade.throwException("MultiBillFunction008");
            }
        }

        // The field's column is read from the single loaded row and converted to the column's data
        // type.
        Object value = tableEntity.getDataTable().getObject(metaColumn.getKey());
        return TypeConvertor.toDataType(metaColumn.getDataType(), value);

    }

    /**
     * 按字段与值的对查找唯一记录,返回指定字段的值;未找到记录时报错
     */
    public Object getPropValue(String formKey, String fieldKey, Object... params) throws Throwable {
        return loadPropValue(false, formKey, fieldKey, params);
    }

    /**
     * 同上,未找到记录时返回空值
     */
    public Object getPropValueAllowNull(String formKey, String fieldKey, Object... params) throws Throwable {
        return loadPropValue(true, formKey, fieldKey, params);
    }
}
