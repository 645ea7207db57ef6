package br.com.elnono.vo;

/**
 * Where a vehicle's GPS feed is read: http://host:port/ and the parameters' tipo.
 */
public class Connection {

	private String host;

	private int port;

	private Parameters parameters;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}

}
