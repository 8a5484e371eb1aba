/*
 * Stand-in for the outside library javadoc (the JDK 8 doclet API) (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.sun.tools.javadoc;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.Elements;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;
import com.sun.source.util.JavacTask;

/**
 * Runs a doclet of the JDK 8 API over source files: the files are read by the JDK's compiler (javax.tools), and the
 * doclet's static start(RootDoc) gets their classes with their members and doc comments (public and protected ones,
 * as javadoc gives by default).
 */
public class Main {

	/** the options -doclet NAME, -encoding ENC, -classpath PATH, then the source files; 0 when the doclet ran */
	public static int execute(String... args) {
		String doclet = null, encoding = null, classpath = null;
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if ("-doclet".equals(a)) {
				doclet = args[++i];
			} else if ("-encoding".equals(a)) {
				encoding = args[++i];
			} else if ("-classpath".equals(a) || "-cp".equals(a)) {
				classpath = args[++i];
			} else if (a.startsWith("-")) {
				// In this stub any other option, such as -private or -d, is skipped and has no
				// effect, while javadoc acts on its options and rejects one it does not know with
				// an error.
				continue;
			} else {
				files.add(new File(a));
			}
		}
		try {
			RootDoc root = read(files, encoding, classpath);
			// Without -doclet this stub returns 1 once the files are read, while javadoc then runs
			// its standard doclet.
			if (doclet == null) {
				return 1;
			}
			Class<?> c = Class.forName(doclet, true, Thread.currentThread().getContextClassLoader());
			Method start = c.getMethod("start", RootDoc.class);
			Object ok = start.invoke(null, root);
			return Boolean.FALSE.equals(ok) ? 1 : 0;
		} catch (Exception e) {
			System.err.println("javadoc: " + e);
			return 1;
		}
	}

	private static RootDoc read(List<File> files, String encoding, String classpath) throws Exception {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager fm = compiler.getStandardFileManager(null, null,
				encoding == null ? null : Charset.forName(encoding));
		List<File> existing = new ArrayList<File>();
		for (File f : files) {
			// A path that is not a file is dropped here without a word, while javadoc reports a
			// file it cannot find as an error.
			if (f.isFile()) {
				existing.add(f);
			}
		}
		Iterable<? extends JavaFileObject> units = fm.getJavaFileObjectsFromFiles(existing);
		List<String> options = new ArrayList<String>();
		options.add("-proc:none");
		if (classpath != null) {
			options.add("-classpath");
			options.add(classpath);
		}
		// The compiler's diagnostics are discarded, so errors in the sources are not reported and
		// do not change the result, as they do in javadoc.
		JavacTask task = (JavacTask) compiler.getTask(null, fm, d -> {
		}, options, null, units);
		final List<ClassDoc> classes = new ArrayList<ClassDoc>();
		Iterable<? extends Element> elements;
		try {
			elements = task.analyze();
		} catch (IllegalStateException e) {
			elements = new ArrayList<Element>();
		}
		Elements util = task.getElements();
		for (Element e : elements) {
			if (e instanceof TypeElement) {
				addClass((TypeElement) e, null, util, classes);
			}
		}
		final ClassDoc[] array = classes.toArray(new ClassDoc[0]);
		return () -> array;
	}

	private static boolean included(Element e) {
		Set<Modifier> m = e.getModifiers();
		return m.contains(Modifier.PUBLIC) || m.contains(Modifier.PROTECTED);
	}

	private static void addClass(TypeElement te, final ClassDoc containing, Elements util, List<ClassDoc> out) {
		final String name = te.getSimpleName().toString();
		final String qualified = te.getQualifiedName().toString();
		final Comment comment = new Comment(util.getDocComment(te));
		final List<MethodDoc> methods = new ArrayList<MethodDoc>();
		for (ExecutableElement m : ElementFilter.methodsIn(te.getEnclosedElements())) {
			if (included(m)) {
				methods.add(method(m, util));
			}
		}
		final List<FieldDoc> fields = new ArrayList<FieldDoc>();
		for (VariableElement v : ElementFilter.fieldsIn(te.getEnclosedElements())) {
			if (included(v)) {
				fields.add(field(v, util));
			}
		}
		final ClassDoc doc = new ClassDoc() {
			public String name() {
				return name;
			}

			public String qualifiedTypeName() {
				return qualified;
			}

			public String commentText() {
				return comment.body;
			}

			public MethodDoc[] methods() {
				return methods.toArray(new MethodDoc[0]);
			}

			public FieldDoc[] fields() {
				return fields.toArray(new FieldDoc[0]);
			}

			public ClassDoc containingClass() {
				return containing;
			}

			public String toString() {
				return qualified;
			}
		};
		out.add(doc);
		for (Element inner : te.getEnclosedElements()) {
			if (inner instanceof TypeElement && inner.getKind() != ElementKind.ENUM_CONSTANT && included(inner)) {
				addClass((TypeElement) inner, doc, util, out);
			}
		}
	}

	private static FieldDoc field(final VariableElement v, Elements util) {
		final String raw = util.getDocComment(v) == null ? "" : util.getDocComment(v);
		final StringBuilder mods = new StringBuilder();
		for (Modifier m : v.getModifiers()) {
			mods.append(mods.length() == 0 ? "" : " ").append(m.toString());
		}
		return new FieldDoc() {
			public String name() {
				return v.getSimpleName().toString();
			}

			public String getRawCommentText() {
				return raw;
			}

			public String modifiers() {
				return mods.toString();
			}
		};
	}

	private static MethodDoc method(final ExecutableElement m, Elements util) {
		final Comment comment = new Comment(util.getDocComment(m));
		final List<AnnotationDesc> annotations = new ArrayList<AnnotationDesc>();
		for (AnnotationMirror am : m.getAnnotationMirrors()) {
			final String an = am.getAnnotationType().asElement().getSimpleName().toString();
			annotations.add(() -> () -> an);
		}
		final List<Parameter> parameters = new ArrayList<Parameter>();
		for (final VariableElement p : m.getParameters()) {
			parameters.add(new Parameter() {
				public String name() {
					return p.getSimpleName().toString();
				}

				public String typeName() {
					return p.asType().toString();
				}
			});
		}
		final String returnType = m.getReturnType().toString();
		return new MethodDoc() {
			public String name() {
				return m.getSimpleName().toString();
			}

			public String commentText() {
				return comment.body;
			}

			public boolean isPublic() {
				return m.getModifiers().contains(Modifier.PUBLIC);
			}

			public AnnotationDesc[] annotations() {
				return annotations.toArray(new AnnotationDesc[0]);
			}

			public Parameter[] parameters() {
				return parameters.toArray(new Parameter[0]);
			}

			public ParamTag[] paramTags() {
				List<ParamTag> list = new ArrayList<ParamTag>();
				for (final String[] t : comment.tags) {
					if ("@param".equals(t[0])) {
						final String text = t[1];
						int sp = text.indexOf(' ');
						final String pname = sp < 0 ? text : text.substring(0, sp);
						final String pcomment = sp < 0 ? "" : text.substring(sp + 1).trim();
						list.add(new ParamTag() {
							public String name() {
								return "@param";
							}

							public String text() {
								return text;
							}

							public String parameterName() {
								return pname;
							}

							public String parameterComment() {
								return pcomment;
							}
						});
					}
				}
				return list.toArray(new ParamTag[0]);
			}

			public Type returnType() {
				return new Type() {
					// In this stub typeName gives the same text as toString, with the package and
					// any array brackets, while the doclet API's typeName gives the unqualified
					// name without dimensions.
					public String typeName() {
						return returnType;
					}

					public String toString() {
						return returnType;
					}
				};
			}

			public Tag[] tags(String kind) {
				List<Tag> list = new ArrayList<Tag>();
				String k = kind.startsWith("@") ? kind : "@" + kind;
				for (final String[] t : comment.tags) {
					if (k.equals(t[0])) {
						list.add(new Tag() {
							public String name() {
								return t[0];
							}

							public String text() {
								return t[1];
							}
						});
					}
				}
				return list.toArray(new Tag[0]);
			}
		};
	}

	/** a doc comment split into its body and its block tags */
	private static class Comment {
		final String body;
		final List<String[]> tags = new ArrayList<String[]>();

		Comment(String raw) {
			StringBuilder b = new StringBuilder();
			String[] current = null;
			for (String line : (raw == null ? "" : raw).split("\n")) {
				String t = line.trim();
				if (t.startsWith("@")) {
					int sp = t.indexOf(' ');
					current = new String[] { sp < 0 ? t : t.substring(0, sp), sp < 0 ? "" : t.substring(sp + 1).trim() };
					tags.add(current);
				} else if (current != null) {
					current[1] = (current[1] + " " + t).trim();
				} else {
					b.append(line).append('\n');
				}
			}
			body = b.toString().trim();
		}
	}
}
