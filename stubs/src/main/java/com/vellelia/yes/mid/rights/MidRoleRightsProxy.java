/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yigo.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;

import java.util.List;

/** The rights granted to roles, in the rights store (see RightsStore). */
public class MidRoleRightsProxy implements IRightsProxy {
	private final RightsStore store;

	public MidRoleRightsProxy(RichDocumentContext context) {
		this.store = new RightsStore(context, "Role");
	}

	@Override
	public DictRights loadDictRights(Long roleID, String itemKey) throws Throwable {
		return store.loadDictRights(roleID, itemKey);
	}

	public void saveFormRights(Long roleID, FormRights rights) throws Throwable {
		store.saveFormRights(roleID, rights);
	}

	/** The rights on the dictionary of the item key (null: the rights' own); the read and write IDs are the rights'. */
	public void saveDictRights(Long roleID, DictRights rights, String itemKey, List<Long> readIDs, List<Long> writeIDs)
			throws Throwable {
		store.saveDictRights(roleID, rights, itemKey);
	}

	public void saveEntryRights(Long roleID, EntryRights rights) throws Throwable {
		store.saveEntryRights(roleID, rights);
	}
}
