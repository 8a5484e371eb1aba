package com.vellelia.erp.tool.support.common;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.function.IRegisterFunction;

/**
 * 助手基础接口
 */
public interface IRegisterTool extends IRegisterFunction, IBusinessSetting {

}
