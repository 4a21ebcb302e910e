/*
 * Annotation processor that generates, for each @ProxyView interface T, a ViewProxy<T> subclass
 * that also implements T. process keeps only interfaces, and processElement starts the class in
 * buildProxy. For each method it then adds a forwarding method and a private static nested
 * ViewAction<T> class. A forwarding method packs its arguments into a new action and hands it to
 * dispatch; the action's execute replays the call on a view, while getSubject and isPersistent
 * mirror the method's @Persist. The finished source is logged, then written through the Filer.
 */
package com.dradatro.android.mvp.view.proxy;

import android.support.annotation.NonNull;

import com.google.auto.service.AutoService;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

@AutoService(Processor.class)
public class ProxyViewProcessor extends AbstractProcessor {

    /**
     * Both are set in init, which the processing environment calls before process, so they are
     * non-null whenever processElement runs.
     */
    private Messager messager;
    private Elements elementUtils;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        this.messager = processingEnvironment.getMessager();
        this.elementUtils = processingEnvironment.getElementUtils();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Only @ProxyView is claimed; @Persist is read straight off method elements while each
        // proxy is built, so it needs no entry here.
        return Collections.singleton(ProxyView.class.getCanonicalName());
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnv) {

        for (TypeElement type : set) {
            Set<? extends Element> elementsAnnotatedWith = roundEnv.getElementsAnnotatedWith(type);
            for (Element element : elementsAnnotatedWith) {

                String className = element.getSimpleName().toString();
                // A class or any other kind gets only a mandatory warning and is skipped, so
                // compilation goes on without a proxy for it.
                if (element.getKind() != ElementKind.INTERFACE) {
                    messager.printMessage(Diagnostic.Kind.MANDATORY_WARNING, className
                            + " is not an interface, was: " + element.getKind());
                    continue;
                }

                processElement(element);
            }
        }
        // Returning true claims @ProxyView, so no later processor is asked to handle it.
        return true;
    }

	private void processElement(Element element) {
		TypeElement typedElement = (TypeElement) element;
		TypeName type = TypeName.get(element.asType());

		String packageName = elementUtils.getPackageOf(element).toString();
		String proxyClassName = getProxyClassName(packageName, typedElement);

		TypeSpec.Builder proxy = buildProxy(element, proxyClassName);

		// A fresh counter per interface, so overload numbering restarts for each proxy class.
		MethodNameToClassName methodNameToClassName = new MethodNameToClassName();
		List<? extends Element> enclosedElements = element.getEnclosedElements();
		for (Element enclosedElement : enclosedElements) {
			if (enclosedElement instanceof ExecutableElement) {
				ExecutableElement executableElement = (ExecutableElement) enclosedElement;
				String methodName = executableElement.getSimpleName().toString();
				// Overloads get numbered names: show, show, show yield show, show_1 and show_2.
				// The next line then raises the first letter to give Show, Show_1 and Show_2.
				String simpleClassName = methodNameToClassName.getSimpleClassName(executableElement.getSimpleName().toString());

				simpleClassName = simpleClassName.substring(0, 1).toUpperCase(Locale.US) + simpleClassName.substring(1);

				// Points at the nested action class inside the proxy being built; it fills the $T
				// in the dispatch statement.
				ClassName parameterizedFutureClassName = ClassName.get(packageName, proxyClassName, simpleClassName);

				MethodSpec.Builder proxyMethodBuilder = MethodSpec.methodBuilder(methodName).addModifiers(Modifier.PUBLIC);
				TypeSpec.Builder getResultTypeSpecBuilder = TypeSpec.classBuilder(simpleClassName);
				MethodSpec.Builder resultTypeConstructorBuilder = MethodSpec.constructorBuilder().addModifiers(Modifier.PRIVATE);
				StringBuilder parameter = new StringBuilder();
				StringBuilder executeArguments = new StringBuilder();
				ExecutableElement method = (ExecutableElement) enclosedElement;
				int parametersCount = method.getParameters().size();
				// One pass fills, under each parameter's own name, a final field, a constructor
				// parameter with its assignment, a proxy-method parameter and both argument lists;
				// for show(String a, int b) the lists end as "a, b" and "this.a, this.b".
				for (int i = 0; i < parametersCount; i++) {
					VariableElement parameterElement = method.getParameters().get(i);
					String parameterName = parameterElement.getSimpleName().toString();
					getResultTypeSpecBuilder.addField(TypeName.get(parameterElement.asType()), parameterName, Modifier.PRIVATE, Modifier
							.FINAL);
					resultTypeConstructorBuilder.addParameter(TypeName.get(parameterElement.asType()), parameterName)
							.addStatement("this." + parameterName + " = " + parameterName);
					proxyMethodBuilder.addParameter(TypeName.get(parameterElement.asType()), parameterName);
					parameter.append(parameterName);
					executeArguments.append("this.").append(parameterName);

					// Joins names as "a, b" for the constructor arguments. The execute call reads
					// the same names from the fields.
					if (i != parametersCount - 1) {
						parameter.append(", ");
						executeArguments.append(", ");
					}
				}

				// Being static, the action holds only its captured arguments, and execute replays
				// the call on the view passed in, e.g. view.show(this.a, this.b). getSubject and
				// isPersistent return literals fixed at generation time.
				getResultTypeSpecBuilder.addModifiers(Modifier.STATIC, Modifier.PRIVATE)
						.addMethod(resultTypeConstructorBuilder.build())
						.addMethod(MethodSpec.methodBuilder("execute")
								.addAnnotation(Override.class)
								.addModifiers(Modifier.PUBLIC)
								.addParameter(type,
										"view")
								.addStatement("view." + methodName + "(" + executeArguments.toString() + ")").build())
						.addMethod(MethodSpec.methodBuilder("getSubject").addAnnotation(Override.class)
								   .addModifiers(Modifier.PUBLIC)
								   .returns(int.class)
								   .addStatement("return $L", getSubjectId(enclosedElement)).build())
						.addMethod(MethodSpec.methodBuilder("isPersistent").addAnnotation(Override.class)
								   .addModifiers(Modifier.PUBLIC)
								   .returns(boolean.class)
								   .addStatement("return $L", getPersist(enclosedElement)).build())
						.addSuperinterface(ParameterizedTypeName.get(ClassName.get(ViewProxy.ViewAction.class), type));

				proxy.addType(getResultTypeSpecBuilder.build());

				// The generated body is just dispatch(new Show(a, b)), using the same names the
				// loop registered as parameters.
				proxyMethodBuilder.addStatement("dispatch(new $T(" + parameter.toString() + "))", parameterizedFutureClassName);

				proxy.addMethod(proxyMethodBuilder.build());
			}
		}

		JavaFile javaFile = JavaFile.builder(packageName, proxy.build()).build();

		// Prints the whole generated source as a note on every build, before it is written.
		messager.printMessage(Diagnostic.Kind.OTHER, javaFile.toString());

		addJavaFile(element, javaFile);
	}

	@NonNull
	private TypeSpec.Builder buildProxy(Element element, String proxyClassName) {
		return TypeSpec.classBuilder(proxyClassName)
				.addModifiers(Modifier.PUBLIC)
				.addSuperinterface(TypeName.get(element.asType()))
				.superclass(ParameterizedTypeName.get(ClassName.get(ViewProxy.class), TypeName.get(element.asType())))
				.addMethod(MethodSpec.methodBuilder("getView").addAnnotation(Override.class)
						   .addAnnotation(NonNull.class)
						   .addModifiers(Modifier.PUBLIC)
						   .returns(TypeName.get(element.asType()))
						   .addStatement("return this").build());
	}

	@NonNull
	private String getProxyClassName(String packageName, TypeElement typedElement) {
		String proxyClassName = typedElement.getQualifiedName().toString().substring(packageName.length() + 1).replace('.', '$') + "ViewProxy";
		return proxyClassName;
	}

	private int getSubjectId(Element classElement) {
		Persist annotation = classElement.getAnnotation(Persist.class);
		// A missing @Persist gives 0, the same value as Persist.NO_SUBJECT.
		return annotation == null ? 0 : annotation.subject();
	}

	private boolean getPersist(Element classElement) {
		Persist annotation = classElement.getAnnotation(Persist.class);
		// The annotation's presence alone decides persistence; its subject value plays no part
		// here.
		return annotation != null ? true : false;
	}


	/**
	 * A write failure, such as the Filer refusing to create the same file twice, is reported as an
	 * error on the interface rather than thrown.
	 */
	private void addJavaFile(Element element, JavaFile javaFile) {
        try {
            javaFile.writeTo(processingEnv.getFiler());
        } catch (IOException e) {
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage(), element);
        }
    }

	// Gives overloaded methods distinct action class names by appending a counter.
	private class MethodNameToClassName {

		HashMap<String, Integer> counter = new HashMap<>();

		/**
		 * The first use of a name returns it unchanged and stores 0. Each later use bumps the
		 * stored count and appends it after an underscore.
		 */
		public String getSimpleClassName(String methodName) {
			if (counter.containsKey(methodName)) {
				int i = counter.get(methodName) + 1;
				counter.put(methodName, i);
				methodName = methodName + "_" + i;
			} else {
				counter.put(methodName, 0);
			}
			return methodName;
		}
	}
}
