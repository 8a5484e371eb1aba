/*
 * Holds one row that relates a menu entry to a function code and a referenced form, read from
 * three columns in loadData. Each related object (entry item, function code, form) is resolved
 * lazily from its stored key on first request and cached in its field. A blank or null key leaves
 * the object null, and the lookup is tried again on the next call. Setters let callers place
 * either the key or the resolved object directly.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 菜单入口与功能代码关系
 *
 */
public class EntryFCode extends BaseDataDetail<FCode> {

    /**
     * Column names that loadData reads from the relation table.
     */
    public static final String ENTRY_KEY = "EntryKey";

    public static final String ENTRY_FCODE = "EntryFCode";

    public static final String REF_FORM_KEY = "RefFormKey";

    private String entryKey;

    /**
     * Cached lookups: each stays null until its getter resolves it from the matching key field.
     * Setting a key through its setter does not clear an object that is already cached.
     */
    private MetaEntryItem metaEntryItem;

    private String entryFCode;

    private FCode fCode;

    private String refFormKey;

    private Form refForm;

    public EntryFCode(FCode parent) {
        super(parent);
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public MetaEntryItem getMetaEntryItem(DefaultContext context) throws Throwable {
        if (metaEntryItem == null) {
            String key = this.getEntryKey();
            if (!StringUtil.isBlankOrNull(key)) {
                // The entry item is resolved through the context's meta factory, by entry key.
                metaEntryItem = context.getVE().getMetaFactory().getMetaEntryItem(key);
            }
        }
        return metaEntryItem;
    }

    public void setMetaEntryItem(MetaEntryItem metaEntryItem) {
        this.metaEntryItem = metaEntryItem;
    }

    public String getEntryFCode() {
        return entryFCode;
    }

    public void setEntryFCode(String entryFCode) {
        this.entryFCode = entryFCode;
    }

    public FCode getFCode(DefaultContext context) throws Throwable {
        if (fCode == null) {
            String key = this.getEntryFCode();
            if (!StringUtil.isBlankOrNull(key)) {
                // The function code is looked up by its code string, not by id, in the shared
                // function-code map.
                fCode = AuthorityCacheUtil.getFCodeMap(context).getByCode(context, key);
            }
        }
        return fCode;
    }

    public void setFCode(FCode fCode) {
        this.fCode = fCode;
    }

    public String getRefFormKey() {
        return refFormKey;
    }

    public void setRefFormKey(String refFormKey) {
        this.refFormKey = refFormKey;
    }

    public Form getForm(DefaultContext context) throws Throwable {
        if (refForm == null) {
            String key = this.getRefFormKey();
            if (!StringUtil.isBlankOrNull(key)) {
                // The form map is obtained without the context; the context is passed only to the
                // keyed lookup.
                refForm = AuthorityCacheUtil.getFormMap().getByKey(context, key);
            }
        }
        return refForm;
    }

    public void setRefForm(Form refForm) {
        this.refForm = refForm;
    }

    @Override
    public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
        // Base row fields load first, then the three relation columns of the same row.
        super.loadData(context, dt, rowIndex);
        this.setEntryKey(dt.getString(rowIndex, ENTRY_KEY));
        this.setEntryFCode(dt.getString(rowIndex, ENTRY_FCODE));
        this.setRefFormKey(dt.getString(rowIndex, REF_FORM_KEY));
    }
}
