/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.mid.dict.DictCacheProxyFactory;

/** The dictionary cache proxy factory of the middle tier. */
public class MidDictCacheProxyFactory extends DictCacheProxyFactory {
}
