/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.distro.tech.yigosupport.extension.base;

/** a class whose methods the host offers as an extension service */
public interface IExtServiceWrapper {
}
