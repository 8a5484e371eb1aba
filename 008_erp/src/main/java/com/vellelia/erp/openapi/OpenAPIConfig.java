/*
 * Registers two grouped OpenAPI specs for Spring: one for paths under /datainterface, which gets a
 * customiser, and one for /extension.
 */
package com.vellelia.erp.openapi;

import com.vellelia.erp.dataInterface.openapi.OpenApiCustomization;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenAPIConfig {

	@Bean
	public GroupedOpenApi datainterfaceApi() {
		return GroupedOpenApi.builder().group("datainterface")
				.pathsToMatch("/datainterface/**").addOpenApiCustomiser(new OpenApiCustomization()).build();
	}

	@Bean
	public GroupedOpenApi extensionApi() {
		return GroupedOpenApi.builder().group("extension").pathsToMatch("/extension/**").build();
	}

}
