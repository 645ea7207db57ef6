package br.com.elnono.vo;

/**
 * The domain whose vehicles are shown; the tree's root shows its pais.
 */
public class Dominio {

	private String pais;

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

}
