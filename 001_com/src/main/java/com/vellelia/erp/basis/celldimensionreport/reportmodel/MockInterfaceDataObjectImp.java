/*
 * Runs as a middle-tier process that reaches into the context's parameter holder by reflection and
 * reads six report parameters from it. It then forwards them to setWageArticleValue on a formula
 * class loaded by name. process first binds the paraMap field to the live parameter map.
 * getParamValue and putSkipGlobalCondition read and write through that field, so they work only
 * after that binding. Blank parameters fall back to fixed defaults.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MockInterfaceDataObjectImp implements IMidProcess<DefaultContext> {

	// 存放参数的容器
	private StringHashMap<Para> paraMap;

	@Override
	public Object process(DefaultContext context) throws Throwable {
		// 反射获取参数容器，并初始化
		try {
			// The field is found by its full generic type name, not by its field name, and the
			// first match is used; if none matches, a RuntimeException is thrown.
			Field field = Arrays.stream(Paras.class.getDeclaredFields()).filter(field1 -> {
				return StringUtils.equals(field1.getGenericType().getTypeName(),
						"com.vellelia.yes.common.struct.StringHashMap<com.vellelia.yigo.struct.usrpara.Para>");
			}).findFirst().orElseThrow(() -> new RuntimeException("业务接口实现未获取到存放参数的容器！"));
			field.setAccessible(true);
			paraMap = (StringHashMap<Para>) field.get(context.ensureParas());
			// A holder without a map gets a fresh one written back into it, so the later put has
			// somewhere to land.
			if (Objects.isNull(paraMap)) {
				paraMap = new StringHashMap<>();
				field.set(context.getParas(), paraMap);
			}
		} catch (RuntimeException ex) {
			LogSvr.getInstance().error("\n", ex);
			throw ex;
		} catch (Exception ex) {
			LogSvr.getInstance().error("数据源来源接口初始化失败！", ex);
			MessageFacade.throwException("MOCKINTERFACEDATAOBJECTIMP000");
		}
		// 获取参数
		String tempParamValue = (String) getParamValue("OrgID");
		// Values are read as strings and parsed with Long.parseLong, so non-numeric text fails
		// with NumberFormatException. Blank or absent values take the fixed fallback on the right.
		Long organizationID = StringUtils.isNotBlank(tempParamValue) ? Long.parseLong(tempParamValue) : 0L;
		tempParamValue = (String) getParamValue("ReportModuleID");
		Long reportModuleID = StringUtils.isNotBlank(tempParamValue) ? Long.parseLong(tempParamValue) : 14028L;
		tempParamValue = (String) getParamValue("EmployeeID");
		Long employeeID = StringUtils.isNotBlank(tempParamValue) ? Long.parseLong(tempParamValue) : 0L;
		tempParamValue = (String) getParamValue("StartDate");
		Long startDate = StringUtils.isNotBlank(tempParamValue) ? Long.parseLong(tempParamValue) : 20010101L;
		tempParamValue = (String) getParamValue("EndDate");
		Long endDate = StringUtils.isNotBlank(tempParamValue) ? Long.parseLong(tempParamValue) : 29991230L;
		tempParamValue = (String) getParamValue("PayrollAreaID");
		Long payrollAreaID = StringUtils.isNotBlank(tempParamValue) ? Long.parseLong(tempParamValue) : 15474L;

		// 反射获取类和方法
		Class<?> formulaClass = Class.forName("com.vellelia.erp.hr.py.HR_PYFormula");
		Constructor<?> constructor = formulaClass.getConstructor(RichDocumentContext.class);
		Object formulaObject = constructor.newInstance(context);
		List<String> paraNameList = new ArrayList<>();
		paraNameList.add("OrgID");
		paraNameList.add("ReportModuleID");
		paraNameList.add("EmployeeID");
		paraNameList.add("StartDate");
		paraNameList.add("EndDate");
		paraNameList.add("PayrollAreaID");
		// The six names, joined as
		// "OrgID,ReportModuleID,EmployeeID,StartDate,EndDate,PayrollAreaID", are stored under
		// skipGlobalConditionKey before the formula runs.
		putSkipGlobalCondition(StringUtils.join(paraNameList, ","));
		Method method = formulaClass.getMethod("setWageArticleValue", Long.class, Long.class, Long.class, Long.class,
				Long.class, Long.class);
		try {
			return method.invoke(formulaObject, organizationID, reportModuleID, employeeID, startDate, endDate,
					payrollAreaID);
		} catch (InvocationTargetException ex) {
			throw ex.getTargetException();
		}
	}

	/**
	 * An absent key gives null, which the caller treats as blank and so falls back to the default.
	 */
	private Object getParamValue(String paramKey) {
		Para para = paraMap.get(paramKey);
		if (Objects.isNull(para)) {
			return null;
		}
		return para.getValue();
	}

	private void putSkipGlobalCondition(Object object) {
		String skipGlobalConditionKey = "skipGlobalConditionKey";
		paraMap.put(skipGlobalConditionKey, new Para(skipGlobalConditionKey, object));
	}

}
