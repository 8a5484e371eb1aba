/*
 * Insertion-ordered map from Long ids to BaseDict entries that also caches a drop-item string
 * built from its own contents.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BaseDictLinkedHashMap<V extends BaseDict> extends AbstractLinkedHashMap<Long, V> {

    private String dropItem;

    public String getDropItem(DefaultContext context) throws Throwable {
        // The string is built on the first request and then reused; setDropItem(null) makes the
        // next call rebuild it from the current entries.
        if (dropItem == null) {
            dropItem = AuthorityUtil.getDropItemByDictMap(context, this);
        }
        return dropItem;
    }

    public void setDropItem(String dropItem) {
        this.dropItem = dropItem;
    }
}
