package com.vellelia.erp.pp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.pm.BusinessSettingRegister_PM;
import com.vellelia.erp.ps.BusinessSettingRegister_PS;
import com.vellelia.erp.qm.BusinessSettingRegister_QM;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;

/** The start registers the formula classes of the production, quality, maintenance and project registers by name. */
public class RegistersTest {

	@Test
	public void startMakesEveryFormulaOfThePPQMPMPSRegistersCallableByName() throws Throwable {
		TestHost.host();
		IBusinessSetting[] registers = { new BusinessSettingRegister_PP(), new BusinessSettingRegister_QM(), new BusinessSettingRegister_PM(),
				new BusinessSettingRegister_PS() };
		for (IBusinessSetting register : registers) {
			assertTrue(register.getClass().getName(), register.functionClsInit().length > 10);
			for (Class<?> cls : register.functionClsInit()) {
				for (Method method : cls.getDeclaredMethods()) {
					if (Modifier.isPublic(method.getModifiers()) && !method.isSynthetic()) {
						String name = cls.getName() + "." + method.getName();
						assertNotNull(name, MidFunctionImplMap.getMidInstance().getFunctionImpl(name));
					}
				}
			}
		}
	}
}
