/*
 * Reports, per module, each parameter used through GetPara or SetPara that is missing from that
 * module's ParaDefines. execute calls FindGetParaOrSetPara.findPara(null) first, then reads its
 * static distinctUndefinedKey map of module key to parameter names, and files one message per name
 * as one result batch per module.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.FindGetParaOrSetPara;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Description: Para参数检查，表单、数据映射、CommonDef及java代码中GetPara/SetPara用到的参数须在模块的ParaDefines中定义。
 * 查找由 FindGetParaOrSetPara 完成（同时在解决方案目录下写出para.txt等文件），这里按模块汇总未定义的参数。
 */
public class CheckParas implements ICheckTool {

	@Override
	public String getCheckName() {
		return "Paras检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		FindGetParaOrSetPara.findPara(null);
		// This map is read only after findPara has run, so the two calls must stay in this order.
		for (Map.Entry<String, Set> entry : FindGetParaOrSetPara.distinctUndefinedKey.entrySet()) {
			ArrayList<Object> resultList = new ArrayList<Object>();
			for (Object para : entry.getValue()) {
				resultList.add(new StringBuilder().append("Paras检查: 模块 ").append(entry.getKey()).append(" 中用到的参数 ").append(para)
						.append(" 未在ParaDefines中定义").toString());
			}
			ErpToolUtils.addResult(getCheckName(), getClass().getName(), entry.getKey(), resultList);
		}
	}
}
