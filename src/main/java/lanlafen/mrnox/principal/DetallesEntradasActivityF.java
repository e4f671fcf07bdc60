/*
 * Shows the details of one ticket and runs its purchase as a series of fragments inside a single
 * container. onCreate reads the extras and rebuilds the shared application object and today's
 * ticket entry from JSON. It then loads the ticket on a background thread and posts back through a
 * Handler to install DetallesEntradasActivityFragment. MostrarCompra2 and MostrarCompra3 take a
 * step number: steps 1 to 6 stack a purchase fragment on the back stack, and step 7 unwinds them
 * and reloads the ticket. The fields key (purchase screens open) and pasoCompra (steps counted)
 * are shared with onBackPressed and the home button, which use them to choose between cancelling a
 * purchase and closing the screen.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import lanlafen.mrnox.R;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.circulo.RoundedImageView;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Compras;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.FichaEntrada;
import lanlafen.mrnox.objetos.RespuestaCompra;
import lanlafen.mrnox.objetos.ResultadoSaldoActualUsuario;

public class DetallesEntradasActivityF extends ActionBarActivity {
	/**
	 * Rebuilt from the "aplicacion" JSON extra and used for every ticket, balance and purchase
	 * call. It is null when that extra is missing, because Gson returns null for null input; the
	 * background load then throws, the error is only printed, and no fragment appears.
	 */
	private Aplicacion_sinactivity myApplication;
	/**
	 * Used, with id_tipo_entrada and dia_semana, only when es_generica is 1. Otherwise it keeps
	 * its default of 0.
	 */
	private int id_discoteca = 0;
	private int id_tipo_entrada;
	/**
	 * Lookup key for the non-generic path (es_generica other than 1).
	 */
	private int id_entrada;
	private int es_generica;
	/**
	 * 0, 1 or 2 choose which DetallesEntradasActivityFragment constructor is used. With 2, or 1
	 * without myEntradasHoy (from "Mis Entradas"), the name, validity and code from the extras are
	 * shown instead of myEntradasHoy.
	 */
	private int es_mis_entradas;
	/**
	 * Reaches only the seven-argument fragment constructor.
	 */
	private int codigo_entrada;
	private TextView textView_titulo, textView1, textView2, textView3, textView4, textView5, textView6, textView7,
			textView8, textView9, textView51, textView52, textView10, textView11, textView12, textView13;
	private String dia_semana;
	private String nombre_discoteca;
	private String validez_discoteca;
	private Button button_comprar;
	private Typeface tf;
	private ProgressWheel wheel;
	private Thread thread;
	private Handler handler;
	/**
	 * Written on the background thread in onCreate and read in the Runnable posted to the main
	 * thread; ActualizarFichaEntrada replaces it later. While it is null the title is left
	 * unchanged and no details fragment is installed.
	 */
	private FichaEntrada myFichaEntrada;
	private TextView tituloTextView;
	private RoundedImageView imagenPortadaImageView;
	private ImageView imageViewtipoentrada;
	private Activity activity;
	/**
	 * Number of purchase steps shown so far. Each MostrarCompra2/MostrarCompra3 step from 1 to 6
	 * adds one, onBackPressed subtracts one, and step 7 and the home button reset it to 0.
	 */
	private int pasoCompra = 0;
	/**
	 * Purchase data carried from one step to the next. Step 5 of MostrarCompra3 reads it without a
	 * parameter, so an earlier step must already have stored it.
	 */
	private Compras myCompras;
	private ResultadoSaldoActualUsuario r;
	private EntradasHoy myEntradasHoy;
	/**
	 * 1 while purchase fragments are on screen and 0 otherwise. The home button and the default
	 * branches test it to decide whether there is a purchase to unwind.
	 */
	private int key;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entradas_detallesa);

		// Allows everything on the main thread, so ActualizarFichaEntrada and the balance and
		// purchase calls in MostrarCompra3, which run synchronously on the caller's thread, are
		// not reported by a StrictMode thread policy.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		activity = this;

		// tituloTextView is shown only in this branch, and every later title change goes
		// through it.
		if (Build.VERSION.SDK_INT >= 11) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
			getSupportActionBar().setDisplayShowCustomEnabled(true);

			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			LayoutInflater inflator = LayoutInflater.from(this);
			View v = inflator.inflate(R.layout.action_bar_principal, null);
			tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText(activity.getResources().getString(R.string.app_name_titulo));
			tituloTextView.setTextSize(20);
			// Tapping the custom title runs the full back handling, which decrements pasoCompra
			// and may reload the ticket, and then closes the activity.
			tituloTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
					finish();

				}
			});

			getSupportActionBar().setCustomView(v);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		}else{
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			tituloTextView = new TextView(this);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);


		}

		wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		// The wheel spins until the background load finishes, whether or not a ticket was found.
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();

		Bundle extras2 = getIntent().getExtras();

		if (extras2 != null) {
			myApplication = cargarAplicacionParaIntent(extras2.getString("aplicacion"));
			// A generic ticket is loaded by club, type and weekday when the sender gives them (the
			// lists); "Mis Entradas" sends only its id, which ficha_entrada also answers.
			es_generica = extras2.containsKey("dia_semana") ? extras2.getInt("es_generica") : 0;
			if (es_generica == 1) {
				id_discoteca = extras2.getInt("id_discoteca");
				id_tipo_entrada = extras2.getInt("id_tipo_entrada");
				dia_semana = extras2.getString("dia_semana");
			} else {
				id_entrada = extras2.getInt("id_entrada");
			}
			// Defaults to 0 when the sender omits it, which selects the four-argument fragment
			// constructor.
			es_mis_entradas = extras2.getInt("mis_entradas", 0);
			codigo_entrada = extras2.getInt("codigo_entrada");
			nombre_discoteca = extras2.getString("nombre_discoteca");
			validez_discoteca = extras2.getString("validez");
			// Null when the "entradashoy" extra is absent. In that case es_mis_entradas 1 falls
			// through to the constructor that uses the name and validity from the extras.
			myEntradasHoy = cargarEntradasHoyParaIntent(extras2.getString("entradashoy"));

		}

		// Fetches the ticket away from the main thread; all view and fragment work is posted back
		// through handler.
		thread = new Thread() {
			@Override
			public void run() {
				try {

					if (es_generica == 1) {
						myFichaEntrada = myApplication.devolverFichaEntradaGenerica(id_discoteca, id_tipo_entrada,
								dia_semana, activity);
					} else {
						myFichaEntrada = myApplication.devolverFichaEntrada(id_entrada, activity);
					}

				} catch (Throwable t) {
					t.printStackTrace();

				}
				// Runs on the main thread, because handler was created there in onCreate.
				handler.post(new Runnable() {
					@Override
					public void run() {

						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();
						if (myFichaEntrada != null) {

							tituloTextView.setText(myFichaEntrada.getNombre_entrada());
							Fragment fragment = null;
							// This three-way constructor choice is repeated in
							// ActualizarFichaEntrada, so both places must change together.
							if (es_mis_entradas == 0) {
								fragment = new DetallesEntradasActivityFragment(myFichaEntrada, myEntradasHoy,
										myApplication, activity);
							} else if (es_mis_entradas == 1 && myEntradasHoy != null) {
								fragment = new DetallesEntradasActivityFragment(myFichaEntrada, myEntradasHoy,
										myApplication, activity, es_mis_entradas);
							} else {
								fragment = new DetallesEntradasActivityFragment(myFichaEntrada, nombre_discoteca,
										validez_discoteca, myApplication, activity, es_mis_entradas, codigo_entrada);

							}
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

							/***** Inserting Fragment ****/

							transaction.replace(R.id.entradas_detallesFragment, fragment);
							transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							transaction.commit();

							// The screen hit is sent only after a ticket was loaded and shown.
							Tracker t = ((AnalyticsApp) activity.getApplication())
									.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
							t.setScreenName("Ficha Entrada");
							t.send(new HitBuilders.AppViewBuilder().build());

						}

					}
				});
			}
		};

		// handler must be assigned before thread.start(), because run() posts to it as soon as the
		// lookup returns; starting the thread earlier could reach handler.post while handler is
		// still null.
		handler = new Handler();
		thread.start();

	}

	/**
	 * Opens the first purchase screen under the tag "menu_compra" without counting a step.
	 * pasoCompra is unchanged, so a later back press takes it below 0 and shows no cancel message.
	 * The default branches and the home button look for this tag.
	 */
	public void MostrarCompra() {
		key = 1;
		tituloTextView.setText(activity.getResources().getString(R.string.compra_titulo));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		CompraFragment1 myFragment = new CompraFragment1(activity);
		fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment, "menu_compra");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
	}

	/**
	 * Reloads the ticket synchronously on the calling thread and replaces the container with a
	 * fresh details fragment, using TRANSIT_NONE and no back-stack entry. The constructor choice
	 * is the same as in onCreate. If the lookup returns null, the current fragment and title stay
	 * as they are.
	 */
	private void ActualizarFichaEntrada() {
		if (es_generica == 1) {
			myFichaEntrada = myApplication.devolverFichaEntradaGenerica(id_discoteca, id_tipo_entrada, dia_semana,
					activity);
		} else {
			myFichaEntrada = myApplication.devolverFichaEntrada(id_entrada, activity);
		}

		if (myFichaEntrada != null) {
			tituloTextView.setText(myFichaEntrada.getNombre_entrada());
			Fragment fragment = null;
			if (es_mis_entradas == 0) {
				fragment = new DetallesEntradasActivityFragment(myFichaEntrada, myEntradasHoy, myApplication, activity);
			} else if (es_mis_entradas == 1 && myEntradasHoy != null) {
				fragment = new DetallesEntradasActivityFragment(myFichaEntrada, myEntradasHoy, myApplication, activity,
						es_mis_entradas);
			} else {
				fragment = new DetallesEntradasActivityFragment(myFichaEntrada, nombre_discoteca, validez_discoteca,
						myApplication, activity, es_mis_entradas, codigo_entrada);

			}

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			/***** Inserting Fragment ****/

			transaction.replace(R.id.entradas_detallesFragment, fragment);
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			transaction.commit();

		}

	}

	/**
	 * Purchase flow driven by step number. paso 1 to 6 each add one fragment with its own tag to
	 * the back stack and count one step. paso 7 unwinds the flow, and any other value closes the
	 * single "menu_compra" screen. compra and saldo are used only by the steps that read them.
	 */
	public void MostrarCompra3(int paso, Compras compra, double saldo) {
		key = 1;
		tituloTextView.setText(activity.getResources().getString(R.string.compra_titulo));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		RespuestaCompra res = null;

		switch (paso) {
		case 1:
			pasoCompra++;
			CompraFragment1 myFragment1 = new CompraFragment1(activity);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment1, "menu_compra1");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 2:
			pasoCompra++;
			// The new Compras is replaced at once by the caller's compra, so myCompras ends up as
			// the passed object.
			myCompras = new Compras();
			myCompras = compra;
			r = new ResultadoSaldoActualUsuario();
			// Synchronous balance query on the current thread. If the result code is not 1 or no
			// units are chosen, no fragment is added and the transaction is never committed.
			r = myApplication.consultarSaldoActualUsuario(myApplication.getUsuario().getId(), this);
			if (r.getResultado() == 1 && myCompras.getUnidades() > 0) {
				// getPrecio_total is unboxed for this comparison, so it must not be null. Example:
				// a balance of 20 and a total of 15 go to CompraFragment5 with the user id set; a
				// balance of 10 goes to CompraFragment2 with the last lock id set.
				if (r.getSaldo_actual() >= myCompras.getPrecio_total()) {
					myCompras.setId_usuario(myApplication.getUsuario().getId());
					CompraFragment5 myFragment5 = new CompraFragment5(activity, myCompras, r.getSaldo_actual());
					fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment5, "menu_compra5");
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
					fragmentTransaction.commit();

				} else {
					myCompras.setId_bloqueo(myApplication.getUsuario().getId_ultimo_bloqueo());
					CompraFragment2 myFragment2 = new CompraFragment2(activity, myCompras, r.getSaldo_actual());
					fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment2, "menu_compra2");
					fragmentTransaction.addToBackStack(null);

					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
					fragmentTransaction.commit();
				}

			}
			break;
		case 3:
			pasoCompra++;
			myCompras = new Compras();
			myCompras = compra;
			// Zero or negative units add no fragment, although the step is still counted.
			if (myCompras.getUnidades() > 0) {
				CompraFragment3 myFragment3 = new CompraFragment3(activity, myApplication.getUsuario().getId(), saldo,
						myCompras.getPrecio_total().doubleValue(), myCompras);
				fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment3, "menu_compra3");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				fragmentTransaction.commit();
			}
			break;
		case 4:
			pasoCompra++;
			myCompras = new Compras();
			myCompras = compra;
			CompraFragment4 myFragment4;
			// The flag is true only when saldo is strictly above 50. For example, 50 gives false
			// and 50.01 gives true.
			if (saldo > 50) {
				myFragment4 = new CompraFragment4(activity, myApplication.getUsuario().getId(), saldo, myApplication, myCompras,
						true);

			} else {
				myFragment4 = new CompraFragment4(activity, myApplication.getUsuario().getId(), saldo, myApplication, myCompras,
						false);
			}
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment4, "menu_compra4");
			fragmentTransaction.addToBackStack(null);

			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 5:
			pasoCompra++;
			// Same balance check as step 2, but on the myCompras stored by an earlier step, and
			// the lower-balance branch does not set the lock id.
			r = new ResultadoSaldoActualUsuario();
			r = myApplication.consultarSaldoActualUsuario(myApplication.getUsuario().getId(), this);
			if (r.getResultado() == 1 && myCompras.getUnidades() > 0) {
				if (r.getSaldo_actual() >= myCompras.getPrecio_total()) {
					myCompras.setId_usuario(myApplication.getUsuario().getId());
					CompraFragment5 myFragment5 = new CompraFragment5(activity, myCompras, r.getSaldo_actual());
					fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment5, "menu_compra5");
					fragmentTransaction.addToBackStack(null);

					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
					fragmentTransaction.commit();

				} else {
					CompraFragment2 myFragment2 = new CompraFragment2(activity, myCompras, r.getSaldo_actual());
					fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment2, "menu_compra2");
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

					fragmentTransaction.commit();
				}

			}
			break;
		case 6:
			pasoCompra++;
			myCompras = new Compras();
			myCompras = compra;
			if (myCompras != null) {
				// The user's last lock is refreshed before its id is copied into the purchase.
				// This way the purchase carries the current lock id, and the updated application
				// object is then saved to preferences.
				myApplication.actulizarUltimoBloqueoUsuario(myApplication.getCodigoUsuario(), activity);

				myCompras.setId_bloqueo(myApplication.getUsuario().getId_ultimo_bloqueo());
				res = new RespuestaCompra();
				res = myApplication.comprarEntradaDiscoteca(myCompras, this);
				guardarAplicacionParaPreferences(myApplication, activity);

			}
			// When compra is null, res stays null and CompraFragment6 is still shown with it.
			CompraFragment6 myFragment6 = new CompraFragment6(activity, res);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment6, "menu_compra6");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();

			break;
		case 7:

			// Pops one back-stack entry for each of the six step tags, then pops any remaining
			// entries by id, inclusive. After that it resets key and pasoCompra to 0 and reloads
			// the ticket so the container shows the details again.
			CompraFragment1 f1 = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra1");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f1 != null)
				fragmentTransaction.remove(f1);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			CompraFragment2 f2 = (CompraFragment2) getSupportFragmentManager().findFragmentByTag("menu_compra2");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f2 != null)
				fragmentTransaction.remove(f2);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			CompraFragment3 f3 = (CompraFragment3) getSupportFragmentManager().findFragmentByTag("menu_compra3");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f3 != null)
				fragmentTransaction.remove(f3);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			CompraFragment4 f4 = (CompraFragment4) getSupportFragmentManager().findFragmentByTag("menu_compra4");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f4 != null)
				fragmentTransaction.remove(f4);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			CompraFragment5 f5 = (CompraFragment5) getSupportFragmentManager().findFragmentByTag("menu_compra5");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f5 != null)
				fragmentTransaction.remove(f5);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			CompraFragment6 f6 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra6");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f6 != null)
				fragmentTransaction.remove(f6);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

			// The count is read once before the loop, while the earlier pops are still queued, so
			// the loop bound reflects the stack before those pops run.
			final int backStackCount = fragmentManager.getBackStackEntryCount();
			for (int i = 0; i < backStackCount; i++) {

				// Get the back stack fragment id.
				final int backStackId = fragmentManager.getBackStackEntryAt(i).getId();

				fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			if (myFichaEntrada != null) {
				tituloTextView.setText(myFichaEntrada.getNombre_entrada());
			}
			key = 0;
			pasoCompra = 0;
			ActualizarFichaEntrada();

			break;
		default:
			// Runs only while purchase screens are open. It pops the entry opened by MostrarCompra
			// and restores the ticket view.
			if (key == 1) {

				key = 0;
				CompraFragment1 f = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra");
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f != null)
					fragmentTransaction.remove(f);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				if (myFichaEntrada != null) {
					tituloTextView.setText(myFichaEntrada.getNombre_entrada());
				}
				ActualizarFichaEntrada();
			}
			break;

		}
	}

	/**
	 * Same step numbering and tags as MostrarCompra3, but the fragments get only the activity,
	 * plus auxFichaEntrada at step 1. No balance, purchase or preference work is done here.
	 */
	public void MostrarCompra2(int paso, FichaEntrada auxFichaEntrada) {
		key = 1;
		tituloTextView.setText(activity.getResources().getString(R.string.compra_titulo));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		switch (paso) {
		case 1:
			pasoCompra++;
			CompraFragment1 myFragment1 = new CompraFragment1(activity, auxFichaEntrada);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment1, "menu_compra1");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 2:
			pasoCompra++;
			CompraFragment2 myFragment2 = new CompraFragment2(activity);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment2, "menu_compra2");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 3:
			pasoCompra++;
			CompraFragment3 myFragment3 = new CompraFragment3(activity);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment3, "menu_compra3");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 4:
			pasoCompra++;
			CompraFragment4 myFragment4 = new CompraFragment4(activity);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment4, "menu_compra4");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 5:
			pasoCompra++;
			CompraFragment5 myFragment5 = new CompraFragment5(activity);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment5, "menu_compra5");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 6:
			pasoCompra++;
			CompraFragment6 myFragment6 = new CompraFragment6(activity);
			fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment6, "menu_compra6");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			fragmentTransaction.commit();
			break;
		case 7:
			CompraFragment1 f1 = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra1");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f1 != null)
				fragmentTransaction.remove(f1);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			CompraFragment2 f2 = (CompraFragment2) getSupportFragmentManager().findFragmentByTag("menu_compra2");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f2 != null)
				fragmentTransaction.remove(f2);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			CompraFragment3 f3 = (CompraFragment3) getSupportFragmentManager().findFragmentByTag("menu_compra3");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f3 != null)
				fragmentTransaction.remove(f3);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			CompraFragment4 f4 = (CompraFragment4) getSupportFragmentManager().findFragmentByTag("menu_compra4");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f4 != null)
				fragmentTransaction.remove(f4);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			CompraFragment5 f5 = (CompraFragment5) getSupportFragmentManager().findFragmentByTag("menu_compra5");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f5 != null)
				fragmentTransaction.remove(f5);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			CompraFragment6 f6 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra6");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f6 != null)
				fragmentTransaction.remove(f6);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			// This step also pops an extra entry for the tag "menu_compra7", one more pop than
			// MostrarCompra3 makes.
			CompraFragment6 f7 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra7");
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.popBackStack();
			if (f7 != null)
				fragmentTransaction.remove(f7);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			if (myFichaEntrada != null) {
				tituloTextView.setText(myFichaEntrada.getNombre_entrada());
			}
			key = 0;
			pasoCompra = 0;
			ActualizarFichaEntrada();

			break;
		default:
			if (key == 1) {

				key = 0;
				CompraFragment1 f = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra");
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f != null)
					fragmentTransaction.remove(f);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				if (myFichaEntrada != null) {
					tituloTextView.setText(myFichaEntrada.getNombre_entrada());
				}
				ActualizarFichaEntrada();
			}
			break;

		}
	}

	/**
	 * Counts one step back. When pasoCompra reaches exactly 0 the purchase is treated as
	 * cancelled: the ticket is reloaded, a toast is shown and a cancel hit is sent. Example: after
	 * steps 1 and 2, the first back press leaves 1 and the second leaves 0 and cancels. With no
	 * purchase open, 0 becomes -1, nothing is cancelled, and the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		pasoCompra--;
		if (pasoCompra == 0) {
			if (myFichaEntrada != null) {
				tituloTextView.setText(myFichaEntrada.getNombre_entrada());
			}
			ActualizarFichaEntrada();
			Toast.makeText(getApplicationContext(), "Proceso de compra cancelado", Toast.LENGTH_SHORT).show();
			Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
			t.setScreenName("Ficha Entrada Compra Cancelada");
			t.send(new HitBuilders.AppViewBuilder().build());

		}

		// Always runs, so the last back-stack entry is popped, or the activity finishes when the
		// stack is empty.
		super.onBackPressed();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detalles_entradas, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean es;
		switch (item.getItemId()) {

		case (R.id.action_compartir): {
			Compartir();
			es = true;
			break;
		}
		case android.R.id.home:
			// With a purchase open, the home button pops one entry for each of the six step tags
			// and one for "menu_compra", resets key and pasoCompra, and reloads the ticket,
			// without finishing. Otherwise it behaves like back and then closes the activity.
			if (key == 1) {

				key = 0;
				pasoCompra = 0;
				final FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction();
				CompraFragment1 f1 = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra1");
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f1 != null)
					fragmentTransaction.remove(f1);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				CompraFragment2 f2 = (CompraFragment2) getSupportFragmentManager().findFragmentByTag("menu_compra2");
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f2 != null)
					fragmentTransaction.remove(f2);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				CompraFragment3 f3 = (CompraFragment3) getSupportFragmentManager().findFragmentByTag("menu_compra3");
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f3 != null)
					fragmentTransaction.remove(f3);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				CompraFragment4 f4 = (CompraFragment4) getSupportFragmentManager().findFragmentByTag("menu_compra4");
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f4 != null)
					fragmentTransaction.remove(f4);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				CompraFragment5 f5 = (CompraFragment5) getSupportFragmentManager().findFragmentByTag("menu_compra5");
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f5 != null)
					fragmentTransaction.remove(f5);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				CompraFragment6 f6 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra6");
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStack();
				if (f6 != null)
					fragmentTransaction.remove(f6);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
				final FragmentManager fragmentManager2 = getSupportFragmentManager();
				CompraFragment1 f11 = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra");
				FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
				fragmentManager2.popBackStack();
				if (f11 != null)
					fragmentTransaction2.remove(f11);
				fragmentTransaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				if (myFichaEntrada != null) {
					tituloTextView.setText(myFichaEntrada.getNombre_entrada());
				}
				Toast.makeText(getApplicationContext(), "Proceso de compra cancelado", Toast.LENGTH_SHORT).show();
				ActualizarFichaEntrada();
				Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
				t.setScreenName("Ficha Entrada Compra Cancelada");
				t.send(new HitBuilders.AppViewBuilder().build());

			} else {
				super.onBackPressed();
				finish();

			}
			es = true;
			break;
		default:
			es = super.onOptionsItemSelected(item);
		}

		return es;
	}

	/**
	 * Opens the system chooser with a plain-text message whose subject is the app name and whose
	 * body joins two string resources with a space.
	 */
	public void Compartir() {
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");

		i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		i.putExtra(
				android.content.Intent.EXTRA_TEXT,
				getResources().getString(R.string.textocompartir) + " "
						+ getResources().getString(R.string.linkmarket2));
		startActivity(Intent.createChooser(i, getResources().getString(R.string.tituloventanacompartir)));

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Serializes the application object to JSON, in the same form that cargarAplicacionParaIntent
	 * reads back.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion); // serializes target to Json
		return json;
	}

	/**
	 * Parses the JSON string into an Aplicacion_sinactivity. A null string gives null, because
	 * Gson returns null for null input.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
		Aplicacion_sinactivity aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);

		if (obj != null) {
			aplicacion = obj;
		}
		return aplicacion;
	}

	/**
	 * Parses the "entradashoy" JSON extra the same way. A null string gives a null EntradasHoy.
	 */
	public EntradasHoy cargarEntradasHoyParaIntent(String carga) {
		EntradasHoy aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<EntradasHoy>() {
		}.getType();
		EntradasHoy obj = gson.fromJson(carga, type);

		if (obj != null) {
			aplicacion = obj;
		}
		return aplicacion;
	}

	/**
	 * Stores the application JSON in the private "Misdatos" preferences under "aplicacion". commit
	 * writes synchronously on the calling thread.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity actividad) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion); // serializes target to Json
		SharedPreferences preferences = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}

	/**
	 * Reads back what guardarAplicacionParaPreferences stored. When nothing is stored, the null
	 * default makes Gson return null, so callers must handle a null result.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad) {
		SharedPreferences preferences = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		String carga = preferences.getString("aplicacion", null);
		Aplicacion_sinactivity aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);

		if (obj != null) {
			aplicacion = obj;
		}
		return aplicacion;
	}

}
