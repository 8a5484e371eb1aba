package com.vellelia.erp.sd.goldtax.invoice;

import com.vellelia.erp.sd.goldtax.IJavaBeanCheck;
import com.vellelia.yigo.struct.env.Env;

/**
 * One goods line of an invoice: the fields and their checks are those of the zjs line.
 */
public class Sph extends com.vellelia.erp.sd.goldtax.zjs.Sph implements IJavaBeanCheck {

	@Override
	public void checkData(Env env) throws Throwable {
		checkData();
	}

}
