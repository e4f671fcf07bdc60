package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.function.IntBinaryOperator;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's web service: the PHP scripts under url_webservices (service.*.php and login/index.php?tag=),
 * the photo upload and the image folders, the TEFPAY card gateway and the bank page of the verified top-up.
 * Runs on port 8089 with the data of stubs/servidor/datos.json (system property servidor.datos overrides the path),
 * kept in memory: every answer is computed from it and changes it. Seed users, password 1234 for all: usuario
 * (ordinary user), pendiente (e-mail not validated), rrpp and rrpp2 (RRPP of club 1), portero (doorman of club 1),
 * laura, pablo, marta; fb1001 signs in with Facebook. Payments are refused unless a test replaces {@link #pasarela}.
 */
public class Servidor {
	/** Whether the card payment of an order (number, amount in cents) goes through. */
	public interface Pasarela { boolean cobrar(String pedido, String importe); }

	/** Asked by the gateway and by the bank page; by default every payment is left unpaid. */
	public static Pasarela pasarela = (pedido, importe) -> false;

	static final int PUERTO = 8089, GENERICA = 1000000;
	static final String DIAS = "lmxjvsd", CLAVE = "clave-comercio-pruebas";
	static final String[] TIPOS = {"Acceso", "Acceso + copa", "Acceso + 2 copas", "Especial evento", "Acceso + botella", "Speedy"};
	static final String[] TABLA_QR = {"compras", "apuntados", "entregas", "entregas"};
	static final String[] PASES = {"entradas", "entradas_copa", "copas"};
	static final String[] USUARIO = {"id", "nombre_usuario", "nombre", "apellidos", "imagen_perfil", "id_tipo_usuario"};
	static Map<String, List<JsonObject>> tablas;
	static JsonObject defectos;
	static Map<String, byte[]> imagenes;
	static Set<String> fotos;
	static Map<String, String> par;
	static HttpServer servidor;

	/** Starts the server on port 8089; it keeps running. */
	public static void main(String[] args) throws IOException {
		reiniciarDatos();
		escuchar();
	}

	/** Starts the server in this process, on daemon threads, unless something already listens on port 8089. */
	public static synchronized void arrancarSiHaceFalta() {
		if (servidor != null) return;
		try (Socket s = new Socket("localhost", PUERTO)) {
			return;
		} catch (IOException e) {
			// nothing listens yet
		}
		reiniciarDatos();
		// The HTTP server's thread inherits the daemon state of the thread that starts it.
		Thread t = new Thread(() -> {
			try {
				escuchar();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void escuchar() throws IOException {
		System.setProperty("java.awt.headless", "true");
		servidor = HttpServer.create(new InetSocketAddress(PUERTO), 0);
		servidor.createContext("/", Servidor::atender);
		servidor.start();
		System.out.println("Servidor en http://localhost:" + PUERTO + "/mrnox/");
	}

	/** Reloads the seed: every change made since is lost. */
	public static synchronized void reiniciarDatos() {
		JsonObject s;
		try {
			s = JsonParser.parseString(Files.readString(Path.of(System.getProperty("servidor.datos", "stubs/servidor/datos.json")), UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		defectos = s.getAsJsonObject("defectos");
		tablas = new HashMap<>();
		imagenes = new HashMap<>();
		fotos = new HashSet<>();
		for (String n : s.keySet()) {
			if (!s.get(n).isJsonArray()) continue;
			for (JsonElement e : s.getAsJsonArray(n)) {
				JsonObject o = e.getAsJsonObject();
				if (!o.has("id")) o.addProperty("id", t(n).size() + 1);
				t(n).add(completar(n, o));
			}
		}
	}

	/** For tests: a stored field of the user (e.g. "token", "imagen_perfil"), "" without such a user. */
	public static synchronized String campo(String nombreUsuario, String campo) {
		return str(porNombre(nombreUsuario), campo);
	}

	/** For tests: what the link of the validation e-mail does. */
	public static synchronized void validarEmail(String nombreUsuario) {
		porNombre(nombreUsuario).addProperty("email_validado", 1);
	}

	/** Adds the table's defaults, turns a day offset "dia" into "fecha" and notes the picture names. */
	static JsonObject completar(String tabla, JsonObject o) {
		JsonObject d = defectos.getAsJsonObject(tabla);
		if (d != null) for (String k : d.keySet()) if (!o.has(k)) o.add(k, d.get(k).deepCopy());
		if (o.has("dia")) o.addProperty("fecha", LocalDate.now().plusDays(o.remove("dia").getAsInt()).toString());
		for (String k : o.keySet()) if (o.get(k).isJsonPrimitive() && o.get(k).getAsString().matches(".+\\.(jpg|png)")) fotos.add(o.get(k).getAsString());
		return o;
	}

	// ---------------------------------------------------------------- HTTP

	static void atender(HttpExchange x) throws IOException {
		byte[] cuerpo = x.getRequestBody().readAllBytes(), r = null;
		String ruta = x.getRequestURI().getPath(), ct = x.getRequestHeaders().getFirst("Content-Type"), tipo = "application/json";
		int codigo = 200;
		synchronized (Servidor.class) {
			par = parametros(x.getRequestURI().getRawQuery(), UTF_8);
			if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) par.putAll(parametros(new String(cuerpo, ISO_8859_1), ISO_8859_1));
			try {
				if (ruta.equals("/mrnox/login/index.php") || ruta.matches("/mrnox/service\\.\\w+\\.php")) {
					JsonObject j = servicio(ruta.startsWith("/mrnox/login/") ? ps("tag") : ruta.substring(15, ruta.length() - 4));
					if (j != null) r = ascii(j.toString()).getBytes(ISO_8859_1);
				} else if (ruta.equals("/mrnox/imagenes/UploadToServer.php")) {
					r = subir(cuerpo, ct).getBytes(ISO_8859_1);
					tipo = "text/plain";
				} else if (ruta.startsWith("/mrnox/imagenes/")) {
					String nombre = ruta.substring(16);
					r = imagenes.get(nombre);
					tipo = "image/jpeg";
					if (r == null && fotos.contains(nombre)) {
						int c = 0x606060 | nombre.hashCode() & 0x9f9f9f;
						// Pictures named in the seed data but never uploaded come back as a
						// generated flat-coloured 200 by 200 PNG instead of a stored file, with
						// the colour taken from the hash of the name, so every seeded picture
						// still loads.
						r = png(200, (i, j) -> c);
						tipo = "image/png";
					}
				} else if (ruta.matches("/mrnox/qr/[ELPC]/\\d+\\.png")) {
					char letra = ruta.charAt(10);
					int id = Integer.parseInt(ruta.substring(12, ruta.length() - 4));
					if (qr("ELPC".indexOf(letra), id) != null) r = qrPng(id + "#" + letra);
					tipo = "image/png";
				} else if (ruta.equals("/tefpay/INPUT.php")) {
					r = pasarelaTefpay().getBytes(ISO_8859_1);
					tipo = "text/html; charset=ISO-8859-1";
				} else if (ruta.equals("/pagos/cobro_verificado2.php")) {
					r = cobroVerificado().getBytes(ISO_8859_1);
					tipo = "text/html; charset=ISO-8859-1";
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				codigo = 500;
				r = e.toString().getBytes(ISO_8859_1);
				tipo = "text/plain";
			}
		}
		if (r == null) {
			codigo = 404;
			r = "No encontrado".getBytes(ISO_8859_1);
			tipo = "text/plain";
		}
		x.getResponseHeaders().set("Content-Type", tipo);
		x.sendResponseHeaders(codigo, r.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(r);
		}
	}

	static Map<String, String> parametros(String q, Charset cs) {
		Map<String, String> p = new HashMap<>();
		if (q == null || q.isEmpty()) return p;
		for (String s : q.split("&")) {
			int k = s.indexOf('=');
			String v = k < 0 ? "" : s.substring(k + 1);
			try {
				v = URLDecoder.decode(v, cs);
			} catch (IllegalArgumentException e) {
				// kept as sent
			}
			p.put(k < 0 ? s : s.substring(0, k), v);
		}
		return p;
	}

	/** The app decodes ISO-8859-1: everything beyond ASCII goes as \\uXXXX. */
	static String ascii(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return b.toString();
	}

	// ---------------------------------------------------------------- the web service

	static JsonObject servicio(String n) {
		String hoy = hoy();
		return switch (n) {
			case "login" -> {
				JsonObject u = filas("usuarios").filter(x -> ent(x, "activo") == 1 && (str(x, "nombre_usuario").equals(ps("nombre_usuario"))
						|| str(x, "email").equalsIgnoreCase(ps("nombre_usuario")))).findFirst().orElse(null);
				if (u == null || !str(u, "password").equalsIgnoreCase(ps("password"))) yield o("success", 0);
				yield ent(u, "email_validado") == 0 ? o("success", 2) : o("success", 1, "id", ent(u, "id"), "id_discoteca", ent(u, "id_discoteca"));
			}
			case "register" -> {
				String nombre = ps("nombre_usuario"), email = ps("email");
				if (nombre.isEmpty() || ps("password").isEmpty() || email.isEmpty() || porId("ciudades", pi("id_ciudad")) == null) yield o("success", 1);
				if (filas("usuarios").anyMatch(x -> str(x, "nombre_usuario").equalsIgnoreCase(nombre) || str(x, "email").equalsIgnoreCase(email))) yield o("success", 2);
				nuevo("usuarios", o("nombre_usuario", nombre, "nombre", ps("nombre"), "apellidos", ps("apellidos"), "password", ps("password"), "email", email,
						"id_ciudad", pi("id_ciudad"), "sexo", pi("sexo"), "fecha_nacimiento", fechaNacimiento(ps("fecha")), "fecha_alta", hoy, "email_validado", 0));
				yield o("success", 0);
			}
			case "loginfacebook" -> {
				JsonObject u = filas("usuarios").filter(x -> ent(x, "activo") == 1 && ent(x, "registro_facebook") == 1
						&& str(x, "nombre_usuario").equals(ps("nombre_usuario"))).findFirst().orElse(null);
				yield u == null ? o("success", 0) : o("success", 1, "id", ent(u, "id"), "id_discoteca", ent(u, "id_discoteca"));
			}
			case "registerfacebook" -> {
				String nombre = ps("nombre_usuario");
				if (nombre.isEmpty() || porId("ciudades", pi("id_ciudad")) == null) yield o("success", 1);
				if (filas("usuarios").anyMatch(x -> str(x, "nombre_usuario").equalsIgnoreCase(nombre))) yield o("success", 2);
				nuevo("usuarios", o("nombre_usuario", nombre, "nombre", ps("nombre"), "apellidos", ps("apellidos"), "id_ciudad", pi("id_ciudad"),
						"id_tipo_usuario", pi("tipo_usuario"), "fecha_alta", hoy, "registro_facebook", 1));
				yield o("success", 0);
			}
			case "usuarios" -> o("usuarios", filas("usuarios").filter(u -> ent(u, "id") == pi("id")).map(u -> copia(u, "id", "nombre_usuario", "nombre", "apellidos",
					"sexo", "fecha_nacimiento", "imagen_perfil", "id_ciudad", "fecha_alta", "email", "password", "id_tipo_usuario", "id_discoteca", "perfil_publico",
					"notificacion_activada", "notificacion_aviso", "id_ultimo_bloqueo", "registro_facebook")).toList());
			case "actualizar_token_android" -> cambiar("id_usuario", "token", ps("token_id_android"));
			case "ajustes_email" -> filas("usuarios").anyMatch(x -> ent(x, "id") != pi("id_usuario") && str(x, "email").equalsIgnoreCase(ps("email")))
					? res(0) : cambiar("id_usuario", "email", ps("email"));
			case "ajustes_ciudad" -> porId("ciudades", pi("id_ciudad")) == null ? res(0) : cambiar("id_usuario", "id_ciudad", pi("id_ciudad"));
			case "ajustes_nombre" -> cambiar("id_usuario", "nombre", ps("nombre"));
			case "ajustes_apellidos" -> cambiar("id_usuario", "apellidos", ps("apellidos"));
			case "ajustes_pass" -> cambiar("id_usuario", "password", ps("pass"));
			case "ajustes_sexo" -> cambiar("id_usuario", "sexo", pi("sexo"));
			case "ajustes_fecha" -> cambiar("id_usuario", "fecha_nacimiento", fechaNacimiento(ps("fecha")));
			case "ajustes_desactivar" -> cambiar("id_usuario", "activo", 0);
			case "ajustes_salir" -> cambiar("id_usuario", "token", "");
			case "ajustes_pedir_pass" -> res(filas("usuarios").anyMatch(x -> ent(x, "activo") == 1 && str(x, "email").equalsIgnoreCase(ps("email"))) ? 1 : 0);
			case "cambiar_notificaciones_usuario" -> cambiar("id", "notificacion_activada", pi("valor"));
			case "cambiar_privacidad_usuario" -> cambiar("id", "perfil_publico", pi("valor"));
			case "cambiar_estado_aviso_notificaciones" -> cambiar("id_usuario", "notificacion_aviso", pi("valor"));
			case "aviso_notificaciones" -> res(ent(usuario(pi("id_usuario")), "notificacion_aviso"));
			case "notificacion" -> o("notificaciones", filas("notificaciones").filter(x -> ent(x, "id_usuario") == pi("id_usuario"))
					.sorted(Comparator.comparing((JsonObject x) -> fechaHora(str(x, "fecha"))).thenComparing(x -> ent(x, "id")).reversed()).map(x -> {
						JsonObject r = copia(x, "id", "id_tipo", "texto", "id_usuario", "id_usuario_notificacion", "id_amigo", "id_discoteca", "id_entrada", "id_compra", "id_lista_rrpp");
						r.addProperty("fecha", fechaHora(str(x, "fecha")));
						return r;
					}).toList());
			case "ciudades", "dresscodes", "estilos", "publico" ->
					o(n, filas(n).map(x -> copia(x, "id", n.equals("ciudades") ? "ciudad" : n.equals("publico") ? n : n.substring(0, n.length() - 1))).toList());
			case "lista_discotecas" -> o("lista_discotecas", filas("discotecas").filter(d -> ent(d, "id_ciudad") == pi("id_ciudad")).map(d -> {
				int[] h = horarioHoy(d);
				return o("id", ent(d, "id"), "nombre", str(d, "nombre"), "foto1", str(d, "foto1"), "latitud", dbl(d, "latitud"), "longitud", dbl(d, "longitud"),
						"abrehoy", horario(d, letra(LocalDate.now())) == null ? 0 : 1, "hora_inicio", h[0], "minutos_inicio", h[1], "hora_fin", h[2], "minutos_fin", h[3],
						"num_likes", likes(ent(d, "id")), "logo", str(d, "logo"));
			}).toList());
			case "entradas_hoy", "speedys_hoy" -> o("entradas_hoy", entradasHoy(pi("id_ciudad"), n.equals("speedys_hoy")));
			case "fiestas" -> o("fiestas", filas("entradas").filter(e -> !str(e, "nombre_evento").isEmpty() && str(e, "fecha").compareTo(hoy) >= 0
					&& ent(discoteca(e), "id_ciudad") == pi("id_ciudad")).sorted(Comparator.comparing(e -> str(e, "fecha"))).map(e -> {
				JsonObject r = filaHoy(e);
				for (String k : new String[]{"hora", "minutos"}) {
					r.addProperty(k + "_desde", ent(e, k + "_inicio"));
					r.addProperty(k + "_hasta", ent(e, k + "_fin"));
				}
				for (String k : new String[]{"fecha", "id_empresa", "nombre_empresa", "nombre_evento"}) r.add(k, e.get(k));
				return r;
			}).toList());
			case "rrpp" -> o("listas", filas("listas").filter(l -> (ent(l, "abierta") == 1 || ent(l, "abierta") == 3) && str(l, "fecha").compareTo(hoy) >= 0
					&& ent(discoteca(l), "id_ciudad") == pi("id_ciudad")).map(l -> {
				JsonObject u = usuario(ent(l, "id_rrpp")), d = discoteca(l);
				return o("id_lista", ent(l, "id"), "id_discoteca", ent(d, "id"), "id_rrpp", ent(u, "id"), "fecha", str(l, "fecha"), "aforo", ent(l, "aforo"),
						"hora_fin", ent(l, "hora_fin"), "minutos_fin", ent(l, "minutos_fin"), "nombre_rrpp", str(u, "nombre"), "nombre_discoteca", str(d, "nombre"),
						"imagen_perfil_rrpp", str(u, "imagen_perfil"), "imagen_discoteca", str(d, "logo"), "latitud", dbl(d, "latitud"), "longitud", dbl(d, "longitud"));
			}).toList());
			case "discotecas" -> o("discotecas", filas("discotecas").filter(d -> ent(d, "id") == pi("id")).map(d -> {
				JsonObject r = copia(d, "id", "nombre", "descripcion", "logo", "foto1", "foto2", "foto3", "aforo", "direccion", "telefono", "linea_metro", "id_ciudad",
						"latitud", "longitud", "id_dresscode1", "id_dresscode2", "id_publico", "id_estilo1", "id_estilo2", "id_estilo3");
				int[] v = validez(d, 1), s = validez(d, 6);
				r.addProperty("hora_fin_entrada_hoy", v[0]);
				r.addProperty("minutos_fin_entrada_hoy", v[1]);
				r.addProperty("hora_fin_speedy_hoy", s[0]);
				r.addProperty("minutos_fin_speedy_hoy", s[1]);
				String[] dias = {"lunes", "martes", "miercoles", "jueves", "viernes", "sabado", "domingo"};
				for (int k = 0; k < 7; k++) {
					String l = DIAS.substring(k, k + 1);
					int[] h = horario(d, l);
					r.addProperty("abre_" + dias[k], h == null ? 0 : 1);
					if (h == null) h = new int[4];
					r.addProperty("horario_h_desde_" + l, h[0]);
					r.addProperty("horario_m_desde_" + l, h[1]);
					r.addProperty("horario_h_hasta_" + l, h[2]);
					r.addProperty("horario_m_hasta_" + l, h[3]);
				}
				return r;
			}).toList());
			case "comprobar_voto_usuario_disco" -> res(filas("likes").anyMatch(x -> ent(x, "id_usuario") == pi("id_usuario") && ent(x, "id_discoteca") == pi("id_disco")) ? 1 : 0);
			case "sumar_like_discoteca" -> {
				int d = pi("id_discoteca");
				if (porId("discotecas", d) == null || usuario(pi("id_usuario")) == null) yield res(2);
				boolean ya = filas("likes").anyMatch(x -> ent(x, "id_usuario") == pi("id_usuario") && ent(x, "id_discoteca") == d);
				if (!ya) nuevo("likes", o("id_usuario", pi("id_usuario"), "id_discoteca", d));
				yield o("resultado", ya ? 0 : 1, "likes", likes(d));
			}
			case "ficha_discoteca" -> {
				JsonObject d = porId("discotecas", pi("id"));
				if (d == null) yield null;
				String l = letra(LocalDate.now()), semana = LocalDate.now().plusDays(6).toString();
				int[] h = horarioHoy(d);
				JsonObject info = copia(d, "id", "nombre", "descripcion", "foto1", "foto2", "foto3", "direccion", "latitud", "longitud", "id_dresscode1",
						"id_dresscode2", "id_publico", "id_estilo1", "id_estilo2", "id_estilo3", "linea_metro");
				JsonObject r = o("info", List.of(info), "rrpps", filas("usuarios").filter(u -> ent(u, "id_tipo_usuario") == 2 && ent(u, "id_discoteca") == ent(d, "id"))
						.map(u -> o("id", ent(u, "id"), "nombre", str(u, "nombre"), "imagen_perfil", str(u, "imagen_perfil"), "lista_abierta", filas("listas")
								.anyMatch(x -> ent(x, "id_rrpp") == ent(u, "id") && ent(x, "abierta") == 1 && str(x, "fecha").compareTo(hoy) >= 0) ? 1 : 0)).toList(),
						"entradas_genericas_hoy", List.of(o("acceso", precio(d, l, 1), "acceso_copa", precio(d, l, 2), "acceso_dos_copas", precio(d, l, 3),
								"especial_evento", precio(d, l, 4), "acceso_botella", precio(d, l, 5), "speedy", precio(d, l, 6))));
				info.add("num_likes", new JsonPrimitive(likes(ent(d, "id"))));
				info.addProperty("dia_semana", l);
				String[] k = {"horario_h_desde", "horario_m_desde", "horario_h_hasta", "horario_m_hasta"};
				for (int i = 0; i < 4; i++) info.addProperty(k[i], h[i]);
				for (String lista : new String[]{"entradas_hoy", "esta_semana", "mas_tarde"}) r.add(lista, lista(filas("entradas").filter(e -> ent(e, "id_discoteca") == ent(d, "id")
						&& str(e, "nombre_evento").isEmpty() && str(e, "fecha").compareTo(hoy) >= 0 && (str(e, "fecha").equals(hoy) ? "entradas_hoy"
						: str(e, "fecha").compareTo(semana) <= 0 ? "esta_semana" : "mas_tarde").equals(lista)).sorted(Comparator.comparing(e -> str(e, "fecha"))).map(e -> {
					JsonObject x = copia(e, "id", "tipo_entrada", "nombre", "descripcion", "imagen", "unidades", "precio", "descuento", "fecha");
					x.addProperty("asistentes", asistentes(ent(e, "id")).size());
					return x;
				}).toList()));
				yield r;
			}
			case "ficha_entrada", "ficha_fiesta" -> ficha(entrada(pi("id")));
			case "ficha_entrada_generica" -> ficha(generica(pi("id_discoteca"), pi("id_tipo_entrada"), ps("dia_semana").length() == 1 ? DIAS.indexOf(ps("dia_semana")) + 1 : 0));
			case "ficha_usuario" -> {
				JsonObject u = usuario(pi("id"));
				if (u == null) yield null;
				yield o("info", List.of(copia(u, "id", "sexo", "id_ciudad", "id_tipo_usuario", "perfil_publico", "notificacion_activada", "notificacion_aviso",
								"nombre_usuario", "nombre", "apellidos", "fecha_nacimiento", "imagen_perfil")),
						"amigos", amigos(ent(u, "id")).stream().map(a -> {
							JsonObject r = copia(usuario(a), "nombre", "apellidos", "nombre_usuario", "imagen_perfil", "id_tipo_usuario");
							r.addProperty("id_amigo", a);
							return r;
						}).toList(), "actividad", actividad(ent(u, "id")));
			}
			case "saldo_actual_usuario" -> {
				JsonObject u = usuario(pi("id"));
				yield o("resultado", u == null ? 0 : 1, "saldo", dbl(u, "saldo"));
			}
			case "comprar_entrada_discoteca" -> {
				JsonObject u = usuario(pi("id_usuario")), e = entrada(pi("id_entrada"));
				int n2 = pi("unidades"), quedan = ent(e, "unidades");
				if (u == null || e == null || n2 < 1) yield o("id", 0, "resultado", 2);
				if (quedan != -1 && quedan < n2) yield o("id", 0, "resultado", 0);
				double total = redondo(n2 * dbl(e, "precio"));
				if (dbl(u, "saldo") < total) yield o("id", 0, "resultado", 2);
				if (quedan != -1) e.addProperty("unidades", quedan - n2);
				u.addProperty("saldo", redondo(dbl(u, "saldo") - total));
				JsonObject c = nuevo("compras", o("id_usuario", ent(u, "id"), "id_entrada", ent(e, "id"), "es_generica", pi("es_generica"), "unidades", n2,
						"precio_total", total, "fecha", hoy, "fecha_entrada", str(e, "fecha")));
				yield o("id", ent(c, "id"), "resultado", 1);
			}
			case "consultar_compra_entrada" -> res(filas("compras").filter(c -> ent(c, "id_entrada") == pi("id") && ent(c, "id_usuario") == pi("id_usuario")
					&& ent(c, "cancelada") == 0).mapToInt(c -> ent(c, "id")).max().orElse(0));
			case "cancelar_compra_entrada" -> {
				JsonObject c = porId("compras", pi("id")), u = usuario(pi("id_usuario"));
				if (c == null || u == null || ent(c, "id_usuario") != ent(u, "id") || ent(c, "cancelada") == 1 || ent(c, "validada") == 1) yield res(0);
				c.addProperty("cancelada", 1);
				JsonObject e = porId("entradas", ent(c, "id_entrada"));
				if (e != null) e.addProperty("unidades", ent(e, "unidades") + ent(c, "unidades"));
				u.addProperty("saldo", redondo(dbl(u, "saldo") + Math.max(0, dbl(c, "precio_total") - 1)));
				yield o("resultado", 1, "saldo_monedero", dbl(u, "saldo"));
			}
			case "generar_pedido_tefpay", "generar_pedido_tefpay_verificado" -> {
				JsonObject p = nuevo("pedidos", o("importe", ps("Ds_Merchant_Amount")));
				p.addProperty("pedido", String.format("%012d", ent(p, "id")));
				yield o("Ds_Merchant_MatchingData", str(p, "pedido"), "Ds_Merchant_MerchantSignature", firma(str(p, "importe"), str(p, "pedido")));
			}
			case "nuevo_bloqueo_tefpay" -> {
				JsonObject u = usuario(pi("id_usuario")), datos = new JsonObject();
				if (u == null) yield null;
				par.forEach((k, v) -> {
					if (k.startsWith("Ds_")) datos.addProperty(k, v);
				});
				boolean aceptado = ps("Ds_Code").equals("100") && firma(ps("Ds_Amount"), ps("Ds_Merchant_MatchingData"), "100").equals(ps("Ds_Signature"));
				yield o("id", ent(bloquear(u, aceptado, datos), "id"));
			}
			case "recargar_saldo" -> {
				JsonObject u = usuario(pi("id")), b = porId("bloqueos", pi("id_bloqueo"));
				if (u == null || b == null || ent(b, "id_usuario") != ent(u, "id") || ent(b, "aceptado") != 1 || ent(b, "recargado") == 1)
					yield o("resultado", 0, "saldo", dbl(u, "saldo"));
				abonar(u, b);
				yield o("resultado", 1, "saldo", dbl(u, "saldo"));
			}
			case "ultimo_bloqueo_usuario" -> filas("bloqueos").filter(b -> ent(b, "id_usuario") == pi("id") && ent(b, "aceptado") == 1).reduce((a, b) -> b)
					.map(b -> o("resultado", 1, "ultimo_bloqueo", ent(b, "id"))).orElse(res(0));
			case "compras_usuario" -> o("compras", filas("compras").filter(c -> ent(c, "id_usuario") == pi("id") && ent(c, "cancelada") == 0).map(c -> {
				JsonObject e = entradaDe(c);
				return o("id", ent(c, "id"), "es_generica", ent(c, "es_generica"), "id_entrada", ent(c, "id_entrada"), "fecha_compra", str(c, "fecha"),
						"unidades", ent(c, "unidades"), "precio_total", dbl(c, "precio_total"), "cancelada", ent(c, "cancelada"), "tipo_entrada", ent(e, "tipo_entrada"),
						"hora_fin", ent(e, "hora_fin"), "minutos_fin", ent(e, "minutos_fin"), "imagen_qr", ent(c, "id") + ".png", "nombre_discoteca", str(discoteca(e), "nombre"),
						"precio_unidad", dbl(e, "precio"), "fecha", str(e, "fecha"), "validada", ent(c, "validada"), "nombre_entrada", str(e, "nombre"));
			}).toList());
			case "listas_usuario" -> o("compras", filas("apuntados").filter(a -> ent(a, "id_usuario") == pi("id")).map(a -> {
				JsonObject l = porId("listas", ent(a, "id_lista")), u = usuario(ent(l, "id_rrpp"));
				return o("id", ent(a, "id"), "id_lista", ent(l, "id"), "id_usuario", ent(a, "id_usuario"), "fecha_compra", str(a, "fecha"), "unidades", ent(a, "unidades"),
						"cancelada", ent(a, "cancelada"), "imagen_qr", ent(a, "id") + ".png", "validada", ent(a, "validada"), "denegada", ent(a, "denegada"),
						"id_rrpp", ent(u, "id"), "fecha_lista", str(l, "fecha"), "hora_fin", ent(l, "hora_fin"), "minutos_fin", ent(l, "minutos_fin"), "nombre_rrpp", str(u, "nombre"),
						"apellidos_rrpp", str(u, "apellidos"), "nombre_discoteca", str(discoteca(l), "nombre"), "id_discoteca", ent(l, "id_discoteca"));
			}).toList());
			case "pases_usuario" -> o("pases", filas("entregas").filter(x -> str(x, "tipo").equals("P") && ent(x, "id_usuario") == pi("id")).map(x -> entrega(x, false)).toList());
			case "canjeos_usuario" -> o("canjeos", filas("entregas").filter(x -> str(x, "tipo").equals("C") && ent(x, "id_rrpp") == pi("id")).map(x -> entrega(x, true)).toList());
			case "codigos_porteros" -> o("porteros", filas("validaciones").filter(v -> ent(v, "id_portero") == pi("id")).map(v -> {
				JsonObject r = qr(ent(v, "tipo_compra"), ent(v, "id_compra"));
				r.addProperty("id", ent(v, "id"));
				r.addProperty("id_compra", ent(v, "id_compra"));
				r.addProperty("fecha_portero", fechaHora(str(v, "fecha")));
				r.addProperty("nombre_discoteca", str(r, "nombre_disco"));
				r.addProperty("fecha_entrada", str(r, "fecha"));
				r.addProperty("nombre_entrada", str(r, "nombre"));
				r.addProperty("es_generica", ent(r, "generica"));
				return r;
			}).toList());
			case "amigos_mrnox2" -> {
				int id = pi("id");
				yield o("peticiones", filas("amistades").filter(f -> ent(f, "id_amigo") == id && ent(f, "estado") == 0).map(f -> {
					JsonObject r = amigo(usuario(ent(f, "id_usuario")), id);
					r.addProperty("id_peticion", ent(f, "id"));
					return r;
				}).toList(), "populares", filas("usuarios").filter(u -> ent(u, "id") != id && ent(u, "activo") == 1 && ent(u, "id_tipo_usuario") != 3)
						.map(u -> amigo(u, id)).sorted(Comparator.comparing((JsonObject a) -> ent(a, "numero_amigos")).reversed()).limit(10).toList());
			}
			case "mis_amigos2" -> o("amigos", amigos(pi("id")).stream().map(a -> amigo(usuario(a), pi("id_usuario"))).toList());
			case "asistentes_entrada_discoteca2" -> o("asistentes", asistentes(pi("id_entrada")).stream().map(a -> amigo(usuario(a), pi("id_usuario"))).toList());
			case "comprobar_amistad_usuario" -> res(usuario(pi("id_amigo")) == null ? 0 : estado(pi("id_usuario"), pi("id_amigo")));
			case "solicitud_amistad" -> {
				int a = pi("id_usuario"), b = pi("id_amigo");
				if (usuario(a) == null || usuario(b) == null || a == b || estado(a, b) != 1) yield res(0);
				nuevo("amistades", o("id_usuario", a, "id_amigo", b, "estado", 0, "fecha", hoy));
				avisar(b, a, 1, str(usuario(a), "nombre_usuario") + " quiere ser tu amigo", "id_amigo", a);
				yield res(1);
			}
			case "cambio_estado_solicitud_amistad" -> {
				JsonObject f = porId("amistades", pi("id"));
				int e = pi("estado");
				if (f == null || ent(f, "estado") != 0 || e < 1 || e > 2) yield res(0);
				f.addProperty("estado", e);
				f.addProperty("fecha", hoy);
				if (e == 1) avisar(ent(f, "id_usuario"), ent(f, "id_amigo"), 2, str(usuario(ent(f, "id_amigo")), "nombre_usuario")
						+ " ha aceptado tu solicitud de amistad", "id_amigo", ent(f, "id_amigo"));
				yield res(1);
			}
			case "apuntar_usuario_lista" -> {
				JsonObject l = porId("listas", pi("id_lista"));
				int u = pi("id_usuario");
				if (l == null || usuario(u) == null) yield res(4);
				if (ent(l, "abierta") == 0 || ent(l, "abierta") == 2) yield res(0);
				if (apuntados(l).stream().anyMatch(a -> ent(a, "id_usuario") == u)) yield res(5);
				int n2 = apuntados(l).size(), aforo = ent(l, "aforo");
				if (ent(l, "abierta") == 3 || aforo != -1 && n2 >= aforo) yield res(1);
				if (LocalDateTime.now().isAfter(fin(str(l, "fecha"), ent(l, "hora_fin"), ent(l, "minutos_fin")))) yield res(2);
				nuevo("apuntados", o("id_lista", ent(l, "id"), "id_usuario", u, "fecha", hoy));
				if (aforo != -1 && n2 + 1 >= aforo) l.addProperty("abierta", 3);
				yield res(3);
			}
			case "comprobar_lista_usuario" -> res(apuntados(porId("listas", pi("id_lista"))).stream().anyMatch(a -> ent(a, "id_usuario") == pi("id_usuario")) ? 1 : 0);
			case "lista_resumen2" -> o("lista", filas("listas").filter(l -> ent(l, "id_rrpp") == pi("id_rrpp") && ent(l, "id_discoteca") == pi("id_discoteca")
					&& str(l, "fecha").compareTo(hoy) >= 0).sorted(Comparator.comparing(l -> str(l, "fecha"))).map(l -> {
				JsonObject r = copia(l, "id", "fecha", "aforo", "hora_fin", "minutos_fin", "abierta");
				r.addProperty("nombre", str(discoteca(l), "nombre"));
				r.addProperty("unidades", apuntados(l).size());
				r.add("usuarios", lista(apuntados(l).stream().map(a -> amigo(usuario(ent(a, "id_usuario")), pi("id_rrpp"))).toList()));
				return r;
			}).toList());
			case "cambio_estado_lista" -> {
				JsonObject l = porId("listas", pi("id_lista"));
				if (l == null || ent(l, "id_rrpp") != pi("id")) yield res(0);
				l.addProperty("abierta", pi("estado"));
				yield res(1);
			}
			case "mis_pases" -> {
				int id = pi("id");
				yield o("pases", filas("pases").filter(x -> ent(x, "id_rrpp") == id && str(x, "fecha").compareTo(hoy) >= 0).sorted(Comparator.comparing(x -> str(x, "fecha"))).map(x -> {
					String f = str(x, "fecha");
					JsonObject r = cupos(copia(x, "id", "id_rrpp", "fecha"), x);
					r.add("equipo", lista(filas("usuarios").filter(u -> ent(u, "id_jefe") == id).map(u -> cupos(copia(u, USUARIO), pase(ent(u, "id"), f))).toList()));
					r.add("amigos", lista(amigos(id).stream().map(a -> {
						JsonObject u = copia(usuario(a), USUARIO);
						for (String k : PASES) u.addProperty("total_" + k, filas("entregas").filter(e -> str(e, "tipo").equals("P") && ent(e, "id_rrpp") == id
								&& ent(e, "id_usuario") == a && str(e, "fecha").equals(f)).mapToInt(e -> ent(e, "total_" + k)).sum());
						return u;
					}).toList()));
					r.add("canjeos", lista(List.of(cupos(copia(usuario(id), USUARIO), x))));
					return r;
				}).toList());
			}
			case "repartir_pases_rrpp" -> {
				JsonObject p = pase(pi("id_jefe_rrpp"), ps("fecha")), m = usuario(pi("id_rrpp"));
				if (!quedan(p) || m == null || ent(m, "id_jefe") != pi("id_jefe_rrpp")) yield res(0);
				JsonObject mp = pase(ent(m, "id"), ps("fecha"));
				if (mp == null) mp = nuevo("pases", o("id_rrpp", ent(m, "id"), "fecha", ps("fecha")));
				for (String k : PASES) mp.addProperty("total_" + k, ent(mp, "total_" + k) + pi("contador_" + k));
				gastar(p);
				yield res(1);
			}
			case "repartir_pases_usuario", "canjear_pases_rrpp" -> {
				boolean canjeo = n.equals("canjear_pases_rrpp");
				int rrpp = pi("id_rrpp"), para = canjeo ? rrpp : pi("id_amigo");
				JsonObject p = pase(rrpp, ps("fecha"));
				if (!quedan(p) || usuario(para) == null) yield res(0);
				JsonObject e = nuevo("entregas", o("tipo", canjeo ? "C" : "P", "id_rrpp", rrpp, "id_usuario", para, "fecha", ps("fecha")));
				for (String k : PASES) e.addProperty("total_" + k, pi("contador_" + k));
				gastar(p);
				if (!canjeo) avisar(para, rrpp, 3, str(usuario(rrpp), "nombre") + " te ha dado pases para el " + ps("fecha"), "id_discoteca", ent(usuario(rrpp), "id_discoteca"));
				yield res(1);
			}
			case "validar_info_entrada_discoteca", "validar_entrada_discoteca" -> {
				int t = pi("tipo_compra"), id = pi("id_compra");
				JsonObject q = qr(t, id);
				int r = estadoQr(q, pi("id_discoteca"));
				if (r != 4) yield res(r);
				if (n.equals("validar_entrada_discoteca")) {
					porId(TABLA_QR[t], id).addProperty(pi("denegar") == 1 ? "denegada" : "validada", 1);
					nuevo("validaciones", o("id_portero", pi("id_portero"), "id_compra", id, "tipo_compra", t, "denegada", pi("denegar"), "fecha", ahora()));
				}
				q.addProperty("resultado", 4);
				yield q;
			}
			default -> null;
		};
	}

	// ---------------------------------------------------------------- helpers of the web service

	/** Sets one field of the user named by the parameter; answers resultado 1, or 0 without such a user. */
	static JsonObject cambiar(String parametro, String campo, Object valor) {
		JsonObject u = usuario(pi(parametro));
		if (u == null) return res(0);
		u.add(campo, o("v", valor).get("v"));
		return res(1);
	}

	static Object fechaNacimiento(String f) {
		if (f.isEmpty()) return JsonNull.INSTANCE;
		try {
			return LocalDate.parse(f, DateTimeFormatter.ofPattern("y-M-d")).toString();
		} catch (RuntimeException e) {
			return f;
		}
	}

	static JsonObject usuario(int id) {
		return porId("usuarios", id);
	}

	static boolean existePedido(String pedido, String importe) {
		return filas("pedidos").anyMatch(x -> str(x, "pedido").equals(pedido) && str(x, "importe").equals(importe));
	}

	static JsonObject porNombre(String nombreUsuario) {
		return filas("usuarios").filter(x -> str(x, "nombre_usuario").equals(nombreUsuario)).findFirst().orElse(null);
	}

	static JsonObject discoteca(JsonObject x) {
		return porId("discotecas", ent(x, "id_discoteca"));
	}

	/** A user as the friend lists show him, with his friendship state towards the viewer. */
	static JsonObject amigo(JsonObject u, int viewer) {
		JsonObject r = copia(u, USUARIO);
		r.addProperty("numero_amigos", amigos(ent(u, "id")).size());
		r.addProperty("estado_amistad", estado(viewer, ent(u, "id")));
		return r;
	}

	static List<Integer> amigos(int id) {
		return filas("amistades").filter(f -> ent(f, "estado") == 1 && (ent(f, "id_usuario") == id || ent(f, "id_amigo") == id))
				.map(f -> ent(f, "id_usuario") == id ? ent(f, "id_amigo") : ent(f, "id_usuario")).toList();
	}

	/** 1 not friends, 2 a request is pending, 3 friends. */
	static int estado(int a, int b) {
		int r = 1;
		for (JsonObject f : t("amistades"))
			if (ent(f, "id_usuario") == a && ent(f, "id_amigo") == b || ent(f, "id_usuario") == b && ent(f, "id_amigo") == a)
				r = Math.max(r, ent(f, "estado") == 1 ? 3 : ent(f, "estado") == 0 ? 2 : 1);
		return r;
	}

	static void avisar(int para, int de, int tipo, String texto, Object... mas) {
		nuevo("notificaciones", juntar(o(mas), "id_usuario", para, "id_usuario_notificacion", de, "id_tipo", tipo, "texto", texto, "fecha", ahora()));
		usuario(para).addProperty("notificacion_aviso", 1);
	}

	static String letra(LocalDate d) {
		return DIAS.substring(d.getDayOfWeek().getValue() - 1, d.getDayOfWeek().getValue());
	}

	/** Opening hours of a club on a weekday (open h, m, close h, m), null when closed. */
	static int[] horario(JsonObject d, String l) {
		JsonArray h = d.getAsJsonObject("horario").getAsJsonArray(l);
		return h == null ? null : new int[]{h.get(0).getAsInt(), h.get(1).getAsInt(), h.get(2).getAsInt(), h.get(3).getAsInt()};
	}

	static int[] horarioHoy(JsonObject d) {
		int[] h = horario(d, letra(LocalDate.now()));
		return h == null ? new int[4] : h;
	}

	/** Until when a club's tickets of a type are valid (the Speedy ones earlier). */
	static int[] validez(JsonObject d, int tipo) {
		JsonArray v = d == null ? null : d.getAsJsonArray(tipo == 6 ? "validez_speedy" : "validez_entrada");
		return v == null ? new int[2] : new int[]{v.get(0).getAsInt(), v.get(1).getAsInt()};
	}

	static double precio(JsonObject d, String l, int tipo) {
		JsonArray p = d.getAsJsonObject("precios").getAsJsonArray(l);
		return p == null || horario(d, l) == null ? 0 : p.get(tipo - 1).getAsDouble();
	}

	static int likes(int d) {
		return (int) filas("likes").filter(x -> ent(x, "id_discoteca") == d).count();
	}

	/** A dated ticket, or under GENERICA + club*100 + type*10 + weekday the generic one (the app buys both with es_generica 0). */
	static JsonObject entrada(int id) {
		if (id < GENERICA) return porId("entradas", id);
		id -= GENERICA;
		return generica(id / 100, id / 10 % 10, id % 10);
	}

	/** A purchase's ticket, dated as when it was bought. */
	static JsonObject entradaDe(JsonObject c) {
		JsonObject e = entrada(ent(c, "id_entrada"));
		if (e != null && c.has("fecha_entrada")) {
			e = e.deepCopy();
			e.addProperty("fecha", str(c, "fecha_entrada"));
		}
		return e;
	}

	/** The generic ticket of a club, type (1..6) and weekday (1 Monday .. 7 Sunday), for that day's next date; null if not sold. */
	static JsonObject generica(int disco, int tipo, int dia) {
		JsonObject d = porId("discotecas", disco);
		if (d == null || tipo < 1 || tipo > 6 || dia < 1 || dia > 7 || precio(d, DIAS.substring(dia - 1, dia), tipo) <= 0) return null;
		int[] h = horario(d, DIAS.substring(dia - 1, dia)), v = validez(d, tipo);
		return o("id", GENERICA + disco * 100 + tipo * 10 + dia, "id_discoteca", disco, "tipo_entrada", tipo, "nombre", TIPOS[tipo - 1],
				"descripcion", TIPOS[tipo - 1] + " en " + str(d, "nombre"), "imagen", str(d, "foto1"), "fecha", LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.of(dia))).toString(),
				"hora_inicio", h[0], "minutos_inicio", h[1], "hora_fin", v[0], "minutos_fin", v[1], "unidades", -1, "precio", precio(d, DIAS.substring(dia - 1, dia), tipo),
				"descuento", 0, "nombre_evento", "", "generica", 1);
	}

	/** Users with a purchase of a ticket that is not cancelled. */
	static List<Integer> asistentes(int entrada) {
		return filas("compras").filter(c -> ent(c, "id_entrada") == entrada && ent(c, "cancelada") == 0).map(c -> ent(c, "id_usuario")).distinct().toList();
	}

	/** Today's tickets of a city's clubs, dated and generic, as rows of the "today" lists. */
	static List<JsonObject> entradasHoy(int ciudad, boolean speedy) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject d : t("discotecas"))
			if (ent(d, "id_ciudad") == ciudad) {
				filas("entradas").filter(e -> ent(e, "id_discoteca") == ent(d, "id") && str(e, "fecha").equals(hoy()) && str(e, "nombre_evento").isEmpty()).forEach(r::add);
				for (int tipo = 1; tipo <= 6; tipo++) {
					JsonObject g = generica(ent(d, "id"), tipo, LocalDate.now().getDayOfWeek().getValue());
					if (g != null) r.add(g);
				}
			}
		return r.stream().filter(e -> !speedy || ent(e, "tipo_entrada") == 6).map(Servidor::filaHoy).toList();
	}

	static JsonObject filaHoy(JsonObject e) {
		JsonObject d = discoteca(e);
		int[] h = horarioHoy(d);
		int tipo = ent(e, "tipo_entrada");
		return o("id_discoteca", ent(d, "id"), "nombre", str(d, "nombre"), "linea_metro", str(d, "linea_metro"), "latitud", dbl(d, "latitud"), "longitud", dbl(d, "longitud"),
				"hora_desde", h[0], "minutos_desde", h[1], "hora_hasta", h[2], "minutos_hasta", h[3], "hora_fin_entrada_hoy", ent(e, "hora_fin"),
				"minutos_fin_entrada_hoy", ent(e, "minutos_fin"), "id_tipo_entrada_hoy", tipo, "nombre_tipo_entrada", TIPOS[tipo - 1], "precio", dbl(e, "precio"),
				"descuento", dbl(e, "descuento"), "generica", ent(e, "generica"), "unidades", ent(e, "unidades"), "dia_semana", letra(LocalDate.parse(str(e, "fecha"))),
				"id_entrada", ent(e, "id"), "asistentes", asistentes(ent(e, "id")).size());
	}

	/** The ticket screen: ticket, club and who goes. */
	static JsonObject ficha(JsonObject e) {
		if (e == null) return null;
		JsonObject d = discoteca(e), r = copia(e, "id", "id_discoteca", "tipo_entrada", "nombre", "descripcion", "imagen", "fecha", "hora_inicio", "minutos_inicio",
				"hora_fin", "minutos_fin", "unidades", "precio", "descuento");
		List<Integer> a = asistentes(ent(e, "id"));
		return juntar(r, "nombre_discoteca", str(d, "nombre"), "direccion", str(d, "direccion"), "latitud", dbl(d, "latitud"),
				"longitud", dbl(d, "longitud"), "linea_metro", str(d, "linea_metro"), "nombre_ciudad", str(porId("ciudades", ent(d, "id_ciudad")), "ciudad"),
				"nombre_tipo_entrada", TIPOS[ent(e, "tipo_entrada") - 1], "total_usuarios", a.size(),
				"usuarios", a.stream().map(u -> copia(usuario(u), "id", "imagen_perfil")).toList());
	}

	/** A user's activity: tickets bought (1), friendships (2), lists joined (3) and lists published (4), newest first. */
	static List<JsonObject> actividad(int id) {
		List<JsonObject> r = new ArrayList<>();
		filas("compras").filter(c -> ent(c, "id_usuario") == id && ent(c, "cancelada") == 0).forEach(c -> {
			JsonObject e = entradaDe(c);
			r.add(o("tipo_actividad", 1, "fecha", str(c, "fecha"), "id_discoteca", ent(e, "id_discoteca"), "nombre_discoteca", str(discoteca(e), "nombre"),
					"tipo_entrada", ent(e, "tipo_entrada"), "nombre_entrada", str(e, "nombre"), "fecha_entrada", str(e, "fecha"),
					"hora_inicio_entrada", ent(e, "hora_inicio"), "minutos_inicio_entrada", ent(e, "minutos_inicio")));
		});
		filas("amistades").filter(f -> ent(f, "estado") == 1 && (ent(f, "id_usuario") == id || ent(f, "id_amigo") == id)).forEach(f -> {
			JsonObject a = usuario(ent(f, "id_usuario") == id ? ent(f, "id_amigo") : ent(f, "id_usuario"));
			r.add(o("tipo_actividad", 2, "fecha", str(f, "fecha"), "id_amigo", ent(a, "id"), "nombre_usuario_amigo", str(a, "nombre_usuario"), "nombre_amigo", str(a, "nombre"),
					"apellidos_amigo", str(a, "apellidos"), "imagen_perfil_amigo", str(a, "imagen_perfil"), "id_discoteca", ent(a, "id_discoteca")));
		});
		filas("listas").filter(l -> ent(l, "id_rrpp") == id && ent(l, "abierta") != 0).forEach(l -> r.add(actividadLista(4, l, str(l, "fecha"))));
		filas("apuntados").filter(a -> ent(a, "id_usuario") == id && ent(a, "cancelada") == 0).forEach(a -> r.add(actividadLista(3, porId("listas", ent(a, "id_lista")), str(a, "fecha"))));
		r.sort(Comparator.comparing((JsonObject x) -> str(x, "fecha")).reversed());
		return r;
	}

	static JsonObject actividadLista(int tipo, JsonObject l, String fecha) {
		JsonObject u = usuario(ent(l, "id_rrpp"));
		return o("tipo_actividad", tipo, "fecha", fecha, "id_discoteca", ent(l, "id_discoteca"), "id_lista", ent(l, "id"), "id_rrpp", ent(u, "id"),
				"nombre_discoteca", str(discoteca(l), "nombre"), "fecha_lista", str(l, "fecha"), "nombre_usuario_rrpp", str(u, "nombre_usuario"),
				"nombre_rrpp", str(u, "nombre"), "apellidos_rrpp", str(u, "apellidos"), "imagen_perfil_rrpp", str(u, "imagen_perfil"));
	}

	static List<JsonObject> apuntados(JsonObject l) {
		return filas("apuntados").filter(a -> l != null && ent(a, "id_lista") == ent(l, "id") && ent(a, "cancelada") == 0).toList();
	}

	/** End of a night that starts on a date: a closing hour before noon falls on the next day. */
	static LocalDateTime fin(String fecha, int h, int m) {
		return LocalDate.parse(fecha).atTime(h, m).plusDays(h < 12 ? 1 : 0);
	}

	/** A pass (P) or redemption (C) as its owner's list shows it. */
	static JsonObject entrega(JsonObject x, boolean conHora) {
		JsonObject u = usuario(ent(x, "id_rrpp")), d = discoteca(u), r = copia(x, "id", "id_usuario", "id_rrpp", "total_entradas", "total_entradas_copa", "total_copas",
				"validada", "denegada");
		int[] v = validez(d, 1);
		return juntar(r, "fecha", conHora ? fechaHora(str(x, "fecha")) : str(x, "fecha"), "imagen_qr", ent(x, "id") + ".png", "hora_fin", v[0],
				"minutos_fin", v[1], "nombre_rrpp", str(u, "nombre"), "apellidos_rrpp", str(u, "apellidos"), "id_discoteca", ent(d, "id"),
				"nombre_discoteca", str(d, "nombre"));
	}

	static JsonObject pase(int rrpp, String fecha) {
		return filas("pases").filter(x -> ent(x, "id_rrpp") == rrpp && str(x, "fecha").equals(fecha)).findFirst().orElse(null);
	}

	/** Adds an allotment's totals and counters (0 without one). */
	static JsonObject cupos(JsonObject r, JsonObject pase) {
		for (String k : PASES) {
			r.addProperty("total_" + k, ent(pase, "total_" + k));
			r.addProperty("contador_" + k, ent(pase, "contador_" + k));
		}
		return r;
	}

	/** Whether an allotment has what the request's counters ask for. */
	static boolean quedan(JsonObject pase) {
		if (pase == null) return false;
		for (String k : PASES)
			if (pi("contador_" + k) < 0 || ent(pase, "total_" + k) - ent(pase, "contador_" + k) < pi("contador_" + k)) return false;
		return true;
	}

	static void gastar(JsonObject pase) {
		for (String k : PASES) pase.addProperty("contador_" + k, ent(pase, "contador_" + k) + pi("contador_" + k));
	}

	/** The item that a QR names (tipo_compra 0 E purchase, 1 L list place, 2 P pass, 3 C redemption) as the doorman sees it; null if none. */
	static JsonObject qr(int tipo, int id) {
		if (tipo < 0 || tipo > 3) return null;
		JsonObject it = porId(TABLA_QR[tipo], id), r;
		if (it == null || tipo > 1 && !str(it, "tipo").equals(tipo == 2 ? "P" : "C")) return null;
		if (tipo == 0) {
			JsonObject e = entradaDe(it);
			if (e == null) return null;
			r = o("tipo_entrada", ent(e, "tipo_entrada"), "nombre", str(e, "nombre"), "unidades", ent(it, "unidades"), "total_entradas", 0, "total_entradas_copas", 0,
					"total_copas", 0, "fecha", str(e, "fecha"), "generica", ent(it, "es_generica"), "id_discoteca", ent(e, "id_discoteca"), "hora_fin", ent(e, "hora_fin"),
					"minutos_fin", ent(e, "minutos_fin"), "id_entrada", ent(e, "id"));
		} else if (tipo == 1) {
			JsonObject l = porId("listas", ent(it, "id_lista"));
			r = o("tipo_entrada", 1, "nombre", "Lista de " + str(usuario(ent(l, "id_rrpp")), "nombre"), "unidades", ent(it, "unidades"), "total_entradas", ent(it, "unidades"),
					"total_entradas_copas", 0, "total_copas", 0, "fecha", str(l, "fecha"), "generica", 0, "id_discoteca", ent(l, "id_discoteca"), "hora_fin", ent(l, "hora_fin"),
					"minutos_fin", ent(l, "minutos_fin"), "id_entrada", ent(l, "id"));
		} else {
			JsonObject u = usuario(ent(it, "id_rrpp"));
			int[] v = validez(discoteca(u), 1);
			r = o("tipo_entrada", 1, "nombre", (tipo == 2 ? "Pase de " : "Canjeo de ") + str(u, "nombre"), "unidades", ent(it, "total_entradas") + ent(it, "total_entradas_copa"),
					"total_entradas", ent(it, "total_entradas"), "total_entradas_copas", ent(it, "total_entradas_copa"), "total_copas", ent(it, "total_copas"),
					"fecha", str(it, "fecha"), "generica", 0, "id_discoteca", ent(u, "id_discoteca"), "hora_fin", v[0], "minutos_fin", v[1], "id_entrada", 0);
		}
		r.addProperty("nombre_disco", str(discoteca(r), "nombre"));
		r.addProperty("tipo_compra", tipo);
		for (String k : new String[]{"cancelada", "validada", "denegada"}) r.addProperty(k, ent(it, k));
		return r;
	}

	/** The doorman's check: 0 not valid (none, another club's, cancelled), 1 already validated, 2 neither its date nor the day after, 3 past its time, 4 ok, 5 denied. */
	static int estadoQr(JsonObject q, int disco) {
		if (q == null || ent(q, "id_discoteca") != disco || ent(q, "cancelada") == 1) return 0;
		if (ent(q, "validada") == 1) return 1;
		if (ent(q, "denegada") == 1) return 5;
		LocalDateTime ahora = LocalDateTime.now(), fin = fin(str(q, "fecha"), ent(q, "hora_fin"), ent(q, "minutos_fin"));
		LocalDate f = LocalDate.parse(str(q, "fecha"));
		if (!f.equals(ahora.toLocalDate()) && !f.plusDays(1).equals(ahora.toLocalDate())) return 2;
		return ahora.isAfter(fin) ? 3 : 4;
	}

	// ---------------------------------------------------------------- payments and pictures

	/** The card gateway: answers in the Ds_* tags that TEFPAYNuevaRecarga reads. */
	static String pasarelaTefpay() {
		String importe = ps("Ds_Merchant_Amount"), pedido = ps("Ds_Merchant_MatchingData");
		// No card data is checked or charged here: the code is 303 for an order and amount never
		// generated, 300 when the merchant signature does not match, and otherwise 100 or 201 as
		// pasarela decides.
		String codigo = !existePedido(pedido, importe) ? "303" : !firma(importe, pedido).equals(ps("Ds_Merchant_MerchantSignature")) ? "300" : pasarela.cobrar(pedido, importe) ? "100" : "201";
		String tarjeta = ps("Ds_Merchant_PanMask");
		Map<String, String> r = new LinkedHashMap<>();
		r.put("Ds_Message", Map.of("100", "Aceptada", "201", "Operacion denegada", "300", "Hash incorrecto", "303", "Numero de pedido no encontrado").get(codigo));
		r.put("Ds_Merchant_MatchingData", pedido);
		r.put("Ds_Bank", "Banco de pruebas");
		r.put("Ds_Date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
		r.put("Ds_AuthorisationCode", codigo.equals("100") ? pedido.substring(pedido.length() - 6) : "");
		r.put("Ds_PanMask", tarjeta.length() > 10 ? tarjeta.substring(0, 6) + "******" + tarjeta.substring(tarjeta.length() - 4) : "");
		r.put("Ds_Merchant_TransactionType", "2");
		r.put("Ds_Amount", importe);
		r.put("Ds_Code", codigo);
		r.put("Ds_Merchant_Guarantees", "0");
		r.put("Ds_Merchant_MerchantCode", ps("Ds_Merchant_MerchantCode"));
		r.put("Ds_Signature", firma(importe, pedido, codigo));
		StringBuilder b = new StringBuilder("<html><body>\n");
		r.forEach((k, v) -> b.append('<').append(k).append('>').append(v).append("</").append(k).append(">\n"));
		return b.append("</body></html>").toString();
	}

	/** The bank page of the verified top-up: when paid, it records an accepted lock and credits the wallet. */
	static String cobroVerificado() {
		JsonObject u = usuario(pi("id_usuario"));
		String importe = ps("amount"), pedido = ps("orderno"), texto = "El pago no se ha realizado.";
		if (u != null && existePedido(pedido, importe) && pasarela.cobrar(pedido, importe)) {
			JsonObject b = bloquear(u, true, o("Ds_Amount", importe, "Ds_Merchant_MatchingData", pedido, "Ds_Code", "100", "Ds_Message", "Aceptada"));
			if (ent(b, "recargado") == 0) abonar(u, b);
			texto = "Pago realizado: tu monedero tiene " + String.format(Locale.ROOT, "%.2f", dbl(u, "saldo")) + " EUR. Vuelve a la aplicacion.";
		}
		return "<html><body><p>" + texto + "</p></body></html>";
	}

	/** The payment lock of an order (one accepted per order): only an accepted one can be credited and becomes the user's last lock. */
	static JsonObject bloquear(JsonObject u, boolean aceptado, JsonObject datos) {
		JsonObject b = filas("bloqueos").filter(x -> ent(x, "aceptado") == 1 && str(x, "Ds_Merchant_MatchingData").equals(str(datos, "Ds_Merchant_MatchingData")))
				.findFirst().orElse(null);
		if (b != null) return b;
		juntar(datos, "id_usuario", ent(u, "id"), "aceptado", aceptado ? 1 : 0, "recargado", 0);
		b = nuevo("bloqueos", datos);
		if (aceptado) u.addProperty("id_ultimo_bloqueo", ent(b, "id"));
		return b;
	}

	/** Credits the wallet with a lock's amount (Ds_Amount in cents), once. */
	static void abonar(JsonObject u, JsonObject b) {
		b.addProperty("recargado", 1);
		u.addProperty("saldo", redondo(dbl(u, "saldo") + Double.parseDouble(str(b, "Ds_Amount")) / 100));
	}

	static String firma(String... partes) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-1").digest((String.join("", partes) + CLAVE).getBytes(UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : h) b.append(String.format("%02x", x));
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores the photo of the multipart field "archivo" as "nombre" and makes it the profile picture of the user named "nombre_usuario". */
	static String subir(byte[] cuerpo, String ct) {
		String nombre = ps("nombre"), b = new String(cuerpo, ISO_8859_1), limite = "\r\n--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		int h = b.indexOf("name=\"archivo\"");
		if (nombre.isEmpty() || h < 0) return "ERROR";
		int inicio = b.indexOf("\r\n\r\n", h) + 4;
		imagenes.put(nombre, b.substring(inicio, b.indexOf(limite, inicio)).getBytes(ISO_8859_1));
		JsonObject u = porNombre(ps("nombre_usuario"));
		if (u != null) u.addProperty("imagen_perfil", nombre);
		return "OK " + nombre;
	}

	static byte[] qrPng(String texto) {
		try {
			BitMatrix m = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 300, 300);
			return png(m.getWidth(), (x, y) -> m.get(x, y) ? 0 : 0xffffff);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] png(int lado, IntBinaryOperator color) {
		BufferedImage i = new BufferedImage(lado, lado, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < lado; x++) for (int y = 0; y < lado; y++) i.setRGB(x, y, color.applyAsInt(x, y));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ImageIO.write(i, "png", b);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- data access

	static List<JsonObject> t(String n) {
		return tablas.computeIfAbsent(n, k -> new ArrayList<>());
	}

	static Stream<JsonObject> filas(String n) {
		return t(n).stream();
	}

	static JsonObject porId(String n, int id) {
		return filas(n).filter(x -> ent(x, "id") == id).findFirst().orElse(null);
	}

	static JsonObject nuevo(String n, JsonObject x) {
		x.addProperty("id", filas(n).mapToInt(y -> ent(y, "id")).max().orElse(0) + 1);
		t(n).add(completar(n, x));
		return x;
	}

	static int ent(JsonObject x, String k) {
		return x == null || !x.has(k) || x.get(k).isJsonNull() ? 0 : x.get(k).getAsInt();
	}

	static double dbl(JsonObject x, String k) {
		return x == null || !x.has(k) || x.get(k).isJsonNull() ? 0 : x.get(k).getAsDouble();
	}

	static String str(JsonObject x, String k) {
		return x == null || !x.has(k) || x.get(k).isJsonNull() ? "" : x.get(k).getAsString();
	}

	/** A new object with these keys of x (0 for a missing one). */
	static JsonObject copia(JsonObject x, String... k) {
		JsonObject r = new JsonObject();
		for (String s : k) r.add(s, x != null && x.has(s) ? x.get(s).deepCopy() : new JsonPrimitive(0));
		return r;
	}

	/** An object from key, value pairs (numbers, text, JSON or lists of JSON). */
	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			r.add((String) kv[k], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n) : v instanceof List<?> l ? lista(l)
					: new JsonPrimitive(v == null ? "" : v.toString()));
		}
		return r;
	}

	/** Adds the key, value pairs to x and returns it. */
	static JsonObject juntar(JsonObject x, Object... kv) {
		for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) x.add(e.getKey(), e.getValue());
		return x;
	}

	static JsonArray lista(List<?> l) {
		JsonArray a = new JsonArray();
		for (Object x : l) a.add((JsonElement) x);
		return a;
	}

	static JsonObject res(int r) {
		return o("resultado", r);
	}

	static String ps(String k) {
		return par.getOrDefault(k, "");
	}

	static int pi(String k) {
		try {
			return (int) Double.parseDouble(ps(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double redondo(double x) {
		return Math.round(x * 100) / 100.0;
	}

	static String hoy() {
		return LocalDate.now().toString();
	}

	static String ahora() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static String fechaHora(String f) {
		return f.length() == 10 ? f + " 00:00:00" : f;
	}
}
