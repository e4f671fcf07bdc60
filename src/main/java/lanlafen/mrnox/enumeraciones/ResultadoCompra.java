/*
 * Declares three constants: StockAgotado is ordinal zero, CompraOk one, Error two.
 */
package lanlafen.mrnox.enumeraciones;

public enum ResultadoCompra {
	StockAgotado,
	CompraOk,
	Error
}
