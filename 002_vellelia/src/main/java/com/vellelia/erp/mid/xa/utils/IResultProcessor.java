/*
 * Callback that turns a result set into a value of type T.
 */
package com.vellelia.erp.mid.xa.utils;

import java.sql.ResultSet;

public interface IResultProcessor<T> {
	T process(ResultSet rs) throws Throwable;
}
