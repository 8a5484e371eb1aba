/*
 * Registers the classpath folder su-tool-solution as an extra solution for the server. The
 * component is active unless the property application-erp.su-tool.use-default-solution is set to a
 * value other than true.
 */
package com.vellelia.erp.tool.support.factory;

import com.vellelia.distro.tech.bootsupport.starter.api.YigoRawConfiger;
import com.vellelia.distro.tech.bootsupport.starter.api.ctx.ConfigerContext;
import com.vellelia.distro.tech.bootsupport.starter.deployment.SpringResourceMultiSolutionMetaResolverFactory;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * 用于增加当前项目solution到server端
 *
 */
@Component
@ConditionalOnProperty(name = "application-erp.su-tool.use-default-solution", havingValue = "true", matchIfMissing = true)
public class SuToolServerBeanFactory {

	@Bean
	public YigoRawConfiger addYigoDsnChangeSolution() {
		return new YigoRawConfiger() {

			@Override
			public void prepare(ConfigerContext context) {

				// Adds the solution while the configurer prepares, resolved from Spring classpath
				// resources by the multi-solution resolver factory.
				context.addSolution("su-tool-solution", SpringResourceMultiSolutionMetaResolverFactory.class,
						SpringResourceMultiSolutionMetaResolverFactory.buildParas("classpath:/su-tool-solution"));

			}

		};
	}

}
