package com.vellelia.erp.intero;

import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.erp.intero.intf.ExtensionPointExecutor;
import com.vellelia.yes.erp.message.MessageFacade;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * 扩展点实现类
 * 
 */
public class ExtensionPoint {
	
	private static final Logger log = LoggerFactory.getLogger(ExtensionPoint.class);
	
	/** 当前环境SPRING工厂, 内部使用 */
	private static ListableBeanFactory springBeanFactory;
	
	/** SPRING容器设置 */
	public final static void setSpringBeanFactory(ListableBeanFactory springBeanFactory) {
		// Static and shared by every caller. It must be set before the first invoke, because
		// doInvoke reads it without a null check.
		ExtensionPoint.springBeanFactory = springBeanFactory;
	}
	
	/**
	 * 执行以下类的所有实例:
	 * <br> 1. 目标类不允许是 IExtensionProcess 或其父类型, 否则提示异常;
	 * <br> 2. 任一实例执行失败时, 记录日志并重新抛出异常;
	 * 
	 * @param <T>
	 * @param clazz
	 * @param executor
	 */
	public static <T> void invoke(Class<T> clazz, ExtensionPointExecutor<T> executor) {
		doInvoke(clazz, false, executor);
	}
	
	/**
	 * 执行以下类的所有实例:
	 * <br> 1. 目标类不允许是 IExtensionProcess 或其父类型, 否则提示异常;
	 * <br> 2. 任一实例执行失败时, 记录日志并重新抛出异常;
	 * <br> 3. 要求唯一性, 如果出现多个实现, 提示异常;
	 * 
	 * @param <T>
	 * @param clazz 目标类
	 * @param executor 执行器
	 */
	public static <T> void invokeSingleton(Class<T> clazz, ExtensionPointExecutor<T> executor) {
		doInvoke(clazz, true, executor);
	}
	
	/**
	 * 执行以下类的所有实例:
	 * <br> 1. 目标类不允许是 IExtensionProcess 或其父类型, 否则提示异常;
	 * <br> 2. 任一实例执行失败时, 记录日志并重新抛出异常;
	 * <br> 3. singleton 为 true 时要求唯一性, 如果出现多个实现, 提示异常;
	 * 
	 * @param <T>
	 * @param clazz 目标类
	 * @param singleton 是否要求唯一实现
	 * @param executor 执行器
	 */
	@SuppressWarnings("unchecked")
	private static <T> void doInvoke(Class<T> clazz, boolean singleton, ExtensionPointExecutor<T> executor) {
		// This is true when clazz is IExtensionProcess itself or one of its supertypes, such as
		// Object. Such a type would match far more beans than one extension point.
		if (clazz.isAssignableFrom(IExtensionProcess.class)) {
			MessageFacade.throwException("ROW000", clazz, IExtensionProcess.class.getName());
		}
		
		Map<String, T> extensionProcess = springBeanFactory.getBeansOfType(clazz);
		if (extensionProcess.size() == 0) {
			// 没有实例, 直接返回;
			return;
		}
		
		// Checked before any instance runs, so when there are duplicates none of them runs.
		if (extensionProcess.size() > 1 && singleton) {
			// 提示异常
			MessageFacade.throwException("ROW001", clazz, StringUtils.join(extensionProcess.keySet(), ","));
		}
		
		// Copy of the bean names still to run. The current name is removed before it executes, so
		// on failure this holds only the skipped ones. Example: beans a, b, c with b failing
		// leaves {c}, logged as 1 instance.
		Set<String> keys = new HashSet<String>(extensionProcess.keySet());
		for (Map.Entry<String, T> entry : extensionProcess.entrySet()) { 
			final String key = entry.getKey();
			final Object obj = entry.getValue();
			
			log.debug("开始执行扩展点[{}]: '{}', 实例{} ...", clazz, key, obj);
			keys.remove(key);
			
			try {
				// 执行扩展点
				executor.execute((T) obj);
				
				// 操作成功
				log.debug("扩展点[{}]: '{}' 执行完成, 实例{} ...", clazz, key, obj);
			} catch (Throwable ex) {
				// The first failure ends the loop, so later instances never run.
				log.error(new StringBuilder().append("扩展点[").append(clazz).append("] '").append(key)
								.append("' 执行失败，实例 ").append(obj).append(".").toString(), ex);	
				
				// 检查一下，是否还有未执行的实例?
				int size = keys.size();
				if (size > 0) {
					log.error("扩展点[{}]存在 {} 个实例因错误 '{}' 无法继续执行: {}",
							clazz, size, ExceptionUtils.getRootCauseMessage(ex), StringUtils.join(keys, ","));
				}
				
				//重新抛出异常
				ExceptionUtils.rethrow(ex); 
			}
		} //~ end for
	}

}
