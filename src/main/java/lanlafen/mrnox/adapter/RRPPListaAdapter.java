/*
 * Feeds a list view with one row per ListasRRPP entry, showing a promoter's name, a club, a
 * today-or-date text, a friendship icon and a sign-up label. getView inflates each row, sizes it
 * by screen density, fills it from the item and sets click handlers. The friendship and sign-up
 * handlers call the shared Aplicacion_sinactivity object, write the new state back into the item
 * and call notifyDataSetChanged so the row is rebuilt from it. Opening a club or a profile passes
 * that application object to the next activity as Gson JSON, and the same object can also be saved
 * to and read back from SharedPreferences.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaApuntarUsuarioLista;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.ListasRRPP;
import lanlafen.mrnox.principal.DiscotecaActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class RRPPListaAdapter extends BaseAdapter {

	private Activity activity;
	private List<ListasRRPP> lista;
	/**
	 * Each instance holds the inflater of the activity it was built with.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Signika-Regular font loaded from assets by the two list constructors and applied to all five
	 * row texts; the String[] constructor leaves it null.
	 */
	Typeface tf;
	/**
	 * Row views, reassigned on every getView call, so they refer to the row built most recently.
	 */
	private ImageView imageAmigos, imagePerfil, imageMascara;
	private TextView textView1, textView2, textView3, textView4, textView5;
	/**
	 * Supplies the user type, the user code and the friendship and sign-up calls used by the
	 * handlers; when null, both actions only show a "register first" toast.
	 */
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private	RelativeLayout relativeLayout1;
	private Location loc1, loc2; 
	/**
	 * Image loader settings: the generic profile picture while loading, for an empty URL and on
	 * failure, with caching in memory and on disk; only the three-argument constructor sets them.
	 */
	private DisplayImageOptions options;
	

	/**
	 * Leaves myAplicacion_sinactivity and options null.
	 */
	public RRPPListaAdapter(Activity a, List<ListasRRPP> l) {
		activity = a;
		lista = l;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");

	}

	/**
	 * Only constructor that sets both the application object and the image options.
	 */
	public RRPPListaAdapter(Activity a, List<ListasRRPP> l,
			Aplicacion_sinactivity aplicacion) {
		activity = a;
		lista = l;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");

		myAplicacion_sinactivity = aplicacion;
		
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.foto_perfil_generica) 
			.showImageForEmptyUri(R.drawable.foto_perfil_generica)
			.showImageOnFail(R.drawable.foto_perfil_generica)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
	        .build();
		
	}

	/**
	 * Sets neither lista nor tf nor options, so getCount returns 0 and no rows are asked for.
	 */
	public RRPPListaAdapter(Activity amigosSearchActivity, String[] d) {
		activity = amigosSearchActivity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		// A null list counts as empty.
		return (lista != null) ? lista.size() : 0;
	}

	public Object getItem(int position)
	{
		// Returns the position boxed as an Integer, not the ListasRRPP item; with a null list it
		// returns 0.
		return (lista != null) ? (Object)position : 0;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final View vi;
		// Captured once per row: the click handlers read this copy, so a later change to the
		// item's friendship state reaches them only after the row is rebuilt.
		final boolean esVacio = lista.get(position).getRespuestaComprobarAmistadUsuario() == null;
		
		// A new row is inflated on every call and convertView is not reused, so handlers set below
		// never carry over from another position.
		vi = inflater.inflate(R.layout.rrpp_lista_item_adapter, null);

		imageAmigos = (ImageView) vi.findViewById(R.id.imageView3);
		imagePerfil = (ImageView) vi.findViewById(R.id.imageView1);
		imageMascara = (ImageView) vi.findViewById(R.id.imageView2);
		textView1 = (TextView) vi.findViewById(R.id.textView1);
		textView2 = (TextView) vi.findViewById(R.id.textView2);
		textView3 = (TextView) vi.findViewById(R.id.textView3);
		textView4 = (TextView) vi.findViewById(R.id.textView4);
		textView5 = (TextView) vi.findViewById(R.id.textView5);

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Low and medium density get the same sp text sizes plus fixed pixel sizes for the photo
		// (80x55) and its mask (80x70). High density changes only the text sizes. TV and every
		// other density keep the layout's values.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			textView1.setTextSize(18);
			textView2.setTextSize(14);
			textView3.setTextSize(10);
			textView4.setTextSize(10);
			textView5.setTextSize(10);

			imagePerfil.getLayoutParams().width = 80;
			imagePerfil.getLayoutParams().height = 55;

			imageMascara.getLayoutParams().width = 80;
			imageMascara.getLayoutParams().height = 70;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			textView1.setTextSize(18);
			textView2.setTextSize(14);
			textView3.setTextSize(10);
			textView4.setTextSize(10);
			textView5.setTextSize(10);

			imagePerfil.getLayoutParams().width = 80;
			imagePerfil.getLayoutParams().height = 55;

			imageMascara.getLayoutParams().width = 80;
			imageMascara.getLayoutParams().height = 70;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			textView1.setTextSize(20);
			textView2.setTextSize(16);
			textView3.setTextSize(12);
			textView4.setTextSize(12);
			textView5.setTextSize(12);
			break;
		case DisplayMetrics.DENSITY_TV:
			break;
		}

		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf);
		textView5.setTypeface(tf);

		textView1.setText(lista.get(position).getNombre_rrpp());
		textView2.setText(lista.get(position).getNombre_discoteca());
		// Every row shows the same status text.
		textView3.setText("Lista Abierta");

		// comprobar y dar formato a la fecha a mostrar
		SimpleDateFormat formatoDeTextoFecha = new SimpleDateFormat("EE, dd MMM HH:mm", new Locale("ES"));
		SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
		Fecha_ayuda fecha_ayuda = new Fecha_ayuda();
		Date fecha = null;
		try {
			Calendar calendario = GregorianCalendar.getInstance();
			Date fecha_ahora = calendario.getTime();
			// Only year, month and day are compared below, so clearing the time has no effect on
			// the result.
			fecha_ahora.setHours(0);
			fecha_ahora.setMinutes(0);
			fecha_ahora.setSeconds(0);

			fecha = formatoDelTexto.parse(lista.get(position).getFecha());
			// Example: an item whose yyyy-MM-dd string matches today's day shows HOY and a yellow
			// sign-up label. Any other day shows text built by fecha_ayuda from the raw date
			// string, with a white label.
			if ((fecha_ahora.getYear() == fecha.getYear())
					&& (fecha_ahora.getMonth() == fecha.getMonth())
					&& (fecha_ahora.getDate() == fecha.getDate())) {
				SimpleDateFormat formatoDeTextoHora = new SimpleDateFormat(
						"HH:mm");
				textView4.setText("HOY");
				textView5.setTextColor(activity.getResources().getColor(
						R.color.amarillo));
				
			} else {
				textView4.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda
						.FechaActividad2(lista.get(position).getFecha())));
				textView5.setTextColor(activity.getResources().getColor(
						R.color.blanco));

			}
		} catch (ParseException ex) {
			// On an unparsable date, textView4 keeps its layout text and textView5 keeps its
			// colour, and the rest of the row is still built.
			ex.printStackTrace();
		}



		// Cargar Imagen de amistad

		imageAmigos.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.mono_amigos2));

		// Only the three known friendship states show an icon. Without one (null, esVacio) the
		// icon is hidden, and this row's disco, name and row click handlers open nothing.
		if (lista.get(position).getRespuestaComprobarAmistadUsuario() == RespuestaComprobarAmistadUsuario.EsAmigo) {
			imageAmigos.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.mono_amigos1));
		} else if (lista.get(position).getRespuestaComprobarAmistadUsuario() == RespuestaComprobarAmistadUsuario.SolicitudPendiente) {
			imageAmigos.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.mono_amigos5));
		} else if (lista.get(position).getRespuestaComprobarAmistadUsuario() == RespuestaComprobarAmistadUsuario.NoEsAmigo) {
			imageAmigos.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.mono_amigos2));
			// si no es amigo se le asigna el evento de solicitar amistad
			
			imageAmigos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// comprobar que sea mr no y pasarlo a peticion amistad
					if (myAplicacion_sinactivity != null && ((myAplicacion_sinactivity.getTipoUsuario() == TiposUsuario.MrNox)
							|| (myAplicacion_sinactivity.getTipoUsuario() == TiposUsuario.RRPP))) {
						boolean resultado;
						// Only MrNox and RRPP user types reach this call, which reports success as
						// a boolean.
						resultado = myAplicacion_sinactivity
								.solicitarAmistad(myAplicacion_sinactivity
										.getCodigoUsuario(),
										lista.get(position).getId_rrpp(),
										activity);

						if (resultado) {
							
							// Once the item is pending, the row rebuilt by notifyDataSetChanged
							// shows mono_amigos5 and has no friendship click handler.
							lista.get(position)
									.setRespuestaComprobarAmistadUsuario(
											RespuestaComprobarAmistadUsuario.SolicitudPendiente);
							// mono_amigos6 is shown only until the rebuild replaces the row.
							imageAmigos.setImageDrawable(null);
							imageAmigos.setImageDrawable(activity
									.getResources()
									.getDrawable(R.drawable.mono_amigos6));
							
							notifyDataSetChanged();
							Toast.makeText(activity,
									"Solicitud de amistad ENVIADA",
									250).show();

						} else {
							Toast.makeText(activity,
									"ERROR Solicitud de amistad ENVIADA",
									250).show();
						}
					} else {
						Toast.makeText(activity,
								"Necesitas registrarte para hacer amigos",
								Toast.LENGTH_SHORT).show();

					}

				}
			});
			
		} else {
			// doy el icono transparente
			imageAmigos.setVisibility(View.INVISIBLE);
		}
		
		
		// Cargar Imagen de Perfil
		if (lista.get(position).getImagen_perfil_rrpp() != null){
			// Without a URL the layout's own image stays; with one, options shows the generic
			// picture while loading, for an empty URL and on failure.
			ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil_rrpp(), imagePerfil, options);
		}

		//si en evento onclick de la textview de la discoteca que lance la nueva actividad de la misma
		textView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (! esVacio)
				{
					//lanzar la nueva activity de la discoteca
					Intent mainIntent = new Intent().setClass(activity,
							DiscotecaActivity.class);
					// The application object travels as a Gson JSON string under the "aplicacion"
					// extra.
					mainIntent.putExtra("aplicacion",
							guardarAplicacionParaIntent(myAplicacion_sinactivity));
					mainIntent.putExtra("id_discoteca", lista.get(position).getId_discoteca());
					activity.startActivity(mainIntent);
				}
						
			}
		});
			
		// si en evento onclick del nombre del rrpp lanzo el perfil
		textView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!esVacio) {
					// lanzar la nueva activity del perfil
					Intent mainIntent = new Intent().setClass(activity,
							VerPerfilActivity.class);
					mainIntent.putExtra("aplicacion",
							guardarAplicacionParaIntent(myAplicacion_sinactivity));
					mainIntent.putExtra("id_usuario", lista.get(position)
							.getId_rrpp());
					mainIntent.putExtra("tipo_usuario", 2);
					activity.startActivity(mainIntent);
				}

			}
		});

		relativeLayout1 = (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
		//si en evento onclick del relativeLayout
		relativeLayout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (! esVacio)
				{
					//lanzar la nueva activity del perfil
					Intent mainIntent = new Intent().setClass(activity,
							VerPerfilActivity.class);
					mainIntent.putExtra("aplicacion",
							guardarAplicacionParaIntent(myAplicacion_sinactivity));
					mainIntent.putExtra("id_usuario", lista.get(position).getId_rrpp());
					mainIntent.putExtra("tipo_usuario", 2);					
					activity.startActivity(mainIntent);
				}
			}
		});

		// A value of 1 means already signed up: the label reads APUNTADO and gets no handler. Any
		// other value turns the label into a sign-up button.
		if (lista.get(position).getApuntado() == 1 )
		{
			//ya estoy apuntado
			textView5.setText("APUNTADO");

		}else
		{
			//si en evento onclick del texto me apunto en la lista
			textView5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// comprobar que sea mr no y registran lista
					if (myAplicacion_sinactivity != null && ((myAplicacion_sinactivity.getTipoUsuario() == TiposUsuario.MrNox)
							|| (myAplicacion_sinactivity.getTipoUsuario() == TiposUsuario.RRPP))) 
					{
					
					RespuestaApuntarUsuarioLista resApuntarse = myAplicacion_sinactivity
							.apuntarUsuarioListaRRPP(
									lista.get(position).getId_lista(),
									myAplicacion_sinactivity
											.getCodigoUsuario(), activity);

					if (resApuntarse != null) {

						// Cases follow the enum's declaration order, so reordering
						// RespuestaApuntarUsuarioLista changes which message appears. Ordinals 0
						// to 5 each show lista_resultado_N, only 3 also marks the item signed up,
						// and any other ordinal shows nothing.
						switch (resApuntarse.ordinal()) {
						case 0:
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.lista_resultado_0),
									250).show();
							break;
						case 1:
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.lista_resultado_1),
									250).show();
							break;

						case 2:
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.lista_resultado_2),
									250).show();
							break;

						// todo correcto, estoy apuntado
						case 3:
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.lista_resultado_3),
									250).show();
						
							//marco que estoy apuntado en la lista
							textView5.setText("APUNTADO");
							// Storing 1 makes the next getView show APUNTADO without a listener.
							lista.get(position).setApuntado(1);
							notifyDataSetChanged();
							
							break;

						case 4:
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.lista_resultado_4),
									250).show();
							break;

						case 5:
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.lista_resultado_5),
									250).show();
							break;

						default:
							break;

						}

						System.out
								.println("APUNTADO EN LISTA id_usuario: "
										+ myAplicacion_sinactivity
												.getCodigoUsuario()
										+ " id_lista: "
										+ lista.get(position).getId_lista()
										+ " resultado: "
										+ resApuntarse.toString());
					} else {
						// A null result gets a generic error toast and is logged as "error".
						Toast.makeText(activity, "ERROR No apuntado en la lista",
								250).show();
						System.out
								.println("APUNTADO EN LISTA id_usuario: "
										+ myAplicacion_sinactivity
												.getCodigoUsuario()
										+ " id_lista: "
										+ lista.get(position).getId_lista()
										+ " resultado: error");
					}

				} else {
					Toast.makeText(activity,
							"Necesitas registrarte para apuntarte en la listas",
							Toast.LENGTH_SHORT).show();

				}

				}
			});
			
		}

	

		return vi;
	}

	public List<ListasRRPP> getItemList() {
		return lista;
	}

	/**
	 * Replaces the list reference without notifying; call notifyDataSetChanged afterwards for the
	 * view to redraw.
	 */
	public void setItemList(List<ListasRRPP> itemList) {
		this.lista = itemList;
	}

	/**
	 * Only delegates to BaseAdapter.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setCheck(int position) {
		// Only reads the element, which throws for an out-of-range position, then refreshes the
		// list.
		lista.get(position);

		notifyDataSetChanged();
	}

	public String guardarAplicacionParaIntent(
			Aplicacion_sinactivity myAplicacion_sinactivity) {
		Gson gson = new Gson();
		// Gson serializes the object's fields by reflection, so fields added to
		// Aplicacion_sinactivity must be serializable for them to survive the trip to the next
		// activity.
		String json = gson.toJson(myAplicacion_sinactivity);
		return json;
	}

	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
		Gson gson = new Gson();
		Aplicacion_sinactivity aplicacion_sinactivity_carga;

		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		// Gson returns null for a null input string, which the caller then receives.
		aplicacion_sinactivity_carga = gson.fromJson(carga, type);
		if (aplicacion_sinactivity_carga != null) {
			return aplicacion_sinactivity_carga;
		} else
			return null;
	}

	public void guardarAplicacionParaPreferences(
			Aplicacion_sinactivity myAplicacion_sinactivity, Activity a) {
		// metodo para guardar el objeto aplicacion anterior
		Gson gson = new Gson();
		String json = gson.toJson(myAplicacion_sinactivity);
		// Guardar la información en las preferencias
		SharedPreferences preferencias = a.getSharedPreferences("Misdatos",
				Activity.MODE_PRIVATE);
		// Pairs with cargarAplicacionParaPreferences through the "Misdatos" file and the
		// "aplicacion" key; changing either breaks loading.
		SharedPreferences.Editor editor = preferencias.edit();

		editor.putString("aplicacion", json);

		// commit writes synchronously and its boolean result is ignored.
		editor.commit();

	}

	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {
		// metodo para cargar el objeto aplicacion anterior
		// que he guardado en las preferencias de la aplicacion
		SharedPreferences preferencias = a.getSharedPreferences("Misdatos",
				Activity.MODE_PRIVATE);

		// A missing key yields null, which Gson turns into a null result.
		String carga = preferencias.getString("aplicacion", null);

		Gson gson = new Gson();
		Aplicacion_sinactivity aplicacion_sinactivity_carga;

		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		aplicacion_sinactivity_carga = gson.fromJson(carga, type);

		if (aplicacion_sinactivity_carga != null) {
			return aplicacion_sinactivity_carga;
		} else {
			return null;
		}

	}

}
