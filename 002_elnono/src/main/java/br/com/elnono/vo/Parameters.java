package br.com.elnono.vo;

/**
 * Parameters of a GPS connection; tipo is the feed's path.
 */
public class Parameters {

	private String tipo;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

}
