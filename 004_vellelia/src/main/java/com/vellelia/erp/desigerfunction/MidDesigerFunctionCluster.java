package com.vellelia.erp.desigerfunction;

import com.vellelia.yes.mid.function.MidFunctionProvider;

/**
 * ERP设计器的中间层函数提供者。设计器解决方案（sln-erpdesigner-solution）的表单公式所调用的函数由设计器程序实现，
 * 设计器程序不在本工程中，因此这里不登记任何函数；检查工具照常注册它，设计器函数的调用会按未找到的宏报告。
 */
public class MidDesigerFunctionCluster extends MidFunctionProvider {
}
