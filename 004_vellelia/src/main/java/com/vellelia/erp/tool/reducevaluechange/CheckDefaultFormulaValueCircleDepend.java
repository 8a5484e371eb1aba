/*
 * Loads form metadata and checks forms by building their scope trees, where dependency problems
 * surface as MetaException. checkReload reads a whole solution from a path and builds a tree for
 * every form. checkMetaForm checks one already-loaded form and reports a problem as text instead
 * of throwing. Both first call getContext, which installs process-wide singletons, so each call
 * replaces the environment the previous call set up.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.yes.erp.scope.ScopeTreeBuilder;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.proxy.MidDictCacheProxyFactory;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CheckDefaultFormulaValueCircleDepend {
	/**
	 * Returns true whenever it completes; any failure, including a MetaException from a scope
	 * tree, propagates to the caller.
	 */
	public static boolean checkReload(String path) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(path);
		IMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// The solution is requested before entities are preloaded and before any form is read; its
		// return value is unused.
		metaFactory.getSolution();
		metaFactory.preLoadEntity();
		DefaultContext context = getContext(metaFactory);
		for (MetaFormProfile formProfile : metaFactory.getMetaFormList()) {
			MetaForm form = metaFactory.getMetaForm(formProfile.getKey());
			ScopeTreeBuilder.getScopeTree(context, form);
		}
		return true;
	}

	/**
	 * Replaces the global dictionary cache factory and MidGlobalEnv on every call, then wraps a
	 * plain context for the given factory in a RichDocumentContext.
	 */
	private static DefaultContext getContext(IMetaFactory metaFactory) throws Throwable {
		DictCacheProxyFactory.setInstance(new MidDictCacheProxyFactory());
		MidGlobalEnv env = new MidGlobalEnv();
		MidGlobalEnv.setInstance(env);
		env.setMetaFactory(metaFactory);
		MidVE ve = new MidVE(env, null, null);
		DefaultContext c1 = new DefaultContext(ve);
		return new RichDocumentContext(c1);
	}

	/**
	 * Returns null when the form passes. When post-processing throws NullPointerException it
	 * returns a fixed message, and when building the scope tree throws MetaException it returns
	 * that exception's message; other exceptions propagate.
	 */
	public static String checkMetaForm(IMetaFactory metaFactory, MetaForm form) throws Throwable {
		DefaultContext context = getContext(metaFactory);
		try {
			form.doPostProcess(0, null);
		} catch (NullPointerException e) {
			System.out.println(form.getKey() + "调用doPostProcess出错。");
			return "调用doPostProcess出错。";
		}

		try {
			//// 测试循环依赖
			ScopeTreeBuilder.getScopeTree(context, form);
			return null;
		} catch (MetaException e) {
			System.out.println(form.getKey() + "处理后存在问题：" + e.getMessage());
			return e.getMessage();
		}
	}

}
