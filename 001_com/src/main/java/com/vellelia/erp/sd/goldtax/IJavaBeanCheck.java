package com.vellelia.erp.sd.goldtax;

import com.vellelia.yigo.struct.env.Env;

/**
 * Checks an invoice bean before export; invalid data is reported by throwing.
 */
public interface IJavaBeanCheck {
	void checkData(Env env) throws Throwable;
}
