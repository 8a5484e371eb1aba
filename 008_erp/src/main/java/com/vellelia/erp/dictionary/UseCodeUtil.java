/*
 * Finds the dictionary form (form type 2) bound to a data object that has a UseCode display column
 * and whose ID lookup maps a UseCode field. It reads that form's default formula for the Code
 * field and collects the field keys the formula depends on, with their column keys. DictCodeStruct
 * carries these two parallel lists and the form key. Its Org getters return copies without
 * "UseCode".
 */
package com.vellelia.erp.dictionary;

import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.KeyWithDebugInfo;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;

public class UseCodeUtil
{
    /**
     * The key match ignores case. If the data object is not found, this returns false.
     */
    public static boolean isHasUseCode(DefaultContext defaultContext, String metaObjectKey) throws Throwable
    {
        boolean isHas = false;

        MetaDataObject dataObject = defaultContext.getVE().getMetaFactory().getDataObject(metaObjectKey);

        if (dataObject != null)
        {
            for (MetaColumn column : dataObject.getDisplayColumns())
            {
                if (column.getKey().equalsIgnoreCase("UseCode"))
                {
                    isHas = true;
                    break;
                }
            }
        }

        return isHas;
    }

    /**
     * 获取有UseCode字段的数据字典的数据结构
     */
    public static DictCodeStruct getDictCodeStruct(RichDocumentContext richDocumentContext, String metaObjectKey) throws Throwable
    {
        if (!isHasUseCode(richDocumentContext, metaObjectKey))
        {
            return null;
        }

        List<String> codeFieldKeys = new ArrayList<String>();
        List<String> codeColumnKeys = new ArrayList<String>();
        MetaForm dictMetaForm = null;
        // Every form profile is scanned with no break. When several forms match, the last one in
        // list order wins.
        for (MetaFormProfile profile : richDocumentContext.getMetaFactory().getMetaFormList())
        {
            if (profile.getFormType() != 2)
            {
                continue;
            }

            MetaForm currentMetaForm = richDocumentContext.getMetaFactory().getMetaForm(profile.getKey());

            // The data object key must match exactly, with case, unlike the UseCode check above.
            // The form must also map a UseCode field in its ID lookup.
            if (currentMetaForm.getDataSource().getDataObject().getKey().equals(metaObjectKey)
                    && IDLookup.getIDLookup(currentMetaForm).containFieldKey("UseCode"))
            {
                dictMetaForm = currentMetaForm;
            }
        }

        if (null == dictMetaForm)
        {
            return null;
        }

        IDLookup lookup = IDLookup.getIDLookup(dictMetaForm);
        // The Code field's default formula is evaluated below to learn which fields the generated
        // code depends on.
        String CodeFormulaValue = lookup.getDefaultFormulaValueByFieldKey("Code");

        FormulaScope scope = MetaFormAllFormulaScope.evalScope4Test(dictMetaForm.getKey(), CodeFormulaValue);

        // Without a scope or dependency info both lists stay empty. A struct is still returned
        // with the form key.
        if (scope != null && scope.depend != null)
        {

            for (KeyWithDebugInfo currentKey : scope.depend.getFieldKeys())
            {
                codeFieldKeys.add(currentKey.getKey());
                // Kept parallel: entry i of codeColumnKeys is the column of entry i of
                // codeFieldKeys.
                codeColumnKeys.add(lookup.getColumnKeyByFieldKey(currentKey.getKey()));
            }
        }

        DictCodeStruct dictCodeStruct = new DictCodeStruct(codeFieldKeys, codeColumnKeys, dictMetaForm.getKey());

        return dictCodeStruct;
    }

    /**
     * Keeps the given lists as they are; only the Org getters work on copies.
     */
    public static class DictCodeStruct
    {
        List<String> fieldKeys;
        List<String> columnKeys;
        String formKey;

        public String getFormKey()
        {
            return formKey;
        }

        public DictCodeStruct(List<String> fieldKeys, List<String> columnKeys, String formKey)
        {
            super();
            this.fieldKeys = fieldKeys;
            this.columnKeys = columnKeys;
            this.formKey = formKey;
        }

        /**
         * Removes the first entry equal to "UseCode" from a copy. Example: [A, UseCode] becomes
         * [A], and the stored list is unchanged.
         */
        public List<String> getOrgFieldKeys()
        {
            List<String> orgFieldKeys =new ArrayList<String >(fieldKeys);
            orgFieldKeys.remove("UseCode");
            return orgFieldKeys;
        }
        
        /**
         * Works on a copy and removes only the first entry literally equal to "UseCode". The
         * stored column list is unchanged.
         */
        public List<String> getOrgColumnKeys()
        {
            List<String> orgColumnKeys =new ArrayList<String > (columnKeys);
            orgColumnKeys.remove("UseCode");
            return orgColumnKeys;
        }
    }
}
