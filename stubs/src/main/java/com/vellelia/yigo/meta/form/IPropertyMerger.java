/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

/**
 * 能合并属性的元数据对象（标记接口）。
 */
public interface IPropertyMerger {
}
