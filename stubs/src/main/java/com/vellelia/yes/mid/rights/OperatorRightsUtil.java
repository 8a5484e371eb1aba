/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The operator's rights as SQL conditions. The host's rights subsystem is not part of this stand-in: no
 * condition (null) and no administrator.
 */
public class OperatorRightsUtil {
	public static PrepareSQL getDictRightSQL(MidVE ve, String itemKey) throws Throwable {
		return null;
	}

	public static PrepareSQL getDictRightSQL(DefaultContext context, String itemKey, boolean ignoreEmpty) throws Throwable {
		return null;
	}

	public static PrepareSQL getDictRightSQL(DefaultContext context, String itemKey, String columnName, boolean ignoreEmpty)
			throws Throwable {
		return null;
	}

	public static boolean isAdmin(RichDocumentContext context) throws Throwable {
		return false;
	}
}
