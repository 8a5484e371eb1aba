/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.env;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

/**
 * Makes the meta factory of the server from its solutions (CoreSetting): each solution's resolver factory (the class
 * its profile names, made with the profile, with its DIR, or with nothing), the primary solution first.
 */
public class MetaFactoryManager {
	private IMetaFactory metaFactory;

	/** the solutions to read; by default those of CoreSetting */
	protected List<ResolverProfile> getProfiles() {
		return CoreSetting.getInstance().getSolutions();
	}

	public void init(Object a, Object b) throws Throwable {
		List<ResolverProfile> profiles = new ArrayList<ResolverProfile>();
		for (ResolverProfile p : getProfiles()) {
			if (p.isPrimary()) {
				profiles.add(0, p);
			} else {
				profiles.add(p);
			}
		}
		List<IMetaResolverFactory> factories = new ArrayList<IMetaResolverFactory>();
		for (ResolverProfile p : profiles) {
			factories.add(newResolverFactory(p));
		}
		metaFactory = new DefaultMetaFactory(factories.toArray(new IMetaResolverFactory[0]));
	}

	/** the resolver factory of the profile */
	protected IMetaResolverFactory newResolverFactory(ResolverProfile profile) throws Exception {
		String dir = profile.getPara("DIR") == null ? null : String.valueOf(profile.getPara("DIR"));
		if (profile.getImpl() == null || profile.getImpl().isEmpty()) {
			return new DefaultMetaResolverFactory(dir);
		}
		Class<?> c = Class.forName(profile.getImpl(), true, Thread.currentThread().getContextClassLoader());
		for (Constructor<?> k : c.getConstructors()) {
			Class<?>[] t = k.getParameterTypes();
			if (t.length == 1 && t[0] == ResolverProfile.class) {
				return (IMetaResolverFactory) k.newInstance(profile);
			}
		}
		for (Constructor<?> k : c.getConstructors()) {
			Class<?>[] t = k.getParameterTypes();
			if (t.length == 1 && t[0] == String.class) {
				return (IMetaResolverFactory) k.newInstance(dir);
			}
		}
		return (IMetaResolverFactory) c.getDeclaredConstructor().newInstance();
	}

	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}

	protected void setMetaFactory(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}
}
