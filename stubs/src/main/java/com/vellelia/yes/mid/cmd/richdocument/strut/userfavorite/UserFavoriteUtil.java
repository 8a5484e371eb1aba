/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The user's favourites and the client's remembered inputs of a form. They are kept by the host for its client,
 * which is not part of this stand-in: nothing is stored.
 */
public class UserFavoriteUtil {
	public static void saveUserFavorite(DefaultContext context, String formKey, Long userID, String menuKey,
			String favoriteValue, boolean isCommon, String caption) throws Throwable {
	}

	public static void saveUserFavoriteAsCommon(DefaultContext context, String formKey, Long oid) throws Throwable {
	}

	public static void deleteUserFavorite(DefaultContext context, String formKey, Long oid) throws Throwable {
	}

	public static void changeUserFavorite(DefaultContext context, String formKey, Long oid) throws Throwable {
	}

	public static void clearHistoryInput(DefaultContext context) throws Throwable {
	}

	public static void resetCondition(DefaultContext context) throws Throwable {
	}
}
