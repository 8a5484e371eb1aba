/*
 * String-keyed collection of Operation objects that relies entirely on the behaviour of
 * BaseMetaMap.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMetaMap;

public class OperationMap extends BaseMetaMap<String, Operation> {

}
