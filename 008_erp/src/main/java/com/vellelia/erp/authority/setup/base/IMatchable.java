package com.vellelia.erp.authority.setup.base;

/**
 * 可以进行匹配
 *
 */
public interface IMatchable<T> {
  /**
   * 是否匹配
   *
   * @return
   */
  public boolean match();
}
