/*
 * Works out which other forms one form's initialization data depends on; FormInitializeData uses
 * the result as its input keys. getFormDependence asks IDLookup for the dictionary item keys
 * referenced by the form's fields and maps each item key to the forms whose data object carries
 * that key. It also adds V_Client for Operator references and for client-dependent main tables.
 * getDictItemKeys handles dynamic dictionary fields, whose target item differs per row. It reads
 * the referenced item keys out of this form's loaded initialization files instead of taking the
 * field's own item key.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormDependence {
    IMetaFactory metaFactory;
    String formKey;
    /**
     * May hold files of many forms; getDictItemKeys keeps only those whose form key equals
     * formKey.
     */
    List<InitializeFile> initializeFiles; // 全部的文件
    public FormDependence(IMetaFactory metaFactory, List<InitializeFile> initializeFiles, String formKey) {
        this.metaFactory = metaFactory;
        this.formKey = formKey;
        this.initializeFiles = initializeFiles;
    }

    public Set<String> getFormDependence() throws Throwable {
        MetaForm metaForm = this.metaFactory.getMetaForm(this.formKey);
        IDLookup dynamicDictManager = IDLookup.getIDLookup(metaForm);
        Set<String> dependentForms = new HashSet<>();
        // The map from getItemKey2AllDicFieldKey is keyed by item key, with the list of field keys
        // referring to it as values.
        Set<String> dictItemKeys = getDictItemKeys(metaForm.getDataSource().getDataObject(), dynamicDictManager,
                dynamicDictManager.getItemKey2AllDicFieldKey());
        for (String dictItemKey : dictItemKeys) {
            // 获取关联表单
            List<MetaForm> metaForms = IDLookup.getMetaFormListByDataObjectKey(this.metaFactory, dictItemKey);
            for (MetaForm metaForm1 : metaForms) {
                dependentForms.add(metaForm1.getKey());
            }
            // Operator 依赖 V_Client
            if (dictItemKey.equals("Operator")) {
                // A reference to the Operator item also adds V_Client.
                dependentForms.add("V_Client");
            }
        }
        // V_Client
        if (!dependentForms.contains("V_Client")) {
            // V_Client is never made a dependency of itself. Any other form gets it when its main
            // table is client-dependent according to InitializeData.isClientDependent.
            if (!"V_Client".equalsIgnoreCase(metaForm.getKey())) {
                MetaTable primaryTable = metaForm.getMetaTable(Entity.getPrimaryTableKey(metaForm));
                if (InitializeData.isClientDependent(metaFactory, primaryTable)) {
                    dependentForms.add("V_Client");
                }
            }
        }
        return dependentForms;
    }

    /**
     * Each map key starts out as a dependency. If any of its fields is a dynamic dictionary, the
     * key is removed and replaced by the item keys actually stored in the rows. Example: entry "X"
     * with dynamic field f1, where rows hold "A", blank and "B" in f1's reference column, yields
     * {A, B} instead of X.
     */
    public Set<String> getDictItemKeys(MetaDataObject md, IDLookup dynamicDictManager,
                                       HashMap<String, List<String>> table2Fields) throws Throwable {
        Set<String> dependentItemKeys = new HashSet<>();
        List<InitializeFile> initFiles = null;
        for (Map.Entry<String, List<String>> entry : table2Fields.entrySet()) {
            List<String> fieldKeys = entry.getValue();
            dependentItemKeys.add(entry.getKey());
            for (String key : fieldKeys) {
                if (dynamicDictManager.isDynamicDict(key)) {
                    // 1、根据表字段key，获取数据
                    dependentItemKeys.remove(entry.getKey());
                    // The per-form file list is built lazily, at most once per call, and only when
                    // some dynamic field exists.
                    if (initFiles == null) {
                        initFiles = new ArrayList<>();
                        for (InitializeFile file : this.initializeFiles) {
                            if (file.getFormKey().equals(this.formKey)) {
                                initFiles.add(file);
                            }
                        }
                    }
                    String tableKey = dynamicDictManager.getTableKeyByFieldKey(key);
                    MetaColumn metaColumn = dynamicDictManager.getMetaColumnByFieldKey(key);
                    for (InitializeFile file : initFiles) {
                        List<Entity> baseEntities = file.getAction().getEntityList();
                        for (Entity baseEntity : baseEntities) {
                            Table table = baseEntity.getTable(tableKey);
                            if (table != null) {
                                List<Row> rows = table.getRows();
                                for (Row row : rows) {
                                    // The column named by getRefItemKeyCol holds each row's target
                                    // item key; blank values are skipped.
                                    Object value = row.getRawValueByColumnKey(metaColumn.getRefItemKeyCol());
                                    if (StringUtil.isBlankOrNull(value)) {
                                        continue;
                                    }
                                    // For fields bound to a data element, the row value is a data
                                    // element key and is converted to its item key through
                                    // MetaUtil.
                                    if (!StringUtil.isBlankOrNull(dynamicDictManager.getDataElementKeyByFieldKey(key))) {
                                        dependentItemKeys
                                                .add(MetaUtil.getItemKeyByDataElementKey(metaFactory,
                                                        TypeConvertor.toString(value)));
                                    } else {
                                        dependentItemKeys.add(TypeConvertor.toString(value));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The form's own data object key is dropped so that a self-reference does not count as a
        // dependency.
        dependentItemKeys.remove(md.getKey());
        return dependentItemKeys;
    }
}
