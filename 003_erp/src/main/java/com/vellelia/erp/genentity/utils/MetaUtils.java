/*
 * Boots the metadata environment from solution directories and installs its factory as the global
 * MetaFactory. loadDataObject then reads one data object definition through its project's
 * resolver. loadSolution must run before any code reads the global factory.
 */
package com.vellelia.erp.genentity.utils;

import com.vellelia.distro.tech.yigosupport.deployment.local.LocalMultiSolutionMetaResolverFactory;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.hotdeploy.MidMetaFactoryManager;
import com.vellelia.yes.tools.env.MetaFactoryManager;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MetaUtils {

	/**
	 * 加载解决方案
	 */
	public static void loadSolution(String... solutionPaths) throws Throwable {
		// Runs before the empty-input check, so even a call with no paths leaves a no-op log
		// service in place.
		if (LogSvr.getInstance() == null) {
			LogSvr.setInstance(new NullLogSvr());
		}
		// With no paths, nothing is initialized and the global factory is left unchanged.
		if (solutionPaths == null || solutionPaths.length == 0) {
			return;
		}
		
		String userDir = System.getProperty("user.dir");
		List<ResolverProfile> profiles = new ArrayList<>();
		for (String solutionPath : solutionPaths) {
			if (StringUtils.isBlank(solutionPath)) {
				continue;
			}
			ResolverProfile profile = new ResolverProfile();
			profile.setImpl(LocalMultiSolutionMetaResolverFactory.class.getName());
			profile.setPrimary(false);
			profile.setDiff(false);
			// The ${user.dir} placeholder becomes the JVM working directory, so "${user.dir}/sol"
			// run from /work gives "/work/sol".
			String paraValue = StringUtils.replace(solutionPath, "${user.dir}", userDir);
			profile.putPara("DIR", paraValue);
			
			profiles.add(profile);
		}
		
		if (profiles.size() > 0) {
			CoreSetting.getInstance().setSolutions(profiles);
			// Blank paths were skipped, so the first non-blank path becomes the primary solution
			// and the rest stay non-primary.
			profiles.get(0).setPrimary(true);
		}
		
		MidGlobalEnv env = new MidGlobalEnv();
        MetaFactoryManager envManager = new MidMetaFactoryManager(env);
        try {
            // Any failure, checked or not, is rethrown wrapped in a RuntimeException.
            envManager.init(null, null);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
        IMetaFactory metaFactory = envManager.getMetaFactory();
        if (profiles.size() >= 1) {  // 没有解决方案时不预加载实体
            metaFactory.preLoadEntity();
        }
        
        MetaFactory.setGlobalInstance(metaFactory);
	}

    public static MetaDataObject loadDataObject(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
        // The profile supplies the resource path and the project, and that project's resolver
        // reads the resource.
        MetaDataObjectProfile tMetaDataObjectProfile = metaFactory.getDataObjectList().get(dataObjectKey);
        String resource = tMetaDataObjectProfile.getResource();
        String projectKey = tMetaDataObjectProfile.getProject().getKey();
        IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
        MetaDataObjectLoad load = new MetaDataObjectLoad(2);
        load.load(resolver, resource);
        MetaDataObject metaDataObject = (MetaDataObject) load.getRootMetaObject();
        // The loaded object is tied to the profile's project and tagged with AppRunType "2" before
        // it is returned.
        metaDataObject.setProject(tMetaDataObjectProfile.getProject());
        metaDataObject.addAttribute("AppRunType", "2");
        return metaDataObject;
    }

}
