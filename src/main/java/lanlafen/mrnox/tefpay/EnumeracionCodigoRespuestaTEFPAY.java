/*
 * Declares named outcomes for a payment-gateway response: acceptance and pending states, bank,
 * card, signature and request-field errors, and user cancellation. The constants carry no codes or
 * fields, so only their names and declaration order tell them apart.
 */
package lanlafen.mrnox.tefpay;

public enum EnumeracionCodigoRespuestaTEFPAY {
    Aceptada,
    Pendiente,
    Autorizada,
    EntidadBancariaInaccesible,
    OperaciónDenegada,
    ErrorEnAutenticación,
    ErrorDelSistema,
    ErroDeFormato,
    TarjetaCaducada,
    TarjetaNoVálida,
    ErrorDesconocido,
    CanceladoPorElUsuario,
    HashIncorrecto,
    TransacciónNoEncontrada,
    NumeroDePedidoNoEncontrado,
    PanIncorrecta,
    TipoDeTransaccionIncorrecta,
    ImporteIncorrecto,
    CsvIncorrecto,
    CaducidadIncorrecta,
    FechaIncorrecta,
    NumeroDePedidoIncorrecto,
    ComercioIncorrecto,
    UrlsIncorrectas,
    DatosOpcionalesIncorrectos,
    TransaccionDeReferenciaIncorrecta

}
