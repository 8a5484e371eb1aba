/*
 * Extends the ERP dictionary tree with a lookup of the next layer's item key in the current form's
 * data object relation.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;

public class MultiDictionaryTreeImpl extends DictionaryTreeImpl_ERP {
	
	public MultiDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}
	
	public String getNextLevelItemKey(String itemKey) throws Throwable {
		// 取数据对象关系中下一层的ItemKey，没有下一层时返回null
		MetaRelation relation = this.getMidContext().getRichDocument().getMetaForm().getDataSource().getDataObject().getRelation();
		String nextLevelItemKey = null;
		MetaLayer layer = relation.getNextMetaLayer(itemKey);
		if (layer != null) {
			nextLevelItemKey = layer.getItemKey();
		}
		return nextLevelItemKey;
	}
}
