/*
 * Lazily created singleton action map for form metadata. "Column" and "OnRowDelete" are served
 * from this class's table, giving MetaColumnActionEx and MetaBaseScriptAction. All other
 * single-tag lookups go to the standard MetaFormActionMap instance. Unlike the data-object
 * variant, host-specific lookups go to the inherited MetaActionMap logic with this class's tables,
 * not to the wrapped form map.
 */
package com.vellelia.erp.tool.utils;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

public class MetaFormActionMapEx extends MetaActionMap {

    private static MetaFormActionMapEx instance = null;


    private MetaFormActionMap formActionMap = null;
    private MetaFormActionMapEx(){
        formActionMap = MetaFormActionMap.getInstance();
    }

    public static MetaFormActionMapEx getInstance() {
        if (instance == null) {
            instance = new MetaFormActionMapEx();
        }

        return instance;
    }

    protected Object[][] getActionLookupTable() {
        return new Object[][]{
                {"Column", new MetaColumnActionEx()},
                {"OnRowDelete", new MetaBaseScriptAction()}
        };
    }

    /**
     * No host entries are defined, so the host-specific getAction below has only this empty host
     * table to consult.
     */
    protected Object[][] getHostActionLookupTable() {
        return null;
    }

    @Override
    public IMetaAction<AbstractMetaObject> getAction(String specHostTag, String tag) {
        return super.getAction(specHostTag, tag);
    }

    @Override
    public IMetaAction<AbstractMetaObject> getAction(String tag) {
        // Both overridden tags must be listed here as well as in getActionLookupTable, or they
        // fall through to the form map.
        if ("Column".equals(tag) ) return super.getAction(tag);
        if ("OnRowDelete".equals(tag) ) return super.getAction(tag);

        return formActionMap.getAction(tag);
    }

}
