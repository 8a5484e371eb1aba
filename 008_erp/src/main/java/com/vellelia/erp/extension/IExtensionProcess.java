package com.vellelia.erp.extension;

/**
 * 扩展点接口的标记：扩展点接口继承它，扩展实现为实现扩展点接口的Spring Bean（见 ExtensionPoint、ExtensionProcessScanner）。
 */
public interface IExtensionProcess {

}
