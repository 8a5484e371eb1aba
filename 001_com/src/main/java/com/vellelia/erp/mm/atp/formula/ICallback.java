/*
 * Single-method callback that receives a bill entity and may throw anything.
 */
package com.vellelia.erp.mm.atp.formula;

import com.vellelia.erp.entity.util.AbstractBillEntity;

public interface ICallback {
    public void callback(AbstractBillEntity entity) throws Throwable;
}
