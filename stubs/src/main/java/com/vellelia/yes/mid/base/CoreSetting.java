/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.tools.env.ResolverProfile;

import java.util.ArrayList;
import java.util.List;

/** The core settings of the server: the solutions (metadata folders), the data sources and the application. */
public class CoreSetting {
	private static final CoreSetting instance = new CoreSetting();

	private List<ResolverProfile> solutions = new ArrayList<ResolverProfile>();
	private String solutionPath;
	private String pluginsSourcePath;
	private String appID;
	private String appKey;
	private MdbDSNItems dsnCollection = new MdbDSNItems();

	public static CoreSetting getInstance() {
		return instance;
	}

	public List<ResolverProfile> getSolutions() {
		return solutions;
	}

	public void setSolutions(List<ResolverProfile> solutions) {
		this.solutions = solutions;
	}

	/** The solution folder set, else the folder ("DIR") of the first solution. */
	public String getSolutionPath() {
		if (solutionPath == null && solutions != null && !solutions.isEmpty() && solutions.get(0).getPara("DIR") != null) {
			return String.valueOf(solutions.get(0).getPara("DIR"));
		}
		return solutionPath;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getPluginsSourcePath() {
		return pluginsSourcePath;
	}

	public void setPluginsSourcePath(String pluginsSourcePath) {
		this.pluginsSourcePath = pluginsSourcePath;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public MdbDSNItems getDSNCollection() {
		return dsnCollection;
	}
}
