/*
 * Turns Markdown text into a standalone HTML page styled with a stylesheet read from the
 * classpath. The stylesheet is loaded once, when the class is initialized, into a static field
 * that every toHtml call reuses. toHtml builds a fresh parser and renderer on each call with the
 * plain Markdown profile and the tables extension. It then wraps the rendered body in a page
 * carrying the given title and the inline CSS.
 */
package com.vellelia.erp.inspection;

import com.vladsch.flexmark.ext.tables.TablesExtension;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.html.LinkResolver;
import com.vladsch.flexmark.html.renderer.LinkResolverBasicContext;
import com.vladsch.flexmark.html.renderer.ResolvedLink;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.parser.ParserEmulationProfile;
import com.vladsch.flexmark.util.ast.Document;
import com.vladsch.flexmark.util.ast.Node;
import com.vladsch.flexmark.util.data.MutableDataSet;
import com.vladsch.flexmark.util.misc.Extension;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Markdown
 *
 */
public class MarkdownUtil {
    private static final Logger logger = LoggerFactory.getLogger(MarkdownUtil.class);

    /**
     * Filled during class initialization, so the resource is read at most once per class loader.
     */
    private static String mdCSS = buildCssContent();

    // 构建md转换html的css内容，把复杂的md内容以css的形式现出
    public static String buildCssContent() {
        // The resource is resolved through the current thread's context class loader; if it cannot
        // be read, the stack trace is printed and null is returned.
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("META-INF/github-markdown.css")) {
            return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Markdown 格式的字符串转 HTML 格式的字符串
     *
     */
    public static String toHtml(String markdownString, String tiTle) {
        String content = markdownString;
        MutableDataSet options = new MutableDataSet();
        // Options come from the plain Markdown emulation profile before the tables extension is
        // added, so pipe tables are parsed on top of that profile.
        options.setFrom(ParserEmulationProfile.MARKDOWN);
        options.set(Parser.EXTENSIONS, Arrays.<Extension>asList(TablesExtension.create()));
        Parser parser = Parser.builder(options).build();
        HtmlRenderer renderer = HtmlRenderer.builder(options).build();

        Document document = parser.parse(content);
        String html = renderer.render(document);

        // 2048 is only an initial capacity; the builder grows as the rendered body requires.
        StringBuilder htmlBuilder = new StringBuilder(2048);
        htmlBuilder.append("<!DOCTYPE html>\n");
        htmlBuilder.append("<html lang='zh-CN'>\n");
        htmlBuilder.append("<head>\n");
        htmlBuilder.append("  <meta charset='UTF-8'>\n");
        htmlBuilder.append("  <meta http-equiv='X-UA-Compatible' content='IE=edge'>\n");
        // The title text is inserted as given into the title element.
        htmlBuilder.append("  <title>").append(tiTle).append("</title>\n");
        // mdCSS is appended as it is; when loading failed it is null, and StringBuilder then
        // writes the four characters null inside the style element.
        htmlBuilder.append("  <style>").append(mdCSS).append("</style>");
        htmlBuilder.append("</head>\n");
        // The markdown-body class on body is the hook the inlined stylesheet's rules are written
        // against.
        htmlBuilder.append("<body class='markdown-body'>\n");
        htmlBuilder.append(html);
        htmlBuilder.append("</body>\n");
        htmlBuilder.append("</html>\n");

        return htmlBuilder.toString();
    }

    /**
     * 自定义link解析器
     */
    class CustomLinkRenderer implements LinkResolver {

        @NotNull
        @Override
        public ResolvedLink resolveLink(@NotNull Node node, @NotNull LinkResolverBasicContext linkResolverBasicContext, @NotNull ResolvedLink resolvedLink) {
            return null;
        }
    }
}
