/*
 * Gives IEnhance a no-argument exec that runs exec(null), then reports true.
 */
package com.vellelia.erp.basis.enhance;

public abstract class EnhanceImpl implements IEnhance {
  public abstract void exec(Object paramObject) throws Throwable;
  
  @Override
  public Object exec() throws Throwable {
    exec(null);
    return true;
  }
}
