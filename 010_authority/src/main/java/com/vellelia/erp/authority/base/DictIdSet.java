/*
 * Subclass of the package's AbstractSet, fixed to Long elements and adding no members.
 */
package com.vellelia.erp.authority.base;

public class DictIdSet extends AbstractSet<Long> {

}
