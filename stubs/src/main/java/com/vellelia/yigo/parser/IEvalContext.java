/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.parser;

/**
 * The context in which formulas are evaluated.
 */
public interface IEvalContext {
}
