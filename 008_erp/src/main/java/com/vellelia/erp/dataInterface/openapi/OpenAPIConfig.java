/*
 * Spring configuration that supplies springdoc with an OpenAPI document whose paths and components
 * come from OpenAPIUtil, plus one named group.
 */
package com.vellelia.erp.dataInterface.openapi;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Info;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenAPIConfig {

    @Bean
    public OpenAPI customOpenAPI() {
        OpenAPI api = new OpenAPI();
        api.info(new Info().title("YIGO-ERP业务接口API")
                .version("1.0.0")
                .description("YIGO-ERP业务接口按照OpenAPI标准对外开放")
        );
        // Paths and component schemas are filled from OpenAPIUtil, so the document's content
        // depends on what that utility returns.
        api.setPaths(OpenAPIUtil.getPaths());
        api.setComponents(OpenAPIUtil.getComponets());
        return api;
    }


    // 按照包路径扫描接口
    @Bean
    public GroupedOpenApi showApi() {
        // A path counts in this group only if it sits under /api/datainterfaces/ and comes from
        // this package.
        return GroupedOpenApi.builder()
                .group("接口API")
                .pathsToMatch("/api/datainterfaces/**")
                .packagesToScan("com.vellelia.erp.dataInterface.openapi")
                .build();
    }
}
