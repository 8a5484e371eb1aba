/*
 * Grid variant of the ERP dictionary tree action, adding nothing to DictionaryTreeImpl_ERP.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class DictionaryTreeImplGrid extends DictionaryTreeImpl_ERP{

	public DictionaryTreeImplGrid(RichDocumentContext _context) {
		super(_context);
	}
	
}
