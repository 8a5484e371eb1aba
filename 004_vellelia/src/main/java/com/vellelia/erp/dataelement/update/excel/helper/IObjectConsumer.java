/*
 * Callback taking the shared MetaContext and one metadata object; may throw.
 */
package com.vellelia.erp.dataelement.update.excel.helper;

import org.apache.commons.lang3.function.FailableBiConsumer;

public interface IObjectConsumer<O> extends FailableBiConsumer<MetaContext, O, Throwable> {
}
