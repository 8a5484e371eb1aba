/*
 * Holds the white-listed forms loaded from the EAU_WhiteListForm table, keyed by the FormKey
 * column and built as WhiteListForm entries. initList loads every row and then runs the base
 * initialisation. initNoRights and initByCommon pass form keys to the inherited check: the first
 * takes them from the rights definition, the second from the common form map.
 * addMetaRightsCollection registers each white-listed key in the runtime rights collection.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseNameList;
import com.vellelia.erp.authority.base.BaseNameListMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.rights.MetaFormDefinition;
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;

public class WhiteListFormMap extends BaseNameListMap {

    public static final String TABLE_NAME = "EAU_WhiteListForm";
    public WhiteListFormMap() {
        super(TABLE_NAME);
    }

    @Override
    public void initList(DefaultContext context) throws Throwable {
        this.loadAll(context);
        super.initList(context);
    }

    @Override
    public WhiteListForm newInstance(DefaultContext context) throws Throwable {
        return new WhiteListForm();
    }

    @Override
    public void initNoRights(DefaultContext context) throws Throwable {
        FormMap formMap = AuthorityCacheUtil.getFormMap();
        MetaRightsDefinition metaRightsDefinition = context.getVE().getMetaFactory().getRightsDefinition();
        MetaFormRightsCollection formRightsCollection = metaRightsDefinition.getFormRightsCollection();
        // 所有表单
        if (formRightsCollection == null || formRightsCollection.isEmpty()) return;
        for (MetaFormDefinition metaFormDefinition : formRightsCollection) {
            String formKey = metaFormDefinition.getFormKey();
            // Definitions without a form key are skipped, so blank keys never reach check.
            if (StringUtil.isBlankOrNull(formKey)) continue;
            // The true flag and the NoRights label set this pass apart from initByCommon, which
            // calls check with false and Common for keys of the common form map.
            check(context, formMap, formKey, true, "NoRights");
        }
    }

    @Override
    public void initByCommon(DefaultContext context) throws Throwable {
        FormMap formMap = AuthorityCacheUtil.getFormMap();
        FormMap commonFormMap = formMap.getCommonFormMap(context);
        // 所有表单
        if (commonFormMap == null || commonFormMap.isEmpty()) return;
        for (String formKey : commonFormMap.keySet()) {
            if (StringUtil.isBlankOrNull(formKey)) continue;
            check(context, formMap, formKey, false, "Common");
        }
    }

    @Override
    public void addMetaRightsCollection(DefaultContext context) {
        MetaRightsDefinition metaRightsDefinition = context.getVE().getMetaFactory().getRightsDefinition();
        MetaFormRightsCollection formRightsCollection = metaRightsDefinition.getFormRightsCollection();
        for (BaseNameList baseNameList : values()) {
            String key = baseNameList.getFormKey();
            // The contains test keeps a key that the rights metadata already defines from being
            // added twice. Each added definition carries only the form key.
            if (!formRightsCollection.contains(key)) {
                MetaFormDefinition metaFormDefinition = new MetaFormDefinition();
                metaFormDefinition.setFormKey(key);
                formRightsCollection.add(metaFormDefinition);
            }
        }
    }

    @Override
    public String getKeyColumnName() {
        // This is the same column that WhiteListForm.loadData reads, so the map key and each
        // entry's form key come from one column.
        return WhiteListForm.FORM_KEY;
    }
}
