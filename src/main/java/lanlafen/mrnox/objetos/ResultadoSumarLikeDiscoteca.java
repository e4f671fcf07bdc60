/*
 * Returns the outcome of adding a like to a venue as a RespuestaSumarLike value, null until set,
 * plus num_likes, 0 by default.
 */
package lanlafen.mrnox.objetos;

import lanlafen.mrnox.enumeraciones.RespuestaSumarLike;

public class ResultadoSumarLikeDiscoteca {

	private RespuestaSumarLike resultado;
	private int num_likes;

	public RespuestaSumarLike getResultado() {
		return resultado;
	}

	public void setResultado(RespuestaSumarLike resultado) {
		this.resultado = resultado;
	}

	public int getNum_likes() {
		return num_likes;
	}

	public void setNum_likes(int num_likes) {
		this.num_likes = num_likes;
	}

}
