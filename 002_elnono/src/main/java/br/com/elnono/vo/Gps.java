/*
 * Holds one Connection reference, exposed only through a plain getter and setter.
 */
package br.com.elnono.vo;

public class Gps {
	
/**
 * Package-private, so classes in this package can also reach it directly.
 */
Connection connection;

public Connection getConnection() {
	return connection;
}

public void setConnection(Connection connection) {
	this.connection = connection;
}

}
