/*
 * Calls setWageArticleValue on a class loaded by name, passing six values read from the caller's
 * parameters. process first pulls the parameter map out of the context's Paras object by
 * reflection and keeps it in the paraMap field. getParaValue and putSkipGlobalConditionPara both
 * read that field, so they work only after this step. It then parses each parameter with a
 * fallback, records which keys skip global conditions, and invokes the method on a new instance
 * built from the context.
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

/*
mock项目获取工资项目,调用处注册该组件,
注: 需要考虑排除掉该接口的全局条件的影响,
 */
public class MockInterfaceDataObjectImp implements IMidProcess<DefaultContext> {

    // 参数容器
    private StringHashMap<Para> paraMap;

    /**
     * 通过反射调用工资项目取值方法
     *
     * @param context 传入参数
     * @return 接口返回数据
     */
    @Override
    public Object process(DefaultContext context) throws Throwable {
        // 先获取 paraMap
        try {
            // The map field is found by its full generic type name rather than its field name. The
            // first declared field of exactly StringHashMap<Para> is used. If no field matches,
            // the RuntimeException thrown here is logged below and rethrown unchanged.
            Field declaredField = Arrays.stream(Paras.class.getDeclaredFields()).filter(o -> StringUtils.equals(o.getGenericType().getTypeName(), "com.vellelia.yes.common.struct.StringHashMap<com.vellelia.yigo.struct.usrpara.Para>")).findFirst().orElseThrow(() -> new RuntimeException("业务接口实现未获取到存放参数的容器！"));
            declaredField.setAccessible(true);
            //获取参数容器
            paraMap = (StringHashMap<Para>) declaredField.get(context.ensureParas());
            // A null map is replaced by a new one and written back into the Paras object, so the
            // entry put later lands in the context's own parameters.
            if (Objects.isNull(paraMap)) {
                paraMap = new StringHashMap<>();
                declaredField.set(context.getParas(), paraMap);
            }
        } catch (RuntimeException e) {
            LogSvr.getInstance().error("\n", e);
            throw e;
        } catch (Exception e) {
            LogSvr.getInstance().error("数据源来源接口初始化失败！", e);
            MessageFacade.throwException("MOCKINTERFACEDATAOBJECTIMP000");
        }
        // Each value is cast to String, so a value held as another type fails with
        // ClassCastException. A blank or absent value takes the fixed default, and non-numeric
        // text fails in Long.parseLong.
        String orgId0 = (String) getParaValue("OrgID");
        Long orgId = StringUtils.isNotBlank(orgId0) ? Long.parseLong(orgId0) : 0L;
        String reportModuleId0 = (String) getParaValue("ReportModuleID");
        Long reportModuleId = StringUtils.isNotBlank(reportModuleId0) ? Long.parseLong(reportModuleId0) : 14028;
        String employeeId0 = (String) getParaValue("EmployeeID");
        Long employeeId = StringUtils.isNotBlank(employeeId0) ? Long.parseLong(employeeId0) : 0;
        String startDate0 = (String) getParaValue("StartDate");
        Long startDate = StringUtils.isNotBlank(startDate0) ? Long.parseLong(startDate0) : 20010101L;
        String endDate0 = (String) getParaValue("EndDate");
        Long endDate = StringUtils.isNotBlank(endDate0) ? Long.parseLong(endDate0) : 29991230L;
        String payrollAreaID0 = (String) getParaValue("PayrollAreaID");
        Long payrollAreaID = StringUtils.isNotBlank(payrollAreaID0) ? Long.parseLong(payrollAreaID0) : 15474L;
        Class<?> tarClass;
        Object tarClassInstance;
        String className = "com.vellelia.erp.hr.py.HR_PYFormula";
        String methodName = "setWageArticleValue";
        Method method;
        tarClass = Class.forName(className);
        Constructor<?> constructor = tarClass.getConstructor(RichDocumentContext.class);
        tarClassInstance = constructor.newInstance(context);
        List<String> params = new ArrayList<>();
        /*启用组织,启用模块,员工,开始日期,结束日期,工资范围*/
        params.add("OrgID");
        params.add("ReportModuleID");
        params.add("EmployeeID");
        params.add("StartDate");
        params.add("EndDate");
        params.add("PayrollAreaID");
        // The joined value is "OrgID,ReportModuleID,EmployeeID,StartDate,EndDate,PayrollAreaID".
        // It is stored before the invoke, so it is already in the map while the target method
        // runs.
        putSkipGlobalConditionPara(StringUtils.join(params, ","));
        // 获取业务方法
        method = tarClass.getMethod(methodName, Long.class, Long.class, Long.class, Long.class, Long.class, Long.class);
        try {
            return method.invoke(tarClassInstance, orgId, reportModuleId, employeeId, startDate, endDate, payrollAreaID);
        } catch (InvocationTargetException e) {
            //需要把业务方的异常重新抛出
            throw e.getTargetException();
        }
    }

    // 获取值
    private Object getParaValue(String key) {
        // An absent key yields null, which process handles like a blank value by using its
        // default.
        Para para = paraMap.get(key);
        if (Objects.isNull(para)) {
            return null;
        }
        return para.getValue();
    }

    // 添加参数
    private void putSkipGlobalConditionPara(Object value) {
        String key = "skipGlobalConditionKey";
        // put replaces any earlier value under this key.
        paraMap.put(key, new Para(key, value));
    }

}
