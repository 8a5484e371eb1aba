/*
 * Contract for a step run through a no-argument exec, returning an Object.
 */
package com.vellelia.erp.basis.enhance;

public interface IEnhance {
  Object exec() throws Throwable;
}
