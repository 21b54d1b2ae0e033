/*
 * A JSF renderer base that resolves annotated dependencies from the web application context
 * lazily, on the first decode, encodeBegin or encodeChildren call, and skips the step afterwards.
 */
package com.pa.fw.client.renderers;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.di.AnnotationDependenciesResolver;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

public class InjectableRenderer extends Renderer {

	/**
	 * Read and written only inside the synchronized doInjection; set after resolution returns, so
	 * a resolver that throws is retried on the next call.
	 */
	private boolean injected = false;

	// resolves annotated dependencies once, on first use
	private synchronized void doInjection() {
		if (!injected) {
			Object ctx = FacesUtils.getWebApplicationContext();

			AnnotationDependenciesResolver.resolveDependencies(this, ctx);

			injected = true;
		}
	}

	@Override
	public void decode(FacesContext context, UIComponent component) {
		// The superclass step runs before injection, so on the very first call it cannot rely on
		// injected fields.
		super.decode(context, component);

		doInjection();
	}

	@Override
	public void encodeBegin(FacesContext context, UIComponent component)
			throws IOException {
		super.encodeBegin(context, component);

		doInjection();
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent component)
			throws IOException {
		super.encodeChildren(context, component);

		doInjection();
	}

}
