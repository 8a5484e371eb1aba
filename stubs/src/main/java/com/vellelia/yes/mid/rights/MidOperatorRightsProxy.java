/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yigo.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;

import java.util.List;

/** The rights granted to operators. The host's rights store is not part of this stand-in: it holds none. */
public class MidOperatorRightsProxy implements IRightsProxy {
	private RichDocumentContext context;

	public MidOperatorRightsProxy(RichDocumentContext context) {
		this.context = context;
	}

	@Override
	public DictRights loadDictRights(Long operatorID, String itemKey) throws Throwable {
		return new DictRights();
	}

	public void saveFormRights(Long operatorID, FormRights rights) throws Throwable {
	}

	public void saveDictRights(Long operatorID, DictRights rights, String itemKey, List<Long> addIDs, List<Long> delIDs)
			throws Throwable {
	}

	public void saveEntryRights(Long operatorID, EntryRights rights) throws Throwable {
	}
}
