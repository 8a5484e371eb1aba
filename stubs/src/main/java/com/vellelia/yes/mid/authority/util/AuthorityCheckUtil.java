/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.authority.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.preparesql.PrepareSQL;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's dictionary authority for a field. The host's authority engine is not part of this stand-in: no
 * condition (null) and no dictionary IDs granted.
 */
public class AuthorityCheckUtil {
	public static PrepareSQL dictAuthoritySql(RichDocumentContext context, String itemKey, String columnName, int formState)
			throws Throwable {
		return null;
	}

	public static List<Long> getHasRightsDictIDs(RichDocumentContext context, String itemKey) throws Throwable {
		return new ArrayList<Long>();
	}
}
