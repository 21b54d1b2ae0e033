/*
 * Calls a SOAP operation through the JAX-RPC dynamic invocation interface. Parameters registered
 * with addParam are stored, then replayed onto a newly built Call on each invoke, which also sets
 * the return type and operation name before sending the argument array. Any failure during setup
 * or the call is wrapped in a ServiceException.
 */
package com.pa.fw.common.webservices;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;

public class ServiceDIIInvoker {

	private final Map<String, ParamDescriptor> argumentsDescriptors;
	private final QName returnValueType;
	private final String endpointUrl;
	private final String operationName;
	private final String serviceName;
	private final String namespace;

	public ServiceDIIInvoker(QName returnValueType, String endpointUrl,
			String operationName, String serviceName, String namespace) {
		// A LinkedHashMap keeps insertion order, so parameters are declared on the Call in the
		// order addParam was called, and that order must match the positional args given to
		// invoke. Re-adding a name replaces its descriptor but keeps its original position.
		this.argumentsDescriptors = new LinkedHashMap<String, ParamDescriptor>();
		this.returnValueType = returnValueType;
		this.endpointUrl = endpointUrl;
		this.operationName = operationName;
		this.serviceName = serviceName;
		this.namespace = namespace;
	}

	public Object invoke(Object[] args) throws ServiceException {
		Object result;
		try {
			// A new factory, Service and Call are built on every invoke, so no Call state is
			// carried over between invocations.
			ServiceFactory serviceFactory = ServiceFactory.newInstance();
			Service service = serviceFactory.createService(new QName(namespace,
					serviceName));
			Call call = service.createCall();
			call.setTargetEndpointAddress(this.endpointUrl);
			Iterator it = argumentsDescriptors.entrySet().iterator();

			while (it.hasNext()) {
				Entry<String, ParamDescriptor> entry = (Entry<String, ParamDescriptor>) it
						.next();
				call.addParameter(entry.getKey(), entry.getValue().type,
						entry.getValue().parameterMode);
			}

			call.setReturnType(this.returnValueType);
			call.setOperationName(new QName(this.namespace, this.operationName));
			result = call.invoke(args);
		} catch (Exception e) {
			// Every exception, checked or unchecked, from factory creation through the remote call
			// surfaces to callers as a ServiceException carrying the cause.
			throw new ServiceException(e);
		}
		return result;
	}

	public void addParam(String name, QName type, ParameterMode mode) {
		ParamDescriptor pd = new ParamDescriptor(type, mode);
		argumentsDescriptors.put(name, pd);
	}

	public static class ParamDescriptor {
		public final QName type;
		public final ParameterMode parameterMode;

		public ParamDescriptor(QName type, ParameterMode parameterMode) {
			this.type = type;
			this.parameterMode = parameterMode;
		}
	}

}
