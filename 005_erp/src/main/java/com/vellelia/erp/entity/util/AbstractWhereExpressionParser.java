/*
 * Abstract hooks that render a column's caption and a filter value as readable text for the parse
 * methods.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yigo.meta.dataobject.MetaColumn;

public abstract class AbstractWhereExpressionParser {
	public abstract String getMetaColumnCaption(MetaColumn metaColumn) throws Throwable;
	public abstract String parsedValue(MetaColumn metaColumn, Object value) throws Throwable;
}
