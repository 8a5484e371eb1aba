/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yigo.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;

import java.util.List;

/** The rights granted to operators, in the rights store (see RightsStore). */
public class MidOperatorRightsProxy implements IRightsProxy {
	private final RightsStore store;

	public MidOperatorRightsProxy(RichDocumentContext context) {
		this.store = new RightsStore(context, "Operator");
	}

	@Override
	public DictRights loadDictRights(Long operatorID, String itemKey) throws Throwable {
		return store.loadDictRights(operatorID, itemKey);
	}

	public void saveFormRights(Long operatorID, FormRights rights) throws Throwable {
		store.saveFormRights(operatorID, rights);
	}

	/** The rights on the dictionary of the item key (null: the rights' own); the read and write IDs are the rights'. */
	public void saveDictRights(Long operatorID, DictRights rights, String itemKey, List<Long> readIDs, List<Long> writeIDs)
			throws Throwable {
		store.saveDictRights(operatorID, rights, itemKey);
	}

	public void saveEntryRights(Long operatorID, EntryRights rights) throws Throwable {
		store.saveEntryRights(operatorID, rights);
	}
}
