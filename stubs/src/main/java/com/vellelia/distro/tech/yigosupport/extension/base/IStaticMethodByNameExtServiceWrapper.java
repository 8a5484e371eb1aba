/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.yigosupport.extension.base;

/** a service wrapper whose public static methods are called by their names */
public interface IStaticMethodByNameExtServiceWrapper extends IExtServiceWrapper {
}
