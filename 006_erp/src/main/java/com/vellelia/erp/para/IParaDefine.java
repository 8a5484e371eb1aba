package com.vellelia.erp.para;

/**
 * 参数定义类的标记接口：实现类以带 {@link ParaDefine} 的静态常量声明参数Key，以 {@link ParaScopeDefine} 声明适用范围。
 */
public interface IParaDefine {

}
