/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.condition;

import com.vellelia.yes.tools.dic.filter.BaseItemFilter;

/**
 * The item filter that condition and report forms name (by class name) as the implementation of their dictionary
 * filters; the host's dictionary engine, which applies it, is not here.
 */
public class Filter extends BaseItemFilter {
}
