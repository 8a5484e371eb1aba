/*
 * Holds one process-wide metadata factory loaded from the solution paths, plus flags that the
 * iteration helpers read after each callback. The first getInstance call loads the solution,
 * silences logging with a logger whose methods do nothing, and registers the factory as the global
 * MetaFactory. Callbacks call setChangedMark to ask for a save; the loops clear the mark before
 * each item and save only when it is set and isSaveChangeGlobal is true.
 */
package com.vellelia.erp.dataelement.update.excel.helper;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.ILogSvr;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

public class MetaContext{

	public IMetaFactory metaFactory;

	/**
	 * 提供重置标记
	 */
	public boolean isChangePerAction;

	public boolean isChangePerAction() {
		return isChangePerAction;
	}

	public void setChangedMark() {
		this.isChangePerAction = true;
	}

	public void resetChangeMark() {
		this.isChangePerAction = false;
	}

	/**
	 * 设置是否点点都保存全部
	 */
	public boolean isSaveChangeGlobal = true;
	public String coreSolutionPath;

	/**
	 * Recomputes the paths on every call instead of reading the coreSolutionPath field.
	 */
	public static String getCoreSolutionPath( ) throws Throwable {
		return MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(null)[0];
	}

	static MetaContext instance = null;
	/**
	 * If init throws, instance stays null, so a later call tries the load again.
	 */
	public static MetaContext getInstance() throws Throwable {
		if(instance == null) {
			MetaContext metaContext = new MetaContext();
			metaContext.init( );
			instance = metaContext;
			// 静默日志输出
			LogSvr.setInstance(new ILogSvr() {

				public void info(String message) {
				}

				public void debug(String message) {
				}

				public void debug(String message, Throwable err) {
				}

				public void error(String message, Throwable err) {
				}

				public void warn(String message) {
				}

				public String getFile() {
					return null;
				}});
			MetaFactory.setGlobalInstance(metaContext.metaFactory);
		}
		return instance;
	}
	public static IMetaFactory getMetaFactory() throws Throwable {
		return getInstance().metaFactory;
	}
	
	private void init() throws Throwable {
		// All paths go to loadSolution; only the first is kept as the core solution path.
		String[] paths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(null);
		metaFactory = MetaUtils.loadSolution(paths);
		coreSolutionPath = paths[0];
	}
}
